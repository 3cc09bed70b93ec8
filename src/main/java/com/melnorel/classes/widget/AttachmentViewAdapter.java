package com.melnorel.classes.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.Attachment;
import com.melnorel.classes.util.ImageLoaderHelper;

import java.util.List;

/**
 * Cells of AttachmentView: the attachments, then (when not browsing) the "add" cell while there is room
 * and the cell that switches delete mode on and off.
 */
public class AttachmentViewAdapter extends BaseAdapter {

	final AttachmentView attachmentView;

	AttachmentViewAdapter(AttachmentView attachmentView) {
		this.attachmentView = attachmentView;
	}

	@Override
	public int getCount() {
		int size = attachmentView.attachmentList.size();
		if (attachmentView.Mode == AttachmentView.MODE_BROWSE) {
			return size;
		}
		if (size == 0) {
			return 1;
		}
		return size < attachmentView.maxSize ? size + 2 : size + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < attachmentView.attachmentList.size() ? attachmentView.attachmentList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttachmentViewAdapterViewHolder holder;
		if (convertView == null) {
			convertView = attachmentView.inflater.inflate(R.layout.item_attachment, parent, false);
			holder = new AttachmentViewAdapterViewHolder(this);
			holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.vSquare = convertView.findViewById(R.id.v_square);
			holder.ivDel = (ImageView) convertView.findViewById(R.id.iv_del);
			holder.vVoice = convertView.findViewById(R.id.v_voice);
			holder.ivVoice = (ImageView) convertView.findViewById(R.id.iv_voice);
			holder.tvVoice = (TextView) convertView.findViewById(R.id.tv_voice);
			convertView.setTag(holder);
		} else {
			holder = (AttachmentViewAdapterViewHolder) convertView.getTag();
		}

		List<Attachment> list = attachmentView.attachmentList;
		holder.ivDel.setVisibility(View.GONE);
		holder.vVoice.setVisibility(View.GONE);
		holder.ivImg.setVisibility(View.VISIBLE);
		convertView.clearAnimation();
		if (position < list.size()) {
			Attachment attachment = list.get(position);
			if (attachment.isIsimage()) {
				ImageLoaderHelper.getInstance().getImageLoader().displayImage(attachment.getThumbnailUrl(),
						holder.ivImg, ImageLoaderHelper.getBasicOptions());
				convertView.setOnClickListener(new AttachmentViewAttachmentViewAdapterClosure3(this, position));
			} else {
				holder.ivImg.setVisibility(View.GONE);
				holder.vVoice.setVisibility(View.VISIBLE);
				holder.tvVoice.setText(Math.round(attachment.getViocelength()) + attachmentView.doublePoint);
				boolean playing = attachmentView.voiceUtils.isPlaying()
						&& attachment.getKey().equals(attachmentView.voiceUtils.playingPath);
				holder.ivVoice.setImageResource(playing ? R.drawable.chatto_voice_playing_f1 : R.drawable.chatto_voice_playing);
				convertView.setOnClickListener(new AttachmentViewAttachmentViewAdapterClosure2(this, position));
			}
			if (attachmentView.Mode == AttachmentView.MODE_DELETE) {
				holder.ivDel.setVisibility(View.VISIBLE);
				holder.ivDel.setOnClickListener(new AttachmentViewAttachmentViewAdapterClosure(this, position));
				convertView.startAnimation(attachmentView.shake);
			}
		} else {
			boolean modeCell = position == getCount() - 1 && !list.isEmpty();
			holder.ivImg.setImageResource(modeCell ? R.drawable.img_attachment_del : R.drawable.img_attachment_add);
			convertView.setOnClickListener(new AttachmentViewAttachmentViewAdapterClosure3(this, position));
		}
		return convertView;
	}
}
