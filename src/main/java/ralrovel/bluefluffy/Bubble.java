/*
 * Holds one bubble's state as plain mutable fields behind getters and setters, with no checks or
 * behaviour of its own, so the code that moves and fades bubbles owns every rule about their
 * values.
 */
package ralrovel.bluefluffy;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * One bubble of the live wallpaper: its bitmap and paint, where it is, how opaque it is, how fast
 * that changes per frame, and which of the eight directions it drifts in.
 */
public class Bubble {
	/**
	 * The fields are package-private, so code in ralrovel.bluefluffy may bypass the accessors;
	 * both objects start null.
	 */
	Bitmap bubble;
	Paint paint;
	float x, y;
	int alpha, alpha_Inc, dir;

	public Bitmap getBubble() {
		return bubble;
	}

	public void setBubble(Bitmap bubble) {
		this.bubble = bubble;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha_Inc() {
		return alpha_Inc;
	}

	public void setAlpha_Inc(int alpha_Inc) {
		this.alpha_Inc = alpha_Inc;
	}

	public int getDir() {
		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}
}
