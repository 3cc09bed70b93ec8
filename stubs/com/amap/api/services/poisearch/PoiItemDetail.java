// Stand-in for the AMap search SDK (not served): details of one point of interest (never produced here).
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
