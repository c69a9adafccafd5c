package com.veltatia.americanbroker.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;

/**
 * Picture helpers.
 */
public class ImageUtil {

	/**
	 * Writes the bitmap as JPEG to dir/name.jpg, creating dir if needed.
	 */
	public static void savePhotoToSDCard(Bitmap photo, String dir, String name) {
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
