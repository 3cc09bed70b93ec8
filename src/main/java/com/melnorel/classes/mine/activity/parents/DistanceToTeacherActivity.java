/*
 * Map screen that shows the user's position and a teacher's position as two markers. onEndCreate
 * reads both sets of coordinates and the address from the Intent, then init gets the map from its
 * fragment and setUpMap installs locationSource as the map's location source. Once activated,
 * locationSource requests fixes for aMapLocationListener. On the first non-null fix, the listener
 * places both markers, may move the camera by distance, and deactivates locationSource to stop
 * updates. The progress wheel shown at start is dismissed only in that listener.
 */
package com.melnorel.classes.mine.activity.parents;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.melnorel.classes.activity.BaseActivity;
import com.melnorel.classes.util.ToastUtils;
import com.melnorel.classes.widget.ProgressWheel;

public class DistanceToTeacherActivity extends BaseActivity
implements View.OnClickListener, PoiSearch.OnPoiSearchListener
{
  /**
   * Null until init fetches it from the map fragment; init skips setup when it is already set.
   */
  AMap aMap;
  /**
   * Address from the Intent. When it is not empty, the user marker uses the Intent coordinates
   * rather than the device fix; a missing extra (null) also counts as not empty.
   */
  String addressResult;
  private String adCode;
  private String cityCode;
  private String cityResult;
  private String countyResult;
  /**
   * Receives the fixes requested in locationSource.activate; only the AMapLocation overload does
   * any work.
   */
  AMapLocationListener aMapLocationListener = new AMapLocationListener()
  {
    @Override
    public void onLocationChanged(Location location) {}
    
    @Override
    public void onLocationChanged(AMapLocation aMapLocation)
    {
      if (DistanceToTeacherActivity.this.mListener != null) {}
      // A null fix places nothing and leaves the progress wheel showing.
      if (aMapLocation != null)
      {
        // In this branch the fix only triggers drawing: the user marker sits at
        // latResult/lngResult and the fix's own coordinates are ignored.
        if (!"".equals(DistanceToTeacherActivity.this.addressResult))
        {
          double d1 = DistanceToTeacherActivity.this.latResult;
          double d2 = DistanceToTeacherActivity.this.lngResult;
          DistanceToTeacherActivity.this.locationLatLngHave = new LatLng(d1, d2);
          DistanceToTeacherActivity.this.addMarker(DistanceToTeacherActivity.this.locationLatLngHave, DistanceToTeacherActivity.this.addressResult);
          DistanceToTeacherActivity.this.locationMarker.showInfoWindow();
          DistanceToTeacherActivity.this.addMarkerForTeacher(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), "");
          DistanceToTeacherActivity.this.TeacherlocationMarker.showInfoWindow();
          // Straight-line distance between user and teacher picks the zoom. The bands double from
          // 38 upward and each band lowers the zoom by one from 20; for example, f = 1000 falls in
          // 600 to 1200 and gives zoom 15, and f of 2457600 or more gives 3.
          float f = AMapUtils.calculateLineDistance(DistanceToTeacherActivity.this.locationLatLngHave, new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult));
          // The nearer the teacher, the closer the zoom on the teacher's position
          if (f < 38.0F)
          {
            // Every band centres the camera on the teacher's position, not the user's.
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 20.0F));
          }
          else if ((f >= 38.0F) && (f < 75.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 19.0F));
          }
          else if ((f >= 75.0F) && (f < 150.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 18.0F));
          }
          else if ((f >= 150.0F) && (f < 300.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 17.0F));
          }
          else if ((f >= 300.0F) && (f < 600.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 16.0F));
          }
          else if ((f >= 600.0F) && (f < 1200.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 15.0F));
          }
          else if ((f >= 1200.0F) && (f < 2400.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 14.0F));
          }
          else if ((f >= 2400.0F) && (f < 4800.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 13.0F));
          }
          else if ((f >= 4800.0F) && (f < 9600.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 12.0F));
          }
          else if ((f >= 9600.0F) && (f < 19200.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 11.0F));
          }
          else if ((f >= 19200.0F) && (f < 38400.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 10.0F));
          }
          else if ((f >= 38400.0F) && (f < 76800.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 9.0F));
          }
          else if ((f >= 76800.0F) && (f < 153600.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 8.0F));
          }
          else if ((f >= 153600.0F) && (f < 307200.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 7.0F));
          }
          else if ((f >= 307200.0F) && (f < 614400.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 6.0F));
          }
          else if ((f >= 614400.0F) && (f < 1228800.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 5.0F));
          }
          else if ((f >= 1228800.0F) && (f < 2457600.0F))
          {
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 4.0F));
          }
          else
          {
            // Also reached if f is NaN, since every comparison above is then false.
            DistanceToTeacherActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), 3.0F));
          }
          // Stopping after the first handled fix means both markers are added once. It also clears
          // mListener and destroys the location manager.
          DistanceToTeacherActivity.this.locationSource.deactivate();
          DistanceToTeacherActivity.this.progressWheel.dismiss();
        }
        else
        {
          // Empty address: the user marker goes at the device fix, with the fix's "desc" extra
          // passed as the title when extras exist. This branch never moves the camera.
          double d1 = aMapLocation.getLatitude();
          double d2 = aMapLocation.getLongitude();
          DistanceToTeacherActivity.this.locationLatLng = new LatLng(d1, d2);
          Bundle extras = aMapLocation.getExtras();
          String str = "";
          if (extras != null) {
            str = extras.getString("desc");
          }
          DistanceToTeacherActivity.this.addMarker(DistanceToTeacherActivity.this.locationLatLng, str);
          DistanceToTeacherActivity.this.locationMarker.showInfoWindow();
          DistanceToTeacherActivity.this.addMarkerForTeacher(new LatLng(DistanceToTeacherActivity.this.teacherlatResult, DistanceToTeacherActivity.this.teacherlngResult), "");
          DistanceToTeacherActivity.this.TeacherlocationMarker.showInfoWindow();
          DistanceToTeacherActivity.this.locationSource.deactivate();
          DistanceToTeacherActivity.this.progressWheel.dismiss();
        }
      }
    }
    
    @Override
    public void onProviderDisabled(String provider) {}
    
    @Override
    public void onProviderEnabled(String provider) {}
    
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
  };
  /**
   * Registered in setUpMap; both callbacks are empty, so camera moves trigger nothing.
   */
  AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener()
  {
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {}
    
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {}
  };
  /**
   * Created in setUpMap, recreated in activate when deactivate has set it to null, and destroyed
   * by deactivate.
   */
  LocationManagerProxy mAMapLocationManager;
  /**
   * Set by activate and cleared by deactivate.
   */
  LocationSource.OnLocationChangedListener mListener;
  LocationSource locationSource = new LocationSource()
  {
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener)
    {
      DistanceToTeacherActivity.this.mListener = listener;
      if (DistanceToTeacherActivity.this.mAMapLocationManager == null) {
        DistanceToTeacherActivity.this.mAMapLocationManager = LocationManagerProxy.getInstance(DistanceToTeacherActivity.this);
      }
      // Registers aMapLocationListener for fixes. Because deactivate nulls the manager, the check
      // above builds a fresh one whenever the map activates the source again.
      DistanceToTeacherActivity.this.mAMapLocationManager.requestLocationData("lbs", -1L, 10.0F, DistanceToTeacherActivity.this.aMapLocationListener);
    }
    
    @Override
    public void deactivate()
    {
      // This can run more than once, from the listener and again from onPause. The null check
      // skips removeUpdates and destory when the manager is already gone.
      DistanceToTeacherActivity.this.mListener = null;
      if (DistanceToTeacherActivity.this.mAMapLocationManager != null)
      {
        DistanceToTeacherActivity.this.mAMapLocationManager.removeUpdates(DistanceToTeacherActivity.this.aMapLocationListener);
        DistanceToTeacherActivity.this.mAMapLocationManager.destory();
      }
      DistanceToTeacherActivity.this.mAMapLocationManager = null;
    }
  };
  LatLng locationLatLng;
  LatLng locationLatLngHave;
  Marker locationMarker;
  /**
   * Reverse-geocode callback. rCode 0 is treated as success, with a toast only when no formatted
   * address comes back; any other code shows a network error toast.
   */
  GeocodeSearch.OnGeocodeSearchListener geocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener()
  {
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {}
    
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode)
    {
      if (rCode == 0)
      {
        if ((regeocodeResult == null) || (regeocodeResult.getRegeocodeAddress() == null) || (regeocodeResult.getRegeocodeAddress().getFormatAddress() == null)) {
          ToastUtils.show(DistanceToTeacherActivity.this, "没有获取到地理位置");
        }
        return;
      }
      ToastUtils.show(DistanceToTeacherActivity.this, "error_network");
    }
  };
  /**
   * Created and shown in onEndCreate; dismissed once a non-null fix has been drawn.
   */
  ProgressWheel progressWheel;
  private String proviceResult;
  /**
   * Teacher coordinates from the Intent; they default to 0.0 when the extras are missing.
   */
  double teacherlatResult;
  double teacherlngResult;
  Marker TeacherlocationMarker;
  /**
   * User coordinates from the Intent; used for the marker only when addressResult is not empty.
   */
  double latResult;
  double lngResult;
  
  /**
   * Adds a default marker with hue 0 and keeps it in locationMarker so the listener can open its
   * info window. Each call adds another marker and leaves earlier ones on the map.
   */
  final void addMarker(LatLng latLng, String title)
  {
    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.position(latLng);
    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(0.0F));
    this.locationMarker = this.aMap.addMarker(markerOptions);
  }
  
  /**
   * Like addMarker, but with hue 60, and the result is kept in TeacherlocationMarker.
   */
  final void addMarkerForTeacher(LatLng latLng, String title)
  {
    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.position(latLng);
    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(60.0F));
    this.TeacherlocationMarker = this.aMap.addMarker(markerOptions);
  }
  
  /**
   * A null map shows a toast and returns false, so init skips setUpMap.
   */
  public boolean checkReady(Context context, AMap map)
  {
    if (map == null)
    {
      ToastUtils.show(context, "");
      return false;
    }
    return true;
  }
  
  @Override
  public void onClick(View view) {}
  
  /**
   * The progress wheel is shown before the layout is set. The Intent extras are read before init,
   * so the fields the location listener reads are filled before any fix can arrive.
   */
  @Override
  public void onEndCreate(Bundle savedInstanceState)
  {
    this.progressWheel = new ProgressWheel(this);
    this.progressWheel.setMessage(getString(2131427389));
    this.progressWheel.show();
    setContentView(2130903074);
    super.onEndCreate(savedInstanceState);
    Intent intent = getIntent();
    // Missing coordinate extras default to 0.0.
    this.lngResult = intent.getDoubleExtra("longitude", 0.0D);
    this.latResult = intent.getDoubleExtra("latitude", 0.0D);
    this.proviceResult = intent.getStringExtra("provice");
    this.cityResult = intent.getStringExtra("city");
    this.countyResult = intent.getStringExtra("county");
    this.addressResult = intent.getStringExtra("address");
    this.adCode = intent.getStringExtra("adCode");
    this.cityCode = intent.getStringExtra("cityCode");
    this.teacherlatResult = intent.getDoubleExtra("teacherLatitude", 0.0D);
    this.teacherlngResult = intent.getDoubleExtra("teacherLongitude", 0.0D);
    init();
  }
  
  /**
   * Leaving the foreground stops location requests through the same deactivate the listener uses.
   */
  @Override
  public void onPause()
  {
    super.onPause();
    this.locationSource.deactivate();
  }
  
  @Override
  public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {}
  
  @Override
  public void onPoiSearched(PoiResult poiResult, int rCode) {}
  
  /**
   * Setup runs only while aMap is null. If the fragment returns no map, checkReady shows a toast,
   * setUpMap is skipped, and no location request starts.
   */
  private void init()
  {
    if (this.aMap == null)
    {
      this.aMap = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(2131231023)).getMap();
      if (checkReady(this, this.aMap)) {
        setUpMap();
      }
    }
  }
  
  private void setUpMap()
  {
    this.aMap.setOnCameraChangeListener(this.cameraChangeListener);
    // The manager is created up front; activate reuses it unless deactivate has nulled it.
    this.mAMapLocationManager = LocationManagerProxy.getInstance(this);
    this.aMap.setLocationSource(this.locationSource);
    // Turning on my-location makes the map call locationSource.activate, which starts the location
    // request.
    this.aMap.setMyLocationEnabled(true);
    this.aMap.getUiSettings().setMyLocationButtonEnabled(false);
    this.aMap.getUiSettings().setTiltGesturesEnabled(false);
    // Returning true consumes the click, so the map's default marker handling is skipped and only
    // the info window opens.
    this.aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener()
    {
      @Override
      public boolean onMarkerClick(Marker marker)
      {
        marker.showInfoWindow();
        return true;
      }
    });
  }
}
