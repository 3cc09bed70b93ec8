// Stand-in for the EaseMob IM SDK 2.x (not served): records a voice message (AMR-NB) with the
// MediaRecorder and posts the microphone level (0-13, as Message.what) to the handler while recording.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import com.easemob.chat.EMChatManager;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {

    /** stopRecoding() result when nothing was recorded (no microphone permission). */
    private static final int NO_RECORDING = -1011;

    private final Handler handler;
    private MediaRecorder recorder;
    private volatile boolean recording;
    private long startTime;
    private File file;
    private String voiceFilePath;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Files go to <external app dir>/EASEMOB_APPKEY/<IM user>/voice/, where the SDK kept them. */
    public String startRecording(String appKey, String user, Context context) throws IOException {
        discardRecording();
        File dir = new File(context.getExternalFilesDir(null).getParentFile(),
                "EASEMOB_APPKEY/" + EMChatManager.getInstance().getCurrentUser() + "/voice");
        dir.mkdirs();
        file = new File(dir, user + System.currentTimeMillis() + ".amr");
        voiceFilePath = file.getAbsolutePath();

        final MediaRecorder mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setAudioChannels(1);
        mediaRecorder.setAudioSamplingRate(8000);
        mediaRecorder.setOutputFile(voiceFilePath);
        mediaRecorder.prepare();
        mediaRecorder.start();
        recorder = mediaRecorder;
        recording = true;
        startTime = SystemClock.elapsedRealtime();

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    try {
                        handler.sendEmptyMessage(mediaRecorder.getMaxAmplitude() * 13 / 0x7FFF);
                    } catch (IllegalStateException e) {
                        return;
                    }
                    SystemClock.sleep(100);
                }
            }
        }).start();
        return voiceFilePath;
    }

    public void discardRecording() {
        recording = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
            if (file != null) {
                file.delete();
            }
        }
    }

    /** Returns the length in seconds, or NO_RECORDING when the recorder produced nothing. */
    public int stopRecoding() {
        recording = false;
        if (recorder == null) {
            return 0;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            recorder.release();
            recorder = null;
            file.delete();
            return NO_RECORDING;
        }
        recorder.release();
        recorder = null;
        if (!file.isFile() || file.length() == 0) {
            file.delete();
            return NO_RECORDING;
        }
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }
}
