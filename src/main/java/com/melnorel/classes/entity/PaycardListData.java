/*
 * Holds one payment card entry from the list in PaycardListResult: an id, the card number as text,
 * a payment mode name and the holder name. Because it is Serializable, an entry can go whole
 * through Java serialization.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaycardListData implements Serializable{

	@SerializedName("id")
	Long id;

	/**
	 * A String, so the number keeps leading zeros and digits beyond the range of a long.
	 */
	@SerializedName("cardno")
	String cardno;

	@SerializedName("paymodename")
	String paymodename;
	
	@SerializedName("holdername")
	String holdername;

	public void setHoldername(String holdername) {
		this.holdername = holdername;
	}

	public String getHoldername() {
		return holdername;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public void setPaymodename(String paymodename) {
		this.paymodename = paymodename;
	}

	public Long getId() {
		return id;
	}

	public String getCardno() {
		return cardno;
	}

	public String getPaymodename() {
		return paymodename;
	}
}
