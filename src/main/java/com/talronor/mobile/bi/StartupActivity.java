/*
 * Runs once at launch: it builds the application services, registers the device for push messages
 * when Google Play services is available, sets a default theme, and then opens either the login
 * screen or the main grid screen. The launch intent's extras are passed on to whichever screen
 * opens, and this activity finishes itself right after. The call order in onCreate matters:
 * services must exist before push setup stores an ID through them, and the theme must be set
 * before the next screen starts.
 */
package com.talronor.mobile.bi;

import android.content.Intent;
import android.os.Bundle;

import com.talronor.mobile.bi.core.services.ApplicationService;
import com.talronor.mobile.bi.core.services.ConfigurationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.util.Logger;
import com.talronor.mobile.bi.services.MainServicesInitializer;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class StartupActivity extends BaseActivity 
{
	public StartupActivity()
	{
		super();
	}
	
	public static String SENDER_ID = "YOUR_GCM_SENDER_ID"; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// inicjalizacja serwisów musi miec miejsce przed wywolaniem
		// onCreate() rodzica
		initializeApplicationServices();
		
		// Runs after service initialization because its already-registered branch stores the ID
		// through getDeviceService().
		initGCM();
		
		super.onCreate(savedInstanceState);
		
		ConfigurationService configurationService = ServiceFactory.getInst().getConfigurationService();
		//jezeli nie zdefiniowano zadnego widoku to 
		//ustaw widok jako light
		if(configurationService.getAppTheme() == 0)
		{
			configurationService.setAppTheme(R.style.Theme_TalronorBIMobile_Light);
		}
		
		GmailAccountTester tester = new GmailAccountTester();
		tester.getGmailAccount(getApplicationContext());
		
		// The login screen is chosen only when an application password is enabled in the
		// application service; otherwise the user goes straight to the main screen.
		if(isLoginRequired())
		{
			startLoginActivity(getIntent().getExtras());
		}
		else
		{
			startMainActivity(getIntent().getExtras());
		}
		// Finishing here removes the startup screen from the back stack, so pressing back on the
		// next screen does not return to this empty activity.
		finish();
	}
	
	private void initGCM()
	{
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		
		// When Google Play services is unavailable, push registration is skipped entirely and
		// startup continues normally.
		if(status == ConnectionResult.SUCCESS)
		{	
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			
			final String regId = GCMRegistrar.getRegistrationId(this);
			
			// An empty registration ID means the device is not registered yet; register() only
			// starts the request, and this method stores nothing in that case.
			if (regId.equals("")) 
			{
			  GCMRegistrar.register(this, SENDER_ID);
			} 
			else 
			{
			  Logger.info("", "Already registered " + regId);
			  getDeviceService().setDeviceGCMID(regId);
			}
		}	
	}
	
	/**
	 * Tworzy serwisy aplikacyjne
	 */
	private void initializeApplicationServices()
	{
		MainServicesInitializer initializer = new MainServicesInitializer(getApplicationContext());
		initializer.initialize();	
	}
	
	/**
	 * Metoda sprawdza czy user musi sie logowac czy nie
	 */
	private boolean isLoginRequired()
	{
		ApplicationService as = getApplicationService();
		
		return as.isApplicationPasswordEnabled();
	}

	
	private void startLoginActivity(Bundle extras)
	{
		Intent intent = new Intent(this, LoginActivity.class);
		// setFlags replaces any existing flags; turning off the transition animation keeps the hop
		// through the startup screen from showing.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		if(extras != null)
			intent.putExtras(extras);
		
		startActivity(intent);
	}
	
	private void startMainActivity(Bundle extras)
	{
		Intent intent = new Intent(this, GridMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		if(extras != null)
			intent.putExtras(extras);
		
		startActivity(intent);
	}
}
