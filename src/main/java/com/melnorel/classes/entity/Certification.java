/*
 * Models a certification record as Gson reads it: a number, a type, an audit status and reason,
 * and one nested attachment description with display name, id, image flag, suffix and two URLs.
 * Each field takes the JSON key named in its annotation. Absent keys leave the strings and the
 * attachment null and the numbers at zero.
 */
package com.melnorel.classes.entity;

import com.google.gson.annotations.SerializedName;

public class Certification {

	@SerializedName("certnum")
	private String certnum;
	@SerializedName("auditstatus")
	private long auditstatus;
	@SerializedName("attachment")
	private CertificationInfo attachment;
	@SerializedName("certtype")
	private String certtype;

	@SerializedName("auditreason")
	private String auditreason;

	public String getCerttype() {
		return certtype;
	}

	public void setCerttype(String certtype) {
		this.certtype = certtype;
	}

	public String getAuditreason() {
		return auditreason;
	}

	public void setAuditreason(String auditreason) {
		this.auditreason = auditreason;
	}

	public String getCertnum() {
		return certnum;
	}

	public void setCertnum(String certnum) {
		this.certnum = certnum;
	}

	public long getAuditstatus() {
		return auditstatus;
	}

	public void setAuditstatus(long auditstatus) {
		this.auditstatus = auditstatus;
	}

	public CertificationInfo getAttachment() {
		return attachment;
	}

	public void setAttachment(CertificationInfo attachment) {
		this.attachment = attachment;
	}

	/**
	 * A non-static inner class, so creating one in code needs an enclosing Certification instance,
	 * as in cert.new CertificationInfo().
	 */
	public class CertificationInfo {
		@SerializedName("displayname")
		private String displayname;
		@SerializedName("id")
		private long id;
		@SerializedName("isimage")
		private boolean isimage;
		@SerializedName("suffix")
		private String suffix;
		@SerializedName("thumbnailUrl")
		private String thumbnailUrl;
		@SerializedName("url")
		private String url;

		public CertificationInfo() {
		}

		public String getDisplayname() {
			return displayname;
		}

		public void setDisplayname(String displayname) {
			this.displayname = displayname;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getSuffix() {
			return suffix;
		}

		/**
		 * Takes a boxed Boolean but stores it into a primitive, so passing null throws
		 * NullPointerException on unboxing.
		 */
		public void setIsimage(Boolean isimage) {
			this.isimage = isimage;
		}

		/**
		 * Boxes the stored primitive, so the result is never null and is false by default.
		 */
		public Boolean getIsimage() {
			return isimage;
		}

		public void setSuffix(String suffix) {
			this.suffix = suffix;
		}

		public String getThumbnailUrl() {
			return thumbnailUrl;
		}

		public void setThumbnailUrl(String thumbnailUrl) {
			this.thumbnailUrl = thumbnailUrl;
		}

		public String geturl() {
			return url;
		}

		public void seturl(String url) {
			this.url = url;
		}
	}
}
