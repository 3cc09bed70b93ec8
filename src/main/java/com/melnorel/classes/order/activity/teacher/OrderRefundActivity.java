/*
 * Lets a teacher pick one of four refund reasons, or type a custom one, and submit an abort
 * request for the order whose id arrives in the intent. Each reason row and its check image carry
 * a tag from 1 to 4, and itemClick compares it with the type field to track the chosen row. Typing
 * in the text box selects row 4. refund turns type into a reason string, shows a progress wheel
 * and calls OrderApi; on code 1 it opens OrderDetailActivity and closes this screen.
 */
package com.melnorel.classes.order.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.order.activity.OrderDetailActivity;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师端退款申请界面
 */
public class OrderRefundActivity extends BaseActivity implements TextWatcher,OnClickListener{
	/**
	 * Selected reason number, 1 to 4, matching the row tags set in initControl; 4 means the typed
	 * text is the reason. It starts at 1 before any click.
	 */
	int type = 1;
	RelativeLayout rl_line1,rl_line2,rl_line3,rl_line4;
	ImageView iv_choose_1,iv_choose_2,iv_choose_3,iv_choose_4;
	TextView tv_cancel,tv_ok;
	LinearLayout ll_cancel,ll_ok;
	EditText et_content;
	TextView tv_line1,tv_line2,tv_line3,tv_line4;
	/**
	 * The three lists are filled in row order, so index type-1 gives the views of reason row
	 * number type.
	 */
	List<RelativeLayout> lsLines = new ArrayList<RelativeLayout>();
	List<ImageView> lsImageView = new ArrayList<ImageView>();
	List<TextView> lsTextView = new ArrayList<TextView>();
	/**
	 * Order id read from the "id" extra; 0 if the extra is absent.
	 */
	long id;
	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		// The layout is set before initControl so that its findViewById lookups find the views.
		setContentView(R.layout.order_teacher_refund);
		super.onEndCreate(savedInstanceState);
		initControl();
	}
	private void initControl(){
		rl_line1 = (RelativeLayout) findViewById(R.id.rl_line1);
		rl_line2 = (RelativeLayout) findViewById(R.id.rl_line2);
		rl_line3 = (RelativeLayout) findViewById(R.id.rl_line3);
		rl_line4 = (RelativeLayout) findViewById(R.id.rl_line4);
		iv_choose_1 = (ImageView) findViewById(R.id.iv_choose_1);
		iv_choose_2 = (ImageView) findViewById(R.id.iv_choose_2);
		iv_choose_3 = (ImageView) findViewById(R.id.iv_choose_3);
		iv_choose_4 = (ImageView) findViewById(R.id.iv_choose_4);
		tv_line1 = (TextView) findViewById(R.id.tv_line1);
		tv_line2 = (TextView) findViewById(R.id.tv_line2);
		tv_line3 = (TextView) findViewById(R.id.tv_line3);
		tv_line4 = (TextView) findViewById(R.id.tv_line4);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		
		// These tags are the reason numbers that itemClick reads back and compares with type.
		rl_line1.setTag(1);rl_line2.setTag(2);rl_line3.setTag(3);rl_line4.setTag(4);
		iv_choose_1.setTag(1);iv_choose_2.setTag(2);iv_choose_3.setTag(3);iv_choose_4.setTag(4);
		rl_line1.setOnClickListener(this);
		rl_line2.setOnClickListener(this);
		rl_line3.setOnClickListener(this);
		rl_line4.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		
		lsLines.add(rl_line1);
		lsLines.add(rl_line2);
		lsLines.add(rl_line3);
		lsLines.add(rl_line4);
		
		lsImageView.add(iv_choose_1);
		lsImageView.add(iv_choose_2);
		lsImageView.add(iv_choose_3);
		lsImageView.add(iv_choose_4);
		
		lsTextView.add(tv_line1);
		lsTextView.add(tv_line2);
		lsTextView.add(tv_line3);
		lsTextView.add(tv_line4);
		
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		ll_cancel.setOnClickListener(this);
		ll_ok = (LinearLayout) findViewById(R.id.ll_ok);
		ll_ok.setOnClickListener(this);
		
		et_content.addTextChangedListener(this);
		
		// Only stored here; refund sends it as a string.
		id = getIntent().getLongExtra("id",0);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The two pairs below reach the same action either from the text or from its surrounding
		// layout.
		case R.id.rl_line1:case R.id.rl_line2:case R.id.rl_line3:case R.id.rl_line4:
			itemClick(v);
			break;
		case R.id.tv_cancel:case R.id.ll_cancel:
			finish();
			break;
		case R.id.tv_ok:case R.id.ll_ok:
			refund();
			break;
		}
	}
	
	/**
	 * Shows the check image whose tag equals the clicked row's tag and hides the rest; INVISIBLE
	 * keeps their space in the layout. Clicking the row already chosen changes nothing.
	 */
	private void itemClick(View v){
		int _type = (Integer) v.getTag();
		if(type!=_type){
			for (ImageView imageView : lsImageView) {
				if((Integer)imageView.getTag()==_type){
					imageView.setVisibility(View.VISIBLE);
				}else {
					imageView.setVisibility(View.INVISIBLE);
				}
			}
			type = _type;
		}
		
	}
	private void refund(){
		final ProgressWheel wheel = new ProgressWheel(this);
		String _content;
		// A custom reason must not be empty; an empty one shows a toast and returns before the
		// wheel is shown or any request is sent.
		if(type==4){
			_content = et_content.getText().toString();
			if(StringUtils.isEmpty(_content)){
				ToastUtils.show(this,"请输入退款原因！");
				return;
			}
		}else{
			// For a preset reason the row's label text is sent, e.g. type 2 reads tv_line2.
			_content = lsTextView.get(type-1).getText().toString();
		}
		wheel.show();
		// The continuation runs on the UI thread, so it may dismiss the wheel, show toasts and
		// start activities.
		new OrderApi().abortTeachingOrder(String.valueOf(id),_content).continueWith(new Continuation<NeedsIdResult, Object>() {
			@Override
			public Object then(Task<NeedsIdResult> task) {
				// The wheel is dismissed on every outcome; when the result is missing or its code
				// is not 1 nothing else happens and the user stays here.
				wheel.dismiss();
				if(task!=null&&task.getResult()!=null&&task.getResult().code==1){
					ToastUtils.show(OrderRefundActivity.this,task.getResult().msg);
					Intent i = new Intent(OrderRefundActivity.this,OrderDetailActivity.class);
					i.putExtra("from",123);//特殊退款过来的
					startActivity(i);
					finish();
				}
				return null;
			}
		},Task.UI_THREAD_EXECUTOR);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any edit, including deleting text, selects row 4 so the typed text becomes the reason.
		itemClick(rl_line4);
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
