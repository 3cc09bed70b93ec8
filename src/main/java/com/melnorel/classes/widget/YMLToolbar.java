package com.melnorel.classes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnorel.classes.R;

/**
 * Title bar: back image and left button on the left, title in the middle, right button (or image) on the right.
 * Its views are taken by id from its children (each screen's layout names them differently), missing ones are
 * created here. Made with (Context, View root) it is not shown itself and works on the views of root.
 */
public class YMLToolbar extends RelativeLayout {

	private static final int[] LEFT_IMAGE_IDS = { R.id.iv_title_bar_left, R.id.toolbar_pre, R.id.base_action_bar_pre_image,
			R.id.actionbar_pre, R.id.iv_back, R.id.left_imgbtn, R.id.tvBack, R.id.pre_image, R.id.iv_pre,
			R.id.backView, R.id.header_left_button, R.id.tv_preimage, R.id.tv_pre_botton, R.id.ivTitleBtnLeft,
			R.id.btn_left, R.id.btn_back, R.id.back, R.id.ll_btn_back, R.id.state_back_image_id,
			R.id.titlebar_previousImageButton, R.id.imgbtn_prebutton, R.id.layout_back, R.id.btn_pre, R.id.ibtn_back,
			R.id.pre_img, R.id.tv_pre, R.id.imgBtn_preAction, R.id.image_base_activity_back, R.id.left_image,
			R.id.iv_left, R.id.register_back, R.id.rl_pre_icon, R.id.ll_back_to_last };
	private static final int[] RIGHT_BUTTON_IDS = { R.id.tv_title_bar_right, R.id.toolbar_next, R.id.base_action_bar_next,
			R.id.right_textbtn, R.id.tv_next_button, R.id.btn_top_right, R.id.titlebar_nextButton, R.id.tv_nextbutton,
			R.id.tv_nextbtn, R.id.layout_next_button, R.id.iv_rightImage, R.id.ibt_next, R.id.tv_right, R.id.btn_right,
			R.id.header_right_button, R.id.rightText, R.id.tv_next_botton, R.id.tv_next_bottom, R.id.tv_next,
			R.id.btn_next, R.id.btn_other, R.id.rl_next_btn };
	private static final int[] LEFT_BUTTON_IDS = { R.id.tv_title_bar_left };
	private static final int[] TITLE_IDS = { R.id.tv_part_title_name };
	private static final int[] RIGHT_IMAGE_IDS = { R.id.image_base_activity_next };

	private View leftImage;
	private TextView leftButton;
	private TextView title;
	private TextView rightButton;
	private ImageView rightImage;
	private View content;

	public YMLToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YMLToolbar(Context context, View content) {
		super(context);
		this.content = content;
		bind(content);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bind(this);
	}

	private void bind(View root) {
		leftImage = find(root, LEFT_IMAGE_IDS);
		leftButton = (TextView) find(root, LEFT_BUTTON_IDS);
		title = (TextView) find(root, TITLE_IDS);
		rightButton = (TextView) find(root, RIGHT_BUTTON_IDS);
		rightImage = (ImageView) find(root, RIGHT_IMAGE_IDS);
		if (leftImage == null) {
			TextView back = new TextView(getContext());
			back.setText("返回");
			leftImage = add(back, R.id.toolbar_pre, ALIGN_PARENT_LEFT, View.GONE);
		}
		if (leftButton == null) {
			leftButton = (TextView) add(new TextView(getContext()), R.id.tv_left_button, ALIGN_PARENT_LEFT, View.GONE);
		}
		if (title == null) {
			title = (TextView) add(new TextView(getContext()), View.NO_ID, CENTER_IN_PARENT, View.VISIBLE);
			title.setTextSize(18);
		}
		if (rightButton == null) {
			rightButton = (TextView) add(new TextView(getContext()), R.id.toolbar_next, ALIGN_PARENT_RIGHT, View.GONE);
		}
		if (rightImage == null) {
			rightImage = (ImageView) add(new ImageView(getContext()), View.NO_ID, ALIGN_PARENT_RIGHT, View.GONE);
		}
	}

	private static View find(View root, int[] ids) {
		for (int id : ids) {
			View v = root.findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private View add(View v, int id, int rule, int visibility) {
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(rule);
		lp.addRule(CENTER_VERTICAL);
		v.setId(id);
		v.setPadding(24, 0, 24, 0);
		if (v instanceof TextView) {
			((TextView) v).setGravity(Gravity.CENTER);
		}
		v.setVisibility(visibility);
		addView(v, lp);
		return v;
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public View getLeftImage() {
		return leftImage;
	}

	public TextView getLeftButton() {
		return leftButton;
	}

	public TextView getRightButton() {
		return rightButton;
	}

	public ImageView getRightImage() {
		return rightImage;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (content != null) {
			leftImage.setVisibility(visibility);
			title.setVisibility(visibility);
			rightButton.setVisibility(visibility);
		}
	}
}
