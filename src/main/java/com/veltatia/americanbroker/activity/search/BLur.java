package com.veltatia.americanbroker.activity.search;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Box blur of a bitmap, used as a blurred header background behind the house photo.
 */
public class BLur {
	/** Blur radius in pixels of the scaled-down copy. */
	private static final int RADIUS = 6;
	/** Horizontal plus vertical passes; three box passes come close to a gaussian blur. */
	private static final int ITERATIONS = 3;
	/** The photo is blurred at this width at most; the view scales it back up. */
	private static final int MAX_WIDTH = 200;

	/**
	 * Returns a blurred copy of the bitmap as a drawable; the bitmap itself is left unchanged.
	 */
	public static Drawable BoxBlurFilter(Bitmap bmp) {
		Bitmap src = bmp;
		if (bmp.getWidth() > MAX_WIDTH) {
			int h = Math.max(1, bmp.getHeight() * MAX_WIDTH / bmp.getWidth());
			src = Bitmap.createScaledBitmap(bmp, MAX_WIDTH, h, true);
		}
		int width = src.getWidth();
		int height = src.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		src.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < ITERATIONS; i++) {
			// Each pass blurs the rows and writes them transposed, so two passes blur both
			// directions and leave the pixels in their original orientation.
			blur(in, out, width, height, RADIUS);
			blur(out, in, height, width, RADIUS);
		}
		Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		blurred.setPixels(in, 0, width, 0, 0, width, height);
		return new BitmapDrawable(blurred);
	}

	/**
	 * Averages each pixel with its neighbours within the radius along a row (edges repeat the
	 * border pixel) and writes row y, column x of the input to row x, column y of the output.
	 */
	private static void blur(int[] in, int[] out, int width, int height, int radius) {
		int div = radius * 2 + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int ta = 0, tr = 0, tg = 0, tb = 0;
			for (int i = -radius; i <= radius; i++) {
				int rgb = in[row + clamp(i, 0, width - 1)];
				ta += (rgb >>> 24) & 0xff;
				tr += (rgb >> 16) & 0xff;
				tg += (rgb >> 8) & 0xff;
				tb += rgb & 0xff;
			}
			int outIndex = y;
			for (int x = 0; x < width; x++) {
				out[outIndex] = ((ta / div) << 24) | ((tr / div) << 16) | ((tg / div) << 8) | (tb / div);
				int add = in[row + clamp(x + radius + 1, 0, width - 1)];
				int remove = in[row + clamp(x - radius, 0, width - 1)];
				ta += ((add >>> 24) & 0xff) - ((remove >>> 24) & 0xff);
				tr += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
				tg += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
				tb += (add & 0xff) - (remove & 0xff);
				outIndex += height;
			}
		}
	}

	private static int clamp(int x, int min, int max) {
		return x < min ? min : (x > max ? max : x);
	}
}
