// Stand-in for the AMap 2D map SDK (not served): search results shown on the map (nothing is drawn).
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiOverlay {
    private final AMap map;
    private final List<PoiItem> pois;

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        this.map = map;
        this.pois = pois;
    }

    public void addToMap() {
    }

    public void removeFromMap() {
    }

    public void zoomToSpan() {
    }
}
