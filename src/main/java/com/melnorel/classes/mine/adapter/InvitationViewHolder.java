/*
 * Holds the six child views of an invitation row; InvitationListAdapter.getView fills them once on
 * inflation and keeps the holder as the row's tag.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class InvitationViewHolder {


	public ImageView avatarView;
	public TextView usernameView;
	public TextView amountView;
	public TextView descriptionView;
	public TextView timeView;
	public TextView typeView;

	public InvitationViewHolder(InvitationListAdapter invitationListAdapter) {
		adapter = invitationListAdapter;
	}

	final InvitationListAdapter adapter;

}
