/*
 * Runs lesson-request and lesson operations as bolts Tasks, each handing a call object to
 * Task.callInBackground so the work leaves the caller's thread. syncLessonRequests reads the last
 * sync time from preferences, fetches requests since then, and attaches a continuation built with
 * this instance. saveLessonRequests takes a finished fetch task, flattens each request's lessons
 * into one list tagged with the parent id, and inserts or updates requests and lessons inside one
 * database transaction.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.ClassLessonEvalStatResult;
import com.melnorel.classes.entity.LessonRequestData;
import com.melnorel.classes.entity.LessonRequestResult;
import com.melnorel.classes.entity.LessonsData;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.BaseResult;
import com.melnorel.classes.util.PreferenceUtils2;
import com.melnorel.classes.util.StringUtils;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 上课邀请
 */
public class LessonRequestApi {

  /**
   * 读取教学邀请列表
   *
   * @param lastUpdatedTime 上次更新时间
   */
  public Task<LessonRequestResult> fetchLessonRequests(String lastUpdatedTime) {
    return Task.callInBackground(new FetchLessonRequestsCall(this, lastUpdatedTime));
  }

  /**
   * 确认邀请
   */
  public Task<BaseResult> confirmLessonRequest(Long requestId) {
    return Task.callInBackground(new ConfirmLessonRequestCall(this, requestId));
  }

  /**
   * 取消邀请
   */
  public Task<BaseResult> cancelLessonRequest(Long requestId) {
    return Task.callInBackground(new CancelLessonRequestCall(this, requestId));
  }

  /**
   * 取消课程
   */
  public Task<BaseResult> cancelLesson(String lessonId) {
    return Task.callInBackground(new CancelLessonCall(this, lessonId));
  }

  /**
   * 更新课程
   */
  public Task<BaseResult> updateLesson(String lessonId, String startTime, String endTime) {
    return Task.callInBackground(new UpdateLessonCall(this, lessonId, startTime, endTime));
  }

  /**
   * 获取课程评分统计
   */
  public Task<ClassLessonEvalStatResult> fetchLessonEvalStat(String classLessonId, String sectionNum) {
    return Task.callInBackground(new FetchLessonEvalStatCall(this, classLessonId, sectionNum));
  }

  /**
   * 从上次同步时间起增量拉取上课邀请，并写入本地数据库
   */
  public Task<LessonRequestResult> syncLessonRequests() {
    String lastUpdatedTime = PreferenceUtils2.get("LESSON_REQUEST");
    // A missing or empty stored time is normalized to null before it reaches the fetch.
    if (StringUtils.isEmpty(lastUpdatedTime)) {
      lastUpdatedTime = null;
    }
    LessonRequestApi api = new LessonRequestApi();
    // The fetch runs on a fresh instance while the continuation is given this one.
    return api.fetchLessonRequests(lastUpdatedTime).continueWith(new SyncLessonRequestsContinuation(this));
  }

  /**
   * 保存上课邀请及其课程（已存在则更新，否则新增）
   */
  public void saveLessonRequests(Task<LessonRequestResult> task) {
    List<LessonRequestData> lessonRequests;
    List<LessonsData> lessons = new ArrayList<>();
    lessonRequests = task.getResult().getData();

    if (lessonRequests != null) {
      for (int j = 0; j < lessonRequests.size(); j++) {
        // Each request's lesson list is read without a null check, so every request must carry a
        // non-null list.
        for (int k = 0; k < lessonRequests.get(j).getLessons().size(); k++) {
          LessonsData lessonsData = new LessonsData();
          lessonsData = lessonRequests.get(j).getLessons().get(k);
          // Tags each lesson with its parent request id; the lesson objects inside the request are
          // modified, not copied.
          lessonsData.setPid(lessonRequests.get(j).getId());
          lessons.add(lessonsData);
        }
      }
    }

    MineDatabaseHelper mineDatabaseHelper = MineDatabaseHelper.getInstance();

    try {
      mineDatabaseHelper.beginTransaction();
      // Stored rows are read once, then each incoming item is matched by id in a linear scan.
      List<LessonRequestData> lessonRequestsInDatabase = mineDatabaseHelper.getLessonRequestsByField(null, null);
      List<LessonsData> lessonsInDatabase = mineDatabaseHelper.getLessons(null, null, null, null, null);

      if (lessonRequests != null) {
        for (LessonRequestData requestData : lessonRequests) {
          boolean isExist = false;
          for (LessonRequestData data : lessonRequestsInDatabase) {
            // Example: stored ids 3 and 5; incoming id 5 matches and is updated, incoming id 7
            // finds no match and is saved.
            if (requestData.getId().equals(data.getId())) {
              isExist = true;
              break;
            }
          }
          if (isExist) {
            mineDatabaseHelper.updateLessonRequest(requestData);
          } else {
            mineDatabaseHelper.saveLessonRequest(requestData);
          }
        }
      }

      if (lessons != null) {
        for (LessonsData lessonsData : lessons) {
          boolean isExist2 = false;
          for (LessonsData data2 : lessonsInDatabase) {
            // Lessons use the same id matching, so a lesson shared by two requests is written
            // twice and keeps the last pid.
            if (lessonsData.getId().equals(data2.getId())) {
              isExist2 = true;
              break;
            }
          }
          if (isExist2) {
            mineDatabaseHelper.updateLesson(lessonsData);
          } else {
            mineDatabaseHelper.saveLesson(lessonsData);
          }
        }
      }

      if(lessonRequests!=null){
        // Written only after every save succeeded, so a failure leaves the old time and the next
        // sync fetches the same range again.
        PreferenceUtils2.put("LESSON_REQUEST", task.getResult().timestamp);
      }
      mineDatabaseHelper.setTransactionSuccessful();
    } finally {
      // Ending the transaction and releasing the helper run on every exit path, including when a
      // save throws.
      mineDatabaseHelper.endTransaction();
      mineDatabaseHelper.release();
    }
  }
}
