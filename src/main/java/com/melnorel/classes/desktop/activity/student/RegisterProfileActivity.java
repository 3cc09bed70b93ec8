/*
 * Lets a student complete their profile after registration: nickname, gender, grade, avatar and
 * location. On create it lays out the views, starts an AMap location request and fetches the saved
 * user info to prefill the form. Taps open an avatar picker, a grade dialog or a location picker,
 * and the pickers' answers come back through onActivityResult. Saving collects the form into the
 * shared userChangeInfo map. If a new avatar was picked, it is first compressed and uploaded and
 * its attachment id added, then the map is sent. All network callbacks run on the UI thread and
 * share one progress wheel.
 */
package com.melnorel.classes.desktop.activity.student;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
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
import com.melnorel.classes.entity.UserInfoResult;
import com.melnorel.classes.mine.activity.LocationActivity;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ImageCompressor;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;
import com.melnorel.classes.widget.SelectClassDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 注册信息完善
 *
 */
public class RegisterProfileActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, SelectClassDialog.Callback {

    //选择年级布局
    private RelativeLayout vGrade = null;
    // 选择地址布局
    private RelativeLayout vLocation = null;
    //头像显示
    ImageView ivHeadPhoto = null;
    // 选择男
    RadioButton selectMan = null;
    // 选择女
    RadioButton selectWoman = null;
    // 昵称输入框
    private EditText etNickName = null;
    // 地址信息
    TextView tvLocation = null;
    // 年级信息
    TextView tvGrade = null;
    // 加载框
    ProgressWheel progress = null;
    // 是否加载了年级数据
    Boolean hasLoadingGrade = false;
    // 选择年级
    private GradeResult.Grade selectedGrade;
    // 年级列表
    List<GradeResult.Grade> listGrades = new ArrayList<>();
    // 定位信息
    private Double latitude = 0.0, longitude = 0.0;
    /**
     * Location strings start empty, and initUserInfo sends province, city and county only when
     * non-empty, so they stay out of the update until the location picker fills them.
     */
    private String provice = "", city = "", county = "", address = "",
            adCode = "", cityCode = "";
    /**
     * Path of the cropped avatar returned with result code 100. A non-empty value makes saveInfo
     * upload the image before updating the profile; it is cleared once an upload succeeds.
     */
    String imagePath = "";

    // 地址管理类
    private LocationManagerProxy mLocationManagerProxy;

    /**
     * The layout is set before initView so its findViewById lookups resolve. initData runs last
     * because its callback writes into the views initView found.
     */
    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // 设置显示视图
        setContentView(R.layout.register_perfect_information);
        super.onEndCreate(savedInstanceState);
        initView();
        initLoaction();
        initData();
    }

    /**
     * 初始化视图信息
     */
    private void initView() {
        // 设置标题
        setTitle("基本信息");
        showPreImage();
        setPreImageClick(this);
        // 下一步
        setNextButtonText("完成");
        setNextButtonClick(this);

        vGrade = (RelativeLayout) findViewById(R.id.v_grade_selection);
        vGrade.setOnClickListener(this);
        vLocation = (RelativeLayout) findViewById(R.id.v_selection_location);
        vLocation.setOnClickListener(this);

        etNickName = (EditText) findViewById(R.id.et_nick_name);
        ivHeadPhoto = (ImageView) findViewById(R.id.iv_head_photo);
        ivHeadPhoto.setOnClickListener(this);
        selectMan = (RadioButton) findViewById(R.id.rb_man);
        selectWoman = (RadioButton) findViewById(R.id.rb_woman);
        tvGrade = (TextView) findViewById(R.id.tv_grade_selection);
        tvLocation = (TextView) findViewById(R.id.tv_selection_location);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; the ids not listed here are ignored.
        switch (v.getId()) {
            // 装载头像
            case R.id.iv_head_photo: {
                // Both pickers are launched with request code 0, so onActivityResult tells their
                // answers apart by result code instead: 100 for the avatar, 101 for a location.
                Intent avatarPopup = new Intent(this, SelectPicPopupWindow.class);
                avatarPopup.putExtra("CROP", true);// 剪切图片
                startActivityForResult(avatarPopup, 0);
            }
            break;
            case R.id.v_grade_selection:
                showGradeDialog();
                break;
            case R.id.v_selection_location: {
                // The current coordinates and address parts are passed along so the location
                // picker can start from what is already known.
                Intent intent = new Intent(this, LocationActivity.class);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                intent.putExtra("provice", provice);
                intent.putExtra("city", city);
                intent.putExtra("county", county);
                intent.putExtra("address", address);
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("adCode", adCode);
                startActivityForResult(intent, 0);
            }
            break;
            // 以下都是完成注册填写信息
            case R.id.tv_next_button:
            // Back and the finish button both save and then leave. saveInfo only starts
            // asynchronous requests, so MyBackKey runs before they complete.
            case R.id.iv_back: {
                saveInfo();
                MyBackKey();
            }
            break;
        }
    }

    /**
     * 显示年级选择对话框
     */
    public void showGradeDialog() {
        // Grades are fetched only on the first open; later opens reuse listGrades from the field.
        if (hasLoadingGrade) {
            new SelectClassDialog(this, listGrades, false, this).show();
        } else {
            if (progress == null) {
                progress = new ProgressWheel(this);
            }
            if (!progress.isShowing()) {
                progress.show();
            }
            DictionaryApi api = new DictionaryApi();
            api.fetchGrades().continueWith(new Continuation<GradeResult, Object>() {
                @Override
                public Object then(Task<GradeResult> task) {
                    // A result code of 1 means success here, as in the other API callbacks of this
                    // screen.
                    if (task.getResult() != null && task.getResult().code == 1) {
                        listGrades = task.getResult().getData();
                        hasLoadingGrade = true;
                        new SelectClassDialog(RegisterProfileActivity.this, task.getResult().getData(), false, RegisterProfileActivity.this).show();
                    } else if (task.getResult() != null) {
                        ToastUtils.showToast(RegisterProfileActivity.this, task.getResult().msg);
                    } else {
                        ToastUtils.showToast(RegisterProfileActivity.this, getString(R.string.toast_request_error));
                    }
                    // The wheel is dismissed on every outcome: success, server message or request
                    // error.
                    progress.dismiss();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * 初始化定位组件
     *
     */
    final void initLoaction() {
        // Asks the network ("lbs") provider for location data with this activity as listener.
        // Fixes arrive in onLocationChanged(AMapLocation).
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.requestLocationData(
                "lbs", -1, 15, this);
        mLocationManagerProxy.setGpsEnable(true);
    }

    /**
     * 年级选择确定事件
     *
     * @param grade
     */
    @Override
    public void onClickOK(GradeResult.Grade grade) {
        // selectedGrade is set only here, so gradeid is sent only after the user confirms a grade
        // in the dialog.
        tvGrade.setText(grade.getName());
        selectedGrade = grade;
    }

    /**
     * 响应返回键事件,返回主界面第一个标签页
     */
    @Override
    public void MyBackKey() {
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the
        // task. tabId 0 asks it to show its first tab.
        super.MyBackKey();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.putExtra("tabId", 0);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode, because both pickers share request code
        // 0.
        switch (resultCode) {
            case 100:
                imagePath = data.getStringExtra("filePath");
                ImageLoaderHelper.getInstance().getImageLoader().displayImage(
                        "file:///" + imagePath, ivHeadPhoto,
                        ImageLoaderHelper.getIconOptions()
                );
                break;
            case 101:
                address = data.getStringExtra("address");
                // An empty address leaves the coordinates and address parts from earlier. The
                // coordinates are read under the keys "Longitude" and "Latitude", capitalised
                // unlike the keys sent when the picker is launched.
                if (!"".equals(address)) {
                    longitude = data.getDoubleExtra("Longitude", 0);
                    latitude = data.getDoubleExtra("Latitude", 0);
                    provice = data.getStringExtra("provice");
                    city = data.getStringExtra("city");
                    county = data.getStringExtra("county");
                    address = data.getStringExtra("address");
                    adCode = data.getStringExtra("adCode");
                    cityCode = data.getStringExtra("cityCode");
                    tvLocation.setText(address);
                }
                break;

        }
    }

    /**
     * 获取定位位置
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a location whose error code is 0 counts as a fix. Its coordinates go into the
        // fields that initUserInfo later sends.
        if (amapLocation != null
                && amapLocation.getAMapException().getErrorCode() == 0) {
            latitude = amapLocation.getLatitude();
            longitude = amapLocation.getLongitude();
            // Only for the lbs provider is the bundle's "desc" text shown. It is not copied into
            // address or the province fields, so it reaches the server only through the "location"
            // key read from tvLocation.
            if (amapLocation.getProvider().equals(
                    "lbs")) {
                Bundle locBundle = amapLocation.getExtras();
                if (locBundle != null) {
                    tvLocation.setText(locBundle.getString("desc"));
                }
            }
        }
        // The progress wheel is shared, so this can dismiss it while another request is still
        // running.
        if (progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * The remaining listener callbacks are empty; only the AMapLocation callback above does any
     * work.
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
     * Shows the wheel and fetches the saved user info to prefill gender, grade, location text and
     * avatar.
     */
    private void initData() {
        if (progress == null) {
            progress = new ProgressWheel(this);
        }
        if (!progress.isShowing()) {
            progress.show();
        }
        AccountApi api = new AccountApi();
        api.fetchUserInfo().continueWith(new Continuation<UserInfoResult, Object>() {
            @Override
            public Object then(Task<UserInfoResult> task) {
                UserInfoResult result = task.getResult();
                if (result != null) {
                    if (result.code == 1) {
                        // Kept in a field so initUserInfo can fall back to the saved nickname when
                        // the input is blank.
                        userInfo = result.getUserInfo();
                        if (userInfo == null) {
                            ToastUtils.showToast(RegisterProfileActivity.this, getString(R.string.toast_get_update_userinfo_failed));
                            return null;
                        }
                        // A stored latitude of exactly 0.0 is taken as no saved location, so
                        // locating is requested again on top of the request made in onEndCreate.
                        if (userInfo.getLatitude() == 0.0) {
                            initLoaction();
                        }
                        // Gender 1 checks the man button; any other value checks the woman button.
                        // initUserInfo writes back 1 or 0.
                        if (userInfo.getGender() == 1) {
                            selectMan.setChecked(true);
                            selectWoman.setChecked(false);
                        } else {
                            selectMan.setChecked(false);
                            selectWoman.setChecked(true);
                        }
                        // The nickname is not put into etNickName. Saving relies on the fallback
                        // to userInfo when the field is left blank.
                        tvGrade.setText(userInfo.getGradename());
                        tvLocation.setText(userInfo.getLocation());
                        if (StringUtils.isNotEmpty(userInfo.getAvatar())) {
                            ImageLoaderHelper.getInstance().getImageLoader().displayImage(
                                    userInfo.getAvatar(), ivHeadPhoto,
                                    ImageLoaderHelper.getIconOptions()
                            );
                        }
                    } else {
                        ToastUtils.showToast(RegisterProfileActivity.this, result.msg);
                    }
                }
                progress.dismiss();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Filled by initUserInfo, given attachmentid by the upload callback and sent by
     * updateUserInfo. It is cleared at the start of each save.
     */
    HashMap<String, String> userChangeInfo = new HashMap<>();

    private void saveInfo() {
        if (progress == null) {
            progress = new ProgressWheel(this);
        }
        if (!progress.isShowing()) {
            progress.show();
        }
        // The map is rebuilt before the upload, so the attachmentid added in the callback lands in
        // the fresh map.
        initUserInfo();
        final AttachmentApi attachmentApi = new AttachmentApi();
        if (StringUtils.isNotEmpty(imagePath)) {
            // 先压缩并上传头像,成功后再提交资料
            imagePath = ImageCompressor.compressImageWithDefaults(imagePath).path;
            attachmentApi.uploadAttachment(imagePath).continueWith(new Continuation<AttachmentResult, Object>() {
                @Override
                public Object then(Task<AttachmentResult> task) {
                    if (task.getResult() != null && task.getResult().code == 1) {
                        userChangeInfo.put("attachmentid", String.valueOf(task.getResult().getData().getId()));
                        // Cleared so a later save does not upload the same image again. The early
                        // return leaves the wheel for updateUserInfo to dismiss; on failure it is
                        // dismissed below and no update is sent.
                        imagePath = "";
                        updateUserInfo();
                        return null;
                    } else if (task.getResult() != null) {
                        ToastUtils.showToast(RegisterProfileActivity.this, task.getResult().msg);
                    } else {
                        ToastUtils.showToast(RegisterProfileActivity.this, getString(R.string.toast_request_error));
                    }
                    progress.dismiss();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            updateUserInfo();
        }
    }

    UserInfoResult.UserInfo userInfo = null;

    /**
     * Builds the update map from the form. Example: man checked, nickname " Tom ", no grade chosen
     * and longitude 0.0 gives gender=1, nickname=Tom, plus location if tvLocation has text.
     */
    public void initUserInfo() {
        userChangeInfo.clear();

        if (selectMan.isChecked()) {
            userChangeInfo.put("gender", String.valueOf(1));
        } else {
            userChangeInfo.put("gender", String.valueOf(0));
        }
        // The trimmed input wins. If it is blank, the loaded nickname is used; with no loaded
        // userInfo, no nickname key is sent.
        if (etNickName.getText() != null && StringUtils.isNotEmpty(etNickName.getText().toString().trim())) {
            userChangeInfo.put("nickname", etNickName.getText().toString().trim());
        } else if (userInfo != null) {
            userChangeInfo.put("nickname", userInfo.getNickName());
        }
        if (selectedGrade != null) {
            userChangeInfo.put("gradeid", selectedGrade.getId().toString());
        }
        // A longitude of 0.0 is taken as no location, so no coordinates are sent.
        if (longitude.doubleValue() != 0.0) {
            userChangeInfo.put("longitude", String.valueOf(longitude));
        }
        if (longitude.doubleValue() != 0.0) {
            userChangeInfo.put("latitude", String.valueOf(latitude));
        }
        // tvLocation may hold the server's saved location, the AMap "desc" text or the picker's
        // address, whichever was set last.
        if (StringUtils.isNotEmpty(tvLocation.getText().toString().trim())) {
            userChangeInfo.put("location", tvLocation.getText().toString().trim());
        }
        if (StringUtils.isNotEmpty(provice)) {
            userChangeInfo.put("province", provice);
        }
        if (StringUtils.isNotEmpty(city)) {
            userChangeInfo.put("city", city);
        }
        if (StringUtils.isNotEmpty(county)) {
            userChangeInfo.put("county", county);
        }
    }


    /**
     * Sends userChangeInfo. A result code of 1 shows a success toast and finishes the activity;
     * any other code shows the server's message through the application context.
     */
    final void updateUserInfo() {
        AccountApi api = new AccountApi();
        api.updateUserInfo(userChangeInfo).continueWith(new Continuation<BaseResult, Task<BaseResult>>() {
            @Override
            public Task<BaseResult> then(Task<BaseResult> task) {
                BaseResult result = task.getResult();
                if (result != null) {
                    if (result.code == 1) {
                        ToastUtils.showToast(RegisterProfileActivity.this, "保存成功");
                        RegisterProfileActivity.this.finish();
                    } else {
                        ToastUtils.showToast(App.getInstance(), result.msg);
                    }
                }
                // The wheel is dismissed whatever the result, including a null result that shows
                // no toast.
                if (progress != null) {
                    progress.dismiss();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

}
