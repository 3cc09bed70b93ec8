/*
 * Holds the "wallet" object of a wallet response as a WalletData, which is null when the key is
 * missing.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

public class MyWalletData {
	@SerializedName("wallet")
	WalletData wallet;

	public WalletData getWallet() {
		return wallet;
	}

	public void setWallet(WalletData wallet) {
		this.wallet = wallet;
	}
	
	
}
