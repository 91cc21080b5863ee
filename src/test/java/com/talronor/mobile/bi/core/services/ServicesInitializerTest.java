package com.talronor.mobile.bi.core.services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The service registry: empty getters before registration, and an initializer that may run again
 * and again (the screens re-run it whenever a getter returns null).
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesInitializerTest
{
    /**
     * Drops the process-wide registry, so a test starts with no service registered.
     */
    public static void resetFactory() throws Exception
    {
        Field instance = ServiceFactory.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void initializeRegistersTheCoreServicesOnce() throws Exception
    {
        resetFactory();
        ServiceFactory factory = ServiceFactory.getInst();
        assertNull(factory.getSyncService());

        new ServicesInitializer(RuntimeEnvironment.getApplication()).initialize();
        SyncService syncService = factory.getSyncService();
        assertNotNull(factory.getApplicationService());
        assertNotNull(factory.getDatabaseEntryService());
        assertNull(factory.getReportService());

        new ServicesInitializer(RuntimeEnvironment.getApplication()).initialize();
        assertSame(syncService, factory.getSyncService());
        assertFalse(factory.isServiceRegistered(ReportService.class));
    }
}
