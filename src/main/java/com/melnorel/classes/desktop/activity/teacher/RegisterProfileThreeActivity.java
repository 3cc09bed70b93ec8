/*
 * Android screen where a teacher submits identity certification: a name, a number field and one
 * photo, chosen through SelectPicPopupWindow. Pressing next validates the fields, compresses the
 * photo, uploads it with AttachmentApi, and then passes the returned attachment id to uploadstart.
 * When id is 0, uploadstart also saves the name as the account's realname and then opens
 * MainActivity on its first-page tab; otherwise it returns via MyBackKey. Every network callback
 * runs on Task.UI_THREAD_EXECUTOR so it can update views and show toasts, and any failure goes
 * through DoesFail. The skip link asks for confirmation before jumping to MainActivity.
 */
package com.melnorel.classes.desktop.activity.teacher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.activity.SelectPicPopupWindow;
import com.melnorel.classes.api.AttachmentApi;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.entity.AttachmentResult;
import com.melnorel.classes.mine.request.CertificationAddRequests;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ImageCompressor;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnNegativeButtonListener;
import com.melnorel.classes.widget.OnPositiveButtonListener;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.HashMap;

//认证申请界面
public class RegisterProfileThreeActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_upload;
	// 上传图片地址
	String imagePath = "";
	/**
	 * When 0, the name and number must be filled in and the realname update follows certification;
	 * any other value lets them be blank and closes the screen after certification.
	 */
	int id = 0;
	EditText et_name, et_tel;
	ProgressWheel progressWheel;

	private static final int NORMAL = 0;
	/**
	 * 审核中
	 */
	private static final int APPROVAL = 1;
	/**
	 * 审核成功
	 */
	private static final int APPROVAL_SUCCESS = 2;
	/**
	 * 审核失败
	 */
	private static final int APPROVAL_FAIL = 3;
	/**
	 * Only NORMAL (0) lets next submit; pressing next while it is APPROVAL or APPROVAL_FAIL just
	 * resets it to NORMAL, so the following press submits.
	 */
	int state;
	private Bitmap bmap;

	// 下一步-跳过按钮
	private Button btnNext = null;
	private TextView tvSkip = null;
	private ImageView iv_example;
	private TextView tv_upload;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_registerprofilethree);
		super.onEndCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens, even though it has text fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		init();
		setData();
	}

	// 初始化其它组件
	public void init() {

		iv_upload = (ImageView) findViewById(R.id.iv_upload);
		if (iv_upload != null) {
			iv_upload.setOnClickListener(this);
		}
		et_name = (EditText) findViewById(R.id.et_name);
		if (et_name != null) {
			et_name.setOnClickListener(this);
		}
		et_tel = (EditText) findViewById(R.id.et_tel);
		if (et_tel != null) {
			et_tel.setOnClickListener(this);
		}
		// Shown for the whole upload and certification chain; each success or failure path
		// dismisses it.
		progressWheel = new ProgressWheel(this);
		tv_upload = (TextView) findViewById(R.id.tv_upload);
		iv_example = (ImageView) findViewById(R.id.iv_example);
		iv_example.setImageResource(R.drawable.teacher_upload);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		tvSkip = (TextView) findViewById(R.id.tvSkip);
		tvSkip.setOnClickListener(this);
	}

	public void setData() {
		this.setTitle("身份认证");
		showPreImage();
		setPreImageClick(this);
		setNextButtonText("3/3");
	}

	@Override
	public void MyBackKey() {
		super.MyBackKey();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			MyBackKey();
			break;
		case R.id.iv_upload:
			Intent iv_upload = new Intent(this,
					SelectPicPopupWindow.class);
			iv_upload.putExtra("CROP", false);
			// The picked file comes back in onActivityResult, which matches on the result code
			// rather than this request code 0.
			startActivityForResult(iv_upload, 0);
			break;
		case R.id.btn_next:

			if (state == 0) {

				// Spaces are stripped, so an entry of "  " counts as empty, and the check is
				// skipped entirely when id is nonzero.
				if (et_name.getText().toString().replace(" ", "").equals("")
						|| et_tel.getText().toString().replace(" ", "")
								.equals("")) {
					if (id == 0) {
						ToastUtils.show(this, "姓名和证件号码不能为空");
						return;
					}
				}
				if (imagePath.equals("")) {
					ToastUtils.show(this, "未上传图片");
					return;
				}
				progressWheel.show();
				// imagePath now points at the compressed file, and that file is what gets
				// uploaded.
				imagePath = ImageCompressor.compressToFile(imagePath,
						80,1280);
				new AttachmentApi().uploadAttachment(imagePath).continueWith(
						new Continuation<AttachmentResult, Object>() {

							@Override
							public Object then(Task<AttachmentResult> task) {
								// A null result, as from a failed task, is handled like an error
								// code but without a message toast.
								if (task.getResult() != null) {
									if (task.getResult().code == 1) {
										// Certification is sent with medal id 0, the number
										// field's text as the profile, and the id the server gave
										// the uploaded attachment.
										uploadstart(0, et_tel.getText()
												.toString(), task.getResult().data
												.getId());

									} else {
										DoesFail();
										ToastUtils.show(
												RegisterProfileThreeActivity.this,
												task.getResult().msg);
									}
								} else {
									DoesFail();
								}
								return null;
							}
						}, Task.UI_THREAD_EXECUTOR);
			} else if (state == APPROVAL_FAIL || state == APPROVAL) {
				state = NORMAL;
			}
			break;
		case R.id.tvSkip:
			// 弹出框
			if (dialog == null) {
				dialog = new AFinalDialog(this);
				dialog.SetOnNegativeButtonClickListener(new OnNegativeButtonListener() {
					@Override
					public void OnClickCancel() {
						dialog.dismiss();

					}
				});
				dialog.SetOnPositiveButtonClickListener(new OnPositiveButtonListener() {
					@Override
					public void onClickOK(int which) {
						dialog.dismiss();

						Intent intent = new Intent(
								RegisterProfileThreeActivity.this,
								MainActivity.class);
						// Tells MainActivity which tab to select, here the first page.
						intent.putExtra("tabId", R.id.rb_firstpage);
						startActivity(intent);

					};

				});
				dialog.SetTitle("提示");
				dialog.SetIsShowExtra(false);
				dialog.SetCancel("取消");
				dialog.SetContent("您选择跳过本页面，是否确认此操作？");
			}
			dialog.Show(dialog);
			break;

		}
	}

	AFinalDialog dialog = null;

	/**
	 * Shared failure handler: it hides the progress wheel, puts state back to NORMAL so next can
	 * be pressed again, and resets the upload image to bmap.
	 */
	public void DoesFail() {
		progressWheel.dismiss();
		state = NORMAL;
		iv_upload.setImageBitmap(bmap);
	}

	/**
	 * Second stage of submission, called only after the attachment upload returns code 1.
	 */
	public void uploadstart(int medalId, String profile, long attachment) {
		new CertificationAddRequests().addCertification(medalId, profile,
				attachment).continueWith(new Continuation<BaseResult, Object>() {
			@Override
			public Object then(Task<BaseResult> task) {
				if (task.getResult() != null) {
					if (task.getResult().code == 1) {
						if (id == 0) {
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("realname", et_name.getText()
									.toString());
							new AccountApi().updateUserInfo(hashMap).continueWith(
									new Continuation<BaseResult, Object>() {

										@Override
										public Object then(
												Task<BaseResult> task) {
											if (task.getResult() == null) {
												DoesFail();
												return null;
											}
											if (task.getResult().code == 1) {
												// Clearing the path means another submission needs a
												// newly picked photo, or the "未上传图片" toast appears.
												imagePath = "";
												progressWheel.dismiss();
												state = APPROVAL;

												Intent intent = new Intent(
														RegisterProfileThreeActivity.this,
														MainActivity.class);
												intent.putExtra("tabId",
														R.id.rb_firstpage);
												startActivity(intent);
											} else {
												DoesFail();
												ToastUtils.show(
														RegisterProfileThreeActivity.this,
														task.getResult().msg);
											}

											return null;
										}
									}, Task.UI_THREAD_EXECUTOR);

						} else {
							imagePath = "";
							progressWheel.dismiss();
							state = APPROVAL;
							MyBackKey();
						}

					} else {
						DoesFail();
						ToastUtils.show(RegisterProfileThreeActivity.this, task.getResult().msg);
					}
				}else {
					DoesFail();
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 100:
			// The picker returns result code 100 with the chosen file under "filePath".
			imagePath = data.getStringExtra("filePath");
			if (StringUtils.isNotEmpty(imagePath)) {
				// Only a down-sampled preview is decoded here; the full file is compressed later,
				// at submit time.
				iv_upload.setImageBitmap(ImageCompressor
						.decodeSampled(imagePath));
			}
			break;
		}
	}
}
