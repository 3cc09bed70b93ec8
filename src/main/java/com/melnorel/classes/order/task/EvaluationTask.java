/*
 * Wraps the lesson-evaluation HTTP queries as Bolts tasks, so callers never block on the network.
 * Each public method builds a string-to-string form map from its arguments. A background Callable
 * then posts that map with HttpClientUtils.postForm to a path under the YML base URL and returns
 * the parsed result type. Results and failures reach the caller only through the returned Task.
 * The four list queries all read the shared pageSize field and pass the caller's lastId alongside
 * it for paging.
 */
package com.melnorel.classes.order.task;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.EvalRecordResult;
import com.melnorel.classes.entity.EvaluationRecordResult;
import com.melnorel.classes.entity.EvaluationStarResult;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class EvaluationTask {
    /**
     * Rows requested per page by the four list queries. It is stored as text because the form map
     * holds only strings. It is read inside each call(), on the background thread, not when the
     * public method is invoked.
     */
    private String pageSize = "20";

    public EvaluationTask() {
    }

    public Task<EvaluationRecordResult> getLessonEvaluationByEvaluationId(final String lessonId, final String EvaluationUserId) {

        // callInBackground runs the Callable on the Bolts background executor. An exception thrown
        // by postForm leaves the returned task faulted instead of reaching the caller of this
        // method.
        return Task.callInBackground(new Callable<EvaluationRecordResult>() {
            @Override
            public EvaluationRecordResult call() throws Exception {
                HashMap<String, String> params = new HashMap<>();
                // Both ids go into the map unchanged; a null argument becomes a null map value
                // rather than being skipped.
                params.put("lessonid", lessonId);
                params.put("evaluserid", EvaluationUserId);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessoneval/getLessonEval", params, EvaluationRecordResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    public Task<EvaluationStarResult> getAllEvaluationStar() {

        return Task.callInBackground(new Callable<EvaluationStarResult>() {
            @Override
            public EvaluationStarResult call() throws Exception {
                // Passes null as the parameter map because this query takes no arguments from the
                // caller.
                return HttpClientUtils.postForm(UrlType.YML, "mapi/evalmetric/getList", null, EvaluationStarResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    /**
     * Returns one page of evaluations selected by teacherId, sized by the pageSize field and
     * positioned by the lastId the caller passes in.
     */
    public Task<EvalRecordResult> getEvaluationListTeacherEvaluateStudentByTeacher(final String teacherId, final String lastId) {

        return Task.callInBackground(new Callable<EvalRecordResult>() {
            @Override
            public EvalRecordResult call() throws Exception {

                HashMap<String, String> params = new HashMap<>();
                params.put("teacherId", teacherId);
                params.put("lastId", lastId);
                params.put("pageSize", pageSize);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessoneval/getTeacherEvalStudentOfTeacherList", params, EvalRecordResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    /**
     * Same request shape as the teacher-keyed list above, but it selects by studentId and posts to
     * the student-side path.
     */
    public Task<EvalRecordResult> getEvaluationListTeacherEvaluateStudentByStudent(final String studentId, final String lastId) {

        return Task.callInBackground(new Callable<EvalRecordResult>() {
            @Override
            public EvalRecordResult call() throws Exception {

                HashMap<String, String> params = new HashMap<>();
                params.put("studentId", studentId);
                params.put("lastId", lastId);
                params.put("pageSize", pageSize);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessoneval/getTeacherEvalStudentOfStudentList", params, EvalRecordResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    /**
     * Besides the paging fields, scorerank is forwarded exactly as given, with no checking or
     * default.
     */
    public Task<EvalRecordResult> getEvaluationListStudentEvaluateTeacherByStudent(final String studentId, final String lastId, final String scorerank) {

        return Task.callInBackground(new Callable<EvalRecordResult>() {
            @Override
            public EvalRecordResult call() throws Exception {

                HashMap<String, String> params = new HashMap<>();
                params.put("studentId", studentId);
                params.put("lastId", lastId);
                params.put("pageSize", pageSize);
                params.put("scorerank", scorerank);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessoneval/getStudentEvalTeacherOfStudentList", params, EvalRecordResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }

    /**
     * Sends the same four form fields as the method above, including the key "studentId"; only the
     * request path differs.
     */
    public Task<EvalRecordResult> getEvaluationListStudentEvaluateTeacherByTeacher(final String studentId, final String lastId, final String scorerank) {

        return Task.callInBackground(new Callable<EvalRecordResult>() {
            @Override
            public EvalRecordResult call() throws Exception {

                HashMap<String, String> params = new HashMap<>();
                params.put("studentId", studentId);
                params.put("lastId", lastId);
                params.put("pageSize", pageSize);
                params.put("scorerank", scorerank);

                return HttpClientUtils.postForm(UrlType.YML, "mapi/lessoneval/getStudentEvalTeacherOfTeacherList", params, EvalRecordResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });

    }



}
