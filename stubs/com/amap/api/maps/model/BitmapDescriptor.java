// Stand-in for the AMap 2D map SDK (not served): a marker icon (here only its hue).
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
