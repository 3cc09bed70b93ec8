/*
 * Models a response whose "data" object describes one teacher profile, which Gson decodes into the
 * inner TeacherInfo. The outer class only carries that object next to the BaseResult fields. Every
 * member of TeacherInfo is a plain field with a getter and setter, and nothing derives one value
 * from another or checks ranges. Keys missing from the JSON leave primitive fields at 0 or 0.0 and
 * boxed fields at null. Callers must therefore null-check getters returning Integer, Long, Boolean
 * or Float before unboxing them.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;
import com.melnorel.classes.util.BaseResult;

public class TeacherInfoResult extends BaseResult {
	public TeacherInfo getData() {
		return data;
	}

	public void setData(TeacherInfo data) {
		this.data = data;
	}

	@SerializedName("data")
	TeacherInfo data;

	/**
	 * An inner, non-static class, so Java code that constructs one outside an instance method
	 * needs an enclosing result, as in result.new TeacherInfo().
	 */
	public class TeacherInfo {

		/**
		 * Counters such as this one are primitives, so an absent key reads back as 0 and cannot be
		 * told apart from a real zero, unlike the boxed fields further down.
		 */
		@SerializedName("totalview")
		private int totalview;
		@SerializedName("achievementnum")
		private int achievementnum;
		@SerializedName("workexperiencenum")
		private int workexperiencenum;
		@SerializedName("certcount")
		private int certcount;
		@SerializedName("avatar")
		private String avatar;
		private Long id;
		private String loginname;
		private String password;
		private Integer roletype;
		@SerializedName("ishidehomepage")
		private Boolean ishidehomepage;
		@SerializedName("ishiderealname")
		private Boolean ishiderealname;
		private Integer status;
		private Boolean isdeleted;
		private Long userid;
		@SerializedName("realname")
		private String realname;
		@SerializedName("nickname")
		private String nickname;
		private String randomname;
		@SerializedName("gender")
		private Integer gender;
		private String mobile;
		@SerializedName("teachingplace")
		private String teachingplace;
		private String education;
		private String school;
		private String major;
		@SerializedName("educateage")
		private int educateage;
		private String identity;
		@SerializedName("tag")
		private String tag;
		private String certtypes;
		private String province;
		private String city;
		private String location;
		@SerializedName("grade")
		private String grade;
		@SerializedName("company")
		private String company;
		@SerializedName("totaleval")
		private int totaleval;
		/**
		 * Distance is carried exactly as decoded; nothing in this class computes it from latitude
		 * and longitude.
		 */
		@SerializedName("distance")
		private double distance;
		/**
		 * latitude, longitude and geohash are stored independently; setting a coordinate updates
		 * neither geohash nor distance.
		 */
		private double latitude;
		private double longitude;
		private String geohash;
		@SerializedName("username")
		private String username;
		private Boolean isperfect;

		/**
		 * totalstudent is boxed, so it is null rather than 0 when the key is omitted.
		 */
		private Integer totalstudent;

		@SerializedName("identityname")
		private String identityname;

		/**
		 * The numeric region code and the text region come from separate keys, and nothing here
		 * keeps them consistent.
		 */
		@SerializedName("teachingregioncode")
		private Integer teachingregioncode;
		@SerializedName("teachingregion")
		private String teachingregion;

		/**
		 * Price is a Float, so a decoded value keeps only about seven significant decimal digits
		 * and is null when absent.
		 */
		private Float price;
		private String coursename;
		private double totalfavorrate;

		private Integer isfollowed;
		/**
		 * Declared double, yet it can also be set from a Long through the overload further down.
		 */
		private double totalcoursehour;

		/**
		 * There are two setLatitude overloads, one taking double and one Double. A call with a
		 * primitive or int literal binds here, because widening int to double is preferred over
		 * boxing: setLatitude(5) stores 5.0.
		 */
		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public void setTotalcoursehour(double totalcoursehour) {
			this.totalcoursehour = totalcoursehour;
		}

		public Integer getIsfollowed() {
			return isfollowed;
		}

		public void setIsfollowed(Integer isfollowed) {
			this.isfollowed = isfollowed;
		}

		public Long getId() {
			return id;
		}

		public String getLoginname() {
			return loginname;
		}

		public String getPassword() {
			return password;
		}

		public Integer getRoletype() {
			return roletype;
		}

		public String getAvatar() {
			return avatar;
		}

		public Boolean getIshidehomepage() {
			return ishidehomepage;
		}

		public Boolean getIshiderealname() {
			return ishiderealname;
		}

		public Integer getStatus() {
			return status;
		}

		public Boolean getIsdeleted() {
			return isdeleted;
		}

		public Long getUserid() {
			return userid;
		}

		public String getRealname() {
			return realname;
		}

		public String getNickname() {
			return nickname;
		}

		public String getRandomname() {
			return randomname;
		}

		public Integer getGender() {
			return gender;
		}

		public String getMobile() {
			return mobile;
		}

		public String getTeachingplace() {
			return teachingplace;
		}

		public String getEducation() {
			return education;
		}

		public String getSchool() {
			return school;
		}

		public String getMajor() {
			return major;
		}

		public int getEducateage() {
			return educateage;
		}

		public String getIdentity() {
			return identity;
		}

		public String getTag() {
			return tag;
		}

		public String getCerttypes() {
			return certtypes;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getLocation() {
			return location;
		}

		public String getGrade() {
			return grade;
		}

		public String getCompany() {
			return company;
		}

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public String getGeohash() {
			return geohash;
		}

		public Boolean getIsperfect() {
			return isperfect;
		}

		public Integer getTotalstudent() {
			return totalstudent;
		}

		public double getTotalcoursehour() {
			return totalcoursehour;
		}

		public void setId(Long id) {
			this.id = id;
		}

		public void setLoginname(String loginname) {
			this.loginname = loginname;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public void setRoletype(Integer roletype) {
			this.roletype = roletype;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setIshidehomepage(Boolean ishidehomepage) {
			this.ishidehomepage = ishidehomepage;
		}

		public void setIshiderealname(Boolean ishiderealname) {
			this.ishiderealname = ishiderealname;
		}

		public void setStatus(Integer status) {
			this.status = status;
		}

		public void setIsdeleted(Boolean isdeleted) {
			this.isdeleted = isdeleted;
		}

		public void setUserid(Long userid) {
			this.userid = userid;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setRandomname(String randomname) {
			this.randomname = randomname;
		}

		public void setGender(Integer gender) {
			this.gender = gender;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setTeachingplace(String teachingplace) {
			this.teachingplace = teachingplace;
		}

		public void setEducation(String education) {
			this.education = education;
		}

		public void setSchool(String school) {
			this.school = school;
		}

		public void setMajor(String major) {
			this.major = major;
		}

		public void setEducateage(int educateage) {
			this.educateage = educateage;
		}

		public void setIdentity(String identity) {
			this.identity = identity;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public void setCerttypes(String certtypes) {
			this.certtypes = certtypes;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public void setCompany(String company) {
			this.company = company;
		}

		/**
		 * Unboxes its argument into the primitive field, so passing a null Double throws
		 * NullPointerException instead of clearing the coordinate. The same holds for
		 * setLongitude(Double) below.
		 */
		public void setLatitude(Double latitude) {
			this.latitude = latitude;
		}

		public void setLongitude(Double longitude) {
			this.longitude = longitude;
		}

		public void setGeohash(String geohash) {
			this.geohash = geohash;
		}

		public void setIsperfect(Boolean isperfect) {
			this.isperfect = isperfect;
		}

		public void setTotalstudent(Integer totalstudent) {
			this.totalstudent = totalstudent;
		}

		/**
		 * Widens the Long to double, so setTotalcoursehour(3L) stores 3.0. A null argument throws
		 * NullPointerException on unboxing, and values beyond 2^53 may round to the nearest
		 * representable double.
		 */
		public void setTotalcoursehour(Long totalcoursehour) {
			this.totalcoursehour = totalcoursehour;
		}

		public String getCoursename() {
			return coursename;
		}

		public Float getPrice() {
			return price;
		}

		public void setCoursename(String coursename) {
			this.coursename = coursename;
		}

		public void setPrice(Float price) {
			this.price = price;
		}

		private Integer certnum;

		public void setCertnum(Integer certnum) {
			this.certnum = certnum;
		}

		public Integer getCertnum() {
			return certnum;
		}

		/**
		 * gradeid is filled from a different key than the text grade field, and the two are never
		 * checked against each other.
		 */
		@SerializedName("gradeid")
		private Long gradeid;

		public Long getGradeid() {
			return gradeid;
		}

		public Integer getTeachingregioncode() {
			return teachingregioncode;
		}

		public String getTeachingregion() {
			return teachingregion;
		}

		public void setGradeid(Long gradeid) {
			this.gradeid = gradeid;
		}

		public void setTeachingregioncode(Integer teachingregioncode) {
			this.teachingregioncode = teachingregioncode;
		}

		public void setTeachingregion(String teachingregion) {
			this.teachingregion = teachingregion;
		}

		public void setIdentityname(String identityname) {
			this.identityname = identityname;
		}

		public String getIdentityname() {
			return identityname;
		}

		public int getTotalview() {
			return totalview;
		}

		public void setTotalview(int totalview) {
			this.totalview = totalview;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public int getTotaleval() {
			return totaleval;
		}

		public void setTotaleval(int totaleval) {
			this.totaleval = totaleval;
		}

		public double getDistance() {
			return distance;
		}

		public void setDistance(double distance) {
			this.distance = distance;
		}

		public double getTotalfavorrate() {
			return totalfavorrate;
		}

		public void setTotalfavorrate(double totalfavorrate) {
			this.totalfavorrate = totalfavorrate;
		}

		public int getCertcount() {
			return certcount;
		}

		public void setCertcount(int certcount) {
			this.certcount = certcount;
		}

		public int getWorkexperiencenum() {
			return workexperiencenum;
		}

		public void setWorkexperiencenum(int workexperiencenum) {
			this.workexperiencenum = workexperiencenum;
		}

		public int getAchievementnum() {
			return achievementnum;
		}

		public void setAchievementnum(int achievementnum) {
			this.achievementnum = achievementnum;
		}
	}
}
