/*
 * Draws the home activity's decor view, laid out by Robolectric's full setup, into a bitmap of its
 * own size, takes the wallpaper's frames from HostedWallpaper's surface bitmap, and saves both as
 * PNG through write, which prints each path.
 */
package ralrovel.bluefluffy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: mvn -q test -Dtest=Launch. Opens the home screen as the launcher does and shows the
 * live wallpaper on a 1080x1920 surface as the wallpaper host does, then writes what each shows to
 * target/launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws IOException {
		File dir = new File("target/launch");
		dir.mkdirs();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = main.getWindow().getDecorView();
		// The decor view has its laid-out size only after setup(); a zero width or height would
		// make createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		write(shot, new File(dir, "main.png"));

		write(HostedWallpaper.show(1080, 1920).surface, new File(dir, "wallpaper.png"));
	}

	static void write(Bitmap bitmap, File file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());
	}
}
