/*
 * Shows one teacher solution read-only: its content, attachments, unit price, lesson hours and
 * total price. onAttach takes the solution id from the arguments, and onCreateView builds the
 * views, loads the matching case from the local database and fills them through initData. show()
 * replaces the case later and refills the same views, so it needs onCreateView to have run first.
 * initView hides the header, like count, status icon and editable fields, and initData shows the
 * content and attachments only when present.
 */
package com.melnorel.classes.order.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.entity.TeacherNeedWithCase;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.DemandApi;
import com.melnorel.classes.widget.AttachmentView;

/**
 * 主要内容：相关的解决方案内部fragment。
 */
public class TeacherSolutionFragment extends BaseFragment
{

	TextView tvTitle;
	TextView tvLiked;
	ImageView ivStatus;
	TextView tvContent;
	EditText etContent;
	public AttachmentView avCase;	//所有的附件信息
	View vEditText;
	public EditText etUnitPrice;
	public EditText etHourNum;
	TextView tvUnitPrice;
	TextView tvHourNum;
	TextView tvTotalPrice;
	LinearLayout ll_head;
	View rootView;
	/**
	 * Set either from the database lookup in onCreateView or by show(); null leaves the views as
	 * initView left them.
	 */
	public TeacherNeedWithCase mCase;

	MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();

	String solutionId = "";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Arguments must be set before attach, and this reads the "solutionId" key from them.
		solutionId = getArguments().getString("solutionId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_teacher_solution, null);

		initView();
		// The lookup runs after initView because initData writes into those views.
		mCase = dbHelper.getTeacherNeedWithCase(solutionId);
		initData();
		return rootView;
	}

	private void initView()
	{
		tvTitle = (TextView) rootView.findViewById(R.id.tv_solution_title);
		tvLiked = (TextView) rootView.findViewById(R.id.tv_liked);
		ivStatus = (ImageView) rootView.findViewById(R.id.iv_status);
		tvContent = (TextView) rootView.findViewById(R.id.tv_content);
		etContent = (EditText) rootView.findViewById(R.id.et_content);
		avCase = (AttachmentView) rootView.findViewById(R.id.av_pic);
		vEditText = rootView.findViewById(R.id.v_edit_text);
		etUnitPrice = (EditText) rootView.findViewById(R.id.et_unit_price);
		etHourNum = (EditText) rootView.findViewById(R.id.et_hour_num);
		tvUnitPrice = (TextView) rootView.findViewById(R.id.tv_unit_price);
		tvHourNum = (TextView) rootView.findViewById(R.id.tv_hour_num);
		tvTotalPrice = (TextView) rootView.findViewById(R.id.tv_total_price);
		ll_head = (LinearLayout) rootView.findViewById(R.id.ll_head);

		ll_head.setVisibility(View.GONE);
		tvLiked.setVisibility(View.GONE);
		tvContent.setVisibility(View.GONE);
		ivStatus.setVisibility(View.GONE);

		tvTitle.setText(getString(R.string.demand_solution));
		etContent.setVisibility(View.GONE);
		avCase.setMode(0);
		// INVISIBLE keeps the space of the edit area, whereas GONE elsewhere removes it from the
		// layout.
		vEditText.setVisibility(View.INVISIBLE);
	}

	public void show(TeacherNeedWithCase c) {
		this.mCase = c;
		// Keeps solutionId in step with the new case, since initData may send it to
		// queryDemandDetail.
		solutionId = String.valueOf(c.getTsid());
		initData();
	}

	private void initData()
	{
		if (mCase != null) {

			if(StringUtils.isNotEmpty(mCase.getContent()))
			{
				tvContent.setVisibility(View.VISIBLE);
				tvContent.setText(mCase.getContent());
			}
			else
			{
				tvContent.setVisibility(View.GONE);
			}

			if (mCase.getAttachments() != null && mCase.getAttachments().size()!=0) {
				avCase.setVisibility(View.VISIBLE);
				avCase.setAttachmentList(mCase.getAttachments());
			} else {
				avCase.setVisibility(View.GONE);
			}

			tvUnitPrice.setText(NumberUtils.formatTwoDecimals(Double.valueOf(mCase.getPrice())) + "元/小时");
			tvHourNum.setText(mCase.getLessonhour() + "课时");
			// Total is price times lesson hours, e.g. 80 × 3 = 240, passed to formatTwoDecimals
			// and prefixed with the currency sign.
			tvTotalPrice.setText("￥" + NumberUtils.formatTwoDecimals(Double.valueOf(mCase.getPrice() * mCase.getLessonhour())));
			// Any islike value other than 1 sends a detail query for this solution id.
			if (mCase.getIslike() != 1)
			{
				DemandApi demandApi = new DemandApi();
				demandApi.queryDemandDetail(solutionId);
			}
		}
	}
}
