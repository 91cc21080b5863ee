package com.talronor.mobile.bi.core.services;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talronor.mobile.bi.core.ApplicationPreferencesManager;
import com.talronor.mobile.bi.core.util.StringUtils;

/**
 * Application-wide settings: the local application password, demo mode and automatic download of
 * pushed reports, plus the application version.
 */
public class ApplicationService extends BaseService
{
    /**
     * Settings storage
     */
    private final ApplicationPreferencesManager preferences;

    /**
     * Non-default constructor
     * @param context
     */
    public ApplicationService(Context context)
    {
        super(context);
        preferences = new ApplicationPreferencesManager(context);
    }

    /**
     * @return the version name of the installed package, or null when it cannot be read
     */
    public String getApplicationVersion()
    {
        try
        {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }
    }

    public String getApplicationPassword()
    {
        return preferences.getApplicationPassword();
    }

    /**
     * @param password the password, or null when the password is turned off
     */
    public void setApplicationPassword(String password)
    {
        preferences.putApplicationPassword(password);
    }

    public boolean isApplicationPasswordEnabled()
    {
        return preferences.isApplicationPasswordEnabled();
    }

    public void setApplicationPasswordEnabled(boolean enabled)
    {
        preferences.putApplicationPasswordEnabled(enabled);
    }

    public boolean isApplicationDemoMode()
    {
        return preferences.isApplicationDemoMode();
    }

    public boolean isAutoDownloadReport()
    {
        return preferences.isAutoDownloadReport();
    }

    /**
     * A new password is accepted when it is not empty and the confirmation repeats it.
     * @param password
     * @param confirmation
     * @return true when the pair may be stored
     */
    public boolean validateNewPassword(String password, String confirmation)
    {
        return !StringUtils.isNullOrEmpty(password) && password.equals(confirmation);
    }

    /**
     * Checks the password typed at start-up against the stored application password.
     * @param password
     * @return true when it matches
     */
    public boolean logon(String password)
    {
        String applicationPassword = getApplicationPassword();
        return applicationPassword != null && applicationPassword.equals(password);
    }
}
