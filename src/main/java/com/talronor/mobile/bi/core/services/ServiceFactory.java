package com.talronor.mobile.bi.core.services;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of the application services, one instance per service class. Every
 * getter returns null while its service is not registered. Safe to use from worker threads.
 */
public final class ServiceFactory
{
    /**
     * The one instance, created on first use
     */
    private static ServiceFactory instance;
    /**
     * Registered services by their class
     */
    private final Map<Class<? extends BaseService>, BaseService> services =
            new HashMap<Class<? extends BaseService>, BaseService>();

    private ServiceFactory()
    {
    }

    /**
     * @return the process-wide factory
     */
    public static synchronized ServiceFactory getInst()
    {
        if (instance == null)
        {
            instance = new ServiceFactory();
        }
        return instance;
    }

    /**
     * Registers the service under its class, replacing one registered before.
     * @param service
     */
    public synchronized void register(BaseService service)
    {
        services.put(service.getClass(), service);
    }

    /**
     * @param serviceClass
     * @return true when a service of that class is registered
     */
    public synchronized boolean isServiceRegistered(Class<? extends BaseService> serviceClass)
    {
        return services.containsKey(serviceClass);
    }

    public ApplicationService getApplicationService()
    {
        return getService(ApplicationService.class);
    }

    public AuthenticationService getAuthenticationService()
    {
        return getService(AuthenticationService.class);
    }

    public ConfigurationService getConfigurationService()
    {
        return getService(ConfigurationService.class);
    }

    public DatabaseEntryService getDatabaseEntryService()
    {
        return getService(DatabaseEntryService.class);
    }

    public DatabaseService getDatabaseService()
    {
        return getService(DatabaseService.class);
    }

    public DeviceService getDeviceService()
    {
        return getService(DeviceService.class);
    }

    public ReportService getReportService()
    {
        return getService(ReportService.class);
    }

    public SyncService getSyncService()
    {
        return getService(SyncService.class);
    }

    /**
     * @param serviceClass
     * @return the registered service of that class, or null
     */
    private synchronized <T extends BaseService> T getService(Class<T> serviceClass)
    {
        return serviceClass.cast(services.get(serviceClass));
    }
}
