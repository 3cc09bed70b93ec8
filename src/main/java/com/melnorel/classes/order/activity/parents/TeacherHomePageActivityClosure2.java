/*
 * Fills the teacher profile page from a loaded TeacherInfoResult, but only when the task result is
 * non-null and its code is 1; any other result changes nothing. On success it stores the teacher
 * info, latitude and longitude on the activity and fills the avatar, counts, rating, distance and
 * labels. It then sets up either the follow toggle or the selection button, depending on the
 * activity's formType. Last, it calls intTag on the activity. It returns null in every case.
 */
package com.melnorel.classes.order.activity.parents;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.entity.TeacherInfoResult;
import com.melnorel.classes.util.DistanceFormatter;
import com.melnorel.classes.util.ImageLoaderHelper;
import com.melnorel.classes.util.StringUtils;

/**
 * Fills the teacher's profile views once the teacher info has been loaded.
 */
class TeacherHomePageActivityClosure2
  implements Continuation<TeacherInfoResult, Object>
{
  /**
   * The activity whose fields and views this continuation writes into; it is set once by the
   * constructor.
   */
  final TeacherHomePageActivity activity;

  TeacherHomePageActivityClosure2(TeacherHomePageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public Object then(Task<TeacherInfoResult> task)
  {
    TeacherInfoResult result = task.getResult();
    if ((result != null) && (result.code == 1))
    {
      // Later activity code can read teacherInfo and the coordinates from the activity once this
      // has run.
      this.activity.teacherInfo = result.getData();
      this.activity.latitude = this.activity.teacherInfo.getLatitude();
      this.activity.longitude = this.activity.teacherInfo.getLongitude();
      // A non-empty avatar URL is loaded through the shared image loader with its display options;
      // otherwise a fixed drawable resource is shown.
      if (StringUtils.isNotEmpty(this.activity.teacherInfo.getAvatar())) {
        ImageLoaderHelper.getInstance().getImageLoader().displayImage(this.activity.teacherInfo.getAvatar(), this.activity.iv_avatar, ImageLoaderHelper.getDisplayOptions());
      } else {
        this.activity.iv_avatar.setImageResource(2130837734);
      }
      // The count is joined to a text suffix, so a totalview of 25 shows "25人看过".
      this.activity.tv_hadReadCount.setText(this.activity.teacherInfo.getTotalview() + "人看过");
      this.activity.tv_title.setText(this.activity.teacherInfo.getUsername());
      // The identity label is written only when the name is non-empty, and it is wrapped in
      // parentheses.
      if (StringUtils.isNotEmpty(this.activity.teacherInfo.getIdentityname())) {
        this.activity.tv_identity.setText("(" + this.activity.teacherInfo.getIdentityname() + ")");
      }
      this.activity.rb_totalfavorrate.setRating((float) this.activity.teacherInfo.getTotalfavorrate());
      // With zero evaluations a placeholder replaces the score, and tv_totaleval is not written;
      // with totalfavorrate 4.5 and totaleval 3 the views show "4.5分" and " - 3份评价".
      if (this.activity.teacherInfo.getTotaleval() == 0) {
        this.activity.tv_totalfavorrate.setText("暂无评价");
      } else {
        this.activity.tv_totalfavorrate.setText(this.activity.teacherInfo.getTotalfavorrate() + "分");
        this.activity.tv_totaleval.setText(" - " + this.activity.teacherInfo.getTotaleval() + "份评价");
      }
      if (this.activity.teacherInfo.getEducateage() != 0) {
        this.activity.tv_educateage.setText(this.activity.teacherInfo.getEducateage() + "年教龄 | ");
      } else {
        this.activity.tv_educateage.setText("0年教龄 | ");
      }
      this.activity.tv_certcount.setText(this.activity.teacherInfo.getCertcount() + "项认证 | ");
      // A null total shows "0学生"; tv_coursehours is written only in the non-null branch.
      if (this.activity.teacherInfo.getTotalstudent() == null) {
        this.activity.tv_studentCount.setText("0学生");
      } else {
        this.activity.tv_studentCount.setText(this.activity.teacherInfo.getTotalstudent() + "学生 ");
        this.activity.tv_coursehours.setText(this.activity.teacherInfo.getTotalcoursehour() + "课时");
      }
      this.activity.tv_distance.setText(DistanceFormatter.formatDistance(this.activity.teacherInfo.getDistance()));
      // formType 0 drives the follow toggle and formType 1 drives btn_sign1; any other value
      // leaves both untouched.
      if (this.activity.formType == 0)
      {
        // follow / unfollow toggle
        if ((this.activity.teacherInfo.getIsfollowed() != null) && (this.activity.teacherInfo.getIsfollowed().intValue() == 1))
        {
          // A null isfollowed counts as not followed, so the toggle is checked only when the value
          // is exactly 1.
          this.activity.tv_contact_add.setChecked(true);
          this.activity.tv_contact_add.setText("取消关注");
        }
        else
        {
          this.activity.tv_contact_add.setText("关注Ta");
          this.activity.tv_contact_add.setChecked(false);
        }
      }
      else if (this.activity.formType == 1)
      {
        // A case status of 2 shows the order button; otherwise the select button appears only when
        // demandStatus is not 1, and a demandStatus of 1 leaves btn_sign1 as it was.
        if (this.activity.teacherNeedWithCase.getStatus() == 2)
        {
          this.activity.btn_sign1.setText("去下单");
          this.activity.btn_sign1.setBackgroundResource(2130837587);
        }
        else if (this.activity.demandStatus != 1)
        {
          this.activity.btn_sign1.setBackgroundResource(2130838125);
          this.activity.btn_sign1.setText("选择Ta");
        }
      }
      // This runs only after the views are filled, and only when the result was successful.
      this.activity.intTag();
    }
    return null;
  }
}
