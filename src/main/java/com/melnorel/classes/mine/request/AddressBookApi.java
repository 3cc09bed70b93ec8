package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.AddressBookRecentResult;
import com.melnorel.classes.entity.AddressBookResult;

import java.util.Date;

public class AddressBookApi {

    public bolts.Task<AddressBookResult> getAddressBook() {
        bolts.Task<AddressBookResult> task = bolts.Task.callInBackground(new FollowListCall(this));
        return task.continueWith(new AddressBookSyncCallback(this));// return AddressBookResult
    }

    public bolts.Task<AddressBookResult> getAddressBookWithFlag(boolean flag) {
        bolts.Task<AddressBookResult> resultTask = bolts.Task.callInBackground(new ContactListCall(this, flag));
        return resultTask.continueWith(new FollowSyncCallback(this));
    }

    public bolts.Task<AddressBookRecentResult> getRecentAddressBook(String phoneHash, Date lastLoginTime) {
        bolts.Task<AddressBookRecentResult> addressList = bolts.Task.callInBackground(new ContactUserCall(this, phoneHash));
        return addressList.continueWith(new RecentContactCallback(this, lastLoginTime));
    }
}
