/*
 * Shows and edits a teacher's profile: it loads the teacher record, fills the avatar, nickname,
 * gender, identity, teaching years, company and item counts into the views, and lets the user
 * change them through pickers and child screens. Two string maps hold shared state: userProInfo
 * keeps values as loaded, and teacherChangeInfo keeps values read back from the views by
 * initTeacherInfo. needSave compares the two maps to decide whether leaving should prompt. Saving
 * uploads a newly picked avatar first, if there is one, and sends the update only after the
 * attachment id is in teacherChangeInfo.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.activity.SelectPicPopupWindow;
import com.melnorel.classes.api.AttachmentApi;
import com.melnorel.classes.api.DictionaryApi;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.entity.AttachmentResult;
import com.melnorel.classes.entity.EnumItem;
import com.melnorel.classes.entity.EnumItemResult;
import com.melnorel.classes.entity.TeacherInfoResult;
import com.melnorel.classes.mine.activity.RandomNameActivity;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ImageCompressor;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnNegativeButtonListener;
import com.melnorel.classes.widget.OnPositiveButtonListener;
import com.melnorel.classes.widget.ProgressWheel;
import com.melnorel.classes.widget.SelectCommonSingleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileActivity extends BaseActivity implements OnClickListener{
	private ImageView ivHeadPhoto = null;// 头像
	private TextView tvHeadPhoto = null;// 头像
	private RelativeLayout ll_past_experience = null; // 个人成就（过往经历）
	private RelativeLayout ll_identity = null; // 身份
	private RelativeLayout ll_educate_age = null; // 教龄
	private RelativeLayout ll_individual_labels = null; // 个人标签

	private EditText et_nickname=null;
	private TextView tv_randomName=null;
	TextView tv_educate_age;
	private EditText et_company=null;
	private RadioButton rb_man=null;
	private RadioButton rb_woman=null;

	/**
	 * Current identity choice, set from loaded data in BindData or from the picker; while null,
	 * identity is not written into teacherChangeInfo.
	 */
	EnumItem identityTypeEnum=null;//身份
	/**
	 * Set only by the teaching-years picker, never from loaded data, so a teaching age is sent
	 * only after the user picks one.
	 */
	EnumItem educateAageEnum=null;//教龄

	private TextView iv_successful_case_count=null;
	private TextView iv_individual_labels_count=null;
	private TextView iv_past_experience_count=null;
	

	TeacherInfoResult.TeacherInfo teacherInfo;
	/**
	 * Payload for updateTeacherInfo, filled by initTeacherInfo and, after a successful upload, by
	 * "attachmentid"; nothing here clears it between saves.
	 */
	HashMap<String, String> teacherChangeInfo = new HashMap<String, String>(); 
	/**
	 * Baseline of loaded values, keyed like teacherChangeInfo; it is read only by needSave.
	 */
	HashMap<String, String> userProInfo = new HashMap<String, String>(); 
	/**
	 * Empty means no new avatar; it is set from the picker result, replaced by the compressed
	 * path, and cleared after a successful upload.
	 */
	String imagePath="";
	TextView tv_identity=null;//身份
	/**
	 * Set once a picture is picked; it makes needSave report a change before any field is
	 * compared.
	 */
	private boolean photoChange = false;
	/**
	 * Filled from the dictionary on the first showIdentity and reused afterwards.
	 */
	List<EnumItem> lsIdentityType = new ArrayList<EnumItem>();
	private List<EnumItem> lsEducateAge = new ArrayList<EnumItem>();
	ProgressWheel progressWheel;
	AFinalDialog dialog = null;

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mine_teacher_profile);
		// Keeps the keyboard hidden on entry even though the screen opens with editable fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onEndCreate(savedInstanceState);
		// Runs after the base setup; getData comes last because its callback writes into the views
		// that initControl looks up.
		initControl();
		getData();

	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		// Both pickers below use request code 0, and the two child screens share 125;
		// onActivityResult tells them apart only by result code.
		switch (v.getId()) {
			case R.id.iv_headphoto://头像
			case R.id.tv_headphoto:
				intent = new Intent(ProfileActivity.this, SelectPicPopupWindow.class);
				intent.putExtra("CROP", true);
				startActivityForResult(intent, 0);
				break;
			case 2131231144://昵称
				startActivityForResult(new Intent(ProfileActivity.this, RandomNameActivity.class),0);
				break;
			case R.id.ll_past_experience://个人成就（过往经历）
				intent = new Intent(ProfileActivity.this, WorkExperienceListActivity.class);
				startActivityForResult(intent,125);
				break;
			case R.id.ll_identity://身份
				showIdentity();
				break;
			case R.id.ll_educate_age://教龄
				showEducateAge();
				break;
			case R.id.ll_individual_labels://个人标签
				intent = new Intent(ProfileActivity.this, PersonalLabelActivity.class);
				startActivityForResult(intent,125);
				break;
			case R.id.pre_image://跳转
				// Unsaved edits bring up the prompt instead of closing, and the return keeps
				// finish from running.
				if (needSave()) {
					showDialog();
					return;
				}
				finish();
				break;
			case R.id.btn_next://保存
				saveData();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode, so each child screen must answer with its own
		// code; for example 105 with WorkExperienceCount 3 shows "3个".
		switch (resultCode) {
			case 102:
				String randomNameStr = data.getStringExtra("randomName");
				tv_randomName.setText(randomNameStr);
				break;
			case 105:
				int WorkExperienceCount = data.getIntExtra("WorkExperienceCount", 0);
				// Replaces the combined count that BindData shows with the work-experience count
				// alone.
				iv_past_experience_count.setText(String.valueOf(WorkExperienceCount) + "个");
				break;
			case 104:
				int AchievementCount = data.getIntExtra("AchievementCount", 0);
				iv_successful_case_count.setText(String.valueOf(AchievementCount) + "个");
				break;
			case 128:
				int tagcount = data.getIntExtra("tagcount", 0);
				iv_individual_labels_count.setText(String.valueOf(tagcount) + "个");
				break;
			case 100://选择图片成功
				// With photoChange set, needSave prompts on back, and the non-empty imagePath
				// makes saveData upload the file.
				photoChange = true;
				imagePath = data.getStringExtra("filePath");
				ImageLoaderHelper.getInstance().getImageLoader().displayImage("file:///" + imagePath, ivHeadPhoto, ImageLoaderHelper.getIconOptions());
				break;
		}

	}

	private void initControl() {
		progressWheel = new ProgressWheel(this);
		// Stays visible until the last continuation in getData dismisses it.
		progressWheel.show();
		//改变标题
		setTitle(getString(R.string.mine_teacher_profile));
		
		showPreImage();
		setPreImageClick(this);//返回
		setNextButtonText("保存");
		setNextButtonClick(this);//保存

		et_nickname=(EditText) findViewById(R.id.et_nickname);//昵称
		//头像
		ivHeadPhoto = (ImageView) findViewById(R.id.iv_headphoto);
		ivHeadPhoto.setOnClickListener(this);
		tvHeadPhoto = (TextView) findViewById(R.id.tv_headphoto);
		tvHeadPhoto.setOnClickListener(this);
		//昵称
		tv_randomName =(TextView) findViewById(R.id.tv_randomname);
		findViewById(R.id.ll_my_randomName).setOnClickListener(this);
		//个人成就（过往经历）
		ll_past_experience = (RelativeLayout) findViewById(R.id.ll_past_experience);
		// The null checks let a layout leave out any of these rows without a crash.
		if(ll_past_experience!=null){
			ll_past_experience.setOnClickListener(this);
		}

		//身份
		ll_identity = (RelativeLayout) findViewById(R.id.ll_identity);
		if(ll_identity!=null){
			ll_identity.setOnClickListener(this);
		}
		tv_identity=(TextView) findViewById(R.id.tv_identity);
		//教龄
		ll_educate_age = (RelativeLayout) findViewById(R.id.ll_educate_age);
		if(ll_educate_age!=null){
			ll_educate_age.setOnClickListener(this);
		}
		//个人标签
		ll_individual_labels = (RelativeLayout) findViewById(R.id.ll_individual_labels);
		if(ll_individual_labels!=null){
			ll_individual_labels.setOnClickListener(this);
		}

		iv_past_experience_count=(TextView) findViewById(R.id.iv_past_experience_count);//个人成就（过往经历）
		iv_individual_labels_count=(TextView) findViewById(R.id.iv_individual_labels_count);//个人标签数
		iv_successful_case_count=(TextView) findViewById(R.id.iv_successful_case_count);//成果/案例数
		
		rb_man=(RadioButton) findViewById(R.id.rb_man);//性别
		rb_woman=(RadioButton) findViewById(R.id.rb_woman);//性别
		
		et_company=(EditText) findViewById(R.id.et_company);//单位
		tv_educate_age=(TextView) findViewById(R.id.tv_educate_age);//教龄


	}

	private void getData() {
		// The first continuation binds the data or shows the server message on the UI thread; the
		// second one runs after it in every case, so the spinner is always dismissed.
		new AccountApi().fetchTeacherInfo().continueWith(new Continuation<TeacherInfoResult, Object>() {
			@Override
			public Object then(Task<TeacherInfoResult> task) {
				TeacherInfoResult result = task.getResult();
				// A null result leaves teacherInfo null and shows nothing, so saveData later
				// refuses with a tip.
				if (result != null) {
					if (result.code == 1) {
						teacherInfo = result.getData();
						BindData();
					} else {
						ToastUtils.show(ProfileActivity.this, result.msg);
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
			@Override
			public Object then(Task<Object> task) {
				progressWheel.dismiss();
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Fills the views and records the baseline in userProInfo. Only a non-empty identity, a
	 * non-zero teaching age and a non-empty company are recorded. An absent key then means
	 * "unset", and needSave counts any non-empty current value against it as a change: an empty
	 * company at load plus a typed name gives true.
	 */
	final void BindData() {

		if (StringUtils.isNotEmpty(teacherInfo.getAvatar())) {
			ImageLoaderHelper.getInstance().getImageLoader().displayImage(teacherInfo.getAvatar(), ivHeadPhoto, ImageLoaderHelper.getIconOptions());
		}
		et_nickname.setText(teacherInfo.getNickname());
		// The nickname baseline is stored unconditionally, even when empty.
		userProInfo.put("nickname", teacherInfo.getNickname().toString());
		if (teacherInfo.getGender() != null) {
			userProInfo.put("gender", teacherInfo.getGender().toString());
			// 1 checks the man button and any other value checks woman. A null gender also checks
			// woman but stores no baseline, so initTeacherInfo later records "0" and needSave
			// reports a change.
			if (teacherInfo.getGender() == 1) {
				rb_man.setChecked(true);
				rb_woman.setChecked(false);
			} else {
				rb_man.setChecked(false);
				rb_woman.setChecked(true);
			}
		} else {
			rb_woman.setChecked(true);
		}

		if (StringUtils.isNotEmpty(teacherInfo.getIdentity())) {
			userProInfo.put("identity", teacherInfo.getIdentity());

			tv_identity.setText(teacherInfo.getIdentityname());
			// Rebuilds the loaded identity as an item so the picker can preselect it and
			// initTeacherInfo resends its code.
			identityTypeEnum = new EnumItem();
			identityTypeEnum.setCode(teacherInfo.getIdentity());
			identityTypeEnum.setName(teacherInfo.getIdentityname());

		}

		// Zero counts as unset: nothing is shown and no baseline is stored.
		if (teacherInfo.getEducateage() != 0) {
			tv_educate_age.setText(teacherInfo.getEducateage() + getString(R.string.work_year));
			userProInfo.put("educateage", String.valueOf(teacherInfo.getEducateage()));

		}
		if(StringUtils.isNotEmpty(teacherInfo.getCompany())){
			et_company.setText(teacherInfo.getCompany());
			userProInfo.put("company", teacherInfo.getCompany());
		}
		
		if (StringUtils.isEmpty(teacherInfo.getTag())) {
			iv_individual_labels_count.setText("0" + ("个"));
		} else {
			// The count is the number of pieces after splitting on the separator resource;
			// String.split treats that separator as a regular expression and drops trailing empty
			// pieces.
			iv_individual_labels_count.setText(teacherInfo.getTag().toString().split(getString(R.string.beCharacter)).length + ("个"));
		}
		// Shows work-experience and achievement counts summed, for example 2 and 3 as "5个".
		iv_past_experience_count.setText(String.valueOf(teacherInfo.getWorkexperiencenum() + teacherInfo.getAchievementnum())
				+ ("个"));

	}

	private void showDialog() {
		// The prompt is built once and reused on later back presses.
		if (dialog == null) {
			dialog = new AFinalDialog(this);
			dialog.SetOnPositiveButtonClickListener(new OnPositiveButtonListener() {

				@Override
				public void onClickOK(int which) {
					dialog.dismiss();
					// Confirming goes through onClick with the save button, so it takes the same
					// path as tapping save.
					onClick(findViewById(R.id.btn_next));

				}
			});

			dialog.SetOnNegativeButtonClickListener(new OnNegativeButtonListener() {

				@Override
				public void OnClickCancel() {
					dialog.dismiss();
					// Cancelling discards the edits and closes the screen.
					finish();

				}
			});

			dialog.SetTitle("提示");
			dialog.SetIsShowExtra(false);
			dialog.SetContent("是否保存已修改的信息？");
			dialog.SetSure("确定");
			dialog.SetCancel("取消");
		}
		dialog.Show(dialog);
	}

	/**
	 * A new photo decides at once. Otherwise the payload is refreshed from the views and each key
	 * is compared: it counts as changed when the baseline is absent and the current value is
	 * non-empty, or when both are present and differ. If refreshing throws, for example before the
	 * teacher record has loaded, the result is false and back exits without a prompt.
	 */
	private boolean needSave() {
		if (photoChange) {
			return true;
		}
		try {
			initTeacherInfo();
		} catch (Exception e) {
			e.printStackTrace();
			return false;

		}
		//身份
		if (identityTypeEnum != null && (userProInfo.get("identity") == null && StringUtils.isNotEmpty(teacherChangeInfo.get("identity"))
				|| userProInfo.get("identity") != null && teacherChangeInfo.get("identity") != null && !userProInfo.get("identity").equals(teacherChangeInfo.get("identity")))) {

			return true;
		}
		//教龄
		if (educateAageEnum != null &&(userProInfo.get("educateage") == null && StringUtils.isNotEmpty(teacherChangeInfo.get("educateage"))
				|| userProInfo.get("educateage") != null && teacherChangeInfo.get("educateage") != null && !userProInfo.get("educateage").equals(teacherChangeInfo.get("educateage")))) {

			// The baseline comes from BindData, so loading 5 and then picking "5 年" (code "5")
			// compares equal and is no change.
			return true;
		}
		//姓名
		if (userProInfo.get("nickname")==null && StringUtils.isNotEmpty(teacherChangeInfo.get("nickname"))
				||userProInfo.get("nickname")!=null && teacherChangeInfo.get("nickname") != null && !userProInfo.get("nickname").equals(teacherChangeInfo.get("nickname"))) {

			return true;
		}
		//性别
		if (userProInfo.get("gender")==null && StringUtils.isNotEmpty(teacherChangeInfo.get("gender"))
				||userProInfo.get("gender")!=null && teacherChangeInfo.get("gender") != null && !userProInfo.get("gender").equals(teacherChangeInfo.get("gender"))) {

			return true;
		}
		//单位
		return userProInfo.get("company") == null && StringUtils.isNotEmpty(teacherChangeInfo.get("company"))
				||userProInfo.get("company") != null && teacherChangeInfo.get("company") != null && !userProInfo.get("company").equals(teacherChangeInfo.get("company"));

	}

	 /**
	  * Copies the view values into teacherInfo, then mirrors them as strings into
	  * teacherChangeInfo. Identity and teaching years are written only when an item has been
	  * chosen.
	  */
	 private void initTeacherInfo(){

         teacherInfo.setNickname(et_nickname.getText().toString());
         teacherChangeInfo.put("nickname",teacherInfo.getNickname().toString());
         if (rb_man.isChecked()) {
             teacherInfo.setGender(1);
         } else {
             // Any state other than the man button being checked is stored as 0.
             teacherInfo.setGender(0);
         }
         if (teacherInfo.getGender() != null) {
             teacherChangeInfo.put("gender", teacherInfo.getGender().toString());
         }
         if (identityTypeEnum != null) {
             teacherInfo.setIdentity(identityTypeEnum.getCode());
             teacherChangeInfo.put("identity", teacherInfo.getIdentity());

         }
         if (educateAageEnum != null) {

             // The code of a picked item is a decimal string from "0" to "40", built in
             // showEducateAge.
             teacherInfo.setEducateage(Integer.parseInt(educateAageEnum.getCode()));
             teacherChangeInfo.put("educateage", String.valueOf(teacherInfo.getEducateage()));
         }
         teacherInfo.setCompany(et_company.getText().toString());
         teacherChangeInfo.put("company", teacherInfo.getCompany());

	 }

	private void saveData() {
		// teacherInfo is still null until getData succeeds.
		if (teacherInfo == null) {
			showTip("未获取用户信息! 请稍候再试.");
			return;
		}
	 	// Refreshes the payload before any upload, so the update carries the current view values.
	 	initTeacherInfo();
		progressWheel.show();

		//更新头像
		AttachmentApi attachmentApi = new AttachmentApi();
		if (StringUtils.isNotEmpty(imagePath)) {
			// The compressed file replaces the picked one, and that compressed file is what gets
			// uploaded.
			imagePath = ImageCompressor.compressImageWithDefaults(imagePath).path;
			attachmentApi.uploadAttachment(imagePath).continueWith(new Continuation<AttachmentResult, Object>() {
				@Override
				public Object then(Task<AttachmentResult> t) {
					if (t.getResult() != null) {
						if (t.getResult().code == 1) {
							// The update is sent only after the upload succeeds. Clearing
							// imagePath keeps a later save from uploading the same file again.
							teacherChangeInfo.put("attachmentid", String.valueOf(t.getResult().getData().getId()));
							imagePath = "";
							updateTeacherInfo();
						} else {
							ToastUtils.show(ProfileActivity.this, "头像上传失败");
							if (progressWheel != null) {
								progressWheel.dismiss();
							}
						}
					} else if (progressWheel != null) {
						progressWheel.dismiss();
					}

					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);

		} else {
			updateTeacherInfo();
		}

	}
	 /**
	  * Sends the whole payload. On a null or non-1 result it shows the server message, or a
	  * default text, and stays on the screen; on success it opens MainActivity with the extra 126.
	  */
	 final void updateTeacherInfo(){
		 new AccountApi().updateTeacherInfo(teacherChangeInfo).continueWith(new Continuation<BaseResult, Task<BaseResult>>() {
			 @Override
			 public Task<BaseResult> then(Task<BaseResult> t) {
				 BaseResult teacherResult = t.getResult();
				 if (teacherResult == null || teacherResult.code != 1) {
					 if (progressWheel != null) {
						 progressWheel.dismiss();
					 }
					 ToastUtils.show(App.getInstance(), teacherResult != null && StringUtils.isNotEmpty(teacherResult.msg) ? teacherResult.msg : "保存失败");
					 return null;
				 }
				 ToastUtils.show(App.getInstance(), "保存成功");
				 if (progressWheel != null) {
					 progressWheel.dismiss();
				 }
				 Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
				 intent.putExtra("FragmentListener",126);
				 startActivity(intent);
				 return null;
			 }
		 }, Task.UI_THREAD_EXECUTOR);

	 }

	public void showIdentity() {
		// A failed or empty fetch shows nothing and leaves the list empty, so the next tap fetches
		// again.
		if (lsIdentityType.size() > 0) {
			showIdentityDialog();
		} else {
			new DictionaryApi().fetchEnumItems("IdentityType").continueWith(new Continuation<EnumItemResult, Object>() {
				@Override
				public Object then(Task<EnumItemResult> t) {
					EnumItemResult result = t.getResult();
					if (result == null || result.getData() == null) {
						return null;
					}
					lsIdentityType = result.getData();
					showIdentityDialog();
					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);
		}
	}

	final void showIdentityDialog() {
		// Passes the current choice so the dialog can mark it.
		SelectCommonSingleDialog dlg = new SelectCommonSingleDialog(this, lsIdentityType, identityTypeEnum,
				new SelectCommonSingleDialog.Callback() {
					@Override
					public void onClickOK(EnumItem item) {
						// Only the field and the label change here; teacherInfo and the payload
						// pick it up in initTeacherInfo.
						identityTypeEnum = item;
						tv_identity.setText(item.getName());
					}
				});
		dlg.show();

	}

	public void showEducateAge() {
		if (lsEducateAge.size() > 0) {
			showEducateAgeDialog();
		} else {
			// Built once on first use: code "0" labelled "< 1年", then 1 to 40 years, 41 items in
			// all.
			EnumItem enumI = new EnumItem();
			enumI.setName("< 1年");
			enumI.setId("0");
			enumI.setCode(String.valueOf("0"));
			lsEducateAge.add(enumI);
			for (int i = 1; i <= 40; i++) {
				EnumItem enum1 = new EnumItem();
				enum1.setName(i + " 年");
				enum1.setId(String.valueOf(i));
				enum1.setCode(String.valueOf(i));
				lsEducateAge.add(enum1);
			}
			showEducateAgeDialog();
		}
	}

	private void showEducateAgeDialog() {

		SelectCommonSingleDialog dlg = new SelectCommonSingleDialog(this, lsEducateAge, educateAageEnum,
				new SelectCommonSingleDialog.Callback() {
					@Override
					public void onClickOK(EnumItem item) {
						// As with identity, the choice reaches the payload only through
						// initTeacherInfo.
						educateAageEnum = item;
						tv_educate_age.setText(item.getName());
					}
				});
		dlg.show();
	}

	/**
	 * Applies one View visibility value to two views looked up by numeric id.
	 */
	public void privateSetting(int value){
		findViewById(2131231434).setVisibility( value);
		findViewById(2131231432).setVisibility(value);
	}

	/**
	 * The hardware back key takes the same path as the title back button, so unsaved edits still
	 * bring up the prompt.
	 */
	@Override
	public void MyBackKey() {
		onClick(findViewById(R.id.pre_image));
	}

}
