/*
 * A download callback for one request decodes the stream. If the bitmap is usable, it is written
 * to the cache file through the worker, stored in the memory map and passed to the task. The
 * worker's current task d is cleared in either case.
 */
package com.mob.tools.cache;

import android.graphics.Bitmap;

import java.io.File;
import java.io.InputStream;

class i implements com.mob.tools.b.m {
	
	final h d;
	final File a;
	final boolean b;
	final d_2 c;
	
	i(h worker, File file, boolean isPng, d_2 task) {
		this.d = worker;
		this.a = file;
		this.b = isPng;
		this.c = task;
	}

	@Override
	public void a(InputStream in) {
		Bitmap bm = com.mob.tools.utils.a_2.a(new g(in), 1);
		if (bm == null || bm.isRecycled()) {
			d.d = null;
		} else {
			d.a(bm, a, b);
			
			if (bm != null) {
				d.a.b.put(c.a, bm);
				c.a(bm);
			}
			
			d.d = null;
		}
	}

}
