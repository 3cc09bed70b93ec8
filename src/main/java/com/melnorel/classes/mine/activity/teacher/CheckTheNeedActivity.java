/*
 * Shows a single tutoring need, lets the signed-in user chat with the poster, collect or uncollect
 * the need, and submit a solution with optional attachments. onActivityCreate runs initView first,
 * optionally fetches the need by needsId, then initData works out mCase and hadCase (from the
 * local database, after a syncCases call, or from ndata) and setView attaches the fragments.
 * Publishing takes two taps: btn_publish swaps an editable CheckTheCaseFragment into
 * content_fragment, then tv_right calls toPublish, which validates that fragment's fields. The
 * submission is posted directly, or through the upload chain in addBatchWithAttachments when
 * attachments exist.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.api.AttachmentApi;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.desktop.api.NeedsRepository;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity;
import com.melnorel.classes.entity.Attachment;
import com.melnorel.classes.entity.AttachmentListResult;
import com.melnorel.classes.entity.CaseResult;
import com.melnorel.classes.entity.NeedsResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.entity.UserStatusResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.fragment.teacher.CheckNeedShowFragment;
import com.melnorel.classes.mine.fragment.teacher.CheckTheCaseFragment;
import com.melnorel.classes.mine.fragment.teacher.CheckTheNeedFragment;
import com.melnorel.classes.mine.request.TeachingRequests;
import com.melnorel.classes.third.emchat.activity.ChatActivity;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;
import com.melnorel.classes.util.ImageCompressor;
import com.melnorel.classes.util.KeyboardUtils;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * needsId, ndata, mCase, origin, saveToMCase, showTip and turnToLogin are not declared here, so
 * they come from CheckCaseBaseActivity; the activity is the click listener for every button it
 * wires.
 */
public class CheckTheNeedActivity extends CheckCaseBaseActivity implements
		View.OnClickListener {
	/**
	 * All three fragments are created lazily and at most once by setView or onClick; caseFragment
	 * being non-null is what toPublish and onActivityResult test before touching its views.
	 */
	CheckTheNeedFragment needFragment = null;
	CheckTheCaseFragment caseFragment = null;
	CheckNeedShowFragment showFragment = null;
	/**
	 * True when the local database holds a case for this need's id; setView then shows the case
	 * read-only (status 0) and greys out the publish button.
	 */
	boolean hadCase = false;
	// set once the collect button was used, so going back reopens the needs list
	int collect_tag = 0;
	/**
	 * Created by initView or addBatchWithAttachments and dismissed when a fetch fails, when
	 * setView ends, or when the upload stage finishes.
	 */
	ProgressWheel progressWheel = null;

	private TextView tvChat;
	private ImageView ivChat;
	ImageView ivCollect;
	TextView tvCollect;
	private TextView tvPublish;
	private View vBottom;

	/**
	 * The detail fetch runs only with a non-empty needsId and a signed-in user; initData is then
	 * called on the UI thread only when the response code is 1, and otherwise ndata keeps whatever
	 * value it already had.
	 */
	@Override
	public void onActivityCreate(Bundle savedInstanceState) {
		initView();

		if (needsId != null && !needsId.equals("")) {
			if (UserSession.getCurrentUser() != null) {
				NeedsRepository repository = new NeedsRepository();
				repository.fetchNeedDetail(needsId).continueWith(
						new Continuation<NeedsResult, Object>() {
							@Override
							public Object then(Task<NeedsResult> task) {
								NeedsResult needsResult = task.getResult();
								if (needsResult != null && needsResult.code == 1) {
									ndata = needsResult.getData();
									initData();
								}
								// Dismissed whatever the response, so a failed fetch does not
								// leave the spinner up; on success initData may still be waiting
								// for syncCases.
								progressWheel.dismiss();
								return null;
							}
						}, Task.UI_THREAD_EXECUTOR);
			} else {
				initData();
			}
		} else {
			initData();
		}
	}

	/**
	 * Chooses mCase in one of three ways: a cached case used at once, a database lookup after
	 * syncCases, or a case built from ndata for a signed-out user. With no ndata it hides the
	 * bottom bar and shows a tip instead.
	 */
	final void initData() {
		if (ndata != null) {
			if (UserSession.getCurrentUser() != null) {
				CaseResult.Case caseByTdid = MineDatabaseHelper.getInstance()
						.getCaseByTdid(String.valueOf(ndata.getId()));
				// The cache shortcut applies only when no needsId was given, so opening by id
				// always syncs before looking up the case.
				if (caseByTdid != null && needsId == null) {
					hadCase = true;
					mCase = saveToMCase(caseByTdid);
					setView();
				} else {
					final TeachingRequests r = new TeachingRequests();
					r.syncCases()
							.continueWith(new Continuation<CaseResult, Object>() {

								@Override
								public CaseResult then(Task<CaseResult> task) {
									// The sync result itself is never read; the database is
									// queried after the sync finishes, so a failed sync falls back
									// to whatever is already stored.
									CaseResult.Case local = MineDatabaseHelper
											.getInstance().getCaseByTdid(
													String.valueOf(ndata
															.getId()));
									if (local != null) {
										hadCase = true;
										mCase = saveToMCase(local);
									} else {
										hadCase = false;
										mCase = saveToMCase(ndata);
									}
									setView();
									return null;
								}

							}, Task.UI_THREAD_EXECUTOR);
				}
			} else {
				hadCase = false;
				mCase = saveToMCase(ndata);
				setView();
			}
		} else {
			vBottom.setVisibility(View.GONE);
			showTip("没有获取到该需要!");
			if (progressWheel != null && progressWheel.isShowing()) {
				progressWheel.dismiss();
			}
		}
	}

	/**
	 * Asks the server whether mCase.tdid is collected: data "1" shows the had_collect label with
	 * the off icon, and any other data shows the collect label. A code other than 1 leaves both
	 * views as they were.
	 */
	private void setCollect() {
		if (UserSession.getCurrentUser() != null) {
			new TeachingRequests().queryDemand(mCase.tdid).continueWith(
					new Continuation<NeedsIdResult, Object>() {
						@Override
						public Object then(Task<NeedsIdResult> task) {
							NeedsIdResult result = task.getResult();
							if (result.code == 1) {
								if (result.getData().equals("1")) {
									tvCollect.setText(getString(R.string.had_collect));
									ivCollect
											.setImageResource(R.drawable.icon_follow_off3x);
								} else {
									tvCollect.setText(getString(R.string.collect));
									ivCollect
											.setImageResource(R.drawable.icon_follow_on3x);
								}
							}
							return null;
						}
					}, Task.UI_THREAD_EXECUTOR);
		}
	}

	/**
	 * Only when the intent's origin extra is "MyCounselingNeeds" does going back open
	 * CounselingNeedsActivity with return_need set to 1; otherwise the screen just closes.
	 */
	@Override
	public void MyBackKey() {
		if (getIntent().getStringExtra("origin") != null
				&& getIntent().getStringExtra("origin").equals(
						"MyCounselingNeeds")) {
			Intent intent = new Intent(this, CounselingNeedsActivity.class);
			intent.putExtra("return_need", 1);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			if (collect_tag == 1) {
				MyBackKey();
			} else {
				finish();
			}
			break;
		case R.id.tv_right:
			toPublish();
			break;
		case R.id.iv_chat:
		case R.id.tv_chat:
			// Chat opens only if mCase carries a parentuserid; without one the tap does nothing.
			if (UserSession.getCurrentUser() != null) {
				if (mCase != null && mCase.parentuserid != null) {
					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("userId", mCase.parentuserid);
					startActivity(intent);
				}
			}else{
				turnToLogin();
			}
			break;
		case R.id.iv_collect:
		case R.id.tv_collect:
			collect_tag = 1;
			// Both a session and a connected chat manager are required; a signed-in user whose
			// chat connection is down is also sent to turnToLogin.
			if (UserSession.getCurrentUser() != null
					&& EMChatManager.getInstance().isConnected()) {
				if (mCase != null && StringUtils.isNotEmpty(mCase.tdid)) {
					// The label's current text is the toggle state. Text equal to collect adds the
					// favorite, text equal to had_collect cancels it, and any other text sends no
					// request.
					if (tvCollect.getText().equals(getString(R.string.collect))) {
						TeachingRequests r = new TeachingRequests();
						r.addFavoriteDemand(mCase.tdid).continueWith(
								new Continuation<NeedsIdResult, Object>() {
									@Override
									public Object then(
											Task<NeedsIdResult> task) {
										NeedsIdResult result = task.getResult();
										if (result.code == 1) {
											tvCollect
													.setText(getString(R.string.had_collect));
											ivCollect
													.setImageResource(R.drawable.icon_follow_off3x);
										} else {
											ToastUtils.show(
													App.getInstance(), "收藏失败");
										}
										return null;
									}
								}, Task.UI_THREAD_EXECUTOR);
					} else if (tvCollect.getText().equals(
							getString(R.string.had_collect))) {
						TeachingRequests r = new TeachingRequests();
						r.cancelFavoriteDemand(mCase.tdid).continueWith(
								new Continuation<NeedsIdResult, Object>() {
									@Override
									public Object then(
											Task<NeedsIdResult> task) {
										NeedsIdResult result = task.getResult();
										if (result.code == 1) {
											// A successful cancel also removes the need from the
											// local database, so stored favorites follow the
											// server.
											MineDatabaseHelper.getInstance()
													.deleteMyNeed(mCase.tdid);
											tvCollect
													.setText(getString(R.string.collect));
											ivCollect
													.setImageResource(R.drawable.icon_follow_on3x);
										} else {
											ToastUtils.show(
													App.getInstance(), "操作失败");
										}
										return null;
									}
								}, Task.UI_THREAD_EXECUTOR);
					}
				}
			}else{
				turnToLogin();
			}
			break;
		case R.id.btn_publish:
			// Status 3 and status 2 block submission with a toast; any other status goes on to the
			// session check.
			if (mCase.status == 3) {
				ToastUtils.show(this, "该条需求已失效,无法提交方案");
			} else if (mCase.status == 2) {
				ToastUtils.show(this, "该条需求已完成,无法提交方案");
			} else if (UserSession.getCurrentUser() != null
					&& EMChatManager.getInstance().isConnected()) {
				// With the full-profile flag at 1, the editable case fragment (status 1) replaces
				// whatever fills content_fragment and the bottom bar is hidden. Without it, only
				// the server status is checked: an empty statusmsg stores the flag, so a second
				// tap opens the form.
				if (PreferenceUtils2.getUserInfoFullFlag() == 1) {
					FragmentManager fm = getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					caseFragment = new CheckTheCaseFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("status", 1);
					caseFragment.setArguments(bundle);
					ft.replace(R.id.content_fragment, caseFragment);
					ft.commit();
					setTitle("提交方案");
					setNextButtonText("立即提交");
					vBottom.setVisibility(View.GONE);
				} else {
					AccountApi api = new AccountApi();
					api.fetchUserStatus().continueWith(
							new Continuation<UserStatusResult, Object>() {

								@Override
								public Object then(
										Task<UserStatusResult> task) {
									if (task != null && task.getResult() != null
											&& task.getResult().code == 1) {
										if (StringUtils.isEmpty(task.getResult()
												.getData().getStatusmsg())) {
											PreferenceUtils2.markUserInfoFull();
										} else {
											showTip("亲，您的资料尚未完善，请完善资料后再提交方案！");
										}
									}
									return null;
								}
							}, Task.UI_THREAD_EXECUTOR);
				}
			}else{
				turnToLogin();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only once caseFragment exists. Checks run in this order: some content or attachments, a
	 * price, a lesson count, then the sensitive-word filter. Attachments send the request through
	 * the upload chain; otherwise addTeachingSolution is called with an empty attachment id
	 * string.
	 */
	private void toPublish() {
		if (caseFragment != null) {
			if (mCase == null || StringUtils.isEmpty(mCase.tdid)) {
				ToastUtils.show(this, "发送方案不成功");
			} else {
				String tutoringdemandid = mCase.tdid;
				String content = caseFragment.etContent.getText().toString();
				String price = caseFragment.etUnitPrice.getText().toString();
				String lessonhour = caseFragment.etHourNum.getText().toString();
				List<Attachment> attachmentList = caseFragment.avCase
						.getAttachmentList();
				// Empty content with one attachment passes this check; empty content with no
				// attachments stops here.
				if (StringUtils.isEmpty(content) && attachmentList.size() == 0) {
					ToastUtils.show(App.applicationContext, "请留下一些方案介绍");
				} else if (StringUtils.isEmpty(price)) {
					ToastUtils.show(App.applicationContext, "您还没有填写课程单价");
				} else if (StringUtils.isEmpty(lessonhour)) {
					ToastUtils.show(App.applicationContext, "您还没有填写课程时长");
				} else if (!"".equals(KeyboardUtils.findSensitiveWord(caseFragment.etContent
						.getText().toString()))) {
					ToastUtils.show(App.applicationContext, "您的辅导方案中包含敏感词汇，请修改后提交。");
				} else {
					if (attachmentList.size() != 0) {
						addBatchWithAttachments(attachmentList,
								tutoringdemandid, content, price, lessonhour);
					} else {
						new TeachingRequests().addTeachingSolution(
								tutoringdemandid, content, price, lessonhour, "")
								.continueWith(new Continuation<NeedsIdResult, Object>() {

									@Override
									public Object then(
											Task<NeedsIdResult> task) {
										NeedsIdResult result = task.getResult();
										if (result.code == 1) {
											Intent intent = new Intent(
													CheckTheNeedActivity.this,
													MainActivity.class);
											// The caller receives result code 133 together with an
											// intent naming MainActivity, then this screen closes;
											// on failure the server's msg is shown instead.
											CheckTheNeedActivity.this
													.setResult(133, intent);
											CheckTheNeedActivity.this.finish();
										} else {
											ToastUtils
													.show(App.getInstance(),
															result.msg);
										}
										return null;
									}

								}, Task.UI_THREAD_EXECUTOR);
					}
				}
			}
		}
	}

	/**
	 * Holds the comma-joined uploaded attachment ids and is replaced on each call to
	 * addBatchWithAttachments.
	 */
	StringBuffer srtBuffer = null;

	/**
	 * Image attachments are compressed first, then a three-stage chain runs. Stage one uploads and
	 * turns the returned ids into a joined string, or code -13 on failure. Stage two posts the
	 * solution synchronously. Stage three, on the UI thread, finishes with 133 on success. The
	 * first two continuations pass no executor, so Bolts runs them wherever the previous task
	 * completed.
	 */
	private Task<Object> addBatchWithAttachments(List<Attachment> attachments,
			final String tutoringDemandId, final String content,
			final String price, final String lessonHour) {
		if (progressWheel == null) {
			progressWheel = new ProgressWheel(CheckTheNeedActivity.this);
		}
		progressWheel.show();
		progressWheel.setMessage("正在提交数据...");
		for (Attachment attachment : attachments) {
			Log.e("Attachment", attachment.getUrl());
			// Each image attachment in the passed list has its url replaced by the path of its
			// compressed file before upload; other attachments keep their urls.
			if (attachment.isIsimage()) {
				String path = ImageCompressor.compressToFile(attachment.getUrl(), 80, 1280);
				attachment.setUrl(path);
			}
		}

		srtBuffer = new StringBuffer();
		return new AttachmentApi().uploadAttachments(attachments)
				.continueWith(new Continuation<AttachmentListResult, NeedsIdResult>() {
					@Override
					public NeedsIdResult then(Task<AttachmentListResult> task) {
						NeedsIdResult sr = new NeedsIdResult();
						if (task.getResult() != null) {
							AttachmentListResult result = task.getResult();
							if (result.code == 1) {
								// join the uploaded attachment ids with commas
								for (Attachment attachment : result.getData()) {
									srtBuffer.append(attachment.getId()).append(
											",");
								}
								// For returned ids 5 and 9 the buffer holds "5,9,"; the last comma
								// is found at index 3 and deleted, leaving "5,9".
								int startIndex = srtBuffer
										.lastIndexOf(",");
								srtBuffer.delete(startIndex, startIndex + 1);
								sr.code = 1;
								sr.setData(srtBuffer.toString());
								// The spinner closes here in both branches, before the solution
								// post in the next stage starts.
								progressWheel.dismiss();
								return sr;
							}
						}
						sr.code = -13;
						sr.msg = "附件上传失败";
						progressWheel.dismiss();
						return sr;
					}
				})
				.continueWith(new Continuation<NeedsIdResult, NeedsIdResult>() {
					@Override
					public NeedsIdResult then(Task<NeedsIdResult> task) {
						NeedsIdResult result = task.getResult();
						NeedsIdResult stringResult = null;
						// stringResult stays null on the failure branch, which the last stage
						// checks before reading a code.
						if (result.code == 1) {
							Map<String, String> params = new HashMap<>();
							params.put("tutoringdemandid", tutoringDemandId);
							params.put("content", content);
							params.put("price", price);
							params.put("lessonhour", lessonHour);
							params.put("attachids", result.getData());
							stringResult = HttpHelper.requestEntity(UrlType.YML,
									"mapi/teachingsolution/add", params,
									NeedsIdResult.class,
									DefaultHttpErrorHandler.INSTANCE);
						} else {
							// This stage may not run on the main thread, so the toast is posted
							// with runOnUiThread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(CheckTheNeedActivity.this,
											result.msg, Toast.LENGTH_SHORT)
											.show();
								}
							});
						}
						return stringResult;
					}
				}).continueWith(new Continuation<NeedsIdResult, Object>() {
					@Override
					public Object then(Task<NeedsIdResult> task) {
						NeedsIdResult result = task.getResult();
						if (result != null) {
							// A non-1 code from the post ends the chain with no message to the
							// user.
							if (result.code == 1) {
								Intent intent = new Intent(
										CheckTheNeedActivity.this,
										MainActivity.class);
								CheckTheNeedActivity.this.setResult(133, intent);
								CheckTheNeedActivity.this.finish();
							}
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
	}

	/**
	 * Request 100 passes the picked image's data to the attachment view and request 200 adds the
	 * camera shot; both need caseFragment. Result code 107 runs the whole load again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				if (caseFragment != null) {
					caseFragment.avCase.addPicFromLocal(data);
				}
			} else if (requestCode == 200) {
				if (caseFragment != null) {
					caseFragment.avCase.addPicFromCamera();
				}
			}
		} else if (resultCode == 107) {
			// Running it again calls initView, which re-shows the spinner and re-binds the views;
			// fragments that are already non-null are kept, not rebuilt.
			onActivityCreate((Bundle) null);
		}

	}

	/**
	 * Must run before initData or setView, which use tvCollect, ivCollect, tvPublish and vBottom
	 * without null checks.
	 */
	private void initView() {
		if (progressWheel == null) {
			progressWheel = new ProgressWheel(CheckTheNeedActivity.this);
		}
		progressWheel.setMessage("正在拼命加载");
		progressWheel.show();
		setTitle("查看需求");
		showPreImage();
		setPreImageClick(this);
		setNextButtonClick(this);

		ivChat = (ImageView) findViewById(R.id.iv_chat);
		ivChat.setOnClickListener(this);
		tvChat = (TextView) findViewById(R.id.tv_chat);
		tvChat.setOnClickListener(this);
		ivCollect = (ImageView) findViewById(R.id.iv_collect);
		ivCollect.setOnClickListener(this);
		tvCollect = (TextView) findViewById(R.id.tv_collect);
		tvCollect.setOnClickListener(this);
		tvPublish = (Button) findViewById(R.id.btn_publish);
		tvPublish.setOnClickListener(this);
		vBottom = findViewById(R.id.rl_bottom);
	}

	/**
	 * When origin is "MyCounselingNeeds" the need is shown as collected without asking the server;
	 * otherwise setCollect runs only when both the session and the chat login are present.
	 */
	final void setView() {
		if (origin != null && origin.equals("MyCounselingNeeds")) {
			tvCollect.setText(getString(R.string.had_collect));
			ivCollect.setImageResource(R.drawable.icon_follow_off3x);
		} else if (UserSession.getCurrentUser() != null
				&& EMChat.getInstance().isLoggedIn()) {
			setCollect();
		}

		FragmentManager fm = getSupportFragmentManager();
		if (needFragment == null) {
			FragmentTransaction ft = fm.beginTransaction();
			needFragment = new CheckTheNeedFragment();
			ft.replace(R.id.need_fragment, needFragment);
			ft.commit();
		}
		// With a case, the case fragment is read-only (status 0) and publishing is disabled;
		// without one, CheckNeedShowFragment receives mCase.teachingsolutionnum as "number".
		if (hadCase) {
			if (caseFragment == null) {
				FragmentTransaction ft = fm.beginTransaction();
				caseFragment = new CheckTheCaseFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("status", 0);
				caseFragment.setArguments(bundle);
				ft.replace(R.id.content_fragment, caseFragment);
				ft.commit();
			}
			// Nothing in this class turns the button back on, so it stays disabled for the rest of
			// this screen's life.
			tvPublish.setEnabled(false);

			tvPublish.setBackgroundResource(R.drawable.bg_btn_round_gray);
			tvPublish.setTextColor(getResources().getColor(R.color.text_gray));
		} else {
			if (showFragment == null) {
				FragmentTransaction ft = fm.beginTransaction();
				showFragment = new CheckNeedShowFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("number", mCase.teachingsolutionnum);
				showFragment.setArguments(bundle);
				ft.replace(R.id.content_fragment, showFragment);
				ft.commit();
			}
		}
		progressWheel.dismiss();
	}
}
