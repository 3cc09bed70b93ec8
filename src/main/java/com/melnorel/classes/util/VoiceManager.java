/*
 * Singleton that records voice messages through the chat library's VoiceRecorder and plays audio
 * through a MediaPlayer, with shared flags for playing and recording. initRecorder must run before
 * startRecording and stopRecording, because it creates the wake lock and recorder they use, and
 * initPlayer must run before play. play failures, playback completion and stopPlaying all release
 * and null the player, so initPlayer has to be called again before each new playback. Starting a
 * recording stops any playback first, and downloadFileAsync fetches a remote file in the
 * background.
 */
package com.melnorel.classes.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.util.VoiceRecorder;
import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.entity.Attachment;

public class VoiceManager {
    private static VoiceRecorder voiceRecorder = null;
    private static VoiceManager instance = null;

    private String wakeLockTag = "shilipai";
    private WakeLock wakeLock = null;
    private Context context = null;
    private VoiceErrorListener errorListener = null;


    public String playingPath = null;
    MediaPlayer mediaPlayer = null;

    private VoiceErrorListener playerErrorListener = null; //播放回调
    private boolean playing = false;
    private boolean recording = false;

    private VoiceManager() {
        context = App.getInstance().getApplicationContext();
    }

    /**
     * Created lazily on the first call, without synchronization.
     */
    public static VoiceManager getInstance() {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }

    /**
     * The listener is always replaced. While recording is true the current recorder is kept so an
     * active recording is not lost. The wake lock is created once and reused.
     */
    public void initRecorder(Handler handler, VoiceErrorListener errorLisnter) {
        this.errorListener = errorLisnter;
        if (!recording) {
            if (wakeLock == null) {
                wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                        PowerManager.SCREEN_DIM_WAKE_LOCK, wakeLockTag);
            }
            voiceRecorder = new VoiceRecorder(handler);
        }
    }

    public void initPlayer(VoiceErrorListener errorListener) {
        this.playerErrorListener = errorListener;

        // An existing player is reused with its audio routing; only the error listener is updated.
        if (mediaPlayer != null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        mediaPlayer = new MediaPlayer();
        // Speaker mode sends audio to the loudspeaker on the ring stream; otherwise in-call mode
        // sends it to the earpiece on the voice-call stream.
        if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }
    }

    public void play(String url) {
        try {
            // prepare runs synchronously, so the calling thread blocks until the source is ready.
            // playing is set before start so that completion can clear it.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            playing = true;
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the player is released and nulled, and the message goes to the listener
            // given to initPlayer.
            playingPath = null;
            playing = false;
            mediaPlayer.release();
            mediaPlayer = null;
            playerErrorListener.Error(e.getMessage());
        }
    }

    public void stopPlaying() {
        // Cleared even when nothing is playing.
        playingPath = null;
        if (!playing) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void startRecording() {
        if (playing) {
            stopPlaying();
        }
        try {
            // The flag is set before the wake lock and recorder start, and the catch block rolls
            // it back along with the lock and the partial recording. The file name joins
            // wakeLockTag with the current user's id.
            recording = true;
            wakeLock.acquire();
            voiceRecorder.startRecording(null, wakeLockTag + UserSession.getUser().getId(), context.getApplicationContext());
        } catch (Exception e) {
            recording = false;
            e.printStackTrace();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (voiceRecorder != null) {
                voiceRecorder.discardRecording();
            }
            errorListener.Error(context.getString(R.string.recoding_fail));
        }
    }


    public Attachment stopRecording(boolean sendFlag) {
        Attachment voice = null;
        recording = false;
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Without sendFlag the recording is discarded and null is returned.
        if (!sendFlag) {
            voiceRecorder.discardRecording();
        } else {
            String st5 = context.getResources().getString(R.string.Recording_without_permission);
            String st6 = context.getResources().getString(R.string.The_recording_time_is_too_short);
            try {
                int length = voiceRecorder.stopRecoding();
                // A positive length builds a voice attachment, so a path ending in /a/b.amr gives
                // the key b.amr. -1011 shows the permission toast, and zero or any other negative
                // value shows the too-short toast; both cases return null.
                if (length > 0) {
                    voice = new Attachment();
                    String voicePath = voiceRecorder.getVoiceFilePath();
                    voice.setUrl(voicePath);
                    voice.setKey(voicePath.substring(voicePath.lastIndexOf("/")+1));
                    voice.setViocelength(length / 1.000D );
                    voice.setIsimage(false);



                } else if (length == -1011) {
                    Toast.makeText(context, st5, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, st6, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return voice;
    }



    /**
     * storageKey is passed as the download URL and toFile as the destination path; the task result
     * is true when the download helper succeeds.
     */
    public bolts.Task<Boolean> downloadFileAsync(String storageKey, String toFile) {
        return bolts.Task.callInBackground(new FileSaveTask(this, toFile, storageKey ));
    }




}
