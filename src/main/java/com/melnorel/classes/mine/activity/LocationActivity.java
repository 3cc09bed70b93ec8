/*
 * Lets the user pick a place on an AMap map and returns it to the caller. The caller may pass an
 * existing address and coordinates as intent extras. The first location fix places a marker, at
 * the passed coordinates when an address was given and otherwise at the device position, then
 * stops location updates. While the map is dragged the marker follows the camera centre, and when
 * the camera settles a reverse geocode fills the shared result fields and the marker snippet. The
 * search box shows input tips, and the search button runs a POI search that moves the camera and
 * marker to the first hit. Confirming returns the result fields with result code 101.
 */
package com.melnorel.classes.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.melnorel.classes.R;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.util.StringUtils;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

//地图
public class LocationActivity extends BaseActivity implements TextWatcher, View.OnClickListener, PoiSearch.OnPoiSearchListener {
    LatLng locationLatLng;//当前地址位置
    Marker locationMarker;//当前位置Marker
    AMap aMap;
    LocationManagerProxy mAMapLocationManager;
    OnLocationChangedListener mListener;
    LatLng locationLatLngHave;//已有地址位置(传递参数

    /**
     * These result fields are seeded from the intent, overwritten by each successful reverse
     * geocode, and read back when the user confirms.
     */
    double latResult;//纬度
    double lngResult;//经度
    String proviceResult;//省份
    String cityResult;//城市
    String countyResult;//区县
    String addressResult;//地址
    String adCode;//地区编码
    String cityCode;//城市编码

    ProgressWheel progressWheel;
    @Override
    public void onEndCreate(Bundle savedInstanceState) {
        // The progress wheel is shown before the layout is set and is dismissed only when the
        // first location fix arrives in aMapLocationListener.
        progressWheel = new ProgressWheel(this);
        progressWheel.setMessage(getString(R.string.loading));
        progressWheel.show();
        setContentView(R.layout.activity_location);
        super.onEndCreate(savedInstanceState);
        setTitle(getString(R.string.location));
        showPreImage();
        setNextButtonText(getString(R.string.ok));
        setNextButtonClick(this);
        Intent intent = getIntent();
        // Missing extras leave the coordinates at 0 and the strings null. These keys are
        // lowercase, while onClick returns "Longitude"/"Latitude" capitalised, so callers must use
        // each spelling exactly.
        lngResult = intent.getDoubleExtra("longitude", 0);
        latResult = intent.getDoubleExtra("latitude", 0);
        proviceResult = intent.getStringExtra("provice");
        cityResult = intent.getStringExtra("city");
        countyResult = intent.getStringExtra("county");
        addressResult = intent.getStringExtra("address");
        adCode = intent.getStringExtra("adCode");
        cityCode = intent.getStringExtra("cityCode");
        init();
    }

    /**
     * 初始化 AMap 对象
     */
    private void init() {

        // The guard ensures the map is fetched and configured only once.
        if (aMap == null) {
            SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            aMap = supportMapFragment.getMap();
            // If the fragment returns no map, setUpMap is skipped, and with it the binding of the
            // search button and search box.
            if (checkReady(this, aMap)) {
                setUpMap();
            }
        }
    }

    /**
     * Returns false and shows a toast when map is null, and true otherwise.
     */
    public boolean checkReady(Context context, AMap map) {
        if (map == null) {
            ToastUtils.show(context, "");
            return false;
        }
        return true;
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // The camera listener drives both the marker following the drag and the reverse geocode
        // run when the drag ends.
        aMap.setOnCameraChangeListener(cameraChangeListener);
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        aMap.setLocationSource(locationSource);
        // Enabling my-location makes the map call locationSource.activate, which starts the
        // location request. The built-in location button is hidden on the next line.
        aMap.setMyLocationEnabled(true);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        iv_searchButton = (ImageView) findViewById(R.id.iv_search_button);
        iv_searchButton.setOnClickListener(this);
        searchText = (AutoCompleteTextView) findViewById(R.id.edit_search);
        searchText.addTextChangedListener(this);
    }

    /**
     * 添加marker
     */
    final void addMarker(LatLng latLng, String s) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("[我的位置]");
        markerOptions.snippet(s);
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        locationMarker = aMap.addMarker(markerOptions);
    }

    private Marker TeacherlocationMarker;

    private void addMarkerForTeacher(LatLng latLng, String s) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("[老师的位置]").snippet("西安市：34.341568, 108.940174");
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(60.0F));
        TeacherlocationMarker = aMap.addMarker(markerOptions);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates when the screen goes into the background. deactivate checks for
        // null, so repeated calls do no harm.
        locationSource.deactivate();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Packs the current result fields for the caller. If neither the extras nor a
                // geocode set them, the strings are null and the coordinates are 0.
                Intent intent = new Intent();
                intent.putExtra("Longitude", lngResult);
                intent.putExtra("Latitude", latResult);
                intent.putExtra("provice", proviceResult);
                intent.putExtra("city", cityResult);
                intent.putExtra("county", countyResult);
                intent.putExtra("address", addressResult);
                intent.putExtra("cityCode", cityCode);
                intent.putExtra("adCode", adCode);
                setResult(101, intent);
                finish();
                break;
            case R.id.iv_search_button://搜索按钮
                searchButton();
                break;
        }
    }


    LocationSource locationSource = new LocationSource() {
        @Override
        public void activate(OnLocationChangedListener onLocationChangedListener) {//激活你的定位
            // Keeps the map's listener and re-creates the manager if deactivate nulled it earlier.
            mListener = onLocationChangedListener;
            if (mAMapLocationManager == null) {
                mAMapLocationManager = LocationManagerProxy.getInstance(LocationActivity.this);
            }
            mAMapLocationManager.requestLocationData(
                    "lbs", -1, 10, aMapLocationListener);
        }

        @Override
        public void deactivate() {// 停止你的定位
            // Removing updates, destroying the manager and nulling it lets a later activate start
            // cleanly with a fresh instance.
            mListener = null;
            if (mAMapLocationManager != null) {
                mAMapLocationManager.removeUpdates(aMapLocationListener);
                mAMapLocationManager.destory();
            }
            mAMapLocationManager = null;
        }
    };
    AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {// 定位用的事件回调,获取到定位后需要更新我们的位置了
            if (mListener != null) {

            }
            // Only a non-null fix is handled. Both branches then deactivate location, so the
            // screen acts on the first usable fix only.
            if (aMapLocation != null) {
                // A non-empty address passed in takes priority. The device fix then serves only as
                // the trigger, and the marker goes to the passed coordinates, with the address as
                // its snippet, at zoom 15.
                if (addressResult != null && !"".equals(addressResult)) {

                    Double geoLat = latResult;//获取纬度
                    Double geoLng = lngResult;//获取经度
                    locationLatLngHave = new LatLng(geoLat, geoLng);
                    String desc = "";
                    desc = addressResult;
                    addMarker(locationLatLngHave, desc);
                    locationMarker.showInfoWindow();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLngHave, 15f));
                    locationSource.deactivate();
                    progressWheel.dismiss();
                } else {
                    Double geoLat = aMapLocation.getLatitude();//获取纬度
                    Double geoLng = aMapLocation.getLongitude();//获取经度
                    locationLatLng = new LatLng(geoLat, geoLng);
                    // The description comes from the "desc" extra of the fix and stays "" when the
                    // fix carries no extras bundle.
                    Bundle locBundle = aMapLocation.getExtras();
                    String desc = "";
                    if (locBundle != null) {
                        desc = locBundle.getString("desc");
                    }
                    addMarker(locationLatLng, desc);
                    locationMarker.showInfoWindow();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 15f));
                    locationSource.deactivate();
                    progressWheel.dismiss();
                }


            }
        }

        @Override
        public void onProviderDisabled(String s) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onLocationChanged(Location location) {
        }
    };

    GeocodeSearch.OnGeocodeSearchListener geocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {// 根据经纬度获取地址
            // Code 0 is treated as success. Any other code shows a network error toast and leaves
            // the result fields unchanged.
            if (rCode == 0) {
                if (result != null && result.getRegeocodeAddress() != null
                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                    RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                    // The coordinates are taken from the query point, which is the settled camera
                    // centre, not from the returned address.
                    latResult = result.getRegeocodeQuery().getPoint().getLatitude();
                    lngResult = result.getRegeocodeQuery().getPoint().getLongitude();
                    proviceResult = regeocodeAddress.getProvince();
                    cityResult = regeocodeAddress.getCity();
                    countyResult = regeocodeAddress.getDistrict();
                    addressResult = regeocodeAddress.getFormatAddress();
                    adCode = regeocodeAddress.getAdCode();
                    cityCode = regeocodeAddress.getCityCode();
                    // The marker may not exist yet if the camera settles before the first location
                    // fix, so the snippet update is skipped then.
                    if (locationMarker != null) {
                        locationMarker.setSnippet(regeocodeAddress.getFormatAddress());
                        locationMarker.showInfoWindow();
                    }
                } else {
                    ToastUtils.show(LocationActivity.this, "没有获取到地理位置");
                }
            } else {
                ToastUtils.show(LocationActivity.this, "error_network");
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
        }
    };
    AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChangeFinish(CameraPosition position) {// 根据经纬度获取地址
            GeocodeSearch geocoderSearch;
            geocoderSearch = new GeocodeSearch(LocationActivity.this);
            // A fresh GeocodeSearch and point are built for each settled camera position, from the
            // camera target's latitude and longitude.
            LatLonPoint latLonPoint = new LatLonPoint(0, 0);
            latLonPoint.setLatitude(position.target.latitude);
            latLonPoint.setLongitude(position.target.longitude);
            geocoderSearch.setOnGeocodeSearchListener(geocodeSearchListener);
            // Asks for an address within 200 metres of the point in AMap coordinates. The answer
            // arrives asynchronously in geocodeSearchListener.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        }

        @Override
        public void onCameraChange(CameraPosition position) {
            // Moving the marker with the camera target during a drag keeps it on the point that
            // will be geocoded when the drag ends.
            if (locationMarker != null) {
                LatLng latLng = position.target;
                locationMarker.setPosition(latLng);
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change fires a new tips request for the trimmed text, with an empty city
        // argument.
        String newText = s.toString().trim();
        Inputtips inputTips = new Inputtips(LocationActivity.this, new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> tipList, int rCode) {
                // On code 0 the tip names replace the autocomplete adapter entirely. Other codes
                // leave the previous suggestions in place.
                if (rCode == 0) {
                    List<String> listTips = new ArrayList<String>();
                    for (int i = 0; i < tipList.size(); i++) {
                        listTips.add(tipList.get(i).getName());
                    }

                    ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.citylist, listTips);
                    searchText.setAdapter(aAdapter);
                    aAdapter.notifyDataSetChanged();
                }
            }
        });
        try {
            // A request failure is only logged, and the suggestions stay as they were.
            inputTips.requestInputtips(newText, "");

        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private ImageView iv_searchButton;//搜索按钮
    private String keyWord = "";
    AutoCompleteTextView searchText;//搜索文本框

    public void searchButton() {
        keyWord = StringUtils.clean(searchText.getText().toString());
        // An empty keyword after cleaning shows a prompt instead of starting a search.
        if ("".equals(keyWord)) {
            ToastUtils.show(LocationActivity.this, "请输入搜索地点");
        } else {
            doSearchQuery();
        }
    }

    private PoiSearch.Query query;//搜索查询条件类
    private PoiSearch poiSearch;//poi搜索类
    private int currentPage = 0;//当前页面，从0开始计数

    protected void doSearchQuery() {
        // Every search restarts at page 0 with at most 10 items per page.
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", "");//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(10);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);//设置查第一页
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    private PoiResult poiResult; // poi返回的结果

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (rCode == 0) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // Only results whose query equals the latest query are used, so a reply to an
                // older, replaced search is ignored.
                if (poiResult.getQuery().equals(query)) {
                    this.poiResult = poiResult;
                    List<PoiItem> poiItems = this.poiResult.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = this.poiResult
                            .getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    if (poiItems != null && poiItems.size() > 0) {
                        // Clearing the map also removes the old location marker. A new marker is
                        // added at the first hit below, and locationMarker then points to it, so
                        // dragging keeps working.
                        aMap.clear(); // 清理之前的图标
                        PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
                        poiOverlay.removeFromMap();
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();
                        LatLng searchLatLng = new LatLng(poiItems.get(0).getLatLonPoint().getLatitude(), poiItems.get(0).getLatLonPoint().getLongitude());
                        // This camera move replaces the span chosen by zoomToSpan, centring on the
                        // first hit at zoom 15. The marker starts with an empty snippet, which the
                        // reverse geocode fills once the camera settles.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(searchLatLng, 15f));
                        addMarker(searchLatLng, "");
                    } else if (suggestionCities == null
                            || suggestionCities.size() <= 0) {
                        ToastUtils.show(LocationActivity.this, R.string.no_result);
                    }
                }
            }
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }
}
