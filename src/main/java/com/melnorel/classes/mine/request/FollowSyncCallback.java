package com.melnorel.classes.mine.request;

import b.g;
import b.h;

import com.melnorel.classes.entity.AddressBookResult;
import com.melnorel.classes.entity.AddressBookResult.AddressBook;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.PreferenceUtils2;

import java.util.List;

class FollowSyncCallback implements g<AddressBookResult, AddressBookResult> {

    @Override
    public AddressBookResult then(h<AddressBookResult> task) {
        return processFollowResult(task);
    }

    public AddressBookResult processFollowResult(h<AddressBookResult> task) {
        AddressBookResult result = task.e();
        if (result.code == 1) {
            MineDatabaseHelper helper = MineDatabaseHelper.getInstance();
            List<AddressBook> data = result.getData();
            try {
                helper.syncAddressBooks(data, "relation");
            } finally {
                helper.release();
            }
            PreferenceUtils2.setFollowUpdateTime(result.timestamp);
        }
        return result;
    }
}
