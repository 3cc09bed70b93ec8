// Stand-in for the AMap 2D map SDK (not served): a marker on the (invisible) map; keeps its values only.
package com.amap.api.maps.model;

public class Marker {
    private LatLng position;
    private String snippet;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.snippet = options.snippet;
    }

    public void showInfoWindow() {
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
