/*
 * Loads the signed-in user's profile from AccountApi, fills the edit form, and records the loaded
 * values in userProInfo. It then lets the user change avatar, grade, random name and location
 * through picker screens or a dialog, tracking those edits in photoChange, selectedGrade and
 * latlngChanged. On save, initUserInfo gathers the form into userChangeInfo. If a new avatar is
 * waiting, it is compressed and uploaded first and its attachment id is added to the map, then
 * updateUserInfo sends the map. Back navigation runs through onClick, which saves at once, asks
 * via a dialog, or just finishes.
 */
package com.melnorel.classes.mine.activity.parents;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.activity.SelectPicPopupWindow;
import com.melnorel.classes.api.AttachmentApi;
import com.melnorel.classes.api.DictionaryApi;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.entity.AttachmentResult;
import com.melnorel.classes.entity.GradeResult;
import com.melnorel.classes.entity.GradeResult.Grade;
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.entity.UserInfoResult.UserInfo;
import com.melnorel.classes.mine.activity.LocationActivity;
import com.melnorel.classes.mine.activity.RandomNameActivity;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ImageCompressor;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.util.UserSession;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnNegativeButtonListener;
import com.melnorel.classes.widget.OnPositiveButtonListener;
import com.melnorel.classes.widget.ProgressWheel;
import com.melnorel.classes.widget.SelectClassDialog;
import com.melnorel.classes.widget.SelectClassDialog.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the click, AMap location and SelectClassDialog callbacks itself, so the activity is
 * passed as the listener to views, the location manager and the grade dialog.
 */
public class ProfileActivity extends BaseActivity implements OnClickListener,AMapLocationListener,Callback
{	
	/**
	 * Filled by the profile fetch; the location callbacks and picker results write into it, and
	 * initUserInfo creates an empty one if the fetch has not produced one.
	 */
	UserInfo userInfo;
	/**
	 * Copied from the role type; value 1 selects the grade_g title and makes the grade dialog open
	 * with isGrade true.
	 */
	int usertype = 0;
	TextView tv_select_grader = null;
	
	ImageView ivHeadPhoto = null;
	private TextView tvHeadPhoto = null;
	EditText et_realName = null;
	
	private RelativeLayout ll_location = null;
	RelativeLayout ll_grade = null;
    private RelativeLayout ll_my_realName = null;
    private RelativeLayout ll_my_randomName = null;
    
    RadioButton rb_man = null;
    RadioButton rb_woman = null;
    
	EditText et_nickname = null;
	TextView tv_randomName = null;
	private RadioGroup rgGender = null;
	/**
	 * Set after the first successful grade fetch so later openings reuse listGrades without
	 * another request.
	 */
	Boolean hasLoadingGrade = false;
	TextView tv_location = null;
	TextView tv_grade_title = null;
	ProgressWheel progress = null;
	/**
	 * Read from the "from" intent extra in initControl; when it is 105 the name rows are hidden,
	 * the nickname is not prefilled, realname is left out of the change map and back saves
	 * directly.
	 */
	int from = 0;
	
	/**
	 * True when the server had latitude 0 (an automatic fix is requested) or a location was
	 * picked; it gates the location keys in userChangeInfo and counts as an unsaved change.
	 */
	boolean latlngChanged = false;
	private Double latitude = 0.0, longitude = 0.0;
	private String provice = "",city ="", county="", address="", adCode="" , cityCode = "";
	/**
	 * Non-empty means a picked avatar still has to be uploaded before the profile update.
	 */
	String imagePath = "";
	/**
	 * Only read by needSave; it stays true after a successful upload.
	 */
	private boolean photoChange = false;
	private LocationManagerProxy mLocationManagerProxy;	
	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_profile);
		// Keeps the soft keyboard hidden when the screen opens even though it has edit fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onEndCreate(savedInstanceState);
		
		setNextButtonText("保存");

		showPreImage();
		setPreImageClick(this);
		
		setNextButtonClick(this);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		rgGender = (RadioGroup) findViewById(R.id.rg_gender);
		ivHeadPhoto = (ImageView) findViewById(R.id.iv_head_photo);
		ivHeadPhoto.setOnClickListener(this);
		
		tvHeadPhoto = (TextView) findViewById(R.id.tv_head_photo);
		tvHeadPhoto.setOnClickListener(this);
		
		tv_select_grader = (TextView) findViewById(R.id.tv_select_grader);
		ll_grade = (RelativeLayout) findViewById(R.id.ll_grade);
		
		tv_location = (TextView) findViewById(R.id.tv_location);
		ll_location = (RelativeLayout) findViewById(R.id.ll_location);
		// Guarded so a layout without this row does not throw here.
		if(null != ll_location)
			ll_location.setOnClickListener(this);
		
		ll_my_randomName = (RelativeLayout) findViewById(R.id.ll_my_randomName);
		if(null != ll_my_randomName)
			ll_my_randomName.setOnClickListener(this);
		
		tv_grade_title = (TextView) findViewById(R.id.tv_grade_title);
		
        tv_randomName = (TextView) findViewById(R.id.tv_randomName);
        
        ll_my_realName = (RelativeLayout) findViewById(R.id.ll_my_realName);
        
        et_realName = (EditText) findViewById(R.id.et_realName);
        
        rb_man = (RadioButton) findViewById(R.id.rb_man);
        rb_woman = (RadioButton) findViewById(R.id.rb_woman);
        
		// initControl must run before initData, because the fetch callback reads from to decide
		// whether to prefill the nickname.
		initControl();
		initData();
	}

	@Override
	public void onClick(View v) {

		// Besides real taps, this is also called directly with views found by id from the back
		// key, the save dialog and the 105 back path.
		switch (v.getId())
		{
			case R.id.base_action_bar_next:			
				// Rebuilds userChangeInfo from the form before any upload, so the upload callback
				// adds attachmentid to this same map.
				initUserInfo();
				if(progress==null)
					progress = new ProgressWheel(this);
				progress.show();
				AttachmentApi attachmentApi = new AttachmentApi();
				
				if(StringUtils.isNotEmpty(imagePath)){
					// The compressed copy's path replaces imagePath, so the upload sends the
					// compressed file.
					imagePath = ImageCompressor.compressImageWithDefaults(this.imagePath).path;
					attachmentApi.uploadAttachment(imagePath)
							.continueWith(new Continuation<AttachmentResult, Object>() {
								@Override
								public Object then(Task<AttachmentResult> task) {
									if(task.getResult() != null && task.getResult().code == 1){
										// Clearing imagePath means a later save skips the upload
										// step.
										userChangeInfo.put("attachmentid",String.valueOf(task.getResult().getData().getId()));
										imagePath = "";
										updateUserInfo();
									}else {
										if(task.getResult() != null)
											ToastUtils.show(ProfileActivity.this, task.getResult().msg);
										else
											ToastUtils.show(ProfileActivity.this, "头像上传失败");
										// The progress wheel is dismissed here on failure because
										// updateUserInfo, which normally dismisses it, is not
										// reached.
										progress.dismiss();
									}
									return null;
								}
							}, Task.UI_THREAD_EXECUTOR);
				}else {
					updateUserInfo();
				}

				break;
			case R.id.base_action_bar_pre_image:
			{
				if(from==105)
				{
					// With from 105, back saves straight away without asking.
					onClick(findViewById(R.id.base_action_bar_next));
				}
				else
				{
					// Otherwise the prompt appears only when needSave finds a difference; with
					// none the screen just closes.
					if(needSave())
					{
						showDialog();
					}
					else
						finish();
				}
			}
				break;
			case R.id.iv_head_photo:
			case R.id.tv_head_photo:
				// All three pickers use request code 0; onActivityResult tells their results apart
				// by result code.
				Intent intent = new Intent(this,SelectPicPopupWindow.class);
				intent.putExtra("CROP",true);
				startActivityForResult(intent, 0);	
			    break;
			case R.id.ll_grade:
				showGradeDialog();
				break;
			case R.id.ll_my_randomName:
				intent = new Intent(this,RandomNameActivity.class);
				startActivityForResult(intent, 0);
				break;
			case R.id.ll_location:
				 // Ignored until the profile has loaded, since the extras read coordinates and
				 // location from userInfo.
				 if(userInfo == null)
					 break;
				 intent = new Intent(this,LocationActivity.class);
				 intent.putExtra("longitude", userInfo.getLongitude());
				 intent.putExtra("latitude", userInfo.getLatitude());
				 intent.putExtra("provice", provice);
				 intent.putExtra("city", city);
				 intent.putExtra("county", county);
				 intent.putExtra("address", userInfo.getLocation());
				 intent.putExtra("cityCode", cityCode);
				 intent.putExtra("adCode", adCode);
				 startActivityForResult(intent, 0);
				break;
		}
	}
	/**
	 * Built lazily on first use and reused for later prompts.
	 */
	AFinalDialog dialog = null;
	private void showDialog()
	{
		if(dialog == null)
        {
            dialog = new AFinalDialog(this);
            dialog.SetOnPositiveButtonClickListener(new OnPositiveButtonListener() {
                @Override
                public void onClickOK(int DialogId) {
                    dialog.dismiss();
                    // Confirming saves by running the same path as the save button.
                    onClick(findViewById(R.id.base_action_bar_next));
                }
            });
            dialog.SetOnNegativeButtonClickListener(new OnNegativeButtonListener()
            {
                @Override
                public void OnClickCancel() {
                    dialog.dismiss();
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
	 * Checks the edit flags first, then calls initUserInfo, which clears and refills
	 * userChangeInfo and writes the form into userInfo, and compares nickname, gender and realname
	 * with userProInfo from load time. Example: loaded nickname "A", field now "B" gives true;
	 * realname loaded as null and now non-empty also gives true. Randomname is in both maps but is
	 * not compared.
	 */
	private boolean needSave()
	{
		boolean needSave = false;
		if(photoChange)
		{
			needSave = true;
		}
		else if(selectedGrade!=null)
		{
			needSave = true;
		}
		else if(latlngChanged)
		{
			needSave = true;
		}
		else
		{
			// Any exception while comparing is printed and the result stays false, so the screen
			// closes without prompting.
			try
			{
				initUserInfo();
			
				if(userProInfo.get("nickname")!= null &&
						userChangeInfo.get("nickname")!=null&&
						!userProInfo.get("nickname").equals(userChangeInfo.get("nickname")))
				{
					needSave = true;
				}
				else if(userProInfo.get("gender")!=null&&
						userChangeInfo.get("gender")!=null&&
						!userProInfo.get("gender").equals(userChangeInfo.get("gender")))
				{
					needSave = true;
				}
				else if((userProInfo.get("realname")==null &&StringUtils.isNotEmpty(userChangeInfo.get("realname")))
						|| (
								userProInfo.get("realname")!=null&&
								userChangeInfo.get("realname")!=null&&
								!userProInfo.get("realname").equals(userChangeInfo.get("realname")))	
						)
				{
					needSave = true;
				}
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return needSave;
	}
	
	
	public void initData()
	{
		// Shows the session's cached avatar right away, before the fresh profile arrives.
		if(StringUtils.isNotEmpty(UserSession.getCurrentUser().getAvatar())){
			ImageLoaderHelper.getInstance().getImageLoader().displayImage(
					UserSession.getCurrentUser().getAvatar(),
					ivHeadPhoto,
					ImageLoaderHelper.getIconOptions());
		}
		if(progress==null)
			progress = new ProgressWheel(this);
		progress.show();
		new AccountApi().fetchUserInfo().continueWith(new Continuation<UserInfoResult, Object>() {
			@Override
			public Object then(Task<UserInfoResult> task) {
				UserInfoResult result = task.getResult();
				if (result != null) {
					if (result.code == 1) {
						userInfo = result.getUserInfo();

						if(userInfo==null)
						{
							ToastUtils.show(ProfileActivity.this, getString(R.string.error_get_user_info));
							finish();
							return null;
						}
						usertype = userInfo.getRoleType();
						// Latitude 0 is treated as no stored location: a network fix is requested
						// and the location is marked changed so it is sent on save.
						if (userInfo.getLatitude()==0)
						{
							initLoaction();
							latlngChanged = true;
						}
						// With from 105 the nickname field stays empty and no original is
						// recorded, so needSave never reports a nickname change.
						if(from==105)
						{
						}else
						{
							et_nickname.setText(userInfo.getNickName());
							userProInfo.put("nickname", userInfo.getNickName());
						}

						// Gender 1 checks the man button; any other value checks the woman button.
						if (userInfo.getGender() == 1) {
							rb_man.setChecked(true);
							rb_woman.setChecked(false);
						}
						else
						{
							rb_man.setChecked(false);
							rb_woman.setChecked(true);
						}

						userProInfo.put("gender", String.valueOf(userInfo.getGender()));

						if (userInfo.getRoleType() == 1) {
							tv_grade_title.setText(getString(R.string.grade_g));
						}
						else
						{
							tv_grade_title.setText(getString(R.string.grade_s));
						}

						tv_randomName.setText(userInfo.getRandomName());

						userProInfo.put("randomname", userInfo.getRandomName());
						et_realName.setText(userInfo.getRealName());

						userProInfo.put("realname", userInfo.getRealName());
						tv_select_grader.setText(userInfo.getGradename());
						tv_location.setText(userInfo.getLocation());


						if (StringUtils.isNotEmpty(userInfo.getAvatar())) {
							ImageLoaderHelper.getInstance().getImageLoader().displayImage(
									userInfo.getAvatar(),
									ivHeadPhoto,
									ImageLoaderHelper.getIconOptions());
						}
					}
					else {
						ToastUtils.show(ProfileActivity.this, result.msg);
					}
				}

				// The grade row becomes clickable only after the fetch returns, whether it
				// succeeded or failed.
				if(null != ll_grade)
					ll_grade.setOnClickListener(ProfileActivity.this);
				progress.dismiss();
				return null;
			}
		},Task.UI_THREAD_EXECUTOR);


	}
	
	final void initLoaction()
    {
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        // Uses the AMap network provider with interval -1 and distance 15; fixes arrive in
        // onLocationChanged(AMapLocation).
        mLocationManagerProxy.requestLocationData(
                LocationProviderProxy.AMapNetwork, -1, 15, this);
        mLocationManagerProxy.setGpsEnable(true);
    }
	
	private void initControl()
	{
		from = getIntent().getIntExtra("from", 0);
		if(from==105)
		{
			ll_my_randomName.setVisibility(View.GONE);
			ll_my_realName.setVisibility(View.GONE);
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {	
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode because every picker is started with
        // request code 0.
        switch(resultCode) {
        	// head photo picked
        	case 100:
        		imagePath = data.getStringExtra("filePath");
				ImageLoaderHelper.getInstance().getImageLoader().displayImage("file:///"+ imagePath, ivHeadPhoto, ImageLoaderHelper.getIconOptions());
        		photoChange = true;
        		break;
        	// location picked
        	case 101:
				address = data.getStringExtra("address");
				// An empty address means no location was chosen, and all previous location state
				// is kept.
				if(!"".equals(this.address))
				{
					latlngChanged = true;
					this.longitude = data.getDoubleExtra("Longitude", 0);
					this.latitude = data.getDoubleExtra("Latitude", 0);
					
					this.provice = data.getStringExtra("provice");
					this.city = data.getStringExtra("city");
					this.county = data.getStringExtra("county");
					this.address = data.getStringExtra("address");

					this.adCode = data.getStringExtra("adCode");
					this.cityCode = data.getStringExtra("cityCode");
					
					// Writing the pick into userInfo makes a later trip to the location screen
					// start from the new coordinates.
					this.userInfo.setLatitude(this.latitude);
					this.userInfo.setLocation(this.address);
					this.userInfo.setLongitude(this.longitude);

					tv_location.setText(this.address);
				}
				break;
			// random name picked
			case 102:
				String randomName = data.getStringExtra("randomName");
				// The random name lives only in this TextView until initUserInfo reads it at save
				// time.
				tv_randomName.setText(randomName);

				break;
        }
	}
    
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location manager, which exists only if a fix was requested.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.destroy();
        }
    }
    
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only error code 0 is accepted; other fixes are dropped and no location is set.
        if(location != null && location.getAMapException().getErrorCode() == 0) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            userInfo.setLatitude(latitude);
            userInfo.setLongitude(longitude);

            // 获得位置名称
            if (location.getProvider().equals(LocationProviderProxy.AMapNetwork)) {
                Bundle locBundle = location.getExtras();
                if (locBundle != null) {
                    // The "desc" extra goes into tv_location, which initUserInfo later reads as
                    // the location value to send.
                    tv_location.setText(locBundle.getString("desc"));
                    userInfo.setLocation(tv_location.getText().toString());
                }
            }
        }
    }

    /**
     * Platform location callbacks required by the listener interface; they are left empty.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    	
		/**
		 * Non-null marks a grade change for needSave and adds gradeid to the change map.
		 */
		private GradeResult.Grade selectedGrade = null;
	@Override
	public void onClickOK(GradeResult.Grade grade)
	{
		tv_select_grader.setText(grade.getName());
		selectedGrade = grade;
	}

	/**
	 * Cached grade list reused once hasLoadingGrade is true.
	 */
	List<Grade> listGrades = new ArrayList<GradeResult.Grade>();
    public void showGradeDialog()
    {
    	if(userInfo == null)
    		return;
		boolean isGrade = false;
		if (usertype == 1)
			isGrade = true;

		if(this.hasLoadingGrade)
		{
			new SelectClassDialog(this, listGrades,isGrade,this).show();
		}
		else{
			if(progress==null)
				progress = new ProgressWheel(this);
				progress.show();
			new DictionaryApi().fetchGrades()
					.continueWith(new Continuation<GradeResult, Object>() {
						@Override
						public Object then(Task<GradeResult> task) {
							if(task.getResult() != null && task.getResult().code == 1){
								// The list and flag are set only on success, so a failed fetch is
								// retried the next time the row is tapped.
								listGrades = task.getResult().getData();
								hasLoadingGrade = true;
								new SelectClassDialog(ProfileActivity.this, task.getResult().getData(), (usertype==1),ProfileActivity.this).show();
							}else {
								if(task.getResult() != null)
									ToastUtils.show(ProfileActivity.this, task.getResult().msg);
								else
									ToastUtils.show(ProfileActivity.this, getString(R.string.error_get_grades));
							}
							progress.dismiss();
							return null;
						}
					},Task.UI_THREAD_EXECUTOR);
		}
	}
	
	HashMap<String, String> userChangeInfo = new HashMap<String, String>();
	public void initUserInfo()
	{
		// Cleared first so keys from an earlier call, such as gradeid or attachmentid, do not
		// linger; gender, nickname and randomname are always put.
		userChangeInfo.clear();
		if (userInfo == null) {
			userInfo = new UserInfoResult.UserInfo();
		}
		userInfo.setId(UserSession.getCurrentUser().getId());
		if (rb_man.isChecked()) {
			userInfo.setGender(1);
		} else {
			userInfo.setGender(0);
		}
		userChangeInfo.put("gender", String.valueOf(userInfo.getGender()));

		if (et_nickname.getText().toString().equals("")) {
			// An empty nickname with from 105 leaves userInfo's nickname as loaded from the
			// server, and that value is still put in the map below.
			if(from==105)
				;
			else
			{
				userInfo.setNickName(et_nickname.getText().toString());
			}
		} else {
			userInfo.setNickName(et_nickname.getText().toString());
		}
		userChangeInfo.put("nickname", userInfo.getNickName());
		userInfo.setRandomName(tv_randomName.getText().toString());
		userChangeInfo.put("randomname", userInfo.getRandomName());

		if(from==105)
		{
		}
		else
		{
			userInfo.setRealName(et_realName.getText().toString());
			userChangeInfo.put("realname", userInfo.getRealName());
		}
		if (selectedGrade != null) {
			// The grade id is sent as the string form of the grade's id.
			userInfo.setGradeid(selectedGrade.getId().toString());
			userChangeInfo.put("gradeid", userInfo.getGradeid());
		}

		// The location keys are sent only when latlngChanged is true; province comes from the
		// provice field, and adCode and cityCode are not sent.
		if (this.latlngChanged) {
			userInfo.setLongitude(this.longitude);
			userInfo.setLatitude(this.latitude);
			userInfo.setLocation(this.tv_location.getText().toString());
			userChangeInfo.put("longitude", String.valueOf(userInfo.getLongitude()));
			userChangeInfo.put("latitude", String.valueOf(userInfo.getLatitude()));
			userChangeInfo.put("location", userInfo.getLocation());
			userChangeInfo.put("province", this.provice);
			userChangeInfo.put("city", this.city);
			userChangeInfo.put("county", this.county);
		}

	}
	
	/**
	 * Values captured at load time that needSave compares the rebuilt userChangeInfo against.
	 */
	HashMap<String, String> userProInfo = new HashMap<String, String>();

	final void updateUserInfo()
	{
		// On code 1 it shows a toast and opens MainActivity with CLEAR_TOP and FragmentListener
		// 106; other codes show the server message; a null result shows nothing. The progress
		// wheel is dismissed in every case.
		new AccountApi().updateUserInfo(userChangeInfo).continueWith(new Continuation<BaseResult, Task<BaseResult> >() {
			@Override
			public Task<BaseResult> then(Task<BaseResult> task) {
				BaseResult result = task.getResult();
				if (result != null) {
					if (result.code == 1) {
						ToastUtils.show(ProfileActivity.this, "保存成功");
						Intent intent = new Intent(ProfileActivity.this, MainActivity.class);
						intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("FragmentListener", 106);
						ProfileActivity.this.startActivity(intent);
					}
					else {
						ToastUtils.show(App.getInstance(), result.msg);
					}
				}

				if (progress != null) {
					progress.dismiss();
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);

	}

	@Override
	public void MyBackKey() {
		// The hardware back key runs the same handling as the action bar's back image.
		onClick(findViewById(R.id.base_action_bar_pre_image));
	}



}
