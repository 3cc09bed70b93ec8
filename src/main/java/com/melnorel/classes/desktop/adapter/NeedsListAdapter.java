/*
 * Binds each need record to a list row showing the poster's name, course, price range, teacher
 * requirements, distance, relative post time, participant count, days until expiry and an avatar.
 * Each inflated row keeps a NeedsViewHolder in its tag, so views are looked up once and recycled
 * rows are only rebound. setNeeds swaps the whole list and redraws it.
 */
package com.melnorel.classes.desktop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.MyNeedssData;
import com.melnorel.classes.util.AnimateFirstDisplayListener;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.DistanceFormatter;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.NumberUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NeedsListAdapter extends BaseAdapter{
	List<MyNeedssData> needs = new ArrayList<MyNeedssData>();
	Context context;
	/**
	 * One listener is shared by every row's avatar load.
	 */
	com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new AnimateFirstDisplayListener();
	/**
	 * Only the value 131 changes behaviour: it hides the status view in every row.
	 */
	int pageType = 124;
	/**
	 * 1 selects the v2 row layout; any other value selects the standard layout.
	 */
	int layoutStyle = 0;
	
	/**
	 * The list is kept by reference, not copied, so outside changes show only after the adapter is
	 * notified.
	 */
	public NeedsListAdapter(Context context, List<MyNeedssData> needs, int pageType){
		this.context = context;
		this.needs = needs;
		this.pageType = pageType;
	}
	
	public NeedsListAdapter(Context context, List<MyNeedssData> needs, int pageType, int layoutStyle){
		this.context = context;
		this.needs = needs;
		this.pageType = pageType;
		this.layoutStyle = layoutStyle;
	}
	
	public void setNeeds(List<MyNeedssData> needs) {
		this.needs = needs;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return needs.size();
	}

	@Override
	public Object getItem(int position) {
		return needs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no stable id, so the position itself is used.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		NeedsViewHolder viewHolder;
		View view = convertView;
		// The layout is inflated without a parent, and the holder is filled once here and stored
		// as the tag.
		if (view == null) {
			viewHolder = new NeedsViewHolder(this);

			if (layoutStyle == 1) {
				view = LayoutInflater.from(context).inflate(R.layout.item_offer_list_v2, null);
			} else {
				view = LayoutInflater.from(context).inflate(R.layout.item_offer_list, null);
			}
			viewHolder.studentName = (TextView) view.findViewById(R.id.need_student_name);
			viewHolder.subject = (TextView) view.findViewById(R.id.need_subject);
			viewHolder.price = (TextView) view.findViewById(R.id.need_price);
			viewHolder.qualification = (TextView) view.findViewById(R.id.need_qualification);
			viewHolder.distance = (TextView) view.findViewById(R.id.need_distance);
			viewHolder.postTime = (TextView) view.findViewById(R.id.need_time);
			viewHolder.selectNum = (TextView) view.findViewById(R.id.need_select_num);
			viewHolder.validateTime = (TextView) view.findViewById(R.id.need_validate_time);
			viewHolder.avatar = (ImageView) view.findViewById(R.id.need_avatar);
			viewHolder.status = (TextView) view.findViewById(R.id.need_status);

			view.setTag(viewHolder);
		} else {
			viewHolder = (NeedsViewHolder) view.getTag();
		}
		
		final MyNeedssData need = needs.get(position);
		viewHolder.studentName.setText(NumberUtils.emptyIfBlank(need.getUsername()));
		viewHolder.subject.setText(NumberUtils.emptyIfBlank(need.getCoursename()));
		// Both bounds are formatted to two decimals, joined by "~" and followed by the per-hour
		// yuan unit.
		viewHolder.price.setText(NumberUtils.formatTwoDecimals(need.getPricemin()) + "~" + NumberUtils.formatTwoDecimals(need.getPricemax())+"元/小时");

		// "-1" (or gender -1) means no requirement; when all three are unset the row shows "无".
		if(need.getIdentitytype().equals("-1") && need.getGender()==-1 && need.getTeachingtype().equals("-1")){
			viewHolder.qualification.setText("无");
		} else {
			// Each set requirement is appended with a full-width comma, and the trailing one is
			// cut off. For example, identity and gender set gives "A，B，", which becomes "A，B".
			String requirements = "";
			if (!need.getIdentitytype().equals("-1")) {
				requirements = need.getIdentitytypetext() + "，";
			}
			if (need.getGender() != -1) {
				requirements = requirements + need.getGendertext() + "，";
			}
			if (!need.getTeachingtype().equals("-1")) {
				requirements = requirements + need.getTeachingtypetext() + "，";
			}
			if (requirements.length() > 0) {
				requirements = requirements.substring(0, requirements.length()-1);
			}
			viewHolder.qualification.setText(requirements);
		}

		viewHolder.distance.setText(DistanceFormatter.formatDistance(need.getDistance()));
		// The creation time is turned into whole seconds and back to milliseconds for the
		// relative-time formatter, so sub-second precision is dropped.
		viewHolder.postTime.setText(DateUtils.formatRelativeTime(DateUtils.toUnixSeconds(DateUtils.parseDateTime(need.getCreatedtime())) * 1000L));
		viewHolder.selectNum.setText(need.getTeachingsolutionnum() + "人参与");
		if (pageType == 131) {
			viewHolder.status.setVisibility(View.INVISIBLE);
		}

		// Expiry is the creation time plus indate days. For example, a need created 3 days ago
		// with indate 7 expires 4 days from now and shows "4天到期" if daysBetween returns 4. A
		// result of zero or less shows indate followed by "已过期". A parse failure is only logged,
		// and the text is left as it was.
		try {
			Date current = DateUtils.now();
			Date validate = DateUtils.addDays(DateUtils.parseDateTime(need.getCreatedtime()),need.getIndate());
			long maxDays = DateUtils.daysBetween(current, validate);
			if (maxDays > 0) {
				viewHolder.validateTime.setText((maxDays) + "天到期");
			} else {
				viewHolder.validateTime.setText(need.getIndate() + "已过期");
			}

		} catch (Exception e){
			e.printStackTrace();
		}




		// A non-empty avatar URL is loaded asynchronously; otherwise the default avatar drawable
		// is set at once.
		if (StringUtils.isNotEmpty(need.getAvatar())) {
			ImageLoaderHelper.getInstance().getImageLoader().displayImage(
					need.getAvatar(),
					viewHolder.avatar,
					ImageLoaderHelper.getIconOptions(),
					imageListener);
		} else {
			viewHolder.avatar.setImageResource(R.drawable.img_avatar);
		}
		
		return view;
	}

}
