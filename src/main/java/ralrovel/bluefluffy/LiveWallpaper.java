/*
 * Runs an animated live wallpaper whose engine redraws a scaled background, a character bitmap
 * over a floor shadow, and a field of fading bubbles about every 10 ms while visible. init reads
 * the chosen outfit and background from the default shared preferences. It decodes the bitmap sets
 * into fields of the service on first use and lays out the character and shadow rectangles as
 * fractions of the surface size, so it must run before draw. draw both renders a frame and
 * advances the shared counters that pick the character frame, move it through a tap-started
 * flight, and fade and drift each bubble; touches only start a flight or, for the "sleeping"
 * choice, a one-eye wink.
 */
package ralrovel.bluefluffy;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds all animation state in its own fields, so every engine it creates reads and writes the
 * same bitmaps, positions and counters.
 */
public class LiveWallpaper extends WallpaperService {

	/**
	 * Eight background bitmaps; draw indexes this with the integer parsed from the "background"
	 * preference, so that value has to be 0 to 7.
	 */
	Bitmap[] backgrounds;
	/**
	 * Each outfit array follows one layout: the last entry is the frame setSleepingImage shows,
	 * the two before it are the frames picked at the start of a flight, and the rest are idle
	 * frames chosen at random by setImage. For the seven-entry plain set that is idle 0 to 3,
	 * flight 4 and 5, last 6.
	 */
	public Bitmap[] fluffy_images;
	public Bitmap[] fluffy_spects_images;
	public Bitmap[] fluffy_cap;
	public Bitmap[] fluffy_cap2;
	public Bitmap[] fluffy_headset;
	public Bitmap[] fluffy_mask;
	public Bitmap[] fluffy_christmas;
	public Bitmap[] fluffy_cap3;

	/**
	 * Single frames used by the wink sequence that a tap starts when the preference is "sleeping".
	 */
	Bitmap fluffy_halfeyes, fluffy_one_eye;

	/**
	 * Bitmap drawn for the character on the next frame; every frame-choosing method writes here.
	 */
	Bitmap fluffy;
	Bitmap bubble_image;
	Bitmap shadow;
	SharedPreferences preferences;
	/**
	 * Outfit name and background index string, both refreshed from preferences in init.
	 */
	String fluffy_img;
	String background;
	int screenWidth, screenHeight;
	/**
	 * Frame counters advanced by draw: eyes counts flight frames, count counts frames since the
	 * last frame pick (above 30 a new random idle frame is chosen), count2 counts frames toward
	 * the next sleeping pose, and one_eye drives the wink, which is idle at 100 and above.
	 */
	int eyes = 0, count = 0, count2 = 0, one_eye = 100;

	/**
	 * screenWidth and screenHeight are still zero when these initializers run, so every position
	 * and step here starts at zero and init replaces them once the surface size is known.
	 * fluffy_x2 and fluffy_y2 are added to the left and top edges when dst_fluffy is built, while
	 * shadow_x2 and shadow_y2 are used directly as the right and bottom edges.
	 */
	float fluffy_x = (screenWidth * 12 / 100.0F), fluffy_x2 = fluffy_x
			+ (screenWidth * 71 / 100.0F), fluffy_y = (screenHeight * 25 / 100.0F),
			fluffy_y2 = fluffy_y + (screenHeight * 21 / 100.0F),
			shadow_x = (screenWidth * 30 / 100.0F), shadow_x2 = shadow_x
					+ (screenWidth * 40 / 100.0F),
			shadow_y = (screenHeight * 57 / 100.0F), shadow_y2 = shadow_y
					+ (screenHeight * 13 / 100.0F),
			fluffy_inc = -(((float) (screenHeight * 1)) / 100), shadow_inc = ((float) (screenHeight * .25)) / 100;
	int bg_widht;
	int bg_height;
	/**
	 * eye is raised while the closed-eye frames show at the start of a flight and cleared once an
	 * awake flight frame has been chosen; fly is true from a tap on the character until it lands
	 * again.
	 */
	boolean eye;
	boolean fly;
	/**
	 * Remembers which kind of flight frame was chosen last: 1 for the entry at length-3, 0 for the
	 * entry at length-2, 2 for a random idle frame from setImage.
	 */
	int fly_count;

	/**
	 * Filled once in init with screenHeight / 10 entries and reused for the life of the service.
	 */
	List<Bubble> bubbles = new ArrayList<Bubble>();
	Random random = new Random();

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before any engine runs init, which reads the outfit and background from
		// here.
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
	}

	@Override
	public Engine onCreateEngine() {
		return new LiveWallpaperEngine();
	}

	/**
	 * Draws on the wallpaper surface and schedules its own next frame through mHandler.
	 */
	class LiveWallpaperEngine extends Engine {

		Rect src = null;
		RectF dst_fluffy;
		RectF dst_shadow;

		/**
		 * mRefresh only calls draw, and draw posts it again, which forms the frame loop.
		 */
		Handler mHandler = new Handler();
		Runnable mRefresh = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};

		public LiveWallpaperEngine() {

		}
		/**
		 * Set by the visibility and surface callbacks; draw posts the next frame only while this
		 * is true.
		 */
		boolean mVisible;

		/**
		 * Renders one frame and advances the animation; init must have run first because it
		 * creates dst_fluffy and dst_shadow and loads every bitmap used here.
		 */
		public void draw() {
			Canvas mCanvas = null;
			SurfaceHolder holder = getSurfaceHolder();

			// The right edge is fluffy_x + fluffy_x2; on a 1000x2000 surface init gives fluffy_x
			// 100 and fluffy_x2 870, so the rect spans 100 to 970 across and 800 to 1700 down.
			dst_fluffy.set(fluffy_x, fluffy_y, fluffy_x + fluffy_x2, fluffy_y
					+ fluffy_y2);
			dst_shadow.set(shadow_x, shadow_y, shadow_x2, shadow_y2);
			try {
				// lockCanvas can return null, in which case nothing is drawn but the next frame is
				// still scheduled below.
				mCanvas = holder.lockCanvas();
				if (mCanvas != null) {

					// The background is rescaled to the screen size on every frame;
					// Integer.parseInt fails on a non-numeric preference, and an index outside 0
					// to 7 overruns the array.
					Bitmap mBitmap = Bitmap.createScaledBitmap(backgrounds[Integer.parseInt(background)],
							screenWidth, screenHeight, false);

					Rect dest = new Rect(0, 0, mCanvas.getWidth(),
							mCanvas.getHeight());
					mCanvas.drawBitmap(mBitmap, null, dest,
							null);
					// The shadow is drawn before the character so the character covers it.
					mCanvas.drawBitmap(shadow, null, dst_shadow, null);

					// Eyes closed at the start of a flight, then an awake frame is picked once
					if (eyes < 6 && eyes != 0) {
						setSleepingImage(fluffy_img);
						eye = true;
					} else if (eye) {

						// Runs once per closed-eye stretch, on the first frame after it, because
						// eye is cleared at the end of this block.
						if (fluffy_img.equalsIgnoreCase("spects")) {

							// Each outfit below uses the same three-way pick, and tracing
							// fly_count case by case, the kind of frame never repeats between two
							// consecutive picks: after length-3 (fly_count 1) cases 0 and 1 give
							// length-2 and case 2 an idle frame; after length-2 (0) they give
							// length-3 or idle; after idle (2) they give length-2 or length-3.
							switch (random.nextInt(3)) {
							case 0:
								if (fly_count == 0) {
									fluffy = fluffy_spects_images[fluffy_spects_images.length - 3];
									fly_count = 1;
								} else {
									fluffy = fluffy_spects_images[fluffy_spects_images.length - 2];
									fly_count = 0;
								}
								break;
							case 1:
								if (fly_count == 1) {
									fluffy = fluffy_spects_images[fluffy_spects_images.length - 2];
									fly_count = 0;
								} else {
									fluffy = fluffy_spects_images[fluffy_spects_images.length - 3];
									fly_count = 1;
								}
								break;
							case 2:
								if (fly_count == 2) {
									fluffy = fluffy_spects_images[fluffy_spects_images.length - 2];
									fly_count = 0;
								} else {
									setImage(fluffy_img);
									fly_count = 2;
								}
								break;
							}

						} else if (fluffy_img.equalsIgnoreCase("fluffy")) {
							// For the seven-entry plain set, length-3 is index 4 and length-2 is
							// index 5.
							switch (random.nextInt(3)) {
							case 0:
								if (fly_count == 0) {
									fluffy = fluffy_images[fluffy_images.length - 3];
									fly_count = 1;
								} else {
									fluffy = fluffy_images[fluffy_images.length - 2];
									fly_count = 0;
								}
								break;
							case 1:
								if (fly_count == 1) {
									fluffy = fluffy_images[fluffy_images.length - 2];
									fly_count = 0;
								} else {
									fluffy = fluffy_images[fluffy_images.length - 3];
									fly_count = 1;
								}
								break;
							case 2:
								if (fly_count == 2) {
									fluffy = fluffy_images[fluffy_images.length - 2];
									fly_count = 0;
								} else {
									setImage(fluffy_img);
									fly_count = 2;
								}
								break;
							}
						} else if (fluffy_img.equalsIgnoreCase("cap1")) {
							// This set has six entries, so its flight frames are indexes 3 and 4.
							switch (random.nextInt(3)) {
							case 0:
								if (fly_count == 0) {
									fluffy = fluffy_cap[fluffy_cap.length - 3];
									fly_count = 1;
								} else {
									fluffy = fluffy_cap[fluffy_cap.length - 2];
									fly_count = 0;
								}
								break;
							case 1:
								if (fly_count == 1) {
									fluffy = fluffy_cap[fluffy_cap.length - 2];
									fly_count = 0;
								} else {
									fluffy = fluffy_cap[fluffy_cap.length - 3];
									fly_count = 1;
								}
								break;
							case 2:
								if (fly_count == 2) {
									fluffy = fluffy_cap[fluffy_cap.length - 2];
									fly_count = 0;
								} else {
									setImage(fluffy_img);
									fly_count = 2;
								}
								break;
							}
						} else if (fluffy_img.equalsIgnoreCase("cap2")) {
							// Five-entry sets such as this one use indexes 2 and 3 as flight
							// frames.
							switch (random.nextInt(3)) {
							case 0:
								if (fly_count == 0) {
									fluffy = fluffy_cap2[fluffy_cap2.length - 3];
									fly_count = 1;
								} else {
									fluffy = fluffy_cap2[fluffy_cap2.length - 2];
									fly_count = 0;
								}
								break;
							case 1:
								if (fly_count == 1) {
									fluffy = fluffy_cap2[fluffy_cap2.length - 2];
									fly_count = 0;
								} else {
									fluffy = fluffy_cap2[fluffy_cap2.length - 3];
									fly_count = 1;
								}
								break;
							case 2:
								if (fly_count == 2) {
									fluffy = fluffy_cap2[fluffy_cap2.length - 2];
									fly_count = 0;
								} else {
									setImage(fluffy_img);
									fly_count = 2;
								}
								break;
							}
						} else if (fluffy_img.equalsIgnoreCase("christmas")) {
							switch (random.nextInt(3)) {
							case 0:
								if (fly_count == 0) {
									fluffy = fluffy_christmas[fluffy_christmas.length - 3];
									fly_count = 1;
								} else {
									fluffy = fluffy_christmas[fluffy_christmas.length - 2];
									fly_count = 0;
								}
								break;
							case 1:
								if (fly_count == 1) {
									fluffy = fluffy_christmas[fluffy_christmas.length - 2];
									fly_count = 0;
								} else {
									fluffy = fluffy_christmas[fluffy_christmas.length - 3];
									fly_count = 1;
								}
								break;
							case 2:
								if (fly_count == 2) {
									fluffy = fluffy_christmas[fluffy_christmas.length - 2];
									fly_count = 0;
								} else {
									setImage(fluffy_img);
									fly_count = 2;
								}
								break;
							}
						} else if (fluffy_img.equalsIgnoreCase("cap3")) {
							switch (random.nextInt(3)) {
							case 0:
								if (fly_count == 0) {
									fluffy = fluffy_cap3[fluffy_cap3.length - 3];
									fly_count = 1;
								} else {
									fluffy = fluffy_cap3[fluffy_cap3.length - 2];
									fly_count = 0;
								}
								break;
							case 1:
								if (fly_count == 1) {
									fluffy = fluffy_cap3[fluffy_cap3.length - 2];
									fly_count = 0;
								} else {
									fluffy = fluffy_cap3[fluffy_cap3.length - 3];
									fly_count = 1;
								}
								break;
							case 2:
								if (fly_count == 2) {
									fluffy = fluffy_cap3[fluffy_cap3.length - 2];
									fly_count = 0;
								} else {
									setImage(fluffy_img);
									fly_count = 2;
								}
								break;
							}
						} else if (fluffy_img.equalsIgnoreCase("headset")) {
							switch (random.nextInt(3)) {
							case 0:
								if (fly_count == 0) {
									fluffy = fluffy_headset[fluffy_headset.length - 3];
									fly_count = 1;
								} else {
									fluffy = fluffy_headset[fluffy_headset.length - 2];
									fly_count = 0;
								}
								break;
							case 1:
								if (fly_count == 1) {
									fluffy = fluffy_headset[fluffy_headset.length - 2];
									fly_count = 0;
								} else {
									fluffy = fluffy_headset[fluffy_headset.length - 3];
									fly_count = 1;
								}
								break;
							case 2:
								if (fly_count == 2) {
									fluffy = fluffy_headset[fluffy_headset.length - 2];
									fly_count = 0;
								} else {
									setImage(fluffy_img);
									fly_count = 2;
								}
								break;
							}
						} else if (fluffy_img.equalsIgnoreCase("mask")) {
							switch (random.nextInt(3)) {
							case 0:
								if (fly_count == 0) {
									fluffy = fluffy_mask[fluffy_mask.length - 3];
									fly_count = 1;
								} else {
									fluffy = fluffy_mask[fluffy_mask.length - 2];
									fly_count = 0;
								}
								break;
							case 1:
								if (fly_count == 1) {
									fluffy = fluffy_mask[fluffy_mask.length - 2];
									fly_count = 0;
								} else {
									fluffy = fluffy_mask[fluffy_mask.length - 3];
									fly_count = 1;
								}
								break;
							case 2:
								if (fly_count == 2) {
									fluffy = fluffy_mask[fluffy_mask.length - 2];
									fly_count = 0;
								} else {
									setImage(fluffy_img);
									fly_count = 2;
								}
								break;
							}
						} else {
							setImage(fluffy_img);
						}

						eye = false;
					}

					// Wink sequence, started by a tap that sets one_eye to 0: frame 0 shows the
					// half-eye image, frames 1 to 23 the one-eye image, and frame 24 the half-eye
					// image again before one_eye jumps back to 100, where no branch applies.
					// Setting count to 0 keeps the count > 30 check below from swapping in an idle
					// frame mid-wink.
					if (one_eye < 1) {
						fluffy = fluffy_halfeyes;
						count = 0;
					} else if (one_eye < 24) {
						fluffy = fluffy_one_eye;
						count = 0;
					} else if (one_eye < 50) {
						fluffy = fluffy_halfeyes;
						one_eye = 100;
						// count 30 is not yet above 30, so the half-eye frame is drawn this frame
						// and setImage picks an idle frame on the next.
						count = 30;
					}
					one_eye++;

					// About every 200 frames while not flying, the sleeping frame is shown; count
					// 23 then keeps it for eight frames before count passes 30 and setImage picks
					// an idle frame. setSleepingImage has no branch for "sleeping", so that choice
					// keeps its current frame here.
					if ((count2 > 200) && (!fly)) {
						setSleepingImage(fluffy_img);
						count2 = 0;
						count = 23;
					} else {
						// Outside the wink, this refreshes the idle frame roughly every 31 frames,
						// since setImage resets count to 0.
						if (count > 30) {
							setImage(fluffy_img);
						}
					}

					mCanvas.drawBitmap(fluffy, null, dst_fluffy, null);
					count2++;
					count++;

					// The character holds still for the first five flight frames (eyes 0 to 4),
					// which overlap the closed-eye frames shown while eyes is 1 to 5; after that
					// it moves by fluffy_inc each frame.
					if (fly) {

						if (eyes > 4) {
							fluffy_y += fluffy_inc;
							// The shadow grows by shadow_inc on each side while the character
							// rises faster than 1 px per frame and shrinks the same way while it
							// falls faster than 1 px; with width 1000, shadow_inc is 3.5, so the
							// shadow widens by 7 px a frame on the way up.
							if (fluffy_inc < -1) {
								shadow_x -= shadow_inc;
								shadow_x2 += shadow_inc;
								shadow_y -= shadow_inc;
								shadow_y2 += shadow_inc;
							} else if (fluffy_inc > 1) {
								shadow_x += shadow_inc;
								shadow_x2 -= shadow_inc;
								shadow_y += shadow_inc;
								shadow_y2 -= shadow_inc;
							}
						}

						eyes++;
					}

					// Flight path traced on a surface 2000 high: rising 9 px per frame from 800,
					// the step slows to 2.52 once fluffy_y drops below 440, turns to +2.52 at
					// fluffy_y 400 or less, speeds to 10 once past 440 going down, and the flight
					// ends on the first frame past 800 with a positive step, which also primes the
					// next step to -10.
					if (fluffy_y > (screenHeight * 40 / 100.0F) && fly) {
						if (fluffy_inc > 0) {
							fly = false;
							eyes = 0;
						}
						fluffy_inc = -(((float) (screenHeight * .5)) / 100);
					} else if (fluffy_y <= (screenHeight * 20 / 100.0F)) {
						fluffy_inc = (((float) (screenHeight * .126)) / 100);
						if (eyes > 20) {
							eyes = 0;
						}

					} else if (fluffy_y < (screenHeight * 22 / 100.0F)
							&& fluffy_inc < 0) {
						fluffy_inc = -(((float) (screenHeight * .126)) / 100);
					} else if (fluffy_y > (screenHeight * 22 / 100.0F)
							&& fluffy_inc > 0) {
						fluffy_inc = (((float) (screenHeight * .5)) / 100);
					}

					// Each bubble fades between the alpha limits of 200 and 20 while drifting;
					// with a step of 9 from the starting 25, alpha climbs to 205, reverses, falls
					// to 16, reverses again and the bubble jumps to a random spot with a new
					// direction.
					for (int i = 0; i < bubbles.size(); i++) {

						bubbles.get(i).setAlpha(
								bubbles.get(i).getAlpha() + bubbles.get(i).getAlpha_Inc());
						bubbles.get(i).getPaint().setAlpha(bubbles.get(i).getAlpha());
						mCanvas.drawBitmap(bubbles.get(i).getBubble(),
								bubbles.get(i).getX(), bubbles.get(i).getY(),
								bubbles.get(i).getPaint());
						if (bubbles.get(i).getAlpha() > 200) {
							bubbles.get(i).setAlpha_Inc(
									-bubbles.get(i).getAlpha_Inc());

						} else if (bubbles.get(i).getAlpha() < 20) {
							bubbles.get(i).setAlpha_Inc(
									-bubbles.get(i).getAlpha_Inc());
							// Random.nextInt needs a positive bound, so respawning relies on the
							// surface being larger than the 10x10 bubble bitmap; subtracting its
							// size keeps the whole bubble on screen.
							bubbles.get(i)
									.setX(random.nextInt(
											screenWidth - bubbles.get(i).getBubble().getWidth()));
							bubbles.get(i)
									.setY(random
											.nextInt(screenHeight - bubbles.get(i).getBubble().getHeight()));
							bubbles.get(i).setDir(random.nextInt(8));
						}

						// Directions 0 to 7 step half a pixel per frame, clockwise from up-left:
						// up-left, up, up-right, right, down-right, down, down-left, left, with y
						// growing downward.
						switch (bubbles.get(i).getDir()) {
						case 0:
							bubbles.get(i).setX(bubbles.get(i).getX() - 0.5f);
							bubbles.get(i).setY(bubbles.get(i).getY() - 0.5f);
							break;
						case 1:
							bubbles.get(i).setY(bubbles.get(i).getY() - 0.5f);
							break;
						case 2:
							bubbles.get(i).setX(bubbles.get(i).getX() + 0.5f);
							bubbles.get(i).setY(bubbles.get(i).getY() - 0.5f);
							break;
						case 3:
							bubbles.get(i).setX(bubbles.get(i).getX() + 0.5f);

							break;
						case 4:
							bubbles.get(i).setX(bubbles.get(i).getX() + 0.5f);
							bubbles.get(i).setY(bubbles.get(i).getY() + 0.5f);
							break;
						case 5:
							bubbles.get(i).setY(bubbles.get(i).getY() + 0.5f);
							break;
						case 6:
							bubbles.get(i).setX(bubbles.get(i).getX() - 0.5f);
							bubbles.get(i).setY(bubbles.get(i).getY() + 0.5f);
							break;
						case 7:
							bubbles.get(i).setX(bubbles.get(i).getX() - 0.5f);

							break;

						}
					}

				}
			} finally {
				// The canvas is posted only if it was locked, even when drawing throws.
				if (mCanvas != null) {
					holder.unlockCanvasAndPost(mCanvas);
				}
			}
			// Removing any pending refresh first keeps at most one queued frame, because draw is
			// also called directly from the visibility and surface callbacks while a posted frame
			// may still be waiting.
			mHandler.removeCallbacks(mRefresh);
			if (mVisible) {
				// Frame counts used above, such as 200 between sleeping poses, are measured in
				// these ticks, each at least 10 ms apart.
				mHandler.postDelayed(mRefresh, 10);
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			mVisible = visible;
			if (mVisible) {
				init();
				draw();
			} else {
				mHandler.removeCallbacks(mRefresh);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			try {
				screenWidth = width;
				screenHeight = height;
				init();
				draw();
			} catch (Exception e) {
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mRefresh);
		}

		/**
		 * Picks a random idle frame from the indexes below length-3 of the named outfit,
		 * case-insensitively, and resets count so the next refresh is about 31 frames away; for
		 * five-entry sets that is index 0 or 1. "sleeping" instead shows the last plain frame and
		 * clears fly, and an unknown name leaves fluffy unchanged.
		 */
		public void setImage(String fluffy_image) {
			if (fluffy_image.equalsIgnoreCase("fluffy")) {
				fluffy = fluffy_images[random
						.nextInt(fluffy_images.length - 3)];
				count = 0;
			} else if (fluffy_image.equalsIgnoreCase("cap1")) {
				fluffy = fluffy_cap[random.nextInt(fluffy_cap.length - 3)];
				count = 0;
			} else if (fluffy_image.equalsIgnoreCase("cap2")) {
				fluffy = fluffy_cap2[random.nextInt(fluffy_cap2.length - 3)];
				count = 0;
			} else if (fluffy_image.equalsIgnoreCase("spects")) {
				fluffy = fluffy_spects_images[random
						.nextInt(fluffy_spects_images.length - 3)];
				count = 0;
			} else if (fluffy_image.equalsIgnoreCase("sleeping")) {
				fluffy = fluffy_images[fluffy_images.length - 1];
				count = 0;
				fly = false;
			} else if (fluffy_image.equalsIgnoreCase("cap3")) {
				fluffy = fluffy_cap3[random.nextInt(fluffy_cap3.length - 3)];
				count = 0;
			} else if (fluffy_image.equalsIgnoreCase("christmas")) {
				fluffy = fluffy_christmas[random
						.nextInt(fluffy_christmas.length - 3)];
				count = 0;
			} else if (fluffy_image.equalsIgnoreCase("headset")) {
				fluffy = fluffy_headset[random
						.nextInt(fluffy_headset.length - 3)];
				count = 0;
			} else if (fluffy_image.equalsIgnoreCase("mask")) {
				fluffy = fluffy_mask[random.nextInt(fluffy_mask.length - 3)];
				count = 0;
			}
		}

		/**
		 * Shows the last entry of the named outfit's array and resets count; there is no branch
		 * for "sleeping", so that name changes nothing.
		 */
		public void setSleepingImage(String image) {
			if (image.equalsIgnoreCase("fluffy")) {
				fluffy = fluffy_images[fluffy_images.length - 1];
				count = 0;
			} else if (image.equalsIgnoreCase("cap1")) {
				fluffy = fluffy_cap[fluffy_cap.length - 1];
				count = 0;
			} else if (image.equalsIgnoreCase("cap2")) {
				fluffy = fluffy_cap2[fluffy_cap2.length - 1];
				count = 0;
			} else if (image.equalsIgnoreCase("spects")) {
				fluffy = fluffy_spects_images[fluffy_spects_images.length - 1];
				count = 0;
			} else if (image.equalsIgnoreCase("christmas")) {
				fluffy = fluffy_christmas[fluffy_christmas.length - 1];
				count = 0;
			} else if (image.equalsIgnoreCase("headset")) {
				fluffy = fluffy_headset[fluffy_headset.length - 1];
				count = 0;
			} else if (image.equalsIgnoreCase("mask")) {
				fluffy = fluffy_mask[fluffy_mask.length - 1];
				count = 0;
			} else if (image.equalsIgnoreCase("cap3")) {
				fluffy = fluffy_cap3[fluffy_cap3.length - 1];
				count = 0;
			}
		}

		/**
		 * Refreshes settings and layout on every call but decodes each bitmap set only the first
		 * time, since each load is guarded by a null check; the outfit defaults to "christmas" and
		 * the background to "1", the second bitmap.
		 */
		public void init() {
			fluffy_img = preferences.getString("fluffy_image", "christmas");
			background = preferences.getString("background", "1");
			fly = false;
			eyes = 0;
			// Every branch places the character the same way, 10% from the left with a width
			// offset of 77% and 40% from the top with a height offset of 5%, and starts the rise
			// at -0.45% of the height per frame; only the shadow rectangle differs by outfit.
			// onTouchEvent repeats this table, so a change here has to be made there too.
			if (fluffy_img.equalsIgnoreCase("cap1")) {
				fluffy_x = screenWidth * (10) / 100.0F;
				fluffy_x2 = fluffy_x + screenWidth * (77) / 100.0F;
				fluffy_y = screenHeight * (40) / 100.0F;
				fluffy_y2 = fluffy_y + screenHeight * (5) / 100.0F;
				shadow_x = (screenWidth * (29) / 100.0F);
				shadow_x2 = shadow_x + (screenWidth * (41) / 100.0F);
				shadow_y = (screenHeight * (72) / 100.0F);
				shadow_y2 = shadow_y + (screenHeight * (13) / 100.0F);
				fluffy_inc = -(((float) (screenHeight * .45)) / 100);
				// shadow_inc scales with width, so 1000 px gives 3.5 px per side per frame, while
				// fluffy_inc from a 2000 px height is -9.
				shadow_inc = ((float) (screenWidth * .35)) / 100;
			} else if (fluffy_img.equalsIgnoreCase("cap2")) {
				fluffy_x = screenWidth * (10) / 100.0F;
				fluffy_x2 = fluffy_x + screenWidth * (77) / 100.0F;
				fluffy_y = screenHeight * (40) / 100.0F;
				fluffy_y2 = fluffy_y + screenHeight * (5) / 100.0F;
				shadow_x = (screenWidth * (29) / 100.0F);
				shadow_x2 = shadow_x + (screenWidth * (41) / 100.0F);
				shadow_y = (screenHeight * (75) / 100.0F);
				shadow_y2 = shadow_y + (screenHeight * (16) / 100.0F);
				fluffy_inc = -(((float) (screenHeight * .45)) / 100);
				shadow_inc = ((float) (screenWidth * .35)) / 100;
			} else if (fluffy_img.equalsIgnoreCase("headset")
					|| fluffy_img.equalsIgnoreCase("mask")) {
				fluffy_x = screenWidth * (10) / 100.0F;
				fluffy_x2 = fluffy_x + screenWidth * (77) / 100.0F;
				fluffy_y = screenHeight * (40) / 100.0F;
				fluffy_y2 = fluffy_y + screenHeight * (5) / 100.0F;
				shadow_x = (screenWidth * (30) / 100.0F);
				shadow_x2 = shadow_x + (screenWidth * (42) / 100.0F);
				shadow_y = (screenHeight * (73) / 100.0F);
				shadow_y2 = shadow_y + (screenHeight * (14) / 100.0F);
				fluffy_inc = -(((float) (screenHeight * .45)) / 100);
				shadow_inc = ((float) (screenWidth * .35)) / 100;
			} else if (fluffy_img.equalsIgnoreCase("christmas")) {
				fluffy_x = screenWidth * (10) / 100.0F;
				fluffy_x2 = fluffy_x + screenWidth * (77) / 100.0F;
				fluffy_y = screenHeight * (40) / 100.0F;
				fluffy_y2 = fluffy_y + screenHeight * (5) / 100.0F;
				shadow_x = ((float) (screenWidth * 29.5)) / 100;
				shadow_x2 = shadow_x + ((float) (screenWidth * (41.5))) / 100;
				shadow_y = ((float) (screenHeight * (72.5))) / 100;
				shadow_y2 = shadow_y + ((float) (screenHeight * (13.5))) / 100;
				fluffy_inc = -(((float) (screenHeight * .45)) / 100);
				shadow_inc = ((float) (screenWidth * .35)) / 100;
			} else {
				fluffy_x = screenWidth * (10) / 100.0F;
				fluffy_x2 = fluffy_x + screenWidth * (77) / 100.0F;
				fluffy_y = screenHeight * (40) / 100.0F;
				fluffy_y2 = fluffy_y + screenHeight * (5) / 100.0F;
				shadow_x = (screenWidth * (29) / 100.0F);
				shadow_x2 = shadow_x + (screenWidth * (41) / 100.0F);
				shadow_y = (screenHeight * (71) / 100.0F);
				shadow_y2 = shadow_y + (screenHeight * (12) / 100.0F);
				fluffy_inc = -(((float) (screenHeight * .45)) / 100);
				shadow_inc = ((float) (screenWidth * .35)) / 100;
			}
			if (fluffy_images == null) {
				// The array sizes fix the indexes used by setImage, setSleepingImage and draw,
				// which all count from the end.
				fluffy_images = new Bitmap[7];
				fluffy_images[0] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_1);
				fluffy_images[1] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_2);
				fluffy_images[2] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_3);
				fluffy_images[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_4);
				fluffy_images[4] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_tongue);
				fluffy_images[5] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_3);
				fluffy_images[6] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_4);
			}

			if (fluffy_spects_images == null) {
				fluffy_spects_images = new Bitmap[6];
				fluffy_spects_images[0] = BitmapFactory.decodeResource(
						getResources(), R.drawable.fluffy_spects_1);
				fluffy_spects_images[1] = BitmapFactory.decodeResource(
						getResources(), R.drawable.fluffy_spects_2);
				fluffy_spects_images[2] = BitmapFactory.decodeResource(
						getResources(), R.drawable.fluffy_spects_3);
				fluffy_spects_images[3] = BitmapFactory.decodeResource(
						getResources(), R.drawable.fluffy_spects_tongue);
				fluffy_spects_images[4] = BitmapFactory.decodeResource(
						getResources(), R.drawable.fluffy_spects_laughing);
				fluffy_spects_images[5] = BitmapFactory.decodeResource(
						getResources(), R.drawable.fluffy_spects_sleeping);
			}

			if (fluffy_cap == null) {
				fluffy_cap = new Bitmap[6];
				fluffy_cap[0] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap_1);
				fluffy_cap[1] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap_2);
				fluffy_cap[2] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap_3);
				fluffy_cap[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap_4);
				fluffy_cap[4] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap_5);
				fluffy_cap[5] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap_6);
			}

			if (fluffy_cap2 == null) {
				fluffy_cap2 = new Bitmap[5];
				fluffy_cap2[0] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap2_6);
				fluffy_cap2[1] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap2_5);
				fluffy_cap2[2] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap2_3);
				fluffy_cap2[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap2_2);
				fluffy_cap2[4] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap2_2);
			}

			if (fluffy_halfeyes == null) {
				fluffy_halfeyes = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_half_eye);
			}
			if (fluffy_one_eye == null) {
				fluffy_one_eye = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_one_eye);
			}
			if (fluffy_cap3 == null) {
				fluffy_cap3 = new Bitmap[5];
				fluffy_cap3[0] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap3_4);
				fluffy_cap3[1] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap3_5);
				fluffy_cap3[2] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap3_3);
				fluffy_cap3[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap3_2);
				fluffy_cap3[4] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_cap3_1);
			}
			if (fluffy_christmas == null) {
				fluffy_christmas = new Bitmap[5];
				fluffy_christmas[0] = BitmapFactory.decodeResource(
						getResources(), R.drawable.fluffy_christmas);
				fluffy_christmas[1] = BitmapFactory.decodeResource(
						getResources(), R.drawable.fluffy_christmas_2);
				fluffy_christmas[2] = BitmapFactory.decodeResource(
						getResources(), R.drawable.fluffy_christmas_tongue);
				fluffy_christmas[3] = BitmapFactory.decodeResource(
						getResources(), R.drawable.fluffy_christmas_laughing);
				fluffy_christmas[4] = BitmapFactory.decodeResource(
						getResources(), R.drawable.fluffy_christmas_sleeping);
			}

			if (fluffy_headset == null) {

				fluffy_headset = new Bitmap[5];
				fluffy_headset[0] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_headset);
				fluffy_headset[1] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_headset_2);
				fluffy_headset[2] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_headset_tongue);
				fluffy_headset[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_headset_laughing);
				fluffy_headset[4] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_headset_sleeping);

			}

			if (fluffy_mask == null) {
				fluffy_mask = new Bitmap[5];
				fluffy_mask[0] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_mask);
				fluffy_mask[1] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_mask_2);
				fluffy_mask[2] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_mask_tongue);
				fluffy_mask[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_mask_laughing);
				fluffy_mask[4] = BitmapFactory.decodeResource(getResources(),
						R.drawable.fluffy_mask_sleepping);
			}

			if (backgrounds == null) {
				backgrounds = new Bitmap[8];
				backgrounds[0] = BitmapFactory.decodeResource(getResources(),
						R.drawable.wallpaper1);
				backgrounds[1] = BitmapFactory.decodeResource(getResources(),
						R.drawable.wallpaper2);
				backgrounds[2] = BitmapFactory.decodeResource(getResources(),
						R.drawable.wallpaper3);
				backgrounds[3] = BitmapFactory.decodeResource(getResources(),
						R.drawable.wallpaper4);
				backgrounds[4] = BitmapFactory.decodeResource(getResources(),
						R.drawable.wallpaper5);
				backgrounds[5] = BitmapFactory.decodeResource(getResources(),
						R.drawable.wallpaper6);
				backgrounds[6] = BitmapFactory.decodeResource(getResources(),
						R.drawable.wallpaper7);
				backgrounds[7] = BitmapFactory.decodeResource(getResources(),
						R.drawable.wallpaper8);

			}
			// Chooses the starting frame only after every set is loaded, since setImage indexes
			// them.
			setImage(fluffy_img);

			if (bubble_image == null) {
				Bitmap b = BitmapFactory.decodeResource(getResources(),
						R.drawable.bubble);
				// Scaled to 10x10 once; every bubble gets this same bitmap.
				bubble_image = Bitmap.createScaledBitmap(b, 10, 10, true);
			}
			if (shadow == null) {
				shadow = BitmapFactory.decodeResource(getResources(),
						R.drawable.shadow);
			}
			// New rectangles are built here; draw only updates them in place with set.
			dst_fluffy=new RectF(fluffy_x, fluffy_y, fluffy_x + fluffy_x2, fluffy_y
					+ fluffy_y2);
			dst_shadow=new RectF(shadow_x, shadow_y, shadow_x2, shadow_y2);
			if (bubbles.isEmpty()) {
				// Built only while the list is empty, so its size comes from the first height
				// seen: 2000 px gives 200 bubbles, and later size changes keep the same bubbles.
				// The loop only runs when screenHeight is at least 10, and then nextInt needs a
				// positive screenWidth.
				for (int i = 0; i < screenHeight / 10; i++) {
					Bubble bubble = new Bubble();
					Paint paint = new Paint();
					// Paint and bubble start at the same alpha of 25, with a step of 1 to 9 per
					// frame and one of the eight directions.
					paint.setAlpha(25);
					bubble.setAlpha(25);
					bubble.setAlpha_Inc(random.nextInt(9) + 1);
					bubble.setDir(random.nextInt(8));
					bubble.setBubble(bubble_image);
					bubble.setPaint(paint);
					bubble.setX(random.nextInt(screenWidth));
					bubble.setY(random.nextInt(screenHeight));
					bubbles.add(bubble);
				}
			}
			
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The hit box is inset from the character's layout using integer percentages: on a
				// 1000x2000 surface a press counts when x is between 180 and 840 and y between 860
				// and 1620. The right limit comes from fluffy_x2 alone, so it lies inside the
				// drawn right edge of 970.
				if ((event.getX() > fluffy_x + (screenWidth * (8) / 100))
						&& (event.getX() < fluffy_x2 - (screenWidth * (3) / 100))
						&& (event.getY() > fluffy_y
								+ (screenHeight * (3) / 100))
						&& (event.getY() < (fluffy_y + fluffy_y2) - (screenHeight * (4) / 100))
						&& (!fly)) {
					// A tap resets the character and shadow to the resting layout for the current
					// outfit before starting the flight, so each new flight begins from the same
					// place and size.
					if (!fluffy_img.equalsIgnoreCase("sleeping")) {
						if (fluffy_img.equalsIgnoreCase("cap1")) {
							fluffy_x = screenWidth * (10) / 100.0F;
							fluffy_x2 = fluffy_x + screenWidth * (77) / 100.0F;
							fluffy_y = screenHeight * (40) / 100.0F;
							fluffy_y2 = fluffy_y + screenHeight * (5) / 100.0F;
							shadow_x = (screenWidth * (29) / 100.0F);
							shadow_x2 = shadow_x + (screenWidth * (41) / 100.0F);
							shadow_y = (screenHeight * (72) / 100.0F);
							shadow_y2 = shadow_y + (screenHeight * (13) / 100.0F);
							fluffy_inc = -(((float) (screenHeight * .45)) / 100);
							shadow_inc = ((float) (screenWidth * .35)) / 100;
						} else if (fluffy_img.equalsIgnoreCase("cap2")) {
							fluffy_x = screenWidth * (10) / 100.0F;
							fluffy_x2 = fluffy_x + screenWidth * (77) / 100.0F;
							fluffy_y = screenHeight * (40) / 100.0F;
							fluffy_y2 = fluffy_y + screenHeight * (5) / 100.0F;
							shadow_x = (screenWidth * (29) / 100.0F);
							shadow_x2 = shadow_x + (screenWidth * (41) / 100.0F);
							shadow_y = (screenHeight * (75) / 100.0F);
							shadow_y2 = shadow_y + (screenHeight * (16) / 100.0F);
							fluffy_inc = -(((float) (screenHeight * .45)) / 100);
							shadow_inc = ((float) (screenWidth * .35)) / 100;
						}

						else if (fluffy_img.equalsIgnoreCase("headset")
								|| fluffy_img.equalsIgnoreCase("mask")) {
							fluffy_x = screenWidth * (10) / 100.0F;
							fluffy_x2 = fluffy_x + screenWidth * (77) / 100.0F;
							fluffy_y = screenHeight * (40) / 100.0F;
							fluffy_y2 = fluffy_y + screenHeight * (5) / 100.0F;
							shadow_x = (screenWidth * (30) / 100.0F);
							shadow_x2 = shadow_x + (screenWidth * (42) / 100.0F);
							shadow_y = (screenHeight * (73) / 100.0F);
							shadow_y2 = shadow_y + (screenHeight * (14) / 100.0F);
							fluffy_inc = -(((float) (screenHeight * .45)) / 100);
							shadow_inc = ((float) (screenWidth * .35)) / 100;

						} else if (fluffy_img.equalsIgnoreCase("christmas")) {
							fluffy_x = screenWidth * (10) / 100.0F;
							fluffy_x2 = fluffy_x + screenWidth * (77) / 100.0F;
							fluffy_y = screenHeight * (40) / 100.0F;
							fluffy_y2 = fluffy_y + screenHeight * (5) / 100.0F;
							shadow_x = ((float) (screenWidth * 29.5)) / 100;
							shadow_x2 = shadow_x + ((float) (screenWidth * 41.5))
									/ 100;
							shadow_y = ((float) (screenHeight * 72.5)) / 100;
							shadow_y2 = shadow_y
									+ ((float) (screenHeight * 13.5)) / 100;
							fluffy_inc = -(((float) (screenHeight * .45)) / 100);
							shadow_inc = ((float) (screenWidth * .35)) / 100;
						}

						else {
							fluffy_x = screenWidth * (10) / 100.0F;
							fluffy_x2 = fluffy_x + screenWidth * (77) / 100.0F;
							fluffy_y = screenHeight * (40) / 100.0F;
							fluffy_y2 = fluffy_y + screenHeight * (5) / 100.0F;
							shadow_x = (screenWidth * (29) / 100.0F);
							shadow_x2 = shadow_x + (screenWidth * (41) / 100.0F);
							shadow_y = (screenHeight * (71) / 100.0F);
							shadow_y2 = shadow_y + (screenHeight * (12) / 100.0F);
							fluffy_inc = -(((float) (screenHeight * .45)) / 100);
							shadow_inc = ((float) (screenWidth * .35)) / 100;
						}
						fly = true;
					} else if (fluffy_img.equalsIgnoreCase("sleeping")) {
						// For "sleeping" a tap starts the wink only when none is running, since
						// one_eye sits above 100 between winks.
						if (one_eye > 100) {
							one_eye = 0;
						}
					}
					// Logs the character and shadow rectangle values at error level for each press
					// that lands in the hit box.
					Log.e("fluffy rec in touch", "X" + fluffy_x + "x2"
							+ fluffy_x + fluffy_x2 + "y" + fluffy_y + "y2"
							+ fluffy_y + fluffy_y2);
					Log.e("shado rec in touch", "X" + shadow_x + "x2"
							+ shadow_x2 + "y" + shadow_y + "y2" + shadow_y2);
				}
				break;
			}
		}

	}

}
