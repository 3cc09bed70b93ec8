// Stand-in setting for the AMap SDKs (not served): the one place the stand-in device reports and the
// stand-in map service knows. System property "amap.place" =
// "latitude,longitude,province,city,district,address[,cityCode,adCode]". Without it there is no
// location fix and no search finds anything, as on a device without the services.
package com.amap.api;

public final class StandInPlace {
    public final double latitude, longitude;
    public final String province, city, district, address, cityCode, adCode;

    private StandInPlace(String[] p) {
        latitude = Double.parseDouble(p[0].trim());
        longitude = Double.parseDouble(p[1].trim());
        province = p[2].trim();
        city = p[3].trim();
        district = p[4].trim();
        address = p[5].trim();
        cityCode = p.length > 6 ? p[6].trim() : "";
        adCode = p.length > 7 ? p[7].trim() : "";
    }

    /** The configured place, or null. */
    public static StandInPlace get() {
        String s = System.getProperty("amap.place");
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        String[] p = s.split(",");
        return p.length < 6 ? null : new StandInPlace(p);
    }

    /** Whether a point lies within about 200 m of the place. */
    public boolean near(double lat, double lng) {
        return Math.abs(lat - latitude) < 0.002 && Math.abs(lng - longitude) < 0.002;
    }

    /** Whether a search keyword names the place. */
    public boolean matches(String keyword) {
        return keyword != null && !keyword.trim().isEmpty() && (address + province + city + district).contains(keyword.trim());
    }
}
