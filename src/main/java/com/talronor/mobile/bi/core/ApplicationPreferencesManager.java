/*
 * Reads and writes the app's settings in the context's default SharedPreferences under fixed
 * string keys. Each getter returns the stored value or a hard-coded default. Each put method opens
 * an editor, writes and calls commit(), which writes to storage before returning.
 * getServiceAddress and getUser build new objects from several stored keys on each call.
 */
package com.talronor.mobile.bi.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ApplicationPreferencesManager {

	/**
	 * These strings are the stored key names. Changing one leaves values saved under the old name
	 * unread.
	 */
	public final static String APPLICATION_DEMO_MODE = "com.talronor.mobile.bi.APPLICATION_DEMO_MODE";
	public final static String APPLICATION_PASSWORD = "com.talronor.mobile.bi.APPLICATION_PASSWORD";
	public final static String APPLICATION_PASSWORD_ENABLED = "com.talronor.mobile.bi.APPLICATION_PASSWORD_ENABLED";
	public final static String AUTO_DOWNLOAD_REPORT = "com.talronor.mobile.bi.AUTO_DOWNLOAD_REPORT";
	public final static String NEED_SSL = "com.talronor.mobile.bi.NEED_SSL";
	public final static String ACCOUNT = "com.talronor.mobile.bi.ACCOUNT";
	public final static String SERVER_NAME = "com.talronor.mobile.bi.SERVER_NAME";
	public final static String SERVER_PORT = "com.talronor.mobile.bi.SERVER_PORT";
	public final static String SERVER_SEC_PORT = "com.talronor.mobile.bi.SERVER_SEC_PORT";
	public final static String USERNAME = "com.talronor.mobile.bi.USERNAME";
	public final static String PASSWORD = "com.talronor.mobile.bi.PASSWORD";
	public final static String APP_THEME = "com.talronor.mobile.bi.APP_THEME";
	public final static String DATABASE_ENTRY_NAME = "com.talronor.mobile.bi.DATABASE_ENTRY_NAME";
	public final static String GCM_ID = "com.talronor.mobile.bi.GCM_ID";
	public final static String SERVICE_VER = "com.talronor.mobile.bi.SERVICE_VER";
	public final static String TILE_SHOW_FOLDERS = "com.talronor.mobile.bi.TILE_SHOW_FOLDERS";
	private final SharedPreferences preferences;

	public ApplicationPreferencesManager(Context context) {
		// Uses the context's default preferences file, so other code using that same file sees
		// these keys.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getAccount() {
		// Returns null when no account has been stored.
		final String account = preferences.getString(ACCOUNT, null);
		return account;
	}

	public String getApplicationPassword() {
		return preferences.getString(APPLICATION_PASSWORD, null);
	}

	public String getDatabaseEntryName() {
		// Returns an empty string, not null, when nothing has been stored.
		return preferences.getString(DATABASE_ENTRY_NAME, "");
	}
	
	public String getServerName() {
		return preferences.getString(SERVER_NAME, null);
	}

	public int getServerPort() {
		// Returns 0 when the port has never been stored.
		return preferences.getInt(SERVER_PORT, 0);
	}

	public int getServerSecPort() {
		return preferences.getInt(SERVER_SEC_PORT, 0);
	}
	
	public int getAppTheme() {
		// Returns 0 when no theme id has been stored.
		return preferences.getInt(APP_THEME, 0);
	}

	/**
	 * The ServiceAddress setters clamp ports to 0..65535. If no server name was stored, the
	 * hostname is null and isInitiated() returns false.
	 */
	public ServiceAddress getServiceAddress() {
		final ServiceAddress addr = new ServiceAddress();
		addr.setHostname(getServerName());
		addr.setPort(getServerPort());
		addr.setSecPort(getServerSecPort());
		return addr;
	}

	/**
	 * Either field may be null if putUser has never run.
	 */
	public User getUser() {
		final User user = new User();
		user.setUsername(preferences.getString(USERNAME, null));
		user.setPassword(preferences.getString(PASSWORD, null));
		return user;
	}
	
	public String getServiceVersion() {
		// Returns "2.5" until another version is stored.
		return preferences.getString(SERVICE_VER, "2.5");
	}
	
	/**
	 * Returns an empty string when no id has been stored.
	 */
	public String getDeviceGCMID() {
		return preferences.getString(GCM_ID, "");
	}

	public boolean isApplicationDemoMode() {
		// Defaults to true, so demo mode is on until putApplicationDemoMode(false) is called.
		return preferences.getBoolean(APPLICATION_DEMO_MODE, true);
	}

	public boolean isAutoDownloadReport() {
		return preferences.getBoolean(AUTO_DOWNLOAD_REPORT, false);
	}
	
	public boolean isApplicationPasswordEnabled() {
		return preferences.getBoolean(APPLICATION_PASSWORD_ENABLED, false);
	}
	
	public boolean isNeedSSL() {
		// Defaults to true when the key has never been written.
		return preferences.getBoolean(NEED_SSL, true);
	}
	
	public boolean isShowFolders() {
		// Defaults to false when the key has never been written.
		return preferences.getBoolean(TILE_SHOW_FOLDERS, false);
	}

	public void putAccount(String account) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(ACCOUNT, account);
		// commit() blocks the calling thread until the write is done. Its boolean result is not
		// used.
		editor.commit();
	}

	public void putApplicationDemoMode(boolean isDemoMode) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(APPLICATION_DEMO_MODE, isDemoMode);
		editor.commit();
	}

	public void putAutoDownloadReport(boolean isAutoDownload) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(AUTO_DOWNLOAD_REPORT, isAutoDownload);
		editor.commit();
	}
	
	public void putApplicationPassword(String password) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(APPLICATION_PASSWORD, password);
		editor.commit();
	}

	public void putApplicationPasswordEnabled(boolean enabled) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(APPLICATION_PASSWORD_ENABLED, enabled);
		editor.commit();
	}
	
	public void putDatabaseEntryName(String databaseEntryName) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(DATABASE_ENTRY_NAME, databaseEntryName);
		editor.commit();
	}

	public void putServerName(String hostname) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(SERVER_NAME, hostname);
		editor.commit();
	}

	public void putServerPort(int port) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(SERVER_PORT, port);
		editor.commit();
	}

	public void putServerSecPort(int port) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(SERVER_SEC_PORT, port);
		editor.commit();
	}

	public void putAppTheme(int themeId) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(APP_THEME, themeId);
		editor.commit();		
	}

	public void putUser(String username, String password) {
		// Both keys go into one editor, so a single commit stores them together.
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(USERNAME, username);
		editor.putString(PASSWORD, password);
		editor.commit();
	}

	public void putNeedSSL(boolean isNeedSSL) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(NEED_SSL, isNeedSSL);
		editor.commit();
	}
	
	public void putShowFolders(boolean isShowFolders) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(TILE_SHOW_FOLDERS, isShowFolders);
		editor.commit();
	}

	public void putUser(User user) {
		// Calls methods on user directly, so a null user throws a NullPointerException.
		putUser(user.getUsername(), user.getPassword());
	}
	
	public void putServiceVersion(String version) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(SERVICE_VER, version);
		editor.commit();
	}
	
	public void putDeviceGCMID(String id) {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putString(GCM_ID, id);
		editor.commit();
	}
}
