package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.AddressBookRecentResult;
import com.melnorel.classes.entity.AddressBookResult;

import java.util.Date;

public class AddressBookApi {

    public b.h<AddressBookResult> getAddressBook() {
        b.h<AddressBookResult> task = b.h.a(new FollowListCall(this));
        return task.a(new AddressBookSyncCallback(this));// return AddressBookResult
    }

    public b.h<AddressBookResult> getAddressBookWithFlag(boolean flag) {
        b.h<AddressBookResult> resultTask = b.h.a(new ContactListCall(this, flag));
        return resultTask.a(new FollowSyncCallback(this));
    }

    public b.h<AddressBookRecentResult> getRecentAddressBook(String phoneHash, Date lastLoginTime) {
        b.h<AddressBookRecentResult> addressList = b.h.a(new ContactUserCall(this, phoneHash));
        return addressList.a(new RecentContactCallback(this, lastLoginTime));
    }
}
