/*
 * Shows the current user's invitation records, one row per entry, with the invitee's name, type,
 * description, reward amount, time and avatar. The adapter holds the caller's list, and
 * addInvitations appends to that same list for paging. Each getView reuses an InvitationViewHolder
 * kept in the row's tag and rebinds every field from the entry at that position.
 */
package com.melnorel.classes.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.MyInvitationListDataResult;
import com.melnorel.classes.util.AnimateFirstDisplayListener;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.StringUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InvitationListAdapter extends BaseAdapter {
	
	private Context context;
	private List<MyInvitationListDataResult> invitations;
	/**
	 * One listener is shared by all rows and passed with each avatar load.
	 */
	ImageLoadingListener imageListener = new AnimateFirstDisplayListener();
	/**
	 * Output format for the time column, applied to the Date parsed from each entry's created
	 * time.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public InvitationListAdapter(Context context, List<MyInvitationListDataResult> invitations) {
		this.context = context;
		this.invitations = invitations;
	}

	/**
	 * Appends the new entries in order to the list held by the adapter and does not call
	 * notifyDataSetChanged, so the caller has to trigger a redraw.
	 */
	public void addInvitations(List<MyInvitationListDataResult> invitations) {
		for (int i = 0; i < invitations.size(); i++) {
			this.invitations.add(invitations.get(i));
		}
	}
	
	@Override
	public int getCount() {
		return invitations.size();
	}

	@Override
	public Object getItem(int position) {
		return invitations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvitationViewHolder viewHolder = null;
		// This local reuses the field's name, so below this line "invitations" means the single
		// entry and the list is reached only through this.invitations.
		MyInvitationListDataResult invitations = (MyInvitationListDataResult) this.invitations.get(position);
		if (convertView == null) {
			viewHolder = new InvitationViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.inflater_invitation, null);
			viewHolder.usernameView = (TextView) convertView.findViewById(R.id.tv_userName);
			viewHolder.amountView = (TextView) convertView.findViewById(R.id.tv_reward);
			viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.tv_amount);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.avatarView  = (ImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_usertype);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (InvitationViewHolder) convertView.getTag();
		}
		
		
		try {
			// The created time must match "yyyy-MM-dd HH:mm". On a ParseException the stack trace
			// is printed and the time view's text is left unchanged.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(invitations.getCreatedtime());
			viewHolder.timeView.setText(dateFormat.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		viewHolder.usernameView.setText(invitations.getUsername());
		viewHolder.descriptionView.setText(invitations.getDescription());
		// The user type is wrapped in brackets, and the amount below gets a leading plus sign, for
		// example 50 becomes "+50".
		viewHolder.typeView.setText("(" + invitations.getUsertype() + ")");
		viewHolder.amountView.setText("+" + invitations.getAmount());
		// The default icon is set first so a recycled row never keeps another user's picture; the
		// loader then replaces it only when an avatar URL is present.
		viewHolder.avatarView.setImageResource(R.drawable.default_ic);
		
		// 设置图片
		if (StringUtils.isNotEmpty(invitations.getAvatar())) {
			ImageLoaderHelper.getInstance().getImageLoader().displayImage(invitations.getAvatar(), viewHolder.avatarView, ImageLoaderHelper.getIconOptions(), imageListener);
		}
		return convertView;
	}

}
