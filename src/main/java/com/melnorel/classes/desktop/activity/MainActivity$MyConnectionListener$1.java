/*
 * A Runnable that keeps the listener passed to it and does nothing when run.
 */
package com.melnorel.classes.desktop.activity;

class MainActivity$MyConnectionListener$1 implements Runnable {
    /**
     * Assigned once in the constructor; run never reads it.
     */
    final MainActivity$MyConnectionListener listener;

    MainActivity$MyConnectionListener$1(MainActivity$MyConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // nothing to do
    }
}
