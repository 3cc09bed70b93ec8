/*
 * Collects a tutoring request (subject, hourly price range, teacher gender, teaching methods,
 * teacher identities, message and attachments) and submits it either as a new demand or as an edit
 * of an existing one. init reads the "id" extra. When it is non-empty, UpdateUI fills the form
 * from the local database and locks the price and gender fields; otherwise setListener wires up
 * the pickers. For a new demand the next button goes through ShowAfinalDialog and IsInput; for an
 * edit it goes straight to GetId, which handles attachments before Add joins the selected codes
 * and calls DemandApi. Selections live in fields (courseTree, enumTeachingMethod, enumIdentity,
 * Way, the gender button tags) that Add and StartActivity read back later.
 */
package com.melnorel.classes.mine.activity.parents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.finddreams.adbanner.BaseWebActivity;
import com.melnorel.classes.App;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.api.AttachmentApi;
import com.melnorel.classes.api.DictionaryApi;
import com.melnorel.classes.desktop.activity.student.CounselingNeedsActivity;
import com.melnorel.classes.entity.Attachment;
import com.melnorel.classes.entity.CourseTree;
import com.melnorel.classes.entity.EnumItem;
import com.melnorel.classes.entity.EnumItemResult;
import com.melnorel.classes.entity.MyNeedssData;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.activity.teacher.AddRequirementResultActivity;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.request.DemandApi;
import com.melnorel.classes.util.ImageCompressor;
import com.melnorel.classes.util.KeyboardUtils;
import com.melnorel.classes.util.ProductUrlStore;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.AFinalDialog;
import com.melnorel.classes.widget.AttachmentView;
import com.melnorel.classes.widget.ProgressWheel;
import com.melnorel.classes.widget.SelectCommonMultiDialog;
import com.melnorel.classes.widget.SelectCourseDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AddRequirementActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Singleton helper that UpdateUI uses to load the saved demand matching needsId.
     */
    MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
    /**
     * Attachment ids, each followed by a comma, built by GetId; Add sends its toString() as the
     * attachment parameter.
     */
    StringBuffer attachments;
    List<Attachment> attachmentList;

    /**
     * Stays null until a subject is picked from the dialog or rebuilt by UpdateUI; IsInput rejects
     * a null value, and Add dereferences it for the course id.
     */
    CourseTree courseTree = null;
    /**
     * Created on the first subject tap and reused afterwards, so its callback always writes into
     * this activity's courseTree.
     */
    SelectCourseDialog select = null;
    /**
     * Each ls* list caches the full dictionary fetched from the server once, and each enum* list
     * holds the current selection; an empty selection means no restriction.
     */
    List<EnumItem> lsTeachingMethod = null;
    List<EnumItem> enumTeachingMethod = new ArrayList<EnumItem>();
    List<EnumItem> lsIdentity = null;
    List<EnumItem> enumIdentity = new ArrayList<EnumItem>();
    private EditText et_msg;
    private EditText et_teacher_min;
    private EditText et_teacher_max;
    private TextView tv_man, tv_wemen, tv_all;
    private TextView tv_man1, tv_wemen1, tv_all1;
    private RelativeLayout rl_subject, rl_teachingway, rl_teacher_identity;

    /**
     * Validity value used for a new demand: it is shown in the confirmation dialog and sent by
     * Add.
     */
    int indate = 10;
    /**
     * Identity selection text used for the result screen; it stays "不限" (no restriction) until the
     * identity dialog picks a subset.
     */
    String Way = "不限";
    ProgressWheel progressWheel;
    private TextView tv_price_range;
    /**
     * Id of the demand being edited; an empty value means a new demand is being published.
     */
    private String needsId = "";
    /**
     * Saved demand loaded by UpdateUI; ShowAfinalDialog reads its validity in edit mode.
     */
    MyNeedssData myNeedssData;
    // 添加附件
    AttachmentView ah_msg;
    /**
     * Pattern "0" prints prices with no decimals, for example 150.0 becomes "150" and 149.6
     * becomes "150".
     */
    DecimalFormat df = new DecimalFormat("0");
    /**
     * Demand id returned by publishDemand and forwarded to the result screen as "course_id".
     */
    String id = "";
    TextView tv_teachingway;
    TextView tv_teacher_identity;
    TextView tv_courseTree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_requirement);
        super.onEndCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the form opens, even though it contains several text
        // fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        // The "id" extra switches the screen between editing an existing demand and publishing a
        // new one.
        needsId = getIntent().getStringExtra("id");
        progressWheel = new ProgressWheel(this);
        rl_subject = (RelativeLayout) this.findViewById(R.id.rl_subject);
        rl_teachingway = (RelativeLayout) findViewById(R.id.rl_teachingway);
        rl_teacher_identity = (RelativeLayout) findViewById(R.id.rl_teacher_identity);
        tv_courseTree = (TextView) this.findViewById(R.id.tv_courseTree);
        tv_teachingway = (TextView) this.findViewById(R.id.tv_teachingway);
        tv_teacher_identity = (TextView) this.findViewById(R.id.tv_teacher_identity);
        et_teacher_max = (EditText) this.findViewById(R.id.et_teacher_max);
        // The price and message fields are null-checked before listeners are attached; the
        // remaining views are used without checks.
        if (et_teacher_max != null) {
            et_teacher_max.setOnClickListener(this);
        }
        et_teacher_min = (EditText) this.findViewById(R.id.et_teacher_min);
        if (et_teacher_min != null) {
            et_teacher_min.setOnClickListener(this);
        }
        et_msg = (EditText) this.findViewById(R.id.et_msg);
        if (et_msg != null) {
            et_msg.setOnClickListener(this);
        }
        tv_price_range = (TextView) this.findViewById(R.id.tv_price_range);
        tv_price_range.setOnClickListener(this);
        tv_man = (TextView) this.findViewById(R.id.tv_select_teacher_man);
        tv_man.setOnClickListener(this);

        tv_wemen = (TextView) this.findViewById(R.id.tv_select_teacher_wemen);
        tv_wemen.setOnClickListener(this);

        tv_all = (TextView) this.findViewById(R.id.tv_select_teacher_all);
        tv_all.setOnClickListener(this);

        tv_man1 = (TextView) this.findViewById(R.id.tv_select_teacher_man1);
        tv_man1.setOnClickListener(this);

        tv_wemen1 = (TextView) this.findViewById(R.id.tv_select_teacher_wemen1);
        tv_wemen1.setOnClickListener(this);

        tv_all1 = (TextView) this.findViewById(R.id.tv_select_teacher_all1);
        tv_all1.setOnClickListener(this);

        // All three gender tags must hold an Integer, because getSexType and getSexName cast and
        // unbox them; only the first row of buttons carries tags.
        tv_man.setTag(0);
        tv_wemen.setTag(0);
        tv_all.setTag(0);

        // The default selection is "no preference", so a new demand starts with tv_all marked and
        // highlighted.
        tv_all.setTag(1);
        tv_all.setBackgroundResource(R.drawable.bg_sex_button_select);


        // 选择添加附件
        ah_msg = (AttachmentView) this.findViewById(R.id.ah_msg);

        showPreImage();
        setPreImageClick(this);
        setNextButtonClick(this);
        // In edit mode setListener is not called, so the subject, teaching-method and identity
        // rows get no click listener here.
        if (StringUtils.isNotEmpty(needsId)) {
            setTitle("编辑辅导需求");
            setNextButtonText("保存");
            UpdateUI();
        } else {
            setTitle("发布辅导需求");
            setNextButtonText("立即发布");
            setListener();
        }
        KeyboardUtils.hideKeyboard(this);
    }

    private void setListener() {

        rl_subject.setOnClickListener(this);
        rl_teachingway.setOnClickListener(this);
        rl_teacher_identity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both rows of gender buttons (with and without the "1" suffix) change the state of the
        // first row only, because ProcessSex is always given tv_man, tv_wemen or tv_all.
        switch (v.getId()) {
            case R.id.tv_pre:
                MyBackKey();
                break;
            case R.id.tv_next:
                // An edit saves directly through GetId; a new demand is validated and confirmed in
                // a dialog first.
                if (StringUtils.isNotEmpty(needsId)) {
                    GetId();
                } else {
                    ShowAfinalDialog();
                }
                break;
            case R.id.tv_select_teacher_man:
                ProcessSex(tv_man);
                break;
            // 选择老师性别 女
            case R.id.tv_select_teacher_wemen:
                ProcessSex(tv_wemen);
                break;
            // 选择老师性别 中性
            case R.id.tv_select_teacher_all1:
                ProcessSex(tv_all);
                break;
            // 选择学科
            case R.id.rl_subject:
                // In edit mode a tap here shows the progress wheel and saves instead of opening
                // the subject picker.
                if (StringUtils.isNotEmpty(needsId)) {
                    progressWheel.show();
                    GetId();
                } else {
                    if (select == null) {
                        select = new SelectCourseDialog(this, new SelectCourseDialog.Callback() {

                            @Override
                            public void onItemClick(CourseTree item, View view) {
                                courseTree = item;
                                tv_courseTree.setText(item.getDetailText());
                                select.dismiss();
                            }
                        });
                    }

                    select.showAsDropDown(v);
                }
                break;
            case R.id.rl_teacher_identity:
                showIdentity();
                break;
            case R.id.rl_teachingway:
                showTeachingMethod();
                break;
            case R.id.tv_select_teacher_man1:
                ProcessSex(tv_man);
                break;
            // 选择老师性别 女
            case R.id.tv_select_teacher_wemen1:
                ProcessSex(tv_wemen);
                break;
            // 选择老师性别 中性
            case R.id.tv_select_teacher_all:
                ProcessSex(tv_all);
                break;
            case R.id.tv_price_range:
                GetPriceRange();
                break;
            default:
                break;
        }

    }

    /**
     * Opens the reference price page in a web activity, passing the URL in the "url" extra; when
     * App.district is empty, a fixed city code is used instead.
     */
    protected void GetPriceRange() {
        Bundle bundle = new Bundle();
        if ("".equals(App.district)) {
            bundle.putString("url", ProductUrlStore.getProductUrl() + "/mapi/referenceprice/indexprice?citycode=010");
        } else {
            bundle.putString("url", ProductUrlStore.getProductUrl() + "/mapi/referenceprice/indexprice?citycode=" + App.district);
        }
        Intent intent = new Intent(this, BaseWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void MyBackKey() {
        this.finish();
    }

    /**
     * Works like a radio group: every tag is reset to 0 and every background to unselected, then
     * only the given view gets tag 1 and the selected background, so exactly one of the three is
     * ever marked.
     */
    public void ProcessSex(TextView tView) {
        tv_man.setTag(0);
        tv_wemen.setTag(0);
        tv_all.setTag(0);

        tView.setTag(1);
        tv_man.setBackgroundResource(R.drawable.bg_sex_button_noselect);
        tv_wemen.setBackgroundResource(R.drawable.bg_sex_button_noselect);
        tv_all.setBackgroundResource(R.drawable.bg_sex_button_noselect);
        tView.setBackgroundResource(R.drawable.bg_sex_button_select);
    }

    /**
     * Checks the tags in the order man, woman, any. For example, tags 0, 1, 0 give 0. Both "any"
     * and the unreachable no-selection case give -1.
     */
    public int getSexType() {
        int SexType = -1;
        if ((Integer) tv_man.getTag() == 1) {
            SexType = 1;
        } else if ((Integer) tv_wemen.getTag() == 1) {
            SexType = 0;
        } else if ((Integer) tv_all.getTag() == 1) {
            SexType = -1;
        } else {
            SexType = -1;
        }
        return SexType;
    }

    /**
     * Maps a stored gender back to a button: 0 selects woman, 1 selects man, 2 selects any, and
     * other values leave the current selection unchanged.
     */
    public void setSexType(int sexType) {
        if (sexType == 0) {
            ProcessSex(tv_wemen);
        } else if (sexType == 1) {
            ProcessSex(tv_man);
        } else if (sexType == 2) {
            ProcessSex(tv_all);
        }
    }

    /**
     * Returns the display label of the marked button, or an empty string if no tag is 1.
     */
    public String getSexName() {
        String SexName = "";
        if ((Integer) tv_man.getTag() == 1) {
            SexName = "男老师";
        } else if ((Integer) tv_wemen.getTag() == 1) {
            SexName = "女老师";
        } else if ((Integer) tv_all.getTag() == 1) {
            SexName = "男女不限";
        }
        return SexName;
    }

    /**
     * Validates the form and returns true only when every check passes; each failure shows one
     * toast and returns false.
     */
    public boolean IsInput() {
        // The attachment buffer is reset here, although only GetId fills it.
        attachments = new StringBuffer();
        attachments.append("");
        attachmentList = ah_msg.getAttachmentList();
        // Parsing both prices first means empty or non-numeric text jumps straight to the "enter a
        // price range" toast.
        try {
            Double.parseDouble(et_teacher_min.getText().toString());
            Double.parseDouble(et_teacher_max.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtils.show(this, "请输入费用区间");
            return false;
        }
        if (!et_teacher_min.getText().toString().equals("") && !et_teacher_max.getText().toString().equals("")) {
            // The order of checks is the price order, subject, attachment or message present, then
            // sensitive words. For example, min "100" and max "80" fails at the first check
            // because 100 >= 80.
            if (Double.parseDouble(et_teacher_min.getText().toString()) >= Double.parseDouble(et_teacher_max.getText().toString())) {
                ToastUtils.show(this, "费用区间最大值必须大于最小值");
            } else if (courseTree == null) {
                ToastUtils.show(this, "请选择学科分类");
            } else if (attachmentList.size() == 0 && "".equals(et_msg.getText().toString())) {
                ToastUtils.show(this, "至少要添加附件或者给老师留言");
            } else if (!"".equals(KeyboardUtils.findSensitiveWord(et_msg.getText().toString()))) {
                ToastUtils.show(this, "您的需求描述中包含敏感词汇，请修改后提交。");
            } else {
                return true;
            }
        } else {
            ToastUtils.show(this, "请输入费用区间");
        }
        return false;

    }

    /**
     * Fetches the teaching-method dictionary only once and caches it. The dialog opens on the UI
     * thread after the fetch, and a null result ends silently with no dialog.
     */
    private void showTeachingMethod() {
        if (lsTeachingMethod != null) {
            showTeachingMethodDialog();
        } else {
            DictionaryApi api = new DictionaryApi();
            api.fetchEnumItems("TeachingMethod").continueWith(new Continuation<EnumItemResult, Object>() {
                @Override
                public Object then(Task<EnumItemResult> task) {
                    if (task.getResult() == null) {
                        return null;
                    }
                    lsTeachingMethod = task.getResult().getData();
                    showTeachingMethodDialog();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    final void showTeachingMethodDialog() {
        new SelectCommonMultiDialog(AddRequirementActivity.this, lsTeachingMethod, enumTeachingMethod, new SelectCommonMultiDialog.Callback() {
            @Override
            public boolean onClickOK(List<EnumItem> lsEnum, String dataStr) {
                // Selecting nothing and selecting exactly three items are both stored as an empty
                // list with the label "不限", so Add sends "-1" for both.
                if (lsEnum.size() == 0) {
                    tv_teachingway.setText("不限");
                    enumTeachingMethod = new ArrayList<EnumItem>();
                } else if (lsEnum.size() == 3) {
                    tv_teachingway.setText("不限");
                    enumTeachingMethod = new ArrayList<EnumItem>();
                } else {
                    enumTeachingMethod = lsEnum;
                    // The selection string uses "/" as a separator and is shown with spaces; an
                    // empty string leaves the previous label in place.
                    if (StringUtils.isNotEmpty(dataStr)) {
                        tv_teachingway.setText(dataStr.replace("/", " "));
                    }
                }
                return true;
            }
        }, true).show();
    }


    /**
     * Same lazy fetch-and-cache flow as showTeachingMethod, but for the "IdentityType" dictionary.
     */
    private void showIdentity() {
        if (lsIdentity != null) {
            showIdentityDialog();
        } else {
            DictionaryApi api = new DictionaryApi();
            api.fetchEnumItems("IdentityType").continueWith(new Continuation<EnumItemResult, Object>() {
                @Override
                public Object then(Task<EnumItemResult> task) {
                    if (task.getResult() == null) {
                        return null;
                    }
                    lsIdentity = task.getResult().getData();
                    showIdentityDialog();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    final void showIdentityDialog() {
        final SelectCommonMultiDialog selectCommonMultiDialog = new SelectCommonMultiDialog(AddRequirementActivity.this, lsIdentity, enumIdentity, new SelectCommonMultiDialog.Callback() {
            @Override
            public boolean onClickOK(List<EnumItem> lsEnum, String dataStr) {
                // An empty selection and exactly four selected items both reset to "不限" and an
                // empty list, and also reset Way.
                if (lsEnum.size() == 0) {
                    tv_teacher_identity.setText("不限");
                    enumIdentity = new ArrayList<EnumItem>();
                    Way = "不限";
                } else if (lsEnum.size() == 4) {
                    tv_teacher_identity.setText("不限");
                    enumIdentity = new ArrayList<EnumItem>();
                    Way = "不限";
                } else {
                    enumIdentity = lsEnum;
                    tv_teacher_identity.setText(dataStr.replace("/", " "));
                    // Way keeps the selection string with spaces turned into commas, while the
                    // label shows slashes turned into spaces.
                    Way = dataStr.replace(" ", ",");
                }
                return true;
            }
        }, true);
        selectCommonMultiDialog.show();
        // Called after show(), so the dialog's cancel option is disabled only once the dialog is
        // already displayed.
        selectCommonMultiDialog.SetSpinnerCancelIsEnable(false);
    }

    /**
     * Prepares attachment data and then saves, in one of three ways. If the AttachmentView reports
     * newly added attachments, they are uploaded and the rest of the flow runs in the upload
     * continuation. Otherwise, the ids of existing attachments are collected and Add runs now;
     * with no attachments at all, Add runs with an empty buffer.
     */
    public void GetId() {
        attachments = new StringBuffer();
        attachmentList = ah_msg.getAttachmentsAdded();
        if (attachmentList != null && attachmentList.size() > 0) {
            AttachmentApi attachmentApi = new AttachmentApi();
            for (Attachment attachment : attachmentList) {
                Log.e("Attachment", attachment.getUrl());
                // Images are recompressed to a file before upload, and the attachment's URL is
                // replaced with the compressed file's path, so the upload sends the smaller file.
                if (attachment.isIsimage()) {
                    String f = ImageCompressor.compressToFile(attachment.getUrl(), 80, 1280);
                    attachment.setUrl(f);
                }
            }
            attachmentApi.uploadAttachments(attachmentList).continueWith(new AddRequirementActivityClosure6(this), Task.UI_THREAD_EXECUTOR);
        } else if (ah_msg.getAttachmentsResource() != null && ah_msg.getAttachmentsResource().size() != 0) {
            // Existing attachment ids are each followed by a comma. For example, ids 5 and 9 give
            // "5,9,".
            for (Attachment attachment : ah_msg.getAttachmentsResource()) {
                attachments.append(attachment.getId() + ",");
            }
            Add();
        } else {
            Add();
        }
    }

    /**
     * The confirmation dialog is built only after IsInput passes; its validity comes from the
     * saved demand in edit mode and from the indate field otherwise.
     */
    private void ShowAfinalDialog() {
        if (IsInput()) {
            AFinalDialog dialog = new AFinalDialog(this);
            dialog.SetOnNegativeButtonClickListener(new AddRequirementActivityClosure7(this));
            dialog.SetOnPositiveButtonClickListener(new AddRequirementActivityClosure8(this));
            dialog.SetTitle("提示");
            dialog.SetIsShowExtra(true);
            dialog.SetContent("我是");
            dialog.SetSure("确定");
            dialog.SetCancel("取消");
            if (StringUtils.isNotEmpty(needsId)) {
                dialog.SetIndate(myNeedssData.getIndate());
            } else {
                dialog.SetIndate(indate);
            }
            dialog.Show(dialog);
        }
    }

    /**
     * Reads every form value and sends it. courseTree must be non-null here: IsInput ensures this
     * for a new demand, and UpdateUI sets it for an edit. The price strings must parse as floats.
     */
    final void Add() {
        String course_name = tv_courseTree.getText().toString();
        Long course_id = courseTree.getId();
        Float course_price_min = Float.parseFloat(et_teacher_min.getText().toString());
        Float course_price_max = Float.parseFloat(et_teacher_max.getText().toString());
        int sex = getSexType();
        String memo = et_msg.getText().toString();

        String strAttachment = attachments.toString();
        int indate = this.indate;

        String enum_teachingmethod = "";
        // The label, not the list, decides "no restriction". A "不限" label sends "-1"; otherwise
        // the codes are joined with commas and no trailing comma, so codes 1 and 3 give "1,3".
        if (!tv_teachingway.getText().toString().equals("不限")) {
            for (int i = 0; i < enumTeachingMethod.size(); i++) {
                if (i == enumTeachingMethod.size() - 1) {
                    enum_teachingmethod += enumTeachingMethod.get(i).getCode();
                } else {
                    enum_teachingmethod += enumTeachingMethod.get(i).getCode() + ",";
                }
            }
        } else {
            enum_teachingmethod = "-1";
        }

        String enum_Identity = "";
        if (!tv_teacher_identity.getText().toString().equals("不限")) {
            for (int i = 0; i < enumIdentity.size(); i++) {
                if (i == enumIdentity.size() - 1) {
                    enum_Identity += enumIdentity.get(i).getCode();
                } else {
                    enum_Identity += enumIdentity.get(i).getCode() + ",";
                }
            }
        } else {
            enum_Identity = "-1";
        }

        // An edit goes through publishDemandWithCase with needsId, and its response is handled by
        // a separate continuation; a new demand uses publishDemand, handled inline below.
        if (StringUtils.isNotEmpty(needsId)) {
            DemandApi demandApi = new DemandApi();
            demandApi.publishDemandWithCase(needsId, course_name, course_id, course_price_min, course_price_max,
                    sex, memo, strAttachment, indate, enum_teachingmethod, enum_Identity)
                    .continueWith(new AddRequirementActivityClosure9(this), Task.UI_THREAD_EXECUTOR);

        } else {
            com.melnorel.classes.mine.request.DemandApi demandApi = new com.melnorel.classes.mine.request.DemandApi();

            demandApi.publishDemand(course_name, course_id, course_price_min, course_price_max,
                    sex, memo, strAttachment, indate, enum_teachingmethod, enum_Identity)
                    .continueWith(new Continuation<NeedsIdResult, Object>() {

                        @Override
                        public Object then(Task<NeedsIdResult> task) {
                            // The progress wheel is dismissed on every path. Code 1 means success:
                            // the returned id is stored and the result screen opens. Any other
                            // code shows the server's message, and a null result shows a generic
                            // "add failed" toast.
                            if (task.getResult() != null) {
                                progressWheel.dismiss();
                                if (task.getResult().code == 1) {
                                    id = task.getResult().getData();
                                    StartActivity();
                                } else {
                                    ToastUtils.show(AddRequirementActivity.this, task.getResult().msg);
                                }
                            } else {
                                progressWheel.dismiss();
                                Toast.makeText(AddRequirementActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);

        }
    }

    /**
     * Builds the summary for the result screen from the current form. For example, min "100" and
     * max "200" give "100-200元/小时" (yuan per hour).
     */
    public void StartActivity() {
        Intent intent = new Intent(this, AddRequirementResultActivity.class);
        intent.putExtra("course_name", tv_courseTree.getText().toString());
        intent.putExtra("course_price", et_teacher_min.getText().toString() + "-" + et_teacher_max.getText().toString() + "元/小时");
        // Way itself is rewritten to "老师身份不限" (teacher identity unrestricted), so a later call
        // sees that text instead of "不限".
        if (Way.toString().equals("不限")) {
            Way = "老师身份不限";
        }
        // Combines the identity text and the gender label into one extra, separated by a space.
        intent.putExtra("course_sex", Way + " " + getSexName());
        intent.putExtra("course_id", id);
        if (tv_teachingway.getText().toString().equals("不限")) {
            intent.putExtra("course_way", "授课方式不限");
        } else {
            intent.putExtra("course_way", tv_teachingway.getText().toString());
        }

        startActivity(intent);
    }

    /**
     * Opens the needs list with "return_need" set to 1 and closes this screen.
     */
    public void ReturnActivity() {
        Intent intent = new Intent(this, CounselingNeedsActivity.class);
        intent.putExtra("return_need", 1);
        startActivity(intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored; only the gallery case passes the returned
        // Intent on to the AttachmentView.
        if (resultCode == Activity.RESULT_OK) {
            // 100: picture picked from the gallery, 200: photo taken with the camera
            if (requestCode == 100) {
                ah_msg.addPicFromLocal(data);
            } else if (requestCode == 200) {
                ah_msg.addPicFromCamera();
            }
        }
    }

    /**
     * Fills the form from the locally stored demand; if none is found, the form stays blank. The
     * price fields and all six gender buttons are disabled, while the message stays editable.
     */
    public void UpdateUI() {
        myNeedssData = dbHelper.getMyNeed(needsId);
        if (myNeedssData != null) {
            tv_courseTree.setText(myNeedssData.getCoursename());
            courseTree = new CourseTree();
            courseTree.setId(myNeedssData.getCoursetreeid());
            // Prices are shown with no decimals through df, and the underline background marks the
            // fields as read-only.
            et_teacher_min.setText(df.format(myNeedssData.getPricemin()));
            et_teacher_min.setBackgroundResource(R.drawable.gray_line_underline);
            et_teacher_min.setEnabled(false);
            et_teacher_max.setText(df.format(myNeedssData.getPricemax()));
            et_teacher_max.setBackgroundResource(R.drawable.gray_line_underline);
            setSexType(myNeedssData.getGender());
            tv_man.setEnabled(false);
            tv_wemen.setEnabled(false);
            tv_all.setEnabled(false);
            tv_man1.setEnabled(false);
            tv_wemen1.setEnabled(false);
            tv_all1.setEnabled(false);
            et_teacher_max.setEnabled(false);
            // getDescription() must be non-null here, because toString() is called on it directly.
            et_msg.setText(myNeedssData.getDescription().toString());
            if (myNeedssData.getAttachments() != null && myNeedssData.getAttachments().size() != 0) {
                ah_msg.setAttachmentList(myNeedssData.getAttachments());
            }
            // "-1" means unrestricted and leaves enumIdentity empty. Otherwise, codes and names
            // are split on commas and paired by index: codes "2,5" with names "A,B" give the items
            // (2,A) and (5,B). The name list needs at least as many parts as the code list.
            if (myNeedssData.getIdentitytype().equals("-1")) {
                tv_teacher_identity.setText("不限");
            } else {
                String[] getIdentity = myNeedssData.getIdentitytype().split(",");
                String[] getIdentityText = myNeedssData.getIdentitytypetext().split(",");
                enumIdentity = new ArrayList<EnumItem>();
                for (int i = 0; i < getIdentity.length; i++) {
                    EnumItem enumItem = new EnumItem();
                    enumItem.setCode(getIdentity[i]);
                    enumItem.setName(getIdentityText[i]);
                    enumIdentity.add(enumItem);
                }
                tv_teacher_identity.setText(myNeedssData.getIdentitytypetext().replace(",", " "));
            }
            // Teaching types are rebuilt the same way as identities, so the multi-select dialog
            // opens with the saved items preselected and Add sends the same codes back.
            if (myNeedssData.getTeachingtype().equals("-1")) {
                tv_teachingway.setText("不限");
            } else {
                String[] getteachingType = myNeedssData.getTeachingtype().split(",");
                String[] getteachingTypeText = myNeedssData.getTeachingtypetext().split(",");
                enumTeachingMethod = new ArrayList<EnumItem>();
                for (int i = 0; i < getteachingType.length; i++) {
                    EnumItem enumItem = new EnumItem();
                    enumItem.setCode(getteachingType[i]);
                    enumItem.setName(getteachingTypeText[i]);
                    enumTeachingMethod.add(enumItem);
                }
                tv_teachingway.setText(myNeedssData.getTeachingtypetext().replace(",", " "));
            }
        }
    }
}
