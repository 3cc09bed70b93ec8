package com.mob.tools.cache;

import android.graphics.Bitmap;

/**
 * A callback that receives a request's URL together with its loaded bitmap.
 */
public interface c_2 {
	
	public void a(String url, Bitmap bitmap);
}
