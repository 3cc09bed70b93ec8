/*
 * A process-wide singleton queues image requests by URL and keeps decoded bitmaps in a
 * synchronized weak map keyed by URL. prepare must run first, or every a(...) call throws. Queuing
 * a request sets the run flag c, which the e_2 timer checks before it starts or replaces the three
 * h workers held in f. The workers take requests from d and from the side list g, and they save
 * files under the cache directory e.
 */
package com.mob.tools.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.mob.tools.utils.R;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

public class BitmapProcessor {

	private static BitmapProcessor a;

	boolean c;
	Vector<d_2> d;
	Vector<d_2> g;
	h[] f;
	Map<String, Bitmap> b;
	private e_2 h;
	File e;

	private BitmapProcessor(Context context) {
		d = new Vector<d_2>();
		g = new Vector<d_2>();
		f = new h[3];
		b = Collections.synchronizedMap(new WeakHashMap<String, Bitmap>());
		e = new File(R.getImageCachePath(context));
		h = new e_2(this);
	}

	public static synchronized void prepare(Context context) {
		if (a == null) {
			a = new BitmapProcessor(context.getApplicationContext());
		}
	}

	public static void a() {
		if (a == null) {
			throw new RuntimeException(
					"Call BitmapProcessor.prepare(String) before start");
		}

		a.c = true;
	}

	public static void a(String url, c_2 callback) {
		if (a == null) {
			throw new RuntimeException(
					"Call BitmapProcessor.prepare(String) before start");
		}

		if (url == null) {
			return;
		}

		d_2 task = new d_2();
		task.a = url;
		task.b = callback;
		a.d.add(task);
		// Once the queue passes 50, the oldest requests are dropped until 40 remain, e.g. 51
		// queued requests shrink to 40.
		while (a.d.size() > 50) {
			while (a.d.size() > 40) {
				a.d.remove(0);
			}
		}
		a();
	}

	public static Bitmap a(String url) {
		if (a == null) {
			throw new RuntimeException(
					"Call BitmapProcessor.prepare(String) before start");
		}

		return a.b.get(url);
	}

}
