/*
 * Starts the address-book requests as bolts tasks in the background and chains a continuation onto
 * each, returning the chained task so callers receive the continuation's result. getAddressBook
 * pairs FollowListCall with AddressBookSyncCallback, which writes a successful list into the local
 * database before passing the result on.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.AddressBookRecentResult;
import com.melnorel.classes.entity.AddressBookResult;

import java.util.Date;

public class AddressBookApi {

    public bolts.Task<AddressBookResult> getAddressBook() {
        bolts.Task<AddressBookResult> task = bolts.Task.callInBackground(new FollowListCall());
        return task.continueWith(new AddressBookSyncCallback(this));// return AddressBookResult
    }

    /**
     * The flag is handed to ContactListCall unchanged.
     */
    public bolts.Task<AddressBookResult> getAddressBookWithFlag(boolean flag) {
        bolts.Task<AddressBookResult> resultTask = bolts.Task.callInBackground(new ContactListCall(flag));
        return resultTask.continueWith(new FollowSyncCallback());
    }

    public bolts.Task<AddressBookRecentResult> getRecentAddressBook(String phoneHash, Date lastLoginTime) {
        bolts.Task<AddressBookRecentResult> addressList = bolts.Task.callInBackground(new ContactUserCall(phoneHash));
        return addressList.continueWith(new RecentContactCallback(lastLoginTime));
    }
}
