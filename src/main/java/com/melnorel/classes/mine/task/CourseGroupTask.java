/*
 * Wraps the class-lesson and teaching-plan endpoints in background Bolts tasks. Each method builds
 * a form map, posts it with the shared error handler and returns the task holding the parsed
 * result. Adding, updating and deleting class lessons or teaching plans only talks to the server.
 * getCoursePlanList also writes locally: after a reply with code 1, it replaces that lesson's
 * stored plans in MineDatabaseHelper.
 */
package com.melnorel.classes.mine.task;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.ResultUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.CourseGroup;
import com.melnorel.classes.entity.CourseGroupResult;
import com.melnorel.classes.entity.CoursePlan;
import com.melnorel.classes.entity.CoursePlanResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class CourseGroupTask {
	
	//添加班课
	public Task<NeedsIdResult> addCourseGroup(final CourseGroup item){
		return Task.callInBackground(new Callable<NeedsIdResult>() {
			@Override
			public NeedsIdResult call() throws Exception {
				// Every field is turned into text with String.valueOf, so a null object field is
				// sent as the text "null" rather than left out.
				HashMap<String,String> params = new HashMap<String, String>();
				params.put("coursetreeid", String.valueOf(item.getCoursetreeid()));
				params.put("coursename", String.valueOf(item.getCoursename()));
				params.put("studentnummin", String.valueOf(item.getStudentnummin()));
				params.put("studentnummax", String.valueOf(item.getStudentnummax()));
				params.put("location", String.valueOf(item.getLocation()));
				params.put("price", String.valueOf(item.getPrice()));
				params.put("description", String.valueOf(item.getDescription()));
				params.put("deadline", String.valueOf(item.getDeadline()));
				return HttpClientUtils.postForm(UrlType.YML,
						"mapi/classlesson/add", params,
						NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	
	//更新班课
	public Task<NeedsIdResult> updateCourseGroup(final CourseGroup item){
		return Task.callInBackground(new Callable<NeedsIdResult>() {
			@Override
			public NeedsIdResult call() throws Exception {
				HashMap<String,String> params = new HashMap<String, String>();
				// Same fields as addCourseGroup, plus the id that names the lesson to change.
				params.put("id", String.valueOf(item.getId()));
				params.put("coursetreeid", String.valueOf(item.getCoursetreeid()));
				params.put("coursename", String.valueOf(item.getCoursename()));
				params.put("studentnummin", String.valueOf(item.getStudentnummin()));
				params.put("studentnummax", String.valueOf(item.getStudentnummax()));
				params.put("location", String.valueOf(item.getLocation()));
				params.put("price", String.valueOf(item.getPrice()));
				params.put("description", String.valueOf(item.getDescription()));
				params.put("deadline", String.valueOf(item.getDeadline()));
				return HttpClientUtils.postForm(UrlType.YML,
						"mapi/classlesson/update", params,
						NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	
	//删除班课
	public Task<NeedsIdResult> delCourseGroup(final Long id){
		return Task.callInBackground(new Callable<NeedsIdResult>() {
			@Override
			public NeedsIdResult call() throws Exception {
				HashMap<String,String> params = new HashMap<String, String>();
				params.put("id", String.valueOf(id));
				return HttpClientUtils.postForm(UrlType.YML,
						"mapi/classlesson/delete", params,
						NeedsIdResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	
	//批量添加课时
	public Task<ResultUtils> addCoursePlan(final HashMap<String,String> params){
		return Task.callInBackground(new Callable<ResultUtils>() {
			@Override
			public ResultUtils call() throws Exception {
				// The caller's map is posted unchanged, so the caller sets every key of the batch.
				return HttpClientUtils.postForm(UrlType.YML,
						"mapi/teachingplan/addBatch", params,
						ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	
	//更新课时
	public Task<ResultUtils> updateCoursePlan(final HashMap<String,String> params){
		return Task.callInBackground(new Callable<ResultUtils>() {
			@Override
			public ResultUtils call() throws Exception {
				// As with addCoursePlan, every key comes from the caller's map.
				return HttpClientUtils.postForm(UrlType.YML,
						"mapi/teachingplan/update", params,
						ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	
	//删除课时
	public Task<ResultUtils> deleteCoursePlan(final long id){
		return Task.callInBackground(new Callable<ResultUtils>() {
			@Override
			public ResultUtils call() throws Exception {
				HashMap<String,String> params = new HashMap<String, String>();
				params.put("id", String.valueOf(id));
				return HttpClientUtils.postForm(UrlType.YML, 
						"mapi/teachingplan/delete", params, 
						ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	
	//获取课时列表
	public Task<CoursePlanResult> getCoursePlanList(final long classLessonId){
		// The helper is obtained on the calling thread before the request starts and is used later
		// inside the continuation.
		final MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
		return Task.callInBackground(new Callable<CoursePlanResult>() {
			@Override
			public CoursePlanResult call() throws Exception {
				HashMap<String,String> params = new HashMap<String, String>();
				params.put("classLessonId", String.valueOf(classLessonId));
				return HttpClientUtils.postForm(UrlType.YML, 
						"mapi/teachingplan/getList", params, 
						CoursePlanResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		}).onSuccess(new Continuation<CoursePlanResult, CoursePlanResult>() {
			// onSuccess skips this continuation when the request failed or was cancelled, and that
			// failure passes on to the returned task.
			@Override
			public CoursePlanResult then(
					Task<CoursePlanResult> coursePlanResultTask)
					throws Exception {
				if(coursePlanResultTask.getResult() != null){
					CoursePlanResult lsResult = coursePlanResultTask.getResult();
					// Only code 1 touches the database; any other code returns the reply without
					// local changes.
					if(coursePlanResultTask.getResult().code == 1){
						try {
							// Deleting and then saving in one transaction replaces the lesson's
							// plans as a whole: with a reply of three plans, the old rows for
							// classLessonId are removed and three new rows are saved.
							dbHelper.beginTransaction();
							dbHelper.deleteCoursePlans(classLessonId);
							for(CoursePlan item : lsResult.getCoursePlanList()){
								dbHelper.saveCoursePlan(item);
							}
							dbHelper.setTransactionSuccessful();
						} finally {
							dbHelper.endTransaction();
							dbHelper.closeDB();
						}
					}
				}
				// Returns the server reply itself, not the rows read back from the database.
				return coursePlanResultTask.getResult();
			}
		});
    }
	
	//发布班课（修改状态）
	public Task<ResultUtils> publishCoursePlan(final long id){
		return Task.callInBackground(new Callable<ResultUtils>() {
			@Override
			public ResultUtils call() throws Exception {
				HashMap<String,String> params = new HashMap<String, String>();
				// Publish and cancel each post this single id, to different endpoints.
				params.put("id", String.valueOf(id));
				return HttpClientUtils.postForm(UrlType.YML, 
						"mapi/classlesson/publish", params, 
						ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	
	//取消发布（修改状态）
	public Task<ResultUtils> cancelCoursePlan(final long id){
		return Task.callInBackground(new Callable<ResultUtils>() {
			@Override
			public ResultUtils call() throws Exception {
				HashMap<String,String> params = new HashMap<String, String>();
				params.put("id", String.valueOf(id));
				return HttpClientUtils.postForm(UrlType.YML, 
						"mapi/classlesson/cancel", params, 
						ResultUtils.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	
	//班课详情
	public Task<CourseGroupResult> getCourseGroupDetail(final long id){
		return Task.callInBackground(new Callable<CourseGroupResult>() {
			@Override
			public CourseGroupResult call() throws Exception {
				HashMap<String,String> params = new HashMap<String, String>();
				// The detail fetch only posts the id and returns the parsed reply, with nothing
				// stored locally.
				params.put("id", String.valueOf(id));
				return HttpClientUtils.postForm(UrlType.YML,
						"mapi/classlesson/get", params,
						CourseGroupResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
}
