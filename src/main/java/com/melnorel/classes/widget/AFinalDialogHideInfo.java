/*
 * A settings dialog with two switches that control whether the real name and the home page are
 * hidden. Show displays the dialog, installs the layout and calls Setting to find views, label the
 * buttons and wire their clicks. It then hides any button whose listener is unset and calls
 * getData. getData fetches the current values asynchronously and, on success, sets infoLoaded and
 * copies the values onto the switches. Pressing OK with a positive listener set sends the switch
 * states back through saveData, but only after that load has succeeded.
 */
package com.melnorel.classes.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.entity.TeacherInfoResult;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ToastUtils;

import java.util.HashMap;

public class AFinalDialogHideInfo extends AlertDialog
{
	// 信息显示
	private TextView tv_content;

	private TextView tv_title;

	private TextView tv_cancel;

	private TextView tv_sure;

	private LinearLayout ll_content;

	private AFinalDialogHideInfo dialog;
	// 取消按钮的接口
	public interface OnNegativeButtonListener
	{
		void OnClickCancel();
	}

	OnNegativeButtonListener mOnNegativeButtonListener = null;// 取消监听

	// OK按钮的接口
	public interface OnPositiveButtonListener
	{
		void onClickOK();
	}

	OnPositiveButtonListener mOnPositiveButtonListener = null;// OK按钮监听

	private String title = "";// 弹窗标题
	private String content = "";// 弹窗信息
	private String sure = "";// OK按钮
	private String cancel = "";// 取消按钮
	private int style = 0;// 动画
	boolean isCenter = true;
	private View view = null;
	private View v_v;
	/**
	 * Set only after a successful fetch; it gates saveData so OK does not send switch states
	 * before the current values have arrived.
	 */
	private boolean infoLoaded = false;
	private Switch switch_show_real_name = null;
	private Switch switch_disclosure_personal_info = null;
	/**
	 * Request body for the update: the two keys ishiderealname and ishidehomepage, each with "1"
	 * or "0", overwritten on every save.
	 */
	private HashMap<String, String> teacherChangeInfo = new HashMap<>();
	Context context;
	ProgressWheel progressWheel;

	public AFinalDialogHideInfo(Context ctx)
	{
		super(ctx);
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
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		// Cancel notifies the listener if one is set and dismisses in every case.
		tv_cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mOnNegativeButtonListener != null)
				{
					mOnNegativeButtonListener.OnClickCancel();
				}
				dismiss();
			}

		});
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		tv_sure = (TextView) findViewById(R.id.tv_sure);
		// OK saves and notifies only when a positive listener is set; either way the dialog is
		// dismissed right away, before the asynchronous save completes.
		tv_sure.findViewById(R.id.tv_sure).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (mOnPositiveButtonListener != null)
						{
							if (infoLoaded) saveData();
							mOnPositiveButtonListener
									.onClickOK();
						}
						dismiss();
					}


				});

		// 对标题进行处理
		if (!"".equals(title))
		{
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

		// Empty button labels fall back to the OK and cancel string resources.
		if (!"".equals(sure))
		{
			tv_sure.setText(sure);
		}
		else
		{
			tv_sure.setText(context.getResources()
					.getString(R.string.OK));
		}
		if (!"".equals(cancel))
		{
			tv_cancel.setText(cancel);
		}
		else
		{
			tv_cancel
					.setText(context.getResources().getString(
							R.string.cancel));
		}

		// 对显示的view进行处理
		if (view != null)
		{
			// A view supplied through SetView is appended to the content area each time Setting
			// runs.
			ll_content.addView(view);
		}

		// 信息内容对齐方式
		if (!isCenter)
		{
			tv_content.setGravity(Gravity.NO_GRAVITY);
		}

		switch_show_real_name = (Switch) findViewById(R.id.switch_show_real_name);
		switch_disclosure_personal_info = (Switch) findViewById(R.id.switch_disclosure_personal_info);

		// Progress indicator shown while saveData waits for the server.
		progressWheel = new ProgressWheel(context);
	}

	/**
	 * Placeholder until getData replaces it with the fetched record.
	 */
	TeacherInfoResult.TeacherInfo teacherInfo = new TeacherInfoResult().new TeacherInfo();

	public void SetAnimations(int style)
	{
		this.style = style;
	}

	public void Show(final AFinalDialogHideInfo dialog)
	{
		this.dialog = dialog;
		this.dialog.show();
		Window window = this.dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setContentView(R.layout.alert_dialog_template_personchanging);
		Setting();
		// With no cancel listener the cancel button is hidden and OK takes the single-button
		// background; the next block does the reverse, so with neither listener both buttons are
		// hidden.
		if (mOnNegativeButtonListener == null)
		{
			if (v_v != null) v_v.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.GONE);
			tv_sure.setBackgroundResource(R.drawable.btn_ok);
		}
		if (mOnPositiveButtonListener == null)
		{
			if (v_v != null) v_v.setVisibility(View.GONE);
			tv_sure.setVisibility(View.GONE);
			tv_cancel.setBackgroundResource(R.drawable.btn_ok);
		}

		window.setAttributes(wl);
		// Runs after Setting because BindData writes to the switches found there.
		getData();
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

	public void SetView(View view)
	{
		this.view = view;
	}

	public void SetCenter(boolean isCenter)
	{
		this.isCenter = isCenter;
	}

	public void SetContentNow(String content)
	{
		tv_content.setText(content);

	}


	final void BindData()
	{
		// A true hide flag turns the matching switch on: ishiderealname drives
		// switch_show_real_name and ishidehomepage drives switch_disclosure_personal_info.
		if (teacherInfo.getIshiderealname())
		{
			switch_show_real_name.setChecked(true);
		}
		else
		{
			switch_show_real_name.setChecked(false);
		}

		if (teacherInfo.getIshidehomepage())
		{
			switch_disclosure_personal_info.setChecked(true);
		}
		else
		{
			switch_disclosure_personal_info.setChecked(false);
		}
	}

	private void initTeacherInfo()
	{
		// Reverse of BindData: each switch state goes onto teacherInfo and into teacherChangeInfo,
		// with checked stored as "1" and unchecked as "0".
		if (switch_show_real_name.isChecked())
		{
			teacherInfo.setIshiderealname(true);
			teacherChangeInfo.put("ishiderealname", "1");
		}
		else
		{
			teacherInfo.setIshiderealname(false);
			teacherChangeInfo.put("ishiderealname", "0");
		}

		if (switch_disclosure_personal_info.isChecked())
		{
			teacherInfo.setIshidehomepage(true);
			teacherChangeInfo.put("ishidehomepage", "1");
		}
		else
		{
			teacherInfo.setIshidehomepage(false);
			teacherChangeInfo.put("ishidehomepage", "0");
		}
	}

	private void getData()
	{
		infoLoaded = false;
		// The continuation runs on the UI thread so BindData can touch the switches; a null result
		// is ignored silently, a code other than 1 shows the server message, and in both cases
		// infoLoaded stays false.
		new AccountApi().fetchTeacherInfo().continueWith(
				new Continuation<TeacherInfoResult, Object>()
				{

					@Override
					public Object then(Task<TeacherInfoResult> task)
					{
						TeacherInfoResult result = task.getResult();
						if (result != null)
						{
							if (result.code == 1)
							{
								teacherInfo = result.getData();
								infoLoaded = true;
								BindData();
							}
                            else
                            {
								ToastUtils.show(context, result.msg);
							}
						}

						return null;
					}
				}, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>()
		{
			@Override
			public Object then(Task<Object> task)
			{
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	final void saveData()
	{
		// Reads the switches first so the request carries their states at the moment OK was
		// pressed.
		initTeacherInfo();
		progressWheel.show();
		new AccountApi().updateTeacherInfo(teacherChangeInfo).continueWith(new Continuation<BaseResult, Task<BaseResult>>()
		{
			@Override
			public Task<BaseResult> then(Task<BaseResult> task)
			{
				BaseResult result = task.getResult();
				// Code 1 means success and a null result shows no toast; toasts use the
				// application instance rather than the dialog's context, and the wheel is
				// dismissed on every outcome.
				if (result != null && result.code == 1)
				{
					ToastUtils.show(App.getInstance(), "保存成功");
				}
				else if (result != null)
				{
					ToastUtils.show(App.getInstance(), result.msg);
				}
				if (progressWheel != null)
				{
					progressWheel.dismiss();
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
}
