/*
 * Shows one report either as a pivot table or as a chart, and switches between the two with a
 * zoom-and-fade animation. onCreate reads the data source description from the intent, builds the
 * data object with this activity as its layout listener, starts a DataLoadingTask, and creates the
 * chart pager from the chart layout stored in the report database. Each layoutChanged call
 * rebuilds the table, feeds fresh chart data to the pager, shows the view for the current mode,
 * saves the pivot layout and re-evaluates the orientation lock. The sliding side menu holds
 * filters in table mode and chart options in chart mode; filter edits are applied when it closes.
 * Both layouts are written back to the report database again in onDestroy.
 */
package com.talronor.mobile.bi.pivot;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorSet;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.talronor.mobile.bi.change.layout.ChangeLayoutActivity;
import com.talronor.mobile.bi.change.layout.ChangeLayoutDragAndDropActivity;
import com.talronor.mobile.bi.change.layout.SerializableLayoutState;
import com.talronor.mobile.bi.chart.ChartViewPager;
import com.talronor.mobile.bi.chart.drawing.SizeScaler;
import com.talronor.mobile.bi.chart.layout.ChartLayout;
import com.talronor.mobile.bi.chart.layout.ChartLayoutException;
import com.talronor.mobile.bi.chart.layout.ChartLayoutSerializer;
import com.talronor.mobile.bi.chart.layout.TotalFinalProperties;
import com.talronor.mobile.bi.chart.sound.SoundManager;
import com.talronor.mobile.bi.core.database.DatabaseException;
import com.talronor.mobile.bi.core.database.ReportDatabaseAdapter;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.core.util.Logger;
import com.talronor.mobile.bi.pivot.async.tasks.DataLoadingTask;
import com.talronor.mobile.bi.pivot.core.data.LayoutChangeListener;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;
import com.talronor.mobile.bi.pivot.core.utils.MemoryUtils;
import com.talronor.mobile.bi.pivot.filter.FilterListDialogBox;
import com.talronor.mobile.bi.pivot.layout.PivotGridLayoutException;
import com.talronor.mobile.bi.pivot.layout.PivotGridLayoutSerializer;
import com.talronor.mobile.bi.pivot.side.menu.ChartSideMenuFragment;
import com.talronor.mobile.bi.pivot.side.menu.FilterGroup;
import com.talronor.mobile.bi.pivot.side.menu.FiltersStructure;
import com.talronor.mobile.bi.pivot.side.menu.PivotSideMenuFragment;
import com.talronor.mobile.bi.pivot.top.TopValuesDialogBox;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;
import com.slidingmenu.lib.SlidingMenu;

import java.io.Serializable;
import java.io.StringWriter;

/**
 * Main Activity to show pivot table or chart
 */
public class PivotGridActivity extends PivotBaseActivity implements Serializable, LayoutChangeListener {

    private static final long serialVersionUID = -6992393959488202858L;

	/**
	 * Intent extra key holding the PivotDataSourceInfo that getDataSourceInfo reads.
	 */
	public static final String PIVOT_DATA_SOURCE = "com.talronor.mobile.bi.PIVOT_DATA_SOURCE";
    
    /**
     * Intent extra key for a boolean read by isSafeMode and passed on to the DataLoadingTask.
     */
    public static final String SAFE_MODE = "com.talronor.mobile.bi.SAFE_MODE";
	
	public static final String CHART_STATE = "com.talronor.mobile.bi.CHART_STATE";
	
	public static final String TAG = "com.talronor.mobile.bi.PivotGridActivity";
	
	public static final String SAVED_LAYOUT_STATE = "com.talronor.mobile.bi.chart.saved_layout_state";
	
	/**
	 * Dialog id that onCreateDialog answers with a spinner progress dialog that cannot be
	 * cancelled.
	 */
	public static final int PROGRESS_DIALOG_BOX = 100;
	
	public static final String SHOW_CHART = "com.talronor.mobile.bi.SHOW_CHART";
	
	/**
	 * Chart View, used in chart mode
	 */
	private ChartViewPager chartPager;
	
	/**
	 * Side menu fragment
	 */
	private PivotSideMenuFragment pivotFrag;
	
	/**
	 * If side menu is opened, then it is true
	 */
	private boolean isSlidingMenuOpen;

	/**
	 * Stores data from DataSource to show in PivotTable or Chart
	 */
	private PivotGridViewInfoData data;

	/**
	 * Container for the visible main view. During a switch animation it briefly holds both the
	 * table and the chart until the listener removes the old one.
	 */
	private transient RelativeLayout mainLayout;
	
	/**
	 * Set by onPrepareOptionsMenu in chart mode and cleared to null in table mode, so
	 * setShowingSeries does nothing while the table is shown.
	 */
	private MenuItem showSeriesMenuButton;
	
	/**
	 * Pivot table view
	 */
	private SimpleList simpleList;
	
	/**
	 * Last orientation seen. lockOrientation locks to it, and isScreenOrientationChange compares
	 * the current configuration against it.
	 */
	private int orientation = Configuration.ORIENTATION_UNDEFINED;
	
	/**
	 * Description of the report data source passed with the intent
	 */
	private PivotDataSourceInfo info;
	
	/**
	 * False while a switch animation runs, so repeated taps on the change-view item are ignored
	 * until the animation ends.
	 */
	private boolean canSwitch = true;
	
	/**
	 * Observer of the auto-rotate setting, registered in onCreate.
	 */
	private transient PivotGridContentObserver rotationObserver;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		// The theme is set before setContentView so that the inflated layout picks it up.
		setTheme(getConfigurationService().getAppTheme());
    	
        Window w = getWindow(); 
        w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
    	// info must be read before createData and openReport, because both use the info field.
    	info = getDataSourceInfo();
    	data = createData(info);
    	
    	openReport(isSafeMode());
    	
    	// Recorded before lockOrientation further down, which locks the screen to this value.
    	orientation = getScreenOrientation();
    	
    	setContentView(R.layout.pivot_root);
    	
    	mainLayout = (RelativeLayout)findViewById(R.id.root);

    	// The scaler needs a context before getScaledSizeInt is used for the menu offset below.
    	SizeScaler.inst().setCnt(getApplicationContext());
    	
    	// Null when the database read fails, and in that case the pager receives null.
    	String layoutString = loadChartLayoutFromDatabase();
    	
    	chartPager = new ChartViewPager(this, layoutString);
    	
        ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.setTitle(getReportName());
        
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        
        // configure the SlidingMenu
        SlidingMenu slidingMenu = getSlidingMenu();

        // Leaves a strip of the main content, 100 scaled units wide, visible while the menu is
        // open.
        slidingMenu.setBehindOffset(SizeScaler.inst().getScaledSizeInt(100.0f));
        slidingMenu.setFadeDegree(0.75f);

        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        // In table mode, closing the menu pushes any filter changes from the side menu into the
        // data in one batched update.
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener(){
        	@Override
        	public void onClosed() {
	        	if(!data.isShowChart()){
	        		if(pivotFrag.needUpdate()){
	        			setFilters(pivotFrag.getFiltersStruct());
	        		}
	        	}
        		
        		isSlidingMenuOpen = false;
        		
        		setTitle();
			}});
        
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
        	
        	@Override
        	public void onOpen() {
        		isSlidingMenuOpen = true;
        		
        		// The filters shown follow the fields as they are now, whatever changed them.
        		if(!data.isShowChart()){
        			pivotFrag.setFilterStructure(FiltersStructure.createFiltersStructure(PivotGridActivity.this, data));
        		}
        		
        		setTitle();
			}
        });
        
        // The action bar stays in place instead of sliding with the content.
        setSlidingActionBarEnabled(false);

        setBehindContentView(R.layout.menu_frame);
        
        // Kept as a field so replaceSideMenu can put the same fragment back, with its filter
        // state, after chart mode.
        pivotFrag = new PivotSideMenuFragment();
        
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.menu_frame, pivotFrag);
        t.commit();

        // The screen stays locked to the starting orientation until layoutChanged calls
        // unlockOrientation.
        lockOrientation();
        
        checkReportStructureChange();
        
        SoundManager.inst().init(getApplicationContext());
        // Hardware volume keys then adjust the music stream used for chart sounds.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        rotationObserver = new PivotGridContentObserver(new Handler());
        // Watches the auto-rotate system setting so that orientation handling follows the user
        // toggling it. The observer is unregistered in onDestroy.
        getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, rotationObserver);
    }
	
	/**
	 * Shows the structure-change notice and then clears the flag in the database, so the notice
	 * does not repeat on the next open.
	 */
	private void checkReportStructureChange() {
		if(info.isReportStructureChange()){
			Toast.makeText(this, getString(R.string.report_structure_change), Toast.LENGTH_LONG).show();
			resetStructurChange();
		}
	}

	private String getReportName() {
		return info.getReportName();
	}
	
    /**
     * While the menu is open, the title names the menu's content (chart options or filters);
     * otherwise it shows the report name.
     */
    private void setTitle() {
        ActionBar actionBar = getSupportActionBar();		

    	if(isSlidingMenuOpen){
	    	if(data.isShowChart()){
	    		actionBar.setTitle(R.string.side_menu_chart_options);
	    	}else{
	    		actionBar.setTitle(R.string.side_menu_filters);
	    	}
    	}else{
    		actionBar.setTitle(getReportName());
    	}
	}
	
    /**
     * Any orientation other than landscape, including undefined, locks to portrait.
     */
    public void lockOrientation(){
    	setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : 
    		ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * With auto-rotate enabled the sensor chooses the orientation; otherwise the screen is locked
	 * to the recorded one.
	 */
	private void unlockOrientation() {
		if(isScreenRotationAllowed()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}else{
			lockOrientation();
		}
	}
	
	/**
	 * Rebuilds the table view from scratch on every call and recomputes the chart data. The filter
	 * structure is filled only when the side menu has none yet, so filters already shown are kept.
	 */
	@Override
	public void layoutChanged() {
		simpleList = new SimpleList(this, data);
		simpleList.buildLayout();
		
		PackChartData chartData = constructPackChartData();

		chartPager.setChartDataSource(chartData);
		
		if(pivotFrag.isEmpty()){
			pivotFrag.setFilterStructure(FiltersStructure.createFiltersStructure(this, data));
		}
		
		replaceSideMenu();
		
		if(!data.isShowChart()){
			replaceSideMenu();
		}

		// Clears everything, including a view left over from a switch, so exactly one main view is
		// present afterwards.
		mainLayout.removeAllViews();
				
		if(data.isShowChart()){
			mainLayout.addView(chartPager);
		}else{
			mainLayout.addView(simpleList);
		}
		
		// Persists the new pivot layout right away rather than waiting for onDestroy.
		saveLayoutInDatabase();
		
		supportInvalidateOptionsMenu();
		
		unlockOrientation();
	}
	
	private void restoreChartState() {
		chartPager.restoreInstanceState();
	}
	
	private void saveChartState(){
		chartPager.saveInstanceState();
	}
    
    /**
     * The Intent parameter shadows the data field, so inside this method data means the returned
     * intent. setDataFromLayout still works on the field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
    	
    	if(data == null){
    		return;
    	}
    	
    	// Both layout editors are started with this request code, so one branch handles either
    	// one.
    	if (requestCode == ChangeLayoutActivity.CHANGE_LAYOUT_REQUEST_CODE) {	
    		SerializableLayoutState state = (SerializableLayoutState)data.getExtras().get("com.talronor.mobile.bi.change.layout.SerializableLayoutState");  
    		if(state != null){
    			// The returned layout is applied only when the editor reports that it changed.
    			boolean isNeedUpdate = data.getExtras().getBoolean("com.talronor.mobile.bi.change.layout.NeedUpdate");
    			if(isNeedUpdate){
    				setDataFromLayout(state);  				
					getIntent().getExtras().remove("com.talronor.mobile.bi.change.layout.SerializableLayoutState");
    			}
    		}
    	}
    }
 
    /**
     * The menu is cleared and inflated again for the current mode every time. The change-view icon
     * shows the mode the user would switch to: the table icon in chart mode and the chart icon in
     * table mode.
     */
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
    	
    	menu.clear();
    	MenuInflater inflater = getSupportMenuInflater();

    	if(data.isShowChart()){
	        inflater.inflate(R.menu.pivot_menu_chart, menu);
	    	showSeriesMenuButton = menu.findItem(R.id.pivot_menu_show_series);
	    	
	    	showSeriesMenuButton.setChecked(chartPager.isShowSeries());
	    	
			MenuItem changeViewMenuButton = menu.findItem(R.id.pivot_menu_change_view);			
			changeViewMenuButton.setIcon(ThemeUtils.getResId(this, R.attr.menu_table_ico));
    	}else{
	        inflater.inflate(R.menu.pivot_menu_table, menu);
	        showSeriesMenuButton = null;
	        
			MenuItem changeViewMenuButton = menu.findItem(R.id.pivot_menu_change_view);			
			changeViewMenuButton.setIcon(ThemeUtils.getResId(this, R.attr.menu_chart_ico));
    	}

    	return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Returns true for every item, including ids not listed here.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    switch (item.getItemId()) {
	    
	    case android.R.id.home:
			onBackPressed();
	        break;
	        
	    case R.id.pivot_menu_change_view:
	    	startChangeMainViewAnim();
	        break;

	    case R.id.pivot_menu_change_layout:
	    	changeLayout();
	        break;
    	
	    case R.id.pivot_menu_default_layout:
	    	restoreDefaultLayout();
	    	break;
	    	
	    case R.id.pivot_menu_info:
	    	showReportInfoDialog();
    	    break;
    	    
	    case R.id.pivot_menu_show_series:
	    	setShowingSeries();
	    	break;
	    }
	    return true;
	}

	/**
	 * The hardware menu key opens or closes the side menu instead of showing the options menu.
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
	    switch(keycode) {
	    case KeyEvent.KEYCODE_MENU:
	        toggle();
	        return true;
	    }

	    return super.onKeyDown(keycode, e);
	}

	private void startChangeMainViewAnim(){
		if(canSwitch){
			addMainView();
		}
	}

	/**
	 * The mode flag is flipped first because constructPackChartData, replaceSideMenu and setTitle
	 * all read it.
	 */
	private void addMainView(){
		data.setShowChart(!data.isShowChart());
		
		canSwitch = false;
		
		if(data.isShowChart()){
			PackChartData packData = constructPackChartData();

			// If there is no chart data, the flag is flipped back and the guard released, so the
			// table stays and a toast explains why.
			if(packData.isEmpty()){
				data.setShowChart(!data.isShowChart()); 
				canSwitch = true;
				PivotToastManager.getInst().showLongToast(this, R.string.cant_show_chart);			
				return;
			}
			
			chartPager.setChartDataSource(packData);
			
			// Brings back the chart state that saveChartState stored when the user last left the
			// chart.
			restoreChartState();
			
			// The new view is added on top, and the old one is removed when the animation ends.
			mainLayout.addView(chartPager);
			addAnimSet(chartPager, simpleList);
		} else {
			// The chart state is saved before the chart is hidden so it can be restored on the
			// next switch.
			saveChartState();
			
			mainLayout.addView(simpleList);	
			addAnimSet(simpleList, chartPager);
		}

		replaceSideMenu();
		
		setTitle();
		
		supportInvalidateOptionsMenu();
	}
	
	/**
	 * Totals come from getConstructSetting, so this result depends on the chart layout and on the
	 * row and column field counts.
	 */
	private PackChartData constructPackChartData() {
		return PackChartData.construct(getApplicationContext(), data, getReportName(), getConstructSetting());
	}
	
	/**
	 * In chart mode a new ChartSideMenuFragment is created each time. In table mode the kept
	 * pivotFrag is put back only if it is not already attached. commitAllowingStateLoss lets this
	 * run from callbacks that arrive after the state has been saved.
	 */
	private void replaceSideMenu() {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		
	    if(data.isShowChart()){
	    	t.replace(R.id.menu_frame, new ChartSideMenuFragment(this));
	    } else if(!pivotFrag.isAdded()) {
	    	t.replace(R.id.menu_frame, pivotFrag);
	    }
	    
	    t.commitAllowingStateLoss();
	}
	
	/**
	 * Grows the view from zero to full size on both axes while fading it in over 600 ms, then
	 * removes delView.
	 */
	private void addAnimSet(final View view, final View delView) {
        AnimatorSet alphaAnimation = new AnimatorSet();
        
        alphaAnimation.playTogether(
        		ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f),
        		ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f),
            	ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f) 	
        				);
        alphaAnimation.setDuration(600);
        alphaAnimation.addListener(new AddMainViewAnimationListner(delView));
        alphaAnimation.start();
    }
	
	/**
	 * Removes the view being replaced once the animation finishes and releases the canSwitch
	 * guard.
	 */
	class AddMainViewAnimationListner implements Animator.AnimatorListener {
    	
    	private View view;
    	
    	public AddMainViewAnimationListner(View view) {
    		this.view = view;
		}
		
		@Override
		public void onAnimationStart(Animator animation) {
			
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			mainLayout.removeView(view);
			canSwitch = true;
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}
    }
	
    /**
     * Each filter group is matched to a data field by name and writes its selection into that
     * field. beginUpdate and endUpdate group the changes into one update.
     */
    private void setFilters(FiltersStructure filtersStructure) {
		
    	data.beginUpdate();
    	for(int i = 0; i < filtersStructure.getFiltersList().size(); i++){
    		FilterGroup filterGroup = filtersStructure.getFiltersList().get(i);
    		PivotGridFieldBase field = data.getFieldByName(filterGroup.getFieldName());
    	
    		filterGroup.setFilters(field);
    	}

    	data.endUpdate();
	}
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// The views are rebuilt only when the orientation actually changed. The chart state is
		// saved before the rebuild and restored after it, so the chart position survives.
		if(isScreenOrientationChange()){
			saveChartState();
			
			layoutChanged();
			
			restoreChartState();
		}
		
		super.onConfigurationChanged(newConfig);
	}
    
    private boolean isScreenRotationAllowed(){
    	// The setting is 1 when auto-rotate is on; a missing value defaults to 0 and counts as
    	// off.
    	int result = Settings.System.getInt( getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    	return result == 1;
    }
    
	/**
	 * This also stores the new orientation, so a second call in a row returns false. For example,
	 * with portrait recorded and the device now landscape, it returns true and the field becomes
	 * landscape.
	 */
	private boolean isScreenOrientationChange(){
		boolean ret =  orientation != getScreenOrientation();
		orientation = getScreenOrientation();
		return ret;
	}
	
	private boolean isSafeMode() {
		// False when there is no intent or no extras, and false when the extra is absent.
		return !(getIntent() == null || getIntent().getExtras() == null) && getIntent().getExtras().getBoolean(PivotGridActivity.SAFE_MODE);
	}

	private int getScreenOrientation() {
		return getResources().getConfiguration().orientation;
	}
	
	public void changeLayout() {
		Intent intent;
		// Below API level 14 the list-based editor is started; otherwise the drag-and-drop editor
		// is used.
		if (Build.VERSION.SDK_INT < 14) {
			intent = new Intent(this, ChangeLayoutActivity.class);
		}
		else {
			intent = new Intent(this, ChangeLayoutDragAndDropActivity.class);
		}

		intent.putExtra("com.talronor.mobile.bi.chart.layout_state", getLayoutFromData());
		intent.putExtra("com.talronor.mobile.bi.change.layout.report_id", info.getReportId());
		startActivityForResult(intent, ChangeLayoutActivity.CHANGE_LAYOUT_REQUEST_CODE);
	}

	/**
	 * Reloads the report with the layout stored in the database and resets filtered values. If no
	 * layout is stored, nothing changes. The screen is locked until the reload's layoutChanged
	 * unlocks it.
	 */
	private void restoreDefaultLayout() {
		try{
			ReportDatabaseAdapter tmpAdapter = getReportDataBaseAdapter();
			String layout = tmpAdapter.selectReportLayout();
	        
			if(layout != null){
				info.setLayout(layout);
				data.resetFilteredValue();
				new DataLoadingTask(this, data, info, false).execute();
		        lockOrientation();
			}
        } catch (DatabaseException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	PivotGridViewInfoData getData() {
		return data;
	}

	ReportInfo getReportInfo() {
		return info.getReportInfo();
	}

	private void showReportInfoDialog() {
		DialogFragment reportInfoDialog = new ReportInfoDialog(data, info.getReportInfo());
		reportInfoDialog.show(getSupportFragmentManager(), "ReportInfoDialog");
	}

    /**
     * Inverts the show-series check mark and passes the new value to the chart.
     */
    private void setShowingSeries() {
    	if(showSeriesMenuButton != null){
    		boolean showSeries;
    		
    		if(showSeriesMenuButton.isChecked()){
    			showSeries = false;
    		}else{
    			showSeries = true;
    		}
    		
    		showSeriesMenuButton.setChecked(showSeries);
    		chartPager.setShowSeries(showSeries);
    	}
    }

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		switch (id) {
	    	case PROGRESS_DIALOG_BOX:
	    		dialog = createProgressDialog();
	    		break;
	    
	    	default:
	    		dialog = super.onCreateDialog(id);
	    }
		
	    return dialog;
	}
	    
	protected void showFilterDialog(PivotGridFieldBase field) {
		FilterListDialogBox.show(this, field);
	}
	
	protected void showTopValuesDialog(PivotGridFieldBase field) {
		TopValuesDialogBox.show(this, field, field.getData());
    }
	
	/**
	 * Registering the listener is what makes layoutChanged run when the data's layout changes.
	 */
	private PivotGridViewInfoData createData(PivotDataSourceInfo info){
    	PivotGridViewInfoData data = new PivotGridViewInfoData(this, info);
    	data.setLayoutChangeListener(this);
    	return data;
	}
	
	private Dialog createProgressDialog() {		
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.progress_dialog_text));
		progressDialog.setCancelable(false);		
		return progressDialog;
	}

	private PivotDataSourceInfo getDataSourceInfo() {
		Intent intent = getIntent();
		
		return intent == null ? null : 
			(PivotDataSourceInfo)intent.getSerializableExtra(PIVOT_DATA_SOURCE);
	}
	
	/**
	 * The data loads asynchronously through DataLoadingTask.
	 */
	public void openReport(boolean isSafeMode){
		DataLoadingTask task = new DataLoadingTask(this, data, info, isSafeMode);
		task.execute();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Both layouts are saved before clearData below, because the pivot serializer reads the
		// field state from data.
		saveLayoutInDatabase();
		saveChartLayoutInDatabase();
		
		if(rotationObserver != null){
			getContentResolver().unregisterContentObserver(rotationObserver);
			rotationObserver = null;
		}
		
		// Releases the drawables held by the view tree before the activity goes away.
		MemoryUtils.unbindDrawables(mainLayout);

		if(data != null){
			data.clearData();
		}
		
		super.onDestroy();
	}
	/**
	 * Serializes the current pivot layout to a string and stores it for this report. Database and
	 * serialization errors are only logged, so the caller goes on either way.
	 */
	public void saveLayoutInDatabase() {
		try {
			PivotGridLayoutSerializer layoutSerializer = new PivotGridLayoutSerializer(data);
			
			StringWriter writer = new StringWriter();
			layoutSerializer.saveLayout(writer);
			
			ReportDatabaseAdapter tmpAdapter = getReportDataBaseAdapter();
			tmpAdapter.updateReportPivotLayout(writer.toString());
			
		} catch (DatabaseException e) {
			Logger.error(TAG, e.getMessage(), e);
		} catch (PivotGridLayoutException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Each area list is applied in turn, and a field's index in its list becomes its position in
	 * that area. For example, rows [A, B] put A at ROW position 0 and B at ROW position 1. The
	 * whole change is one batched update.
	 */
	private void setDataFromLayout(SerializableLayoutState layout) {
		data.beginUpdate();
	
		for (int i = 0; i < layout.getFilters().size(); i++) {
			PivotGridFieldBase field = data.getFieldByName(layout.getFilters().get(i).getName());
			data.setFieldAreaPosition(field, PivotArea.FILTER, i);
		}

		for (int i = 0; i < layout.getRows().size(); i++) {
			PivotGridFieldBase field = data.getFieldByName(layout.getRows().get(i).getName());
			data.setFieldAreaPosition(field, PivotArea.ROW, i);
		}

		for (int i = 0; i < layout.getColumns().size(); i++) {
			PivotGridFieldBase field = data.getFieldByName(layout.getColumns().get(i).getName());
			data.setFieldAreaPosition(field, PivotArea.COLUMN, i);
		}
		
		for (int i = 0; i < layout.getData().size(); i++) {
			PivotGridFieldBase field = data.getFieldByName(layout.getData().get(i).getName());
			data.setFieldAreaPosition(field, PivotArea.DATA, i);
		}
	
		for (int i = 0; i < layout.getNone().size(); i++) {
			PivotGridFieldBase field = data.getFieldByName(layout.getNone().get(i).getName());
			data.setFieldAreaPosition(field, PivotArea.NONE, i);
		}
		
		data.endUpdate();
	}

	private SerializableLayoutState getLayoutFromData() {
		return SerializableLayoutState.getFromData(data);
	}
	
	private void resetStructurChange() {
		ReportDatabaseAdapter reportDataBaseAdapter = getReportDataBaseAdapter();
		try {
			reportDataBaseAdapter.updateStructureChange(false);
		} catch (DatabaseException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Returns null when the database read fails, and the chart pager is built with that value.
	 */
	public String loadChartLayoutFromDatabase(){
		ReportDatabaseAdapter tmpAdapter = getReportDataBaseAdapter();
		String chartLayoutString = null;
		try {
			chartLayoutString = tmpAdapter.selectReportChartLayout();
		} catch (DatabaseException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return chartLayoutString;
	}
	
	/**
	 * Stores the chart layout as currently modified in the pager; errors are logged and skipped.
	 */
	public void saveChartLayoutInDatabase(){
		try {
			ChartLayoutSerializer layoutSerializer = new ChartLayoutSerializer(chartPager.getUpdatedChartLayout());
			String chartLayoutString = layoutSerializer.saveLayout();
			
			ReportDatabaseAdapter tmpAdapter = getReportDataBaseAdapter();
			tmpAdapter.updateReportChartLayout(chartLayoutString);
		} catch (ChartLayoutException e) {
			Logger.error(TAG, e.getMessage(), e);
		} catch (DatabaseException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}
	
	public ChartLayout getChartLayout(){
		return chartPager.getChartLayout();
	}
	
	public void invalidateChartType(){
		chartPager.invalidateChartType();
	}
	
	public void invalidateChartColor() {
		chartPager.invalidateChartColor();
	}
	
	/**
	 * Starts from the chart layout's final-total flags, or from no totals when no layout exists.
	 * Then a grid with no row fields forces the column sum on, and one with no column fields
	 * forces the row sum on. For example, with zero row fields and two column fields only
	 * showColumnSum is forced true.
	 */
	public ConstructSetting getConstructSetting(){
		ConstructSetting setting;
		
		ChartLayout layout = chartPager.getChartLayout();

		if(chartPager.getChartLayout() != null){
			setting = new ConstructSetting(
					(Boolean)layout.getProperties(TotalFinalProperties.getName(), "showRowsTotalFinal"), 
					(Boolean)layout.getProperties(TotalFinalProperties.getName(), "showColumnsTotalFinal"));
		}else{
			// The totals of the default chart layout.
			setting = new ConstructSetting(false, false);
		}

		if(data.getRowFieldCount() == 0){
			setting.showColumnSum = true;
		}

		if(data.getColumnFieldCount() == 0){
			setting.showRowSum = true;
		}
		
		return setting;
	}
	
	/**
	 * Reruns unlockOrientation whenever the auto-rotate setting changes, so turning it off locks
	 * the screen again.
	 */
	class PivotGridContentObserver extends ContentObserver {

		public PivotGridContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
		      super.onChange(selfChange);
		      unlockOrientation();
		}
		
	}
	
	/**
	 * Looks up the report database anew on each call, using the report id, database entry and name
	 * from info.
	 */
	private ReportDatabaseAdapter getReportDataBaseAdapter() {
		return ServiceFactory.getInst().getDatabaseService()
				                       .getReportDatabase(
				                    		   info.getReportId(), 
				                    		   info.getDatabaseEnty(), 
				                    		   info.getReportName());
	}

}
