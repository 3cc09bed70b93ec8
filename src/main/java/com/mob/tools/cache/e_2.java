/*
 * A timer supervises the worker threads. Its f_2 task runs every 200 ms and calls a(). Once the
 * processor's flag c is set, a() fills empty worker slots and replaces any worker whose heartbeat
 * b is more than 20 s old. Only slot 0 becomes the primary worker, and a replacement keeps its
 * predecessor's role.
 */
package com.mob.tools.cache;

import java.util.Timer;

class e_2 extends Timer {
	
	BitmapProcessor a;

	public e_2(BitmapProcessor cache) {
		this.a = cache;
		f_2 task = new f_2(this);
		schedule(task, 0, 200);
	}
	
	final void a() {
		if (a.c) {
			long time = System.currentTimeMillis();
			h worker;
			for (int i = 0; i < a.f.length; i++) {
				if (a.f[i] == null) {
					a.f[i] = new h(a);
					a.f[i].setName("worker " + i);
					a.f[i].c = (i == 0);
					a.f[i].start();
				} else {
					long diff = time - a.f[i].b;
					if (diff > 20000) {
						// 判定为卡死，重启该线程
						worker = a.f[i];
						worker.interrupt();
						boolean primary = worker.c;
						a.f[i] = new h(a);
						a.f[i].setName("worker " + i);
						a.f[i].c = primary;
						a.f[i].start();
					}
				}
			}
		}
	}

}
