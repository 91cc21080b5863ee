package com.talronor.mobile.bi.core.services;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.talronor.mobile.bi.core.ApplicationPreferencesManager;
import com.talronor.mobile.bi.core.util.Logger;
import com.talronor.mobile.bi.service.proxy.ServiceAgent;
import com.talronor.mobile.bi.service.proxy.ServiceException;
import com.talronor.mobile.bi.xmlm.XmlmDeviceInfo;

/**
 * Identity of this device towards the server: device id, OS version and the GCM registration id.
 */
public class DeviceService extends BaseService
{
    /**
     * TAG
     */
    public static final String TAG = "com.talronor.mobile.bi.DEVICE_SERVICE";
    /**
     * Settings storage
     */
    private final ApplicationPreferencesManager preferences;

    /**
     * Non-default constructor
     * @param context
     */
    public DeviceService(Context context)
    {
        super(context);
        preferences = new ApplicationPreferencesManager(context);
    }

    /**
     * @return the Android id of this device
     */
    public String getDeviceId()
    {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return the GCM registration id, "" until one is stored
     */
    public String getDeviceGCMID()
    {
        return preferences.getDeviceGCMID();
    }

    /**
     * May be called from a worker thread.
     * @param id the GCM registration id
     */
    public void setDeviceGCMID(String id)
    {
        preferences.putDeviceGCMID(id);
    }

    /**
     * @return device id, OS version and GCM id as sent to the server
     */
    public XmlmDeviceInfo getDeviceInfo()
    {
        return new XmlmDeviceInfo(getDeviceId(), Build.VERSION.RELEASE, getDeviceGCMID());
    }

    /**
     * Sends the GCM registration id to the server for the chosen database entry, so pushes reach
     * this device. Runs on a worker thread; a failure is only logged.
     */
    public void setGMCId()
    {
        ServiceAgent agent = null;

        try
        {
            agent = ServiceFactory.getInst().getConfigurationService().createServiceAgent();
            agent.setGCMId();
        }
        catch (ServiceException e)
        {
            Logger.error(TAG, "Sending the GCM id failed: " + e.getErrorCode(), e);
        }
        finally
        {
            if (agent != null)
            {
                agent.close();
            }
        }
    }
}
