/*
 * Base activity that hands subclasses the application services held by the ServiceFactory
 * singleton. Each getter first checks whether its service is present in the factory. If it is
 * missing, the getter runs a ServicesInitializer built with this activity, then reads the factory
 * a second time. Any getter call can therefore trigger a full initialization, and the caller
 * receives whatever the factory holds after it.
 */
package com.talronor.mobile.bi.pivot;

import com.talronor.mobile.bi.core.services.ApplicationService;
import com.talronor.mobile.bi.core.services.AuthenticationService;
import com.talronor.mobile.bi.core.services.ConfigurationService;
import com.talronor.mobile.bi.core.services.DatabaseService;
import com.talronor.mobile.bi.core.services.DeviceService;
import com.talronor.mobile.bi.core.services.ReportService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.services.ServicesInitializer;
import com.talronor.mobile.bi.core.services.SyncService;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class PivotBaseActivity extends SlidingFragmentActivity {

	public ApplicationService getApplicationService() {
		ApplicationService applicationService = ServiceFactory.getInst().getApplicationService();
		if (applicationService == null) {
			init();
		}

		// Reads the factory again, not the local variable, so that a service registered by init is
		// returned.
		return ServiceFactory.getInst().getApplicationService();
	}

	public ConfigurationService getConfigurationService() {
		ConfigurationService configurationService = ServiceFactory.getInst().getConfigurationService();
		if (configurationService == null) {
			init();
		}

		return ServiceFactory.getInst().getConfigurationService();
	}

	public DatabaseService getDatabaseService() {
		DatabaseService databaseService = ServiceFactory.getInst().getDatabaseService();
		if (databaseService == null) {
			init();
		}

		return ServiceFactory.getInst().getDatabaseService();
	}

	public DeviceService getDeviceService() {
		DeviceService deviceService = ServiceFactory.getInst().getDeviceService();
		if (deviceService == null) {
			init();
		}

		return ServiceFactory.getInst().getDeviceService();
	}

	public ReportService getReportService() {
		ReportService reportService = ServiceFactory.getInst().getReportService();
		if (reportService == null) {
			init();
		}

		return ServiceFactory.getInst().getReportService();
	}

	public SyncService getSyncService() {
		SyncService syncService = ServiceFactory.getInst().getSyncService();
		if (syncService == null) {
			init();
		}

		return ServiceFactory.getInst().getSyncService();
	}

	public AuthenticationService getAuthenticationService() {
		AuthenticationService authenticationService = ServiceFactory.getInst().getAuthenticationService();
		if (authenticationService == null) {
			init();
		}

		return ServiceFactory.getInst().getAuthenticationService();
	}

	/**
	 * Builds a new initializer on every call, so each getter that finds its service missing starts
	 * a new initialization.
	 */
	private void init() {
		ServicesInitializer servicesInitializer = new ServicesInitializer(this);
		servicesInitializer.initialize();
	}

}
