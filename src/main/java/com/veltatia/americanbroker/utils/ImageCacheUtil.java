/*
 * Caches images on disk in files named root plus the value of MD5.digest for the image URL plus
 * ".png". put turns the drawable into a bitmap and writes it as PNG bytes, contains checks whether
 * that file exists, and get decodes the file back into a Drawable. getInstance hands out one
 * shared object. Each of the three public methods catches any exception, so a failure shows only
 * as false, null or no file written.
 */
package com.veltatia.americanbroker.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageCacheUtil {
	
	private static ImageCacheUtil instance = null;
	private String root = "";
	
	public boolean contains(String imageUrl){
		boolean result = false;
		
		try {
			String key = MD5.digest(imageUrl);
			File f = new File(root + key + ".png");
			result = f.exists();
		} catch(Exception e) {
			
		}
		
		return result;
	}
	
	public Drawable get(String imageUrl){
		try {
			
			String key = MD5.digest(imageUrl);
			String fname = root + key + ".png";
			File f = new File(fname);
			if(f.exists()) {
				return Drawable.createFromPath(fname);
			}
		} catch(Exception e) {
			
		}
		
		return null;
	}
	
	public void put(String imageUrl, Drawable drawable){
		try {
			String key = MD5.digest(imageUrl);
			String fname = root + key + ".png";
			
			File f = new File(fname);
			// drawable2bitmap casts to BitmapDrawable, so any other Drawable type throws here and
			// put writes nothing.
			Bitmap bmp = drawable2bitmap(drawable);
			byte[] buf = bitmap2bytes(bmp);
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(buf);
			fos.flush();
			fos.close();
		} catch(Exception e) {
			
		}
		
	}
	
    private Bitmap drawable2bitmap(Drawable drawable) {
    	BitmapDrawable bd = (BitmapDrawable)drawable;
        return bd.getBitmap();
    }
    
    // BitmapתByteArray
    private byte[] bitmap2bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] bs = os.toByteArray();
        return bs;
    }
	
	public static ImageCacheUtil getInstance(){
		// The instance is created on the first call, and later calls return that same object.
		if(instance == null) {
			instance = new ImageCacheUtil();
		}
		
		return instance;
	}

}
