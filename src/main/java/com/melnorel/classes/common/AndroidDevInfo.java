package com.melnorel.classes.common;

import java.io.Serializable;

public class AndroidDevInfo implements Serializable{
	private static final long serialVersionUID = -8505792717241639421L;
	private String imei;
	private String imsi;
	private String mcc;
	private String mnc;
	private String model;
	private String phoneLang;
	private String country;
	private String lac;
	private String cellId;
	private String apn;
	private String softwareLang;
	private String platformId;
	private String editionId;
	private String subcoopId;
	private boolean cracked;
	private String basebandVer;
	private String kernelVer;
	private String mac;
	
	
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getImsi() {
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public String getMcc() {
		return mcc;
	}
	public void setMcc(String mcc) {
		this.mcc = mcc;
	}
	public String getMnc() {
		return mnc;
	}
	public void setMnc(String mnc) {
		this.mnc = mnc;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getPhoneLang() {
		return phoneLang;
	}
	public void setPhoneLang(String phoneLang) {
		this.phoneLang = phoneLang;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getLac() {
		return lac;
	}
	public void setLac(String lac) {
		this.lac = lac;
	}
	public String getCellId() {
		return cellId;
	}
	public void setCellId(String cellId) {
		this.cellId = cellId;
	}
	public String getApn() {
		return apn;
	}
	public void setApn(String apn) {
		this.apn = apn;
	}
	public String getSoftwareLang() {
		return softwareLang;
	}
	public void setSoftwareLang(String softwareLang) {
		this.softwareLang = softwareLang;
	}
	public String getPlatformId() {
		return platformId;
	}
	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}
	public String getEditionId() {
		return editionId;
	}
	public void setEditionId(String editionId) {
		this.editionId = editionId;
	}
	public String getSubcoopId() {
		return subcoopId;
	}
	public void setSubcoopId(String subcoopId) {
		this.subcoopId = subcoopId;
	}
	public boolean isCracked() {
		return cracked;
	}
	public void setCracked(boolean cracked) {
		this.cracked = cracked;
	}
	public String getBasebandVer() {
		return basebandVer;
	}
	public void setBasebandVer(String basebandVer) {
		this.basebandVer = basebandVer;
	}
	public String getKernelVer() {
		return kernelVer;
	}
	public void setKernelVer(String kernelVer) {
		this.kernelVer = kernelVer;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	@Override
	public String toString() {
		return "AndroidDevInfo [imei=" + imei + ", imsi=" + imsi + ", mcc="
				+ mcc + ", mnc=" + mnc + ", model=" + model + ", phoneLang="
				+ phoneLang + ", country=" + country + ", lac=" + lac
				+ ", cellId=" + cellId + ", apn=" + apn + ", softwareLang="
				+ softwareLang + ", platformId=" + platformId + ", editionId="
				+ editionId + ", subcoopId=" + subcoopId + ", cracked="
				+ cracked + ", basebandVer=" + basebandVer + ", kernelVer="
				+ kernelVer + ", mac=" + mac + "]";
	}
	
	
}
