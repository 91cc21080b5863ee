/*
 * Holds a host name, a port and a secure port for a service. Both port setters clamp values into
 * 0..65535. isInitiated() checks only that the hostname is set. toString shows the host and the
 * plain port but not the secure port.
 */
package com.talronor.mobile.bi.core;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ServiceAddress {

	private String hostname;
	private int port;
	private int secPort;

	public InetAddress getAddress() throws UnknownHostException {
		// May block while resolving the name, and throws UnknownHostException when resolution
		// fails. A null hostname resolves to the loopback address.
		return InetAddress.getByName(hostname);
	}

	public String getHostname() {
		return hostname;
	}

	public int getPort() {
		return port;
	}

	public int getSecPort() {
		return secPort;
	}

	public boolean isInitiated() {
		return hostname != null;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public void setPort(int port) {
		// Clamps the port. For example, 70000 becomes 65535 and -1 becomes 0.
		this.port = Math.max(0, Math.min(port, 65535));
	}

	public void setSecPort(int port) {
		this.secPort = Math.max(0, Math.min(port, 65535));
	}

	public String toString() {
		return "[" + hostname + ":" + port + "]";
	}
}
