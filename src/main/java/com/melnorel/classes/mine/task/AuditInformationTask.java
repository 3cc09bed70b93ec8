/*
 * Posts to the certification list endpoint with no form parameters on a background thread and
 * returns the task holding the parsed CertificationResult, with no continuation or local storage.
 */
package com.melnorel.classes.mine.task;

import bolts.Task;

import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.common.HttpClientUtils;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.entity.CertificationResult;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * 审核类
 */
public class AuditInformationTask {
	public Task<CertificationResult> Add() {
		return Task.callInBackground(new Callable<CertificationResult>() {
			@Override
			public CertificationResult call() throws Exception {
				new HashMap<String,String>();
				return HttpClientUtils.postForm(
						UrlType.YML, "mapi/certification/getList", null,
						CertificationResult.class, DefaultHttpErrorHandler.INSTANCE);
			}
		});
	}
}
