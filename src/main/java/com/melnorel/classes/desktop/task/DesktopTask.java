/*
 * Wraps the platform's HTTP endpoints in Bolts background tasks. For advertisements and subjects,
 * it also copies successful replies into the local database so the FromDB readers can serve the
 * cached lists. Network calls go through HttpClientUtils.postForm with the shared error handler. A
 * reply counts as success only when it is non-null and its code is 1. The cache writers clear the
 * old rows and insert the new ones between beginTransaction and setTransactionSuccessful, then end
 * the transaction and close the database. The Sync variants do the same fetch and cache work on
 * the caller's thread.
 */
package com.melnorel.classes.desktop.task;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.App;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.DesktopUpdateUtils;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.ProductUtils;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.common.UserUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.database.CommonDatabaseHelper;
import com.melnorel.classes.entity.Advertisement;
import com.melnorel.classes.entity.AdvertisementResult;
import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.entity.Subject;
import com.melnorel.classes.entity.SubjectsResult;
import com.melnorel.classes.entity.TeacherQueryResult;
import com.melnorel.classes.entity.TeacherTotalInfoReslut;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class DesktopTask {

	/**
	 * One helper instance shared by every cache writer and reader in this class.
	 */
	CommonDatabaseHelper dbHelper = CommonDatabaseHelper.getInstance();

	 /**
	  * 获取广告列表
	  */
	public Task<AdvertisementResult>  getAdvertisementList(final int type) {

		return Task.callInBackground(new Callable<AdvertisementResult>() {
			@Override
			public AdvertisementResult call() throws Exception {
				HashMap<String,String> hashMap=new HashMap<String,String>();
				// The role type is sent as a decimal string, so 2 becomes "2", and the same value
				// tags each cached row.
				hashMap.put("roletype",String.valueOf(type));
				return HttpClientUtils.postForm(UrlType.PASSPORT, "mapi/ad/getList", hashMap, AdvertisementResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		}).continueWith(new Continuation<AdvertisementResult, AdvertisementResult>() {
			// continueWith runs even when the call faulted. A faulted task has a null result, so
			// the method yields null without touching the cache, as it does for a reply whose code
			// is not 1.
			@Override
			public AdvertisementResult then(Task<AdvertisementResult> task) throws Exception {
				//task is uncompleted or Error  to return
				if(task == null || task.getResult() == null || task.getResult().code != 1)
					return null;
				//update live database
				try {
					List<Advertisement> lsResult = task.getResult().getData();

					// 	讲数据转入数据库
					dbHelper.beginTransaction();
					// Only this type's rows are cleared before inserting, so the cached list for
					// the type matches the server's list and other types are left as they were.
					dbHelper.clearAdvertisement(type);

					for (Advertisement item : lsResult) {
						// Each row is tagged with the requested type so clearAdvertisement and
						// getAdvertisementList can select it by type.
						item.setRoletype(type);
						dbHelper.addAdvertisement(item);
					}

					dbHelper.setTransactionSuccessful();
				} finally {
					// endTransaction and closeDB run even when an insert throws;
					// setTransactionSuccessful is reached only after every row was added.
					dbHelper.endTransaction();
					dbHelper.closeDB();

				}
				return task.getResult();
			}
		});
	}

	/**
	 * Does the same fetch and cache refresh as getAdvertisementList but blocks the calling thread,
	 * and returns null on a null or non-1 reply.
	 */
	public AdvertisementResult  getAdvertisementListSync(final int type) {
		HashMap<String,String> hashMap=new HashMap<String,String>();
		hashMap.put("roletype",String.valueOf(type));
		AdvertisementResult result= HttpClientUtils.postForm(UrlType.PASSPORT, "mapi/ad/getList", hashMap, AdvertisementResult.class, DefaultHttpErrorHandler.INSTANCE);
		if(result == null || result.code != 1)
			return null;
		//update live database
		try {
			List<Advertisement> lsResult = result.getData();

			// 	讲数据转入数据库
			dbHelper.beginTransaction();
			dbHelper.clearAdvertisement(type);

			for (Advertisement item : lsResult) {
				item.setRoletype(type);
				dbHelper.addAdvertisement(item);
			}

			dbHelper.setTransactionSuccessful();
		} finally {
			dbHelper.endTransaction();
			dbHelper.closeDB();
		}
		// The ad update time is recorded only after the cache write completed without an
		// exception; a failed reply returns before this point.
		DesktopUpdateUtils.setAdUpdateTime();

		return result;
	}

	/**
	 * Blocking subject refresh: on a code-1 reply the whole subject table is replaced with
	 * getLsData, with no per-type filter.
	 */
	public SubjectsResult getSubjectsSync() {

		SubjectsResult result= HttpClientUtils.postForm(UrlType.PASSPORT, "mapi/subject/getSubjects", null, SubjectsResult.class, DefaultHttpErrorHandler.INSTANCE);
		if(result == null || result.code != 1)
			return null;
		//update live database
		try {
			List<Subject> lsResult = result.getLsData();

			// 	讲数据转入数据库
			dbHelper.beginTransaction();
			dbHelper.clearSubject();

			for (Subject item : lsResult) {
				dbHelper.addSubject(item);
			}

			dbHelper.setTransactionSuccessful();
		} finally {
			dbHelper.endTransaction();
			dbHelper.closeDB();
		}

		return result;
	}


	  /**
	   * Reads the cached ads of one role type off the UI thread without any network call, so it
	   * returns what the last successful refresh stored.
	   */
	  public Task<List<Advertisement>>  getADFromDB(final int type) {

		  return Task.callInBackground(new Callable<List<Advertisement>>() {
			  @Override
			  public List<Advertisement> call() throws Exception {
				  return dbHelper.getAdvertisementList(type);
			  }
		  });
	  }

	/**
	 *  获取平台课程分类
	 */
	public Task<SubjectsResult>  getSubjects() {

		return Task.callInBackground(new Callable<SubjectsResult>() {
			@Override
			public SubjectsResult call() throws Exception {

				// The parameter map is null because this request sends no form fields.
				return HttpClientUtils.postForm(UrlType.PASSPORT, "mapi/subject/getSubjects", null, SubjectsResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		}).continueWith(new Continuation<SubjectsResult, SubjectsResult>() {
			// Same failure rule as the ad refresh: faulted, null or non-1 replies give null and
			// leave the cached subjects unchanged.
			@Override
			public SubjectsResult then(Task<SubjectsResult> task) throws Exception {
				//task is uncompleted or Error  to return
				if(task == null ||task.getResult() == null || task.getResult().code != 1)
					return null;
				//update live database
				try {
					List<Subject> lsResult = task.getResult().getLsData();

					// 	讲数据转入数据库
					dbHelper.beginTransaction();
					dbHelper.clearSubject();

					for (Subject item : lsResult) {
						dbHelper.addSubject(item);
					}

					dbHelper.setTransactionSuccessful();
				} finally {
					dbHelper.endTransaction();
					dbHelper.closeDB();

				}
				return task.getResult();
			}
		});
	}

	public Task<List<Subject>>  getSubjectFromDB() {

		return Task.callInBackground(new Callable<List<Subject>>() {
			@Override
			public List<Subject> call() throws Exception {
				return dbHelper.getSubjectList();
			}
		});
	}


	/**
	 *   老师端查询系统推荐的老师
	 *  mapi/teacher/getRecommendTeachers
	 */
		public Task<TeacherQueryResult>  getRecommendTeachers(final HashMap<String,String> params) {

			// Forwards the caller's params unchanged and returns the parsed reply; nothing is
			// cached.
			return Task.callInBackground(new Callable<TeacherQueryResult>() {
				@Override
				public TeacherQueryResult call() throws Exception {
					return HttpClientUtils.postForm(UrlType.PASSPORT, "mapi/teacher/getRecommendTeachers", params, TeacherQueryResult.class, DefaultHttpErrorHandler.INSTANCE);
				}
			});
	 }


	/**
	 * 获取老师的总体信息
	 * mapi/teacher/getStatusInfoV2
	 */
	public Task<TeacherTotalInfoReslut>  getTeacherTotalInfo(){
		return Task.callInBackground(new Callable<TeacherTotalInfoReslut>() {
			@Override
			public TeacherTotalInfoReslut call() throws Exception {
				return HttpClientUtils.postForm(UrlType.PASSPORT, "mapi/teacher/getStatusInfoV2", null, TeacherTotalInfoReslut.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}

	/**
	 * 获取老师主页面需求列表
	 */
	public Task<MyNeedsResult> getTeacherHomePageDemand(final int pageIndex , final int pagesize , final String createdtime){
		return Task.callInBackground(new Callable<MyNeedsResult>() {
			@Override
			public MyNeedsResult call() throws Exception {
				 // pageIndex and pagesize are sent as decimal strings. createdtime is added only
				 // when it is non-blank, so a blank value leaves the field out.
				 HashMap<String,String > hashMap = new HashMap<String,String>();
				hashMap.put("pageindex",""+pageIndex);
				hashMap.put("pagesize",""+pagesize);
				if(StringUtils.isNotBlank(createdtime)){
					hashMap.put("createdtime",""+createdtime);
				}


				// A logged-in user gets the teacher endpoint. Otherwise the guest endpoint is
				// called with App.latitude and App.longitude, each turned into a string by
				// concatenation.
				if(UserUtils.getLoginInfo() != null){
					return HttpClientUtils.postForm(UrlType.PASSPORT, "mapi/tutoringDemand/getRecommendDemandListByTeacher", hashMap, MyNeedsResult.class, DefaultHttpErrorHandler.INSTANCE);
				}else{
					hashMap.put("latitude",""+App.latitude);
					hashMap.put("longitude",""+App.longitude);
					return HttpClientUtils.postForm(UrlType.PASSPORT, "mapi/tutoringDemand/getRecommendDemandList", hashMap, MyNeedsResult.class, DefaultHttpErrorHandler.INSTANCE);
				}

			}
		});
	}


	/**
	 * 重新获取url
	 */
	public Task<String> resetURL(){
		return Task.callInBackground(new Callable<String>() {
			@Override
			public String call() throws Exception {
				// The URL is fetched, stored, and then the update time is stamped. An exception
				// from the fetch skips both writes and faults the task.
				String url = HttpClientUtils.getProductURLFromNet(DefaultHttpErrorHandler.INSTANCE);
				ProductUtils.setProductURL(url);
				ProductUtils.setUpdateTime();
				return url;
			}
		});
	}


}
