package com.melnorel.classes.desktop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity;
import com.melnorel.classes.entity.MyNeedssData;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.BadgeView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyNeedsAdapter extends BaseAdapter {
	
	Context context;
	private List<MyNeedssData> needs;
	private int viewMode;
	DecimalFormat priceFormat = new DecimalFormat("0");//单价格式
	DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public MyNeedsAdapter(Context context, List<MyNeedssData> needs, int viewMode) {
		this.context = context;
		this.needs = needs;
		this.viewMode = viewMode;
		if (this.needs.size() == 0) {
			((CounselingNeedsActivity) context).checkBadge();
		}
	}

	@Override
	public int getCount() {
		return needs.size();
	}
	
	public void setNeeds(List<MyNeedssData> needs) {
		this.needs = needs;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return needs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final MyNeedssData need = needs.get(position);
		CounselingNeedsViewHolder holder;
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_counseling_needs, null);
			holder = new CounselingNeedsViewHolder(this);
			holder.subject = (TextView) view.findViewById(R.id.needs_subject);
			holder.price = (TextView) view.findViewById(R.id.needs_price);
			holder.requirements = (TextView) view.findViewById(R.id.needs_requirements);
			holder.status = (TextView) view.findViewById(R.id.needs_status);
			holder.postTime = (TextView) view.findViewById(R.id.needs_post_time);
			holder.selectedNum = (TextView) view.findViewById(R.id.selected_num);
			holder.validDate = (TextView) view.findViewById(R.id.need_time);
			holder.selectDetail = (LinearLayout) view.findViewById(R.id.select_detail);
			holder.needLabel = (LinearLayout) view.findViewById(R.id.need_label);
			view.setTag(holder);
		} else {
			holder = (CounselingNeedsViewHolder) view.getTag();
		}
		holder.needLabel.setVisibility(View.VISIBLE);
		holder.subject.setText("科目: " + need.getCoursename());
		String priceStr = " "+priceFormat.format(need.getPricemin())+"~"+priceFormat.format(need.getPricemax())+"元/小时";
		holder.price.setText(priceStr);
		String requirements = "";
		// 需求描述
		if(need.getIdentitytype().equals("-1") && need.getGender()==-1 && need.getTeachingtype().equals("-1")){
			requirements = "无";
		} else {
			if (!need.getIdentitytype().equals("-1")) {
				requirements = need.getIdentitytypetext() + " ";
			}
			if (need.getGender() != -1) {
				requirements = requirements + need.getGendertext() + " ";
			}
			if (!need.getTeachingtype().equals("-1")) {
				requirements = requirements + need.getTeachingtypetext() + " ";
			}
		}
		holder.requirements.setText(requirements);
		// 需求状态
		if (need.getStatus() == 1) {
			holder.status.setText(need.getStatustext());
			holder.status.setTextColor(context.getResources().getColor(R.color.bc_text_yellow));
			// 小红点
			showBadge(holder.status, need.getId());
		} else if (need.getStatus() == 2) {
			holder.status.setText(need.getStatustext());
			holder.status.setTextColor(context.getResources().getColor(R.color.bc_text_green));
		} else if (need.getStatus() == 3) {
			holder.status.setText(need.getStatustext());
			holder.status.setTextColor(context.getResources().getColor(R.color.bc_text_gray));
		}
		
		// 接受方案数
		holder.selectedNum.setText(need.getTeachingsolutionnum()+"人参与");
		if (need.getStatus() == 1) {
			Date now = null;
			try {
				now = dateTimeFormat.parse(DateUtils.formatDateTime(new Date()));
			} catch (ParseException e) {
				e.printStackTrace();
			} // 当天
			Date publishDate = null;
			try {
				publishDate = dateTimeFormat.parse(need.getCreatedtime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// 发布时间
			try {
				Date createTime = dateTimeFormat.parse(need.getCreatedtime());
				holder.postTime.setText(DateUtils.formatRelativeTime(createTime.getTime()));
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
			// 需求还有几天到期
			long maxDays = (now.getTime() - publishDate.getTime()) / 86400000L;
			if (maxDays < need.getIndate()) {
				holder.validDate.setText((need.getIndate() - maxDays) + "天到期");
			} else {
				holder.validDate.setText("已到期");
			}
		} else {
			holder.validDate.setText("已过期");
			
			String updatetime = need.getUpdatedtime();
			Date updatetime2 = null;
			try {
				updatetime2 = dateTimeFormat.parse(updatetime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.postTime.setText(dateFormat.format((long)updatetime2.getTime()).toString());
		}
		// 查看
		holder.selectDetail.setOnClickListener(new MyNeedsClickListener(this, need));
		
		return view;
	}
	

	/**
	 * 红点
	 */
	private Map<Long, BadgeView> badgeViews = new HashMap<Long, BadgeView>();
	private String getBadgeIds() {
		return BadgeDatabase.getInstance().getExtend(10009);
	};
	private void showBadge(View view, Long badgeId) {
		if (UserSession.isTeacher()) return;
		String badgeIds = getBadgeIds();
		if (StringUtils.isNotEmpty(badgeIds) && badgeIds.contains(String.valueOf(badgeId))) {
			BadgeView badgeView = badgeViews.get(badgeId);
			if (badgeView != null) {
				badgeView.show();
			} else {
				badgeView = new BadgeView(context, view);
				badgeView.setBadgeMargin(0, badgeView.getBadgeMarginH());
				badgeView.show();
				badgeViews.put(badgeId, badgeView);
			}
		}
	}

	void removeBadge(Long id) {
		if (!UserSession.isTeacher()) {
			String badgeIds = BadgeDatabase.getInstance().getExtend(10009);
			if (StringUtils.isNotEmpty(badgeIds) && badgeIds.contains(String.valueOf(id))) {
				badgeIds = badgeIds.replaceAll("(?<![^,])" + String.valueOf(id) + "(?![^,])", "");
				BadgeView badgeView = badgeViews.get(id);
				if (badgeView != null) {
					badgeView.hide();
				}
				if (StringUtils.isNotEmpty(badgeIds.replace(",", ""))) {
					BadgeDatabase.getInstance().setExtend(10009, badgeIds);
				} else {
					BadgeDatabase.getInstance().removeBadge(10009);
				}
			}
		}

		((CounselingNeedsActivity) context).checkBadge();
	}

}
