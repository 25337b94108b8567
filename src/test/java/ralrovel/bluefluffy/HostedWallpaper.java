/*
 * Robolectric's fake surface holder is subclassed so lockCanvas wraps the surface bitmap, and the
 * engine is subclassed to return that holder, so every frame the engine paints lands in surface;
 * show then plays the host's callbacks in order.
 */
package ralrovel.bluefluffy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Random;

/**
 * The wallpaper host's side, for Launch and the tests: a LiveWallpaper whose engine draws on the
 * surface the host hands it, here a bitmap, and counts the frames drawn.
 */
public class HostedWallpaper extends LiveWallpaper {
	Bitmap surface;
	int frames;
	LiveWallpaperEngine engine;
	final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			// Each lockCanvas call counts as one frame.
			frames++;
			return new Canvas(surface);
		}
	};

	@Override
	public Engine onCreateEngine() {
		engine = new LiveWallpaperEngine() {
			@Override
			public SurfaceHolder getSurfaceHolder() {
				return holder;
			}
		};
		return engine;
	}

	/**
	 * Starts the service and one engine as the host does, hands it a width x height surface and
	 * makes it visible. The seed puts the bubbles in the same places on every run.
	 */
	static HostedWallpaper show(int width, int height) {
		HostedWallpaper service = Robolectric.setupService(HostedWallpaper.class);
		// Replaced after setupService has run onCreate but before the engine exists.
		service.random = new Random(1);
		service.surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The engine field keeps the new engine, so the returned reference is not needed.
		service.onCreateEngine();
		service.engine.onSurfaceChanged(service.holder, 0, width, height);
		service.engine.onVisibilityChanged(true);
		return service;
	}
}
