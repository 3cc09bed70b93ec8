/*
 * Builds an invitation screen that fetches invitation data, draws a QR code and a numbered list of
 * rules from it, and lets the user share an invitation link to six targets through ShareSDK.
 * Control runs onEndCreate → init → GetInvitation, whose first UI-thread continuation either
 * stores the result in myInvitationResult or shows a "no activity" dialog that closes the screen,
 * and whose second continuation calls updataUIInfo. The share branches of onClick all read
 * myInvitationResult, so it must be loaded first. progressWheel is shared state: GetInvitation and
 * each share except SMS show it, and the share callbacks, updataUIInfo and onRestart dismiss it.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.MyInvitationResult;
import com.melnorel.classes.mine.database.BadgeDatabase;
import com.melnorel.classes.mine.request.InvitationApi;
import com.melnorel.classes.util.QrCodeUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnPositiveButtonListener;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.HashMap;

public class InvitationActivity extends BaseActivity implements OnClickListener {

	/**
	 * Busy indicator shared by the fetch and the share actions; more than one path can dismiss it,
	 * so a repeated dismiss has to be harmless.
	 */
	ProgressWheel progressWheel;
	TextView tv_share=null;
	TextView tv_title=null;
	TextView tv_share_weixin=null;//微信朋友圈
	TextView tv_share_short_msg=null;//手机短信
	TextView tv_share_qq=null;
	TextView tv_share_qq_zone=null;//QQ空间
	TextView tv_share_sinaWeibo=null;
	
	
	ImageView iv_share=null;
	TextView tv_text=null;
	
	RelativeLayout ll_1=null;
	RelativeLayout ll_title=null;// 活动说明

	
	/**
	 * Null until GetInvitation gets a result with code 1 and a non-null barcode url. The share
	 * branches index its shares list from 0 to 5, so that list needs at least six entries.
	 */
	MyInvitationResult myInvitationResult = null;
	
  @Override
  protected void onCreate(Bundle savedInstanceState) {
  	super.onCreate(savedInstanceState);
  }
  
	@Override
	public void onEndCreate(Bundle savedInstanceState) {	
		setContentView(R.layout.activity_invitation);
		super.onEndCreate(savedInstanceState);
		
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Adds badge 10010 to the BadgeDatabase singleton each time this screen is created.
		BadgeDatabase.getInstance().addBadge(10010);
		init();
	}
	
	
	
	/**
	 * Wires every clickable view to this activity's onClick, hides the data-driven panels, then
	 * starts the fetch. progressWheel is created here, so it exists before GetInvitation calls
	 * show on it.
	 */
	public void init(){		
		setTitle(getString(R.string.my_Invitation_Friend));
		showPreImage();
		setPreImageClick(this);
		// The next button opens the list of invited friends; see the btn_next case in onClick.
		setNextButtonText("我邀请的好友");
		setNextButtonClick(this);
		
		progressWheel = new ProgressWheel(this);
		
		tv_share = (TextView) findViewById(R.id.btn_confirm_share);
		tv_share.setOnClickListener(this);
		
		tv_share_weixin = (TextView) findViewById(R.id.tv_share_weixin);
		tv_share_weixin.setOnClickListener(this);
		
		tv_share_short_msg= (TextView) findViewById(R.id.tv_share_short_msg);
		tv_share_short_msg.setOnClickListener(this);
		
		tv_share_qq= (TextView) findViewById(R.id.tv_share_qq);
		tv_share_qq.setOnClickListener(this);
		
		tv_share_qq_zone= (TextView) findViewById(R.id.tv_share_qq_zone);
		tv_share_qq_zone.setOnClickListener(this);
		
		tv_share_sinaWeibo= (TextView) findViewById(R.id.tv_share_sinaWeibo);
		tv_share_sinaWeibo.setOnClickListener(this);

		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		
		
		ll_title= (RelativeLayout) findViewById(R.id.ll_title);
		ll_title.setOnClickListener(this);
		// The rules header and the share panel stay hidden until updataUIInfo shows them, so they
		// never appear without loaded data.
		ll_title.setVisibility(View.GONE);
		
		ll_1= (RelativeLayout) findViewById(R.id.ll_1);
		ll_1.setVisibility(View.GONE);
		
		GetInvitation();
	}

	@Override
	public void onClick(View v) {
		
		// Each share case picks a fixed entry of the shares list: 0 is SMS, 1 is WeChat Moments, 2
		// is WeChat, 3 is Sina Weibo, 4 is QQ, 5 is QZone. Changing the order of the server's list
		// changes which content goes to which target.
		switch (v.getId()) {
		case R.id.left_image:// 返回键
			MyBackKey();
			break;
		case R.id.btn_next:
			
			startActivity(new Intent(this, MyInvitationFriendsActivity.class));
			break;

		case R.id.tv_share_short_msg://短信分享
			// The SMS share does not show the spinner. Its onComplete is empty and it sets no
			// image.
			Platform.ShareParams shortMsg = new Platform.ShareParams();
			shortMsg.setShareType(Platform.SHARE_WEBPAGE);
			shortMsg.setTitle(myInvitationResult.getData().getShares().get(0).getTitle());
			// SMS gets no separate url field, so the link is appended to the description. For
			// example, a description "Join us " and a url "u" give the text "Join us u".
			shortMsg.setText(myInvitationResult.getData().getShares().get(0).getDescription()+myInvitationResult.getData().getShares().get(0).getDirecturl());
			Platform shortMsgPlatform= ShareSDK.getPlatform(ShortMessage.NAME);		
			//注册一个分享回调接口
			shortMsgPlatform.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
						
					}
					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						ToastUtils.show(InvitationActivity.this, "分享出错");
					}
					@Override
					public void onCancel(Platform platform, int action) {
						ToastUtils.show(InvitationActivity.this, "分享取消");
					}
		   });
			shortMsgPlatform.share(shortMsg);
			break;
			
		case R.id.tv_share_qq://QQ分享
			progressWheel.show();
			Platform.ShareParams qq= new Platform.ShareParams();
			qq.setShareType(Platform.SHARE_WEBPAGE);
			// QQ takes its link through setTitleUrl, while the WeChat branches use setUrl.
			qq.setTitleUrl(myInvitationResult.getData().getShares().get(4).getDirecturl());
			qq.setTitle(myInvitationResult.getData().getShares().get(4).getTitle());
			qq.setText(myInvitationResult.getData().getShares().get(4).getDescription());
			qq.setImageUrl( myInvitationResult.getData().getShares().get(4).getImageurl());

			Platform qqPlatform= ShareSDK.getPlatform(QQ.NAME);
			//注册一个分享回调接口
			qqPlatform.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
						progressWheel.dismiss();
					}
					@Override
					public void onError(Platform platform, int action, Throwable error) {
						ToastUtils.show(InvitationActivity.this, "分享出错");
						 progressWheel.dismiss();
					}
					@Override
					public void onCancel(Platform platform, int action) {
						ToastUtils.show(InvitationActivity.this, "分享取消");
						 progressWheel.dismiss();
					}
		   });
			qqPlatform.share(qq);
			break;
			
		case R.id.tv_share_qq_zone://QQ空间分享
			progressWheel.show();
			Platform.ShareParams qqZone= new Platform.ShareParams();
			qqZone.setShareType(Platform.SHARE_WEBPAGE);
			qqZone.setTitleUrl(myInvitationResult.getData().getShares().get(5).getDirecturl());
			qqZone.setTitle(myInvitationResult.getData().getShares().get(5).getTitle());
			qqZone.setText(myInvitationResult.getData().getShares().get(5).getDescription());
			qqZone.setImageUrl( myInvitationResult.getData().getShares().get(5).getImageurl());
			// QZone is the only target that also gets a site name and a site url.
			qqZone.setSite("示例平台");
			qqZone.setSiteUrl("http://sharesdk.cn");

			Platform qqZonePlatform= ShareSDK.getPlatform(QZone.NAME);
			//注册一个分享回调接口
			qqZonePlatform.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
						progressWheel.dismiss();
					}
					@Override
					public void onError(Platform platform, int action, Throwable error) {
						ToastUtils.show(InvitationActivity.this, "分享出错");
						 progressWheel.dismiss();
					}
					@Override
					public void onCancel(Platform platform, int action) {
						ToastUtils.show(InvitationActivity.this, "分享取消");
						 progressWheel.dismiss();
					}
		   });
			qqZonePlatform.share(qqZone);
			break;
			
		// The confirm-share button sends to a WeChat chat, not to Moments.
		case R.id.btn_confirm_share://微信分享
			progressWheel.show();
			Platform.ShareParams weixin= new Platform.ShareParams();
			weixin.setShareType(Platform.SHARE_WEBPAGE);
			weixin.setTitle(myInvitationResult.getData().getShares().get(2).getTitle());
			weixin.setText(myInvitationResult.getData().getShares().get(2).getDescription());
			weixin.setUrl(myInvitationResult.getData().getShares().get(2).getDirecturl());
			weixin.setImageUrl( myInvitationResult.getData().getShares().get(2).getImageurl());

			Platform weixinPlatform= ShareSDK.getPlatform(Wechat.NAME);
			//注册一个分享回调接口
			weixinPlatform.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
						progressWheel.dismiss();
					}
					@Override
					public void onError(Platform platform, int action, Throwable th) {
						// On a missing WeChat client it posts message 1110 to msgHandler instead
						// of calling the generic error toast. msgHandler turns that message into a
						// "WeChat not installed" toast on the looper it was built on, whatever
						// thread this callback runs on. Other errors dismiss the spinner with no
						// message.
						if(th instanceof WechatClientNotExistException){
							Message msg = new Message();
							msg.what = 1110;
							msgHandler.sendMessage(msg);
						}
						progressWheel.dismiss();
					}
					@Override
					public void onCancel(Platform platform, int action) {
						ToastUtils.show(InvitationActivity.this, "分享取消");
						 progressWheel.dismiss();
					}
		   });
			weixinPlatform.share(weixin);
			break;
			
		case R.id.tv_share_weixin://微信朋友圈分享
			progressWheel.show();
			Platform.ShareParams weixinFriends= new Platform.ShareParams();
			weixinFriends.setShareType(Platform.SHARE_WEBPAGE);
			weixinFriends.setTitle(myInvitationResult.getData().getShares().get(1).getTitle());
			weixinFriends.setText(myInvitationResult.getData().getShares().get(1).getDescription());
			weixinFriends.setUrl(myInvitationResult.getData().getShares().get(1).getDirecturl());
			weixinFriends.setImageUrl( myInvitationResult.getData().getShares().get(1).getImageurl());

			Platform weixinFriendsPlatform= ShareSDK.getPlatform(WechatMoments.NAME);
			//注册一个分享回调接口
			weixinFriendsPlatform.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
						progressWheel.dismiss();
					}
					@Override
					public void onError(Platform platform, int action, Throwable th) {
						if(th instanceof WechatClientNotExistException){
							Message msg = new Message();
							msg.what = 1110;
							msgHandler.sendMessage(msg);
						}
						progressWheel.dismiss();
					}
					@Override
					public void onCancel(Platform platform, int action) {
						ToastUtils.show(InvitationActivity.this, "分享取消");
						 progressWheel.dismiss();
					}
		   });
			weixinFriendsPlatform.share(weixinFriends);
			break;
		case R.id.tv_share_sinaWeibo://新浪
			progressWheel.show();
			Platform.ShareParams sinaWeibo= new Platform.ShareParams();
			sinaWeibo.setShareType(Platform.SHARE_WEBPAGE);
			sinaWeibo.setTitle(myInvitationResult.getData().getShares().get(3).getTitle());
			// Weibo has no url field here either, so the link is appended to the text, as in the
			// SMS branch.
			sinaWeibo.setText(myInvitationResult.getData().getShares().get(3).getDescription()+myInvitationResult.getData().getShares().get(3).getDirecturl());
			sinaWeibo.setImageUrl( myInvitationResult.getData().getShares().get(3).getImageurl());
			Platform sinaWeiboPlatform= ShareSDK.getPlatform(SinaWeibo.NAME);
			//注册一个分享回调接口
			sinaWeiboPlatform.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
						progressWheel.dismiss();
					}
					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						ToastUtils.show(InvitationActivity.this, "分享出错");
						 progressWheel.dismiss();
					}
					@Override
					public void onCancel(Platform platform, int action) {
						ToastUtils.show(InvitationActivity.this, "分享取消");
						 progressWheel.dismiss();
					}
		   });
			sinaWeiboPlatform.share(sinaWeibo);
			break;
		case R.id.ll_title://活动说明
			ShowAfinalDialog();
			break;
		}
	}
	
	
	@Override
	public void MyBackKey() {
		
		finish();
	}
	
	protected void onDestroy() {
        // Stops the ShareSDK session that updataUIInfo started before the activity is torn down.
        ShareSDK.stopSDK(this);
        super.onDestroy();
	}
	
	/**
	 * Loads the invitation data asynchronously; both continuations run on the UI thread, so they
	 * can touch views and show dialogs.
	 */
	protected void GetInvitation() {
		
			progressWheel.show();
		
			new InvitationApi().fetchInvitation()
			.continueWith(new Continuation<MyInvitationResult, Object>() {
				@Override
				public Object then(Task<MyInvitationResult> task)
						throws Exception {
					// A null result (the fetch gave nothing), a code other than 1, or a missing
					// barcode url all lead to the same non-cancelable dialog whose OK button
					// finishes the activity.
					if (task.getResult() != null) {
						if (task.getResult().code == 1) {						
							if (task.getResult().getData().getBarcodeurl() == null) {								
								ShowAfinalDialogLeft();
					
							} else {
								myInvitationResult = task.getResult();
							}
						} else {
							ShowAfinalDialogLeft();
						}
					}else{
						ShowAfinalDialogLeft();
					}
					return null;
				}
			}, Task.UI_THREAD_EXECUTOR)
			.continueWith(new Continuation(){
				@Override
				public Object then(Task task) throws Exception {
				    updataUIInfo();
				return null;
					}
			}, Task.UI_THREAD_EXECUTOR);
		
	} 
	
	/**
	 * Precondition: myInvitationResult and its data and info are non-null. It sets the QR image,
	 * shows the panels, plays a single tada on the title, renders the rules, starts ShareSDK, and
	 * hides the spinner started by GetInvitation.
	 */
	public void updataUIInfo(){
		 String invitation="";
          // The QR code encodes the barcode url. If no bitmap comes back, iv_share keeps whatever
          // image the layout gave it.
          Bitmap bm=QrCodeUtils.createQrCode (InvitationActivity.this,myInvitationResult.getData().getBarcodeurl());
          if (bm!=null ) {
			iv_share.setImageBitmap(bm);
		  }
           
         ll_title.setVisibility(View.VISIBLE);
         ll_1.setVisibility(View.VISIBLE);
           
           
         String descriptionapp=myInvitationResult.getData().getInfo().getDescriptionapp();
           
         ObjectAnimator zhendong = tada(tv_title);
         // A repeat count of 0 plays the one-second shake only once.
         zhendong.setRepeatCount(0);
         zhendong.start();
           
        
          // The regex "%\\$" splits on the literal two characters "%$". For "A%$B" the loop yields
          // "1.A\n2.B\n". An empty descriptionapp splits to one empty string and shows "1.\n".
          String[] sarray=descriptionapp.split("%\\$");
	        for (int i=0;i<sarray.length;i++) {
	            
				invitation=invitation+ (i+1) +"." +sarray[i]+"\n";
			}
	        tv_text.setText(invitation);
	// ShareSDK is initialised only after the data has loaded; the share buttons become visible in
	// the same call.
	ShareSDK.initSDK(InvitationActivity.this,"YOUR_SHARESDK_APP_KEY");
	progressWheel.dismiss();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		// Coming back to this screen, for example from the app a share opened, hides the spinner
		// even if no share callback has dismissed it.
		progressWheel.dismiss();
	}
	
	/**
	 * Shows the rendered rules text from tv_text in a dialog. Its OK listener does nothing, so the
	 * dialog only informs.
	 */
	private void ShowAfinalDialog() {
    	  AFinalDialog dialog = new AFinalDialog(this);
    	    dialog.SetOnPositiveButtonClickListener(new OnPositiveButtonListener() {
    	     @Override
    	     public void onClickOK(int mWhich) {         
    	    	 
    	     }
    	    });
    	    dialog.SetTitle("活动说明");
    	    dialog.SetContent(tv_text.getText().toString());
    	    dialog.SetSure("我知道了");
    	    dialog.SetCancel("取消");
    	    dialog.SetCenter(false);
    	    dialog.Show(dialog);	
    }
	
	/**
	 * The failure dialog of GetInvitation. setCancelable(false) forces the user through OK, which
	 * calls MyBackKey and so finishes the activity.
	 */
	final void ShowAfinalDialogLeft() {
		
  	  AFinalDialog dialog = new AFinalDialog(this);
  	    dialog.SetOnPositiveButtonClickListener(new OnPositiveButtonListener() {
  	     @Override
  	     public void onClickOK(int mWhich) {         
  	    	MyBackKey();
  	     }
  	    });
  	    dialog.SetTitle("提示");
  	    dialog.SetContent("暂时没有活动");
  	    dialog.SetSure("我知道了");
  	    dialog.SetCenter(true);
  	    dialog.setCancelable(false);
  	    dialog.Show(dialog);	
}
	/**
	 * 晃动效果
	 * @param pTarget 要晃动的控件
	 * @return 摇摆动画对象
	 */
	public static ObjectAnimator tada(View pTarget)
	{
		// Uses a shake factor of 1, which gives a rotation of ±3 degrees.
		return tada(pTarget,1f);
	}
	
	/**
	 * Builds a one-second animator on pTarget that changes scale and rotation together. Keyframes
	 * sit every 0.1 of the run, which is every 100 ms. Scale drops to 0.9 until 200 ms, holds 1.1
	 * from 300 to 900 ms, then returns to 1. Rotation goes to -3×factor degrees at 100 and 200 ms,
	 * then flips sign each step from +3 at 300 ms to +3 at 900 ms, and returns to 0 at 1000 ms.
	 * The caller must start it.
	 */
	public static ObjectAnimator tada(View pTarget,float pShakeFactor)
	{
		PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
				Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.1f, .9f),
				Keyframe.ofFloat(.2f, .9f),
				Keyframe.ofFloat(.3f, 1.1f),
				Keyframe.ofFloat(.4f, 1.1f),
				Keyframe.ofFloat(.5f, 1.1f),
				Keyframe.ofFloat(.6f, 1.1f),
				Keyframe.ofFloat(.7f, 1.1f),
				Keyframe.ofFloat(.8f, 1.1f),
				Keyframe.ofFloat(.9f, 1.1f),
				Keyframe.ofFloat(1f, 1f)
				);
		PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
				Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.1f, .9f),
				Keyframe.ofFloat(.2f, .9f),
				Keyframe.ofFloat(.3f, 1.1f),
				Keyframe.ofFloat(.4f, 1.1f),
				Keyframe.ofFloat(.5f, 1.1f),
				Keyframe.ofFloat(.6f, 1.1f),
				Keyframe.ofFloat(.7f, 1.1f),
				Keyframe.ofFloat(.8f, 1.1f),
				Keyframe.ofFloat(.9f, 1.1f),
				Keyframe.ofFloat(1f, 1f)
				);
		// Despite its name, this holder animates ROTATION, not position. pShakeFactor scales only
		// the angle, so a factor of 2 gives ±6 degrees.
		PropertyValuesHolder pvhPosition = PropertyValuesHolder.ofKeyframe(View.ROTATION,
				Keyframe.ofFloat(0f, 0f),
				Keyframe.ofFloat(.1f, -3f*pShakeFactor),
				Keyframe.ofFloat(.2f, -3f*pShakeFactor),
				Keyframe.ofFloat(.3f, 3f*pShakeFactor),
				Keyframe.ofFloat(.4f, -3f*pShakeFactor),
				Keyframe.ofFloat(.5f, 3f*pShakeFactor),
				Keyframe.ofFloat(.6f, -3f*pShakeFactor),
				Keyframe.ofFloat(.7f, 3f*pShakeFactor),
				Keyframe.ofFloat(.8f, -3f*pShakeFactor),
				Keyframe.ofFloat(.9f, 3f*pShakeFactor),
				Keyframe.ofFloat(1f, 0f)
				);
		return ObjectAnimator.ofPropertyValuesHolder(pTarget, pvhScaleX, pvhScaleY, pvhPosition).setDuration(1000);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * where these toasts appear. Only what == 1110 is handled, and every other message is ignored.
	 */
	protected Handler msgHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1110:
				ToastUtils.show(InvitationActivity.this, "您没有安装微信");
				break;
			default:
				break;
			}
		}

	};
	
}
