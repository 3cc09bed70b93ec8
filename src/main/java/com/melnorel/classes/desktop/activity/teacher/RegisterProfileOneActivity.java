/*
 * Collects a teacher's basic profile (nickname, identity type, teaching years, teaching location,
 * teaching area and an optional avatar) as the first of three registration screens. On create it
 * shows a progress wheel, starts an AMap network location request and loads the teacher's stored
 * info to prefill area and years. The next button checks the required fields, then saveData fills
 * the shared teacherChangeInfo map, uploads the compressed avatar if one was picked, and posts the
 * update. Whoever calls saveData must first set the intent field, because updateTeacherInfo reads
 * it to pick where to go next: step two, or MainActivity from the exit dialog.
 */
package com.melnorel.classes.desktop.activity.teacher;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.activity.SelectPicPopupWindow;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ImageCompressor;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.api.AttachmentApi;
import com.melnorel.classes.api.DictionaryApi;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.entity.AttachmentResult;
import com.melnorel.classes.entity.EnumItem;
import com.melnorel.classes.entity.EnumItemResult;
import com.melnorel.classes.entity.GradeResult;
import com.melnorel.classes.entity.TeacherInfoResult;
import com.melnorel.classes.mine.activity.LocationActivity;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.OnNegativeButtonListener;
import com.melnorel.classes.widget.OnPositiveButtonListener;
import com.melnorel.classes.widget.ProgressWheel;
import com.melnorel.classes.widget.SelectClassDialog;
import com.melnorel.classes.widget.SelectCommonSingleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//个人信息-基本信息
public class RegisterProfileOneActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener, SelectClassDialog.Callback {
    /**
     * Created in intLocation and released in onDestroy; this activity is the listener that
     * receives its fixes.
     */
    private LocationManagerProxy mLocationManagerProxy;
    /**
     * Shown at startup and dismissed by whichever finishes first, the teacher-info fetch or the
     * first location callback. saveData shows it again, and every branch of the save path
     * dismisses it.
     */
    ProgressWheel progressWheel;
    private ImageView ivHeadPhoto = null;
    private EditText etNickName = null;
    private RelativeLayout vIdentity = null;
    TextView tvIdentity = null;
    private RelativeLayout vEduAge = null;
    TextView tvEduAge = null;
    private RelativeLayout vCourseLocation = null;
    private TextView tvCourseLocation = null;
    private RelativeLayout vArea = null;
    TextView tvArea = null;

    /**
     * Set only by the avatar picker result (resultCode 100); saveData replaces it with the
     * compressed file's path before uploading.
     */
    private String imagePath = null; //上传头像的本地路径地址
    /**
     * The selected items below hold the codes that are sent to the server. The lists behind the
     * dialogs are loaded on first use: identity and teaching range from the dictionary API,
     * teaching years built locally.
     */
    EnumItem identityTypeEnum = null; //身份类型
    EnumItem educateAageEnum = null;
    List<EnumItem> lsTeachingRange = new ArrayList<EnumItem>();
    EnumItem teachingRangeEnum = null;
    List<EnumItem> lsIdentityType = new ArrayList<EnumItem>();
    private List<EnumItem> lsEducateAge = new ArrayList<EnumItem>();
    /**
     * Keys are added but never removed, so values from a failed save attempt stay in the map for
     * the next attempt.
     */
    HashMap<String, String> teacherChangeInfo = new HashMap<String, String>();
     /*位置信息*/

    private Double latitude = 0.0;//纬度
    /**
     * The location fields come from the AMap callback (coordinates only) or from LocationActivity
     * (all fields). They are passed back into LocationActivity and copied into the change map.
     */
    private Double longitude = 0.0;//经度
    private String provice = "";//省
    private String city = "";//市
    private String county = "";
    private String address = "";
    private String adCode = "";//区域编码
    private String cityCode = "";//城市编码
    /*end*/
    private Button btnNext = null;

    /**
     * Destination after saving. Assigned just before saveData by the next button (step two) or by
     * the exit dialog (MainActivity); updateTeacherInfo dereferences it.
     */
    Intent intent = null;
    /**
     * The server's copy of the profile; initTeacherInfo falls back to its nickname when the field
     * is left blank.
     */
    TeacherInfoResult.TeacherInfo teacherInfo = null;
    AFinalDialog dialog = null;

    /**
     * Views are initialised before the location request and the fetch start, because both
     * callbacks write into tvCourseLocation, tvArea and tvEduAge.
     */
    @Override public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.register_profile_one);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onEndCreate(savedInstanceState);

        progressWheel = new ProgressWheel(this);
        progressWheel.show();

        initView();
        intLocation();
        getTeacherInfo();
    }

    /**
     * The second continuation runs whatever the first one did, so the wheel is dismissed on
     * success, on an error code and on a null result alike. Only the text views are prefilled: a
     * stored value of 5 shows as "5" followed by the facet_year string, but educateAageEnum stays
     * null, so educateage is not resent unless the user picks it again.
     */
    private void getTeacherInfo() {
        AccountApi accountApi = new AccountApi();
        accountApi.fetchTeacherInfo().continueWith(new Continuation<TeacherInfoResult, Object>() {
            @Override public Object then(Task<TeacherInfoResult> task) throws Exception {
                TeacherInfoResult result = task.getResult();
                if(result != null) {
                    if(result.code == 1) {
                        teacherInfo = result.getData();
                        tvArea.setText(teacherInfo.getTeachingregion());
                        tvEduAge.setText(teacherInfo.getEducateage() + getString(R.string.facet_year));
                    }else  ToastUtils.showToast(RegisterProfileOneActivity.this, result.msg);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override public Object then(Task<Object> task) throws Exception {
                if(progressWheel != null && progressWheel.isShowing()) progressWheel.dismiss();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Shows the title and the previous button, whose clicks also go to onClick, and labels the
     * next button "1/3".
     */
    private void initView() {
        this.setTitle("基本信息");
        showPreImage();
        setPreImageClick(this);
        this.setNextButtonText("1/3");
        ivHeadPhoto = (ImageView) findViewById(R.id.iv_head_photo);
        ivHeadPhoto.setOnClickListener(this);

        etNickName = (EditText) findViewById(R.id.et_nick_name);

        vIdentity = (RelativeLayout) findViewById(R.id.v_identity);
        vIdentity.setOnClickListener(this);
        tvIdentity = (TextView) findViewById(R.id.tv_identity);

        vEduAge = (RelativeLayout) findViewById(R.id.v_edu_age);
        vEduAge.setOnClickListener(this);
        tvEduAge = (TextView) findViewById(R.id.tv_edu_age);

        vCourseLocation = (RelativeLayout) findViewById(R.id.v_course_location);
        vCourseLocation.setOnClickListener(this);
        tvCourseLocation = (TextView) findViewById(R.id.tv_course_location);

        vArea = (RelativeLayout) findViewById(R.id.v_area);
        vArea.setOnClickListener(this);
        tvArea = (TextView) findViewById(R.id.tv_area);

        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
    }

    /**
     * 初始化定位
     */
    public void intLocation() {
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.requestLocationData(
                LocationProviderProxy.AMapNetwork, -1, 15, this);
        mLocationManagerProxy.setGpsEnable(true);
    }

    /**
     * Both pickers are started with request code 0, so onActivityResult tells their answers apart
     * by resultCode.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_identity:
                showIdentity();
                break;
            case R.id.v_edu_age:
                showEducateAge();
                break;
            case R.id.v_course_location:
                // Passes the current coordinates and the displayed text so the map opens on them;
                // the answer returns with resultCode 101.
                Intent intent = new Intent(this, LocationActivity.class);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                intent.putExtra("provice", provice);
                intent.putExtra("city", city);
                intent.putExtra("county", county);
                intent.putExtra("address", tvCourseLocation.getText().toString());
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("adCode", adCode);
                startActivityForResult(intent, 0);
                break;
            case R.id.v_area:
                showTeachingRange();
                break;
            case R.id.iv_head_photo:
                Intent it = new Intent(this, SelectPicPopupWindow.class);
                it.putExtra("CROP", true);//裁剪
                startActivityForResult(it, 0);
                break;
            case R.id.btn_next:
                // Navigation target is set only after validation passes, so a failed check leaves
                // the previous intent untouched.
                if(initTeacherInfoMust()) {
                    this.intent = new Intent(this, RegisterProfileTwoActivity.class);
                    saveData();
                }
                break;
            case R.id.tv_pre:
                showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the back key through the tv_pre branch, so pressing back shows the same exit
     * confirmation.
     */
    @Override public void MyBackKey() {
        super.MyBackKey();
        onClick(findViewById(R.id.tv_pre));
    }

    /**
     * 显示身份类型对话框
     */
    public void showIdentity() {
        // The cached list is reused once it is non-empty. A null response shows nothing, and an
        // empty list is stored and shown, so the next tap fetches again.
        if(lsIdentityType.size() > 0) {
            showIdentityDialog();
        } else {
            DictionaryApi dictionaryApi = new DictionaryApi();
            dictionaryApi.fetchEnumItems("IdentityType")
                    .continueWith(new Continuation<EnumItemResult, Object>() {
                        @Override
                        public Object then(Task<EnumItemResult> enumItemResultTask) throws Exception {
                            EnumItemResult result = enumItemResultTask.getResult();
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
        // Passes the current selection so the dialog can mark it; confirming replaces both the
        // stored item and the label.
        new SelectCommonSingleDialog(this, lsIdentityType, identityTypeEnum,
                new SelectCommonSingleDialog.Callback() {
                    @Override public void onClickOK(EnumItem enumItem) {
                        identityTypeEnum = enumItem;
                        tvIdentity.setText(identityTypeEnum.getName());
                    }
                }).show();
    }

    /**
     * 显示教龄对话框
     */
    public void showEducateAge() {
        // Built once: 41 entries, "< 1年" with code "0", then "1 年" to "40 年" with codes "1" to
        // "40". The code, not the label, is what gets saved.
        if(lsEducateAge.size() > 0) {
            showEducateAgeDialog();
        }else {
            EnumItem zero = new EnumItem();
            zero.setName("< 1年");
            zero.setId("0");
            zero.setCode(String.valueOf("0"));
            lsEducateAge.add(zero);
            for(int i = 1; i <= 40; i++) {
                EnumItem model = new EnumItem();
                model.setName(i + " 年");
                model.setId(String.valueOf(i));
                model.setCode(String.valueOf(i));
                lsEducateAge.add(model);
            }
            showEducateAgeDialog();
        }
    }

    private void showEducateAgeDialog() {
        new SelectCommonSingleDialog(this, lsEducateAge, educateAageEnum,
                new SelectCommonSingleDialog.Callback() {
                    @Override public void onClickOK(EnumItem classBean) {
                        educateAageEnum = classBean;
                        tvEduAge.setText(educateAageEnum.getName());
                    }
                }).show();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode, since both pickers share request code 0.
        switch (resultCode) {
            case 100://头像
                imagePath = data.getStringExtra("filePath");
                ImageLoaderHelper.getInstance().getImageLoader()
                        .displayImage("file:///" + imagePath, ivHeadPhoto,
                                ImageLoaderHelper.getIconOptions());
                break;
            case 101://位置
                address = data.getStringExtra("address");
                // Only an empty address skips the copy. The coordinates are read under capitalised
                // keys, unlike the lowercase keys used when launching the picker.
                if(!"".equals(address)) {
                    longitude = data.getDoubleExtra("Longitude", 0);//返回经度
                    latitude = data.getDoubleExtra("Latitude", 0);//返回纬度
                    provice = data.getStringExtra("provice");//省
                    city = data.getStringExtra("city");//市
                    county = data.getStringExtra("county");//县
                    address = data.getStringExtra("address");//地址
                    adCode = data.getStringExtra("adCode");//区域编码
                    cityCode = data.getStringExtra("cityCode");//城市编码
                    tvCourseLocation.setText(address);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Coordinates are kept only when the error code is 0. For the "lbs" provider the extras'
     * "desc" text prefills the teaching location. The wheel is dismissed even for a null or failed
     * fix.
     */
    @Override public void onLocationChanged(AMapLocation location) {
        if(location != null) {
            if(location.getAMapException().getErrorCode() == 0) {
                latitude = location.getLatitude();//纬度
                longitude = location.getLongitude();
                if(location.getProvider().equals("lbs")) {
                    Bundle locBundle = location.getExtras();
                    if(locBundle != null) {
                        tvCourseLocation.setText(locBundle.getString("desc"));
                    }
                }
            }
        }
        progressWheel.dismiss();
    }

    @Override public void onLocationChanged(Location location) {

    }

    @Override public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override public void onProviderEnabled(String provider) {

    }

    @Override public void onProviderDisabled(String provider) {

    }

    /**
     * Destroying the proxy stops further callbacks into this finished activity.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        if(mLocationManagerProxy != null) {
            mLocationManagerProxy.destroy();
        }
    }

    @Override public void onClickOK(GradeResult.Grade grade) {

    }

    /**
     * 授课区域
     */
    public void showTeachingRange() {
        // Same lazy load and cache as showIdentity, using the "TeachingRange" dictionary.
        if(lsTeachingRange.size() > 0) {
            showTeachingRangeDialog();
        } else {
            DictionaryApi dictionaryApi = new DictionaryApi();
            dictionaryApi.fetchEnumItems("TeachingRange")
                    .continueWith(new Continuation<EnumItemResult, Object>() {
                        @Override
                        public Object then(Task<EnumItemResult> enumItemResultTask) throws Exception {
                            EnumItemResult result = enumItemResultTask.getResult();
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

    final void showTeachingRangeDialog() {
        new SelectCommonSingleDialog(this, lsTeachingRange, teachingRangeEnum,
                new SelectCommonSingleDialog.Callback() {
                    @Override public void onClickOK(EnumItem enumItem) {
                        teachingRangeEnum = enumItem;
                        tvArea.setText(teachingRangeEnum.getName());
                    }
                }).show();
    }

    /**
     * Checks run in a fixed order and only the first missing field gets a tip. Nickname and
     * identity must come from the user. The years and area checks look only at label text, so
     * values prefilled by getTeacherInfo satisfy them.
     */
    private boolean initTeacherInfoMust() {
        boolean flag = false;
        if(etNickName.getText() == null || StringUtils.isEmpty(etNickName.getText().toString())) {
            showTip("您的昵称还没有填写，请完善您的信息");
        } else if(identityTypeEnum == null) {
            showTip("您的身份还没有填写，请完善您的信息");
        } else if(tvEduAge.getText() != null && StringUtils.isEmpty(tvEduAge.getText().toString())) {
            showTip("您的教龄还没有填写，请完善您的信息");
        } else if(tvCourseLocation.getText() == null ||
                StringUtils.isEmpty(tvCourseLocation.getText().toString())) {
            showTip("您的授课地点还没有填写，请完善您的信息");
        } else if(tvArea.getText() != null && StringUtils.isEmpty(tvArea.getText().toString())) {
            showTip("您的授课区域还没有填写，请完善您的信息");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Sends codes rather than display names. Location fields are written whenever the label has
     * text, even if it came only from the GPS description; if no fix or pick ever arrived,
     * longitude and latitude go out as "0.0".
     */
    private void initTeacherInfo() {
        //昵称
        if(etNickName.getText() != null && StringUtils.isNotEmpty(etNickName.getText().toString())) {
            teacherChangeInfo.put("nickname", etNickName.getText().toString());
        } else if(teacherInfo != null){
            teacherChangeInfo.put("nickname", teacherInfo.getNickname());
        }
        // 身份
        if(identityTypeEnum != null) {
            teacherChangeInfo.put("identity", identityTypeEnum.getCode());
        }
        //教龄
        if(educateAageEnum != null) {
            teacherChangeInfo.put("educateage", educateAageEnum.getCode());
        }
        //授课地点
        if(tvCourseLocation.getText() != null && StringUtils.isNotEmpty(
                tvCourseLocation.getText().toString())) {
            teacherChangeInfo.put("longitude", String.valueOf(longitude));
            teacherChangeInfo.put("latitude", String.valueOf(latitude));
            teacherChangeInfo.put("location", tvCourseLocation.getText().toString());
            teacherChangeInfo.put("province", provice);
            teacherChangeInfo.put("city", city);
            teacherChangeInfo.put("county", county);
        }
        //授课区域
        if(teachingRangeEnum != null) {
            teacherChangeInfo.put("teachingregioncode", teachingRangeEnum.getCode());
        }
    }

    /**
     * The map is filled before any network call, so the upload callback only needs to add
     * attachmentid. An upload error code toasts the message, and a null upload result just stops
     * the wheel without a message. In both cases no profile update is sent.
     */
    final void saveData() {
        initTeacherInfo();//先初始化用户信息
        progressWheel.show();

        AttachmentApi attachmentApi = new AttachmentApi();
        if(StringUtils.isNotEmpty(imagePath)) { //图片
            //压缩
            imagePath = ImageCompressor.compressImageWithDefaults(imagePath).path;
            attachmentApi.uploadAttachment(imagePath)
                    .continueWith(new Continuation<AttachmentResult, Object>() {
                        @Override public Object then(Task<AttachmentResult> task) throws Exception {
                            if (task.getResult() != null) {
                                if(task.getResult().code == 1) {
                                    teacherChangeInfo.put("attachmentid",
                                            String.valueOf(task.getResult().getData().getId()));
                                    updateTeacherInfo();
                                } else {
                                    if(progressWheel != null) progressWheel.dismiss();
                                    ToastUtils.showToast(RegisterProfileOneActivity.this, task.getResult().msg);
                                }
                            } else {
                                if(progressWheel != null) progressWheel.dismiss();
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
        } else {
            updateTeacherInfo();
        }
    }

    /**
     * Because && binds tighter than ||, the exit path to MainActivity navigates whatever the
     * server answered, while the step-two path navigates only on code 1. This activity is not
     * finished here.
     */
    final void updateTeacherInfo() { //更新教师信息
        AccountApi accountApi = new AccountApi();
        accountApi.updateTeacherInfo(teacherChangeInfo)
                .continueWith(new Continuation<BaseResult, Task<BaseResult>>() {
                    @Override
                    public Task<BaseResult> then(Task<BaseResult> task) throws Exception {
                        if(progressWheel != null) progressWheel.dismiss();
                        // A null result that is not bound for MainActivity does nothing besides
                        // stopping the wheel.
                        if (task.getResult() != null && task.getResult().code == 1
                                || MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                            startActivity(intent); //跳转到下一步
                        } else if (task.getResult() != null) {
                            ToastUtils.showToast(RegisterProfileOneActivity.this, task.getResult().msg);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void showDialog() {
        // The dialog is built once and reused on later back presses. Confirming saves whatever has
        // been entered and then opens MainActivity; cancelling just closes it.
        if(dialog == null) {
            dialog = new AFinalDialog(this);
            dialog.SetOnPositiveButtonClickListener(new OnPositiveButtonListener() {
                @Override public void onClickOK(int from) {
                    dialog.dismiss();
                    intent = new Intent(RegisterProfileOneActivity.this, MainActivity.class);
                    // Tells MainActivity which tab to open on arrival.
                    intent.putExtra("tabId", R.id.vMine);
                    saveData();
                }
            });
            dialog.SetOnNegativeButtonClickListener(new OnNegativeButtonListener() {
                @Override public void OnClickCancel() {
                    dialog.dismiss();
                }
            });
            dialog.SetTitle("提示");
            dialog.SetIsShowExtra(false);
            dialog.SetContent("退出后部分信息将不能得到保存，是否确定退出？");
            dialog.SetSure("确定");
            dialog.SetCancel("取消");
        }
        dialog.Show(dialog);
    }
}
