/*
 * Response wrapper that adds to BaseResult the MyWalletData read from "data", so the wallet is
 * reached through getData().getWallet().
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class MyWalletResult extends BaseResult {
	@SerializedName("data")
	MyWalletData data;

	public MyWalletData getData() {
		return data;
	}

	public void setData(MyWalletData data) {
		this.data = data;
	}
	
	
}
