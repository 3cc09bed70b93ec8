/*
 * Second step of AdvertisementRepository.loadAdvertisements: it receives the finished request task
 * and, when the response code is 1, replaces the cached advertisements for one role in a single
 * transaction on the owner's database, then returns the same result. A null task, a null result or
 * any other code yields null and leaves the cache untouched.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.Advertisement;
import com.melnorel.classes.entity.AdvertisementResult;

import java.util.List;

class CacheAdvertisementsContinuation implements bolts.Continuation {
    final AdvertisementRepository repository;
    final int roleType;

    CacheAdvertisementsContinuation(AdvertisementRepository repository, int roleType) {
        this.repository = repository;
        this.roleType = roleType;
    }

    @Override
    public Object then(bolts.Task task) {
        return cacheAdvertisements(task);
    }

    public AdvertisementResult cacheAdvertisements(bolts.Task<AdvertisementResult> task) {
        if (task == null || task.getResult() == null || task.getResult().code != 1) {
            return null;
        }

        try {
            List<Advertisement> advertisements = task.getResult().getData();
            repository.database.beginTransaction();
            repository.database.deleteAdvertisementsByRoleType(roleType);
            for (Advertisement advertisement : advertisements) {
                // Stamping the role keeps these rows visible to QueryAdvertisementsTask for the
                // same roleType.
                advertisement.setRoletype(roleType);
                repository.database.saveAdvertisement(advertisement);
            }
            repository.database.markTransactionSuccessful();
        } finally {
            repository.database.endTransaction();
            // Runs after endTransaction whether or not the loop threw.
            repository.database.release();
        }

        return task.getResult();
    }
}
