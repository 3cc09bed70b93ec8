package com.melnorel.classes.desktop.activity;

class MainActivityMyConnectionListenerClosure implements Runnable {
    final MainActivity$MyConnectionListener listener;

    MainActivityMyConnectionListenerClosure(MainActivity$MyConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // nothing to do
    }
}
