/*
 * Binds MyNeedssData items to list rows showing subject, price range, chosen filters, a colored
 * status, participant count, a time column and an expiry column. For status-1 rows, non-teacher
 * users see a BadgeView when the row's id appears in the comma-separated id string that
 * BadgeDatabaseHelper stores under key 10009. Tapping a row opens DemandDetailActivity for result,
 * then removes that id from the stored string and asks the activity to recheck its badge. The
 * context must be a CounselingNeedsActivity, because the click handler and delBadge cast it.
 */
package com.melnorel.classes.desktop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.common.UserUtils;
import com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity;
import com.melnorel.classes.entity.MyNeedssData;
import com.melnorel.classes.mine.activity.teacher.DemandDetailActivity;
import com.melnorel.classes.mine.database.BadgeDatabaseHelper;
import com.melnorel.classes.widget.BadgeView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTeacherNeedsAdapter extends BaseAdapter {

	/**
	 * Pattern "0" prints prices with no decimals, so 80.0 shows as "80".
	 */
	DecimalFormat df = new DecimalFormat("0");
	/**
	 * df2 parses the item timestamps and the reformatted current time; df3 formats only the date
	 * part for display.
	 */
	DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");

	private List<MyNeedssData> lsData;
	private Context mContext;

	/**
	 * One BadgeView per need id, so a recycled row shows the cached badge again instead of
	 * creating a new one.
	 */
	private Map<Long, BadgeView> badgeMap = new HashMap<Long, BadgeView>();

	public MyTeacherNeedsAdapter(Context context, List<MyNeedssData> lsData, int type) {
		mContext = context;
		this.lsData = lsData;
		this.type = type;
	}

	@Override
	public int getCount() {
		return lsData.size();
	}

	/**
	 * Replaces the list reference with the caller's list and redraws.
	 */
	public void UpDate(List<MyNeedssData> lsData) {
		this.lsData = lsData;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return lsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int type;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyNeedssData info = lsData.get(position);
		ViewHolder item;
		if (convertView == null) {
			item = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_needs_list, null);

			item.tv_needs_name = (TextView) convertView.findViewById(R.id.tv_needs_name);
			item.tv_needs_price = (TextView) convertView.findViewById(R.id.tv_needs_price);
			item.tv_needs_choose = (TextView) convertView.findViewById(R.id.tv_needs_choose);
			item.tv_needs_status = (TextView) convertView.findViewById(R.id.tv_needs_status);
			item.tv_do_time = (TextView) convertView.findViewById(R.id.tv_do_time);
			item.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			item.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			item.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
			item.ll_needs_choose = (LinearLayout) convertView.findViewById(R.id.ll_needs_choose);

			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}
		// Forced visible on every bind because rows are reused.
		item.ll_needs_choose.setVisibility(View.VISIBLE);

		item.tv_needs_name.setText("科目: " + info.getCoursename());
		item.tv_needs_price.setText(" " + df.format((info.getPricemin())) + "~" + df.format((info.getPricemax()))
				+ "元/小时");

		String re = "";
		// "-1" (and -1 for gender) marks a filter as unset. If all three are unset the text is
		// "无"; otherwise each set filter's text is appended with a trailing space, e.g. gender
		// alone gives "<gendertext> ".
		if (info.getIdentitytype().equals("-1") && info.getGender() == -1 && info.getTeachingtype().equals("-1")) {
			re = "无";
		} else {
			if (!info.getIdentitytype().equals("-1")) {
				re = re + info.getIdentitytypetext() + " ";
			}
			if (info.getGender() != -1) {
				re = re + info.getGendertext() + " ";
			}
			if (!info.getTeachingtype().equals("-1")) {
				re = re + info.getTeachingtypetext() + " ";
			}
		}

		item.tv_needs_choose.setText(re);
		// Only status 1 gets the red color and a badge; statuses 2 and 3 get only their own color.
		if (info.getStatus() == 1) {
			item.tv_needs_status.setText(info.getStatustext());
			item.tv_needs_status.setTextColor(mContext.getResources().getColor(R.color.red_l2));
			showBadge(item.tv_needs_status, info.getId());
		} else if (info.getStatus() == 2) {
			item.tv_needs_status.setText(info.getStatustext());
			item.tv_needs_status.setTextColor(mContext.getResources().getColor(R.color.needs_done));
		} else if (info.getStatus() == 3) {
			item.tv_needs_status.setText(info.getStatustext());
			item.tv_needs_status.setTextColor(mContext.getResources().getColor(R.color.gray_l5));
		}
		item.tv_number.setText(info.getTeachingsolutionnum() + "人参与");
		// Open needs (status 1) show time relative to creation; all others show the update date as
		// yyyy-MM-dd.
		if (info.getStatus() == 1) {
			Date d2 = null;

			try {
				d2 = df2.parse(info.getCreatedtime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			item.tv_do_time.setText(DateUtils.formatRelativeTime(d2.getTime()));
		} else {
			String updatedTime = info.getUpdatedtime();
			Date date = null;
			try {
				date = df2.parse(updatedTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			item.tv_do_time.setText(df3.format(date.getTime()).toString());
		}
		if (info.getStatus() == 1) {
			Date d1 = null, d2 = null;

			try {
				// The current time is formatted by DateUtils.formatDateTime and parsed back with
				// df2, so both instants share the same format's precision.
				d1 = df2.parse(DateUtils.formatDateTime(new Date()));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			try {
				d2 = df2.parse(info.getCreatedtime());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Whole elapsed days by integer division of milliseconds. Example: indate 7 and
			// created 2.5 days ago gives days = 2 and "5天到期"; once days reaches 7 the row shows
			// "已到期".
			long days = (d1.getTime() - d2.getTime()) / (60 * 60 * 24 * 1000);

			if (days < info.getIndate()) {
				item.tv_time.setText((info.getIndate() - days) + "天到期");
			} else {
				item.tv_time.setText("已到期");
			}
		} else {
			item.tv_time.setText("已过期");
		}
		// A new listener is set on each bind and captures this row's info, so a recycled view
		// opens the item it currently shows.
		item.ll_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mContext, DemandDetailActivity.class);
				intent.putExtra("id", info.getId() + "");
				((CounselingNeedsActivity) mContext).startActivityForResult(intent, 131);
				// Clears the badge only after the detail screen has been started.
				delBadge(info.getId());
			}
		});
		return convertView;
	}

	/**
	 * Reads the same key-10009 entry that delBadge rewrites or deletes.
	 */
	private String getExtends() {
		return BadgeDatabaseHelper.getInstance().getExtend(10009);
	}

	/**
	 * 显示tip
	 */
	private void showBadge(View vBadge, Long id) {

		// Teachers never get badges; for other users the stored id string is checked with a plain
		// contains test before a badge is shown or created.
		if (!UserUtils.isTeacher()) {
			String idStr = getExtends();
			if (StringUtils.isNotBlank(idStr) && idStr.contains(String.valueOf(id))) {
				BadgeView badge = badgeMap.get(id);
				if (badge != null) {
					badge.show();
				} else {
					badge = new BadgeView(mContext, vBadge);
					badge.setBadgeMargin(0, badge.getBadgeMarginH());
					badge.show();
					badgeMap.put(id, badge);
				}
			}
		}
	}

	private void delBadge(Long id) {

		if (!UserUtils.isTeacher()) {
			String needIds = BadgeDatabaseHelper.getInstance().getExtend(10009);
			if (StringUtils.isNotBlank(needIds) && needIds.contains(String.valueOf(id))) {
				// The lookarounds match the id only as a whole comma-delimited item. Example:
				// "3,12,45" with id 12 becomes "3,,45", and "112" would be left alone.
				String moveStr = needIds.replaceAll("(?<![^,])" + String.valueOf(id) + "(?![^,])", "");
				BadgeView badge = badgeMap.get(id);
				if (badge != null) {
					badge.hide();
				}
				// Strips commas only to test whether any id is left: "12" becomes "" and the entry
				// is deleted, while "3,12" leaves "3,", which is saved with its stray comma.
				String moveString = moveStr.replace(",", "");
				if (StringUtils.isNotBlank(moveString)) {
					BadgeDatabaseHelper.getInstance().updateExtend(10009, moveStr);
				} else {
					BadgeDatabaseHelper.getInstance().delBadge(10009);
				}
			}
		}
		((CounselingNeedsActivity) mContext).checkBadge();
	}

	public final class ViewHolder {
		public TextView tv_needs_name;
		public TextView tv_needs_price;
		public TextView tv_do_time;
		public TextView tv_number;
		public TextView tv_time;
		public TextView tv_needs_choose;
		public TextView tv_needs_status;// 词条状态
		public LinearLayout ll_item;
		public LinearLayout ll_needs_choose;
	}
}
