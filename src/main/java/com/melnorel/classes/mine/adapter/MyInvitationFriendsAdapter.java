/*
 * Binds a list of invitation rewards, one row per invited user. Each row shows name, user type in
 * brackets, description, amount with a leading "+", created time and avatar. Rows are recycled
 * through a tag-held ViewHolder. Add appends pages of results to the shared list, and the caller
 * must refresh the view afterwards.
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
import com.melnorel.classes.util.AnimateFirstDisplayListener;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.entity.MyInvitationListDataResult;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 邀请好友列表
 */
public class MyInvitationFriendsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, so Add and any outside change both modify the caller's list.
	 */
	private List<MyInvitationListDataResult> tradeDetailDatas;
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Output pattern for the created time; parsing uses the same pattern.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public MyInvitationFriendsAdapter(Context mContext,List<MyInvitationListDataResult> tradeDetailDatas) {
		this.mContext = mContext;
		this.tradeDetailDatas = tradeDetailDatas;
	}

	/**
	 * Appends in order and does not call notifyDataSetChanged, so the caller must, or the list
	 * view keeps the old count.
	 */
	public void Add(List<MyInvitationListDataResult> items) {
		for (int i = 0; i < items.size(); i++) {
			this.tradeDetailDatas.add(items.get(i));
		}
	}
	@Override
	public int getCount() {
		return tradeDetailDatas.size();
	}
	@Override
	public Object getItem(int position) {
		return tradeDetailDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder item;
        final MyInvitationListDataResult info = tradeDetailDatas.get(position);

        if (convertView == null) {
        	item = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_invitation_friends_list, null);

            item.tv_name = (TextView) convertView.findViewById( R.id.tv_name);
            item.tv_price = (TextView) convertView.findViewById( R.id.tv_price);
            item.tv_way = (TextView) convertView.findViewById( R.id.tv_way);
            item.tv_time = (TextView) convertView.findViewById( R.id.tv_time);
            item.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            item.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(item);
        }else {
            item = (ViewHolder) convertView.getTag();
        }
        
		try {
			// Parse and reformat with the same minute-precision pattern: trailing text such as
			// seconds is ignored by parse. On failure the stack trace is printed and tv_time keeps
			// its previous text.
			item.tv_time.setText(format.format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(info.getCreatedtime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
        item.tv_name.setText(info.getUsername());
        item.tv_way.setText(info.getDescription());
		item.tv_type.setText("("+info.getUsertype()+")");
		item.tv_price.setText("+"+info.getAmount());

		// Resetting to the default first keeps a recycled row from showing the previous user's
		// avatar while loading or when the avatar is blank.
		item.iv_avatar.setImageResource(R.drawable.default_avatar);
		// Only a non-blank avatar URL is loaded, with the icon options and the first-display
		// listener.
		if(StringUtils.isNotBlank(info.getAvatar())){
			ImageLoaderHelper.getInstance().getImageLoader()
					.displayImage(info.getAvatar(), item.iv_avatar, ImageLoaderHelper.getIconOptions(), animateFirstListener);
		}
        return convertView;
    }
	
	
	public final class ViewHolder{
		public TextView tv_name,tv_price,tv_way,tv_time;
		public ImageView iv_avatar;
		public TextView tv_type;
    }
}
