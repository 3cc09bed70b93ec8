/*
 * Continuation run after an address-book fetch. When the reply code is 1, it writes the returned
 * entries into the local database under the "relation" tag, records the reply's timestamp as the
 * chat-relation time and passes the result on unchanged.
 */
package com.melnorel.classes.mine.request;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.entity.AddressBookResult;
import com.melnorel.classes.entity.AddressBookResult.AddressBook;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.PreferenceUtils2;

import java.util.List;

class FollowSyncCallback implements Continuation<AddressBookResult, AddressBookResult> {

    @Override
    public AddressBookResult then(Task<AddressBookResult> task) {
        return processFollowResult(task);
    }

    public AddressBookResult processFollowResult(Task<AddressBookResult> task) {
        AddressBookResult result = task.getResult();
        if (result.code == 1) {
            MineDatabaseHelper helper = MineDatabaseHelper.getInstance();
            List<AddressBook> data = result.getData();
            try {
                // release sits in finally so the helper is handed back even if syncing throws; in
                // that case the exception propagates and the stored time is not advanced.
                helper.syncAddressBooks(data, "relation");
            } finally {
                helper.release();
            }
            PreferenceUtils2.setChatRelationTime(result.timestamp);
        }
        return result;
    }
}
