/*
 * Base for activities that open downloaded reports. The service getters read the ServiceFactory
 * singleton; when the requested service is missing they run MainServicesInitializer and read the
 * factory again. tryOpenReport decides what happens to a report. If the report has a local
 * database, a PivotDataSourceInfo is built from it and passed to PivotGridActivity. If it has
 * none, the report is stored in reportToSync and a yes/no dialog is shown, whose 'yes' comes back
 * through onClick and requests a sync. dbManager is created in onCreate, so the report methods
 * need onCreate to have run first.
 */
package com.talronor.mobile.bi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.talronor.mobile.bi.core.database.DatabaseException;
import com.talronor.mobile.bi.core.database.DatabaseManager;
import com.talronor.mobile.bi.core.database.ReportDatabaseAdapter;
import com.talronor.mobile.bi.core.services.ApplicationService;
import com.talronor.mobile.bi.core.services.AuthenticationService;
import com.talronor.mobile.bi.core.services.ConfigurationService;
import com.talronor.mobile.bi.core.services.DatabaseService;
import com.talronor.mobile.bi.core.services.DeviceService;
import com.talronor.mobile.bi.core.services.ReportService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.services.SyncService;
import com.talronor.mobile.bi.core.tiles.ReportTile;
import com.talronor.mobile.bi.core.tiles.Tile;
import com.talronor.mobile.bi.core.tiles.TileType;
import com.talronor.mobile.bi.core.util.Logger;
import com.talronor.mobile.bi.pivot.PivotDataSourceInfo;
import com.talronor.mobile.bi.pivot.PivotGridActivity;
import com.talronor.mobile.bi.pivot.PivotToastManager;
import com.talronor.mobile.bi.pivot.ReportInfo;
import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportColumn;
import com.talronor.mobile.bi.service.report.ReportColumnList;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;
import com.talronor.mobile.bi.services.MainServicesInitializer;

/**
 * The activity is its own DialogInterface listener so that the sync dialog's positive button can
 * call back into it without a separate object.
 */
public abstract class BaseActivity extends SherlockActivity implements DialogInterface.OnClickListener
{
   /**
    * Dialog ids passed to showDialog and dispatched in onCreateDialog; they must stay distinct.
    */
   public static final int DIALOG_ABOUT_ID        = 0;
   public static final int DIALOG_SYNC_REPORT        = 100;
   
   public static final int MENU_ITEM_PREFERENCES_ID = 1;
   public static final int MENU_ITEM_ABOUT_ID = 10;
   private final String TAG = "BaseActivity";
   /**
    * Written just before the sync dialog is shown and read when 'yes' is pressed. Null means
    * nothing to sync.
    */
   private Report reportToSync = null;

   /**
    * Created in onCreate; tryOpenReport and isReportBroken dereference it.
    */
   private DatabaseManager dbManager;
   
   /**
    * Get application service.
    *
    * @return application service
    */
   public ApplicationService getApplicationService()
   {
      // If the factory has no application service yet, all services are initialized through init()
      // and the factory is read again. The value returned is that second read, not the local
      // variable.
      ApplicationService service = ServiceFactory.getInst().getApplicationService();
      if( service == null )
      {
         init();
      }

      return ServiceFactory.getInst().getApplicationService();
   }

   /**
    * Get configuration service.
    *
    * @return configuration service
    */
   public ConfigurationService getConfigurationService()
   {
      // Same lazy pattern as getApplicationService: initialize everything when the service is
      // missing, then return a fresh read from the factory.
      ConfigurationService service = ServiceFactory.getInst().getConfigurationService();
      if( service == null )
      {
         init();
      }

      return ServiceFactory.getInst().getConfigurationService();
   }

   /**
    * Get database service.
    *
    * @return database service
    */
   public DatabaseService getDatabaseService()
   {
      // Same lazy pattern: a missing database service triggers init(), then the factory is read
      // again.
      DatabaseService service = ServiceFactory.getInst().getDatabaseService();
      if( service == null )
      {
         init();
      }

      return ServiceFactory.getInst().getDatabaseService();
   }

   /**
    * Get device service.
    *
    * @return device service
    */
   public DeviceService getDeviceService()
   {
      // Same lazy pattern: init() on a missing device service, then re-read.
      DeviceService service = ServiceFactory.getInst().getDeviceService();
      if( service == null )
      {
         init();
      }

      return ServiceFactory.getInst().getDeviceService();
   }

   /**
    * Get report service.
    *
    * @return report service
    */
   public ReportService getReportService()
   {
      // Same lazy pattern: init() on a missing report service, then re-read.
      ReportService service = ServiceFactory.getInst().getReportService();
      if( service == null )
      {
         init();
      }

      return ServiceFactory.getInst().getReportService();
   }

   /**
    * Get synchronization service.
    *
    * @return synchronization service
    */
   public SyncService getSyncService()
   {
      // Same lazy pattern: init() on a missing sync service, then re-read.
      SyncService service = ServiceFactory.getInst().getSyncService();
      if( service == null )
      {
         init();
      }

      return ServiceFactory.getInst().getSyncService();
   }
   
   /**
    * Get authentication service.
    *
    * @return authentication service
    */
   public AuthenticationService getAuthenticationService()
   {
      // Same lazy pattern: init() on a missing authentication service, then re-read.
      AuthenticationService service = ServiceFactory.getInst().getAuthenticationService();
      if( service == null )
      {
         init();
      }

      return ServiceFactory.getInst().getAuthenticationService();
   }   

   /**
    * Inits services.
    */
   private void init()
   {
      // Each call builds a new initializer with this activity as its context. Every getter reaches
      // it only when its service is null.
      new MainServicesInitializer( this ).initialize();
   }

   /* (non-Javadoc)
    * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
    */
   @Override
   public void onClick( DialogInterface dialog, int which )
   {
      // In this class the activity is set only as the positive-button listener of the sync dialog,
      // so the button index is not checked.
      onReportSyncRequest();
   }

   /* (non-Javadoc)
    * @see com.actionbarsherlock.app.SherlockActivity#onMenuItemSelected(int, com.actionbarsherlock.view.MenuItem)
    */
   @Override
   public boolean onMenuItemSelected( int featureId, MenuItem item )
   {
      int itemId = item.getItemId();
      boolean result = false;

      // Only the action bar's home item is handled, by going back. Other items return false and
      // are left to the rest of the menu handling.
      switch( itemId )
      {
         case android.R.id.home:
            onBackPressed();
            result = true;
            break;
      }
      return result;
   }

   /**
    * Try open report.
    *
    * @param report - downloaded report
    * @param safeMode - open the report in safe mode
    */
   public void tryOpenReport( Report report, boolean safeMode )
   {
      SyncService service = getSyncService();
      // A report that is pending or currently syncing is skipped entirely: no toast, no dialog and
      // no new sync request.
      if( !service.isPendingReportSync( report ) 
         && !service.isExecutingReportSync( report ) )
      {
         // An existing local database means the report was downloaded and can be opened. Otherwise
         // the user is asked whether to sync it.
         if( dbManager.existReportDatabase( report ) == true )
         {
            PivotDataSourceInfo info = getPivotDataSourceInfo( report );

            // A broken report is not opened, and its status is left unchanged.
            if( info.isReportBroken() )
            {
               PivotToastManager.getInst().showLongToast( this, R.string.report_broken );
            }
            else
            {
               // Runs before the launch, so a NEW report is already marked OLD and saved when the
               // grid opens.
               updateReportState( report );
   
               Intent intent = new Intent( this, PivotGridActivity.class );
               // The whole info object travels as an Intent extra, together with the safe-mode
               // flag.
               intent.putExtra( "com.talronor.mobile.bi.PIVOT_DATA_SOURCE", info );
               intent.putExtra( "com.talronor.mobile.bi.SAFE_MODE", safeMode );
               startActivity( intent );
            }
         }
         else
         {
            // The report is stored before the dialog appears because the 'yes' handler reads it
            // back through getReportToSync. The dialog itself is created once by onCreateDialog
            // and reused by later showDialog calls.
            setReportToSync( report );
            showDialog( DIALOG_SYNC_REPORT );
         }
      }
   }
   
   /**
    * Returns true, after showing a toast, only for a report tile whose data source is broken and
    * whose database exists. Other tile types and never-synced reports give false.
    */
   protected boolean isReportBroken( Tile tile )
   {
      if( TileType.REPORT == tile.getTileType() )
      {
         Report report = (( ReportTile )tile).getReport();
         PivotDataSourceInfo info = getPivotDataSourceInfo( report );
         
         // A report that was never synced has no database: tryOpenReport offers the sync instead.
         if( info.isReportBroken() && dbManager.existReportDatabase( report ) )
         {
            PivotToastManager.getInst().showLongToast( this, R.string.report_broken );
            return true;
         }
      }
      
      return false;
   }
   
   protected Report getReportToSync()
   {
      return reportToSync;
   }

   /* (non-Javadoc)
    * @see com.actionbarsherlock.app.SherlockActivity#onCreate(android.os.Bundle)
    */
   @Override
   public void onCreate( Bundle savedInstanceState )
   {
      super.onCreate( savedInstanceState );

      // Reading the theme may trigger service initialization through getConfigurationService.
      setTheme( getConfigurationService().getAppTheme() );

      Window window = getWindow();
      window.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                       WindowManager.LayoutParams.FLAG_FULLSCREEN );

      // From here on the report methods can use dbManager; calling them earlier fails on the null
      // field.
      dbManager = new DatabaseManager( this );
      //activate volume controls for media
      this.setVolumeControlStream( AudioManager.STREAM_MUSIC );
   }

   /* (non-Javadoc)
    * @see android.app.Activity#onCreateDialog(int)
    */
   @Override
   protected Dialog onCreateDialog( int id )
   {
      Dialog dialog;

      // Android calls this once per id for managed dialogs and keeps the result for later
      // showDialog calls. Unknown ids are passed to the superclass.
      switch( id )
      {
         case DIALOG_ABOUT_ID:
            dialog = AboutDialog.create( this );
            break;
         case DIALOG_SYNC_REPORT:
            dialog = createReportSyncDialog();
            break;
         default:
            dialog = super.onCreateDialog( id );
            break;
      }

      return dialog;
   }

   /**
    * Requests a sync of the report stored by setReportToSync. A null stored report requests
    * nothing.
    */
   protected void onReportSyncRequest()
   {
      Report report = getReportToSync();
      if( report != null )
      {
         SyncService service = getSyncService();
         service.requestReportSync( report, true );
      }
   }

   /**
    * Set report to sync.
    *
    * @param report - report to sync
    */
   protected void setReportToSync( Report report )
   {
      this.reportToSync = report;
   }

   /**
    * Update report state to OLD.
    * 
    * @param report - download report
    */
   private void updateReportState( Report report )
   {
      // Only a NEW report changes to OLD. If saving fails, the error is logged but the in-memory
      // status stays OLD and opening continues.
      if( report.getStatus() == ReportDownloadStatus.NEW )
      {
         report.setStatus( ReportDownloadStatus.OLD );

         try
         {
            getDatabaseService().getReportListDatabase().update( report );
         }
         catch( DatabaseException e )
         {
            Logger.error( TAG, e.getMessage() );
         }
      }
   }

   /**
    * 'No' has no listener and only closes the dialog; 'yes' routes to onClick and from there to
    * onReportSyncRequest.
    */
   private Dialog createReportSyncDialog()
   {
      AlertDialog.Builder builder = new AlertDialog.Builder( this );
      builder.setCancelable( true );
      builder.setIcon( android.R.drawable.ic_dialog_alert );
      builder.setMessage( R.string.report_sync_dialog_question );
      builder.setNegativeButton( R.string.no, null );
      builder.setPositiveButton( R.string.yes, this );

      return builder.create();
   }

   /**
    * Get pivot data source info.
    *
    * @param report - download report
    * @return pivot data source info
    */
   private PivotDataSourceInfo getPivotDataSourceInfo( Report report )
   {
      PivotDataSourceInfo info = new PivotDataSourceInfo();
      ReportDatabaseAdapter db = getDatabaseService().getReportDatabase( report );

      // These three fields are set before any database read, so the returned info names the entry,
      // the database and the 'ReportData' table even when a later read fails.
      info.setDatabaseEnty( report.getDatabaseEntry() ); 
      info.setDatabaseName( DatabaseManager.getReportDatabaseName( report ) );
      info.setTableName( "ReportData" );

      try
      {
         ReportColumnList columns = db.selectReportColumns();

         // Columns are added in the order the database returns them.
         for( int i = 0, columnCount = columns.size(); i < columnCount; i++ )
         {
            ReportColumn column = columns.get( i );
            PivotColumnType type;

            // map report column type codes to pivot column types
            switch( column.getType() )
            {
               // Type codes map 2 to INT, 3 to REAL and 4 to BLOB. Any other code, for example 1
               // or 9, becomes TEXT.
               case 2:
                  type = PivotColumnType.INT;
                  break;
               case 3:
                  type = PivotColumnType.REAL;
                  break;
               case 4:
                  type = PivotColumnType.BLOB;
                  break;
               default:
                  type = PivotColumnType.TEXT;
                  break;
            }

            info.addDataColumn( new DataColumnInfo( column.getName(), column.getCaption(), type ) );
         }
         
         // A stored pivot layout takes precedence; the report's own layout is used only when no
         // pivot layout is stored.
         if( db.selectReportPivotLayout() != null )
         {
           info.setLayout( db.selectReportPivotLayout() );
         }
         else
         {
           info.setLayout( db.selectReportLayout() );
         }
         info.setChartLayout( db.selectReportChartLayout() );
         info.setReportStructureChange( db.selectReportStructureChange() );
         // Attaches the report's identity and timestamps, built by createReportInfo.
         info.setReportInfo( createReportInfo( report ) );
      }
      catch( DatabaseException e )
      {
         // A DatabaseException stops the remaining reads at the point of failure, and the partly
         // filled info is still returned rather than null.
         Logger.error( TAG, e.getMessage() );
      }

      return info;
   }

   /**
    * Create report info.
    * 
    * @param report - download report
    * @return report info
    */
   protected ReportInfo createReportInfo( Report report )
   {
      // Copies the report's id, name, owner, creation time and sync time into the object handed to
      // the pivot view.
      ReportInfo reportInfo = new ReportInfo( report.getId(), report.getName(), report.getOwner(), report.getCreatedTimestamp(), report.getSynchroTimestamp() );
      
      return reportInfo;
   }

   protected int getScreenOrientation()
   {
      return getResources().getConfiguration().orientation;
   }

   protected void lockOrientation()
   {
      // Pins the current orientation: landscape stays landscape, and any other reported value
      // becomes portrait.
      setRequestedOrientation( getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE
                                                       ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE 
                                                       : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
   }

   protected void unlockOrientation()
   {
      // Returns control of orientation to the device sensor, undoing lockOrientation.
      setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR );
   }
   
}
