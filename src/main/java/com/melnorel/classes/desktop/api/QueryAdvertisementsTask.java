/*
 * Reads the cached advertisements for one role from the owner's database in the background, with
 * no network call; the rows are those that the load or sync paths wrote for the same roleType.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.Advertisement;

import java.util.List;
import java.util.concurrent.Callable;

class QueryAdvertisementsTask implements Callable {
    final AdvertisementRepository owner;
    final int roleType;

    QueryAdvertisementsTask(AdvertisementRepository owner, int roleType) {
        this.owner = owner;
        this.roleType = roleType;
    }

    @Override
    public Object call() {
        return queryAdvertisements();
    }

    public List<Advertisement> queryAdvertisements() {
        List<Advertisement> result = owner.database.getAdvertisementsByRoleType(roleType);
        return result;
    }
}
