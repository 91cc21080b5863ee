/*
 * Read-only holder of a device id, an operating system version and a GCM id, all set once at
 * construction.
 */
package com.talronor.mobile.bi.xmlm;

public class XmlmDeviceInfo {
	private String deviceId;
	private String OSVer;
	private String GCMId;

	public XmlmDeviceInfo(String deviceId, String OSVer, String GCMId) {
		this.deviceId = deviceId;
		this.OSVer = OSVer;
		this.GCMId = GCMId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	
	public String getOSVer() {
		return OSVer;
	}

	public String getGCMId() {
		return GCMId;
	}
}
