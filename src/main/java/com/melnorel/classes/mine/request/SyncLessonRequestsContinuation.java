/*
 * Bolts continuation chained after the invitation fetch in LessonRequestApi.syncLessonRequests. It
 * stores the fetched invitations locally only on a successful reply, then passes the result on
 * unchanged to whoever waits on the chained task.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.LessonRequestResult;

import bolts.Continuation;
import bolts.Task;

class SyncLessonRequestsContinuation implements Continuation<LessonRequestResult, LessonRequestResult> {
  SyncLessonRequestsContinuation(LessonRequestApi api) {
    this.api = api;
  }

  @Override
  public LessonRequestResult then(Task<LessonRequestResult> task) throws Exception {
    return handleSyncResult(task);
  }

  public LessonRequestResult handleSyncResult(Task<LessonRequestResult> task) {
    // The null check covers a failed fetch. Saving happens only when code equals 1, so any other
    // code returns the result without touching the database or the stored sync time.
    if (task.getResult() != null && task.getResult().code == 1) {
        api.saveLessonRequests(task);
    }
    // The result is returned whether or not it was saved, so callers still see an error code or a
    // null.
    return task.getResult();
  }

  final LessonRequestApi api;
}
