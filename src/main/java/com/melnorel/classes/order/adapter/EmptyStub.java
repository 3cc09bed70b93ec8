/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.melnorel.classes.order.adapter;

class EmptyStub {
}
