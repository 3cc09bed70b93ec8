// Stand-in for the AMap search SDK (not served): an input-tips request is answered on the main thread
// with the place set by com.amap.api.StandInPlace ("amap.place") when the keyword names it; without
// that setting with an error code other than 0 and an empty list (no search service).
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.StandInPlace;
import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final int ERROR_NO_SERVICE = 1;

    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(final String keyword, String city) throws AMapException {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                StandInPlace place = StandInPlace.get();
                List<Tip> tips = new ArrayList<Tip>();
                if (place != null && place.matches(keyword)) {
                    tips.add(new Tip(place.address));
                }
                listener.onGetInputtips(tips, place == null ? ERROR_NO_SERVICE : 0);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
