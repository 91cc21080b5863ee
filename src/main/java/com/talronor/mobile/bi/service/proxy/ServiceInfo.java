/*
 * Holds a service's version, host, port, secondary port and SSL flag, set only through the
 * constructors. The three-argument constructor sets secPort to 0 and turns SSL off.
 */
package com.talronor.mobile.bi.service.proxy;

public class ServiceInfo {
   
	private String host;
	private int port;
	private int secPort;
	private boolean isNeedSSL;
	private String version;

	public ServiceInfo(String version, String host, int port) {
		this.version = version;
		this.host = host;
		this.port = port;
		this.secPort = 0;
		this.isNeedSSL = false;
	}

	public ServiceInfo(String version, String host, int port, int secPort, boolean isNeedSSL) {
		this.version = version;
		this.host = host;
		this.port = port;
		this.secPort = secPort;
		this.isNeedSSL = isNeedSSL;
	}
	
	public String getHostname() {
		return host;
	}
	
	public int getPort() {
		return port;
	}
	
	public int getSecPort() {
		return secPort;
	}
	
	public String getVersion() {
		return version;
	}
	
	public boolean isNeedSSL() {
		return isNeedSSL;
	}

	@Override
	public String toString() {
		// secPort and the SSL flag are left out of this text.
		return host + ":" + port + " [v " + version + "]";
	}
	
}
