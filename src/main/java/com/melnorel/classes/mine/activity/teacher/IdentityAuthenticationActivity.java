/*
 * Lets a user submit one of four certification types, chosen by the "id" extra (0 to 3), each with
 * a photo and, for type 0, a name and a certificate number. onEndCreate binds the views, then
 * setData picks the title, example image and info text for the type, and InitInterFace sets the
 * view state from the "auditstatus" extra. Submitting compresses and uploads the picked image
 * through AttachmentApi and registers the certification with the returned attachment id. For type
 * 0 it also saves the real name through AccountApi. The int field state, redrawn by
 * changeHeaderViewByState, decides whether the form is editable and what the next button does, and
 * a completed submission finishes the screen through MyBackKey.
 */
package com.melnorel.classes.mine.activity.teacher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.activity.SelectPicPopupWindow;
import com.melnorel.classes.api.AttachmentApi;
import com.melnorel.classes.desktop.api.AccountApi;
import com.melnorel.classes.entity.AttachmentResult;
import com.melnorel.classes.mine.request.CertificationAddRequests;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.ImageCompressor;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.HashMap;

public class IdentityAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    private View i_success;

    /**
     * Path of the image to submit; an empty value blocks submission. onActivityResult sets it, the
     * submit step replaces it with the compressed file's path, and a successful submission clears
     * it.
     */
    String imagePath = "";
    private TextView tv_authentication_title, tv_info,tv_yz;
    /**
     * Current view state, one of the four constants below. It starts at 0 (NORMAL) and stays there
     * if InitInterFace matches no audit status.
     */
    int state;
    private ImageView iv_upload, iv_example;
    private RelativeLayout rl_authentication_title,rl_success;
    private LinearLayout ll_authentication_example,ll_success;
    EditText et_name, et_tel;
    /**
     * Certification type read from the "id" extra. Besides choosing a branch in setData, it
     * decides in onClick and uploadstart whether a certificate number and a real name are sent.
     */
    int id = 0;
    private static final int NORMAL = 0;
    private static final int APPROVAL = 1;
    private static final int APPROVAL_SUCCESS = 2;
    private static final int APPROVAL_FAIL = 3;
    private TextView tv_upload;
    /**
     * Set as soon as the attachment upload succeeds and returned by MyBackKey, so it stays true
     * even if a later request in the chain fails.
     */
    Boolean isFresh = false;
    private Bitmap bmap;
    private LinearLayout mylinearLayout;
    ProgressWheel progressWheel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authentication_info);
        super.onEndCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        setData();
    }

    public void init() {
        ll_authentication_example = (LinearLayout) findViewById(R.id.ll_authentication_example);
        rl_authentication_title = (RelativeLayout) findViewById(R.id.rl_authentication_title);
        rl_success = (RelativeLayout)findViewById(R.id.rl_success);
        ll_success = (LinearLayout)findViewById(R.id.ll_success);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        tv_yz = (TextView)findViewById(R.id.tv_yz);
        i_success = findViewById(R.id.i_success);
        if (iv_upload != null) {
            iv_upload.setOnClickListener(this);
        }
        et_name = (EditText) findViewById(R.id.et_name);

        if (et_name != null) {
            et_name.setOnClickListener(this);
        }
        et_tel = (EditText) findViewById(R.id.et_tel);
        if (et_tel != null) {
            et_tel.setOnClickListener(this);
        }
        mylinearLayout = (LinearLayout)findViewById(R.id.ly_layout);
        // Created once here and reused by every submission attempt; it is shown before compression
        // and dismissed on final success or in DoesFail.
        progressWheel = new ProgressWheel(this);
        tv_authentication_title = (TextView) findViewById(R.id.tv_authentication_title);
        tv_info = (TextView) findViewById(R.id.tv_info);

        tv_upload = (TextView) findViewById(R.id.tv_upload);
        iv_example = (ImageView) findViewById(R.id.iv_example);
    }

    public void setData() {

        showPreImage();
        setPreImageClick(this);
        setNextButtonText(getString(R.string.holder_commit));
        setNextButtonClick(this);

        Intent intent = getIntent();
        // A missing extra yields -1, which matches no branch below, so no title, info text or
        // audit state is applied and state stays NORMAL.
        id = intent.getIntExtra("id", -1);
        // Type 0 is the only one that prefills the name from "realName" and keeps ly_layout
        // visible. Types 1 to 3 hide it, and onClick checks name and number only for type 0.
        if (id == 0) {
            setTitle(getString(R.string.title_identity_authentication));
            et_name.setText(intent.getStringExtra("realName"));
            iv_example.setImageResource(R.drawable.id_icon_demo);
            // InitInterFace tests id == 0, which is why id must be read before this call.
            InitInterFace(intent);
            tv_info.setText("1、请手持身份证件拍照（可以自拍），不要遮挡任何信息\n" +
                    "2、您的身份证件信息仅用于身份验证，我们将严格保密\n" +
                    "3、若无身份证，军官证、护照也可");
        } else if (id == 1) {
            mylinearLayout.setVisibility(View.GONE);
            iv_example.setImageResource(R.drawable.diploma_icon_demo);
            setTitle(getString(R.string.title_bachelor_degree_authentication));
            InitInterFace(intent);
            tv_info.setText("1、请上传您最高学历水平的证件照片，如：学生证、毕业证、学位证等（需包含照片、姓名、专业、学校印章等信息）\n" +
                    "2、学历认证可提升学生对您的信任度，也会影响搜索权重\n" +
                    "3、您可以使用使用手机自拍证件上传，请勿用美拍等软件进行美化\n" +
                    "4、您提交的证件信息仅用于信息认证，我们将严格保密");
        } else if (id == 2) {
            mylinearLayout.setVisibility(View.GONE);
            setTitle(getString(R.string.title_teacher_qualification_authentication));
            iv_example.setImageResource(R.drawable.teacher_icon_demo);
            InitInterFace(intent);
            tv_info.setText("1、请上传您的教师资格证信息\n" +
                    "2、认证可提升学生对您的信任度，也会影响搜索排序\n" +
                    "3、您可以使用使用手机自拍证件上传，请勿用美拍等软件进行美化\n" +
                    "4、您提交的证件信息仅用于信息认证，我们将严格保密");
        } else if (id == 3) {
            mylinearLayout.setVisibility(View.GONE);
            setTitle(getString(R.string.title_profession_authentication));
            iv_example.setImageResource(R.drawable.certificate_icon_demo);
            InitInterFace(intent);
            tv_info.setText("1、请上传可代表您专业资格证明的证件信息，如钢琴专业认证、教练证、导师证等\n" +
                    "2、专业资格认证可提升学生对您的信任度，也会影响搜索排序\n" +
                    "3、您可以使用使用手机自拍证件上传，请勿用美拍等软件进行美化\n" +
                    "4、您提交的证件信息仅用于信息认证，我们将严格保密");
        }
        // Any earlier value is discarded; only a picture returned by onActivityResult lets commit
        // proceed.
        imagePath = "";

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload:
                // Opens the picture picker without cropping; its answer arrives in
                // onActivityResult with result code 100.
                Intent infocard = new Intent(this, SelectPicPopupWindow.class);
                infocard.putExtra("CROP", false);
                startActivityForResult(infocard, 0);
                break;
            case R.id.tv_next_botton:
                // In NORMAL the next button commits. In APPROVAL or APPROVAL_FAIL it unlocks the
                // form instead, and in APPROVAL_SUCCESS it does nothing.
                if (state == NORMAL) {
                    // Spaces are stripped before the emptiness test, so "  " counts as empty. The
                    // test applies only to type 0, so type 1 with both fields blank goes straight
                    // to the image check.
                    if ((et_name.getText().toString().replace(" ", "").equals("") || et_tel.getText().toString().replace(" ", "").equals("")) && id == 0) {
                        ToastUtils.show(this, "姓名和证件号码不能为空");
                    } else {
                        if (imagePath.equals("")) {
                            ToastUtils.show(this, "未上传图片");
                        } else {
                            progressWheel.show();
                            // The compressed file, made with arguments 80 and 1280, replaces
                            // imagePath. It is what gets uploaded and what a second commit after a
                            // failure sends again.
                            imagePath = ImageCompressor.compressToFile(imagePath, 80, 1280);
                            // The continuation runs on the UI thread because it touches views and
                            // shows toasts.
                            new AttachmentApi().uploadAttachment(imagePath).continueWith(new Continuation<AttachmentResult, Object>() {
                                @Override
                                public Object then(Task<AttachmentResult> task) throws Exception {
                                    // A null result and a result whose code is not 1 both go
                                    // through DoesFail; only the latter has a server message to
                                    // show.
                                    if (task.getResult() != null) {
                                        if (task.getResult().code == 1) {
                                            isFresh = true;
                                            // Only type 0 sends the text of et_tel as the
                                            // certificate number. Types 1 to 3 send null, and any
                                            // other id calls nothing.
                                            if (id == 0) {
                                                uploadstart(id, et_tel.getText().toString(), task.getResult().data.getId());
                                            } else if (id == 1) {
                                                uploadstart(id, null, task.getResult().data.getId());
                                            } else if (id == 2) {
                                                uploadstart(id, null, task.getResult().data.getId());
                                            } else if (id == 3) {
                                                uploadstart(id, null, task.getResult().data.getId());
                                            }

                                        } else {
                                            DoesFail();
                                            ToastUtils.show(IdentityAuthenticationActivity.this, task.getResult().msg);

                                        }
                                    } else {
                                        DoesFail();
                                    }
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                        }
                    }
                } else if (state == APPROVAL_FAIL || state == APPROVAL) {
                    // Unlocks the form for a new submission. changeHeaderViewByState swaps the
                    // server thumbnail for the add icon, and imagePath is empty in these states,
                    // so a new picture must be picked before commit proceeds.
                    state = NORMAL;
                    changeHeaderViewByState();
                }
                break;


            case R.id.tv_pre_botton:
                MyBackKey();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. A code of 100 means the picker returned a path under
        // "filePath"; other codes leave imagePath unchanged.
        switch (resultCode) {
            case 100:
                imagePath = data.getStringExtra("filePath");
                // An empty path skips the preview and leaves imagePath empty, so a later commit
                // reports that no image was uploaded.
                if (StringUtils.isNotEmpty(imagePath)) {
                    iv_upload.setImageBitmap(ImageCompressor.decodeSampled(imagePath));
                }
                break;
        }
    }

    /**
     * Redraws the header text, the next-button label, the toolbar's right button and whether name,
     * number and photo can be edited. NORMAL alone enables input and shows the upload hint, and
     * APPROVAL_SUCCESS alone hides the right button.
     */
    final void changeHeaderViewByState() {
        switch (state) {
            case NORMAL:
                Log.i("NORMAL", "NORMAL");
                // Resets the photo to the add icon, discarding any preview or thumbnail shown
                // before.
                iv_upload.setImageResource(R.drawable.field_icon_add);
                tv_authentication_title.setText(getString(R.string.msg_authentication_title));
                setNextButtonText(getString(R.string.holder_commit));
                toolbar.getRightButton().setVisibility(View.VISIBLE);
                et_name.setEnabled(true);
                et_tel.setEnabled(true);
                iv_upload.setEnabled(true);
                tv_upload.setVisibility(View.VISIBLE);
                break;
            case APPROVAL:
                Log.i("APPROVAL", "APPROVAL");
                tv_authentication_title.setText(getString(R.string.msg_authentication_approval));
                toolbar.getRightButton().setVisibility(View.VISIBLE);
                setNextButtonText(getString(R.string.holder_submit));
                et_name.setEnabled(false);
                et_tel.setEnabled(false);
                iv_upload.setEnabled(false);
                tv_upload.setVisibility(View.INVISIBLE);
                break;
            case APPROVAL_SUCCESS:
                Log.i("APPROVAL_SUCCESS", "APPROVAL_SUCCESS");
                tv_authentication_title.setText(getString(R.string.msg_authentication_approval_success));
                setNextButtonText(getString(R.string.holder_submit));
                toolbar.getRightButton().setVisibility(View.INVISIBLE);
                et_name.setEnabled(false);
                et_tel.setEnabled(false);
                iv_upload.setEnabled(false);
                tv_upload.setVisibility(View.INVISIBLE);
                break;
            case APPROVAL_FAIL:
                Log.i("APPROVAL_FAIL", "NORMAL");
                tv_authentication_title.setText(getString(R.string.msg_approval_fail_05));
                toolbar.getRightButton().setVisibility(View.VISIBLE);
                setNextButtonText(getString(R.string.holder_submit));
                et_name.setEnabled(false);
                et_tel.setEnabled(false);
                iv_upload.setEnabled(false);
                tv_upload.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Second step of a submission: registers the certification of the given type with the uploaded
     * attachment id. For type 0 a third request stores et_name's text as "realname", and only that
     * request's success ends the flow. Other types end right after this request. Success clears
     * imagePath, moves to APPROVAL and finishes the screen.
     */
    public void uploadstart(int type, String certNum, long attachmentId) {

        new CertificationAddRequests().addCertification(type, certNum, attachmentId).continueWith(new Continuation<BaseResult, Object>() {
            @Override
            public Object then(Task<BaseResult> task) throws Exception {
                if (task.getResult() != null) {
                    if (task.getResult().code == 1) {
                        if (id == 0) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("realname", et_name.getText().toString());
                            new AccountApi().updateUserInfo(map).continueWith(new Continuation<BaseResult, Object>() {
                                @Override
                                public Object then(Task<BaseResult> task) throws Exception {
                                    if (task.getResult() != null && task.getResult().code == 1) {
                                        imagePath = "";
                                        progressWheel.dismiss();
                                        state = APPROVAL;
                                        changeHeaderViewByState();
                                        MyBackKey();
                                    } else {
                                        DoesFail();
                                        // When the name update fails, a message is shown only if a
                                        // result exists; a null result just resets the form.
                                        if (task.getResult() != null) {
                                            ToastUtils.show(IdentityAuthenticationActivity.this, task.getResult().msg);
                                        }
                                    }
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                        } else {
                            imagePath = "";
                            progressWheel.dismiss();
                            state = APPROVAL;
                            changeHeaderViewByState();
                            MyBackKey();
                        }
                    } else {
                        DoesFail();
                        ToastUtils.show(IdentityAuthenticationActivity.this, task.getResult().msg);
                    }
                } else {
                    DoesFail();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    // Maps the audit status extra (-1 none, 0 pending, 1 approved, 2 rejected) to the view state
    public void InitInterFace(Intent intent) {

        // The default of -2 matches no branch, so a missing extra leaves state at NORMAL without a
        // redraw.
        if (intent.getLongExtra("auditstatus", -2) == -1) {
            state = NORMAL;
            changeHeaderViewByState();
        } else if (intent.getLongExtra("auditstatus", -2) == 0) {
            state = APPROVAL;
            changeHeaderViewByState();
            // Only type 0 has a certificate number to show. The thumbnail below is the previously
            // submitted image, or team_default when no URL is given.
            if(id == 0){
                et_tel.setText(intent.getStringExtra("certnum"));
            }
            String thumbnailPath = intent.getStringExtra("thumbnailUrl");
            if (StringUtils.isNotEmpty(thumbnailPath)) {
                ImageLoaderHelper.getInstance().getImageLoader().displayImage(thumbnailPath, iv_upload, ImageLoaderHelper.getDisplayOptions());
            } else {
                iv_upload.setImageResource(R.drawable.team_default);
            }
        } else if (intent.getLongExtra("auditstatus", -2) == 1) {
            state = APPROVAL_SUCCESS;
            changeHeaderViewByState();
            // Approved: the example, title and info blocks give way to the success views, and the
            // fields are right-aligned and greyed for read-only display.
            ll_authentication_example.setVisibility(View.GONE);
            rl_authentication_title.setVisibility(View.GONE);
        	tv_info.setVisibility(View.GONE);
            rl_success.setVisibility(View.VISIBLE);
            ll_success.setVisibility(View.VISIBLE);
            i_success.setVisibility(View.VISIBLE);
            
            et_tel.setGravity(Gravity.RIGHT);
            et_name.setGravity(Gravity.RIGHT);
            tv_yz.setGravity(Gravity.RIGHT);
            
            et_tel.setTextColor(getResources().getColor(R.color.light_gray_979797));
            et_name.setTextColor(getResources().getColor(R.color.light_gray_979797));
            tv_yz.setTextColor(getResources().getColor(R.color.light_gray_979797));
            if(id == 0){
                et_tel.setText(intent.getStringExtra("certnum"));
            }
            String thumbnailPath = intent.getStringExtra("thumbnailUrl");
            if (StringUtils.isNotEmpty(thumbnailPath)) {
                ImageLoaderHelper.getInstance().getImageLoader().displayImage(thumbnailPath, iv_upload, ImageLoaderHelper.getDisplayOptions());
            } else {
                iv_upload.setImageResource(R.drawable.team_default);
            }
        } else if (intent.getLongExtra("auditstatus", -2) == 2) {
            state = APPROVAL_FAIL;
            changeHeaderViewByState();
            // The rejection reason, when present, replaces the title text that
            // changeHeaderViewByState just set, so this must come after that call.
            if (intent.getStringExtra("auditreason") != null) {
                tv_authentication_title.setText(intent.getStringExtra("auditreason"));
            }
            if(id == 0){
                et_tel.setText(intent.getStringExtra("certnum"));
            }
            String thumbnailPath = intent.getStringExtra("thumbnailUrl");
            if (StringUtils.isNotEmpty(thumbnailPath)) {
                ImageLoaderHelper.getInstance().getImageLoader().displayImage(thumbnailPath, iv_upload, ImageLoaderHelper.getDisplayOptions());
            } else {
                iv_upload.setImageResource(R.drawable.team_default);
            }
        }

    }

    /**
     * Common failure path: it dismisses the progress dialog and returns to an editable NORMAL
     * form. imagePath is not cleared, so commit can be tapped again without picking a new image.
     */
    public void DoesFail() {
        progressWheel.dismiss();
        state = NORMAL;
        changeHeaderViewByState();
        iv_upload.setImageBitmap(bmap);
    }

    @Override
    public void MyBackKey() {
        Intent intent = new Intent();
        // Result code 110 carries isFresh, which tells the launching screen whether an attachment
        // was uploaded.
        intent.putExtra("isFresh", isFresh);
        setResult(110, intent);
        this.finish();
    }
}
