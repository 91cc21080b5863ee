/*
 * Builds the settings screen in code, category by category, and tracks whether a change means the
 * caller should reload its reports. Some preferences receive a ClickListner, whose callbacks
 * enable categories that start disabled and set needToReloadReports. On leaving through the back
 * key or the action bar's home item, that flag becomes RESULT_OK, otherwise RESULT_CANCELED.
 * Services come from ServiceFactory and are initialized on demand when missing.
 */
package com.talronor.mobile.bi;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.view.WindowManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.talronor.mobile.bi.core.services.AuthenticationService;
import com.talronor.mobile.bi.core.services.ConfigurationService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.preferences.ApplicationDeviceIdPreference;
import com.talronor.mobile.bi.preferences.ApplicationPasswordPreference;
import com.talronor.mobile.bi.preferences.ApplicationThemePreference;
import com.talronor.mobile.bi.preferences.ApplicationVersionPreference;
import com.talronor.mobile.bi.preferences.AutoDownloadReportPreference;
import com.talronor.mobile.bi.preferences.DatabaseEntryNamePreference;
import com.talronor.mobile.bi.preferences.DemoPreference;
import com.talronor.mobile.bi.preferences.GmailAccountPreferences;
import com.talronor.mobile.bi.preferences.ResetHiddenReportsPreference;
import com.talronor.mobile.bi.preferences.ServerNamePreference;
import com.talronor.mobile.bi.preferences.UserAccountPreference;
import com.talronor.mobile.bi.services.MainServicesInitializer;

public class ConfigurationActivity extends SherlockPreferenceActivity
{
   /**
    * Kept as fields because ClickListner callbacks enable these categories after the screen is
    * built.
    */
   private PreferenceCategory authenticationCategory;
   private PreferenceCategory databaseEntryNameCategory;
   
   /**
    * Set by ClickListner callbacks and turned into the activity result when the user goes back.
    */
   private boolean needToReloadReports = false;

   /* (non-Javadoc)
    * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
    */
   @Override
   public void onCreate( Bundle savedInstanceState )
   {
      // Set before super.onCreate so the theme is in place before the preference views are
      // created.
      setTheme( getConfigurationService().getAppTheme() );

      super.onCreate( savedInstanceState );

      Window window = getWindow();
      window.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                       WindowManager.LayoutParams.FLAG_FULLSCREEN );

      PreferenceManager manager = getPreferenceManager();
      PreferenceScreen screen = manager.createPreferenceScreen( this );
      setPreferenceScreen( screen );
      // With ordering-as-added, the order of the addPreference calls is the order shown on screen.
      screen.setOrderingAsAdded( true );

      //Server category
      PreferenceCategory serverCategory = new PreferenceCategory( this );
      screen.addPreference( serverCategory );
      serverCategory.setOrderingAsAdded( true );
      serverCategory.setTitle( R.string.preferences_server_category );
      serverCategory.addPreference( new ServerNamePreference(this, new ClickListner()) );

      // Gmail authentication shows an account chooser, otherwise a user account preference. Both
      // branches assign authenticationCategory, which hostAndPortClick relies on.
      if( getConfigurationService().isGmailAuthentiction() )
      {
         authenticationCategory = new PreferenceCategory( this );
         screen.addPreference( authenticationCategory );
         authenticationCategory.setOrderingAsAdded( true );      
         authenticationCategory.setTitle( R.string.preferences_gmail_category );
         authenticationCategory.addPreference( new GmailAccountPreferences( this, new ClickListner() ) );
         // With no server name yet, authentication is disabled until hostAndPortClick enables it.
         if( getConfigurationService().getServerName() == null )
         {
            authenticationCategory.setEnabled( false );   
         }
      }
      else
      {
         authenticationCategory = new PreferenceCategory( this );
         screen.addPreference( authenticationCategory );
         authenticationCategory.setOrderingAsAdded( true );
         authenticationCategory.setTitle( R.string.preferences_user_account_category );
         authenticationCategory.addPreference( new UserAccountPreference( this ) );
         // Same rule as the Gmail branch: disabled until a server is set.
         if( getConfigurationService().getServerName() == null )
         {
            authenticationCategory.setEnabled( false );   
         }
      }

      
      //Database entry category
      databaseEntryNameCategory = new PreferenceCategory( this );
      screen.addPreference( databaseEntryNameCategory );
      databaseEntryNameCategory.setOrderingAsAdded( true );
      databaseEntryNameCategory.setTitle( R.string.preferences_database_category );
      databaseEntryNameCategory.addPreference( new DatabaseEntryNamePreference( this, new ClickListner() ) );
      // The database entry category starts disabled only under Gmail authentication with no chosen
      // account. gmailClick enables it.
      if( getConfigurationService().isGmailAuthentiction() && 
          getAuthenticationService().getAccount() == null )
      {
         databaseEntryNameCategory.setEnabled( false );   
      }

      //Notification category
      PreferenceCategory notificationCategory = new PreferenceCategory( this );
      screen.addPreference( notificationCategory );
      notificationCategory.setOrderingAsAdded( true );
      notificationCategory.setTitle( R.string.preferences_notification_category );
      notificationCategory.addPreference( new AutoDownloadReportPreference( this ) );

      //Application
      PreferenceCategory applicationCategory = new PreferenceCategory( this );
      screen.addPreference( applicationCategory );
      applicationCategory.setOrderingAsAdded( true );
      applicationCategory.setTitle( R.string.preferences_application_category );
      applicationCategory.addPreference( new ApplicationPasswordPreference( this ) );

      applicationCategory.addPreference( new DemoPreference( this, new ClickListner() ) );

      applicationCategory.addPreference( new ResetHiddenReportsPreference( this ) );      
      
      // Only Android 4.0+
      if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
      {
         // Added only on API level 14 or higher; on older devices the theme cannot be changed
         // here.
         applicationCategory.addPreference( new ApplicationThemePreference( this ) );
      }
      
      applicationCategory.addPreference( new ApplicationDeviceIdPreference( this ) );
      applicationCategory.addPreference( new ApplicationVersionPreference( this ) );

      ActionBar ab = getSupportActionBar();
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setDisplayUseLogoEnabled(false);
      ab.setDisplayShowTitleEnabled(true);
      ab.setTitle(R.string.menu_preferences);
   }

   /**
    * Get authentication service.
    *
    * @return authentication service
    */
   public AuthenticationService getAuthenticationService()
   {
      AuthenticationService service = ServiceFactory.getInst().getAuthenticationService();
      if( service == null )
      {
         init();
      }

      return ServiceFactory.getInst().getAuthenticationService();
   }
   
   /**
    * Get configuration service.
    *
    * @return configuration service
    */
   public ConfigurationService getConfigurationService()
   {
      ConfigurationService service = ServiceFactory.getInst().getConfigurationService();
      if( service == null )
      {
         init();
      }

      return ServiceFactory.getInst().getConfigurationService();
   }
   
   /**
    * Inits services.
    */
   private void init()
   {
      new MainServicesInitializer( this ).initialize();
   }
   
   /* (non-Javadoc)
    * @see com.actionbarsherlock.app.SherlockPreferenceActivity#onMenuItemSelected(int, com.actionbarsherlock.view.MenuItem)
    */
   @Override
   public boolean onMenuItemSelected( int featureId, MenuItem item )
   {
      int itemId = item.getItemId();
      boolean result = false;

      switch( itemId )
      {
         // The action bar's home item goes through onBackPressed, so it sets the same activity
         // result as the back key.
         case android.R.id.home:
            onBackPressed();
            result = true;
            break;
      }
      return result;
   }

   /* (non-Javadoc)
    * @see android.app.Activity#onBackPressed()
    */
   @Override
   public void onBackPressed()
   {
      // RESULT_OK tells the calling activity that reports need reloading. Nothing else in this
      // class sets a result.
      setResult( needToReloadReports ? RESULT_OK : RESULT_CANCELED );
      super.onBackPressed();
   }

   /**
    * Reset database entry summary text.
    */
   private void resetDatabaseEntrySummaryText()
   {
      // Assumes the database entry preference is the first one in its category. Adding another
      // preference ahead of it would break this cast.
      DatabaseEntryNamePreference preference = (DatabaseEntryNamePreference)
                                                databaseEntryNameCategory.getPreference( 0 );
      preference.resetSummaryText();
   }

   /**
    * This class provides method which are executed when user action occurred.
    * 
    */
   public class ClickListner
   {
      /**
       * Any confirmed server setting enables authentication. Only a real change also clears the
       * database entry summary and asks for a report reload.
       */
      public void hostAndPortClick( boolean hasChange )
      {
         authenticationCategory.setEnabled( true );
         if( hasChange )
         {
            resetDatabaseEntrySummaryText();
            needToReloadReports = true;
         }
      }
      
      public void gmailClick()
      {
         // Choosing a Gmail account is what unlocks the database entry category.
         databaseEntryNameCategory.setEnabled( true );
      }
      
      public void metaChange()
      {
         // A metadata change requires the reports to be reloaded.
         needToReloadReports = true;
      }
      
      public void demoReportsChange()
      {
         // Turning demo reports on or off changes the report list, so a reload is requested.
         needToReloadReports = true;
      }
   }
}
