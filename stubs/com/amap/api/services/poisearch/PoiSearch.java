// Stand-in for the AMap search SDK (not served): a POI search is answered on the main thread; it finds
// the place set by com.amap.api.StandInPlace ("amap.place") when the keyword names it, and without
// that setting answers an error code other than 0 and an empty result (no search service).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.StandInPlace;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int ERROR_NO_SERVICE = 1;

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                StandInPlace place = StandInPlace.get();
                List<PoiItem> found = new ArrayList<PoiItem>();
                if (place != null && place.matches(query.keyword)) {
                    found.add(new PoiItem(new LatLonPoint(place.latitude, place.longitude)));
                }
                target.onPoiSearched(new PoiResult(query, found, new ArrayList<SuggestionCity>()),
                        place == null ? ERROR_NO_SERVICE : 0);
            }
        });
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize;
        private int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }
}
