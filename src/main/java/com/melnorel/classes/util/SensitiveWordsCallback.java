/*
 * Runs when the sensitive-word request finishes. On a SUCCESS response it writes the returned
 * words to the local file. Only if that write works does it store the new timestamp and set
 * KeyboardUtils.cachedWords to the new words. In every other case it reloads cachedWords from the
 * existing file.
 */
package com.melnorel.classes.util;

import android.content.Context;

import com.melnorel.classes.entity.NeedsIdResult;

import bolts.Continuation;
import bolts.Task;

final class SensitiveWordsCallback implements Continuation<NeedsIdResult,Object> {

	final Context context;

	SensitiveWordsCallback(Context context) {
		this.context = context;
	}

	@Override
	public Object then(Task<NeedsIdResult> task)  {
		// A faulted or cancelled Bolts task has a null result, which takes the fallback branch.
		if(task.getResult() != null && task.getResult().code==BaseResult.SUCCESS) {
			boolean succ = FileUtils.writeTextFile(context, FileUtils.sensitiveWordsFileName, task.getResult().getData(), 0);
			if(succ) {
				PreferenceUtils2.setSensitiveWords(task.getResult().timestamp);
				KeyboardUtils.cachedWords = task.getResult().getData();
			} else {
				try {
					KeyboardUtils.cachedWords = FileUtils.readTextFile(FileUtils.sensitiveWordsFileName);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {
			try {
				KeyboardUtils.cachedWords = FileUtils.readTextFile(FileUtils.sensitiveWordsFileName);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return null;
	}

}
