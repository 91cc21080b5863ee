package com.talronor.mobile.bi.core.services;

import android.content.Context;

/**
 * Registers the core services in the ServiceFactory. Services already registered are kept, so
 * initialize() may run any number of times. The report and toasts services are left to
 * subclasses.
 */
public class ServicesInitializer
{
    /**
     * Application context the services are built with
     */
    protected Context context;

    /**
     * Non-default constructor
     * @param context any context; the services keep its application context
     */
    public ServicesInitializer(Context context)
    {
        this.context = context.getApplicationContext();
    }

    /**
     * Registers every core service that is not registered yet. The sync service comes last,
     * since it works on top of the others.
     */
    public void initialize()
    {
        ServiceFactory serviceFactory = ServiceFactory.getInst();

        // One thread at a time, so two threads starting together do not build a service twice.
        synchronized (serviceFactory)
        {
            if (!serviceFactory.isServiceRegistered(ApplicationService.class))
            {
                serviceFactory.register(new ApplicationService(getContext()));
            }
            if (!serviceFactory.isServiceRegistered(ConfigurationService.class))
            {
                serviceFactory.register(new ConfigurationService(getContext()));
            }
            if (!serviceFactory.isServiceRegistered(AuthenticationService.class))
            {
                serviceFactory.register(new AuthenticationService(getContext()));
            }
            if (!serviceFactory.isServiceRegistered(DeviceService.class))
            {
                serviceFactory.register(new DeviceService(getContext()));
            }
            if (!serviceFactory.isServiceRegistered(DatabaseService.class))
            {
                serviceFactory.register(new DatabaseService(getContext()));
            }
            if (!serviceFactory.isServiceRegistered(DatabaseEntryService.class))
            {
                serviceFactory.register(new DatabaseEntryService(getContext()));
            }
            if (!serviceFactory.isServiceRegistered(SyncService.class))
            {
                serviceFactory.register(new SyncService(getContext()));
            }
        }
    }

    /**
     * @return the context
     */
    protected Context getContext()
    {
        return context;
    }
}
