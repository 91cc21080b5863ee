package com.talronor.mobile.bi.core.services;

import android.content.Context;

import com.talronor.mobile.bi.core.ApplicationPreferencesManager;
import com.talronor.mobile.bi.core.User;
import com.talronor.mobile.bi.core.util.StringUtils;
import com.talronor.mobile.bi.xmlm.XmlmAuthenticationStruct;

/**
 * The credentials the server is asked with: a Google account, or a username and password,
 * depending on ConfigurationService.isGmailAuthentiction().
 */
public class AuthenticationService extends BaseService
{
    /**
     * Settings storage
     */
    private final ApplicationPreferencesManager preferences;

    /**
     * Non-default constructor
     * @param context
     */
    public AuthenticationService(Context context)
    {
        super(context);
        preferences = new ApplicationPreferencesManager(context);
    }

    /**
     * @return the account, null when none is chosen
     */
    public String getAccount()
    {
        return preferences.getAccount();
    }

    public void setAccount(String account)
    {
        preferences.putAccount(account);
    }

    /**
     * @return the stored user, never null
     */
    public User getUser()
    {
        return preferences.getUser();
    }

    public void setUser(String username, String password)
    {
        preferences.putUser(username, password);
    }

    public boolean validateUsername(String username)
    {
        return !StringUtils.isNullOrWhiteSpace(username);
    }

    public boolean validatePassword(String password)
    {
        return !StringUtils.isNullOrEmpty(password);
    }

    /**
     * @return the authentication sent with server requests: the account alone in account mode,
     * otherwise the stored username and password
     */
    public XmlmAuthenticationStruct getAuthenticationStruct()
    {
        XmlmAuthenticationStruct result;

        if (ServiceFactory.getInst().getConfigurationService().isGmailAuthentiction())
        {
            result = new XmlmAuthenticationStruct(getAccount());
        }
        else
        {
            User user = getUser();
            result = new XmlmAuthenticationStruct(user.getUsername(), user.getPassword());
        }

        return result;
    }
}
