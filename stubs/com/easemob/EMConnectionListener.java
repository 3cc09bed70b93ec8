// Stand-in for the EaseMob IM SDK 2.x (not served): told when the IM connection comes up or goes down.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
