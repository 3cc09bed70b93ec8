package com.mob.tools.cache;

import java.util.TimerTask;

/**
 * Counts the timer's ticks. The first check runs at once because b starts at 0, and later checks
 * follow every 100 ticks, i.e. every 20 s.
 */
class f_2 extends TimerTask {
	
	final e_2 a;
	
	private int b;

	f_2(e_2 timer) {
		this.a = timer;
	}

	@Override
	public void run() {
		if (a.a.c) {
			b -= 1;
			if (b <= 0) {
				b = 100;
				a.a();
			}
		}
	}
	
}
