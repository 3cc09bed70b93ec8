package com.melnorel.classes.widget;

import android.os.AsyncTask;

import com.melnorel.classes.entity.Attachment;

/**
 * Follows the playback of a voice attachment: marks it as the one playing and refreshes the cells
 * when it starts and when it ends.
 */
class VoiceTask extends AsyncTask<Void, Void, Void> {

	private final AttachmentView attachmentView;
	private final Attachment attachment;
	private final AttachmentViewAdapter adapter;

	VoiceTask(AttachmentView attachmentView, Attachment attachment, AttachmentViewAdapter adapter) {
		this.attachmentView = attachmentView;
		this.attachment = attachment;
		this.adapter = adapter;
	}

	@Override
	protected void onPreExecute() {
		if (attachmentView.voiceUtils.isPlaying()) {
			attachmentView.voiceUtils.playingPath = attachment.getKey();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected Void doInBackground(Void... params) {
		while (attachmentView.voiceUtils.isPlaying()
				&& attachment.getKey().equals(attachmentView.voiceUtils.playingPath)) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				break;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		adapter.notifyDataSetChanged();
	}
}
