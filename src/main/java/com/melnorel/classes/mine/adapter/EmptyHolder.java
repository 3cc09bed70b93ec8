/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.melnorel.classes.mine.adapter;

class EmptyHolder {

}
