/*
 * Lets the user edit a set of teacher search filters and hands them back to the calling screen.
 * The filters are identity, sex, teaching range, teaching method, course type, price and teaching
 * time. initData restores earlier choices from the incoming "filter" bundle. Each row click loads
 * its option list from DictionaryApi on first use, caches it in a field and opens a single- or
 * multi-select dialog whose callback stores the choice and updates the row label. Teaching time is
 * edited in SessionActivity and comes back through onActivityResult. The confirm click runs
 * constructCondition, which packs every non-null choice into a bundle under the same keys initData
 * reads, returns it with result code 115 and finishes.
 */
package com.melnorel.classes.order.activity.parents;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.api.DictionaryApi;
import com.melnorel.classes.entity.EnumItem;
import com.melnorel.classes.entity.EnumItemResult;
import com.melnorel.classes.mine.activity.teacher.SessionActivity;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.widget.SelectCommonMultiDialog;
import com.melnorel.classes.widget.SelectCommonSingleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 老师查询编辑器
 */
public class TeacherQueryEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Row labels; initData and the dialog callbacks write the chosen names here, and
     * constructCondition reads the multi-select labels back as display text.
     */
    TextView tv_identity, tv_TeacherSex, tv_TeachingRange, tv_TeachingMethod, tv_CourseType;
    TextView tv_CoursePrice, tv_TeachingTime;
    RelativeLayout ll_identity = null, ll_teacher_sex = null, ll_teaching_range = null;
    RelativeLayout ll_teaching_method = null, ll_course_type = null, ll_course_price = null;
    RelativeLayout ll_course_time = null;
    /**
     * Option lists from the dictionary service, one per row; each stays null until its first fetch
     * succeeds and is then reused for every later dialog.
     */
    List<EnumItem> lsIdentity = null, lsTeacherSex = null, lsTeachingRange = null, lsTeachingMethod = null;
    List<EnumItem> lsCoursePrice = null, lsCourseType = null;
    /**
     * Current selections: lists for the multi-select rows and single items for the others; null
     * means the filter was never set and is left out of the result bundle.
     */
    List<EnumItem> enumIdentity = null,enumTeachingMethod = null,enumCourseType = null;
    EnumItem enumTeacherSex = null,enumTeachingRange = null;
    EnumItem enumCoursePrice = null;
    /**
     * Time selection string passed to and from SessionActivity; the code treats any '1' character
     * as "some time set" and a string with no '1' as no time filter.
     */
    String teachingTime = "000000000000000000000";

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teacher_query_edit);
        super.onEndCreate(savedInstanceState);
        // initControl runs after the layout is set because it looks up every row and label in that
        // layout.
        initControl();
    }

    private void initControl() {
        setTitle(getString(R.string.title_teacher_query));
        showPreImage();
        // Clicks on the next button also go to onClick; the iv_rightImage case there is the one
        // that builds and returns the result.
        setNextButtonClick(this);
        setNextButtonText(getString(R.string.nextButtonText));

        tv_identity = (TextView) findViewById(R.id.tv_identity);
        tv_TeacherSex = (TextView) findViewById(R.id.tv_TeacherSex);
        tv_TeachingRange = (TextView) findViewById(R.id.tv_TeachingRange);
        tv_TeachingMethod = (TextView) findViewById(R.id.tv_TeachingMethod);
        tv_CourseType = (TextView) findViewById(R.id.tv_CourseType);
        tv_CoursePrice = (TextView) findViewById(R.id.tv_CoursePrice);
        tv_TeachingTime = (TextView) findViewById(R.id.tv_TeachingTime);

        ll_identity = (RelativeLayout) findViewById(R.id.ll_identity);
        ll_teacher_sex = (RelativeLayout) findViewById(R.id.ll_teacher_sex);
        ll_teaching_range = (RelativeLayout) findViewById(R.id.ll_teaching_range);
        ll_teaching_method = (RelativeLayout) findViewById(R.id.ll_teaching_method);
        ll_course_type = (RelativeLayout) findViewById(R.id.ll_course_type);
        // The price row's id is rl_course_price, not ll_, and onClick matches that same id.
        ll_course_price = (RelativeLayout) findViewById(R.id.rl_course_price);
        ll_course_time = (RelativeLayout) findViewById(R.id.ll_course_time);

        ll_identity.setOnClickListener(this);
        ll_teacher_sex.setOnClickListener(this);
        ll_teaching_range.setOnClickListener(this);
        ll_teaching_method.setOnClickListener(this);
        ll_course_type.setOnClickListener(this);
        ll_course_price.setOnClickListener(this);
        ll_course_time.setOnClickListener(this);

        // initData runs last because it writes restored choices into the labels found above.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Each row id opens its own picker; any other id, including unknown ones, is ignored.
        switch (v.getId()) {
            case R.id.ll_identity:
                showIdentity();
                break;
            case R.id.ll_teacher_sex:
                showTeacherSex();
                break;
            case R.id.ll_teaching_range:
                showTeachingRange();
                break;
            case R.id.ll_teaching_method:
                showTeachingMethod();
                break;
            case R.id.ll_course_type:
                showCourseType();
                break;
            case R.id.rl_course_price:
                showCoursePrice();
                break;
            case R.id.ll_course_time://老师时间
                showCourseTime();
                break;
            case R.id.iv_rightImage: // 确定按钮
                constructCondition();
                break;
            default:
                break;
        }
    }

    private void initData() {
        Bundle bundle;
        // 获取筛选信息
        bundle = getIntent().getBundleExtra("filter");
        if (bundle != null) {
            //老师身份
            if (bundle.getStringArray("identityCodes") != null) {
                String[] codes;     // 编码列表
                String[] texts;     // 文本列表
                codes = bundle.getStringArray("identityCodes");
                texts = bundle.getStringArray("identityTexts");
                enumIdentity = new ArrayList<EnumItem>();
                for (int i = 0; i < codes.length; i++) {
                    EnumItem enumItem = new EnumItem();
                    enumItem.setCode(codes[i]);
                    enumItem.setName(texts[i]);
                    enumIdentity.add(enumItem);
                }
            }
            // The label is restored from the saved joined text and is not rebuilt from the item
            // names.
            if (StringUtils.isNotEmpty(bundle.getString("identityTexts1"))) {
                tv_identity.setText(bundle.getString("identityTexts1"));
            }

            //老师性别
            if (bundle.getSerializable("teachersex") != null) {
                // The single-choice filters come back as whole EnumItem objects, so no separate
                // text key is needed for their labels.
                enumTeacherSex = (EnumItem) bundle.getSerializable("teachersex");
                tv_TeacherSex.setText(enumTeacherSex.getName());
            }

            //老师教学方式
            if (bundle.getStringArray("teachermethodCodes")!=null){
                String[] codes;     // 编码列表
                String[] texts;     // 文本列表
                codes = bundle.getStringArray("teachermethodCodes");
                texts = bundle.getStringArray("teachermethodTexts");
                enumTeachingMethod = new ArrayList<EnumItem>();
                for (int i = 0; i < codes.length; i++) {
                    EnumItem enumItem = new EnumItem();
                    enumItem.setCode(codes[i]);
                    enumItem.setName(texts[i]);
                    enumTeachingMethod.add(enumItem);
                }
            }
            if (StringUtils.isNotEmpty(bundle.getString("teachermethodTexts1"))){
                tv_TeachingMethod.setText(bundle.getString("teachermethodTexts1"));
            }

            //老师教学范围
            if (bundle.getSerializable("teachingrange")!=null){
                enumTeachingRange = (EnumItem) bundle.getSerializable("teachingrange");
                tv_TeachingRange.setText(enumTeachingRange.getName());
            }

            //老师课程类型
            if (bundle.getSerializable("courseTypeCodes")!=null){
                String[] codes;     // 编码列表
                String[] texts;     // 文本列表
                codes = bundle.getStringArray("courseTypeCodes");
                texts = bundle.getStringArray("courseTypeTexts");
                enumCourseType = new ArrayList<EnumItem>();
                for (int i = 0; i < codes.length; i++) {
                    EnumItem enumItem = new EnumItem();
                    enumItem.setCode(codes[i]);
                    enumItem.setName(texts[i]);
                    enumCourseType.add(enumItem);
                }
            }
            if (StringUtils.isNotEmpty(bundle.getString("courseTypeTexts1"))){
                tv_CourseType.setText(bundle.getString("courseTypeTexts1"));
            }

            //老师课程价格
            if (bundle.getSerializable("courseprice")!=null){
                enumCoursePrice = (EnumItem) bundle.getSerializable("courseprice");
                tv_CoursePrice.setText(enumCoursePrice.getName());
            }

            //老师时间
            if (StringUtils.isNotEmpty(bundle.getString("teachingTime"))){
                teachingTime = bundle.getString("teachingTime");
                if (teachingTime.contains("1")){
                    tv_TeachingTime.setText("已设置");
                }
            }
        }

    }

    // 老师身份
    private void showIdentity() {
        // Lazy load: the first click fetches the IdentityType list and later clicks reuse the
        // cached lsIdentity without a network call.
        if (lsIdentity != null) {
            showIdentityDialog();
        } else {
            DictionaryApi api = new DictionaryApi();
            // The continuation runs on the UI thread executor, so it can create and show the
            // dialog directly.
            api.fetchEnumItems("IdentityType").continueWith(new Continuation<EnumItemResult, Object>() {
                @Override
                public Object then(Task<EnumItemResult> task) {
                    lsIdentity = task.getResult().getData();
                    showIdentityDialog();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    final void showIdentityDialog() {
        // Receives the full option list plus the current selection, so earlier choices appear
        // checked; the callback replaces both the selection list and the label.
        SelectCommonMultiDialog dialog = new SelectCommonMultiDialog(this,
                lsIdentity,
                enumIdentity,
                new SelectCommonMultiDialog.Callback() {
                    @Override
                    public boolean onClickOK(List<EnumItem> ls, String textSelect) {

                        enumIdentity = ls;
                        tv_identity.setText(textSelect);
                        return true;
                    }
                }, true);
        dialog.show();
        // Only the identity dialog calls SetSpinnerCancelIsEnable(false), and it does so after
        // show().
        dialog.SetSpinnerCancelIsEnable(false);
    }

    // 老师的性别
    private void showTeacherSex() {
        if (lsTeacherSex != null) {
            showTeacherSexDialog();
        } else {
            DictionaryApi api = new DictionaryApi();
            // Sex options come from a dedicated fetchSexOptions call rather than fetchEnumItems
            // with a type name.
            api.fetchSexOptions().continueWith(new Continuation<EnumItemResult, Object>() {
                @Override
                public Object then(Task<EnumItemResult> task) {
                    lsTeacherSex = task.getResult().getData();
                    showTeacherSexDialog();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    final void showTeacherSexDialog() {
        // Single-select dialog seeded with the current enumTeacherSex; OK stores the picked item
        // and shows its name.
        SelectCommonSingleDialog dialog = new SelectCommonSingleDialog(this,
                lsTeacherSex,
                enumTeacherSex,
                new SelectCommonSingleDialog.Callback() {
                    @Override
                    public void onClickOK(EnumItem item) {

                        enumTeacherSex = item;
                        tv_TeacherSex.setText(item.getName());
                    }
                }, true);
        dialog.show();
    }

    // 教学方式
    private void showTeachingMethod() {
        if (lsTeachingMethod != null) {
            showTeachingMethodDialog();
        } else {
            DictionaryApi api = new DictionaryApi();
            api.fetchEnumItems("TeachingMethod").continueWith(new Continuation<EnumItemResult, Object>() {
                @Override
                public Object then(Task<EnumItemResult> task) {
                    lsTeachingMethod = task.getResult().getData();
                    showTeachingMethodDialog();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    final void showTeachingMethodDialog() {
        SelectCommonMultiDialog dialog = new SelectCommonMultiDialog(this,
                lsTeachingMethod,
                enumTeachingMethod,
                new SelectCommonMultiDialog.Callback() {
                    @Override
                    public boolean onClickOK(List<EnumItem> ls, String textSelect) {

                        enumTeachingMethod = ls;
                        // The label changes only when the dialog returns non-empty text, while
                        // enumTeachingMethod always takes the returned list.
                        if (StringUtils.isNotEmpty(textSelect))
                            tv_TeachingMethod.setText(textSelect);
                        return true;
                    }
                }, true);
        dialog.show();
    }

    // 教学范围
    private void showTeachingRange() {
        if (lsTeachingRange != null) {
            showTeachingRangeDialog();
        } else {
            DictionaryApi api = new DictionaryApi();
            api.fetchEnumItems("TeachingRange").continueWith(new Continuation<EnumItemResult, Object>() {
                @Override
                public Object then(Task<EnumItemResult> task) {
                    // Unlike the other fetches, a null result or null data ends here without a
                    // dialog, and lsTeachingRange stays null so the next click fetches again.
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

    final void showTeachingRangeDialog() {
        // Same single-select pattern as sex, using the cached range list and the current
        // enumTeachingRange.
        SelectCommonSingleDialog dialog = new SelectCommonSingleDialog(this,
                lsTeachingRange,
                enumTeachingRange,
                new SelectCommonSingleDialog.Callback() {
                    @Override
                    public void onClickOK(EnumItem item) {

                        enumTeachingRange = item;
                        tv_TeachingRange.setText(item.getName());
                    }
                }, true);
        dialog.show();
    }

    // 课程类型
    private void showCourseType() {
        if (lsCourseType != null) {
            showCourseTypeDialog();
        } else {
            DictionaryApi api = new DictionaryApi();
            api.fetchEnumItems("CourseType").continueWith(new Continuation<EnumItemResult, Object>() {
                @Override
                public Object then(Task<EnumItemResult> task) {
                    lsCourseType = task.getResult().getData();
                    showCourseTypeDialog();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    final void showCourseTypeDialog() {
        // Multi-select like identity; the returned text becomes the label, which
        // constructCondition later saves as courseTypeTexts1.
        SelectCommonMultiDialog dialog = new SelectCommonMultiDialog(this,
                lsCourseType,
                enumCourseType,
                new SelectCommonMultiDialog.Callback() {
                    @Override
                    public boolean onClickOK(List<EnumItem> ls, String textSelect) {

                        enumCourseType = ls;
                        tv_CourseType.setText(textSelect);
                        return true;
                    }
                }, true);
        dialog.show();
    }

    // 老师报价
    private void showCoursePrice() {
        if (lsCoursePrice != null) {
            showCoursePriceDialog();
        } else {
            DictionaryApi api = new DictionaryApi();
            // Price choices are fetched from the "PriceRange" dictionary type and kept as a single
            // EnumItem, not a number range.
            api.fetchEnumItems("PriceRange").continueWith(new Continuation<EnumItemResult, Object>() {
                @Override
                public Object then(Task<EnumItemResult> task) {
                    lsCoursePrice = task.getResult().getData();
                    showCoursePriceDialog();
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    final void showCoursePriceDialog() {
        SelectCommonSingleDialog dialog = new SelectCommonSingleDialog(this,
                lsCoursePrice,
                enumCoursePrice,
                new SelectCommonSingleDialog.Callback() {
                    @Override
                    public void onClickOK(EnumItem item) {

                        enumCoursePrice = item;
                        tv_CoursePrice.setText(item.getName());
                    }
                }, true);
        dialog.show();
    }
    //设置老师时间
    private void showCourseTime() {
        // sessionStatus "1" and the current time string are passed so SessionActivity opens with
        // the existing selection; the reply is handled in onActivityResult.
        Intent intent = new Intent(this, SessionActivity.class);
        intent.putExtra("sessionStatus", "1");
        intent.putExtra("teachingTime", teachingTime);
        startActivityForResult(intent, 115);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode: 112 is what carries a new time string back
        // here. Any other code, such as a cancel, leaves teachingTime and its label unchanged.
        switch (resultCode) {
            case 112:
                teachingTime = data.getStringExtra("teachingTime");
                // The label shows "已设置" if any slot is set and is cleared otherwise. For example,
                // an all-'0' string clears it.
                if (teachingTime.contains("1")){
                    tv_TeachingTime.setText("已设置");
                }
                else {
                    tv_TeachingTime.setText("");
                }
                break;
            default:
                break;
        }
    }

    //条件构造
    private void constructCondition() {
        // 构造条件
        Bundle bundle = new Bundle();

        // Each multi-select list is flattened into parallel code and name arrays, plus the label
        // text under a key ending in "1". For example, two chosen identities become identityCodes
        // {c1, c2} and identityTexts {n1, n2}. An empty but non-null list still writes zero-length
        // arrays, which initData turns back into an empty list.
        if (enumIdentity != null) {
            int count = enumIdentity.size();
            String[] codesId = new String[count];
            String[] textsId = new String[count];
            // The loop uses size() again, so it fills exactly the count slots allocated above.
            for (int i = 0; i < enumIdentity.size(); i++) {
                codesId[i] = enumIdentity.get(i).getCode();
                textsId[i] = enumIdentity.get(i).getName();
            }
            bundle.putStringArray("identityCodes", codesId);
            bundle.putStringArray("identityTexts", textsId);
            //身份
            bundle.putString("identityTexts1", tv_identity.getText().toString());
        }
        if (enumTeacherSex != null){
            // putSerializable requires EnumItem to be Serializable; initData casts it back from
            // the same key.
            bundle.putSerializable("teachersex",enumTeacherSex);
        }
        if (enumTeachingMethod != null){
            int count = enumTeachingMethod.size();
            String[] codesId = new String[count];
            String[] textsId = new String[count];
            for (int i = 0; i < enumTeachingMethod.size(); i++) {
                codesId[i] = enumTeachingMethod.get(i).getCode();
                textsId[i] = enumTeachingMethod.get(i).getName();
            }
            bundle.putStringArray("teachermethodCodes",codesId);
            bundle.putStringArray("teachermethodTexts",textsId);
            bundle.putString("teachermethodTexts1",tv_TeachingMethod.getText().toString());
        }
        if (enumTeachingRange != null){
            bundle.putSerializable("teachingrange",enumTeachingRange);
        }
        if (enumCourseType != null){
            int count = enumCourseType.size();
            String[] codesId = new String[count];
            String[] textsId = new String[count];
            for (int i = 0; i < enumCourseType.size(); i++) {
                codesId[i] = enumCourseType.get(i).getCode();
                textsId[i] = enumCourseType.get(i).getName();
            }
            bundle.putStringArray("courseTypeCodes",codesId);
            bundle.putStringArray("courseTypeTexts",textsId);
            bundle.putString("courseTypeTexts1",tv_CourseType.getText().toString());
        }
        if (enumCoursePrice != null){
            bundle.putSerializable("courseprice",enumCoursePrice);
        }
        // A time string with no '1' is left out entirely, so the caller gets no teachingTime key
        // rather than an empty selection.
        if (teachingTime.contains("1")){
            bundle.putString("teachingTime",teachingTime);
        }

        // 将条件返回调用者
        Intent intent = new Intent();
        intent.putExtra("filter", bundle);
        // The bundle travels under "filter", the same extra name initData reads. Result code 115
        // tells the caller that filters were confirmed, and finish() closes this screen.
        setResult(115, intent);
        finish();
    }
}
