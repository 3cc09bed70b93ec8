/*
 * Holds the "data" object of an invitation response as Gson fills it: the activity details in
 * info, a barcode image address and the list of share entries. Keys absent from the JSON leave
 * these fields null, and the shares list is null rather than empty.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyInvitationData {
	@SerializedName("info")
	MyInvitationInfoData info;

	@SerializedName("barcodeurl")
	String barcodeurl;

	@SerializedName("shares")
	List<MyInvitationShareData> shares;

	public void setInfo(MyInvitationInfoData info) {
		this.info = info;
	}

	public void setBarcodeurl(String barcodeurl) {
		this.barcodeurl = barcodeurl;
	}

	public void setShares(List<MyInvitationShareData> shares) {
		this.shares = shares;
	}

	public MyInvitationInfoData getInfo() {
		return info;
	}

	public String getBarcodeurl() {
		return barcodeurl;
	}

	public List<MyInvitationShareData> getShares() {
		return shares;
	}
}
