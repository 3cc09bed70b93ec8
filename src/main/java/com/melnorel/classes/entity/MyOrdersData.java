/*
 * Holds one order record as Gson binds it, returned singly by SigleMyOrderDataResult. It mixes
 * boxed Long and Float fields, which stay null when their key is missing, with primitive int codes
 * and counts, which fall back to 0. Money and hours are Float, so arithmetic on them carries float
 * rounding.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

public class MyOrdersData {
	@SerializedName("id")
	Long id;
	@SerializedName("courseid")
	Long courseid;
	@SerializedName("userid")
	Long userid;
	@SerializedName("coursename")
	String coursename;
	/**
	 * The only private field in the class; Gson still fills it by reflection, but other code in
	 * the package must use getUsername and setUsername.
	 */
	@SerializedName("username")
	private String username;
	@SerializedName("avatar")
	String avatar;
	/**
	 * identity and identityname are filled from separate keys, and no mapping between the code and
	 * the name is kept here.
	 */
	@SerializedName("identity")
	int identity;
	@SerializedName("identityname")
	String identityname;
	/**
	 * certcount and totaleval are primitive ints and read as 0 when absent or null.
	 */
	@SerializedName("certcount")
	int certcount;
	@SerializedName("totaleval")
	int totaleval;
	/**
	 * status and statusname come from separate keys, like identity and its name.
	 */
	@SerializedName("status")
	int status;
	@SerializedName("statusname")
	String statusname;
	@SerializedName("updatedtime")
	String updatedtime;
	/**
	 * price, classhours and totalprice are stored as sent, and totalprice is not derived from the
	 * other two here; a float holds whole numbers exactly only up to 16777216, so 16777217 is
	 * stored as 16777216.
	 */
	@SerializedName("price")
	Float price;
	@SerializedName("classhours")
	Float classhours;
	@SerializedName("totalprice")
	Float totalprice;
	@SerializedName("leavewords")
	String leavewords;
	@SerializedName("createdtime")
	String createdtime;
	/**
	 * Kept as a String, so the order number keeps leading zeros; a numeric JSON value is stored as
	 * its literal digits.
	 */
	@SerializedName("orderno")
	String orderno;
	
	/**
	 * Boxed Float, null when absent, and kept separate from classhours.
	 */
	@SerializedName("usedhours")
	Float usedhours;
	
	//课程类型
		@SerializedName("coursetype")
		int coursetype;
		
		//授课类型
		@SerializedName("teachingtype")
		int teachingtype;
		
		/**
		 * Boxed Float read from its own key and null when absent; nothing here relates it to price
		 * or totalprice.
		 */
		@SerializedName("pricehaveconfirm")
		Float pricehaveconfirm;
		
		public void setPricehaveconfirm(Float pricehaveconfirm) {
			this.pricehaveconfirm = pricehaveconfirm;
		}
		public Float getPricehaveconfirm() {
			return pricehaveconfirm;
		}
	
	public void setLeavewords(String leavewords) {
		this.leavewords = leavewords;
	}
	public void setCreatedtime(String createdtime) {
		this.createdtime = createdtime;
	}
	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
	public String getOrderno() {
		return orderno;
	}
	public String getLeavewords() {
		return leavewords;
	}
	public String getCreatedtime() {
		return createdtime;
	}
	public void setUsedhours(Float usedhours) {
		this.usedhours = usedhours;
	}
	public Float getUsedhours() {
		return usedhours;
	}
	public void setCoursetype(int coursetype) {
		this.coursetype = coursetype;
	}
	public void setTeachingtype(int teachingtype) {
		this.teachingtype = teachingtype;
	}
	public int getCoursetype() {
		return coursetype;
	}
	public int getTeachingtype() {
		return teachingtype;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setCourseid(Long courseid) {
		this.courseid = courseid;
	}
	public void setUserid(Long userid) {
		this.userid = userid;
	}
	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setIdentity(int identity) {
		this.identity = identity;
	}
	public void setIdentityname(String identityname) {
		this.identityname = identityname;
	}
	public void setCertcount(int certcount) {
		this.certcount = certcount;
	}
	public void setTotaleval(int totaleval) {
		this.totaleval = totaleval;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setStatusname(String statusname) {
		this.statusname = statusname;
	}
	public void setUpdatedtime(String updatedtime) {
		this.updatedtime = updatedtime;
	}
	public void setPrice(Float price) {
		this.price = price;
	}
	public void setClasshours(Float classhours) {
		this.classhours = classhours;
	}
	public void setTotalprice(Float totalprice) {
		this.totalprice = totalprice;
	}
	public Long getId() {
		return id;
	}
	public Long getCourseid() {
		return courseid;
	}
	public Long getUserid() {
		return userid;
	}
	public String getCoursename() {
		return coursename;
	}
	public String getUsername() {
		return username;
	}
	public String getAvatar() {
		return avatar;
	}
	public int getIdentity() {
		return identity;
	}
	public String getIdentityname() {
		return identityname;
	}
	public int getCertcount() {
		return certcount;
	}
	public int getTotaleval() {
		return totaleval;
	}
	public int getStatus() {
		return status;
	}
	public String getStatusname() {
		return statusname;
	}
	public String getUpdatedtime() {
		return updatedtime;
	}
	public Float getPrice() {
		return price;
	}
	public Float getClasshours() {
		return classhours;
	}
	public Float getTotalprice() {
		return totalprice;
	}
	
}
