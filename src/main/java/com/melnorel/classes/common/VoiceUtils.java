/*
 * Records and plays voice messages through one lazily created shared instance. instanceRecorder
 * must run before startRecording, because it creates the wake lock and recorder that call uses.
 * instancePlayer must run before each startPlayVoice, because playback ends by releasing and
 * nulling the player. The isPlaying and isRecording flags tie the two together: starting a
 * recording stops any playback, and stopRecording turns the recording into an Attachment or
 * discards it. downVoiceFromUri fetches a voice file on a background Bolts task.
 */
package com.melnorel.classes.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.widget.Toast;

import bolts.Task;

import com.easemob.chat.EMChatManager;
import com.easemob.util.VoiceRecorder;
import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.entity.Attachment;

import java.io.File;
import java.util.concurrent.Callable;

public class VoiceUtils {

	private static VoiceRecorder voiceRecorder = null;
	
	private static VoiceUtils voiceUtils = null;
	
	public static final String VOICE_PATH = "/storage/sdcard0/Android/data/com.melnorel.classes/yimilan#melnorel/";
	private String tag = "shilipai";
	private PowerManager.WakeLock wakeLock = null;
	private Context context = null;
	private VoiceListener voiceRecorderListener = null;
	public String currentVoiceFileName = null;
	private MediaPlayer mediaPlayer = null;
	private VoiceListener voicePlayerListener = null;
	private boolean isPlaying = false;
	private boolean isRecording = false;
	
	private VoiceUtils(){
		context = App.getInstance().getApplicationContext();
	}
	
	public static VoiceUtils getInstance() {

		// Created on the first call, holding the application context rather than the caller's.
		if (voiceUtils == null) {
			voiceUtils = new VoiceUtils();
		}

		return voiceUtils;
	}

	public static interface VoiceListener {
		public void Error(String errorString);
	}

	public void instanceRecorder(Handler mHandler, VoiceListener voiceRecorderListener) {
		this.voiceRecorderListener = voiceRecorderListener;
		// A recorder in the middle of recording is kept. Otherwise a new one is built on the given
		// handler, and the wake lock is made only once.
		if (voiceRecorder == null || !isRecording) {
			if (wakeLock == null) {
				// A dim-screen wake lock keeps the device awake while recording; startRecording
				// acquires it, and it is released on stop or failure.
				wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
						PowerManager.SCREEN_DIM_WAKE_LOCK, tag);
			}
			voiceRecorder = new VoiceRecorder(mHandler);
		}
	}

	public void instancePlayer(VoiceListener voicePlayerListener) {
		this.voicePlayerListener = voicePlayerListener;
		// Audio routing is set only when a new player is made, from the chat speaker option.
		// Speaker gives normal mode on the ring stream; otherwise it uses in-call mode on the
		// voice-call stream.
		if (mediaPlayer == null) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();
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
	}

	public void startPlayVoice(String voicePath) {
		try {
			mediaPlayer.setDataSource(voicePath);
			mediaPlayer.prepare();
			// On completion the player is released and nulled before stopPlayVoice runs, so that
			// call skips stop() but still clears isPlaying and the current file name.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mediaPlayer.release();
					mediaPlayer = null;
					stopPlayVoice(); 
				}
			});
			isPlaying = true;
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in setup or start resets state, frees the player and passes the message
			// to the player listener.
			currentVoiceFileName = null;
			isPlaying = false;
			mediaPlayer.release();
			mediaPlayer = null;
			voicePlayerListener.Error(e.getMessage());
		}
	}
	
	public void stopPlayVoice() { 
		currentVoiceFileName = null;
		// The player is stopped only while playing; the file name is cleared either way.
		if (isPlaying) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			isPlaying = false;
		}
	}
	
	public boolean isPlaying(){
		return isPlaying;
	}
	
	public boolean isRecording(){
		return isRecording;
	}
	
	public void startRecording() {
		// Playback is stopped first so a recording does not start over a playing voice.
		if(isPlaying){
			stopPlayVoice();
		}
		try {
			// The flag is set before the calls so the catch below can undo it, along with the wake
			// lock and any partial recording.
			isRecording = true;
			wakeLock.acquire();
			// The file name is the tag plus the current user's id, so this needs a stored login.
			voiceRecorder.startRecording(null, tag+UserUtils.getLoginInfo().getId(), context.getApplicationContext());
		} catch (Exception e) {
			isRecording = false;
			e.printStackTrace();
			if (wakeLock.isHeld())
				wakeLock.release();
			if (voiceRecorder != null)
				voiceRecorder.discardRecording();
			voiceRecorderListener.Error(context.getString(R.string.recoding_fail));
		}
	}
	
	public Attachment stopRecording(boolean save){
		
		isRecording = false;
		
		if (wakeLock.isHeld())
			wakeLock.release();
		
		// The cancel path discards the file and returns null without checking the length.
		if(!save){
			voiceRecorder.discardRecording();
			return null;
		}
		
		String st1 = context.getResources().getString(R.string.Recording_without_permission);
		String st2 = context.getResources().getString(R.string.The_recording_time_is_too_short);
		
		try {
			// A positive length gives an attachment; any other value shows a toast and returns
			// null.
			int length = voiceRecorder.stopRecoding();
			if (length > 0) {
				Attachment attachment = new Attachment();
				String voicePath = voiceRecorder.getVoiceFilePath();
				attachment.setUrl(voicePath);
				// The key is the text after the last slash, so "/a/b/v1.amr" gives "v1.amr".
				String voiceFileName = voicePath.substring(voicePath.lastIndexOf("/") + 1);
				attachment.setKey(voiceFileName);
				// Dividing by 1.0 turns the int length into a double.
				attachment.setViocelength(length / 1.0);
				attachment.setIsimage(false);
				return attachment;
			} else if (length == -1011) {
				// recorder reported no recording permission
				Toast.makeText(context, st1,Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, st2,Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
		
	}
	
	public Task<Boolean> downVoiceFromUri(final String uri,
			final String filePath) {
		return Task.callInBackground(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				File file = new File(filePath);
				// Missing parent folders are created so the download can write the file; the task
				// result is whatever downloadFile returns.
				file.getParentFile().mkdirs();
				return HttpClientUtils.downloadFile(uri, file);
			}
		});
	}

}
