/*
 * Completion callback for VoiceManager's player that frees the player and resets the playback
 * state.
 */
package com.melnorel.classes.util;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final VoiceManager owner ;

    PlaybackCompletionListener(VoiceManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is released and nulled first, so stopPlaying skips stop and release on it and
        // only clears the flags.
        owner.mediaPlayer.release();
        owner.mediaPlayer = null;
        owner.stopPlaying();
    }
}
