package com.talronor.mobile.bi.core.services;

import android.content.Context;

/**
 * Base of every application service: holds the context the service was built with.
 */
public abstract class BaseService
{
    /**
     * Context
     */
    private final Context context;

    /**
     * Non-default constructor
     * @param context
     */
    public BaseService(Context context)
    {
        this.context = context;
    }

    /**
     * @return the context
     */
    protected Context getContext()
    {
        return context;
    }

    /**
     * Localized string from the application resources
     * @param resId
     * @return String
     */
    protected String getString(int resId)
    {
        return context.getString(resId);
    }
}
