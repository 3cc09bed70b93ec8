/*
 * Fetches tutoring-demand data from the YML endpoints as Bolts background tasks and keeps a local
 * copy of the student's needs. updateList reads the sync timestamp stored under "STUDENT_NEEDS"
 * and passes it to getNeedsInfoSum. On a code-1 reply it hands the task to updataDataBaseInfo,
 * which upserts each returned need by id and stores the reply's timestamp. The other methods
 * return parsed replies without caching them.
 */
package com.melnorel.classes.desktop.task;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.StringUtils;
import com.melnorel.classes.common.TimeStampUtil;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.MyNeedsResult;
import com.melnorel.classes.entity.MyNeedssData;
import com.melnorel.classes.entity.NeedsResult;
import com.melnorel.classes.entity.TeacherQueryResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class NeedsTask {


	public Task<MyNeedsResult> getNeedsInfoSum(final String updatedtime) {

		return Task.callInBackground(new Callable<MyNeedsResult>() {
			@Override
			public MyNeedsResult call() throws Exception {
				// A null updatedtime is sent as an empty string, so the key is always present:
				// null gives updatedtime="".
				HashMap<String,String> params;
				if(updatedtime != null){
					params = new HashMap<String,String>();
					params.put("updatedtime",updatedtime);
				} else {
					params = new HashMap<String,String>();
					params.put("updatedtime","");
				}
				return HttpClientUtils.postForm(UrlType.YML, "mapi/tutoringDemand/getList", params, MyNeedsResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	public Task<MyNeedsResult> getNeedsInfo(final String updatedtime,final int status) {

		return Task.callInBackground(new Callable<MyNeedsResult>() {
			@Override
			public MyNeedsResult call() throws Exception {
				HashMap<String,String> params;
				if(updatedtime != null){
					params = new HashMap<String,String>();
					params.put("updatedtime",updatedtime);
					// status is sent as a decimal string in both branches, so 2 becomes "2".
					params.put("status",""+status);
				} else {
					params = new HashMap<String,String>();
					params.put("updatedtime","");
					params.put("status",""+status);
				}
				return HttpClientUtils.postForm(UrlType.YML, "mapi/tutoringDemand/getList", params, MyNeedsResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	public Task<TeacherQueryResult>  getNeedTeacherQueryInfo(final HashMap<String, String> params){
		return Task.callInBackground(new Callable<TeacherQueryResult>() {
			@Override
			public TeacherQueryResult call() throws Exception {
				return HttpClientUtils.postForm(UrlType.YML, "mapi/tutoringDemand/getRecommendTeacherList", params, TeacherQueryResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});

	}

	/**
	 *  获取收藏教师的需求列表
	 *   mapi/favoritedemand/getList
 	 */
	public Task<MyNeedsResult> getNeedsInfoSumForTeacher(final String updatedtime) {

		return Task.callInBackground(new Callable<MyNeedsResult>() {
			@Override
			public MyNeedsResult call() throws Exception {
				HashMap<String,String> params;
				if(updatedtime != null){
					params = new HashMap<String,String>();
					// This request names its time field lastUpdatedTime rather than updatedtime;
					// null is sent as "".
					params.put("lastUpdatedTime",updatedtime);
				} else {
					params = new HashMap<String,String>();
					params.put("lastUpdatedTime","");
				}
				return HttpClientUtils.postForm(UrlType.YML, "mapi/favoritedemand/getList", params, MyNeedsResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}

//	mapi/tutoringDemand/get
	public Task<NeedsResult>  getNeedInforByNeedsId(final String id){
		return Task.callInBackground(new Callable<NeedsResult>() {
			@Override
			public NeedsResult call() throws Exception {
				HashMap<String,String> params = new HashMap<String,String>();
				params.put("id",id);
				return HttpClientUtils.postForm(UrlType.YML, "mapi/tutoringDemand/get", params, NeedsResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}


	public Task<MyNeedsResult> updateList() {
		// A blank stored stamp becomes null, which getNeedsInfoSum then sends as an empty
		// updatedtime.
		String lastUpdatedTime =   TimeStampUtil.getTimeStamp("STUDENT_NEEDS");
		if(StringUtils.isBlank(lastUpdatedTime)){
			lastUpdatedTime = null;
		}
		return   getNeedsInfoSum(lastUpdatedTime).continueWith(new Continuation<MyNeedsResult, MyNeedsResult>() {
			@Override
			public MyNeedsResult then(Task<MyNeedsResult> resultUtilsTask) throws Exception {

				// A faulted fetch gives a null result here, and it is returned as-is. The cache is
				// updated only for a non-null reply with code 1.
				MyNeedsResult result = resultUtilsTask.getResult();

				if(result != null && resultUtilsTask.getResult().code == 1)
					updataDataBaseInfo(resultUtilsTask);

				return result;
			}
		});

	}
	/**
	 * Expects the task's result to be non-null, which updateList checks before calling. Upserts by
	 * id without deleting anything: cached ids {A, B} and incoming {B, C} update B, save C and
	 * leave A in place.
	 */
	public void updataDataBaseInfo(Task<MyNeedsResult> resultUtilsTask){
		// 更新数据库
		MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
		try {
			//更新数据库
			dbHelper.beginTransaction();
			List<MyNeedssData> myNeedsData = resultUtilsTask.getResult().getData();
			// All cached needs are loaded once, and each incoming item is matched by a linear scan
			// on getId, so the cost grows with incoming rows times cached rows.
			List<MyNeedssData> myNeedsDataBeta = dbHelper.getMyNeeds(null,null);
			boolean isUpData = false;
			if(myNeedsData != null){
				for (MyNeedssData item : myNeedsData) {
					//已经存在于数据库中
					for(MyNeedssData itemBeta :myNeedsDataBeta){
						if(item.getId().equals(itemBeta.getId())){
							isUpData = true;
							break;
						}
					}
					if(isUpData){
						dbHelper.updateMyNeed(item);
					} else {
						dbHelper.saveMyNeed(item);
					}
					// Reset so the next incoming item starts as not found.
					isUpData = false;
				}
			}

			dbHelper.setTransactionSuccessful();
			dbHelper.endTransaction();
			// The timestamp advances only when the reply carried a data list; otherwise the next
			// updateList sends the old stamp again.
			if(myNeedsData != null){
				TimeStampUtil.setTimeStamp("STUDENT_NEEDS",resultUtilsTask.getResult().timestamp);
			}

		} finally {
			// closeDB runs even when the upsert throws, but in that case the timestamp is not
			// stored.
			dbHelper.closeDB();
		}
	}
}
