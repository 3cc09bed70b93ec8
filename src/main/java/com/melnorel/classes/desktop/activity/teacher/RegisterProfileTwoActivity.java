/*
 * Second screen of a three-step teacher registration: the user picks a subject from a drop-down
 * course dialog, names the course, and turns on up to three options (teacher, student, place),
 * each with a price field. Each option's checkbox and price field are kept in step. Typing text
 * checks the box, clearing the text or leaving the field empty unchecks it, and unchecking the box
 * clears the text. Tapping next runs IsInput, sends the course through CourseApi, and opens the
 * third step when the result code is 1.
 */
package com.melnorel.classes.desktop.activity.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.CourseTree;
import com.melnorel.classes.mine.request.CourseApi;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;
import com.melnorel.classes.widget.SelectCourseDialog;
import com.melnorel.classes.widget.SelectCourseDialog.Callback;

public class RegisterProfileTwoActivity extends BaseActivity implements
		OnClickListener {
	
	private RelativeLayout rl_subject = null;
	TextView tv_courseTree = null;
	/**
	 * Stays null until a subject is picked in the dialog, and IsInput refuses to submit while it
	 * is null.
	 */
	CourseTree courseTree = null;
	/**
	 * Built on the first subject tap and reused after that, so its callback is created only once.
	 */
	SelectCourseDialog select = null;
	private EditText et_name;
	EditText et_teacher;
	EditText et_student;
	EditText et_place;
	CheckBox cb_teacher;
	CheckBox cb_student;
	CheckBox cb_place;
	ProgressWheel progressWheel;
	private RelativeLayout ll_teacher;
	private RelativeLayout ll_student;
	private RelativeLayout ll_place;
	private TextView tvNextStep;
	/**
	 * Generic prompt, shown when a price field holds text that Double.parseDouble cannot read.
	 */
	private static final String tip = "您的课程未编辑完,请继续编辑您的课程";

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register_profile_two);
		// Keeps the keyboard hidden when the screen opens, even though the layout has editable
		// fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onEndCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setTitle(getString(R.string.register_profile_two));
		showPreImage();
		setPreImageClick(this);
		setNextButtonText("2/3");

		rl_subject = (RelativeLayout) findViewById(R.id.rl_subject);
		if (rl_subject != null) {
			rl_subject.setOnClickListener(this);
		}
		tv_courseTree = (TextView) findViewById(R.id.tv_subject);
		et_name = (EditText) findViewById(R.id.et_name);
		if (et_name != null) {
			et_name.setOnClickListener(this);
		}
		et_teacher = (EditText) findViewById(R.id.et_teacher);
		if (et_teacher != null) {
			et_teacher.setOnClickListener(this);
			et_teacher.addTextChangedListener(new TeacherTextWatcher());
		}
		// leaving the price field empty unchecks its option
		et_teacher.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if(et_teacher.getText().toString().equals("")){
						cb_teacher.setChecked(false);
					}
				}
			}
		});
		et_student = (EditText) findViewById(R.id.et_student);
		if (et_student != null) {
			et_student.setOnClickListener(this);
			et_student.addTextChangedListener(new StudentTextWatcher());
		}
		et_student.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if(et_student.getText().toString().equals("")){
						cb_student.setChecked(false);
					}
				}
			}
		});
		et_place = (EditText) findViewById(R.id.et_place);
		if (et_place != null) {
			et_place.setOnClickListener(this);
			et_place.addTextChangedListener(new PlaceTextWatcher());
		}
		et_place.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if(et_place.getText().toString().equals("")){
						cb_place.setChecked(false);
					}
				}
			}
		});
		// The checkboxes are looked up after the listeners above that use them. This works because
		// those listeners read the fields only when they fire later.
		cb_teacher = (CheckBox) findViewById(R.id.cb_teacher);
		if (cb_teacher != null) {
			cb_teacher.setOnClickListener(this);
		}
		cb_student = (CheckBox) findViewById(R.id.cb_student);
		if (cb_student != null) {
			cb_student.setOnClickListener(this);
		}
		cb_place = (CheckBox) findViewById(R.id.cb_place);
		if (cb_place != null) {
			cb_place.setOnClickListener(this);
		}
		progressWheel = new ProgressWheel(this);
		ll_teacher = (RelativeLayout) findViewById(R.id.ll_teacher);
		if (ll_teacher != null) {
			ll_teacher.setOnClickListener(this);
		}
		ll_student = (RelativeLayout) findViewById(R.id.ll_student);
		if (ll_student != null) {
			ll_student.setOnClickListener(this);
		}
		ll_place = (RelativeLayout) findViewById(R.id.ll_place);
		if (ll_place != null) {
			ll_place.setOnClickListener(this);
		}
		tvNextStep=(TextView) findViewById(R.id.tv_next_step);
		if(tvNextStep!=null){
			tvNextStep.setOnClickListener(this);
		}
		tvNextStep = (TextView) findViewById(R.id.tv_next_step);
		tvNextStep.setOnClickListener(this);

		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_subject:
			// The dialog callback stores the chosen tree, shows its detail text in the subject row
			// and closes the dialog.
			if (select == null)
				select = new SelectCourseDialog(this, new Callback() {

					@Override
					public void onItemClick(CourseTree tree, View v) {
						courseTree = tree;
						tv_courseTree.setText(tree.getDetailText());
						select.dismiss();
					}
				});
			select.showAsDropDown(v);
			break;
		case R.id.pre_image:
			MyBackKey();
			break;
		// A tap on a row does not toggle its checkbox, so SetCheck flips it by hand before the
		// text and keyboard are synced.
		case R.id.ll_teacher:
			SetCheck(cb_teacher);
			IsCbChecked(cb_teacher);
			break;
		case  R.id.ll_student:
			SetCheck(cb_student);
			IsCbChecked(cb_student);
			break;
		case R.id.ll_place:
			SetCheck(cb_place);
			IsCbChecked(cb_place);
			break;
		// A tap on the checkbox itself has already toggled it, so only the sync step runs.
		case R.id.cb_teacher:
			IsCbChecked(cb_teacher);
			break;
		case R.id.cb_student:
			IsCbChecked(cb_student);
			break;
		case R.id.cb_place:
			IsCbChecked(cb_place);
			break;
		case R.id.tv_next_step:
			addCourse();
			
			break;
		}
	}
	/**
	 * Syncs a price field with its box's new state: unchecked clears the text, and checked focuses
	 * the field and opens the keyboard.
	 */
	public void IsCbChecked(CheckBox v) {
		if (v.isChecked() == false) {
			if (v == cb_teacher) {
				// Clearing the text fires TeacherTextWatcher, which sets the box to unchecked, the
				// same state it already has.
				et_teacher.setText("");
				SoftInput(et_teacher, 0);
			}
			else if (v == cb_student) {
				et_student.setText("");
			} else if (v == cb_place) {
				et_place.setText("");
			}
		} else if (v.isChecked() == true) {
			// If the user checks a box but types nothing, the field's focus listener unchecks it
			// again when focus moves away.
			if (v == cb_teacher) {
				SoftInput(et_teacher, 1);
			}
			else if (v == cb_student) {
				SoftInput(et_student, 1);
			} else if (v == cb_place) {
				SoftInput(et_place, 1);
			}
		}
	}

	/** Hides the soft keyboard when i is 0, otherwise focuses the field and shows it. */
	public void SoftInput(EditText et, int i) {
		InputMethodManager inputMethodManager = (InputMethodManager) et
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (i == 0) {
			inputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
		} else {
			et.setFocusable(true);
			et.setFocusableInTouchMode(true);
			et.requestFocus();
			inputMethodManager.showSoftInput(et, 0);
		}

	}

	/**
	 * Does nothing unless IsInput passes, so courseTree is non-null and every price string parses
	 * by the time it is read here.
	 */
	public void addCourse() {
		if (IsInput()) {
			progressWheel.show();
			new CourseApi()
					.addCourse(courseTree.getId(), et_name.getText().toString(), 1,
							StringToDouble(et_teacher.getText().toString()),
							StringToDouble(et_student.getText().toString()),
							StringToDouble(et_place.getText().toString()),
							ReturnCbChecked(cb_teacher),
							ReturnCbChecked(cb_student),
							ReturnCbChecked(cb_place))
					.continueWith(new Continuation<BaseResult, Object>() {
						@Override
						public Object then(Task<BaseResult> task) {
							progressWheel.dismiss();
							// A null result only dismisses the wheel. Code 1 moves on to step
							// three, and any other code shows the server's msg as a toast.
							if (null != task.getResult()) {
								if (task.getResult().code == 1) {
									Intent intent = new Intent(
											RegisterProfileTwoActivity.this,
											RegisterProfileThreeActivity.class);
									startActivity(intent);
								} else {
									ToastUtils.show(
											RegisterProfileTwoActivity.this,
											task.getResult().msg);
								}
							}
							return null;
						}
					}, Task.UI_THREAD_EXECUTOR);

		}
	}

	/**
	 * Turns a box into the 1/0 flag that CourseApi.addCourse takes for each option.
	 */
	public int ReturnCbChecked(CheckBox cb) {
		if (cb.isChecked()) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * An empty field counts as 0. For example, "" gives 0.0 and "120.5" gives 120.5, while text
	 * like "abc" throws NumberFormatException.
	 */
	public double StringToDouble(String s) {
		if (!s.equals("")) {
			return Double.parseDouble(s);
		} else {
			return 0;
		}
	}

	/**
	 * Checks in a fixed order and shows only the first problem found: no option checked, then a
	 * checked option with an empty price, then no subject, then a price that does not parse.
	 */
	public Boolean IsInput() {
		if (cb_teacher.isChecked() == false && cb_student.isChecked() == false
				&& cb_place.isChecked() == false) {
			showTip("您的课程未编辑完,请继续编辑您的课程\n至少选择一种上课方式");
			return false;
		} else if (cb_teacher.isChecked() == true
				&& !et_teacher.getText().toString().equals("") == false) {
			showTip("您的课程未编辑完,请继续编辑您的课程\n请输入老师上门价格");
			return false;
		} else if (cb_student.isChecked() == true
				&& !et_student.getText().toString().equals("")==false) {
			showTip("您的课程未编辑完,请继续编辑您的课程\n请输入学生上门价格");
			return false;
		} else if (cb_place.isChecked() == true
				&& !et_place.getText().toString().equals("")==false) {
			showTip("您的课程未编辑完,请继续编辑您的课程\n请输入协商地点上门价格");
			return false;
		} else if(courseTree==null){
			showTip("您的课程未编辑完,请继续编辑您的课程\n请选择科目");
			return false;
		}
		// Parses all three fields, including unchecked ones, which the watchers keep empty. For
		// example, a checked teacher field holding "12a" throws here and shows the generic tip.
		try {
			StringToDouble(et_teacher.getText().toString());
			StringToDouble(et_student.getText().toString());
			StringToDouble(et_place.getText().toString());
		} catch (NumberFormatException e) {
			showTip(tip);
			return false;
		}
		return true;
	}

	/**
	 * Inverts the box's state. setChecked does not call its OnClickListener, so onClick is not
	 * re-entered.
	 */
	public void SetCheck(CheckBox cb) {
		if (cb.isChecked()) {
			cb.setChecked(false);
		} else {
			cb.setChecked(true);
		}
	}

	/**
	 * Closes this step after the base back handling runs, which returns the user to the previous
	 * screen.
	 */
	@Override
	public void MyBackKey() {
		super.MyBackKey();
		finish();
	}

	/** Keeps the teacher option checked while its price field has text. */
	class TeacherTextWatcher implements TextWatcher {

		public void onTextChanged(CharSequence s, int start,
				int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		/**
		 * Reads the field rather than s. This also fires when IsCbChecked clears the text, and
		 * then it leaves the box unchecked.
		 */
		public void afterTextChanged(Editable s) {
			if (!et_teacher.getText().toString().equals("")) {
				cb_teacher.setChecked(true);
			}else{
				cb_teacher.setChecked(false);
			}
		}
	}

	/** Keeps the student option checked while its price field has text. */
	class StudentTextWatcher implements TextWatcher {

		public void onTextChanged(CharSequence s, int start,
				int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		public void afterTextChanged(Editable s) {
			if (!et_student.getText().toString().equals("")) {
				cb_student.setChecked(true);
			}else{
				cb_student.setChecked(false);
			}
		}
	}

	/** Keeps the place option checked while its price field has text. */
	class PlaceTextWatcher implements TextWatcher {

		public void onTextChanged(CharSequence s, int start,
				int before, int count) {

		}

		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {

		}

		public void afterTextChanged(Editable s) {
			if (!et_place.getText().toString().equals("")) {
				cb_place.setChecked(true);
			}else{
				cb_place.setChecked(false);
			}
		}
	}

}
