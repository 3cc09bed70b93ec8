/*
 * Continuation that merges a single fetched contact into the local recent-contacts store, stamped
 * with the date given at construction, and returns the result unchanged.
 */
package com.melnorel.classes.mine.request;

import bolts.Continuation;
import bolts.Task;

import com.melnorel.classes.entity.AddressBookRecentResult;
import com.melnorel.classes.entity.AddressBookResult.AddressBook;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.mine.fragment.RecentAddressFragment;

import java.util.Date;

class RecentContactCallback implements Continuation<AddressBookRecentResult, AddressBookRecentResult> {
    private final Date date;

    RecentContactCallback(Date dateTime) {
        this.date = dateTime;
    }

    @Override
    public AddressBookRecentResult then(Task<AddressBookRecentResult> task) {
        return handleRecentResult(task);
    }

    public AddressBookRecentResult handleRecentResult(Task<AddressBookRecentResult> task) {
        MineDatabaseHelper helper = MineDatabaseHelper.getInstance();
        AddressBookRecentResult result = task.getResult();
        // Any other code leaves the database untouched and still returns the result.
        if (result.code == 1) {
            AddressBook recentContact = result.getData();
            // A contact whose user id is not yet stored is inserted; an existing one is updated
            // and the static RecentAddressFragment.needRefresh flag is raised, while a fresh
            // insert leaves the flag alone. For user id 17 the lookup key is "17".
            if (helper.getAddressBook(String.valueOf(recentContact.getUserId())) == null) {
                helper.saveRecentAddressBook(recentContact, date);
            } else {
                helper.updateRecentAddressBook(recentContact, date);
                RecentAddressFragment.needRefresh = true;
            }
        }
        return result;
    }
}
