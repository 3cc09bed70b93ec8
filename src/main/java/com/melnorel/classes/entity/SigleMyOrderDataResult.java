/*
 * Response wrapper holding one MyOrdersData under "data", filled by Gson directly through the
 * field.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class SigleMyOrderDataResult extends BaseResult {

	@SerializedName("data")
	MyOrdersData data;
}
