package com.mob.tools.cache;

/**
 * a View which can scroll its children.
 */
public interface r {

}
