/*
 * Lets the user pick one of a teacher's courses and one of three teaching modes (student, teacher,
 * consult), shows the hourly price, hours and total, and hands a filled TeachingOrder to
 * SureCourseSignUpActivity. Startup loads the teacher's courses through TeachingOrderApi, with
 * callbacks on the UI thread. When the intent's type is 1, it first checks the value-added plan's
 * order status. It then builds dialog items and preselects either the course whose id came in the
 * intent or the first one. Picking a course or mode runs CourseStatus, DataProcessing, DoInfo and
 * DoSum, which write results into the views, and the chosen mode is kept in each button's tag.
 * SetSignUpInfo later parses the order back out of that view text, so the display strings and
 * their 元 suffixes are the state shared between these steps.
 */
package com.melnorel.classes.order.activity.parents;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.entity.CourseSignUp;
import com.melnorel.classes.entity.CourseSignUpData;
import com.melnorel.classes.entity.EnumItem;
import com.melnorel.classes.entity.NeedsGetTeacherNumResult;
import com.melnorel.classes.entity.TeachingOrder;
import com.melnorel.classes.order.api.TeachingOrderApi;
import com.melnorel.classes.util.NumberUtils;
import com.melnorel.classes.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the one click listener for the back and next controls, the course row, the three mode
 * buttons and the plan confirm button, dispatching by view id in onClick.
 */
public class CourseSignUpActivity extends com.melnorel.classes.activity.BaseActivity implements View.OnClickListener {

    /**
     * Set to 2 by InitCourseInfo when a course matching the intent's courseId is found, which
     * stops the fallback to the first course; otherwise it stays 0.
     */
    private int type = 0;//2：已按传入的课程id选中课程
    /**
     * The intent's "type" extra, -1 when absent; 1 routes startup through
     * GetTeachingSolutionIsOrder, and the value is forwarded to the next screen only when the plan
     * is used.
     */
    private int typeIn = 0;

    /**
     * True once DataExtraProcessing applies the plan; while set, DataProcessing only restyles
     * buttons and leaves price, hours and total alone. Only picking a course from the dialog
     * resets it.
     */
    boolean isUseExtra = false;//是否使用增值方案

    private long teacherId;//老师id
    private long courseId;//课程id

    /**
     * Plan price and hours arrive as intent strings; UpdateExtraUI rewrites them into display form
     * before DataExtraProcessing copies them into the views.
     */
    private String price = "";//价格
    private String hour = "";//时长
    /**
     * Assigned only by UpdateExtraUI and stays empty otherwise.
     */
    private String sumPrice = "";//合计价格
    private String tsid = "";//增值tsid
    private String demandid = "";//增值demandid


    /**
     * The item handed to the course dialog as its current choice; InitCourseInfo reassigns this
     * field on every loop pass, so after loading it is the last item built until the user picks
     * one.
     */
    EnumItem courseName;//课程名

    private RelativeLayout rl_choose_course;
    TextView tv_choose_course;//选择课程

    /**
     * The selected course's server data, set by CourseStatus; DataProcessing, DoInfo, DoSum,
     * SetSignUpInfo and the text watcher all read it, so a course must be selected before they
     * run.
     */
    CourseSignUpData courseSignUpData;

    /**
     * Starts empty and is replaced only on a code-1 response, so a failed request leads
     * InitCourseInfo to the no-course dialog.
     */
    List<CourseSignUpData> courseSignUpList;

    /**
     * Mode buttons; a tag of 1 marks the selected one and 0 the others, and DataProcessing leaves
     * at most one at 1.
     */
    TextView tv_student;
    TextView tv_teacher;
    TextView tv_consult;

    private LinearLayout ll_price;//免费时隐藏单价、合计

    private TextView tv_sum_price_title;

    private TextView tv_price;//价格

    /**
     * Hours field; its text feeds DoSum, the watcher and SetSignUpInfo, and it is locked for
     * course types 0 and 2 and while the plan is applied.
     */
    private EditText tv_long;
    private LinearLayout ll_long;

    TextView tv_sum_price;//合计价格

    private LinearLayout ll_extra;//增值方案区域
    /**
     * Its tag is set to 0 in init and nothing here changes it, so every tap passes
     * DataExtraProcessing's tag check.
     */
    private TextView tv_extra_sure;//增值方案确定
    private TextView tv_extra;//增值方案

    private TeachingOrder teachingOrder;

    private List<EnumItem> courseNameList;//课程名列表

    private com.melnorel.classes.widget.ProgressWheel progressWheel;


    private String userName;

    /**
     * Pattern "0" prints no decimal places, so UpdateExtraUI turns an hour value such as 2.0 into
     * "2" before reading it with Integer.parseInt.
     */
    DecimalFormat df2 = new DecimalFormat("0");


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // Set before init, which looks up views in this layout.
        setContentView(R.layout.activity_course_sign_up);

        super.onEndCreate(savedInstanceState);

        // Keeps the keyboard closed on entry even though the hours field is an EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        init();
        setData();

    }


    /**
     * 初始化
     */
    public void init() {

        courseSignUpList = new ArrayList<>();

        rl_choose_course = (RelativeLayout) findViewById(R.id.rl_choose_course);
        if (rl_choose_course != null)
            rl_choose_course.setOnClickListener(this);

        ll_long = (LinearLayout) findViewById(R.id.ll_long);

        ll_price = (LinearLayout) findViewById(R.id.ll_price);

        tv_sum_price_title = (TextView) findViewById(R.id.tv_sum_price_title);

        tv_student = (TextView) findViewById(R.id.tv_student);
        // Tag 0 marks a mode as unselected; DataProcessing and SetSignUpInfo cast the tag to int,
        // so each button needs a tag before any click.
        tv_student.setTag(0);
        tv_student.setOnClickListener(this);
        tv_teacher = (TextView) findViewById(R.id.tv_teacher);
        tv_teacher.setTag(0);
        tv_teacher.setOnClickListener(this);
        tv_consult = (TextView) findViewById(R.id.tv_consult);
        tv_consult.setTag(0);
        tv_consult.setOnClickListener(this);

        tv_price = (TextView) findViewById(R.id.tv_price);

        tv_sum_price = (TextView) findViewById(R.id.tv_sum_price);

        tv_choose_course = (TextView) findViewById(R.id.tv_choose_course);

        tv_long = (EditText) findViewById(R.id.tv_long);
        tv_long.setOnClickListener(this);
        // Recomputes the total whenever the hours text changes, including changes made in code by
        // CourseStatus, DataProcessing and DataExtraProcessing.
        tv_long.addTextChangedListener(new StudentTextWatcher());

        ll_extra = (LinearLayout) findViewById(R.id.ll_extra);

        tv_extra = (TextView) findViewById(R.id.tv_extra);

        tv_extra_sure = (TextView) findViewById(R.id.tv_extra_sure);
        tv_extra_sure.setTag(0);
        tv_extra_sure.setOnClickListener(this);


        progressWheel = new com.melnorel.classes.widget.ProgressWheel(this);

        courseNameList = new ArrayList<>();

        courseName = new EnumItem();

        teachingOrder = new TeachingOrder();

        // Missing extras give 0 for the ids, null for the strings and -1 for type.
        teacherId = getIntent().getLongExtra("teacherId", 0);

        userName = getIntent().getStringExtra("userName");

        courseId = getIntent().getLongExtra("courseId", 0);

        typeIn = getIntent().getIntExtra("type", -1);
        price = getIntent().getStringExtra("price");
        hour = getIntent().getStringExtra("hour");
        tsid = getIntent().getStringExtra("tsid");
        demandid = getIntent().getStringExtra("demandid");


        // With type 1 the plan's order status is checked first, and that callback then loads the
        // course list; other types load it directly.
        if (typeIn == 1) {//增值方案

            GetTeachingSolutionIsOrder();

        } else {
            GetSignUpInfo();

        }
    }

    /**
     * 界面数据
     */
    public void setData() {
        setTitle(getString(R.string.choose_course));
        showPreImage();
        // Registers this activity for the back icon and next button, which arrive in onClick as
        // rl_pre_icon and rl_next_btn.
        setPreImageClick(this);
        setNextButtonText(getString(R.string.next_step));
        setNextButtonClick(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.rl_pre_icon:
                finish();

                break;
            //下一步
            case R.id.rl_next_btn:

                // Builds the order from the views and opens the confirm screen only when the hours
                // field is not empty.
                StartActivity();

                break;
            //选择课程

            case R.id.rl_choose_course:
                // The dialog gets the full item list and the current item; on OK the plan flag is
                // cleared before CourseStatus so the new course gets normal pricing.
                new com.melnorel.classes.widget.SelectCommonSingleDialog(CourseSignUpActivity.this, courseNameList, courseName, new com.melnorel.classes.widget.SelectCommonSingleDialog.Callback() {

                    @Override
                    public void onClickOK(EnumItem courseName) {
                        CourseSignUpActivity.this.courseName = courseName;
                        isUseExtra = false;//不选增值状态
                        tv_choose_course.setText(courseName.getName());//更新选中的课程名

                        CourseStatus(CourseSignUpActivity.this.courseName);//传入当前课程

                    }
                }).show();
                break;

            case R.id.tv_student:

                Student();

                break;

            case R.id.tv_teacher:

                Teacher();

                break;

            case R.id.tv_consult:

                Consult();

                break;

            case R.id.tv_extra_sure:

                DataExtraProcessing(tv_extra_sure);
                break;
        }

    }


    public void Student() {

        DataProcessing(tv_student);


    }

    public void Teacher() {

        DataProcessing(tv_teacher);


    }

    public void Consult() {

        DataProcessing(tv_consult);


    }


    /**
     * 选中上课方式，更新单价与合计
     */
    public void DataProcessing(TextView view) {
        // A mode whose tag is already 1 is ignored, so tapping the selected button again changes
        // nothing.
        if ((int) view.getTag() == 0) {
            tv_student.setTag(0);
            tv_teacher.setTag(0);
            tv_consult.setTag(0);

            view.setTag(1);

            tv_student.setBackgroundResource(R.drawable.white_stroke_radius_small);

            tv_teacher.setBackgroundResource(R.drawable.white_stroke_radius_small);

            tv_consult.setBackgroundResource(R.drawable.white_stroke_radius_small);

            view.setBackgroundResource(R.drawable.orange_solid_radius_small);

            tv_student.setTextColor(getResources().getColor(R.color.dove_gray));

            tv_teacher.setTextColor(getResources().getColor(R.color.dove_gray));

            tv_consult.setTextColor(getResources().getColor(R.color.dove_gray));

            view.setTextColor(getResources().getColor(R.color.white));

             // With the plan active only the selection changes; the plan's price, hours and total
             // stay in place.
             if (!isUseExtra) {//如果没有启用增值方案
                ll_price.setVisibility(View.VISIBLE);

                tv_sum_price.setText("");

                tv_long.setEnabled(true);

                // DoInfo writes the hourly price and, for a zero-price allowed mode, hides the
                // price row and puts the not-pay text in the total.
                DoInfo(view);

                // For course type 0 the hours are fixed at 1, and setting that text runs the
                // watcher, which may write a total; a computed "0.00元" is then replaced by the
                // not-pay text so SetSignUpInfo records zero prices.
                if (courseSignUpData.getCoursetype() == 0) {
                    tv_long.setText("1");

                    tv_long.setEnabled(false);

                     if (tv_sum_price.getText().toString().equals("0.00元"))
                     {
                         tv_sum_price.setText(getString(R.string.not_pay_money));

                     }
                }

                // DoSum is skipped when the selection is free, so the not-pay text remains as the
                // total; e.g. an allowed teacher mode with rate 0 never gets a computed sum.
                if (!tv_sum_price.getText().toString().equals(getString(R.string.not_pay_money)))
                    DoSum(view);

            }

        }
    }


    /**
     * 获取报名信息
     */
    protected void GetSignUpInfo() {

        progressWheel.show();

        // The reply is handled on the UI thread via Task.UI_THREAD_EXECUTOR, and InitCourseInfo
        // runs whether or not the call succeeded.
        new TeachingOrderApi().getCourseSignUp(teacherId).continueWith(new Continuation<CourseSignUp, Object>() {

            @Override
            public Object then(Task<CourseSignUp> task) {
                // A null result and a non-1 code both keep the current list; a non-1 code also
                // shows the server message.
                if (task.getResult() != null) {

                    if (task.getResult().code == 1) {
                        courseSignUpList = task.getResult().getData();
                    } else
                        ToastUtils.show(CourseSignUpActivity.this, task.getResult().msg);


                }

                InitCourseInfo(courseSignUpList);

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }


    /**
     * 查询增值方案的订单状态，返回0时显示增值方案，之后获取报名信息
     */
    protected void GetTeachingSolutionIsOrder() {

        progressWheel.show();

        // Only a code-1 reply with data 0 shows the plan row; in every case the course list is
        // loaded afterwards.
        new TeachingOrderApi().isOrdered(tsid).continueWith(new Continuation<NeedsGetTeacherNumResult, Object>() {

            @Override
            public Object then(Task<NeedsGetTeacherNumResult> task) {

                if (task.getResult() != null) {

                    if (task.getResult().code == 1) {
                        if (task.getResult().getData() == 0) {
                            UpdateExtraUI();//更新增值方案UI
                        }
                    } else
                        ToastUtils.show(CourseSignUpActivity.this, task.getResult().msg);


                }

                GetSignUpInfo();

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }


    /**
     * 初始化课程信息及数据
     */
    public void InitCourseInfo(List<CourseSignUpData> courseSignUpList) {


        // Each course becomes a dialog item whose id and code are the course id as text and whose
        // name joins tree name, course name and a suffix chosen by course type 0, 1 or 2; other
        // types get no name.
        for (CourseSignUpData courseSignUp : courseSignUpList) {

            courseName = new EnumItem();

            courseName.setCode("" + courseSignUp.getId());
            courseName.setId("" + courseSignUp.getId());

            if (courseSignUp.getCoursetype() == 0) {
                courseName.setName(courseSignUp.getCoursetreename() + courseSignUp.getCoursename() + getString(R.string.try_studio_l));
            } else if (courseSignUp.getCoursetype() == 1) {
                courseName.setName(courseSignUp.getCoursetreename() + courseSignUp.getCoursename() + getString(R.string.one_studio_l));

            } else if (courseSignUp.getCoursetype() == 2) {
                courseName.setName(courseSignUp.getCoursetreename() + courseSignUp.getCoursename() + getString(R.string.ten_studio_l));

            }


            courseNameList.add(courseName);

        }


        // Ids are compared as text, so courseId 15 matches the item with id "15"; a match sets
        // type to 2 and skips the first-course fallback below.
        for (int i = 0; i < courseNameList.size(); i++) {
            if (courseNameList.get(i).getId().equals("" + courseId))//按传入的课程id选中课程
            {
                CourseStatus(courseNameList.get(i));

                tv_choose_course.setText(courseNameList.get(i).getName());

                type = 2;
                break;
            }
        }


        // An empty list shows the no-course dialog, whose OK button closes this screen.
        if (courseSignUpList.size() != 0) {
            if (type == 0) {
                CourseStatus(courseNameList.get(0));

                tv_choose_course.setText(courseNameList.get(0).getName());

            }
        } else {
            progressWheel.dismiss();

            showDialog();
        }
        progressWheel.dismiss();
    }


    /**
     * 将当前选中课程传递，界面内容更新
     */
    public void CourseStatus(EnumItem item) {

        // If no entry matches the item, courseSignUpData keeps its previous value.
        for (CourseSignUpData courseSignUp : courseSignUpList) {

            if (item.getId().equals("" + courseSignUp.getId())) {
                courseSignUpData = courseSignUp;
                break;
            }
        }


        // Makes every mode visible and unselected and clears the total so the DataProcessing calls
        // below start fresh.
        tv_teacher.setVisibility(View.VISIBLE);
        tv_student.setVisibility(View.VISIBLE);
        tv_consult.setVisibility(View.VISIBLE);
        ll_price.setVisibility(View.VISIBLE);
        tv_sum_price.setText("");

        tv_teacher.setTag(0);
        tv_consult.setTag(0);
        tv_student.setTag(0);
        tv_long.setEnabled(true);

        //试听或1对1课程
        if (courseSignUpData.getCoursetype() == 0 || courseSignUpData.getCoursetype() == 1) {

            // Each allowed mode is selected in turn and each call clears the previous choice, so
            // the last allowed one wins: student if allowed, else teacher, else consult. A
            // disallowed mode is hidden.
            if (!courseSignUpData.getAllowconsultvisit())
                tv_consult.setVisibility(View.GONE);
            else
                DataProcessing(tv_consult);

            if (!courseSignUpData.getAllowteachervisit())
                tv_teacher.setVisibility(View.GONE);
            else
                DataProcessing(tv_teacher);

            if (!courseSignUpData.getAllowstudentvisit())
                tv_student.setVisibility(View.GONE);
            else
                DataProcessing(tv_student);
        } else if (courseSignUpData.getCoursetype() == 2) {

            // Course type 2 allows only the student mode, with hours taken from the course. The
            // hours are written while every tag is still 0, so the watcher computes nothing; the
            // field is locked after DataProcessing because that call re-enables it.
            tv_consult.setVisibility(View.GONE);
            tv_teacher.setVisibility(View.GONE);

            tv_long.setText(NumberUtils.formatOneDecimal(courseSignUpData.getClasshours()) + "");

            DataProcessing(tv_student);
            tv_long.setEnabled(false);
        }


    }

    /**
     * 添加价格信息
     */
    public void DoInfo(TextView view) {


        // Modes are told apart by comparing references to the button objects. A zero rate counts
        // as free only when that mode is allowed, and the hourly price text is set either way.
        if (view == tv_teacher) {

             if (NumberUtils.floatOrZero(courseSignUpData.getTeachervisit()) == 0 && courseSignUpData.getAllowteachervisit()) {
                ll_price.setVisibility(View.GONE);

                tv_sum_price.setText(getString(R.string.not_pay_money));

            }

            tv_price.setText(NumberUtils.formatTwoDecimals(NumberUtils.floatOrZero(courseSignUpData.getTeachervisit())) + "元/小时");
        }

        if (view == tv_student) {

            // For course type 2 freeness depends on the total price, while the displayed hourly
            // price is still the student rate.
            if (courseSignUpData.getCoursetype() == 2) {
                if (NumberUtils.floatOrZero(courseSignUpData.getTotalprice()) == 0) {
                    ll_price.setVisibility(View.GONE);

                    tv_sum_price.setText(getString(R.string.not_pay_money));

                }
            } else {
                if (NumberUtils.floatOrZero(courseSignUpData.getStudentvisit()) == 0 && courseSignUpData.getAllowstudentvisit()) {
                    ll_price.setVisibility(View.GONE);

                    tv_sum_price.setText(getString(R.string.not_pay_money));

                }
            }

            tv_price.setText(NumberUtils.formatTwoDecimals(NumberUtils.floatOrZero(courseSignUpData.getStudentvisit())) + "元/小时");
        }

        if (view == tv_consult) {

            if (NumberUtils.floatOrZero(courseSignUpData.getConsultvisit()) == 0 && courseSignUpData.getAllowconsultvisit()) {
                ll_price.setVisibility(View.GONE);

                tv_sum_price.setText(getString(R.string.not_pay_money));

            }

            tv_price.setText(NumberUtils.formatTwoDecimals(NumberUtils.floatOrZero(courseSignUpData.getConsultvisit())) + "元/小时");
        }

    }

    /**
     * 添加合计信息
     */
    public void DoSum(TextView view) {

        if (view == tv_teacher) {
            // Total is rate times the hours text, with empty text read as 0; e.g. rate 120 and
            // hours "2" give 240 before two-decimal formatting. Non-numeric text makes
            // Float.parseFloat throw NumberFormatException.
            tv_sum_price.setText(NumberUtils.formatTwoDecimals(NumberUtils.floatOrZero(courseSignUpData.getTeachervisit() * Float.parseFloat(DoStringNull(tv_long.getText().toString())))) + "元");
        }

        if (view == tv_student) {
            if (courseSignUpData.getCoursetype() == 2) {

                // Course type 2 shows the stored total price as is, not rate times hours.
                tv_sum_price.setText(courseSignUpData.getTotalprice().toString() + "元");
            } else
                tv_sum_price.setText(NumberUtils.formatTwoDecimals(NumberUtils.floatOrZero(courseSignUpData.getStudentvisit() * Float.parseFloat(DoStringNull(tv_long.getText().toString())))) + "元");

        }

        if (view == tv_consult) {
            // Only this branch strips double quotes from the hours text before parsing.
            tv_sum_price.setText(NumberUtils.formatTwoDecimals(NumberUtils.floatOrZero(courseSignUpData.getConsultvisit() * Float.parseFloat(DoStringNull(tv_long.getText().toString().replace("\"", ""))))) + "元");

        }

    }


    /**
     * 输入值为空时返回"0"
     */
    public String DoStringNull(String text) {

        // Only the empty string is replaced; any other text, including spaces, passes through
        // unchanged.
        if ("".equals(text))
            text = "0";

        return text;
    }


    /**
     * 获取输入的课时，为空时返回0
     */
    public int DoesError() {
        // Uses Integer.parseInt, so only whole-number text parses; text such as "1.5" throws
        // NumberFormatException.
        if (tv_long.getText().toString().equals(""))
            return 0;
        else
            return Integer.parseInt(tv_long.getText().toString());
    }


    /**
     * 点击下一步时设定的报名信息
     */
    public void SetSignUpInfo() {

        // Empty hours leave teachingOrder untouched and show a toast; StartActivity repeats the
        // same check to decide whether to navigate.
        if (!"".equals(tv_long.getText().toString())) {

            teachingOrder.setTeacherid(teacherId);

            teachingOrder.setCourseid(courseSignUpData.getId());

            teachingOrder.setCoursename(courseSignUpData.getCoursetreename() + courseSignUpData.getCoursename());

            teachingOrder.setCoursetype(courseSignUpData.getCoursetype());

            // Teaching type comes from whichever mode tag is 1: teacher 0, student 1, consult 2;
            // if none is 1 the field is not set here.
            if ((int) tv_teacher.getTag() == 1)
                teachingOrder.setTeachingtype(0);
            if ((int) tv_student.getTag() == 1)
                teachingOrder.setTeachingtype(1);
            if ((int) tv_consult.getTag() == 1)
                teachingOrder.setTeachingtype(2);

            teachingOrder.setCoursehours(Double.parseDouble(tv_long.getText().toString()));
            // Prices are parsed back from the displayed text after stripping the units, so a total
            // of "240.00元" becomes 240.0; the not-pay text maps both prices to zero.
            if (tv_sum_price.getText().toString().equals(getString(R.string.not_pay_money))) {
                teachingOrder.setPrice(0.00);
                teachingOrder.setTotalprice(0.00);
            } else {
                teachingOrder.setPrice(Double.parseDouble(tv_price.getText().toString().replace("元/小时", "")));

                teachingOrder.setTotalprice(Double.parseDouble(tv_sum_price.getText().toString().replace("元", "")));
            }
        } else
            com.melnorel.classes.util.ToastUtils.show(CourseSignUpActivity.this, "请输入课时");


    }

    private void showDialog() {
        // Its only button closes the activity, since there is no course to sign up for.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("该老师没有当前课程");
        builder.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }

        });
        builder.show();

    }

    /**
     * 增值方案服务
     */
    public void DataExtraProcessing(TextView view) {

        // Plan values apply only to course types 0 and 1. The hours are written before the total,
        // so whatever sum the watcher computes is overwritten by the plan total.
        if ((int) view.getTag() == 0) {

            if (courseSignUpData.getCoursetype() == 0 || courseSignUpData.getCoursetype() == 1) {
                isUseExtra = true;
                ll_price.setVisibility(View.VISIBLE);
                tv_long.setEnabled(false);

                tv_price.setText(price + "元/小时");

                tv_long.setText("" + hour);

                tv_sum_price.setText(sumPrice + "元");

                // Goes straight to the confirm screen, and because isUseExtra is now true the plan
                // extras are attached.
                StartActivity();
            } else
                ToastUtils.show(this, "该方案只支持试听和1对1课程");

        }
    }

    /**
     * 传递给下一activity
     */
    void StartActivity() {

        SetSignUpInfo();

        if (!"".equals(tv_long.getText().toString())) {

            // The order goes under the key "text" as a Serializable; plan type, tsid and demandid
            // are added only when the plan is in use.
            Intent intent = new Intent();
            intent.setClass(CourseSignUpActivity.this, SureCourseSignUpActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("text", teachingOrder);
            intent.putExtras(mBundle);

            intent.putExtra("userName", userName);

            if (isUseExtra) {
                intent.putExtra("type", typeIn);
                intent.putExtra("tsid", tsid);
                intent.putExtra("demandid", demandid);
            }

            startActivity(intent);

        }
    }

    /**
     * 更新增值试听方案UI
     */
    void UpdateExtraUI() {
        // Order matters: hour becomes whole-number text before Integer.parseInt reads it, and
        // price is formatted before being parsed again. For price "150" and hour "2.0", hour
        // becomes "2" and the product is 300.0 before formatting.
        hour = df2.format(Double.parseDouble(hour));
        price = NumberUtils.formatTwoDecimals(Double.parseDouble(price));
        sumPrice = NumberUtils.formatTwoDecimals(Double.parseDouble(price) * Integer.parseInt(hour));

        ll_extra.setVisibility(View.VISIBLE);
        tv_extra.setText(price + "元/小时" + "-" + hour + "小时-" + "合计" + sumPrice + "元");

    }

    /**
     * 课时变化时重新计算合计
     */
    class StudentTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skipped while the total shows the not-pay text, so free selections stay free;
            // otherwise the selected mode's rate times DoesError() replaces the total, e.g. 80 × 3
            // = 240.
            if (!tv_sum_price.getText().toString().equals(getString(R.string.not_pay_money))) {
                if ((int) tv_teacher.getTag() == 1) {
                    tv_sum_price.setText(NumberUtils.formatTwoDecimals(NumberUtils.floatOrZero(courseSignUpData.getTeachervisit() * DoesError())) + "元");

                }
                if ((int) tv_student.getTag() == 1) {
                    tv_sum_price.setText(NumberUtils.formatTwoDecimals(NumberUtils.floatOrZero(courseSignUpData.getStudentvisit() * DoesError())) + "元");

                }
                if ((int) tv_consult.getTag() == 1) {
                    tv_sum_price.setText(NumberUtils.formatTwoDecimals(NumberUtils.floatOrZero(courseSignUpData.getConsultvisit() * DoesError())) + "元");

                }
            }
        }
    }

}
