/*
 * A confirm/cancel alert dialog whose title, message, button labels, extra view and animation are
 * set through its setters and applied when Show is called. Show shows the window, sets the
 * dialog_aim layout, then Setting binds the views and click handlers and hides whatever was not
 * set. When the validity-period picker is on, the selected day count (3, 5, 10 or 20) is kept as
 * Integer tags of 0 or 1 on tv_31 to tv_201. onWindowFocusChanged measures marker positions,
 * reapplies the selection and attaches the touch listener. The OK callback receives the selected
 * day count, or 0 when the picker is off.
 */
package com.melnorel.classes.widget;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.util.DensityUtil;

public class AFinalDialog extends AlertDialog{

	OnNegativeButtonListener mOnNegativeButtonListener = null; //取消响应监听器
	OnPositiveButtonListener mOnPositiveButtonListener = null; //确定响应监听器
	/**
	 * An empty string means unset: Setting hides the title or message, and falls back to string
	 * resources for the button labels.
	 */
	private String title = "";
	private String content = ""; 
	private String sure = "";
	private String cancel = "";
	/**
	 * 0 keeps the default dialog_enter_anim window animation in Show; any other value is used as
	 * the style resource.
	 */
	private int style = 0;
	boolean isCenter = true;//消息内容是否居中
	private View view = null;
	boolean isShowExtra = false;//是否显示有效期选择
	/**
	 * Only 3, 5, 10 or 20 select a marker in initIndate; any other value leaves every tag unset.
	 */
	private int indate = 10;//有效期
	/**
	 * Screen x of tv_move, recorded on focus change; ProcessStatus measures each slide's
	 * translation from this point.
	 */
	private int finalX = 0;
	int i = 0;
	private int min = 0; //5 天标记相对 3 天标记的 x 偏移
	private int nor = 0; //10 天标记相对 3 天标记的 x 偏移
	private int max = 0; //20 天标记相对 3 天标记的 x 偏移
	int finalx = 0;
	int longss = 0;//40dp 对应的像素值
	private Animation animFadein;
    Context context;
	private Scroller scroller;
	private AFinalDialog dialog;
	
	public AFinalDialog(Context context){
		super(context);
		this.context = context;
		animFadein = AnimationUtils.loadAnimation(context, R.anim.ad);
		
	}

	private TextView tv_title;//标题
	private LinearLayout ll_content;//自定义内容View容器
	private TextView tv_content;//提示信息
	private TextView tv_sure;//确定
	private TextView tv_cancel;//取消
	private LinearLayout ll_extra;//额外选择的容器
	private RelativeLayout ll_31,ll_51,ll_101,ll_201;//用来选择时间区域的容器
	AfinalLinearLayout ll_move;//动态的显示区域
	private View v_extra,v_v;//额外内容部分和中间的垂直细线
	TextView tv_3,tv_5,tv_10,tv_20;//3、5、10、20天的文本
	TextView tv_31,tv_51,tv_101,tv_201;//对应的天数
	TextView tv_move;//移动的文本框
	TextView tv_311,tv_511,tv_1011,tv_2011;//对应文本框的左边x位置
	
	/**
	 * Resolves every view against the layout that Show has just set, so it must run after
	 * setContentView. Each button calls its listener if one is set and then always dismisses. The
	 * picker views are looked up, and the start day is applied, only when isShowExtra is true.
	 */
	public void Setting(){
		tv_title = (TextView) findViewById(R.id.title);
		tv_content = (TextView) findViewById(R.id.content);
		tv_cancel = (TextView) findViewById(R.id.cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mOnNegativeButtonListener != null){
					mOnNegativeButtonListener.OnClickCancel();
				}
				dismiss();
			}
		});
		ll_content = (LinearLayout) findViewById(R.id.ll_aim_cancel);
		tv_sure = (TextView) findViewById(R.id.sure);
		tv_sure.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(mOnPositiveButtonListener != null){
					// The day count is read from the tags only when the picker is shown; otherwise
					// OK reports 0.
					if(isShowExtra){
						mOnPositiveButtonListener.onClickOK(getIndate());
					}else{
						mOnPositiveButtonListener.onClickOK(0);
					}
				}
				dismiss();
			}
		});
		
		//b:判断有没有对应的内容，没有就隐藏
		if(!"".equals(title)){
			tv_title.setText(title);
		}else{
			tv_title.setVisibility(View.GONE);
		}
		if(!"".equals(content)){
			tv_content.setText(content);
		}else{
			tv_content.setVisibility(View.GONE);
		}
		if(!"".equals(sure)){
			tv_sure.setText(sure);
		}else{
			tv_sure.setText(context.getResources().getString(R.string.aim_sure));
		}
		if(!"".equals(cancel)){
			tv_cancel.setText(cancel);
		}else{
			tv_cancel.setText(context.getResources().getString(R.string.cancel));
		}
		// The custom view is appended to the container each time Setting runs.
		if(view != null){
			ll_content.addView(view);
		}
		if(!isCenter){
			tv_content.setGravity(Gravity.NO_GRAVITY);
		}
		v_extra = findViewById(R.id.ll_v_extra);
		v_v = findViewById(R.id.v_v);
		ll_extra = (LinearLayout) findViewById(R.id.ll_extra);
		// 40dp converted to pixels for this screen density.
		longss = DensityUtil.dp2px(context, 40.0F);
		if(isShowExtra){
			//s:全部初始化
			tv_3 = (TextView) findViewById(R.id.tv_date_3);
			tv_31 = (TextView) findViewById(R.id.tv_indate_31);
			tv_5 = (TextView) findViewById(R.id.tv_date_5);
			tv_51 = (TextView) findViewById(R.id.tv_indate_51);
			tv_101 = (TextView) findViewById(R.id.tv_indate_101);
			tv_10 = (TextView) findViewById(R.id.tv_date_10);
			tv_20 = (TextView) findViewById(R.id.tv_date_20);
			tv_201 = (TextView) findViewById(R.id.tv_indate_201);
			ll_31 = (RelativeLayout) findViewById(R.id.rl_indate31);
			ll_51 = (RelativeLayout) findViewById(R.id.rl_indate51);
			ll_101 = (RelativeLayout) findViewById(R.id.rl_indate101);
			ll_201 = (RelativeLayout) findViewById(R.id.rl_indate201);
			
			tv_311 = (TextView) findViewById(R.id.tv_31);
			tv_511 = (TextView) findViewById(R.id.tv_51);
			tv_1011 = (TextView) findViewById(R.id.tv_101);
			tv_2011 = (TextView) findViewById(R.id.tv_201);
			tv_move = (TextView) findViewById(R.id.tv_move);
			ll_move = (AfinalLinearLayout) findViewById(R.id.ll_move);
			//e:全部初始化
			initIndate(indate);
			ll_31.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			ll_51.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			ll_101.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			ll_201.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			v_extra.setVisibility(View.VISIBLE);
			
			ll_extra.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(isShowExtra){
			finalX = GetLocationOnScreenX(tv_move);
			min = GetLocationOnScreenX(tv_511) - GetLocationOnScreenX(tv_311);
			nor = GetLocationOnScreenX(tv_1011) - GetLocationOnScreenX(tv_311);
			max = GetLocationOnScreenX(tv_2011) - GetLocationOnScreenX(tv_311);
			initIndate(tv_31.getTag() == null ? 10 : getIndate());
			ll_move.setOnTouchListener(movingEventListener);
		}
	}
	
	//获取控件左上角的X坐标
	final int GetLocationOnScreenX(TextView v){
		int[] i = new int[2];
		v.getLocationOnScreen(i);
		return i[0];
	}
	//获取控件左上角的X坐标
	private int GetLocationOnScreenXL(LinearLayout v){
		int[] i = new int[2];
		v.getLocationOnScreen(i);
		return i[0];
	}
	//获取控件左上角的 Y 坐标
	private int GetLocationOnScreenY(TextView v){
		int[] i = new int[2];
		v.getLocationOnScreen(i);
		return i[1];
	}
	//触摸变化事件
	private View.OnTouchListener movingEventListener = new AFinalDialogClosure7(this);
	/**
	 * Only read in Show, so it must be called before Show.
	 */
	public void SetAnimations(int style){
		this.style = style;
	}
	/**
	 * show() must come first so the window exists before its content and attributes are set. The
	 * views are then looked up on this instance, so the argument is expected to be this same
	 * dialog. A button with no listener is hidden along with the divider, and the remaining button
	 * gets the full rounded background. If both listeners are missing, both buttons are hidden.
	 */
	public void Show(AFinalDialog dialog){
		this.dialog = dialog;
		this.dialog.show();
		Window window = this.dialog.getWindow();// 得到对话框的窗口．
		WindowManager.LayoutParams wl = window.getAttributes();
		window.setContentView(R.layout.dialog_aim);
		Setting();
		if(style==0){
			wl.windowAnimations = R.style.dialog_enter_anim;//设置窗口弹入弹出动画
		}else{
			wl.windowAnimations = style;
		}
		if(mOnNegativeButtonListener == null){
			v_v.setVisibility(View.GONE);
			tv_cancel.setVisibility(View.GONE);
			tv_sure.setBackgroundResource(R.drawable.more_menu_corner_bg);
		}
		if(mOnPositiveButtonListener == null){
			v_v.setVisibility(View.GONE);
			tv_sure.setVisibility(View.GONE);
			tv_cancel.setBackgroundResource(R.drawable.more_menu_corner_bg);
		}
		window.setAttributes(wl);// 设置生效．
	}
	public void SetOnNegativeButtonClickListener(OnNegativeButtonListener mOnNegativeButtonListener){
		this.mOnNegativeButtonListener = mOnNegativeButtonListener;
	}
	public void SetOnPositiveButtonClickListener(OnPositiveButtonListener mOnPositiveButtonListener){
		this.mOnPositiveButtonListener = mOnPositiveButtonListener;
	}
	/**
	 * Stored only; it takes effect when Setting runs during Show.
	 */
	public void SetIndate(int indate){
		this.indate = indate;
	}
	public void SetTitle(String title){
		this.title = title;
	}
	public void SetContent(String content){
		this.content = content;
	}
	public void SetSure(String sure){
		this.sure = sure;
	}
	public void SetIsShowExtra(Boolean show){
		this.isShowExtra = show;
	}
	public void SetCancel(String cancel){
		this.cancel = cancel;
	}
	public void SetView(View view){
		this.view = view;
	}
	public void SetCenter(boolean isCenter){
		this.isCenter = isCenter;
	}
	/**
	 * tv_content is bound only in Setting, so this works only after Show. On the picker path,
	 * updateNum overwrites this text on the next selection.
	 */
	public void SetContentNow(String content){
		tv_content.setText(content);
	}
	//改变选中状态 tv_1:被选中的天数文本 tv_2:放大显示的文本
		public void ProcessStatus(TextView tv_1,TextView tv_2){
			tv_31.setTag(0);//先全部置为未选中
			tv_51.setTag(0);
			tv_101.setTag(0);
			tv_201.setTag(0);
			tv_1.setTag(1);
			tv_3.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			tv_5.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			tv_10.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
			tv_20.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);//将所有的文字缩小
			tv_2.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
			if(tv_1 == tv_31){
				ObjectAnimator.ofFloat(tv_move, "translationX", GetLocationOnScreenX(tv_311)-GetLocationOnScreenX(tv_move)-(finalX-GetLocationOnScreenX(tv_move))).setDuration(500).start();
			}
			if(tv_1 == tv_51){
				ObjectAnimator.ofFloat(tv_move, "translationX", GetLocationOnScreenX(tv_511)-GetLocationOnScreenX(tv_move)-(finalX-GetLocationOnScreenX(tv_move))).setDuration(500).start();
			}
			if(tv_1 == tv_101){
				ll_move.Start(new Scroller(context), ll_move, GetLocationOnScreenX(tv_move), GetLocationOnScreenX(tv_1011));
			}
			if(tv_1 == tv_201){
				ObjectAnimator.ofFloat(tv_move, "translationX", GetLocationOnScreenX(tv_2011)-GetLocationOnScreenX(tv_move)-(finalX-GetLocationOnScreenX(tv_move))).setDuration(500).start();
			}
			updateNum(Integer.parseInt(tv_2.getText().toString()));//更新对话框显示数字
		}
		//获取有效期
		final int getIndate(){
			if(((Integer)tv_31.getTag())==1){
				return 3;
			}else if(((Integer)tv_51.getTag())==1){
				return 5;
			}else if(((Integer)tv_101.getTag())==1){
				return 10;
			}else if(((Integer)tv_201.getTag())==1){
				return 20;
			}
			return -1;
		}
		/**
		 * The red span starts at index 5 because the fixed prefix before the number has five
		 * characters. It covers as many characters as the number has digits, so num 20 colours
		 * indices 5 to 7, end exclusive.
		 */
		final void updateNum(int num){//实时更新弹出对话框的提示信息“需求单将在"+num+"天后自动过期,确定发布该需求?”
			String s = ""+num;
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);  
			SpannableStringBuilder builder=new SpannableStringBuilder("需求单将在"+num
					+"天后自动过期,确定发布该需求?");  
			builder.setSpan(colorSpan,5,5+s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			tv_content.setText(builder);
		}
		//初始化有效期
		private void initIndate(int in){
			if(in == 3){
				ProcessStatus(tv_31,tv_3);
			}else if(in == 5){
				ProcessStatus(tv_51,tv_5);
			}else if(in == 10){
				ProcessStatus(tv_101,tv_10);
			}else if(in == 20){
				ProcessStatus(tv_201,tv_20);
			}
		}
}
