/*
 * Lets a teacher edit their teaching location and teaching range, and links to the screens for
 * teaching time and courses. On creation it loads the user status and the teacher record from
 * AccountApi; when the record arrives, BindData fills in the range and location, and starts an
 * AMap network fix if the stored latitude is 0.0. A new location can come from the
 * LocationActivity result (code 101) or from the AMap callback, and both write into teacherInfo.
 * initTeacherInfo copies the changed fields into teacherChangeInfo, which saveData posts. needSave
 * compares the range code against the one recorded at bind time to decide whether leaving should
 * prompt to save.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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
import com.melnorel.classes.api.DictionaryApi;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.entity.CourseResult;
import com.melnorel.classes.entity.EnumItem;
import com.melnorel.classes.entity.EnumItemResult;
import com.melnorel.classes.entity.TeacherInfoResult;
import com.melnorel.classes.entity.UserStatus;
import com.melnorel.classes.entity.UserStatusResult;
import com.melnorel.classes.mine.activity.LocationActivity;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.BaseResult;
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

/**
 * 修改资料页面
 */
public class TeachingInfomationActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

	/**
	 * Filled by IsSet from the local database on every call, together with CourseGroups and
	 * OneToOnes.
	 */
	private List<CourseResult> Auditions;

	private List<CourseGroup> CourseGroups;

	private List<CourseResult> OneToOnes;

	/** 授课时间 **/
	private RelativeLayout ll_my_teachingTime = null;
	/** 授课课程 **/
	private RelativeLayout ll_my_teachingCourse = null;
	/** 授课地址 **/
	private RelativeLayout ll_location = null;
	/**授课范围**/
	private RelativeLayout ll_teaching_range=null;
	/** 上课地址 **/
	private TextView tv_location = null;
	/**授课范围**/
	TextView tv_teaching_range=null;
	
	/**
	 * Created only in intLocation, and destroyed in onDestroy if it was created.
	 */
	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * Pending coordinates from the last location result; initTeacherInfo copies them into
	 * teacherInfo only when latlngChanged is set.
	 */
	private Double latitude = Double.valueOf(0.0);// 纬度
	private Double longitude = Double.valueOf(0.0);
	/**
	 * These region strings start empty and change only on a 101 result from LocationActivity; they
	 * are sent back to that screen and saved as province, city and county.
	 */
	private String provice = "";
	private String city = "";
	private String county = "";
	private String address = "";
	private String adCode = "";
	private String cityCode = "";
	
	TextView tv_state_teachingCourse,tv_state_teachingTime;
	
	/**
	 * Set when BindData finds no stored coordinates or when a 101 result brings a non-empty
	 * address; once set, needSave always reports a change.
	 */
	private boolean latlngChanged=false; // 是否修改了经纬度
	
	/**
	 * Null until getData succeeds; the location row and saveData refuse with a tip until then.
	 */
	TeacherInfoResult.TeacherInfo teacherInfo;
	
	/**可供选择的教授范围**/
	List<EnumItem> lsTeachingRange =new ArrayList<EnumItem>();
	/**选中的教授范围**/
	EnumItem teachingRangeEnum=null;

	/**
	 * Request body for updateTeacherInfo; keys are only added or overwritten, never removed, so
	 * earlier values stay in later saves.
	 */
	private HashMap<String, String> teacherChangeInfo = new HashMap<String, String>();
	/**
	 * Holds the teaching-range code as it was when data was bound; needSave uses it as the
	 * baseline.
	 */
	HashMap<String, String> userProInfo = new HashMap<String, String>();
	public MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
	
	AFinalDialog dialog = null;
	
	ProgressWheel progressWheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onEndCreate(Bundle savedInstanceState) {
		setContentView(R.layout.teachingcourse_activity);
		super.onEndCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// init must come after setContentView because it looks up views, and setData must follow
		// init because its callbacks write into those views.
		init();
		setData();
	}

	public void init() {
		// Shown while getData runs; the second continuation in getData dismisses it.
		progressWheel = new ProgressWheel(this);
		progressWheel.show();

		ll_my_teachingTime = (RelativeLayout) findViewById(R.id.ll_my_teachingTime);
		// Each row gets a click listener only if the layout contains it.
		if (ll_my_teachingTime != null) {
			ll_my_teachingTime.setOnClickListener(this);
		}
		
		ll_my_teachingCourse = (RelativeLayout) findViewById(R.id.ll_my_teachingCourse);
		if(ll_my_teachingCourse != null){
			ll_my_teachingCourse.setOnClickListener(this);
		}
		
		ll_location = (RelativeLayout) findViewById(R.id.ll_teaching_location);
		if(ll_location != null){
			ll_location.setOnClickListener(this);
		}
		
		ll_teaching_range=(RelativeLayout) findViewById(R.id.ll_teaching_range);
		if(ll_teaching_range != null){
			ll_teaching_range.setOnClickListener(this);
		}
		
		tv_location = (TextView) findViewById(R.id.tv_teaching_location);
		tv_teaching_range=(TextView) findViewById(R.id.tv_teaching_range);
		tv_state_teachingCourse=(TextView) findViewById(R.id.tv_state_teachingCourse);
		tv_state_teachingTime=(TextView) findViewById(R.id.tv_state_teachingTime);
	}

	public void setData() {
		setTitle(getString(R.string.my_teaching));
		showPreImage();
		setPreImageClick(this);
		setNextButtonText(getString(R.string.save));
		setNextButtonClick(this);
		
		// Both requests start at once, and their callbacks may arrive in either order.
		checkUserState();
		getData();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 0 is used for both screens; onActivityResult ignores it and switches on
		// resultCode instead.
		case R.id.ll_my_teachingTime:
			Intent intent2 = new Intent(this, SessionActivity.class);
			intent2.putExtra("sessionStatus", "0");
			startActivityForResult(intent2, 0);
			break;
		case R.id.ll_my_teachingCourse:
			Intent intent3 = new Intent(this, TeachingCourseActivity.class);
			startActivity(intent3);
			break;
		case R.id.ll_teaching_location:
			if(teacherInfo==null){
				showTip("未获取用户信息! 请稍候再试.");
				break;
			}
			Intent intent = new Intent(this, LocationActivity.class);
			// Coordinates and address come from teacherInfo, while the region strings come from
			// the fields, which are empty until a location has been picked.
			intent.putExtra("longitude", teacherInfo.getLongitude());
			intent.putExtra("latitude", teacherInfo.getLatitude());
			intent.putExtra("provice", provice);
			intent.putExtra("city", city);
			intent.putExtra("county", county);
			intent.putExtra("address", teacherInfo.getLocation());
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("adCode", adCode);
			startActivityForResult(intent, 0);
			break;
		// The bottom button that setNextButtonClick wires up; it saves.
		case R.id.tv_next_bottom:
			saveData();
			break;
		case R.id.ll_teaching_range:
			showTeachingRange();
			break;
		case R.id.iv_back:
			MyBackKey();
			break;
		default:
			break;
		}
	}

	@Override
	public void MyBackKey() {
		// Leaving prompts only when needSave finds a change; otherwise the screen closes at once.
		if (needSave()) {
			showDialog();
		} else {
			this.finish();
		}

	}

	/**
	 * The dialog is built on first use and then reused; confirm runs saveData and cancel closes
	 * the screen without saving.
	 */
	private void showDialog() {
		if (dialog == null) {
			dialog = new AFinalDialog(this);
			dialog.SetOnPositiveButtonClickListener(new OnPositiveButtonListener() {

				@Override
				public void onClickOK(int which) {
					saveData();
				}
			});
			dialog.SetOnNegativeButtonClickListener(new OnNegativeButtonListener() {

				@Override
				public void OnClickCancel() {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 101, from LocationActivity, is handled. An empty address keeps the old
		// coordinates, but the address field still takes the empty value.
		switch (resultCode) {
		case 101:
			address = data.getStringExtra("address");
			if (!"".equals(address)) {
				latlngChanged = true;
				// These extras are read with capitalised keys, and a missing extra gives 0.0.
				longitude = data.getDoubleExtra("Longitude", 0.0);
				latitude = data.getDoubleExtra("Latitude", 0.0);

				provice = data.getStringExtra("provice");
				city = data.getStringExtra("city");
				county = data.getStringExtra("county");
				address = data.getStringExtra("address");
				adCode = data.getStringExtra("adCode");
				cityCode = data.getStringExtra("cityCode");
				
				teacherInfo.setLatitude(latitude);
				teacherInfo.setLocation(address);
				teacherInfo.setLongitude(longitude);
				tv_location.setText(address);
			}
			break;
		}
	}

	/**
	 * Returns true if any of the three locally stored course lists is non-empty; for example, 0
	 * auditions, 0 one-to-ones and 2 groups gives true.
	 */
	public boolean IsSet() {

		this.OneToOnes = this.dbHelper.getOneToOnes();

		Auditions = dbHelper.getAuditions();

		CourseGroups = this.dbHelper.getCourseGroups();

		if ((this.Auditions.size() == 0) && (this.OneToOnes.size() == 0)
				&& (this.CourseGroups.size() == 0)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rechecks from local data each time the screen returns to the front, for example from
		// TeachingCourseActivity. checkUserState writes to the same view, and whichever runs later
		// decides the label.
		if (!IsSet()) {
			tv_state_teachingCourse.setText("未设置");
			tv_state_teachingCourse.setTextColor(getResources().getColor(R.color.grey));
		}
		else{
			tv_state_teachingCourse.setText("已设置");
			tv_state_teachingCourse.setTextColor(getResources().getColor(R.color.common_blue));
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Accepts only fixes whose error code is 0; coordinates are stored in every such case.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			latitude = amapLocation.getLatitude();
			longitude = amapLocation.getLongitude();
			
			teacherInfo.setLatitude(latitude);
			teacherInfo.setLongitude(longitude);
			
			// Only network-provider fixes carry the readable address, which comes from the "desc"
			// extra and also becomes teacherInfo's location.
			if (amapLocation.getProvider().equals(LocationProviderProxy.AMapNetwork)) {
				Bundle locBundle = amapLocation.getExtras();
				if (locBundle != null) {
					tv_location.setText(locBundle.getString("desc")); // 上课地址
					teacherInfo.setLocation(tv_location.getText().toString());
				}
			}
		}
	}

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

	public void intLocation() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Registers this activity for network fixes with the given time and distance arguments,
		// and turns GPS on as well.
		mLocationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 15, this);
		mLocationManagerProxy.setGpsEnable(true);
	}

	// ///////////////////////////业务逻辑
	
	private void getData(){
		// On code 1 it stores the record and binds it; any other code shows the server message; a
		// null result does nothing. The second continuation then dismisses the progress wheel in
		// all cases.
		new AccountApi().fetchTeacherInfo().continueWith(new Continuation<TeacherInfoResult, Object>() {

			@Override
			public Object then(Task<TeacherInfoResult> arg0) {

				TeacherInfoResult result = arg0.getResult();
				
				if(result != null){
					if (result.code == 1) {
						teacherInfo = result.getData();
						BindData();
					} else {
						ToastUtils.showToast(TeachingInfomationActivity.this, result.msg);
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
		},Task.UI_THREAD_EXECUTOR);
	}
	

	final void BindData() {

		// Records the bound code as the needSave baseline and preselects it, so the range dialog
		// opens with the current choice.
		if(StringUtils.isNotEmpty(teacherInfo.getTeachingregion())){
			userProInfo.put("teachingregioncode", String.valueOf(teacherInfo.getTeachingregioncode()));
			tv_teaching_range.setText(teacherInfo.getTeachingregion());
			
			teachingRangeEnum = new EnumItem();
			teachingRangeEnum.setCode(String.valueOf(teacherInfo.getTeachingregioncode()));
			teachingRangeEnum.setName(teacherInfo.getTeachingregion());
		}

		// A latitude of exactly 0.0 is taken to mean no location; a fix is requested, and the flag
		// is set so the fix found is saved.
		if (teacherInfo.getLatitude() == 0.0) {
			intLocation();
			latlngChanged = true;
		} else
			tv_location.setText(teacherInfo.getLocation());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocationManagerProxy != null)
			mLocationManagerProxy.destroy();
	}
	
	/**
	 * After a successful post it opens MainActivity with FragmentListener 126. On failure it shows
	 * the server message, or "保存失败" if the result is null or its message is empty.
	 */
	final void saveData() {
		if(teacherInfo==null){
			showTip("未获取用户信息! 请稍候再试.");
			return;
		}
		initTeacherInfo();
		progressWheel.show();
		new AccountApi().updateTeacherInfo(teacherChangeInfo).continueWith(new Continuation<BaseResult, Task<BaseResult>>() {

			@Override
			public Task<BaseResult> then(Task<BaseResult> task) {
				BaseResult result=task.getResult();
				if(progressWheel!=null){
					progressWheel.dismiss();
				}
				if(result==null || result.code!=1){
					// For example, code 0 with an empty msg gives "保存失败".
					ToastUtils.showToast(App.getInstance(), result!=null && StringUtils.isNotEmpty(result.msg) ? result.msg : "保存失败");
					return null;
				}
				ToastUtils.showToast(App.getInstance(), "保存成功");
				Intent intent = new Intent(TeachingInfomationActivity.this,
						MainActivity.class);
				intent.putExtra("FragmentListener",
						126);
				startActivity(intent);
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
	
	/**
	 * 初始化要保存的数据
	 */
	private void initTeacherInfo(){
		// Province, city and county are the last values from LocationActivity; a fix from AMap
		// alone leaves them empty.
		if (latlngChanged) {
			teacherInfo.setLongitude(longitude);
			teacherInfo.setLatitude(latitude);
			teacherChangeInfo.put("longitude", String.valueOf(teacherInfo.getLongitude()));
			teacherChangeInfo.put("latitude", String.valueOf(teacherInfo.getLatitude()));
			teacherChangeInfo.put("location", teacherInfo.getLocation());
			teacherChangeInfo.put("province", provice);
			teacherChangeInfo.put("city", city);
			teacherChangeInfo.put("county", county);
		}
		if(teachingRangeEnum!=null){
			teacherInfo.setTeachingregion(tv_teaching_range.getText().toString());
			// The code is parsed as an integer; a non-numeric code throws NumberFormatException,
			// which needSave catches and treats as no change.
			teacherInfo.setTeachingregioncode(Integer.parseInt(teachingRangeEnum.getCode()));
			teacherChangeInfo.put("teachingregioncode", teacherInfo.getTeachingregioncode().toString());
		}
	}
	
	/**
	 * 判断是否需要保存
	 * @return
	 */
	private boolean needSave(){
		// Checking calls initTeacherInfo, so even a check that finds no change writes the current
		// range into teacherInfo and teacherChangeInfo.
		boolean flag=false;
		// 修改的是教学位置
		if (latlngChanged) {
			flag=true;
		} else { // 检测教授范围有没有改变
			try {
				initTeacherInfo();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			if (teachingRangeEnum != null) {
				// A change means no baseline and a non-empty new code, or a baseline and a new
				// code that differ; for example, baseline "3" with new "5" gives true, and "3"
				// with "3" gives false.
				if ((userProInfo.get("teachingregioncode") == null
						&& StringUtils.isNotEmpty(teacherChangeInfo.get("teachingregioncode")))
						|| (userProInfo.get("teachingregioncode") != null
								&& teacherChangeInfo.get("teachingregioncode") != null && !userProInfo.get(
								"teachingregioncode").equals(teacherChangeInfo.get("teachingregioncode")))) {
					flag = true;
				}
			}

		}
		return flag;
	}
	
	/**
	 * 显示授课范围选择
	 */
	public void showTeachingRange() {
		// The range list is fetched once and then kept; a null result or null data shows nothing,
		// so a later tap fetches again.
		if (lsTeachingRange.size() > 0) {
			// 显示详细分类供选择
			showTeachingRangeDialog();
		} else {// 获取详细分类
			new DictionaryApi().fetchEnumItems("TeachingRange").continueWith(
					new Continuation<EnumItemResult, Object>() {

						@Override
						public Object then(Task<EnumItemResult> task) {
							EnumItemResult result = task.getResult();
							if (result == null || result.getData() == null) {
								return null;
							}
							lsTeachingRange = result.getData();
							showTeachingRangeDialog();
							return null;
						}
					}, Task.UI_THREAD_EXECUTOR);
		}
	}
	final void showTeachingRangeDialog(){
		// Choosing OK only replaces the selection and its label; nothing is sent until
		// initTeacherInfo runs during save or needSave.
		new SelectCommonSingleDialog(this, lsTeachingRange, teachingRangeEnum, new SelectCommonSingleDialog.Callback() {

			@Override
			public void onClickOK(EnumItem obj) {
				teachingRangeEnum = obj;
				tv_teaching_range.setText(obj.getName());
			}
		}).show();
	}
	
	public void checkUserState(){
		// For each of course and time, a server value of 0 shows "未设置" in grey, and any other
		// value shows "已设置" in blue; a code other than 1 leaves both labels unchanged.
		new AccountApi().fetchUserStatus().continueWith(new Continuation<UserStatusResult, Object>() {

			@Override
			public Object then(Task<UserStatusResult> task) {
				if(task != null && task.getResult() != null){
					if(task.getResult().code == 1){
						UserStatus userStatus = task.getResult().getData();
						if(userStatus.getCourse() == 0){
							tv_state_teachingCourse.setText("未设置");
							tv_state_teachingCourse.setTextColor(getResources().getColor(R.color.grey));
						}
						else{
							tv_state_teachingCourse.setText("已设置");
							tv_state_teachingCourse.setTextColor(getResources().getColor(R.color.common_blue));
						}
						if(userStatus.getTime() == 0){
							tv_state_teachingTime.setText("未设置");
							tv_state_teachingTime.setTextColor(getResources().getColor(R.color.grey));
						}
						else{
							tv_state_teachingTime.setText("已设置");
							tv_state_teachingTime.setTextColor(getResources().getColor(R.color.common_blue));
						}
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}
}
