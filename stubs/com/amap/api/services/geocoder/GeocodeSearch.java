// Stand-in for the AMap search SDK (not served): a reverse-geocode request is answered on the main
// thread with the address of the place set by com.amap.api.StandInPlace ("amap.place") when the point
// lies there, else with an error code other than 0 and no address (no search service).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.StandInPlace;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private static final int ERROR_NO_SERVICE = 1;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                StandInPlace place = StandInPlace.get();
                if (place != null && place.near(query.getPoint().getLatitude(), query.getPoint().getLongitude())) {
                    target.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(place)), 0);
                } else {
                    target.onRegeocodeSearched(new RegeocodeResult(query, null), ERROR_NO_SERVICE);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
