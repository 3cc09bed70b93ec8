/*
 * Posted by p.a(): collapses the header first, then clears the refreshing flag.
 */
package com.mob.tools.cache;

class q implements Runnable {
	
	final p a;
	
	q(p layout) {
		this.a = layout;
	}

	public void run() {
		a.e();
		a.d();
	}

}
