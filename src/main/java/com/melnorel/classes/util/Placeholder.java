/*
 * An empty class with no fields or methods.
 */
package com.melnorel.classes.util;

public class Placeholder {
}
