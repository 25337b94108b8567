/*
 * Each test opens MyPreferences on empty preferences and reads its list rows: image at position 0,
 * background at 1, ad row at 2. The background summary is "Background " plus the stored zero-based
 * index plus one, and the chooser round trip goes through Robolectric's record of results.
 */
package ralrovel.bluefluffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen and the background chooser it starts, on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class MyPreferencesTest {
	MyPreferences settings;
	SharedPreferences prefs;

	@Before
	public void open() {
		settings = Robolectric.buildActivity(MyPreferences.class).setup().get();
		// The same default file Background writes to, so its saves are seen here.
		prefs = PreferenceManager.getDefaultSharedPreferences(settings);
	}

	private String backgroundRow() {
		return settings.findPreference("bg").getSummary().toString();
	}

	/** Dialogs lay out and answer through the main looper. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void openShowsImageBackgroundAndAdRow() {
		assertEquals("christmas", settings.findPreference("fluffy_image").getSummary());
		// Nothing is stored yet, but the row reads index 1, the background that belongs to the
		// default christmas image.
		assertEquals("Background 2", backgroundRow());
		// Child 2 exists only once setup has laid out the list; children are counted among visible
		// rows.
		View adRow = settings.getListView().getChildAt(2);
		assertTrue(((LinearLayout) adRow.findViewById(R.id.rootViewGroup)).getChildAt(0) instanceof AdView);
	}

	@Test
	public void choosingAnImageSavesItAndItsBackground() {
		settings.getListView().performItemClick(null, 0, 0);
		idle();
		// Item 7 of the image list is mask, whose background index 5 shows as Background 6.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
		idle();
		assertEquals("mask", prefs.getString("fluffy_image", null));
		assertEquals("mask", settings.findPreference("fluffy_image").getSummary());
		assertEquals("5", prefs.getString("background", null));
		assertEquals("Background 6", backgroundRow());
	}

	@Test
	public void eachImageSetsItsOwnBackgroundAndOthersLeaveIt() {
		// Calling the listener directly skips the dialog; true means the new value is accepted.
		OnPreferenceChangeListener listener = settings.lp_fluffy.getOnPreferenceChangeListener();
		// Images may share a background: cap1 and cap2 both use 2, headset and cap3 both use 3.
		String[][] table = { { "fluffy", "0" }, { "christmas", "1" }, { "cap1", "2" }, { "cap2", "2" }, { "headset", "3" },
				{ "cap3", "3" }, { "sleeping", "4" }, { "mask", "5" }, { "spects", "6" } };
		for (String[] row : table) {
			assertTrue(listener.onPreferenceChange(settings.lp_fluffy, row[0]));
			assertEquals(row[0], row[1], prefs.getString("background", null));
			assertEquals("Background " + (Integer.parseInt(row[1]) + 1), backgroundRow());
		}
		// An unknown image changes nothing, so the 6 left by spects stays.
		listener.onPreferenceChange(settings.lp_fluffy, "unknown");
		assertEquals("6", prefs.getString("background", null));
		assertEquals("Background 7", backgroundRow());
	}

	@Test
	public void choosingABackgroundStoresItAndLeavingStoresNothing() {
		// Position 1 is the background row; it starts Background for a result with request code 0.
		settings.getListView().performItemClick(null, 1, 1);
		IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(0, request.requestCode);
		Background chooser = Robolectric.buildActivity(Background.class, request.intent).setup().get();
		chooser.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
		// receiveResult hands the code to the settings screen's onActivityResult; a cancel must
		// leave the key absent and the row at its default.
		shadowOf(settings).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertFalse(prefs.contains("background"));
		assertEquals("Background 2", backgroundRow());

		chooser = Robolectric.buildActivity(Background.class, request.intent).setup().get();
		// Child 0 of the content frame is the layout root; its fifth child has tag 4.
		ViewGroup pictures = (ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
		pictures.getChildAt(4).performClick();
		assertEquals("4", prefs.getString("background", null));
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertTrue(chooser.isFinishing());
		shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertEquals("Background 5", backgroundRow());
	}
}
