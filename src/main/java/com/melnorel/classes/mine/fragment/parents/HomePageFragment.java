/*
 * Renders the "me" tab: the user's name, avatar, order count and wallet balance, badge dots, and
 * rows that open related screens. onCreateView stores the root view, then onViewCreated runs
 * initControl before bindData, because bindData writes into the views that initControl looks up.
 * initControl wires the clicks, reads the badges and starts the status fetch. bindData first fills
 * the views from the cached UserSession record and then fetches fresh user info. Both network
 * fetches finish on the UI thread and save back into UserSession, so the cached record is current
 * the next time bindData runs. Both also write the order and wallet labels, so whichever finishes
 * later decides what is shown.
 */
package com.melnorel.classes.mine.fragment.parents;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.entity.UserStatus;
import com.melnorel.classes.entity.UserStatusResult;
import com.melnorel.classes.mine.activity.AddressBookActivity;
import com.melnorel.classes.mine.activity.FeedBackActivity;
import com.melnorel.classes.mine.activity.MyEvaluationActivity;
import com.melnorel.classes.mine.activity.SettingsActivity;
import com.melnorel.classes.mine.activity.parents.ProfileActivity;
import com.melnorel.classes.mine.activity.teacher.InvitationActivity;
import com.melnorel.classes.mine.activity.teacher.LessonRequestAcitivty;
import com.melnorel.classes.mine.activity.teacher.MyWalletActivity;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.order.activity.parents.MyOrdersActivity;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.UserSession;

public class HomePageFragment extends BaseFragment implements View.OnClickListener {

	TextView tvUserName = null;
	RelativeLayout llWantToSay = null;
	RelativeLayout llSettings = null;
	ImageView iv_avatar = null;
	RelativeLayout ll_my_appraise = null;
	RelativeLayout ll_my_order = null;
	RelativeLayout ll_my_contacts = null;
	RelativeLayout ll_my_course = null;
	LinearLayout ll_my_baseinfo = null;
	TextView tvOrderNumber;
	TextView tvWalletNumber;
	/**
	 * Root from onCreateView; initControl and initBadge find children through it, so they must run
	 * after onCreateView.
	 */
	View view = null;
	RelativeLayout ll_my_wallet = null;
	
	/**
	 * Badge dots; they may be absent from the layout, which is why checkBadge null-checks each
	 * one.
	 */
	private View vBadgeCourseTime;
	private View vBadgeDemand;
	private View vBadgeInvitation;
	private View vBadgeWallet;
	RelativeLayout ll_my_demand = null;	
	RelativeLayout ll_invitation = null;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_profile, container, false);
        return view;
    }

	public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initControl();
        bindData();
    }
	
	private void initControl() {
		setTitle(getString(R.string.title_me));	
		tvOrderNumber = (TextView) view.findViewById(R.id.tvOrderNumber);
		tvWalletNumber = (TextView) view.findViewById(R.id.tvWalletNumber);
		view.findViewById(R.id.ll_container).setOnClickListener(this);
		tvUserName = (TextView) view.findViewById(R.id.tv_userName);
		llWantToSay = (RelativeLayout) view.findViewById(R.id.ll_want_to_say);
		// These rows are optional and are null-checked; ll_my_baseinfo and ll_my_demand below are
		// not, so the layout must contain them.
		if (llWantToSay != null) {
			llWantToSay.setOnClickListener(this);
		}
		llSettings = (RelativeLayout) view.findViewById(R.id.ll_settings);
		if (llSettings != null) {
			llSettings.setOnClickListener(this);
		}
		iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		if (iv_avatar != null) {
			iv_avatar.setOnClickListener(this);
		}
		ll_my_appraise = (RelativeLayout) view.findViewById(R.id.ll_my_appraise);
		if (ll_my_appraise != null) {
			ll_my_appraise.setOnClickListener(this);
		}
		ll_my_order = (RelativeLayout) view.findViewById(R.id.ll_my_order);
		if (ll_my_order != null) {
			ll_my_order.setOnClickListener(this);
		}
		ll_my_course = (RelativeLayout) view.findViewById(R.id.ll_my_course);
		if (ll_my_course != null) {
			ll_my_course.setOnClickListener(this);
		}
		ll_my_contacts = (RelativeLayout) view.findViewById(R.id.ll_my_contacts);
		if (ll_my_contacts != null) {
			ll_my_contacts.setOnClickListener(this);
		}
		ll_my_wallet = (RelativeLayout) view.findViewById(R.id.ll_my_wallet);
		if (ll_my_wallet != null) {
			ll_my_wallet.setOnClickListener(this);
		}
		ll_invitation = (RelativeLayout) view.findViewById(R.id.ll_invitation);
		if (ll_invitation != null) {
			ll_invitation.setOnClickListener(this);
		}
		ll_my_baseinfo = (LinearLayout) view.findViewById(R.id.ll_my_baseinfo);
		ll_my_baseinfo.setOnClickListener(this);
		ll_my_demand = (RelativeLayout) view.findViewById(R.id.ll_my_demand);
		ll_my_demand.setOnClickListener(this);
		// initBadge must run first, or checkBadge sees only null views and changes nothing.
		initBadge();		
		checkBadge();
		checkUserState();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When a hidden fragment is shown again, only the badges are re-read; user data is
		// reloaded through refresh().
		if (!hidden) {
			checkBadge();
		}
	}
	
	private void bindData() {
		// The cached record is shown at once so the screen is filled before the network reply
		// arrives.
		UserInfoResult.UserInfo u = UserSession.getUserInfo();
		if (u != null) {
		    // Only a null nickname falls back to the real name; an empty nickname is still shown.
		    if (u.getNickName() != null) {
		        tvUserName.setText(u.getNickName());
		    } else {
		        tvUserName.setText(u.getRealName());
		    }
			if(StringUtils.isNotEmpty(u.getAvatar())){
				ImageLoaderHelper.getInstance().getImageLoader().displayImage(u.getAvatar(), iv_avatar,
						ImageLoaderHelper.getIconOptions());
			}
			// A null order count is shown as 0, for example "订单：0".
			int nOrderCount = u.getOrderCount()!=null? u.getOrderCount() : 0;
			tvOrderNumber.setText("订单："+nOrderCount);
			tvWalletNumber.setText("钱包："+ NumberUtils.formatTwoDecimals(Double.valueOf(u.getWallet())));
		}
		AccountApi api = new AccountApi();
		api.fetchUserInfo()
		.continueWith(new Continuation<UserInfoResult, Object>() {
			
			@Override
			public Object then(Task<UserInfoResult> task) throws Exception {
				// The fetched info replaces both the shown values and the cached record.
				UserInfoResult.UserInfo userInfoResult = task.getResult().getUserInfo();
				if (userInfoResult != null) {
					if (userInfoResult.getNickName() != null) {
				        tvUserName.setText(userInfoResult.getNickName());
				    } else {
				        tvUserName.setText(userInfoResult.getRealName());
				    }
					if(StringUtils.isNotEmpty(userInfoResult.getAvatar())){
						ImageLoaderHelper.getInstance().getImageLoader().displayImage(userInfoResult.getAvatar(), iv_avatar,
								ImageLoaderHelper.getIconOptions());
					}
					// The id and token are copied from the cached record so that saving the
					// fetched info keeps the session's identity.
					userInfoResult.setId(u.getId());
					userInfoResult.setToken(u.getToken());
					UserSession.saveUserInfo(userInfoResult);
				}
				return null;
			}
		},Task.UI_THREAD_EXECUTOR);
	}

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Dispatches on the clicked view's id; every case starts its activity without waiting for
        // a result.
        switch (v.getId()) {
        case R.id.ll_my_baseinfo:
            // 个人信息
            intent = new Intent(this.getActivity(), ProfileActivity.class);
            intent.putExtra("from", 106);
            this.startActivity(intent);
            break;
        case R.id.ll_want_to_say:
        	// 跳转至反馈界面
        	intent = new Intent(this.getActivity(), FeedBackActivity.class);
            this.startActivity(intent);
        	break;
        case R.id.ll_settings:
            // 跳转到设置界面
            intent = new Intent(this.getActivity(), SettingsActivity.class);
            this.startActivity(intent);
            break;
        case R.id.ll_my_order:
            // 我的订单
            intent = new Intent(getActivity(), MyOrdersActivity.class);
            startActivity(intent);
            break;
        case R.id.ll_my_contacts:
            // address book
            intent = new Intent(getActivity(), AddressBookActivity.class);
            startActivity(intent);
            break;
        case R.id.ll_my_appraise:
            // 我的评价
            intent = new Intent(getActivity(), MyEvaluationActivity.class);
            startActivity(intent);
            break;
        case R.id.ll_my_wallet:
            // 我的钱包
        	intent = new Intent(getActivity(), MyWalletActivity.class);
            startActivity(intent);
        	break;
        case R.id.ll_invitation:
        	//进入邀请界面
        	intent = new Intent(getActivity(), InvitationActivity.class);
            startActivity(intent);
            break;
        case R.id.ll_my_course:
        	// 我的课程
        	intent=new Intent(getActivity(), LessonRequestAcitivty.class);
        	startActivity(intent);
        	break;
        case R.id.ll_my_demand:
    		// 资料需求入口
    		intent=new Intent(getActivity(), CounselingNeedsActivity.class);
    		startActivity(intent);
        	break;
        // The container and the avatar fall through to the same profile screen as ll_my_baseinfo,
        // with the same "from" extra.
        case R.id.ll_container:
        case R.id.iv_avatar:
        	intent = new Intent(getActivity(), ProfileActivity.class);
            intent.putExtra("from", 106);
            this.startActivity(intent);
        	break;
        default:
            break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Switches on resultCode, not requestCode: a result of 100 carries a Bitmap in the "data"
    	// extra that becomes the avatar, and any other code is ignored.
    	switch (resultCode) {
    	case 100:
    		Bitmap bitmap = (Bitmap)data.getParcelableExtra("data");
    		iv_avatar.setImageBitmap(bitmap);
    		break;
    	}
    }

    @Override
    public void refresh() {
        // Only reruns bindData; badges and order or wallet status are not rechecked here.
        bindData();
    }

	/**
	 * Any of these lookups may return null if the layout lacks that view.
	 */
	private void initBadge() {
		vBadgeCourseTime = view.findViewById(R.id.vBadgeCourseTime);
		vBadgeDemand = view.findViewById(R.id.vBadgeDemand);
		vBadgeInvitation = view.findViewById(R.id.vBadgeInvitation);
		vBadgeWallet = view.findViewById(R.id.vBadgeWallet);
	}
	
	/**
	 * Each of the four dots is shown when BadgeDatabase reports a badge for its numeric key and
	 * hidden otherwise.
	 */
	public void checkBadge() {
		if(BadgeDatabase.getInstance().hasBadge(10008)){
			if(vBadgeCourseTime!=null){
				vBadgeCourseTime.setVisibility(View.VISIBLE);
			}
		} else {
			if(vBadgeCourseTime!=null){
				vBadgeCourseTime.setVisibility(View.GONE);
			}
		}
		if(BadgeDatabase.getInstance().hasBadge(10009)){
			if(vBadgeDemand!=null){
				vBadgeDemand.setVisibility(View.VISIBLE);
			}
		} else {
			if(vBadgeDemand!=null){
				vBadgeDemand.setVisibility(View.GONE);
			}
		}
		if(BadgeDatabase.getInstance().hasBadge(10010)){
			if(vBadgeInvitation!=null){
				vBadgeInvitation.setVisibility(View.VISIBLE);
			}
		} else {
			if(vBadgeInvitation!=null){
				vBadgeInvitation.setVisibility(View.GONE);
			}
		}
		if(BadgeDatabase.getInstance().hasBadge(10005)){
			if(vBadgeWallet!=null){
				vBadgeWallet.setVisibility(View.VISIBLE);
			}
		} else {
			if(vBadgeWallet!=null){
				vBadgeWallet.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Fetches the order count and balance, shows them, and stores them in the cached record so the
	 * next bindData can show them before any network reply.
	 */
	public void checkUserState () {
		AccountApi api = new AccountApi();
		api.fetchUserStatus()
		.continueWith(new Continuation<UserStatusResult,Object>() {

			@Override
			public Object then(Task<UserStatusResult> task) throws Exception {
				// Only a present result with code 1 updates anything; any other outcome leaves the
				// labels and the cache as they were.
				if (task != null && task.getResult()!=null && task.getResult().code == 1) {
					UserStatus status = task.getResult().getData();
					tvOrderNumber.setText("订单："+String.valueOf(status.getOrdernum()));
					// The balance is converted with Float.valueOf before formatting, while
					// bindData uses Double.valueOf.
					tvWalletNumber.setText("钱包："+ NumberUtils.formatTwoDecimals(Float.valueOf(status.getBalance())));
					UserInfoResult.UserInfo userInfo = UserSession.getUserInfo();
					userInfo.setOrderCount(status.getOrdernum());
					userInfo.setWallet(status.getBalance());
					UserSession.saveUserInfo(userInfo);
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
	
}
