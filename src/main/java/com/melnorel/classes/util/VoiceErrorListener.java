/*
 * Single callback that VoiceManager uses to report recording and playback error messages.
 */
package com.melnorel.classes.util;

public interface VoiceErrorListener {
    void Error(String msg);
}
