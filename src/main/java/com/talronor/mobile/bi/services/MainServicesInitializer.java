/*
 * Extends the core service initializer so that, after the base setup runs, the shared
 * ServiceFactory also holds a ReportService backed by a BiReportImageProvider, and a
 * ToastsService. Each registration is skipped when a service of that class is already registered,
 * so a repeated initialize call adds no duplicates. The report service is registered before the
 * toast service.
 */
package com.talronor.mobile.bi.services;

import android.content.Context;

import com.talronor.mobile.bi.BiReportImageProvider;
import com.talronor.mobile.bi.core.services.ReportService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.services.ServicesInitializer;

public class MainServicesInitializer extends ServicesInitializer {

    public MainServicesInitializer(Context context) {
        super(context);
    }

    @Override
    public void initialize() {
        super.initialize();

        ServiceFactory serviceFactory = ServiceFactory.getInst();
        Context context = getContext();

        registerReportService(context, serviceFactory);
        // ToastsService subscribes to the factory's sync service in its constructor, so that
        // service must be obtainable from the factory by this point.
        registerNotificationService(context, serviceFactory);
    }

    @Override
    protected Context getContext() {
        return context;
    }

    private void registerNotificationService(Context context, ServiceFactory serviceFactory) {
        if (!serviceFactory.isServiceRegistered(ToastsService.class)) {
            ToastsService toastsService = new ToastsService(context);
            serviceFactory.register(toastsService);
        }
    }

    private void registerReportService(Context context, ServiceFactory serviceFactory) {
        if (!serviceFactory.isServiceRegistered(ReportService.class)) {
            ReportService reportService = new ReportService(context, new BiReportImageProvider(context));
            serviceFactory.register(reportService);
        }
    }
}
