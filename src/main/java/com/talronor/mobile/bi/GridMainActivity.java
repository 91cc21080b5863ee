/*
 * Shows reports and folders as tiles in a grid and lets the user open them, resync a report, open
 * it in safe mode or hide it, and start a synchronization of the report list. TilesAdapter
 * rebuilds its TileList from the report service for currentFolder and the search text, and it
 * listens to sync events so it can redraw report progress. SynchronizationManager waits for a
 * report list sync to finish, closes its wait dialog, can queue every non-demo report and
 * refreshes the grid. A tap rotates the tiles with rotationY, and openTile runs when that
 * animation ends. currentFolder is shared by the adapter, back navigation and the saved instance
 * state.
 */
package com.talronor.mobile.bi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.talronor.mobile.bi.core.Folder;
import com.talronor.mobile.bi.core.database.DatabaseException;
import com.talronor.mobile.bi.core.services.ConfigurationService;
import com.talronor.mobile.bi.core.services.ReportService;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.services.SyncService;
import com.talronor.mobile.bi.core.synchronization.SyncListener;
import com.talronor.mobile.bi.core.synchronization.SyncServiceState;
import com.talronor.mobile.bi.core.synchronization.SyncStatus;
import com.talronor.mobile.bi.core.tiles.FolderTile;
import com.talronor.mobile.bi.core.tiles.ReportTile;
import com.talronor.mobile.bi.core.tiles.Tile;
import com.talronor.mobile.bi.core.tiles.TileList;
import com.talronor.mobile.bi.core.tiles.TileType;
import com.talronor.mobile.bi.core.util.Logger;
import com.talronor.mobile.bi.grid.TileView;
import com.talronor.mobile.bi.pivot.core.utils.LowMemoryException;
import com.talronor.mobile.bi.pivot.core.utils.MemoryUtils;
import com.talronor.mobile.bi.pivot.util.OSVersionChecker;
import com.talronor.mobile.bi.service.report.Report;
import com.talronor.mobile.bi.service.report.ReportDownloadStatus;
import com.talronor.mobile.bi.service.report.ReportList;
import com.talronor.mobile.bi.synchro.dialog.PushSynchroDialog;

import java.util.ArrayList;
import java.util.List;

public class GridMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private final String TAG = GridMainActivity.class.getSimpleName();
	/**
	 * Bundle key under which currentFolder is saved in onSaveInstanceState and read back in
	 * onRestoreInstanceState.
	 */
	private final String CURRENT_FOLDER_KEY = "CURRENT_FOLDER";
	
	/**
	 * Item ids of the report context menu. onCreateContextMenu adds them and onContextItemSelected
	 * dispatches on them, so the three values must stay distinct.
	 */
	private final int REPORT_CONTEXT_MENU_SYNC_ITEM_ID = 1;
	private final int REPORT_CONTEXT_MENU_SAFE_MODE_ITEM_ID = 2;
	private final int REPORT_CONTEXT_MENU_HIDE_ITEM_ID = 3;

	private TilesAdapter tilesAdapter = null;
	private GridView tilesGridView = null;
	private SynchronizationManager syncManager = null;
	
	/**
	 * Set only when syncReportListAndReports gets an accepted report list sync. It is read and
	 * cleared in onSyncReportListFinished, so the follow-up report syncs are queued once per
	 * request.
	 */
	private boolean requestSyncAll = false;
	/**
	 * Limits intent extras to the first resume after creation: onResume clears it once the extras
	 * are handled, and onDestroy sets it again.
	 */
	private boolean canStartFromExtra = true;
	
	private MenuItem showFoldersButton;
	private SearchView searchView;
	private Menu optionsMenu;
	private PushSynchroDialog pushSynchroDialog = null;
	private LoadingReportsTask loadingTask = null;
	
	/**
	 * Every view returned by getView, kept without duplicates so revertAllTiles can turn them back
	 * after a folder switch.
	 */
	private ArrayList<View> usedTileList = new ArrayList<View>();
	
	/**
	 * Folder whose tiles are shown. TilesAdapter.populateTileList updates it, and
	 * changeShowFolders resets it to Root.
	 */
	private Folder currentFolder = Folder.Root;
	
	/**
	 * Duration in milliseconds of the folder rotation and of the revert animators.
	 */
	private int ANIM_TIME = 500;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.grid_main_view);

		// Created before onPostCreate and onResume run, since both reach the sync service through
		// this manager.
		syncManager = new SynchronizationManager();
		
		//Create adapter and set it to grid
		tilesAdapter = new TilesAdapter(this);
		// Registered so that report progress events redraw the tiles; onDestroy removes it again.
		getSyncService().addSyncListener(tilesAdapter);
		tilesGridView = (GridView)findViewById(R.id.tiles_grid_view);
		tilesGridView.setAdapter(tilesAdapter);
		tilesGridView.setOnItemClickListener(this);	
		// Children may draw outside their cells, so a tile rotating about its Y axis is not cut
		// off by the grid.
		tilesGridView.setClipChildren(false);
		// A long press on a tile opens the menu built in onCreateContextMenu.
		registerForContextMenu(tilesGridView);
		
		getSyncService().addSyncListener(syncManager);
		
		setActionBar();
		showStandardNav();		
	}
	
	private void setActionBar() {
		ActionBar actionBar = getSupportActionBar();
    	// Display options
      	actionBar.setDisplayHomeAsUpEnabled(true);
      	actionBar.setDisplayUseLogoEnabled(false);
      	actionBar.setDisplayShowTitleEnabled(true);
      	// Set title
      	actionBar.setTitle("Talronor ERP Mobile");
      	actionBar.setSubtitle("BI");
	}
	
	private void showStandardNav() {
		ActionBar actionBar = getSupportActionBar();
    	//Set standard navigation
    	if (actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_STANDARD)
    		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		/* 
		 * Powinienne móc otworzyć kafelek
		 * 		- raport
		 * 		- folder
		 * o ile nie jest uszkodzony
		 */
		if (!isReportBroken((Tile)view.getTag())) {
			// When this check holds, opening waits for the rotation animation to end, where
			// openTile is called; otherwise the tile opens at once.
			if (OSVersionChecker.isVersion(11)) {
				rotateTiles(view, (Tile)view.getTag(), false);
			} else {
				openTile((Tile)view.getTag(), false);
			}
		}		
	}
	
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The tile is looked up by adapter position from the menu info. Only report tiles act, but
		// true is returned for every item, so the selection is always consumed.
		Tile tile = (Tile)tilesAdapter.getItem(menuInfo.position);
		
		if ((tile.getTileType() == TileType.REPORT)) {
			ReportTile reportTile = (ReportTile)tile;
			
			if (item.getItemId() == REPORT_CONTEXT_MENU_SYNC_ITEM_ID) {
				getSyncService().requestReportSync(reportTile.getReport(), true);
			} else if (item.getItemId() == REPORT_CONTEXT_MENU_SAFE_MODE_ITEM_ID) {
				openTile(reportTile, true);
			} else if (item.getItemId() == REPORT_CONTEXT_MENU_HIDE_ITEM_ID) {
				hideReport(reportTile, true);
			}
		}
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		Object item = this.tilesAdapter.getItem(info.position);
		
		if (item instanceof ReportTile) {
			ReportTile reportTile = (ReportTile)item;
			// Demo reports get no menu at all, so sync, safe mode and hide cannot be applied to
			// them. The order values NONE, +1 and +2 show the items in that order.
			if (!reportTile.getReport().isDemo()) {			
				menu.setHeaderTitle(reportTile.getName());				
				menu.add(Menu.NONE, REPORT_CONTEXT_MENU_SYNC_ITEM_ID, Menu.NONE, R.string.report_list_context_menu_sync_item);
				menu.add(Menu.NONE, REPORT_CONTEXT_MENU_SAFE_MODE_ITEM_ID, Menu.NONE + 1, R.string.report_list_context_menu_safe_mode_item);
				menu.add(Menu.NONE, REPORT_CONTEXT_MENU_HIDE_ITEM_ID, Menu.NONE + 2, R.string.report_list_context_menu_hide_item);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main_activity_menu, menu);
		
		this.showFoldersButton = 
			menu.findItem(R.id.main_menu_show_folders);
		// The check mark mirrors the stored configuration; changeShowFolders later flips both
		// together.
		this.showFoldersButton.setChecked(
				ServiceFactory.getInst().getConfigurationService().isShowFolders());
						
		MenuItem searchItem = menu.findItem(R.id.main_menu_search);
		searchView = (SearchView) searchItem.getActionView();
		setupSearchView(searchItem);
				
		// Kept so that onKeyDown can open the main menu when the menu key is pressed.
		optionsMenu = menu;		
		
		return true;
	}
	
	private void setupSearchView(MenuItem searchItem) {
		searchItem.setShowAsActionFlags(9);
		
		//Reset the tile filter when the search view is closed
		if (Build.VERSION.SDK_INT >= 14) {
			searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					tilesAdapter.resetFilter();
					return true;
				}
				
				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					return true;
				}
			});
		} else {
			searchView.setOnCloseListener(new SearchView.OnCloseListener() {
				@Override
				public boolean onClose() {
					tilesAdapter.resetFilter();
					// Returning false leaves the SearchView's default close behaviour in place.
					return false;
				}
			});
		}
		
		// Each change of the query text refilters the grid through the adapter.
		searchView.setOnQueryTextListener(tilesAdapter);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only the sync-all action returns true; the other handled items still return false.
		boolean rs = false;
		
    	switch (item.getItemId()) {
    		case android.R.id.home:
    			onBackPressed();
    			break;
    		case R.id.main_menu_all_sync:
    			syncManager.syncReportListAndReports();
        		rs = true;
        		break;
        	case R.id.main_menu_preferences:
    			startConfigurationActivity();
    			break;    			    		
    		case R.id.main_menu_show_folders:
    			changeShowFolders();
    			break;
    		case R.id.main_menu_about:
    			showDialog(0);
    			break;
    	}
    	
    	return rs;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		boolean rs = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				// The stored options menu opens the main submenu, and the key counts as handled.
				optionsMenu.performIdentifierAction(R.id.main_menu, 1);
				break;
			default:
				rs = super.onKeyDown(keyCode, e);
				break;
		}
		return rs;
	}
	
	@Override
	public void onBackPressed() {		
	    // At the root the default back action runs. Otherwise a detached TileView for the parent
	    // folder acts as the clicked view: every grid tile rotates without a target, and the back
	    // branch of rotateTiles animates this view so the parent opens when that animation ends.
	    if (currentFolder.isRoot()) {	    	
	    	super.onBackPressed();	    	
	    } else {
	    	//Rotate all tiles and open new view
			Tile tile = new FolderTile(currentFolder.getParentFolder());
			View view = new TileView(this, tile);			
			rotateTiles(view, tile, true);				
	    }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both listeners are removed so the sync service no longer calls into this activity.
		getSyncService().removeSyncListener(syncManager);	
		getSyncService().removeSyncListener(tilesAdapter);
		if (loadingTask != null) {
			// The loading task is cancelled without interrupting it. AsyncTask then skips
			// onPostExecute, so its dialog is dismissed here instead.
			loadingTask.cancel(false);
			if (loadingTask.dialog != null)
				loadingTask.dialog.dismiss();
		}
		canStartFromExtra = true;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(CURRENT_FOLDER_KEY, currentFolder);
		super.onSaveInstanceState(outState);		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the folder saved under CURRENT_FOLDER_KEY, so Folder values must survive
		// serialization.
		currentFolder = (Folder)savedInstanceState.getSerializable(CURRENT_FOLDER_KEY);
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		ReportService reportService = getReportService();
		// The report list is loaded in the background only when no report list sync is running and
		// the service has nothing loaded yet; otherwise the tiles come from onResume.
		if (!this.syncManager.isExecutingReportListSync() && !reportService.isLoaded()) {			
			loadingTask = new LoadingReportsTask();
			loadingTask.execute();
		}			
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK, whatever the request code, reloads the report list and refills the grid.
		// The configuration activity is started with request code 0.
		if (resultCode == RESULT_OK) {
			ReportService reportListService = getReportService();
			reportListService.reloadReportList();
			populateTileList();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		
		// Requests a collection and checks free memory before the grid is refilled; a
		// LowMemoryException does not stop the resume.
		System.gc();
		
		try {
			MemoryUtils.checkFreeMemoryState();
		} catch (LowMemoryException lre) {
			//Low memory state is ignored here
		}
				
		// When an extra is handled, the grid is not refilled here; the opened report, preferences
		// screen or sync dialog takes over. If no extra matches, the grid is filled as usual.
		if (getIntent().getExtras() != null && canStartFromExtra == true) {			
			if (!parseExtras(getIntent().getExtras()))
				populateTileList();
			canStartFromExtra = false;
		} else {			
			populateTileList();
		}
		
		setActionBar();	
	}
	
	
	/**
	 * Show the push synchronization dialog if there are pushed reports
	 * and refresh the displayed tiles.
	 */
	public void populateTileList() {
		ReportService reportService = getReportService();
		// Any report in PUSH state opens the push dialog on every call, including every resume,
		// unless the dialog is already showing.
		ReportList reports = reportService.getReportList(ReportDownloadStatus.PUSH);
		
		if (!reports.isEmpty()) 
			showSynchroDialog(reports);			
		
		// The grid is refilled whether or not the push dialog was shown.
		tilesAdapter.populateTileList();
	}	
	
	protected void populateTileListWithParentFolder() {
		// Fills the grid with the parent's tiles, and through the adapter the parent also becomes
		// currentFolder.
		tilesAdapter.populateTileList(this.currentFolder.getParentFolder());
	}	
	
	/**
	 * Parse extra params passed into the activity intent.
	 * 
	 * @param extras
	 * 		Params
	 * @return
	 * 		Return true if one of the extras was handled otherwise false.
	 */
	private boolean parseExtras(Bundle extras) {
		// Extras are checked in a fixed order, ReportId then ChangeTheme then REPORT_LIST_SYNCHRO,
		// and only the first one present is handled. ReportId is a decimal string, so "42" opens
		// report 42, while a non-numeric value makes parseInt throw NumberFormatException.
		boolean rs = true;
		if (extras.getString("ReportId") != null) {
			int reportId = Integer.parseInt(extras.getString("ReportId"));
			Report report = getReportService().getReport(reportId);	
			extras.clear();
			// Removed from the intent before the report opens, so a later resume does not open it
			// again.
			getIntent().removeExtra("ReportId");
			tryOpenReport(report, false);
		} else if (extras.getBoolean("ChangeTheme")) {
			// getExtras() returns a copy, so the extra is removed from the intent itself; a
			// recreated grid must not open the preferences again.
			getIntent().removeExtra("ChangeTheme");
			startConfigurationActivity();
		} else if (extras.getBoolean("REPORT_LIST_SYNCHRO")) {
			syncManager.syncReportListAndReports();
		}
		else 
			rs = false;
		
		return rs;
	}
	
	private void openTile(Tile tile, boolean safeMode) {
		// A folder tile replaces the grid with that folder's tiles and makes it current. Any other
		// tile is cast to ReportTile and opened, with safeMode passed through.
		if (tile.getTileType() == TileType.FOLDER) {
			tilesAdapter.populateTileList(((FolderTile)tile).getFolder());
		} else {
			ReportTile reportTile = (ReportTile)tile;
			tryOpenReport(reportTile.getReport(), safeMode);
		}
	}
	
	private void hideReport(Tile tile, boolean safeMode) {
		if (tile.getTileType() == TileType.REPORT) {
			Report report = ((ReportTile)tile).getReport();
			// The hidden flag is set on the report and then written to the report list database. A
			// DatabaseException is only logged, and the grid is refreshed either way.
			try {
				report.setHidden(true);
				getDatabaseService().getReportListDatabase().update(report);
			} catch (DatabaseException e) {
				Logger.error(TAG, e.getMessage(), e);
			}
			populateTileList();
		}
	}
	
	private void startConfigurationActivity() {
		Intent preferencesActivity = new Intent(this, ConfigurationActivity.class);
		// Request code 0 returns through onActivityResult, which reloads the report list on
		// RESULT_OK.
		preferencesActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(preferencesActivity, 0);
	}
	
	private void showSynchroDialog(ReportList reports) {
		// Keeps a single push dialog at a time; a new one is created only after the previous one
		// stops showing.
		if (pushSynchroDialog != null && pushSynchroDialog.isShowing())
			return;
		PushSynchroDialog synchroDialog = new PushSynchroDialog(this, syncManager, reports);
		pushSynchroDialog = synchroDialog;
		synchroDialog.show();
	}
	
	
	private void changeShowFolders() {
		ConfigurationService configurationService = getConfigurationService();		
		
		// Flips the check state, saves it, and goes back to the root, since the tile layout
		// depends on this setting.
		boolean checked = !showFoldersButton.isChecked();
		this.showFoldersButton.setChecked(checked);
		
		configurationService.setShowFolders(checked);
		
		this.currentFolder = Folder.Root;
		populateTileList();
	}
	
	private void rotateTiles(final View clickedView, final Tile tile, final boolean isBackEvent) {
		// For a folder or a null tile, every visible child rotates from 0 to 90 degrees. Only the
		// child equal to clickedView carries the tile, so one animation opens it. A report tile
		// flips just its own view.
		if (tile == null || tile.getTileType() != TileType.REPORT) {
			for (int i = 0; i < tilesGridView.getChildCount(); i++) {					
				final View tmpView = tilesGridView.getChildAt(i);
				if (tmpView == clickedView) {
					new TileAnimator().start(tmpView, tile);				
				} else {
					new TileAnimator().start(tmpView, null);	
				}			
			}
					
			// On back, clickedView is detached and never matched in the loop above, so this extra
			// animation carries the parent folder tile.
			if (isBackEvent)	
				new TileAnimator().start(clickedView, tile);				
		} else {
			new ReportTileAnimator().start(clickedView);
		}
	}
	
	/**
	 * Turns a view edge-on, from 0 to 90 degrees. If a tile was given, the animation end opens it
	 * and then starts revertAllTiles, whose 270 to 360 turn finishes the spin with the new content
	 * showing.
	 */
	class TileAnimator {
		public void start(final View view, final Tile tile) {
			ObjectAnimator scale = ObjectAnimator.ofFloat(view, "rotationY", 0.0f, 90f);
			scale.setDuration(ANIM_TIME);				
			scale.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {}					
				@Override
				public void onAnimationRepeat(Animator animation) {}					
				@Override
				public void onAnimationEnd(Animator animation) {
					if (tile != null) {
						openTile(tile, false);
						revertAllTiles();
					}							
				}					
				@Override
				public void onAnimationCancel(Animator animation) {}
			});										
			scale.start();				
		}
	}
	
	class RevertAnimator {
		public void start(final View view) {
			// 270 to 360 degrees ends face-on, with the view at the same rotation as before the
			// spin began.
			ObjectAnimator revert = ObjectAnimator.ofFloat(view, "rotationY", 270.0f, 360.0f);
			revert.setDuration(ANIM_TIME);
			revert.start();				
		}
	}
	
	class RevertReportAnimator {
		public void start(final View view, final Tile tile) {
			// Turns a view from 90 to 180 degrees over ANIM_TIME.
			ObjectAnimator revert = ObjectAnimator.ofFloat(view, "rotationY", 90.0f, 180f);
			revert.setDuration(ANIM_TIME);
			revert.start();
		}
	}
	
	class ReportTileAnimator {
		private boolean isRevert = false;
		public void start(final View view) {
			// The report flip runs for 400 ms, separate from ANIM_TIME.
			final int duration = 400;
						
			ObjectAnimator scale = ObjectAnimator.ofFloat(view, "rotationY", 0.0f, 180.0f);			
			scale.setDuration(duration);
			scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// The animated value is read through its string form. Once the flip passes 90
					// degrees the back of the tile faces the user, so the text layout is hidden,
					// once per animation. getView later sets the rotation and text back.
					if (!isRevert && Float.parseFloat(animation.getAnimatedValue().toString()) > 90) {
						view.findViewById(R.id.tile_text_layout).setVisibility(View.INVISIBLE);
						isRevert = true;
					}
				}
			});
			
			scale.addListener(new Animator.AnimatorListener() {
				@Override public void onAnimationStart(Animator animation) {}					
				@Override public void onAnimationRepeat(Animator animation) {}					
				@Override
				public void onAnimationEnd(Animator animation) {					
					// The tile comes from the view's tag, not from a parameter, so a view without
					// a tag opens nothing.
					Tile tile = (Tile)view.getTag();
					if (tile != null)
						openTile(tile, false);
				}					
				@Override public void onAnimationCancel(Animator animation) {}
			});
			scale.start();
		}
	}
	
	private void revertAllTiles() {
		// Every view ever returned by getView is animated, including views not currently on
		// screen.
		for (int i = 0; i < usedTileList.size(); i++) {
			final View tmpView = usedTileList.get(i);
			new RevertAnimator().start(tmpView);		
		}
	}
	
	/**
	 * Shows a wait dialog on the UI thread, reloads the report list off the UI thread, then closes
	 * the dialog and fills the grid.
	 */
	private class LoadingReportsTask extends AsyncTask<Void, Void, Void> {
		private Dialog dialog = null;
		private ReportService service = null;
		
		@Override
		protected void onPreExecute() {
			dialog = new WaitDialog(GridMainActivity.this, R.string.tile_report_loading);
			dialog.show();
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			service = getReportService();
			service.reloadReportList();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			if (dialog != null)
				dialog.cancel();
			
			populateTileList();
		}		
	}
	
	/**
	 * A non-cancelable, indeterminate progress dialog that closes only when code cancels or
	 * dismisses it.
	 */
	private class WaitDialog extends ProgressDialog {
	
		protected WaitDialog(Context context, int messageId) {
			super(context);
			setCancelable(false);
			setMessage(getString(messageId));
			setProgressBarIndeterminate(true);
			setProgressBarIndeterminateVisibility(true);		
		}
	}

	/**
	 * Adapter between the tile list provided by the report service and
	 * GridView object on activity. When you need refresh content
	 * in GridView you should invoke notifyDataSetChanged method on
	 * object of this class.
	 *
	 */
	private class TilesAdapter extends BaseAdapter implements SyncListener, SearchView.OnQueryTextListener {

		private ReportService reportService = ServiceFactory.getInst().getReportService();
		private ConfigurationService configurationService = ServiceFactory.getInst().getConfigurationService();
		
		private TileList tileList = new TileList();
		/**
		 * Set by the search view and cleared by resetFilter; it is passed to the report service on
		 * every refill.
		 */
		private String filteredText = "";
		
		public TilesAdapter(Context context) {			
			
		}
		
		@Override
		public int getCount() {
			return tileList.size();
		}

		@Override
		public Object getItem(int position) {
			return tileList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Tile tile = tileList.get(position);					
			TileView viewWrapper = null; 
			
			// A convertView is reused only if it is a TileView; TileView.getView(tile) returns the
			// view that is actually shown.
			if (convertView == null || !(convertView instanceof TileView)) {
				viewWrapper = new TileView(GridMainActivity.this, tile);				
			} else {
				viewWrapper = (TileView)convertView;				
			}

			convertView = viewWrapper.getView(tile);	
			
			if (!usedTileList.contains(convertView))
				usedTileList.add(convertView);
			
			if (OSVersionChecker.isVersion(11)) {
				// A view left at 180 degrees by ReportTileAnimator is turned face up and its text
				// shown again before the cell is reused.
				if (convertView.getRotationY() == 180.0f)
					convertView.setRotationY(0.0f);				
			}			
			convertView.findViewById(R.id.tile_text_layout).setVisibility(View.VISIBLE);
			
			return convertView;
		}
		
		public void populateTileList() {
			populateTileList(currentFolder);
		}
		
		public void populateTileList(Folder folder) {
			// With folders hidden, the report-only list ignores the folder argument, but the
			// folder is still recorded as current.
			tileList.clear();
			
			if (configurationService.isShowFolders())
				tileList.addAll(reportService.getTileListRec(folder, filteredText));
			else
				tileList.addAll(reportService.getTileListOnlyReports(filteredText));
			
			notifyDataSetChanged();
			
			currentFolder = folder;
		}
		
		@Override
		public void onStateChanged(SyncService service, SyncServiceState newState) { }
	
		@Override
		public void onSyncReportCancel(SyncService service, Report report) {
			// Finished or cancelled reports show 100; pending or starting ones show 0. Each change
			// calls notifyDataSetChanged so the tile's progress is redrawn.
			report.progress = 100;
			notifyDataSetChanged();
		}
	
		@Override
		public void onSyncReportFinished(SyncService service, Report report, SyncStatus status) {
			report.progress = 100;
			notifyDataSetChanged();
		}
	
		@Override
		public void onSyncReportListFinished(SyncService service, SyncStatus status) {
			
		}
	
		@Override
		public void onSyncReportListStarting(SyncService service) {
			
		}
	
		@Override
		public void onSyncReportPending(SyncService service, Report report) {
			report.progress = 0;
			notifyDataSetChanged();
		}
	
		@Override
		public void onSyncReportProgress(SyncService service, Report report, int progress) {
			// Stores the reported progress on the report itself, where the tile reads it when the
			// grid redraws.
			report.progress = progress;
			notifyDataSetChanged();
		}
	
		@Override
		public void onSyncReportStarting(SyncService service, Report report) {
			report.progress = 0;
			notifyDataSetChanged();
		}

		/**
		 * Clears the filter and refills the grid for the current folder.
		 */
		public void resetFilter() {			
			this.filteredText = "";			
			populateTileList();
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText) {			
			this.filteredText = newText;
			populateTileList();
			// Returning false leaves the default SearchView handling in place; each keystroke
			// refills the grid.
			return false;
		}				
	}

	/**
	 * Starts report list syncs with a wait dialog and a locked orientation, and undoes both when
	 * the sync service reports that the list sync has finished.
	 */
	public class SynchronizationManager implements SyncListener {
		private Dialog dialog = null;
		private SyncService syncService = null;
		private ReportService reportService = null;
		
		public SynchronizationManager() {
			// The services are fetched once, when the manager is constructed.
			reportService = getReportService();
			syncService = getSyncService();
		}
		
		public boolean isExecutingReportListSync() {
			return syncService.isExecutingReportListSync();			
		}
		
		@Override
		public void onStateChanged(SyncService service, SyncServiceState newState) { }
	
		@Override
		public void onSyncReportCancel(SyncService service, Report report) { }
	
		@Override
		public void onSyncReportFinished(SyncService service, Report report, SyncStatus status) { }
	
		@Override
		public void onSyncReportListFinished(SyncService service, SyncStatus status) {			
			// Unlocks the orientation and cancels the wait dialog. Only a SUCCESS status with
			// requestSyncAll set queues every non-demo report. The flag is cleared and the grid
			// refilled whatever the status.
			unlockOrientation();
			
			if (dialog != null)
				dialog.cancel();
			
			if (status == SyncStatus.SUCCESS && requestSyncAll) {
				ReportList reportList = reportService.getReportList();
				for (Report report : reportList) {
					//Nie synchronizuj demo raportu
					if (!report.isDemo()) {
						syncService.requestReportSync(report, true);
					}
				}
				
			}
			requestSyncAll = false;
			populateTileList();
		}
	
		@Override
		public void onSyncReportListStarting(SyncService service) { }
	
		@Override
		public void onSyncReportPending(SyncService service, Report report) { }
	
		@Override
		public void onSyncReportProgress(SyncService service, Report report, int progress) { }
	
		@Override
		public void onSyncReportStarting(SyncService service, Report report) {	}
		
		public void syncReportList() {						
			// Locks the orientation and shows a dialog only when the service accepts the request;
			// onSyncReportListFinished reverses both.
			if (syncService.requestReportListSync()) {
				lockOrientation();
				dialog = new WaitDialog(GridMainActivity.this, R.string.tile_report_list_synchro);
				dialog.show();				
			}
		}
		
		public void syncReportListAndReports() {
			if  (syncService.requestReportListSync()) {
				// Flags the follow-up report syncs that onSyncReportListFinished queues after a
				// successful list sync.
				requestSyncAll = true;
				lockOrientation();
				dialog = new WaitDialog(GridMainActivity.this, R.string.tile_report_list_synchro);
				dialog.show();			
			}
		}
		
		public void syncReports(List<Report> reports) {
			// Queues each given report in list order. Unlike the follow-up after a list sync, demo
			// reports are not skipped here.
			for (Report report : reports) {
				syncService.requestReportSync(report, true);
			}			
		}
	}
}
