/*
 * Runs after the follow-list request completes and mirrors a successful response into the local
 * database. It returns the same AddressBookResult it received, so the caller of
 * AddressBookApi.getAddressBook gets the server's answer whether or not anything was stored.
 */
package com.melnorel.classes.mine.request;

import com.melnorel.classes.entity.AddressBookResult;
import com.melnorel.classes.mine.database.MineDatabaseHelper;
import com.melnorel.classes.util.PreferenceUtils2;

import java.util.List;

class AddressBookSyncCallback implements bolts.Continuation {
    final AddressBookApi owner;

    AddressBookSyncCallback(AddressBookApi owner) {
        this.owner = owner;
    }

    @Override
    public Object then(bolts.Task task) {
        return processResult(task);
    }

    public AddressBookResult processResult(bolts.Task<AddressBookResult> task) {
        AddressBookResult result = task.getResult();
        // Only code 1 counts as success here; any other code skips both the database sync and the
        // timestamp update.
        if (result.code == 1) {
            List<AddressBookResult.AddressBook> list = result.getData();

            MineDatabaseHelper.getInstance().syncAddressBooks(list, "attention");
            // The timestamp is stored only after syncAddressBooks returns, so a throw during the
            // sync leaves the previous time in place.
            PreferenceUtils2.setChatAttentionTime(result.timestamp);
        }
        return result;
    }
}
