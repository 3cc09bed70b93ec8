package com.melnorel.classes.desktop.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.EMLog;
import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.util.AppUtils;
import com.melnorel.classes.util.ProductUrlStore;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.desktop.api.AdvertisementRepository;
import com.melnorel.classes.desktop.fragment.UnLoginFragment;
import com.melnorel.classes.desktop.fragment.parent.FindTeacherFragment;
import com.melnorel.classes.desktop.fragment.teacher.MainTeacherFragment;
import com.melnorel.classes.entity.AddressBook;
import com.melnorel.classes.entity.VersionInfoResult;
import com.melnorel.classes.mine.activity.teacher.FloatingLayerForStudentActivity;
import com.melnorel.classes.mine.activity.teacher.FloatingLayerForTeacherActivity;
import com.melnorel.classes.mine.activity.teacher.MyCaseActivity;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.mine.request.BadgeNotifier;
import com.melnorel.classes.mine.request.VersionApi;
import com.melnorel.classes.mine.fragment.teacher.HomePageFragment;
import com.melnorel.classes.third.emchat.activity.ChatActivity;
import com.melnorel.classes.third.emchat.fragment.ConversationsFragment;
import com.melnorel.classes.widget.SystemBarTintManager;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	protected static final String TAG = "MainActivity";

	TextView tvHome;
	TextView tv_message;
	View vMine;
	View vHome;
	View vMessage;
	ImageView iv_mine;
	private Fragment homeFragment;
	private Fragment mineFragment;
	private Fragment topicFragment;
	private ConversationsFragment conversationsFragment;
	private Fragment unLogin;
	public int currentTabIndex;
	public boolean isConflict = false;

	private TextView unreadLabel;

	private MainActivity$NewMessageBroadcastReceiver msgReceiver;

	public View vBadge = null;
	public View vBadgeHome = null;

	// 账号被移除
	private boolean isCurrentAccountRemoved = false;

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initView();
		initListener();

		// 判断被其它登录挤掉的情况
		if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow) {
			showConflictDialog();
		}
		// 帐号被移除的情况
		else if (getIntent().getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
			showAccountRemovedDialog();
		}
		SelectOne(R.id.vHome);

		// 注册一个接收消息的BroadcastReceiver
		msgReceiver = new MainActivity$NewMessageBroadcastReceiver(this);
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(1000);
		registerReceiver(msgReceiver, intentFilter);

		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(1000);
		registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

		// 注册一个透传消息的BroadcastReceiver
		IntentFilter cmdMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getCmdMessageBroadcastAction());
		cmdMessageIntentFilter.setPriority(1000);
		registerReceiver(cmdMessageReceiver, cmdMessageIntentFilter);

		// 注册一个连接监听
		EMChatManager.getInstance().addConnectionListener(new MainActivity$MyConnectionListener(this));

		EMChat.getInstance().setAppInited();
	}

	private void initSystemBar() {
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		// 使用颜色资源
		tintManager.setStatusBarTintResource(R.color.statusbar_color);
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 刷新未读消息数
	 */
	public void updateUnreadLabel() {
		int count = getUnreadMsgCountTotal();
		if (count > 0) {
			unreadLabel.setText(String.valueOf(count));
			unreadLabel.setVisibility(View.VISIBLE);
		} else {
			unreadLabel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 获取未读消息数
	 */
	public int getUnreadMsgCountTotal() {
		return EMChatManager.getInstance().getUnreadMsgsCount();
	}

	final void push(final String from, EMMessage message, final AddressBook addBook, BroadcastReceiver receiver) {
		if (message != null && !(ChatActivity.activityInstance != null && from.equals(ChatActivity.activityInstance.getToChatUserId()))) {
			// 终止广播 如果不是当前会话那么久交给通知栏来显示
			receiver.abortBroadcast();
			notifyNewMessage(addBook, message);
			updateUnreadLabel();
			if (currentTabIndex == 1 && conversationsFragment != null) {
				conversationsFragment.refresh();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isConflict", isConflict);
		outState.putBoolean("account_removed", isCurrentAccountRemoved);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键只把应用切到后台
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 消息广播接收者 ( ack )
	 */
	private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();

			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			EMConversation conversation = EMChatManager.getInstance().getConversation(from);
			if (conversation != null) {
				// 把message设为已读
				EMMessage msg = conversation.getMessage(msgid);

				if (msg != null) {

					if (ChatActivity.activityInstance != null) {
						if (msg.getChatType() == EMMessage.ChatType.Chat) {
							if (from.equals(ChatActivity.activityInstance.getToChatUserId()))
								return;
						}
					}
					msg.isAcked = true;
				}
			}
		}
	};

	/**
	 * 透传消息BroadcastReceiver
	 */
	private BroadcastReceiver cmdMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			abortBroadcast();

			EMLog.d("Tag", "收到透传消息");
			// 获取cmd message对象
			String msgId = intent.getStringExtra("msgid");
			EMMessage message = intent.getParcelableExtra("message");
			// 获取消息body
			CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
			String aciton = cmdMsgBody.action;// 获取自定义action

			EMLog.d("Tag", String.format("透传消息：action:%s,message:%s", aciton, message.toString()));
			final String CMD_ACTION1 = getResources().getString(R.string.cmd_action1);

			Toast.makeText(MainActivity.this, CMD_ACTION1 + aciton, Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * 保存提示对话框
	 */
	AlertDialog.Builder conflictBuilder;
	AlertDialog.Builder accountRemovedBuilder;
	private boolean isConflictDialogShow;
	private boolean isAccountRemovedDialogShow;

	/**
	 * 显示帐号在别处登录dialog
	 */
	final void showConflictDialog() {
		Logout();
		isConflictDialogShow = true;
		String st = getResources().getString(R.string.Logoff_notification);
		if (!MainActivity.this.isFinishing()) {
			try {
				if (conflictBuilder == null)
					conflictBuilder = new AlertDialog.Builder(MainActivity.this);
				conflictBuilder.setTitle(st);
				conflictBuilder.setMessage(R.string.connect_conflict);
				conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						conflictBuilder = null;
						startActivity(new Intent(MainActivity.this, LoginActivity.class));
					}
				});
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
				isConflict = true;
			} catch (Exception e) {
				EMLog.e("Tag", "---------color conflictBuilder error" + e.getMessage());
			}
		}
	}

	final void showAccountRemovedDialog() {
		Logout();
		isAccountRemovedDialogShow = true;
		App.getInstance().logout(null);
		String st = getResources().getString(R.string.Remove_the_notification);
		if (!MainActivity.this.isFinishing()) {
			try {
				if (accountRemovedBuilder == null)
					accountRemovedBuilder = new AlertDialog.Builder(MainActivity.this);
				accountRemovedBuilder.setTitle(st);
				accountRemovedBuilder.setMessage(R.string.em_user_remove);
				accountRemovedBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						accountRemovedBuilder = null;
						startActivity(new Intent(MainActivity.this, LoginActivity.class));
					}
				});
				accountRemovedBuilder.setCancelable(false);
				accountRemovedBuilder.create().show();
				isCurrentAccountRemoved = true;

			} catch (Exception e) {
				EMLog.e("Tag", "---------color userRemovedBuilder error" + e.getMessage());
			}

		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 判断被其它登录挤掉的情况
		if (getIntent().getBooleanExtra("conflict", false) && !isConflictDialogShow) {
			showConflictDialog();
		}
		// 帐号被移除的情况
		else if (getIntent().getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
			showAccountRemovedDialog();
		} else {
			super.onNewIntent(intent);
		}
	}

	private void initView() {
		tvHome = (TextView) findViewById(R.id.tvHome);
		tv_message = (TextView) findViewById(R.id.tv_message);
		vMine = findViewById(R.id.vMine);
		vHome = findViewById(R.id.vHome);
		vMessage = findViewById(R.id.vMessage);
		iv_mine = (ImageView) findViewById(R.id.iv_mine);
		unreadLabel = (TextView) findViewById(R.id.unread_msg_number);
		vBadge = findViewById(R.id.badge);
		vBadgeHome = findViewById(R.id.badge_home);
	}

	private void initListener() {
		tvHome.setOnClickListener(this);
		findViewById(R.id.tvTopic).setOnClickListener(this);
		tv_message.setOnClickListener(this);
		iv_mine.setOnClickListener(this);
		vMine.setOnClickListener(this);
		vHome.setOnClickListener(this);
		vMessage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_message:
			case R.id.vMessage:
			case R.id.vHome:
			case R.id.tvHome:
			case R.id.iv_mine:
			case R.id.vMine:
			case R.id.tvTopic:
				SelectOne(v.getId());
				break;
		}

	}

	private void showUnLoginFragment(FragmentTransaction transaction) {
		if (unLogin == null) {
			unLogin = new UnLoginFragment();
			transaction.add(R.id.frame_home, unLogin);
		}
		transaction.show(unLogin);

	}

	private void SelectOne(int viewId) {
		resetImage();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFragment(transaction);
		switch (viewId) {
			case R.id.vHome:
			case R.id.tvHome: {
				if (null != UserSession.getUser() && StringUtils.isTrue(UserSession.getFloatingLayerFlag()) && !UserSession.isTeacher()) {
					UserSession.setFloatingLayerFlag("false");
					startActivity(new Intent(this, FloatingLayerForStudentActivity.class));
				}
				currentTabIndex = 0;
				tvHome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.stm_desktop_icon_level), null, null);
				if (homeFragment == null) {
					homeFragment = UserSession.isTeacher() ? new MainTeacherFragment() : new FindTeacherFragment();
					transaction.add(R.id.frame_home, homeFragment);
				}
				transaction.show(homeFragment);
			}
				break;
			case R.id.vMessage:
			case R.id.tv_message: {
				currentTabIndex = 1;
				tv_message.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.stm_desktop_icon_practice_c), null, null);
				if (UserSession.getUser() == null) {
					showUnLoginFragment(transaction);
					break;
				} else if (conversationsFragment == null) {
					conversationsFragment = new ConversationsFragment();
					transaction.add(R.id.frame_home, conversationsFragment);
				}
				transaction.show(conversationsFragment);
			}
				break;
			case R.id.iv_mine:
			case R.id.vMine:
			case R.id.tvTopic:
				if (null != UserSession.getUser() && StringUtils.isTrue(UserSession.getFloatingLayerFlag()) && UserSession.isTeacher()) {
					UserSession.setFloatingLayerFlag("false");
					startActivityForResult(new Intent(this, FloatingLayerForTeacherActivity.class), 0);
				}
				currentTabIndex = 2;
				iv_mine.setImageResource(R.drawable.stm_desktop_icon_mine_c);
				if (UserSession.getUser() == null) {
					showUnLoginFragment(transaction);
					break;
				} else if (mineFragment == null) {
					mineFragment = UserSession.isTeacher() ? new HomePageFragment()
							: new com.melnorel.classes.mine.fragment.parents.HomePageFragment();
					transaction.add(R.id.frame_home, mineFragment);
				} else {
					if (UserSession.isTeacher()) {
						if (mineFragment instanceof HomePageFragment) {
							((HomePageFragment) mineFragment).checkUserState();
						}
					} else {
						if (mineFragment instanceof com.melnorel.classes.mine.fragment.parents.HomePageFragment) {
							((com.melnorel.classes.mine.fragment.parents.HomePageFragment) mineFragment).checkUserState();
						}
					}
				}
				transaction.show(mineFragment);
				break;
		}
		transaction.commitAllowingStateLoss();
	}

	private void hideFragment(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
		if (topicFragment != null) {
			transaction.hide(topicFragment);
		}
		if (conversationsFragment != null) {
			transaction.hide(conversationsFragment);
		}
		if (unLogin != null) {
			transaction.hide(unLogin);
		}
	}

	private void resetImage() {
		tvHome.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.app_desktop_icon_level), null, null);
		tv_message.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.app_desktop_icon_practice), null, null);
		iv_mine.setImageResource(R.drawable.app_desktop_icon_mine);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 133) {
			// 跳转到我的案例处理管理界面
			Intent i = new Intent(this, MyCaseActivity.class);
			i.putExtra("IsNeedRefresh", true);
			startActivity(i);
		}
		if (resultCode == 135) {
			if (UserSession.isTeacher() && mineFragment instanceof HomePageFragment) {
				((HomePageFragment) mineFragment).checkUserState();
			}
		}
		showBadge();
	}

	public static boolean isShowing = false;
	@Override
	protected void onResume() {
		isShowing = true;
		if (ProductUrlStore.isProductUrlExpired()) {
			new AdvertisementRepository().fetchToken();
		}
		updateUnreadLabel();
		refreshBadge();
		super.onResume();
	}

	@Override
	public void onPause() {
		isShowing = false;
		super.onPause();
	}

	@Override
	protected void onStart() {
		if (AppUtils.shouldCheckVersion(this)) {
			ChekVersion();
		}
		super.onStart();
	}

	private void ChekVersion() {
		VersionApi api = new VersionApi();
		api.checkVersion(AppUtils.getVersionCode(this)).continueWith(new Continuation<VersionInfoResult, Object>() {

			@Override
			public Object then(Task<VersionInfoResult> task) {
				VersionInfoResult result = task.getResult();
				if (result == null) {
					return null;
				}
				if (result.code == 1) {

					// 记录最近一次检查版本时间
					AppUtils.saveVersionCheckTime(MainActivity.this, System.currentTimeMillis());
					VersionInfoResult.VersionInfo version = result.getDate();
					if (version != null) {
						Intent intent = new Intent(MainActivity.this, VersionInformationActivity.class);
						intent.putExtra("versionreadme", version.getVersionreadme().replace("$%", "\n"));
						intent.putExtra("url", version.getUrl());
						startActivity(intent);
					}
				} else if (result.code == 0) {
					// 记录最近一次检查版本时间
					AppUtils.saveVersionCheckTime(MainActivity.this, System.currentTimeMillis());
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(msgReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(ackMessageReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(cmdMessageReceiver);
		} catch (Exception e) {
		}
	}

	private void refreshFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (homeFragment != null) {
			transaction.remove(homeFragment);
			homeFragment = null;
		}
		if (mineFragment != null) {
			transaction.remove(mineFragment);
			mineFragment = null;
		}
		if (topicFragment != null) {
			transaction.remove(topicFragment);
			topicFragment = null;
		}
		if (conversationsFragment != null) {
			transaction.remove(conversationsFragment);
			conversationsFragment = null;
		}
		transaction.commitAllowingStateLoss();
		if (UserSession.getUser() != null) {
			UserSession.setRoleType(UserSession.getUser().getRoleType());
		}
	}

	@Override
	public void onIntent(Intent i) {
		int listener = i.getIntExtra("FragmentListener", 0);
		if (listener != 0) {
			switch (listener) {
				case 106:
					if (mineFragment != null) {
						((com.melnorel.classes.mine.fragment.parents.HomePageFragment) mineFragment).refresh();
					}
					return;
				case 126:
					if (mineFragment != null) {
						((HomePageFragment) mineFragment).refresh();
					}
					return;
				default:
					break;
			}
		}
		Log.e("tabId", "" + i.getIntExtra("tabId", 0));
		refreshFragment();
		switch (i.getIntExtra("tabId", 0)) {

			case R.id.vMessage: {
				SelectOne(R.id.vMessage);
				break;
			}

			case R.id.vMine:
				SelectOne(R.id.vMine);
				break;
			case R.id.vHome:
			default:
				SelectOne(R.id.vHome);
				break;
		}

	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	private void Logout() {
		UserSession.clearUserSession();
		SelectOne(R.id.vHome);
	}

	// 登录页面
	public void turnLogin() {
		Intent i = new Intent(this, LoginActivity.class);
		if (currentTabIndex == 1) {
			i.putExtra("tabId", R.id.vMessage);
		} else {
			i.putExtra("tabId", R.id.vMine);
		}
		startActivity(i);
	}

	// 注册选择角色页面
	public void turnRegister() {
		Intent i = new Intent(this, SelectRoleActivity.class);
		if (currentTabIndex == 1) {
			i.putExtra("tabId", R.id.vMessage);
		} else {
			i.putExtra("tabId", R.id.vMine);
		}
		startActivity(i);
	}

	public void showBadge() {
		if (UserSession.getUser() == null) {
			vBadge.setVisibility(View.GONE);
			vBadgeHome.setVisibility(View.GONE);
		} else {
			if (isShowBadge()) {
				vBadge.setVisibility(View.VISIBLE);
			} else {
				vBadge.setVisibility(View.GONE);
			}

			if (isShowHomeBadge()) {
				vBadgeHome.setVisibility(View.VISIBLE);
			} else {
				vBadgeHome.setVisibility(View.GONE);
			}
		}
	}

	private boolean isShowHomeBadge() {
		boolean isShowHomeBadge = false;
		if (UserSession.getUser() != null && UserSession.isTeacher()) {
			// 老师登陆了
			isShowHomeBadge = BadgeDatabase.getInstance().hasBadge(10005)
					|| BadgeDatabase.getInstance().hasBadge(10004)
					|| BadgeDatabase.getInstance().hasBadge(10006)
					|| BadgeDatabase.getInstance().hasBadge(10002)
					|| BadgeDatabase.getInstance().hasBadge(10003);
			
		} else {
			// 家长登陆了
			isShowHomeBadge = UserSession.getUser() != null && !UserSession.isTeacher() && BadgeDatabase.getInstance().hasBadge(10009);
		}
		return isShowHomeBadge;
	}

	private boolean isShowBadge() {
		boolean isShowBadge = false;
		if (BadgeDatabase.getInstance().hasBadge(10010)
				|| BadgeDatabase.getInstance().hasBadge(10005)) {
			return true;
		}
		if (UserSession.getUser() != null && UserSession.isTeacher()) {
			isShowBadge = BadgeDatabase.getInstance().hasBadge(10001);
		} else if (UserSession.getUser() != null && !UserSession.isTeacher()) {
			isShowBadge = BadgeDatabase.getInstance().hasBadge(10008) || BadgeDatabase.getInstance().hasBadge(10009);
		}
		return isShowBadge;
	}

	BadgeNotifier badgeTask = null;

	final void refreshBadge() {
		if (homeFragment != null && homeFragment instanceof MainTeacherFragment && homeFragment.isAdded() && !homeFragment.isHidden()) {
			((MainTeacherFragment) homeFragment).checkBadge();
		}
		if (mineFragment != null && mineFragment instanceof HomePageFragment && mineFragment.isAdded() && !mineFragment.isHidden()) {
			((HomePageFragment) mineFragment).checkBadge();
		}
		if (homeFragment != null && homeFragment instanceof FindTeacherFragment && homeFragment.isAdded() && !homeFragment.isHidden()) {
			((FindTeacherFragment) homeFragment).checkBadge();
		}

		if (mineFragment != null && mineFragment instanceof com.melnorel.classes.mine.fragment.parents.HomePageFragment && mineFragment.isAdded() && !mineFragment.isHidden()) {
			((com.melnorel.classes.mine.fragment.parents.HomePageFragment) mineFragment).checkBadge();
		}

		showBadge();
	}
}
