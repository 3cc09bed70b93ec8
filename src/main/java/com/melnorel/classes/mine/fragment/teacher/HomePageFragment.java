/*
 * Builds the teacher's personal page: it shows the cached session user at once, then replaces
 * name, avatar, order count, wallet balance and review tips with data fetched through AccountApi.
 * onCreateView stores the root in view, and onViewCreated then runs initControl before bindData
 * and doCheckUserState, because both of those write to the widget fields that initControl assigns.
 * checkUserState sets the shared errorMsg, which both dialogs display, and decides whether to show
 * the reminder dialog by comparing the current time with a snooze time kept in PreferenceUtils2.
 * Clicks go to one switch that opens an activity or a dialog, and badge dots follow entries in
 * BadgeDatabase.
 */
package com.melnorel.classes.mine.fragment.teacher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseFragment;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.entity.UserInfoResult.UserInfo;
import com.melnorel.classes.entity.UserStatus;
import com.melnorel.classes.entity.UserStatusResult;
import com.melnorel.classes.mine.activity.FeedBackActivity;
import com.melnorel.classes.mine.activity.SettingsActivity;
import com.melnorel.classes.mine.activity.teacher.CertificationMaterialsActivity;
import com.melnorel.classes.mine.activity.teacher.InvitationActivity;
import com.melnorel.classes.mine.activity.teacher.MyWalletActivity;
import com.melnorel.classes.mine.activity.teacher.ProfileActivity;
import com.melnorel.classes.mine.activity.teacher.TeachingInfomationActivity;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.order.activity.parents.MyOrdersActivity;
import com.melnorel.classes.order.activity.parents.TeacherHomePageActivity;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnNegativeButtonListener;
import com.melnorel.classes.widget.OnPositiveButtonListener;
import com.melnorel.classes.widget.AFinalDialogHideInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HomePageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Badge dots are looked up in intBadgeViewTag and may be null if the layout lacks them, so
     * checkBadge tests each one before changing its visibility.
     */
    private View vBadgeOrder;
    private View vBadgeWallet;
    private View vBadgeInvitation;

    TextView tvOrderNumber;
    TextView tvWalletNumber;
    TextView tvUserName = null;

    // 想说些什么
    RelativeLayout llWantToSay = null;
    // 设置
    RelativeLayout llSettings = null;

    // 基本资料信息等入口
    RelativeLayout ll_my_baseinfo = null;
    LinearLayout ll_my_baseinfo1 = null;
    RelativeLayout ll_my_credentialsInfo = null;
    RelativeLayout ll_my_teachingInfo = null;

    // 钱包余额 订单数
    RelativeLayout ll_orderNumber = null;
    RelativeLayout ll_walletNumber = null;

    // 我的头像
    ImageView iv_avatar = null;

    LinearLayout ll_check_message = null;
    View view_check_message = null;

    TextView tv_message = null;

    /**
     * Status message from the last successful checkUserState; the empty string means there is
     * nothing to report, and any other value shows the review tip row and can trigger the reminder
     * dialog.
     */
    String errorMsg = "";

    RelativeLayout ll_invitation = null;

    /**
     * Reset to the current time on each status check; the reminder's cancel handler moves it 24
     * hours forward and then back again.
     */
    Calendar mDate = Calendar.getInstance();
    /**
     * Formats both the current time and the stored snooze time, and the two strings are compared
     * with String.compareTo, so both must be written with this same pattern.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    public ImageView tvContacts;

    ImageView iv_my_baseinfo_tip;
    ImageView iv_my_credentialsInfo_tip;
    ImageView iv_my_teachingInfomation_tip;

    /**
     * Root view inflated in onCreateView; initControl and intBadgeViewTag find their children
     * here, so neither may run before onCreateView returns.
     */
    View view = null;
    /**
     * Help dialog for the right-hand title action, created on the first tap and reused after that.
     */
    AFinalDialogHideInfo dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_my, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initControl must come first: bindData and doCheckUserState write to fields that are
        // still null until it runs.
        initControl();
        bindData();
        doCheckUserState();
    }

    private void initControl() {
        setTitle(getString(R.string.title_mine));
        // getView() returns the root that onCreateView returned, so this searches the same tree as
        // the later view.findViewById calls.
        tvContacts = (ImageView) (getView().findViewById(R.id.tvRightAction));

        tvContacts.setVisibility(View.VISIBLE);
        tvContacts.setImageResource(R.drawable.ic_help_myfragment);
        tvContacts.setOnClickListener(this);

        // Views used without a null check, such as these text views and the wallet and order rows,
        // must exist in fragment_my or this method throws NullPointerException.
        tvOrderNumber = (TextView) (view.findViewById(R.id.tvOrderNumber));
        tvWalletNumber = (TextView) (view.findViewById(R.id.tvWalletNumber));
        tvUserName = (TextView) (view.findViewById(R.id.tvUserName));

        tvOrderNumber.setOnClickListener(this);
        tvWalletNumber.setOnClickListener(this);

        view.findViewById(R.id.tvOrderNumberContainer).setOnClickListener(this);

        llWantToSay = (RelativeLayout) (view.findViewById(R.id.llWantToSay));
        if (llWantToSay != null) {
            llWantToSay.setOnClickListener(this);
        }

        llSettings = (RelativeLayout) (view.findViewById(R.id.llSettings));
        if (llSettings != null) {
            llSettings.setOnClickListener(this);
        }

        iv_avatar = (ImageView) (view.findViewById(R.id.iv_avatar));
        if (iv_avatar != null) {
            iv_avatar.setOnClickListener(this);
        }

        ll_my_baseinfo = (RelativeLayout) (view.findViewById(R.id.ll_my_baseinfo));
        if (ll_my_baseinfo != null) {
            ll_my_baseinfo.setOnClickListener(this);
        }

        ll_my_baseinfo1 = (LinearLayout) (view.findViewById(R.id.ll_my_baseinfo1));
        ll_my_baseinfo1.setOnClickListener(this);

        ll_my_credentialsInfo = (RelativeLayout) (view.findViewById(R.id.ll_my_credentialsInfo));
        if (ll_my_credentialsInfo != null) {
            ll_my_credentialsInfo.setOnClickListener(this);
        }

        ll_my_teachingInfo = (RelativeLayout) (view.findViewById(R.id.ll_my_teachingInfo));
        if (ll_my_teachingInfo != null) {
            ll_my_teachingInfo.setOnClickListener(this);
        }

        ll_walletNumber = (RelativeLayout) (view.findViewById(R.id.ll_walletNumber));
        ll_walletNumber.setOnClickListener(this);

        ll_orderNumber = (RelativeLayout) (view.findViewById(R.id.ll_orderNumber));
        ll_orderNumber.setOnClickListener(this);

        ll_invitation = (RelativeLayout) (view.findViewById(R.id.ll_invitation));
        if (ll_invitation != null) {
            ll_invitation.setOnClickListener(this);
        }

        ll_check_message = (LinearLayout) (view.findViewById(R.id.ll_check_message));
        // The review message row and its divider start hidden; checkUserState shows them only when
        // the server sends a non-empty status message.
        ll_check_message.setVisibility(View.GONE);

        view_check_message = (View) view.findViewById(R.id.view_message);
        view_check_message.setVisibility(View.GONE);

        iv_my_baseinfo_tip = (ImageView) view.findViewById(R.id.iv_my_baseinfo_tip);
        iv_my_credentialsInfo_tip = (ImageView) view.findViewById(R.id.iv_my_credentialsInfo_tip);
        iv_my_teachingInfomation_tip = (ImageView) view.findViewById(R.id.iv_my_teachingInfomation_tip);
        // These three tips, tv_message and ll_check_tip all fall into the same onClick case, which
        // opens dialog() showing errorMsg.
        iv_my_baseinfo_tip.setOnClickListener(this);
        iv_my_credentialsInfo_tip.setOnClickListener(this);
        iv_my_teachingInfomation_tip.setOnClickListener(this);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_message.setOnClickListener(this);
        view.findViewById(R.id.ll_check_tip).setOnClickListener(this);

        // The badge views have to be looked up before checkBadge reads them.
        intBadgeViewTag();
        checkBadge();
    }

    private void bindData() {

        // Cached session data is drawn right away so the page is not blank; the network response
        // below then overwrites it.
        final UserInfo info = UserSession.getUserInfo();
        if (info != null) {
            // A null order count is shown as 0, so the label reads "订单：0".
            int orderCount = 0;
            if (info.getOrderCount() != null) {
                orderCount = info.getOrderCount().intValue();
            }

            tvOrderNumber.setText("订单：" + orderCount);
            tvWalletNumber.setText("钱包：" + NumberUtils.formatTwoDecimals(info.getWallet()));

            // The nickname wins whenever it is non-null, even if it is empty; the real name is
            // used only when the nickname is null.
            if (info.getNickName() != null) {
                tvUserName.setText(info.getNickName());
            } else {
                tvUserName.setText(info.getRealName());
            }

            if (StringUtils.isNotEmpty(info.getAvatar())) {
                ImageLoaderHelper.getInstance().getImageLoader().displayImage(info.getAvatar(), iv_avatar, ImageLoaderHelper.getIconOptions());
            }
        }

        // The continuation is given Task.UI_THREAD_EXECUTOR because it writes to views and must
        // run on the main thread.
        AccountApi accountApi = new AccountApi();
        Task<UserInfoResult> task = accountApi.fetchUserInfo();
        task.continueWith(new Continuation<UserInfoResult, Object>() {
            @Override
            public Object then(Task<UserInfoResult> task) {
                UserInfo userInfo = task.getResult().getUserInfo();

                if (userInfo != null) {
                    if (userInfo.getNickName() != null) {
                        tvUserName.setText(userInfo.getNickName());
                    } else {
                        tvUserName.setText(userInfo.getRealName());
                    }

                    // The avatar is reloaded only when the server URL is non-empty and differs
                    // from the cached one, so an unchanged image is not fetched again.
                    if (StringUtils.isNotEmpty(userInfo.getAvatar())
                            && (!userInfo.getAvatar().equals(info.getAvatar()))) {
                        ImageLoaderHelper.getInstance().getImageLoader().displayImage(userInfo.getAvatar(), iv_avatar, ImageLoaderHelper.getIconOptions());
                    }
                    // The fetched user gets its id and token copied from the cached one before
                    // saving, so the saved session keeps them.
                    userInfo.setId(info.getId());
                    userInfo.setToken(info.getToken());
                    UserSession.saveUserInfo(userInfo);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.llWantToSay:
                intent = new Intent(getActivity(), FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.llSettings:
                intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_my_baseinfo:
                intent = new Intent(getActivity(), ProfileActivity.class);
                // Both ProfileActivity from this row and TeacherHomePageActivity further down are
                // started for a result with request code 106.
                intent.putExtra("from", 103);
                startActivityForResult(intent, 106);
                break;

            // These empty cases fall through to ll_check_tip, so all five ids run dialog().
            case R.id.iv_my_baseinfo_tip:

            case R.id.iv_my_credentialsInfo_tip:

            case R.id.iv_my_teachingInfomation_tip:

            case R.id.tv_message:

            case R.id.ll_check_tip:
                dialog();
                break;

            case R.id.ll_my_credentialsInfo:
                intent = new Intent(getActivity(), CertificationMaterialsActivity.class);
                intent.putExtra("from", 103);
                startActivity(intent);
                break;

            case R.id.ll_my_teachingInfo:
                intent = new Intent(getActivity(), TeachingInfomationActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_walletNumber:
            case R.id.tvWalletNumber:
                intent = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_orderNumber:
            case R.id.tvOrderNumber:
                intent = new Intent(getActivity(), MyOrdersActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_invitation:

                intent = new Intent(getActivity(), InvitationActivity.class);

                startActivity(intent);
                break;

            case R.id.tvRightAction:
                showDialog();
                break;

            case R.id.iv_avatar:
                intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_my_baseinfo1:
            case R.id.tvOrderNumberContainer:
                intent = new Intent(getActivity(), TeacherHomePageActivity.class);
                // The id is taken from the current session user, so this branch needs a user to be
                // saved in UserSession.
                intent.putExtra("id", Long.valueOf(UserSession.getUserInfo().getId()));
                intent.putExtra("distanceText", "");
                startActivityForResult(intent, 106);
                break;

            default:
                break;
        }
    }

    @Override
    public void refresh() {
        bindData();
        checkUserState();
    }

    public void checkUserState() {
        AccountApi accountApi = new AccountApi();
        Task<UserStatusResult> task = accountApi.fetchUserStatus();
        task.continueWith(new Continuation<UserStatusResult, Object>() {
            @Override
            public Object then(Task<UserStatusResult> task) {
                // With no task or no result, the views keep whatever bindData last wrote.
                if (task == null || task.getResult() == null) {
                    return null;
                }

                UserStatusResult userStatusResult = task.getResult();
                // Any code other than 1 is ignored, leaving counts, tips and errorMsg unchanged.
                if (userStatusResult.code != 1) {
                    return null;
                }

                UserStatus info = userStatusResult.getData();
                tvOrderNumber.setText("订单：" + String.valueOf(info.getOrdernum()));
                tvWalletNumber.setText("钱包：" + NumberUtils.formatTwoDecimals(info.getBalance()));

                // Order count and balance are written back into the session user, so the next
                // bindData shows them before the network answers.
                UserInfo userInfo = UserSession.getUserInfo();
                userInfo.setOrderCount(info.getOrdernum());
                userInfo.setWallet(info.getBalance());
                UserSession.saveUserInfo(userInfo);

                // An empty status message hides every tip and clears errorMsg. Otherwise each tip
                // appears when its flag is 0: with base=1, cert=0, time=1 and course=0, the base
                // tip is hidden, the credentials tip is shown, and the teaching tip is shown
                // because course is 0.
                if (StringUtils.isEmpty(info.getStatusmsg())) {
                    iv_my_baseinfo_tip.setVisibility(View.GONE);
                    iv_my_credentialsInfo_tip.setVisibility(View.GONE);
                    iv_my_teachingInfomation_tip.setVisibility(View.GONE);
                    ll_check_message.setVisibility(View.GONE);
                    view_check_message.setVisibility(View.GONE);
                    errorMsg = "";
                } else {
                    errorMsg = info.getStatusmsg();
                    ll_check_message.setVisibility(View.VISIBLE);
                    view_check_message.setVisibility(View.VISIBLE);
                    if (info.getBase() == 0) {
                        iv_my_baseinfo_tip.setVisibility(View.VISIBLE);
                    } else {
                        iv_my_baseinfo_tip.setVisibility(View.GONE);
                    }
                    if (info.getCert() == 0) {
                        iv_my_credentialsInfo_tip.setVisibility(View.VISIBLE);
                    } else {
                        iv_my_credentialsInfo_tip.setVisibility(View.GONE);
                    }

                    if (info.getTime() == 0 || info.getCourse() == 0) {
                        iv_my_teachingInfomation_tip.setVisibility(View.VISIBLE);
                    } else {
                        iv_my_teachingInfomation_tip.setVisibility(View.GONE);
                    }
                }

                // The reminder shows when there is a message and either no snooze time is saved or
                // the formatted current time sorts after the saved one; an equal string does not
                // show it.
                mDate = Calendar.getInstance();// 系统当前时间
                String now = df.format(mDate.getTime());// 格式化时间字符串
                if (!errorMsg.equals("")) {

                    String savedDate = PreferenceUtils2.getUserErrorMsgTime();
                    if (StringUtils.isNotEmpty(savedDate)) {
                        if (now.compareTo(savedDate) > 0) {
                            ShowAfinalDialog();
                        }
                    } else {

                        ShowAfinalDialog();
                    }

                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Inflates dialog_tip with the current errorMsg and shows it in a plain alert whose single
     * button only dismisses it.
     */
    private void dialog() {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip, null);
        TextView tip = (TextView) view.findViewById(R.id.tv_error_message);
        tip.setText(errorMsg);
        Log.e("error", errorMsg);
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setView(view)
                .show();
    }

    /**
     * Each of the three lookups can return null; checkBadge allows for that.
     */
    private void intBadgeViewTag() {
        vBadgeOrder = view.findViewById(R.id.badge_order);
        vBadgeWallet = view.findViewById(R.id.badge_wallet);
        vBadgeInvitation = view.findViewById(R.id.badge_invitation);
    }

    /**
     * When the fragment becomes visible again only the badges are re-read from BadgeDatabase; user
     * data is not fetched again here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            checkBadge();
        }
    }

    /**
     * With no session user, or a user who is not a teacher, it returns at once and the dots keep
     * their current visibility. Otherwise each dot is shown exactly when BadgeDatabase has its
     * key: 10001 drives the order dot, 10005 the wallet dot and 10010 the invitation dot.
     */
    public void checkBadge() {
        if (UserSession.getUserInfo() == null || !UserSession.isTeacher()) {
            return;
        }

        if (BadgeDatabase.getInstance().hasBadge(10001)) {
            if (vBadgeOrder != null) {
                vBadgeOrder.setVisibility(View.VISIBLE);
            }
        } else {
            if (vBadgeOrder != null) {
                vBadgeOrder.setVisibility(View.GONE);
            }
        }

        if (BadgeDatabase.getInstance().hasBadge(10005)) {
            if (vBadgeWallet != null) {
                vBadgeWallet.setVisibility(View.VISIBLE);
            }
        } else {
            if (vBadgeWallet != null) {
                vBadgeWallet.setVisibility(View.GONE);
            }
        }

        if (BadgeDatabase.getInstance().hasBadge(10010)) {
            if (vBadgeInvitation != null) {
                vBadgeInvitation.setVisibility(View.VISIBLE);
            }
        } else {
            if (vBadgeInvitation != null) {
                vBadgeInvitation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Built only on the first call with fixed title and text; both button listeners are empty, so
     * the buttons run no code of this fragment.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new AFinalDialogHideInfo(getActivity());
            dialog.SetOnPositiveButtonClickListener(new AFinalDialogHideInfo.OnPositiveButtonListener() {

                @Override
                public void onClickOK() {
                }
            });

            dialog.SetOnNegativeButtonClickListener(new AFinalDialogHideInfo.OnNegativeButtonListener() {

                @Override
                public void OnClickCancel() {

                }
            });

            dialog.SetTitle("提示");
            dialog.SetContent("如果您是在职教师或者时间冲突可以选择隐藏您的信息，学生家长将不会看到您的信息");
            dialog.SetSure("确定");
            dialog.SetCancel("取消");

        }

        dialog.Show(dialog);

    }

    /**
     * Builds a new reminder dialog on each call that shows errorMsg; its cancel button snoozes the
     * reminder, and its confirm listener does nothing.
     */
    final void ShowAfinalDialog() {

        AFinalDialog dialog = new AFinalDialog(getActivity());
        dialog.SetOnNegativeButtonClickListener(new OnNegativeButtonListener() {

            @Override
            public void OnClickCancel() {

                // Moves mDate 24 hours ahead, stores that formatted time as the snooze deadline,
                // and then moves it back. For example, from a check time T it saves T+24h, and a
                // later checkUserState shows the dialog again only once its formatted "now" sorts
                // after that string.
                mDate = com.melnorel.classes.util.DateOffsetUtils.addHoursToCalendar(24,
                        mDate);
                PreferenceUtils2.setUserErrorMsgTime(df
                        .format(mDate.getTime()));

                mDate = com.melnorel.classes.util.DateOffsetUtils.addHoursToCalendar(-24,
                        mDate);

            }
        });

        dialog.SetOnPositiveButtonClickListener(new OnPositiveButtonListener() {

            @Override
            public void onClickOK(int id) {

            }
        });

        dialog.SetTitle("提示");
        dialog.SetContent(errorMsg);
        dialog.SetSure("知道了");
        dialog.SetCancel("一天后提醒");
        dialog.SetCenter(false);
        dialog.Show(dialog);
    }

    /**
     * Runs once for each view creation; with no session user there is nothing to check, so it
     * returns.
     */
    private void doCheckUserState() {
        UserInfo info = UserSession.getUserInfo();
        if (info == null) {
            return;
        }

        String isAudit = UserSession.getFloatingLayerShown();
        // If the floating-layer flag reads "false" for a teacher, it changes the flag to
        // "doublefalse", hides the message row and skips the status check this time; on the next
        // view creation the flag no longer matches, so the check runs.
        if ("false".equals(isAudit) && UserSession.isTeacher()) {
            UserSession.setFloatingLayerShown("doublefalse");
            ll_check_message.setVisibility(View.GONE);
            return;
        }

        checkUserState();
    }
}
