/*
 * A screen for rating a teacher for one lesson. It shows lesson details from the launching Intent,
 * a read-only evaluation record fetched for the lesson, and editable star items fetched from the
 * server. It then sends the user's scores, text, anonymity choice and attachments. onEndCreate
 * binds views, reads extras and requests the star items, then requests the record. Submission runs
 * submit, then an optional compress-and-upload step, then saveData. Each network step is a bolts
 * Task continued on the UI thread around the shared progressWheel. The fields stars, evalDetails,
 * isanony and attachments carry state from submit into the upload callback.
 */
package com.melnorel.classes.order.activity.parents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.entity.Attachment;
import com.melnorel.classes.entity.AttachmentListResult;
import com.melnorel.classes.entity.EvalRecord;
import com.melnorel.classes.entity.EvaluationRecordResult;
import com.melnorel.classes.entity.EvaluationStar;
import com.melnorel.classes.entity.EvaluationStarResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.entity.TagEntity;
import com.melnorel.classes.order.api.EvaluationApi;
import com.melnorel.classes.order.api.OrderApi;
import com.melnorel.classes.util.ImageCompressor;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.TagViewHelper;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.AttachmentView;
import com.melnorel.classes.widget.FlowLayout;
import com.melnorel.classes.widget.ProgressWheel;
import com.melnorel.classes.widget.StarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价老师
 */
public class EvaluationTeacherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until getEvaluationStars succeeds, and submit returns without a message while it
     * is null.
     */
    List<EvaluationStar> stars = null;
    private ImageView ivAvatar;
    private TextView tvTeacherName, tvCourseName, tvTime, tvStatus, tvCoursePrice;
    private FlowLayout flTags;
    private TextView tvEvaluationFromTeacher;
    private AttachmentView avAttachmentFromTeacher;
    StarView svEvaluationToTeacher;
    private EditText evEvaluationToTeacher;
    private AttachmentView avAttachmentToTeacher;
    private CheckBox cbAnonymousChat;
    private String lessonId, teacherId;
    ProgressWheel progressWheel;
    /**
     * These four fields are written in submit so the upload continuation can read them after
     * submit has returned.
     */
    StringBuilder evalDetails;
    String isanony;
    StringBuffer attachments;
    List<Attachment> attachmentList;

    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluation_teather);
        super.onEndCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the layout holds an
        // EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
        // initView must run first because initDate uses cbAnonymousChat, progressWheel and the
        // text views. The load call must come after initDate, which sets lessonId and teacherId.
        initDate();
        loadEvaluationInfoFromNet(lessonId, teacherId);
    }


    /**
     * 从网络加载评价数据
     */
    private void loadEvaluationInfoFromNet(String lessonId, String teacherId) {
        progressWheel.show();
        com.melnorel.classes.order.api.EvaluationApi evaluationApi = new com.melnorel.classes.order.api.EvaluationApi();
        // Both this request and the star request from initDate show and dismiss the same
        // progressWheel.
        evaluationApi.getLessonEvaluation(lessonId, teacherId).continueWith(new Continuation<EvaluationRecordResult, Object>() {
            @Override
            public Object then(Task<EvaluationRecordResult> task) {
                EvaluationRecordResult result = task.getResult();
                // Code 1 is the success case. A null result, such as from a failed task, logs
                // nothing and only dismisses the wheel.
                if (result != null && result.code == 1) {
                    EvalRecord evalRecord = result.getData();
                    loadData(evalRecord);
                } else if (result != null) {
                    Log.e("error:", result.msg);
                }

                progressWheel.dismiss();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 将评价数据加载到View中
     */
    final void loadData(EvalRecord evalRecord) {
        //tags
        String[] tagArray = evalRecord.getTag().split(getString(R.string.split));
        // The tag string is split with the resource separator, which String.split treats as a
        // regular expression. Each piece becomes one TagEntity, so an empty tag string still
        // yields one empty tag.
        List<TagEntity> entities = new ArrayList<>();
        for (String tag : tagArray) {
            TagEntity tagEntity = new TagEntity();
            tagEntity.setTagname(tag);
            entities.add(tagEntity);
        }
        TagViewHelper.setTags(this, flTags, entities, null);
        //content
        if (!evalRecord.getContent().equals("")) {
            tvEvaluationFromTeacher.setText(evalRecord.getContent());
        }
        //attachments
        avAttachmentFromTeacher.setAttachmentList(evalRecord.getAttachments());

    }

    private void initDate() {
        Intent intent = getIntent();

        // This variable holds the teacherName extra and is shown in tvTeacherName, while
        // courseName holds the lessonName extra. lessonPrice, lessonStatus and
        // tvStatus/tvCoursePrice are read but not displayed here.
        String lessonName = intent.getStringExtra("teacherName");
        String courseName = intent.getStringExtra("lessonName");
        String lessonTime = intent.getStringExtra("lessonTime");
        String lessonPrice = intent.getStringExtra("lessonPrice");
        String teacherAvatar = intent.getStringExtra("teacherAvatar");
        String lessonStatus = intent.getStringExtra("lessonStatus");
        // With the default false the checkbox is hidden, so submit always sends isanony "0".
        boolean isAnony = intent.getBooleanExtra("isAnony", false);

        if (!isAnony) {
            cbAnonymousChat.setVisibility(View.GONE);
        }
        // These IDs are later parsed with Long.parseLong in saveData, which throws
        // NumberFormatException if an extra is missing or not numeric.
        lessonId = intent.getStringExtra("lessonId");
        teacherId = intent.getStringExtra("teacherId");
        ImageLoaderHelper.getInstance().getImageLoader().displayImage(teacherAvatar, ivAvatar, ImageLoaderHelper.getIconOptions());
        tvTeacherName.setText(lessonName);
        tvCourseName.setText(courseName);
        tvTime.setText(lessonTime);
        progressWheel.show();
        EvaluationApi evaluationApi = new EvaluationApi();
        // The fetched items are handed to the editable StarView. submit later reads getTotalScore
        // from these same EvaluationStar objects.
        evaluationApi.getEvaluationStars()
                .continueWith(new Continuation<EvaluationStarResult, Object>() {
                    @Override
                    public Object then(Task<EvaluationStarResult> task) {
                        EvaluationStarResult result = task.getResult();
                        if (result != null && result.code == 1) {
                            stars = result.getData();
                            svEvaluationToTeacher.setEvaluationStarList(stars);
                        } else if (result != null) {
                            Log.e("error:", result.msg);
                        }

                        progressWheel.dismiss();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void initView() {
        setTitle(getString(R.string.title_evaluation_teather));
        showPreImage();
        setNextButtonText(getString(R.string.save));
        setNextButtonClick(this);
        ivAvatar = (ImageView) findViewById(R.id.avatar_img);
        tvTeacherName = (TextView) findViewById(R.id.teacher_name);
        tvCourseName = (TextView) findViewById(R.id.course_name);
        tvTime = (TextView) findViewById(R.id.course_time);
        tvStatus = (TextView) findViewById(R.id.course_status);
        tvCoursePrice = (TextView) findViewById(R.id.course_price);
        flTags = (FlowLayout) findViewById(R.id.flow_tags);
        tvEvaluationFromTeacher = (TextView) findViewById(R.id.tv_evaluation_from_teacher);
        avAttachmentFromTeacher = (AttachmentView) findViewById(R.id.av_evaluation_from_teacher);
        avAttachmentFromTeacher.setMode(0);
        svEvaluationToTeacher = (StarView) findViewById(R.id.sv_evaluation_to_teacher);
        // Allows the user to change scores here, unlike the read-only teacher attachments set up
        // above.
        svEvaluationToTeacher.setEditable(true);
        evEvaluationToTeacher = (EditText) findViewById(R.id.ev_evaluation_to_teacher);
        avAttachmentToTeacher = (AttachmentView) findViewById(R.id.av_evaluation_to_teacher);
        cbAnonymousChat = (CheckBox) findViewById(R.id.cb_evaluation_anonymous);
        progressWheel = new ProgressWheel(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("evaluation_teacher", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("evaluation_teacher", "onStop");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so cancelled picks leave the attachment list unchanged. The
        // camera branch does not use data, while the local branch passes it on.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                //local
                avAttachmentToTeacher.addPicFromLocal(data);
            } else if (requestCode == 200) {
                //camera
                avAttachmentToTeacher.addPicFromCamera();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both IDs belong to the title-bar buttons configured in initView through
        // setNextButtonClick and showPreImage.
        switch (v.getId()) {
            case R.id.tv_nextbutton:
                submit();
                break;
            case R.id.imgbtn_prebutton:
                finish();
                break;
        }


    }

    private void submit() {
        final String content = evEvaluationToTeacher.getText().toString();
        // An empty comment is refused with a toast before any score checks or network calls.
        if (!content.equals("")) {
            evalDetails = new StringBuilder();
            if (stars == null) {
                return;
            }

            // Every star item must have a nonzero score. Each item adds "id|score,". For example,
            // ids 3 and 5 with scores 4 and 5 give "3|4,5|5,", and the trailing comma is then
            // removed to leave "3|4,5|5".
            for (EvaluationStar star : stars) {
                if (star.getTotalScore() == 0) {
                    Toast.makeText(this, "评分项不能为0", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    evalDetails.append(star.getId()).append("|").append(star.getTotalScore()).append(",");
                }
            }
            int pos = evalDetails.lastIndexOf(",");
            evalDetails.delete(pos, pos + 1);
            isanony = "0";
            if (cbAnonymousChat.isChecked()) {
                //勾选
                isanony = "1";
            }

            progressWheel.show();
            progressWheel.setMessage("正在上传附件");
            // Starts empty, so with no attachments saveData receives an empty string for
            // attachments.
            attachments = new StringBuffer();
            attachmentList = avAttachmentToTeacher.getAttachmentList();
            if (attachmentList != null && attachmentList.size() > 0) {
                com.melnorel.classes.api.AttachmentApi attachmentApi = new com.melnorel.classes.api.AttachmentApi();
                //先压缩图片
                for (Attachment attachment : attachmentList) {
                    Log.e("Attachment", attachment.getUrl());
                    // Only image attachments are compressed. Each one's url is replaced with the
                    // path returned by ImageCompressor, so the upload sends the compressed file.
                    if (attachment.isIsimage()) {
                        String savePath = ImageCompressor.compressToFile(attachment.getUrl(), 80, 1280);
                        attachment.setUrl(savePath);
                    }
                }
                attachmentApi.uploadAttachments(attachmentList).continueWith(new Continuation<AttachmentListResult, Object>() {
                    @Override
                    public Object then(Task<AttachmentListResult> task) {
                        // On success, the returned attachment IDs are joined with commas, for
                        // example 12 and 15 become "12,15", before saving. On any other result the
                        // user gets a failure toast and nothing is saved.
                        if (task.getResult() != null && task.getResult().code == 1) {
                            AttachmentListResult attachmentListResult = task.getResult();
                            if (attachmentListResult.code == 1) {
                                for (Attachment attachment : attachmentListResult.getData()) {
                                    attachments.append(attachment.getId()).append(",");
                                }
                                int pos = attachments.lastIndexOf(",");
                                attachments.delete(pos, pos + 1);
                                saveData(content, isanony, evalDetails.toString(), attachments.toString());
                            }
                        } else {
                            Toast.makeText(EvaluationTeacherActivity.this, "附件上传失败", Toast.LENGTH_SHORT).show();
                        }
                        progressWheel.dismiss();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);


            } else {
                saveData(content, isanony, evalDetails.toString(), attachments.toString());
            }
        } else {
            Toast.makeText(EvaluationTeacherActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * The parameters share names with the fields and shadow them inside this method.
     */
    final void saveData(String content, String isanony, String evalDetails, String attachments) {

        Log.e("saveData", "lessonid:" + Long.parseLong(lessonId) + ";teacherId:" + Long.parseLong(teacherId) + ";content:" + content + ";tag:;evaltype:0;isanony:" + isanony + ";evalDetails:" + evalDetails + ";attachments:" + attachments);
        progressWheel.show();
        // The tag argument is always empty and evaltype is always 0. IDs are sent as longs parsed
        // from the Intent strings.
        new OrderApi().addLessonEval(Long.parseLong(lessonId), Long.parseLong(teacherId), content, "", 0, isanony, evalDetails, attachments).continueWith(new Continuation<NeedsIdResult, Object>() {
            @Override
            public Object then(Task<NeedsIdResult> task) {
                // The server's message is shown whether or not the save succeeded. Only code 1
                // sets a result and closes the screen.
                progressWheel.dismiss();
                if (task != null && task.getResult() != null) {
                    ToastUtils.show(EvaluationTeacherActivity.this, task.getResult().msg);
                    if (task.getResult().code == 1) {
                        // setResult(121, intent) replaces this earlier value, so the caller
                        // receives 121 with an empty Intent.
                        setResult(116);
                        Intent intent = new Intent();
                        setResult(121, intent);
                        finish();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    @Override
    protected void onDestroy() {
        // Passes the lifecycle event to the editable attachment view before the activity is torn
        // down.
        avAttachmentToTeacher.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Both attachment views are paused before the superclass call.
        avAttachmentFromTeacher.onPause();
        avAttachmentToTeacher.onPause();
        super.onPause();
    }


}
