/*
 * A worker thread serves image requests while the processor's flag c stays set. The primary worker
 * (c true) takes the newest request from d. It answers from the memory map or the local file, and
 * moves requests that have no file to g. Other workers drain g first and then d, loading or
 * downloading the image. Each pass refreshes the heartbeat b that the e_2 timer uses to spot stuck
 * workers.
 */
package com.mob.tools.cache;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class h extends Thread {
	
	BitmapProcessor a;
	d_2 d;
	long b;
	boolean c;
	
	public h(BitmapProcessor cache) {
		this.a = cache;
		b = System.currentTimeMillis();
	}

	public void run() {
		while (a.c) {
			try {
				// 第一个工作线程负责处理新的请求
				if (c) {
					a();
				} else {
					// 第二个以后的Worker负责处理次要任务
					b();
				}
			} catch (Throwable t) {
				// Errors are logged and the loop continues, so a single failing image does not end
				// the worker.
				com.mob.tools.utils.h.b(t);
			}
		}
	}
	
	public void interrupt() {
		// Any exception thrown by interrupt is swallowed, so the timer can still start the
		// replacement worker.
		try {
			super.interrupt();
		} catch (Throwable t) {}
	}
	
	private void a() throws IOException, InterruptedException {
		Bitmap bm;
		d_2 task = null;
		int size = a.d.size();
		if (size > 0) {
			// Taking from the end serves the most recent request first.
			task = a.d.remove(size - 1);
		}
		if (task != null) {
			bm = (Bitmap) a.b.get(task.a);
			if (bm != null) {
				d = task;
				
				task.c = this;
				
				//把内存中的图片给用户
				task.a(bm);
			} else {
				boolean hasCached = new File(a.e,
						com.mob.tools.utils.b_2.b(task.a)).exists();
				if (hasCached) {
					//加载本地图片或从互联网在线获取
					a(task);
				} else {
					// When g already holds more than 40 requests, all of d is cleared and the
					// oldest g entry is dropped before this one is added.
					if (a.g.size() > 40) {
						while (a.d.size() > 0) {
							a.d.remove(0);
						}
						a.g.remove(0);
					}
					a.g.add(task);
				}
			}
			
			b = System.currentTimeMillis();
		} else {
			b = System.currentTimeMillis();
			// An idle pass still refreshes b, so an idle worker is not judged stuck; the 30 ms
			// sleep keeps the loop from spinning.
			Thread.sleep(30);
		}
	}
	
	private void b() throws IOException, InterruptedException {
		Bitmap bm;
		d_2 task = null;
		int size = a.g.size();
		if (size > 0) {
			task = a.g.remove(0);
		}
		if (task == null) {
			size = a.d.size();
			if (size > 0) {
				task = a.d.remove(size - 1);
			}
		}
		if (task != null) {
			//把内存中缓存好的Bitmap交给用户
			bm = (Bitmap) a.b.get(task.a);
			if (bm != null) {
				d = task;
				
				task.c = this;

				//交给用户去处理
				task.a(bm);
			} else {
				//实际的下载处理逻辑
				a(task);
			}
			
			b = System.currentTimeMillis();
		} else {
			b = System.currentTimeMillis();
			Thread.sleep(30);
		}
	}
	
	private void a(d_2 task) throws IOException {

		// d and task.c record which worker holds the task; d is cleared once the task is finished.
		d = task;
		
		task.c = this;

		// URLs ending in png or gif are later saved as PNG, and all others as JPEG.
		boolean png = task.a.toLowerCase().endsWith("png")
				|| task.a.toLowerCase().endsWith("gif");

		String fileName = com.mob.tools.utils.b_2.b(task.a);
		File imageFile = new File(a.e, fileName);

		Bitmap bm = null;
		if (imageFile.exists()) {
			//已经存在本地的,加载本地的图片
			bm = com.mob.tools.utils.a_2.a(imageFile.getAbsolutePath());
			
			if (bm != null) {
				a.b.put(task.a, bm);
				task.a(bm);
			}
			d = null;
			return;
		} else {
			//互联网上获取图片
			com.mob.tools.b.i downloader = new com.mob.tools.b.i();
			i cb = new i(this, imageFile, png, task);
			// The download result reaches the i callback, which decodes the stream, saves the file
			// and caches the bitmap.
			downloader.rawGet(task.a, cb);
		}
		
		if (bm != null) {
			a.b.put(task.a, bm);
			task.a(bm);
		}
		
		d = null;
	}
	
	/**
	 * Replaces f with bm compressed at quality 100 and creates parent folders as needed; on any
	 * error the partial file is deleted.
	 */
	final void a(Bitmap bm, File f, boolean png) {
		try {
			if (f.exists()) {
				f.delete();
			}
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			f.createNewFile();
			
			//将互联网上获取的图片保存到本地
			Bitmap.CompressFormat format = png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
			FileOutputStream e = new FileOutputStream(f);
			bm.compress(format, 100, e);
			e.flush();
			e.close();
		} catch (Throwable t) {
			if (f.exists()) {
				f.delete();
			}
		}
	}

}
