/*
 * Shows a case with its title, liked label, content, status image, attachments, unit price, lesson
 * hours and total price. The layout is either read-only or an editable form, depending on the
 * "status" argument read in onAttach. Browse mode fills the views from the host
 * CheckCaseBaseActivity's mCase. Publish mode shows input fields and recomputes the total as the
 * user types. The host can call refresh to run the same fill again, and pause and destroy are
 * passed on to the attachment view.
 */
package com.melnorel.classes.mine.fragment.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.util.DisplayUtil;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.mine.activity.teacher.CheckCaseBaseActivity;
import com.melnorel.classes.mine.activity.teacher.CheckCaseBaseActivity.Case;
import com.melnorel.classes.widget.AttachmentView;

import java.text.DecimalFormat;

public class CheckTheCaseFragment extends android.support.v4.app.Fragment implements TextWatcher {

	/**
	 * Any status value other than these two leaves initData with only the common hiding step done.
	 */
	public final static int STATUS_BROWSER = 0;
	public final static int STATUS_PUBLISH = 1;

	TextView tvTitle;
	TextView tvLiked;
	TextView tvContent;
	ImageView ivStatus;
	public EditText etContent;

	View vEditText;
	public EditText etUnitPrice;
	public EditText etHourNum;

	TextView tvUnitPrice;
	TextView tvHourNum;
	TextView tvTotalPrice;

	public AttachmentView avCase;

	CheckCaseBaseActivity activity;

	public int status = 0;

	/**
	 * Formats totals with two decimals, so 120 × 1.5 = 180 is shown as "180.00".
	 */
	DecimalFormat format = new DecimalFormat("0.00");

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a CheckCaseBaseActivity, or this cast throws. initData later reads
		// mCase from it.
		this.activity = (CheckCaseBaseActivity) activity;

		Bundle arguments = (Bundle) getArguments();
		// status is read here so it is set before onCreateView calls initData. A missing "status"
		// key gives 0, which is browse mode.
		status = (int) arguments.getInt("status");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_check_the_case, null);

		initView(view);

		initData();

		return view;
	}

	/**
	 * This reuses the views found in onCreateView, so it must only be called after that.
	 */
	public void refresh() {
		initData();
	}

	private void initData() {
		DisplayUtil.init(getActivity());

		// The optional parts are hidden first so a refresh never keeps them visible from an
		// earlier model. Browse mode then shows only the parts the current model has.
		tvLiked.setVisibility(View.INVISIBLE);
		tvContent.setVisibility(View.GONE);
		ivStatus.setVisibility(View.GONE);

		if (status == STATUS_BROWSER) {
			tvTitle.setText(getString(R.string.check_case_title_check));
			etContent.setVisibility(View.GONE);
			avCase.setMode(0);

			vEditText.setVisibility(View.INVISIBLE);

			Case model = activity.mCase;
			if (model != null) {
				if (model.islike == 1) {
					tvLiked.setVisibility(View.VISIBLE);
				}

				if (StringUtils.isNotEmpty(model.content)) {
					tvContent.setVisibility(View.VISIBLE);
					tvContent.setText(model.content);
				}

				// The status image is shown only when statusts equals 2.
				if (model.statusts == 2) {
					ivStatus.setVisibility(View.VISIBLE);
				}

				if (model.attachmentsts != null && model.attachmentsts.size() != 0) {
					avCase.setAttachmentList(model.attachmentsts);
				} else {
					avCase.setVisibility(View.GONE);
				}

				tvUnitPrice.setText(model.price + "元/小时");
				tvHourNum.setText(model.lessonhour + "课时");
				// The total is price times lesson hours. For example, 80 元/小时 for 3 课时 is shown as
				// "￥240.00".
				tvTotalPrice.setText("￥" + format.format(model.price * model.lessonhour));
			}

		} else if (status == STATUS_PUBLISH) {
			tvTitle.setText("我建议的辅导方案");
			etContent.setVisibility(View.VISIBLE);
			avCase.setMode(1);

			vEditText.setVisibility(View.VISIBLE);

			// Both fields share this watcher, so editing either one recomputes the total.
			etUnitPrice.addTextChangedListener(this);
			etHourNum.addTextChangedListener(this);
		}
	}

	private void initView(View view) {
		tvTitle = (TextView) view.findViewById(R.id.textView1);
		tvLiked = (TextView) view.findViewById(R.id.textView2);
		ivStatus = (ImageView) view.findViewById(R.id.iv_close_stutus);
		tvContent = (TextView) view.findViewById(R.id.textView3);
		etContent = (EditText) view.findViewById(R.id.et_content);
		avCase = (AttachmentView) view.findViewById(R.id.vv_case);

		vEditText = view.findViewById(R.id.view1);
		etUnitPrice = (EditText) view.findViewById(R.id.et_unit_price);
		etHourNum = (EditText) view.findViewById(R.id.et_hour_number);
		tvUnitPrice = (TextView) view.findViewById(R.id.tv_unit_price);
		tvHourNum = (TextView) view.findViewById(R.id.textView4);
		tvTotalPrice = (TextView) view.findViewById(R.id.tvTotalPrice);

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Both fields are read whatever field changed. For example, "50" and "2" give "￥100.00", while
	 * "50" with an empty hours field leaves the last total on screen.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String price = etUnitPrice.getText().toString();
		String number = etHourNum.getText().toString().trim();

		if (StringUtils.isNotEmpty(price) && StringUtils.isNotEmpty(number)) {
			try {
				tvTotalPrice.setText("￥" + format.format(Double.valueOf(price) * Double.valueOf(number)));
			} catch (NumberFormatException e) {
				// input such as a lone "." is not a number yet
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onDestroy() {
		// The attachment view is torn down before the fragment's own teardown.
		avCase.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		avCase.onPause();
		super.onPause();
	}
}
