/*
 * Fetches the advertisement list for one role from the PASSPORT getList endpoint. It is the
 * background step of AdvertisementRepository.loadAdvertisements, and its result goes unchecked to
 * CacheAdvertisementsContinuation, which does the validation.
 */
package com.melnorel.classes.desktop.api;

import com.melnorel.classes.entity.AdvertisementResult;
import com.melnorel.classes.Handler.DefaultHttpErrorHandler;
import com.melnorel.classes.util.UrlType;
import com.melnorel.classes.util.HttpHelper;

import java.util.HashMap;
import java.util.concurrent.Callable;

class RequestAdvertisementsTask implements Callable {
    final AdvertisementRepository owner;
    final int roleType;

    RequestAdvertisementsTask(AdvertisementRepository owner, int roleType) {
        this.owner = owner;
        this.roleType = roleType;
    }

    @Override
    public Object call() {
        return requestAdvertisements();
    }

    public AdvertisementResult requestAdvertisements() {
        HashMap<String, String> params = new HashMap<>();
        // The key is lowercase roletype, the same as in syncAdvertisements; role 3 is sent as the
        // string "3".
        params.put("roletype", String.valueOf(roleType));

        AdvertisementResult result = HttpHelper.requestEntity(UrlType.PASSPORT,
                "mapi/ad/getList", params, AdvertisementResult.class, DefaultHttpErrorHandler.INSTANCE);

        return result;
    }
}
