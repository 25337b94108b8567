/*
 * Each test starts from a MainActivity taken through create, start and resume by Robolectric, then
 * checks what its buttons, tiles and dialogs launch by reading the shadow's queue of started
 * intents; startedPage pops the next one and requires a VIEW action.
 */
package ralrovel.bluefluffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home screen, opened as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private String startedPage() {
		// Each call removes one intent from the queue, so checks must follow the order of clicks;
		// with none queued it returns null and the next line throws.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private static String store(String app) {
		return "market://details?id=" + app;
	}

	/** Dialog buttons act through the main looper. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launchShowsButtonsTilesBannerAndWait() {
		assertEquals("Set Wallpaper", ((Button) activity.findViewById(R.id.btn_setwallpaper)).getText().toString());
		assertEquals("Settings", ((Button) activity.findViewById(R.id.btn_settings)).getText().toString());
		assertTrue(activity.findViewById(R.id.onee).isShown());
		assertTrue(activity.findViewById(R.id.twoo).isShown());
		// Only the view's presence is checked, as the AdView here never loads an ad.
		assertTrue(((LinearLayout) activity.findViewById(R.id.adgroup)).getChildAt(0) instanceof AdView);
		// The wait dialog must still be the latest dialog once setup returns.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog);
		assertTrue(wait.isShowing());
		assertEquals("Please Wait", shadowOf(wait).getTitle());

		controller.recreate();
		// recreate destroys the first instance, which must dismiss its wait dialog.
		assertFalse(wait.isShowing());
	}

	@Test
	public void setWallpaperOpensTheLiveWallpaperChooser() {
		activity.findViewById(R.id.btn_setwallpaper).performClick();
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void settingsOpensMyPreferences() {
		activity.findViewById(R.id.btn_settings).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("ralrovel.bluefluffy.MyPreferences", intent.getAction());
		// The custom action resolves to MyPreferences only through the manifest's intent filter,
		// so renaming either breaks the Settings button.
		assertEquals(MyPreferences.class.getName(), activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
	}

	@Test
	public void tilesOpenTheirStorePages() {
		activity.findViewById(R.id.onee).performClick();
		assertEquals(store("com.ralrovel.mirror"), startedPage());
		activity.findViewById(R.id.twoo).performClick();
		assertEquals(store("ralrovel.ganeshphotoframe"), startedPage());
	}

	@Test
	public void backShowsThePromotionDialog() {
		activity.onBackPressed();
		// alertDialog is read directly; it must point at the dialog the latest back press opened.
		AlertDialog promotion = activity.alertDialog;
		assertTrue(promotion.isShowing());
		int[] tiles = { R.id.interiarlayout, R.id.beachlayout, R.id.ganeshlayout, R.id.policesuit };
		// Paired with tiles by index, so both arrays must keep the same order and length.
		String[] apps = { "ralrovel.automunlwp", "ralrovel.carrybagframes", "ralrovel.photodecorate", "com.ralrovel.digitalindia" };
		for (int i = 0; i < tiles.length; i++) {
			promotion.findViewById(tiles[i]).performClick();
			assertEquals(store(apps[i]), startedPage());
		}
		promotion.findViewById(R.id.rateus).performClick();
		assertEquals(store("ralrovel.bluefluffy"), startedPage());

		promotion.findViewById(R.id.cancel).performClick();
		assertFalse(promotion.isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// A second back press shows the dialog again, and exit finishes the activity.
		activity.alertDialog.findViewById(R.id.exit).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateAlertAnswersEachButton() {
		activity.givemeAlert();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate us Before exit", shadowOf(alert).getTitle());
		alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The button's handler runs only after the looper is drained, so assertions before idle
		// would see the old state.
		idle();
		assertFalse(alert.isShowing());
		// Null proves the neutral button starts nothing and no earlier intent was left unread.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());

		activity.givemeAlert();
		// Negative opens this app's own store page but keeps the activity; only positive finishes
		// it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(store("ralrovel.bluefluffy"), startedPage());
		assertFalse(activity.isFinishing());

		activity.givemeAlert();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
