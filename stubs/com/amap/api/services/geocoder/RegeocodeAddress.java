// Stand-in for the AMap search SDK (not served): the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private String formatAddress;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adCode;

    public RegeocodeAddress() {
    }

    RegeocodeAddress(com.amap.api.StandInPlace place) {
        formatAddress = place.address;
        province = place.province;
        city = place.city;
        cityCode = place.cityCode;
        district = place.district;
        adCode = place.adCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }
}
