/*
 * Shows the request behind a case: the poster's avatar and name, course, price range, status,
 * conditions, description, attachments, creation time, participant count and time left. All data
 * comes from the host CheckCaseBaseActivity's mCase. initData fills the views when they are
 * created and again whenever refresh is called. If mCase is null, the views are left untouched.
 */
package com.melnorel.classes.mine.fragment.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.DateUtils;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.mine.activity.teacher.CheckCaseBaseActivity;
import com.melnorel.classes.mine.activity.teacher.CheckCaseBaseActivity.Case;
import com.melnorel.classes.widget.AttachmentView;

import java.util.Date;

public class CheckTheNeedFragment extends Fragment {

	CheckCaseBaseActivity activity;

	ImageView ivAvatar;
	TextView tvParentName;
	TextView tvCourseName;
	TextView tvPrice;
	TextView tvStatus;
	TextView tvCondition;
	TextView tvSpecificRequirements;

	AttachmentView attachmentView;

	TextView tvCreateDate;
	TextView tvJoinPeopleNumb;
	TextView tvTimeEnd;

	View vDivider;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a CheckCaseBaseActivity, or this cast throws.
		this.activity = (CheckCaseBaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_check_the_need, null);

		initView(view);
		initData();

		return view;
	}

	public void refresh() {
		initData();
	}

	private void initData() {
		Case model = activity.mCase;
		if (model != null) {

			ImageLoaderHelper.getInstance().getImageLoader().displayImage(model.avatar, ivAvatar, ImageLoaderHelper.getDisplayOptions());

			// Text fields fall back to "" so a refresh never leaves a previous model's text in
			// place.
			if (StringUtils.isNotEmpty(model.nickname)) {
				tvParentName.setText(model.nickname);
			} else {
				tvParentName.setText("");
			}

			if (StringUtils.isNotEmpty(model.coursename)) {
				tvCourseName.setText(model.coursename);
			} else {
				tvCourseName.setText("");
			}

			// Both bounds are cast to int, which drops any fraction. For example, 50.9 and 100
			// show as "50~100/小时".
			tvPrice.setText((int) model.pricemin + "~" + (int) model.pricemax + "/小时");

			if (StringUtils.isNotEmpty(model.statustext)) {
				tvStatus.setText(model.statustext);
			} else {
				tvStatus.setText("");
			}

			// Up to three condition texts are joined with commas, skipping empty ones and "不限".
			// For example, "A", "不限", "B" gives "A,B". If all are skipped, tvCondition is not
			// written at all.
			StringBuilder sb = new StringBuilder();
			if (StringUtils.isNotEmpty(model.identitytypetext) && !model.identitytypetext.equals("不限")) {
				sb.append(model.identitytypetext);
			}

			if (StringUtils.isNotEmpty(model.gendertext) && !model.gendertext.equals("不限")) {
				if (!TextUtils.isEmpty(sb)) {
					sb.append(",");
				}
				sb.append(model.gendertext);
			}

			if (StringUtils.isNotEmpty(model.teachingtypetext) && !model.teachingtypetext.equals("不限")) {
				if (!TextUtils.isEmpty(sb)) {
					sb.append(",");
				}
				sb.append(model.teachingtypetext);
			}

			if (!TextUtils.isEmpty(sb)) {
				tvCondition.setText(sb.toString());
			}

			tvSpecificRequirements.setText(model.description);

			// When there are attachments, they are shown in mode 0. When there are none, both the
			// attachment view and its divider are hidden.
			if (model.attachmentstd != null && model.attachmentstd.size() != 0) {
				attachmentView.setAttachmentList(model.attachmentstd);
				attachmentView.setMode(0);
			} else {
				vDivider.setVisibility(View.GONE);
				attachmentView.setVisibility(View.GONE);
			}

			if (StringUtils.isNotEmpty(model.createdtime)) {
				// The creation time is parsed and turned into Unix seconds. Multiplying by 1000L
				// gives milliseconds as a long for formatRelativeTime.
				tvCreateDate.setText(DateUtils.formatRelativeTime(DateUtils.toUnixSeconds(DateUtils.parseDateTime(model.createdtime)) * 1000L));
			} else {
				tvCreateDate.setText("");
			}

			tvJoinPeopleNumb.setText(model.teachingsolutionnum + "人参与");

			try {
				// The expiry date is createdtime plus indate days. A positive count of days from
				// now until then, such as 20, shows "20天到期". Zero or less shows "已过期".
				Date end = DateUtils.addDays(DateUtils.parseDateTime(model.createdtime), model.indate);
				long dateDiff = DateUtils.daysBetween(DateUtils.now(), end);

				if (dateDiff > 0) {
					tvTimeEnd.setText(dateDiff + "天到期");
				} else {
					tvTimeEnd.setText("已过期");
				}

			} catch (Exception e) {
				tvTimeEnd.setText(model.indate + "天到期");
				e.printStackTrace();
			}
		}
	}

	private void initView(View view) {
		ivAvatar = (ImageView) view.findViewById(R.id.iv_avator);
		tvParentName = (TextView) view.findViewById(R.id.tv_parent_name);
		tvCourseName = (TextView) view.findViewById(R.id.tv_course_name);
		tvPrice = (TextView) view.findViewById(R.id.tv_price);
		tvStatus = (TextView) view.findViewById(R.id.tv_status);
		tvCondition = (TextView) view.findViewById(R.id.tv_condition);
		tvSpecificRequirements = (TextView) view.findViewById(R.id.tv_specific_requirements);
		attachmentView = (AttachmentView) view.findViewById(R.id.attachment_view);
		tvCreateDate = (TextView) view.findViewById(R.id.tv_create_date);
		tvJoinPeopleNumb = (TextView) view.findViewById(R.id.tv_join_people_numb);
		tvTimeEnd = (TextView) view.findViewById(R.id.tv_time_end);

		vDivider = view.findViewById(R.id.view2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The attachment view is told of destruction after the fragment's own onDestroy has run.
		attachmentView.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		attachmentView.onPause();
	}
}
