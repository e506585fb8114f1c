/*
 * Decodes an image file in two passes. The first pass reads only the image size; the second
 * decodes it shrunk by a power-of-two factor chosen from the requested size.
 */
package com.welretra.wallpaper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapLoader {

	/**
	 * Returns null when the file cannot be opened or decoded.
	 */
	public static Bitmap decodeSampledBitmap(File path, int reqWidth,
			int reqHeight) {
		Bitmap bitmap = null;
		try {
			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(path);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int height = options.outHeight;
			int width = options.outWidth;
			int inSampleSize = 1;
			// The factor doubles while halving again still meets both requested sides. For
			// example, 4000x3000 with a request of 500x1000: 2000x1500 passes, so the factor
			// becomes 2. 1000x750 then fails the height, so the bitmap decodes at 2000x1500.
			while (width / inSampleSize / 2 >= reqWidth
					&& height / inSampleSize / 2 >= reqHeight) {
				inSampleSize *= 2;
			}
			BitmapFactory.Options optionsDecode = new BitmapFactory.Options();
			optionsDecode.inSampleSize = inSampleSize;
			in = new FileInputStream(path);
			bitmap = BitmapFactory.decodeStream(in, null, optionsDecode);
			in.close();
			if (bitmap != null)
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		} catch (IOException e) {
		}

		return bitmap;
	}
}
