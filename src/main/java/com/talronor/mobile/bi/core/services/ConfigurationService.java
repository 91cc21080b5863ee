package com.talronor.mobile.bi.core.services;

import android.app.Activity;
import android.content.Context;

import com.talronor.mobile.bi.core.ApplicationPreferencesManager;
import com.talronor.mobile.bi.core.ServiceAddress;
import com.talronor.mobile.bi.core.TempStaticFieldsClass;
import com.talronor.mobile.bi.core.util.Logger;
import com.talronor.mobile.bi.core.util.StringUtils;
import com.talronor.mobile.bi.service.proxy.ServiceAgent;
import com.talronor.mobile.bi.service.proxy.ServiceException;
import com.talronor.mobile.bi.service.proxy.ServiceInfo;
import com.talronor.mobile.bi.util.ServiceErrorMessageFactory;

/**
 * Server and display settings: host and port, the secure port and SSL flag the server asks for,
 * the chosen database entry, the theme and the folder view.
 */
public class ConfigurationService extends BaseService
{
    /**
     * TAG
     */
    public static final String TAG = "com.talronor.mobile.bi.CONFIGURATION_SERVICE";
    /**
     * Port offered while none is stored
     */
    public static final int DEFAULT_PORT = 8000;
    /**
     * Settings storage
     */
    private final ApplicationPreferencesManager preferences;

    /**
     * Non-default constructor
     * @param context
     */
    public ConfigurationService(Context context)
    {
        super(context);
        preferences = new ApplicationPreferencesManager(context);
    }

    /**
     * @return the theme style id, 0 while none is chosen
     */
    public int getAppTheme()
    {
        return preferences.getAppTheme();
    }

    public void setAppTheme(int themeId)
    {
        preferences.putAppTheme(themeId);
    }

    /**
     * @return the server host, null while unset
     */
    public String getServerName()
    {
        return preferences.getServerName();
    }

    public void setServerName(String serverName)
    {
        preferences.putServerName(serverName);
    }

    /**
     * @return the port the server is configured on, 0 while unset
     */
    public int getServerPort()
    {
        return preferences.getServerPort();
    }

    public void setServerPort(int port)
    {
        preferences.putServerPort(port);
    }

    /**
     * @param port
     * @return the port when valid, else DEFAULT_PORT
     */
    public int getPortOrDefault(int port)
    {
        return validatePort(port) ? port : DEFAULT_PORT;
    }

    public boolean validateServerName(String serverName)
    {
        return !StringUtils.isNullOrWhiteSpace(serverName);
    }

    public boolean validatePort(int port)
    {
        return port > 0 && port <= 65535;
    }

    /**
     * @return the chosen database entry, "" while none is chosen
     */
    public String getDatabaseEntryName()
    {
        return preferences.getDatabaseEntryName();
    }

    /**
     * @param databaseEntryName the entry, or null to clear the choice
     */
    public void setDatabaseEntryName(String databaseEntryName)
    {
        preferences.putDatabaseEntryName(databaseEntryName);
    }

    public boolean isShowFolders()
    {
        return preferences.isShowFolders();
    }

    public void setShowFolders(boolean showFolders)
    {
        preferences.putShowFolders(showFolders);
    }

    /**
     * @return true when the server is asked with a Google account rather than a username and
     * password
     */
    public boolean isGmailAuthentiction()
    {
        return TempStaticFieldsClass.GMAIL_AUTHENTICATION;
    }

    /**
     * @return true when the secure port needs SSL, as the server last said
     */
    public boolean isNeedSSL()
    {
        return preferences.isNeedSSL();
    }

    /**
     * Asks the server on host:port, without SSL, for its configuration and stores the secure
     * port, the SSL flag and the service version it gives; all other requests go to that secure
     * port. Runs on a worker thread. A failure is shown as a toast on the activity's UI thread.
     * @param activity
     * @return true when the configuration was received
     */
    public boolean askServiceConfiguration(final Activity activity)
    {
        boolean result = false;
        ServiceAgent agent = null;
        AuthenticationService authenticationService = ServiceFactory.getInst().getAuthenticationService();
        DeviceService deviceService = ServiceFactory.getInst().getDeviceService();

        try
        {
            agent = new ServiceAgent(getServerName(), getServerPort(), authenticationService.getAuthenticationStruct(),
                    deviceService.getDeviceInfo(), getDatabaseEntryName(), false);
            ServiceInfo serviceInfo = agent.askConfiguration();

            preferences.putServerSecPort(serviceInfo.getSecPort());
            preferences.putNeedSSL(serviceInfo.isNeedSSL());
            preferences.putServiceVersion(serviceInfo.getVersion());
            result = true;
        }
        catch (final ServiceException e)
        {
            Logger.error(TAG, "Asking the service configuration failed: " + e.getErrorCode(), e);
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    new ServiceErrorMessageFactory(activity).showErrorMessage(e.getErrorCode());
                }
            });
        }
        finally
        {
            if (agent != null)
            {
                agent.close();
            }
        }

        return result;
    }

    /**
     * Opens a connection to the server's secure port with the current credentials, device info
     * and database entry, as the synchronization does.
     * @return the agent; the caller closes it
     * @throws ServiceException
     */
    public ServiceAgent createServiceAgent() throws ServiceException
    {
        ServiceAddress addr = preferences.getServiceAddress();
        ServiceFactory serviceFactory = ServiceFactory.getInst();

        return new ServiceAgent(addr.getHostname(), addr.getSecPort(),
                serviceFactory.getAuthenticationService().getAuthenticationStruct(),
                serviceFactory.getDeviceService().getDeviceInfo(), getDatabaseEntryName(), isNeedSSL());
    }
}
