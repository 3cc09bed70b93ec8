/*
 * Wraps the teaching-solution and favourite-demand endpoints in background Bolts tasks and keeps a
 * local copy of cases in MineDatabaseHelper. refreshDB drives the sync by requesting cases changed
 * since the stored cases timestamp. addDataToDB then updates rows whose tsid is already stored and
 * inserts the rest inside one transaction. It advances the timestamp only when that transaction is
 * marked successful. getCount reads its three counts from the same database rather than from the
 * network.
 */
package com.melnorel.classes.mine.task;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.TimeStampUtil;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.CaseResult;
import com.melnorel.classes.entity.NeedsIdResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CaseTask {
	public Task<CaseResult> getCaseList(final String updatedtime, final String status, 
			final Double longitude, final Double latitude) {
		return Task.callInBackground(new Callable<CaseResult>() {
			@Override
			public CaseResult call() throws Exception {
				// updatedtime is always put, even when null; status and location are added only
				// when given.
				Map<String, String> params = new HashMap<String,String>();
				params.put("updatedtime", updatedtime);
				if(status != null){
					params.put("statusts", status);
				}
				// Location is sent only when both coordinates are present; a single coordinate is
				// dropped.
				if(longitude != null && latitude != null){
					params.put("longitude", String.valueOf(longitude));
					params.put("latitude", String.valueOf(latitude));
				}
				return HttpClientUtils.postForm(
						UrlType.YML, "mapi/teachingsolution/getList", params,
						CaseResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	
	public Task<NeedsIdResult> addCase(final String tutoringdemandid, final String content,
			final String price, final String lessonhour, final String attachids){
		return Task.callInBackground(new Callable<NeedsIdResult>() {
			@Override
			public NeedsIdResult call() throws Exception {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tutoringdemandid", tutoringdemandid);
				params.put("content", content);
				params.put("price", price);
				params.put("lessonhour", lessonhour);
				params.put("attachids", attachids);
				return HttpClientUtils.postForm(UrlType.YML,
						"mapi/teachingsolution/add", params,
						NeedsIdResult.class,  DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	
	public Task<NeedsIdResult> collect(final String tutoringdemandid){
		return Task.callInBackground(new Callable<NeedsIdResult>() {
			@Override
			public NeedsIdResult call() throws Exception {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tutoringdemandid", tutoringdemandid);
				return HttpClientUtils.postForm(UrlType.YML,
						"mapi/favoritedemand/add", params,
						NeedsIdResult.class,  DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	
	public Task<NeedsIdResult> disCollect(final String tutoringdemandid){
		return Task.callInBackground(new Callable<NeedsIdResult>() {
			@Override
			public NeedsIdResult call() throws Exception {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tutoringdemandid", tutoringdemandid);
				return HttpClientUtils.postForm(UrlType.YML,
						"mapi/favoritedemand/cancel", params,
						NeedsIdResult.class,  DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	
	public Task<NeedsIdResult> isCollected(final String tutoringdemandid) {
		return Task.callInBackground(new Callable<NeedsIdResult>() {
			@Override
			public NeedsIdResult call() throws Exception {
				Map<String, String> params = new HashMap<String, String>();
				params.put("tutoringdemandid", tutoringdemandid);
				return HttpClientUtils.postForm(UrlType.YML,
						"mapi/favoritedemand/isfavorited", params,
						NeedsIdResult.class,  DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
	
	/**
	 * 1新单 2进行中 3收藏
	 * @return 总数及各项数量，以逗号分隔
	 */
	public Task<NeedsIdResult> getCount() {
		return Task.callInBackground(new Callable<NeedsIdResult>() {
			@Override
			public NeedsIdResult call() throws Exception {
				MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
				int count_1 = dbHelper.getCount(1);
				int count_2 = dbHelper.getCount(2);
				int count_3 = dbHelper.getCount(3);
				// The helper is closed once the three separate count queries have run, before the
				// result string is built.
				dbHelper.closeDB();
				StringBuffer strBuffer = new StringBuffer();
				// The total comes first, then each count: counts 2, 5 and 1 give "8,2,5,1".
				strBuffer.append(count_1 + count_2 + count_3);
				strBuffer.append(",");
				strBuffer.append(count_1);
				strBuffer.append(",");
				strBuffer.append(count_2);
				strBuffer.append(",");
				strBuffer.append(count_3);
				NeedsIdResult result = new NeedsIdResult();
				result.setData(strBuffer.toString());
				return result;
			}
		});
	}
	
	public Task<CaseResult> refreshDB(){
		CaseTask caseTask = new CaseTask();
		// No status or location filter is sent, only the stored cases timestamp.
		return caseTask.getCaseList(TimeStampUtil.getCasesTimeStamp(), null, null, null)
				.continueWith(new Continuation<CaseResult, CaseResult>() {
					@Override
					public CaseResult then(Task<CaseResult> task)
							throws Exception {
						CaseResult result = task.getResult();
						if(result.code == 1){
							List<CaseResult.Case> mData = result.getData();
							addDataToDB(mData, result.timestamp);
						}
						// The continuation always yields null, so callers of refreshDB learn only
						// that the sync finished, not what the server returned.
						return null;
					}
				});
	}
	
	private void addDataToDB(List<CaseResult.Case> mData, String lastTimeStamp){
		// A null or empty list returns before any database work and leaves the stored timestamp
		// unchanged.
		if(mData == null || mData.size() == 0){
			return ;
		}
		MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
		// The stored tsids decide update versus insert; contains scans this list once for each
		// incoming case.
		List<String> mList = dbHelper.getValidCaseTsids();
		int num = mList.size();
		if(num != 0){
			dbHelper.beginTransaction();
			try {
				// 已存在的记录更新，其余新增
				for(CaseResult.Case mCase : mData){
					if(mList.contains(mCase.getTsid())){
						dbHelper.updateCase(mCase);
					}else{
						dbHelper.addCase(mCase);
					}
				}
				dbHelper.setTransactionSuccessful();
				// Set inside the try after marking success, so an exception in any write skips it
				// and the same range is fetched again next time.
				TimeStampUtil.setCasesTimeStamp(lastTimeStamp);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// endTransaction and closeDB run on every path; if setTransactionSuccessful was
				// not reached, the writes are not committed under SQLite transaction rules.
				dbHelper.endTransaction();
				dbHelper.closeDB();
			}
		}else{
			// With no stored tsids every incoming case is new, so each is inserted without the
			// lookup.
			dbHelper.beginTransaction();
			try {
				for(CaseResult.Case mCase : mData){
					dbHelper.addCase(mCase);
				}
				dbHelper.setTransactionSuccessful();
				TimeStampUtil.setCasesTimeStamp(lastTimeStamp);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dbHelper.endTransaction();
				dbHelper.closeDB();
			}
		}
	}
}
