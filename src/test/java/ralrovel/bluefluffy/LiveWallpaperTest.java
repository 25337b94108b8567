/*
 * Preferences written by choose before show decide what the engine paints; each check compares a
 * surface pixel with pixel (0, 0) of the drawable expected there, and the paused main looper is
 * advanced in 10 ms steps to count frames.
 */
package ralrovel.bluefluffy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The live wallpaper, shown on a surface as the wallpaper host does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {
	/**
	 * Half of 1080x1920, so the bubble count is HEIGHT / 10 = 96 and Fluffy's probe point is (270,
	 * 576).
	 */
	static final int WIDTH = 540, HEIGHT = 960;
	final Context context = RuntimeEnvironment.getApplication();

	private void choose(String image, String background) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("fluffy_image", image)
				.putString("background", background).commit();
	}

	private int colour(int drawable) {
		return BitmapFactory.decodeResource(context.getResources(), drawable).getPixel(0, 0);
	}

	/** Fluffy's colour where it rests on the drawn frame. */
	private static int fluffyShown(HostedWallpaper wallpaper) {
		return wallpaper.surface.getPixel(WIDTH / 2, HEIGHT * 60 / 100);
	}

	private static void frames(int count) {
		// Runs the callbacks due within 10 ms per count; that one count draws exactly one frame is
		// what the first test asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10L * count));
	}

	private static void tap(HostedWallpaper wallpaper, float x, float y) {
		wallpaper.engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void drawsTheChosenSceneEveryTenMillisecondsWhileVisible() {
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE), 0);
		assertEquals(LiveWallpaper.class.getName(), services.get(0).serviceInfo.name);

		// Background "3" is the zero-based index of wallpaper4, whose colour both corners must
		// show.
		choose("headset", "3");
		HostedWallpaper wallpaper = HostedWallpaper.show(WIDTH, HEIGHT);
		assertEquals(colour(R.drawable.wallpaper4), wallpaper.surface.getPixel(0, 0));
		assertEquals(colour(R.drawable.wallpaper4), wallpaper.surface.getPixel(WIDTH - 1, HEIGHT - 1));
		// The shadow is drawn at 86% of the height, row 825 here.
		assertEquals(colour(R.drawable.shadow), wallpaper.surface.getPixel(WIDTH / 2, HEIGHT * 86 / 100));
		// Which headset picture is shown depends on the seeded random, so only membership is
		// checked.
		assertTrue(Arrays.asList(wallpaper.fluffy_headset).contains(wallpaper.fluffy));
		assertEquals(wallpaper.fluffy.getPixel(0, 0), fluffyShown(wallpaper));
		assertEquals(HEIGHT / 10, wallpaper.bubbles.size());

		int drawn = wallpaper.frames;
		frames(1);
		assertEquals(drawn + 1, wallpaper.frames);
		wallpaper.engine.onVisibilityChanged(false);
		frames(10);
		assertEquals(drawn + 1, wallpaper.frames);
		wallpaper.engine.onVisibilityChanged(true);
		// Visible again but without a surface, the wallpaper draws exactly one more frame in the
		// next 100 ms, then stops.
		wallpaper.engine.onSurfaceDestroyed(wallpaper.holder);
		frames(10);
		assertEquals(drawn + 2, wallpaper.frames);
	}

	@Test
	public void aTapOnFluffyStartsAFlightThatLands() {
		HostedWallpaper wallpaper = HostedWallpaper.show(WIDTH, HEIGHT);
		float rest = wallpaper.fluffy_y;
		tap(wallpaper, WIDTH / 2, HEIGHT * 60 / 100);
		assertTrue(wallpaper.fly);
		float highest = rest;
		// At most 1000 frames, ten simulated seconds, so a flight that never lands ends the loop
		// and fails on the fly check.
		for (int i = 0; i < 1000 && wallpaper.fly; i++) {
			frames(1);
			highest = Math.min(highest, wallpaper.fluffy_y);
		}
		// y grows downward, so the minimum is the peak; it must reach 192 px, a fifth of the way
		// down.
		assertTrue(highest <= HEIGHT * 20 / 100f);
		assertFalse(wallpaper.fly);
		assertTrue(wallpaper.fluffy_y > rest);
	}

	@Test
	public void aTapBesideFluffyDoesNothingAndSleepingFluffyWinks() {
		HostedWallpaper wallpaper = HostedWallpaper.show(WIDTH, HEIGHT);
		// (5, 5) is far from Fluffy's rest place, so the tap is ignored.
		tap(wallpaper, 5, 5);
		assertFalse(wallpaper.fly);

		choose("sleeping", "4");
		wallpaper = HostedWallpaper.show(WIDTH, HEIGHT);
		assertEquals(colour(R.drawable.fluffy_4), fluffyShown(wallpaper));
		// A sleeping Fluffy does not fly when tapped; one frame later it shows fluffy_half_eye
		// instead of fluffy_4.
		tap(wallpaper, WIDTH / 2, HEIGHT * 60 / 100);
		frames(1);
		assertFalse(wallpaper.fly);
		assertEquals(colour(R.drawable.fluffy_half_eye), fluffyShown(wallpaper));
	}
}
