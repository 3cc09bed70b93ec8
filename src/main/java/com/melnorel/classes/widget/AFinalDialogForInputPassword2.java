/*
 * A two-step password dialog: the user fills a grid with a password and then fills it again to
 * confirm. Show displays the dialog, installs the layout, calls Setting to find views and wire the
 * grid's full-length callback, applies the window animation and raises the keyboard. The callback
 * tracks progress in inputStage and firstPassword. Stage 0 stores the first entry and, 200 ms
 * later, asks for confirmation. Stage 1 compares the two entries: a match goes to the
 * negative-button listener and closes the dialog, while a mismatch resets to stage 0. tada builds
 * the scale-and-wobble animation played on the title.
 */
package com.melnorel.classes.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.melnorel.classes.R;
import com.melnorel.classes.util.ToastUtils;

public class AFinalDialogForInputPassword2 extends Dialog
{
	private LinearLayout ll_title;
	TextView tv_title;
	private TextView tv_content;
	GridPasswordView gridPasswordView;

	// 取消按钮的接口
	public interface OnNegativeButtonListener
	{
		void OnClickCancel(String pwd);
	}

	private EditText et_content;

	private AFinalDialogForInputPassword2 dialog;
	OnNegativeButtonListener mOnNegativeButtonListener = null;// 取消监听

	// OK按钮的接口
	public interface OnPositiveButtonListener
	{
		void onClickOK(String pwd);
	}

	private OnPositiveButtonListener mOnPositiveButtonListener = null;// OK按钮监听

	private String title = "";// 弹窗标题
	private String content = "";// 弹窗信息
	private String sure = "";// OK按钮
	private String cancel = "";// 取消按钮
	private int style = 0;// 动画
	/**
	 * Which entry the grid is waiting for: 0 for the first password, 1 for the confirmation; only
	 * onMaxLength changes it.
	 */
	int inputStage = 0;
	/**
	 * Holds the first entry for comparison in stage 1; emptied on a mismatch.
	 */
	String firstPassword = "";
	Context context;

	public AFinalDialogForInputPassword2(Context ctx)
	{
		super(ctx);
		this.context = ctx;
		animFadein = AnimationUtils.loadAnimation(ctx, R.anim.rotate_y_in);
	}

	public AFinalDialogForInputPassword2(Context ctx, int theme)
	{
		super(ctx, theme);
		this.context = ctx;
		animFadein = AnimationUtils.loadAnimation(ctx, R.anim.rotate_y_in);
	}

	private Animation animFadein;

	// =======================================================~
	/**
	 * 设置弹出框
	 */
	public void Setting()
	{
		// Looks views up in the layout that Show installs, so this must run after setContentView;
		// before that findViewById returns null and the setTextColor calls below fail.
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_title.setTextColor(context.getResources().getColor(R.color.font));
		tv_content.setTextColor(context.getResources().getColor(R.color.font));
		gridPasswordView = (GridPasswordView) findViewById(R.id.pswView);
		// Every showing starts with an empty grid.
		gridPasswordView.clearPassword();
		gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener()
		{

			@Override
			public void onChanged(String psw){


			};


            // Fires once the grid holds its full number of digits; all stage handling happens
            // here, since onChanged does nothing.
            @Override
            public void onMaxLength(String psw) {
				// 进入设置交易密码阶段
                if (inputStage == 0)
                {
					// 记录第一次输入的密码
					firstPassword = gridPasswordView.getPassWord();

					// 200毫秒后，清空界面，提示确认密码
					new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									// Prompts for the confirmation, shakes the title once (repeat
									// count 0) and turns it red to mark the second stage.
									tv_title.setText("确认交易密码");
									ObjectAnimator va = AFinalDialogForInputPassword2
											.tada(tv_title);
									va.setRepeatCount(0);
									va.start();
									tv_title.setTextColor(context
											.getResources().getColor(R.color.red));
									gridPasswordView
											.clearPassword();
								}
							}
						, 200);
					// The stage advances at once, but the title and grid change only when the
					// runnable runs 200 ms later, so the completed first entry stays visible
					// briefly.
					inputStage++;
				}
				// 确认这一次的交易密码阶段
                else
                {

					// Compares the stored first entry with the confirmation just completed in the
					// grid.
					if (firstPassword.equals(gridPasswordView.getPassWord()))
					{
						// A matching pair is passed to the negative-button listener, and the
						// dialog closes whether or not a listener is set.
						if (mOnNegativeButtonListener != null)
							{
								mOnNegativeButtonListener
										.OnClickCancel(gridPasswordView
														.getPassWord());
							}
						dismiss();
					}
                    else
                    {
						// On a mismatch the stored entry, the title colour and the stage reset
						// immediately; clearing the grid, the toast and restoring the title text
						// wait 200 ms.
						firstPassword = "";
						// 200毫秒后，清空界面，重置状态
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								gridPasswordView.clearPassword();
								ToastUtils.show(context, "两次输入密码不一致,请重新设置交易密码");
								tv_title.setText("设置交易密码");
							}
						}, 200);
						tv_title.setTextColor(context.getResources().getColor(R.color.font));
						inputStage = 0;
					}
				}

			}
		});
		et_content = (EditText) findViewById(R.id.et_content);

		// 对标题进行处理
		if (!"".equals(title))
		{
			// An empty title hides its view instead of showing blank text; the same rule applies
			// to content below.
			tv_title.setText(title);
		}else
		{
			tv_title.setVisibility(View.GONE);
		}

		// 对信息进行处理
		if (!"".equals(content))
		{
			tv_content.setText(content);
		}
		else
		{
			tv_content.setVisibility(View.GONE);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}


	public void SetAnimations(int style)
	{
		this.style = style;
	}

	/**
	 * Setting looks views up on this instance, so the argument is expected to be this same dialog;
	 * Setting must follow setContentView for its lookups to succeed.
	 */
	public void Show(final AFinalDialogForInputPassword2 dialog)
	{
		this.dialog = dialog;
		this.dialog.show();
		Window window = this.dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setContentView(R.layout.alert_dialog_template_forinputdialog);
		Setting();
		// 设置出现和结束的动画
		if (style == 0)
		{
			// A style of 0 means SetAnimations was never given one, so the default
			// dialog_animation style is used.
			wl.windowAnimations = R.style.dialog_animation;
		}
		else
		{
			wl.windowAnimations = style;
		}
		window.setAttributes(wl);

		// Makes the grid focusable, focuses it and asks the input method service to show the
		// keyboard for it.
		InputMethodManager imm = (InputMethodManager) gridPasswordView
														.getContext()
														.getSystemService(
																		Context.INPUT_METHOD_SERVICE);
		gridPasswordView.setFocusable(true);
		gridPasswordView.setFocusableInTouchMode(true);
		gridPasswordView.requestFocus();
		imm.showSoftInput(gridPasswordView, 0);
	}

	public void SetOnNegativeButtonClickListener(
			OnNegativeButtonListener listener)
	{
		mOnNegativeButtonListener = listener;
	}

	public void SetOnPositiveButtonClickListener(
			OnPositiveButtonListener listener)
	{
		mOnPositiveButtonListener = listener;
	}

	public void SetTitle(String title)
	{
		this.title = title;
	}

	/**
	 * Writes to tv_title directly, so it only works after Show has run Setting; SetContentNow has
	 * the same requirement.
	 */
	public void SetTitleNow(String title)
	{
		this.title = title;
		tv_title.setText(title);
	}

	public void SetContent(String content)
	{
		this.content = content;
	}

	public void SetSure(String sure)
	{
		this.sure = sure;
	}

	public void SetCancel(String cancel)
	{
		this.cancel = cancel;
	}

	public void SetContentNow(String content)
	{
		tv_content.setText(content);

	}

	/**
	 * Clicks the grid unless the window's soft-input mode is already the visible state.
	 */
	public void ShowSoftInput()
	{
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
		{
			gridPasswordView.performClick();
		}
	}

	public static ObjectAnimator tada(View view)
	{
		return tada(view, 1f);
	}

	/**
	 * Over 1000 ms the view shrinks to 0.9 scale (10–20% of the time), grows to 1.1 and holds it
	 * until 90%, then returns to 1. Meanwhile rotation alternates between -3 and +3 degrees times
	 * shakeFactor and ends at 0, so shakeFactor 2 swings ±6 degrees.
	 */
	public static ObjectAnimator tada(View view, float shakeFactor)
	{

		PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(
				View.SCALE_X, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f,
						.9f), Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f,
						1.1f), Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(
						.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f), Keyframe
						.ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f),
				Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
		PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(
				View.SCALE_Y, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f,
						.9f), Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f,
						1.1f), Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(
						.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f), Keyframe
						.ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f),
				Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
		PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(
				View.ROTATION, Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f,
						-3f * shakeFactor), Keyframe.ofFloat(.2f, -3f
						* shakeFactor), Keyframe.ofFloat(.3f, 3f * shakeFactor),
				Keyframe.ofFloat(.4f, -3f * shakeFactor), Keyframe.ofFloat(.5f,
						3f * shakeFactor), Keyframe.ofFloat(.6f, -3f
						* shakeFactor), Keyframe.ofFloat(.7f, 3f * shakeFactor),
				Keyframe.ofFloat(.8f, -3f * shakeFactor), Keyframe.ofFloat(.9f,
						3f * shakeFactor), Keyframe.ofFloat(1f, 0));
		return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY,
				pvhRotation).setDuration(1000);
	}
}
