package com.talronor.mobile.bi.core;

import com.talronor.mobile.bi.core.util.StringUtils;

/**
 * Server user account: the username and password stored in the preferences.
 */
public class User {
	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * A user is initiated once a username has been stored.
	 */
	public boolean isInitiated() {
		return !StringUtils.isNullOrEmpty(username);
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
