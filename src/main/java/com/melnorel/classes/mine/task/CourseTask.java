/*
 * Wraps the course endpoints of the YML server as Bolts tasks. Each public method captures its
 * arguments in final locals. Task.callInBackground then runs a Callable on a background thread,
 * which builds a string form map and hands it to HttpClientUtils.postForm with the endpoint path,
 * the class to parse the reply into and the shared DefaultHttpErrorHandler. Add, update and delete
 * post to mapi/course/add, update and delete and return ResultUtils, while the teacher's course
 * list comes back as TeacherCourseResult. The methods share no state, so their order does not
 * matter here.
 */
package com.melnorel.classes.mine.task;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.ResultUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.TeacherCourseResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class CourseTask {
    /**
     * 添加试听课程
     */
    public Task<ResultUtils> AddAuditionsCourse(final Long coursetreeid,final String coursename,final int coursetype,final double teachervisit,
                                                final double studentvisit,final double consultvisit,final int allowteachervisit,final int allowstudentvisit,
                                                final int allowconsultvisit) {
        // Any exception thrown inside call(), including one from postForm, makes the returned Task
        // faulted instead of reaching the caller directly.
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                // String.valueOf on the boxed Long yields "null" when coursetreeid is null, so a
                // missing tree id is sent as that literal text rather than left out.
                params.put("coursetreeid", ""+String.valueOf(coursetreeid));
                params.put("coursename",coursename);
                params.put("coursetype",""+coursetype);
                // Concatenating a double gives Java's decimal form, so a visit value of 2 is sent
                // as "2.0" and 0.5 as "0.5".
                params.put("teachervisit",""+teachervisit);
                params.put("studentvisit",""+studentvisit);
                params.put("consultvisit",""+consultvisit);
                // The three allow flags go out as plain decimal text, e.g. 1 becomes "1"; the
                // order of puts does not matter because HashMap keeps no order.
                params.put("allowconsultvisit",""+allowconsultvisit);
                params.put("allowteachervisit",""+allowteachervisit);
                params.put("allowstudentvisit",""+allowstudentvisit);

                return HttpClientUtils.postForm(UrlType.YML,"mapi/course/add", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    public Task<TeacherCourseResult> GetTeacherCourseList(){
        return Task.callInBackground(new Callable<TeacherCourseResult>() {
            @Override
            public TeacherCourseResult call() throws Exception {
                // Passes null instead of a map, so this request sends no form fields of its own.
                return HttpClientUtils.postForm(UrlType.YML, "mapi/course/getTeacherCourseList", null, TeacherCourseResult.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    /**
     * Sends the same fields, with the same encoding, as AddAuditionsCourse, plus the id of the
     * course being edited; a null id or coursetreeid is sent as the text "null".
     */
    public Task<ResultUtils> UpdataAuditionsCourse(final Long id,final Long coursetreeid,final String coursename,final int coursetype,final double teachervisit,
                                                final double studentvisit,final double consultvisit,final int allowteachervisit,final int allowstudentvisit,
                                                final int allowconsultvisit){
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", ""+String.valueOf(id));
                params.put("coursetreeid", ""+String.valueOf(coursetreeid));
                params.put("coursename",coursename);
                params.put("coursetype",""+coursetype);
                params.put("teachervisit",""+teachervisit);
                params.put("studentvisit",""+studentvisit);
                params.put("consultvisit",""+consultvisit);
                params.put("allowconsultvisit",""+allowconsultvisit);
                params.put("allowteachervisit",""+allowteachervisit);
                params.put("allowstudentvisit",""+allowstudentvisit);
                return HttpClientUtils.postForm(UrlType.YML,"mapi/course/update", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
    /**
     * 删除试听课程
     */
    public Task<ResultUtils> DeleteAuditionsCourse(final Long id) {
        return Task.callInBackground(new Callable<ResultUtils>() {
            @Override
            public ResultUtils call() throws Exception {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", ""+String.valueOf(id));
                // Only the id is sent; a null id is posted as the text "null".
                return HttpClientUtils.postForm(UrlType.YML,"mapi/course/delete", params, ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
            }
        });
    }
}
