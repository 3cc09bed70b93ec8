// Stand-in for the AMap location SDK v1 (not served): each request gets exactly one AMapLocation,
// delivered on the main thread: the place set by com.amap.api.StandInPlace ("amap.place"), or,
// without it, one whose error code is not 0 (no location service).
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.StandInPlace;
import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    static final int ERROR_NO_SERVICE = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> pending = new ArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationData(final String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        pending.add(listener);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (pending.remove(listener)) {
                    StandInPlace place = StandInPlace.get();
                    if (place == null) {
                        listener.onLocationChanged(
                                new AMapLocation(provider, new AMapLocException(ERROR_NO_SERVICE)));
                        return;
                    }
                    AMapLocation fix = new AMapLocation(provider, new AMapLocException(0));
                    fix.setLatitude(place.latitude);
                    fix.setLongitude(place.longitude);
                    Bundle extras = new Bundle();
                    extras.putString("desc", place.address);
                    fix.setExtras(extras);
                    listener.onLocationChanged(fix);
                }
            }
        });
    }

    public void setGpsEnable(boolean enable) {
    }

    public void removeUpdates(AMapLocationListener listener) {
        pending.remove(listener);
    }

    public void destroy() {
        pending.clear();
    }

    public void destory() {
        destroy();
    }
}
