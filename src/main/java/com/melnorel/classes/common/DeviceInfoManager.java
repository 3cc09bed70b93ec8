package com.melnorel.classes.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.melnorel.classes.App;

import java.io.File;

public class DeviceInfoManager {

	private static final String TAG = "DeviceInfoManager";
	private static DeviceInfoManager _ins = null;
	private String imei = null;
	private String imsi = null;
	private String mcc = null;
	private String mnc = null;
	private String lac = null;
	private String cellId = null;
	private String mac = null;
	private String model = null;
	private String phoneLang = null;
	private String country = null;
	private String basebandVer;
	private String platformId = null;
	private String kernelVer;
	private boolean cracked = false;
	private String editionId = null;
	private String softwareLang = null;
	private static boolean isInfoUp = false;
	private String channelid = null;

	private Context mContext = App.getInstance().getApplicationContext();

	public static DeviceInfoManager getInstance() {
		if (_ins == null) {
			_ins = new DeviceInfoManager();
		}

		return _ins;
	}

	private DeviceInfoManager() {
		initHardwareInfo();
		initSysConfigInfo();
		initSoftConfigInfo();
		initSelfConfigInfo();
	}
	
	

	

	private void initHardwareInfo() {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
			imsi = telephonyManager.getSubscriberId();

			String operator = telephonyManager.getNetworkOperator();
			if (operator != null && operator.length() > 3) {
				mcc = operator.substring(0, 3);
				mnc = operator.substring(3);
			}

			GsmCellLocation loc = (GsmCellLocation) telephonyManager
					.getCellLocation();
			if (loc != null) {
				int lac = loc.getLac();
				int cellid = loc.getCid();
				this.lac = String.valueOf(lac);
				this.cellId = String.valueOf(cellid);
			}

			WifiManager wifi = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			String mac = null;
			if (wifi != null) {
				WifiInfo info = wifi.getConnectionInfo();
				mac = info == null ? null : info.getMacAddress();
			}
			this.mac = mac;
		} catch (Exception e) {

		}
	}

	private void initSysConfigInfo() {
		this.model = android.os.Build.MODEL;
		this.phoneLang = java.util.Locale.getDefault().getLanguage();
		this.country = java.util.Locale.getDefault().getCountry();
		basebandVer = android.os.Build.VERSION.INCREMENTAL;
		this.platformId = android.os.Build.VERSION.RELEASE;
		kernelVer = System.getProperty("os.version");
		this.cracked = false;
		File f = new File("/system/bin/su");
		if (f.exists()) {
			cracked = true;
		}
	}

	private void initSoftConfigInfo() {
		softwareLang = "zh_CN";
		PackageInfo pinfo = null;
		try {
			pinfo = App
					.getInstance()
					.getPackageManager()
					.getPackageInfo(App.getInstance().getPackageName(),
							PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (pinfo != null) {
			editionId =  pinfo.versionName;
		}
		
		try {
			ApplicationInfo info = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

			channelid = info.metaData.getString("TD_CHANNEL_ID");
		} catch (Exception e) {
		}
	}

	private void initSelfConfigInfo() {
	}

	public static String getUserAgent() {
		String platformId = DeviceInfoManager.getInstance().platformId;

		return TextUtils.isEmpty(platformId) ? "FX Android "
				: "Android " + platformId;
	}

	private synchronized boolean beginUpInfo() {
		if (DeviceInfoManager.isInfoUp) {
			return false;
		} else {
			DeviceInfoManager.isInfoUp = true;
		}

		return DeviceInfoManager.isInfoUp;
	}

	private synchronized void endUPInfo() {
		DeviceInfoManager.isInfoUp = false;
	}

	private AndroidDevInfo fillAndroidDevInfo(AndroidDevInfo adi) {
		String apn = null;
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			apn = ni.getTypeName();
		}

		adi.setApn(apn);
		adi.setBasebandVer(basebandVer);
		adi.setCellId(cellId);
		adi.setCountry(country);
		adi.setCracked(cracked);
		adi.setEditionId(editionId);
		adi.setImei(imei);
		adi.setImsi(imsi);
		adi.setKernelVer(kernelVer);
		adi.setLac(lac);
		adi.setMcc(mcc);
		adi.setMnc(mnc);
		adi.setModel(model);
		adi.setPhoneLang(phoneLang);
		adi.setPlatformId(platformId);
		adi.setSoftwareLang(softwareLang);
		adi.setSubcoopId(channelid);
		adi.setMac(mac);

		return adi;
	}
}
