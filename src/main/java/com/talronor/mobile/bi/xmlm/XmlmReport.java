/*
 * Holds one entry of a report list response as plain mutable fields, filled one by one through the
 * setters and read back through the getters; the id, name and path locate the report, and the
 * image checksum and timestamp follow the rules given on their fields.
 */
package com.talronor.mobile.bi.xmlm;

/**
 * Report description as received in a report list response.
 */
public class XmlmReport {
	private int id;
	private String name;
	private String path;

	/**
	 * Null when the report has no image.
	 */
	private Integer imageCheckSum;

	/**
	 * Seconds since the epoch.
	 */
	private long createdTimestamp;

	private String description;
	private String owner;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Boxed so that null can mark the missing image; callers that unbox it into an int must check
	 * for null first or get a NullPointerException.
	 */
	public Integer getImageCheckSum() {
		return imageCheckSum;
	}

	public void setImageCheckSum(Integer imageCheckSum) {
		this.imageCheckSum = imageCheckSum;
	}

	/**
	 * The value is in seconds, so it needs multiplying by 1000 before it goes to java.util.Date.
	 */
	public long getCreatedTimestamp() {
		return createdTimestamp;
	}

	public void setCreatedTimestamp(long createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
}
