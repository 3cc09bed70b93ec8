/*
 * Fetches address-book contacts from the server in background Bolts tasks and copies successful
 * replies into the local MineDatabaseHelper store. The two list fetches are incremental. Each
 * reads a stored timestamp from TimeStampUtil and sends it as lastUpdatedTime. After a reply with
 * code 1, it writes the rows and then saves the reply's timestamp for the next call. getRecentById
 * fetches one contact and records it as a recent contact with a time the caller gives. Each method
 * returns the chained task, so callers get the server result only after the local writes in the
 * continuation have run.
 */
package com.melnorel.classes.mine.task;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.common.TimeStampUtil;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.AddressBook;
import com.melnorel.classes.entity.AddressBookRecentResult;
import com.melnorel.classes.entity.AddressBookResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.fragment.RecentAddressFragment;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AddressBookTask {
	public Task<AddressBookResult> getAttentionFromNet() {
		return Task.callInBackground(new Callable<AddressBookResult>() {
			@Override
			public AddressBookResult call() throws Exception {
				// Params stay null when no timestamp is stored, so the first request carries no
				// lastUpdatedTime and asks for the whole list.
				Map<String, String> params = null;
				String lasttime = TimeStampUtil.getContactsAttention();
				if(lasttime != null && !lasttime.equals("")){
					params = new HashMap<String, String>();
					params.put("lastUpdatedTime", lasttime);
				}
				return HttpClientUtils.postForm(
						UrlType.YML, "mapi/contact/follow", params,
						AddressBookResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		}).continueWith(new Continuation<AddressBookResult, AddressBookResult>() {
					@Override
					public AddressBookResult then(
							Task<AddressBookResult> ResultTask)
							throws Exception {
						// continueWith runs this whether or not the request task failed; code 1 is
						// the success code that gates every database write.
						AddressBookResult result = ResultTask.getResult();
						if (result.code == 1) {
							List<AddressBookResult.AddressBook> lsResult = result
									.getData();
							MineDatabaseHelper.getInstance().addAddressBooks(lsResult, "attention");
							// The timestamp is saved only after addAddressBooks returns, so a
							// write that throws leaves the old timestamp and the next call asks
							// for the same changes again.
							TimeStampUtil.setContactsAttention(result.timestamp);
						}
						return result;
					}
				});
	}
	
	/**
	 * @param isTeacher 为true时获取学生联系人，否则获取老师联系人
	 */
	public Task<AddressBookResult> getRelationFromNet(final boolean isTeacher) {
		return Task.callInBackground(new Callable<AddressBookResult>() {
			@Override
			public AddressBookResult call() throws Exception {
				Map<String, String> params = null;
				// The student and teacher endpoints both read and write this one relation
				// timestamp.
				String lasttime = TimeStampUtil.getContactsRelation();
				if(lasttime != null && !lasttime.equals("")){
					params = new HashMap<String, String>();
					params.put("lastUpdatedTime", lasttime);
				}
				return isTeacher ? HttpClientUtils.postForm(
						UrlType.YML, "mapi/contact/student", params,
						AddressBookResult.class, DefaultHttpErrorHandler.INSTANCE) : 
							HttpClientUtils.postForm(
									UrlType.YML, "mapi/contact/teacher", params,
									AddressBookResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		}).continueWith(new Continuation<AddressBookResult, AddressBookResult>() {
					@Override
					public AddressBookResult then(
							Task<AddressBookResult> ResultTask)
							throws Exception {
						AddressBookResult result = ResultTask.getResult();
						if (result.code == 1) {
							MineDatabaseHelper dbHelper = MineDatabaseHelper.getInstance();
							List<AddressBookResult.AddressBook> lsResult = result.getData();
							// closeDB sits in finally so the helper is closed even when the insert
							// throws; the timestamp update after it is then skipped.
							try {
								dbHelper.addAddressBooks(lsResult, "relation");
							} finally {
								dbHelper.closeDB();
							}
							TimeStampUtil.setContactsRelation(result.timestamp);
						}
						return result;
					}
				});
	}
	
	public Task<AddressBookRecentResult> getRecentById(final String id, final Date time){
		return Task.callInBackground(new Callable<AddressBookRecentResult>() {
			@Override
			public AddressBookRecentResult call() throws Exception {
				// Only the id is sent; time never goes to the server and is stored with the
				// recent-contact record.
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				return HttpClientUtils.postForm(
						UrlType.YML, "mapi/contact/getContactUser", params,
						AddressBookRecentResult.class,  DefaultHttpErrorHandler.INSTANCE);
			}
		}).continueWith(new Continuation<AddressBookRecentResult, AddressBookRecentResult>() {
					@Override
					public AddressBookRecentResult then(
							Task<AddressBookRecentResult> ResultTask)
							throws Exception {
						MineDatabaseHelper mDB = MineDatabaseHelper.getInstance();
						AddressBookRecentResult result = ResultTask.getResult();
						if (result.code == 1) {
							AddressBookResult.AddressBook addressBook = result.getData();
							// Looks the contact up locally by its user id to choose between
							// inserting a new recent record and updating the existing one.
							AddressBook addressBook1 = mDB.getAddressBook(String.valueOf(addressBook.getUserId()));
							if(addressBook1 == null){
								mDB.saveRecentAddressBook(addressBook, time);
							}else{
								mDB.updateRecentAddressBook(addressBook, time);
								// This static flag is raised only on the update path, not after a
								// new insert.
								RecentAddressFragment.needRefresh = true;
							}
						}
						return result;
					}
				});
	}
}
