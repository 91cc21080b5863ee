/*
 * Holds logon credentials in one of two forms: a username and password pair, or an account alone,
 * which also marks the struct as account-based and needing SSL.
 */
package com.talronor.mobile.bi.xmlm;

public class XmlmAuthenticationStruct {
	private String username;
	private String password;
	private String account;
	private boolean isNeedSSL;

	public XmlmAuthenticationStruct(String username, String password) {
		this.username = username;
		this.password = password;
		this.account = null;
		this.isNeedSSL = false;
	}

	public XmlmAuthenticationStruct(String account) {
		this.username = null;
		this.password = null;
		this.account = account;
		this.isNeedSSL = true;
	}

	public String getUsername() {
		return this.username;
	}

	public String getPassword() {
		// A missing password is returned as an empty string, never null.
		return this.password == null ? "" : this.password;
	}

	public String getAccount() {
		return this.account;
	}

	public boolean isGmailAuthentication() {
		return this.isNeedSSL;
	}
	
	@Override
	public String toString() {
		// Prints the account in the account form and the username otherwise, so the password never
		// appears.
		return isGmailAuthentication() ? account : username;
	}
}
