/*
 * Forwards chat connection events to MainActivity. Each callback posts a Runnable through
 * runOnUiThread, so its handling runs on the UI thread and may touch views.
 */
package com.melnorel.classes.desktop.activity;

import com.easemob.EMConnectionListener;

class MainActivity$MyConnectionListener implements EMConnectionListener {
	final MainActivity activity;

	MainActivity$MyConnectionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnected() {
		activity.runOnUiThread(new MainActivity$MyConnectionListener$1(this));
	}

	@Override
	public void onDisconnected(final int error) {
		activity.runOnUiThread(new MainActivity$MyConnectionListener$2(this, error));
	}

}
