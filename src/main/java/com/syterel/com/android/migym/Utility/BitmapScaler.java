package com.syterel.com.android.migym.Utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an encoded picture (such as a JPEG) and scales it to the given width, keeping its
 * aspect ratio.
 */
public class BitmapScaler {
	private final Bitmap scaled;

	public BitmapScaler(byte[] jpeg, int size) {
		Bitmap original = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		// Height is the original height × size / width, rounded and at least 1. For example,
		// 800×600 at size 400 gives 400×300. Bytes that cannot be decoded make this line throw.
		int height = Math.max(1, Math.round((float) original.getHeight() * size / original.getWidth()));
		scaled = Bitmap.createScaledBitmap(original, size, height, true);
	}

	public Bitmap getScaled() {
		return scaled;
	}
}
