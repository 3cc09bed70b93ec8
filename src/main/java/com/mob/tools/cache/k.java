package com.mob.tools.cache;

/**
 * A callback that takes the first visible position and the number of visible items.
 */
public interface k {
	
	public void a(int firstVisible, int visibleCount);
}
