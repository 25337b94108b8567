/*
 * Tapping a picture writes its tag to the default preferences under "background" and finishes with
 * RESULT_OK; leaving with back writes nothing, so the caller sees RESULT_CANCELED.
 */
package ralrovel.bluefluffy;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * Background chooser, started by MyPreferences for a result. Each picture's tag is its zero-based
 * index, which is stored as "background" for LiveWallpaper's backgrounds[].
 */
public class Background extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.background);
	}

	/**
	 * The pictures' android:onClick. commit() is synchronous, so MyPreferences reads the new value
	 * in onActivityResult.
	 */
	public void choose(View v) {
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putString("background", (String) v.getTag()).commit();
		// Set before finish() so the result travels back with the closing activity.
		setResult(RESULT_OK);
		finish();
	}
}
