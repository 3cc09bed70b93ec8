/*
 * Shows the teacher's four certification categories, each with its review status, and opens
 * IdentityAuthenticationActivity for the tapped category. On creation, init binds the rows and
 * labels and then starts two requests whose callbacks run on the UI thread: UpdataInterView stores
 * the certification list and writes the status labels, and GetUserInfo stores the real name.
 * SetIntentData reads both stored values when a row is tapped, so a tap before the list arrives
 * sends only the id and an auditstatus of -1. A result code of 110 from the child screen reloads
 * both and sets isFresh, which makes the back action reopen MainActivity before finishing.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.entity.Certification;
import com.melnorel.classes.entity.CertificationResult;
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.mine.request.CertificationRequests;
import com.melnorel.classes.util.ToastUtils;

import java.util.List;

public class CertificationMaterialsActivity extends BaseActivity implements OnClickListener {
	/**
	 * 资料上传界面
	 */
	private RelativeLayout ll_certificationmaterials_identity;
	private RelativeLayout ll_certificationmaterials_education;
	private RelativeLayout ll_certificationmaterials_teacher;
	private RelativeLayout ll_certificationmaterials_professional;
	TextView tv_certificationmaterials_identity_upload;
	TextView tv_certificationmaterials_education_upload;
	TextView tv_certificationmaterials_teacher_upload;
	TextView tv_certificationmaterials_professional_upload;
	/**
	 * Set from the child's result under code 110; when true, MyBackKey starts MainActivity with
	 * FragmentListener 126 before closing.
	 */
	private Boolean isFresh = false;
	/**
	 * Holds the latest list from UpdataInterView and stays null until a response with code 1 and
	 * at least one entry arrives; each entry's certtype string "0" to "3" selects its row.
	 */
	List<Certification> certification;
	/**
	 * Replaced by GetUserInfo only when the fetched real name is non-null; SetIntentData sends
	 * whatever value it holds at tap time, and only for cert type "0".
	 */
	String realName = "wu";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_certificationmaterials);
		super.onEndCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// init must run after the content view is set because it finds each row and label by id;
		// it also starts both data requests.
		init();
		this.setTitle(getString(R.string.authentication_data));
		this.showPreImage();
		// The back arrow is routed to onClick through this listener, where R.id.pre_image calls
		// MyBackKey.
		this.setPreImageClick(this);
	}

	public void init() {
		ll_certificationmaterials_identity = ((RelativeLayout) this.findViewById(R.id.ll_certificationmaterials_identity));
		if (ll_certificationmaterials_identity != null) {
			ll_certificationmaterials_identity.setOnClickListener(this);
		}
		ll_certificationmaterials_education = ((RelativeLayout) this.findViewById(R.id.ll_certificationmaterials_education));
		if (ll_certificationmaterials_education != null) {
			ll_certificationmaterials_education.setOnClickListener(this);
		}
		ll_certificationmaterials_teacher = ((RelativeLayout) this.findViewById(R.id.ll_certificationmaterials_teacher));
		if (ll_certificationmaterials_teacher != null) {
			ll_certificationmaterials_teacher.setOnClickListener(this);
		}
		ll_certificationmaterials_professional = ((RelativeLayout) this.findViewById(R.id.ll_certificationmaterials_professional));
		if (ll_certificationmaterials_professional != null) {
			ll_certificationmaterials_professional.setOnClickListener(this);
		}
		tv_certificationmaterials_identity_upload = ((TextView) this.findViewById(R.id.tv_certificationmaterials_identity_upload));
		tv_certificationmaterials_education_upload = ((TextView) this.findViewById(R.id.tv_certificationmaterials_education_upload));
		tv_certificationmaterials_teacher_upload = ((TextView) this.findViewById(R.id.tv_certificationmaterials_teacher_upload));
		tv_certificationmaterials_professional_upload = ((TextView) this.findViewById(R.id.tv_certificationmaterials_profession_upload));

		UpdataInterView();
		GetUserInfo();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each row passes its cert type both as a string and as the matching int id; all rows use
		// request code 0, and onActivityResult tells outcomes apart by result code only.
		switch (v.getId()) {
			case R.id.pre_image:
				MyBackKey();
				break;
			case R.id.ll_certificationmaterials_identity:
				intent = new Intent(this, IdentityAuthenticationActivity.class);
				SetIntentData(intent, "0", 0);
				startActivityForResult(intent, 0);
				break;
			case R.id.ll_certificationmaterials_education:
				intent = new Intent(this, IdentityAuthenticationActivity.class);
				SetIntentData(intent, "1", 1);
				startActivityForResult(intent, 0);
				break;
			case R.id.ll_certificationmaterials_teacher:
				intent = new Intent(this, IdentityAuthenticationActivity.class);
				SetIntentData(intent, "2", 2);
				startActivityForResult(intent, 0);
				break;
			case R.id.ll_certificationmaterials_professional:
				intent = new Intent(this, IdentityAuthenticationActivity.class);
				SetIntentData(intent, "3", 3);
				startActivityForResult(intent, 0);
				break;

			default:
				break;
		}
	}

	/**
	 * Maps the audit status of entry i to a label: 0 not reviewed, 1 audited, 2 rejected; any
	 * other value leaves the text unchanged. i must be a valid index into certification.
	 */
	public void setmsg(int i, TextView textView)

	{
		if (certification.get(i).getAuditstatus() == 0) {
			textView.setText(getString(R.string.not_reviewed));
		} else if (certification.get(i).getAuditstatus() == 1) {
			textView.setText(getString(R.string.audited));
		} else if (certification.get(i).getAuditstatus() == 2) {
			textView.setText(getString(R.string.cert_rejected));
		}
	}

	/**
	 * Fills the child screen's extras from the first entry whose certtype equals str. Entries
	 * before the match write id and auditstatus -1, and the match then overwrites both. On a
	 * match, type "0" also gets realName and certnum, a thumbnail URL is added only if an
	 * attachment exists, and the audit reason is added only for status 2. Example: types ["1","0"]
	 * with str "0" means entry 0 writes -1 and entry 1 then sets its real status. With a null list
	 * only id and -1 are sent.
	 */
	public void SetIntentData(Intent intent, String str, int i) {
		if (certification != null) {
			int j;
			for (j = 0; j < certification.size(); j++) {
				if (certification.get(j).getCerttype().equals(str)) {
					if (certification.get(j).getCerttype().equals("0")) {
						intent.putExtra("realName", realName);
						intent.putExtra("certnum", certification.get(j).getCertnum());
					}
					intent.putExtra("id", i);
					intent.putExtra("auditstatus", certification.get(j).getAuditstatus());
					if (certification.get(j).getAttachment() != null) {
						intent.putExtra("thumbnailUrl", certification.get(j).getAttachment().getThumbnailUrl());
					}
					if (certification.get(j).getAuditstatus() == 2 && certification.get(j).getAuditreason() != null) {
						intent.putExtra("auditreason", certification.get(j).getAuditreason());

					}
					return;
				} else {
					intent.putExtra("id", i);
					intent.putExtra("auditstatus", -1);
				}
			}
			return;
		} else {
			intent.putExtra("id", i);
			intent.putExtra("auditstatus", -1);
		}
	}

	public void UpdataInterView() {
		CertificationRequests certificationRequests = new CertificationRequests();
		// The callback runs on Task.UI_THREAD_EXECUTOR because it writes to the status TextViews.
		certificationRequests.loadCertifications().continueWith(new Continuation<CertificationResult, Object>() {
			@Override
			public Object then(Task<CertificationResult> task) {
				// Labels and certification change only when the request returns code 1 with at
				// least one entry; otherwise both keep their earlier values.
				if (task.getResult().code == 1 && task.getResult().getData().size() != 0) {
					certification = task.getResult().getData();
					for (int i = 0; i < certification.size(); i++) {
						if (certification.get(i).getCerttype().equals("0")) {
							setmsg(i, tv_certificationmaterials_identity_upload);
						} else if (certification.get(i).getCerttype().equals("1")) {
							setmsg(i, tv_certificationmaterials_education_upload);
						} else if (certification.get(i).getCerttype().equals("2")) {
							setmsg(i, tv_certificationmaterials_teacher_upload);
						} else if (certification.get(i).getCerttype().equals("3")) {
							setmsg(i, tv_certificationmaterials_professional_upload);
						}
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code; 110 expects data to carry isFresh and
		// reloads both certifications and user info.
		switch (resultCode) {
			case 110:
				isFresh = data.getBooleanExtra("isFresh", false);
				UpdataInterView();
				GetUserInfo();
				break;

			default:
				break;
		}
	}

	protected void GetUserInfo() {
		AccountApi accountApi = new AccountApi();
		accountApi.fetchUserInfo().continueWith(new Continuation<UserInfoResult, Object>() {
			@Override
			public Object then(Task<UserInfoResult> task) {
				// On success, only a non-null real name replaces realName; on failure, the server
				// message is shown as a toast.
				if (task.getResult().code == 1) {
					if (task.getResult().getUserInfo().getRealName() != null) {
						realName = task.getResult().getUserInfo().getRealName();
					}
				} else {
					ToastUtils.showToast(CertificationMaterialsActivity.this, task.getResult().msg);
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	@Override
	public void MyBackKey() {
		// When a certification changed during this visit, MainActivity is started with
		// FragmentListener 126 before this screen finishes; otherwise the screen just finishes.
		if (isFresh) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("FragmentListener", 126);
			startActivity(intent);
		}
		finish();
	}
}
