/*
 * Provides a drag-and-drop editor for a pivot table layout with five areas: filters, rows,
 * columns, data, and an unused "none" area. onCreate fills the areas from the layout passed in the
 * launching intent. A long click lifts a copy of a field into an overlay layer and removes the
 * original, remembering where it was. Touch moves then drive auto-scroll, the copy's colour, its
 * position and an insertion marker. Releasing drops the field, and a cancel puts the original
 * back. Pressing back returns the resulting layout and a flag saying whether it differs from the
 * input. Rotation state is kept through SavedLayoutState.
 */
package com.talronor.mobile.bi.change.layout;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.talronor.mobile.bi.chart.drawing.SizeScaler;
import com.talronor.mobile.bi.core.services.ServiceFactory;
import com.talronor.mobile.bi.pivot.PivotToastManager;
import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.enums.PivotArea;
import com.talronor.mobile.bi.pivot.core.enums.PivotFieldType;

import java.util.Timer;
import java.util.TimerTask;

public class ChangeLayoutActivity extends SherlockActivity implements ITouchInterface
{	
	public static int CHANGE_LAYOUT_REQUEST_CODE = 105;
	/**
	 * Intent extra holding the incoming SerializableLayoutState; fillLayout() needs it to be
	 * present.
	 */
	public static final String LAYOUT_STATE = "com.talronor.mobile.bi.chart.layout_state";
	public static final String SAVED_LAYOUT_STATE = "com.talronor.mobile.bi.chart.saved_layout_state";
	public static final String REPORT_ID = "com.talronor.mobile.bi.change.layout.report_id";
    /**
     * Drives auto-scrolling during a drag; startAnim replaces it with a new Timer each time,
     * because a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();
	
	/**
	 * Floating copy shown in the overlay while a drag is active; when it is null, onTouch ignores
	 * events.
	 */
	private DragField dragedField;
    /**
     * The original field that was picked up; it is re-inserted into upLayout at index upPos when a
     * drop is rejected or cancelled.
     */
    private DragField upField;
    
	private DropMarker marker;
	
	private LinearLayout mainLayout;
	private LinearLayout upLayout;
	private PivotAreaLinearLayout filtersLayout;
	private PivotAreaLinearLayout rowsLayout;
	private PivotAreaLinearLayout columnsLayout;
	private PivotAreaLinearLayout dataLayout;
	private PivotAreaLinearLayout noneLayout;
    
	private AbsoluteLayout absoluteLayerLayout;
	
	private int screenWidth;
	private int screenHeight;
    /**
     * Horizontal margin that is 10% of the screen width; releasing inside it sends the field to
     * the none area (see dropElement).
     */
    private int dragBorder;
	private int upPos;
	
	/**
	 * Order is filters, rows, columns, data, none; hit tests walk it in this order and stop at the
	 * first area that contains the point.
	 */
	private PivotAreaLinearLayout[] linearLayoutList;
	private ChangeLayoutScrollView[] scrollViewList;

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Applied after super.onCreate but before setContentView, so the inflated views pick up
		// the stored theme.
		setTheme(ServiceFactory.getInst().getConfigurationService().getAppTheme());
	    
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.change_layout_layout_new);
		
		SizeScaler.inst().setCnt(getApplicationContext());
		// Must come before the DropMarker is built, since the marker takes screenWidth.
		getScreenSize();
		marker = new DropMarker(this, screenWidth);
		
		absoluteLayerLayout = (AbsoluteLayout) findViewById(R.id.absoluteLayer);
		
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		scrollViewList = new ChangeLayoutScrollView[1];
		scrollViewList[0] = (ChangeLayoutScrollView) findViewById(R.id.mainScrollView);
		linearLayoutList = new PivotAreaLinearLayout[5];
		
		filtersLayout = (PivotAreaLinearLayout) findViewById(R.id.filtersLayout);
		filtersLayout.setType(PivotArea.FILTER);
		linearLayoutList[0] = filtersLayout;
		
		rowsLayout = (PivotAreaLinearLayout) findViewById(R.id.rowsLayout);
		rowsLayout.setType(PivotArea.ROW);
		linearLayoutList[1] = rowsLayout;
		
		columnsLayout = (PivotAreaLinearLayout) findViewById(R.id.columnsLayout);
		columnsLayout.setType(PivotArea.COLUMN);
		linearLayoutList[2] = columnsLayout;
		
		dataLayout = (PivotAreaLinearLayout) findViewById(R.id.dataLayout);
		dataLayout.setType(PivotArea.DATA);
		linearLayoutList[3] = dataLayout;
		
		noneLayout = (PivotAreaLinearLayout) findViewById(R.id.garbageLayout);
		noneLayout.setType(PivotArea.NONE);
		linearLayoutList[4] = noneLayout;
		
		ActionBar ab  = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayUseLogoEnabled(false);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(R.string.menu_change_layout);

		// Precondition: the launching intent must carry LAYOUT_STATE, because
		// getLayoutStateFromIntent returns null when it is absent.
		fillLayout();
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the live DragField views of every area, in order, so that onRestoreInstanceState
        // can rebuild them.
        SavedLayoutState layoutState = getLayoutState();
        outState.putSerializable(SAVED_LAYOUT_STATE, layoutState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SavedLayoutState savedLayoutState = (SavedLayoutState) savedInstanceState.get(SAVED_LAYOUT_STATE);
        // onRestoreInstanceState runs after onCreate, so the saved layout replaces the one
        // onCreate built from the intent.
        fillLayout(savedLayoutState);
        super.onRestoreInstanceState(savedInstanceState);
    }

	@Override
    public void onBackPressed() {
        // clearLayout always keeps child 0, so a child count of 1 means there are no data fields;
        // leaving is blocked until at least one is added.
        if (dataLayout.getChildCount() == 1) {
            Toast.makeText(this, R.string.table_must_have_data, Toast.LENGTH_LONG).show();
        } else {
            Intent resultIntent = new Intent();
            SerializableLayoutState layoutState = getSerializableLayoutState();
            resultIntent.putExtra("com.talronor.mobile.bi.change.layout.SerializableLayoutState", layoutState);
            // NeedUpdate is true when the layout being returned differs from the one received in
            // the intent.
            boolean isChanged = layoutState.compare(getLayoutStateFromIntent()) ? false : true;
            resultIntent.putExtra("com.talronor.mobile.bi.change.layout.NeedUpdate", isChanged);

            setResult(RESULT_OK, resultIntent);
            super.onBackPressed();
        }
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		// The Up button goes through the same validation and result as the back key; the method
		// returns true for every item.
		case android.R.id.home:
			onBackPressed();
			break;
		}
		return true;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		int action = event.getAction();
        // Touches are consumed only during a drag started by onLongClick; otherwise false lets the
        // view handle them.
        if(dragedField != null){
            if(action == MotionEvent.ACTION_UP)
            {
            	absoluteLayerLayout.removeAllViews();
            	
            	// dropElement places or restores the field and clears dragedField; it runs before
            	// the marker is removed, so the marker still counts in the insertion position.
            	dropElement(dragedField);
            	updateScrollViews(false);
            	removeMarkerFromAllLayouts();
            	timer.cancel();
            }
            else if(action == MotionEvent.ACTION_CANCEL)
            {
            	absoluteLayerLayout.removeAllViews();
            	removeMarkerFromAllLayouts();
            	// On cancel nothing is dropped; the original field goes back to its area at its
            	// old index.
            	upLayout.addView(upField, upPos);
            	updateScrollViews(false);
            	timer.cancel();
            	dragedField = null;
            }
            else if(action == MotionEvent.ACTION_MOVE && dragedField != null)
            {
            	// Order matters: scroll first, then colour, then move the copy, and the marker hit
            	// test last, so it uses the updated position.
            	moveScrollView((int)event.getRawY());
            	changeColor((int)event.getRawX());
                dragedField.setPos((int)event.getRawX(), (int)event.getRawY());
                setAbsoluteLocationCentered(dragedField, dragedField.getPosX(), dragedField.getPosY());
                dropMarker(dragedField);
            }
            else
            	return false;
            return true;
        }
        else
        	return false;
		
	}

	@Override
	public boolean onLongClick(View v) 
	{
		// The pressed view must be a DragField; its drag copy floats in the overlay while the
		// original is removed from its area.
		dragedField = ((DragField)v).getDragCopy(); 
        dragedField.setPos(getRelativeLeft(v), getRelativeTop(v));
        setAbsoluteLocationCentered(dragedField, dragedField.getPosX() + 5, dragedField.getPosY() + 5);
        absoluteLayerLayout.addView(dragedField);
        updateScrollViews(true);
        // removeFromAllLayout records upLayout and upPos, which a rejected or cancelled drop uses
        // to restore the field.
        removeFromAllLayout(dragedField);
        upField = ((DragField) v);
		return true;
	}
	
	
	@Override
	public void onClick(View v) 
	{
	}
	
	//GETTERY POMOCNICZE (REL->abs + screen size)-------------------------------------------------------------
	
    private int getRelativeLeft(View myView) {
		int[] pos = new int[2];
		// Window coordinates; the drop logic compares them with the raw touch coordinates, and the
		// full-screen window keeps the two in the same space.
		myView.getLocationInWindow(pos);
        return pos[0];
    }

	private int getRelativeTop(View myView) {
		int[] pos = new int[2];
		myView.getLocationInWindow(pos);
        return pos[1];
    }
	
	private int getActionBarHeight(){
		return this.getSupportActionBar().getHeight();
	}
	
    /**
     * Centres the view on (x, y) and subtracts the action bar height to move into the overlay's
     * space. Example: y=500, view height 60, bar 48 gives a top of 500-30-48=422.
     */
    private void setAbsoluteLocationCentered(View v, int x, int y) {
    	setAbsoluteLocation(v, x - v.getWidth() / 2, y - v.getHeight() / 2 - getActionBarHeight());
    }
    
    private void setAbsoluteLocation(View v, int x, int y) {

        // Each overlay view is given the full screen width and wraps its content vertically.
        AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(screenWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, y);
        v.setLayoutParams(alp);
    }
    
    private void getScreenSize(){
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();  
        screenHeight = display.getHeight();
        // Example: a 720 px wide screen gives dragBorder=72, so drops between x=72 and x=648
        // target an area.
        dragBorder = (int)(screenWidth * 0.1f);    	
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
    	// Refreshes the sizes and border for the new orientation whenever this callback is
    	// delivered.
    	getScreenSize();
        super.onConfigurationChanged(newConfig);
    }
    
    
    //OBSLUGA DROPA (DropMarker & layout.add)-------------------------------------------------------------------------------------------
	private void dropElement(DragField element) 
	{
		// Outside the border band the field always goes to the none area. Inside it, the field
		// goes to the first area whose on-screen rectangle holds the point. If no area holds it,
		// the original is restored with a toast.
		if(element.getPosX() >= dragBorder && element.getPosX() <= screenWidth - dragBorder)
		{
            Rect rec = new Rect();
            
		        for(int i = 0; i< linearLayoutList.length; i++)
		        {
		        	 PivotAreaLinearLayout layout = linearLayoutList[i];
		             setScrollViewHitRect(layout, rec);
		             
		             if(rec.contains(element.getPosX(), element.getPosY()))
		             {
		                 dropIn(element, layout);
		                 return;
		             }
		        }
                upLayout.addView(upField, upPos);
                PivotToastManager.getInst().showLongToast(this, R.string.cant_drop);
		}
		else
		{
			dropIn(element, noneLayout);
		}
		dragedField = null;
	}
	
	private void dropIn(DragField element, PivotAreaLinearLayout layout)
	{
		// If the drop is allowed, a copy is inserted at the pointer position and the columns
		// warning is checked. Drill flags in both the target and source areas are then cleared if
		// either area, or the moved field, was drilled. A rejected drop restores the original.
		if(ifCanDrop(element.getType(), layout.getType()))
    	{
    		addToLayout(element,layout);
    		dataWarning(layout);
    		// The check on the target runs after the insert, so the inserted copy's own drill flag
    		// counts too.
    		if(checkIsDrilledField(layout) || checkIsDrilledField(upLayout) || upField.isDrilled())
    		{
    		  undrillFieldsInLayout(layout);
    		  undrillFieldsInLayout(upLayout);
    		}
    	}
    	else
    	{
            upLayout.addView(upField, upPos);
            PivotToastManager.getInst().showLongToast(this, R.string.cant_drop);
    	}
		dragedField = null;
	}
	
	private void setScrollViewHitRect(PivotAreaLinearLayout layout, Rect rec){

        rec.left = getRelativeLeft(layout);
        rec.right = getRelativeLeft(layout)+layout.getWidth();
        rec.top = getRelativeTop(layout);
        rec.bottom = getRelativeTop(layout) + layout.getHeight();
    }
	
	private boolean ifCanDrop(PivotFieldType et, PivotArea la)
	{
		// The none area accepts any field; DIM fields go anywhere except data; DATA fields go only
		// to data; any other type can only go to none.
		return  (la == PivotArea.NONE ||
				(et == PivotFieldType.DIM && la != PivotArea.DATA) ||
				 (et == PivotFieldType.DATA && la == PivotArea.DATA));
	}
	
    private void dropMarker(DragField element)
	{
	        Rect rec = new Rect();
	 	    // Finds the first area under the pointer. If the field may drop there, the marker
	 	    // moves into it; if not, the marker stays where it was, and the search stops either
	 	    // way.
	 	    for(int i = 0; i< linearLayoutList.length; i++){
	            PivotAreaLinearLayout layout = linearLayoutList[i];
	
	            rec.left = getRelativeLeft(layout);
	            rec.right = getRelativeLeft(layout) + layout.getWidth();
	            rec.top = getRelativeTop(layout);
	            rec.bottom = getRelativeTop(layout) + layout.getHeight();
	            if(rec.contains(element.getPosX(),element.getPosY()))
				{
	            	if(ifCanDrop(element.getType(), layout.getType()))
	            	{
	             		removeMarkerFromAllLayouts();
	             		addMarkerToLayout(element, layout);
	            	} 
		     		break;	
				}
	        }

	        mainLayout.invalidate();
    }
    
    
    //OBSŁUGA ZMIANY KOLORU
	private void changeColor(int x) {
		int color;
		
		// Same band as dropElement: blue means the release will target an area, red means it will
		// go to the none area.
		if(x >= dragBorder && x <= screenWidth-dragBorder)
		{
			color = DragField.BLUE_COLOR;
		}
		else{
			color = DragField.RED_COLOR;
		}
		dragedField.setBackgroundColor(color);
	}
    
	//OBSŁUGA MOVE SIĘ W GÓRĘ/DÓŁ
    private void moveScrollView(int y)
    {
        // The top and bottom eighths of the screen scroll; example: height 800 scrolls up for
        // y<100 and down for y>700, and stops in between.
        if(y < (screenHeight/8))
        {
        	startAnim(-1, scrollViewList[0]);
        }
        else if(y > (screenHeight*7)/8)
        {
            startAnim(1, scrollViewList[0]);
        }
        else{
            timer.cancel();
        }
    }
    
    private void startAnim(final int direction, final ScrollView scrollView) 
    {

        if(timer != null) timer.cancel();
        timer = new Timer();
        // Scrolls 4 px every 20 ms (200 px/s) until cancelled; the scroll is posted to the UI
        // thread because TimerTask runs on the timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollBy(0, direction*4);
                    }
                });
            }
        }, 0, 20);
    }
    
    //obsługa OVERALL LAYOUTS
    
	private void removeMarkerFromAllLayouts() 
	{
        for(int i = 0; i < linearLayoutList.length; i++){
            for(int j = 0; j < linearLayoutList[i].getChildCount(); j++){
                // The marker is found by its view id, so it is removed from whichever area
                // currently holds it.
                if(linearLayoutList[i].getChildAt(j).getId() == marker.getId()){
                    linearLayoutList[i].removeViewAt(j);
                }
            }
        }
	}
	
	/**
	 * Uses DragField.equals to find the picked field. It remembers the field's area and index in
	 * upLayout/upPos, and returns false when no area contains it.
	 */
	private boolean removeFromAllLayout(DragField element) 
	{
        for(int j = 0; j < linearLayoutList.length; j++)
        {
            for(int i = 0; i < linearLayoutList[j].getChildCount(); i++)	
            {
            	if(linearLayoutList[j].getChildAt(i) instanceof DragField)
            	{
                    DragField t = (DragField) linearLayoutList[j].getChildAt(i);
                    if(t.equals(element)) 
                    {
                    	linearLayoutList[j].removeView(t);
                    	upLayout = (LinearLayout)linearLayoutList[j];
                    	upPos = i;
                        return true;
                    }
            	}
            }
        }
        return false;
    }
	
	private boolean checkIsDrilledField(LinearLayout layout)
	{
        for(int i = 0; i < layout.getChildCount(); i++){
        	if(layout.getChildAt(i) instanceof DragField){
				DragField t = (DragField) layout.getChildAt(i);
                if(t.isDrilled()){
                    return true;
                }
        	}
        }
		return false;
	}
	
	private void undrillFieldsInLayout(LinearLayout layout)
	{
        for(int i = 0; i < layout.getChildCount(); i++){
        	if(layout.getChildAt(i) instanceof DragField){
				DragField t = (DragField) layout.getChildAt(i);
               	t.setDrilled(false);
        	}
        }
	}
	
	private void addMarkerToLayout(DragField element, LinearLayout layout){
        int lt = getRelativeTop(layout);
        // eT is the pointer's y inside the layout. Heights add up from child 0, so the insertion
        // index is never 0. The marker goes before the first child whose midpoint is below the
        // pointer. Example: child 0 is 40 px and the others 60 px each; eT=75 checks i=1 (75<70,
        // no), then i=2 (75<130, yes), so it inserts at 2.
        int eT = element.getPosY() - lt;
        int h = 0;

        if(layout.getChildCount()>0) {
            h += layout.getChildAt(0).getHeight();
        }

	    for(int i = 1; i < layout.getChildCount(); i++){
            View v = layout.getChildAt(i);
            if(eT < (h + (v.getHeight()/2)))
            {
                layout.addView(marker, i);
                return;
            }
            h += v.getHeight();
        }
        // The pointer is below every child's midpoint, so the marker is appended at the end.
        layout.addView(marker);
	}
	
	private void addToLayout(DragField element, LinearLayout layout) 
	{
        int lt = getRelativeTop(layout);
        // Uses the same position rule as addMarkerToLayout but inserts a copy of the element; a
        // marker still in the layout takes part in the heights and indices.
        int eT = element.getPosY() - lt;
        int h = 0;

        if(layout.getChildCount()>0) {
            h += layout.getChildAt(0).getHeight();
        }
	    for(int i = 1; i < layout.getChildCount(); i++){
            View v = layout.getChildAt(i);
            if(eT < (h + (v.getHeight()/2)))
            {
                layout.addView(element.getCopy(), i);
                return;
            }
            h += v.getHeight();
        }
        layout.addView(element.getCopy());
	}
    
	private void clearLayout(LinearLayout layout)
	{
		// Child 0 is always kept; only the fields after it are removed.
		if(layout.getChildCount()>1)
			layout.removeViews(1, layout.getChildCount()-1);
	}
	
	private void updateScrollViews(boolean val)
	{
		for(ChangeLayoutScrollView v : scrollViewList)
			v.setDraging(val);
	}
	
	
	private void dataWarning(PivotAreaLinearLayout layout) {
    	if(columnsLayout == layout)
    	{
    		// Counts fields excluding the first child and the marker; three or more column fields
    		// trigger the warning.
    		if(layout.getChildCount()-1-(marker.getParent() == layout ? 1 : 0) > 2){
    			Toast.makeText(ChangeLayoutActivity.this, R.string.data_warning, Toast.LENGTH_LONG).show();
    		}
    	}
	}
	
	private SavedLayoutState getLayoutState(){
        // Holds the DragField views themselves, not field info; it is used only for instance
        // state.
        SavedLayoutState layoutState = new SavedLayoutState();
        for(int i = 0; i < filtersLayout.getChildCount(); i++)
        	if(filtersLayout.getChildAt(i) instanceof DragField)
        		layoutState.addFilters((DragField)filtersLayout.getChildAt(i));
        for(int i = 0; i < rowsLayout.getChildCount(); i++)
        	if(rowsLayout.getChildAt(i) instanceof DragField)
        		layoutState.addRows((DragField)rowsLayout.getChildAt(i));
        for(int i = 0; i < columnsLayout.getChildCount(); i++)
        	if(columnsLayout.getChildAt(i) instanceof DragField)
        		layoutState.addColumns((DragField)columnsLayout.getChildAt(i));
        for(int i = 0; i < dataLayout.getChildCount(); i++)
        	if(dataLayout.getChildAt(i) instanceof DragField)
        		layoutState.addData((DragField)dataLayout.getChildAt(i));
        for(int i = 0; i < noneLayout.getChildCount(); i++)
            if(noneLayout.getChildAt(i) instanceof DragField)
                layoutState.addNone((DragField)noneLayout.getChildAt(i));
        return layoutState;
	}
    
    private SerializableLayoutState getSerializableLayoutState()
    {
		SerializableLayoutState layoutState = new SerializableLayoutState();
        
	    // A drill stack is cleared only when no field in that area is still drilled.
	    layoutState.setClearRowDrillStack(!checkIsDrilledField(rowsLayout));
	    layoutState.setClearColumnDrillStack(!checkIsDrilledField(columnsLayout));
		
	    for(int i = 0; i < filtersLayout.getChildCount(); i++)
    		if(filtersLayout.getChildAt(i) instanceof DragField)
        		layoutState.addFilters((DragField)filtersLayout.getChildAt(i));
    	
    	for(int i = 0; i < rowsLayout.getChildCount(); i++)
    		if(rowsLayout.getChildAt(i) instanceof DragField){
    			DragField tmp = (DragField)rowsLayout.getChildAt(i);
    			// Drilled row and column fields are returned as filters rather than in their own
    			// area.
    			if(!tmp.isDrilled())
        			layoutState.addRows(tmp);
    			else
        			layoutState.addFilters(tmp);
    		}
    	
    	for(int i = 0; i < columnsLayout.getChildCount(); i++)
    		if(columnsLayout.getChildAt(i) instanceof DragField){
    			DragField tmp = (DragField)columnsLayout.getChildAt(i);
    			if(!tmp.isDrilled())
        			layoutState.addColumns(tmp);
    			else
        			layoutState.addFilters(tmp);
    		}
    	
    	for(int i = 0; i < dataLayout.getChildCount(); i++)
    		if(dataLayout.getChildAt(i) instanceof DragField)
        		layoutState.addData((DragField)dataLayout.getChildAt(i));
        
        for(int i = 0; i < noneLayout.getChildCount(); i++)
            if(noneLayout.getChildAt(i) instanceof DragField)
                layoutState.addNone((DragField)noneLayout.getChildAt(i));
        
        return layoutState;
	}
	
    protected SerializableLayoutState getLayoutStateFromIntent() {
        Intent intent = getIntent();
        SerializableLayoutState layoutState = null;
        if (intent != null && intent.hasExtra(LAYOUT_STATE)) {
            layoutState = (SerializableLayoutState) intent.getSerializableExtra(LAYOUT_STATE);
        }
        return layoutState;
    }
    
    private void fillLayout(){
        SerializableLayoutState layout = getLayoutStateFromIntent();
        clearLayout(filtersLayout);
        // Builds new DragFields from the intent's field info, after clearing each area down to its
        // first child.
        for(LayoutStateFieldInfo df:layout.getFilters())
        	filtersLayout.addView(new DragField(this, df.getName(), df.getCaption(), df.getType(), df.getElementCnt(), df.isFiltred(),df.isDrilled(), this));

        clearLayout(rowsLayout);
        for(LayoutStateFieldInfo df:layout.getRows())
        	rowsLayout.addView(new DragField(this, df.getName(), df.getCaption(), df.getType(), df.getElementCnt(), df.isFiltred(),df.isDrilled(), this));

        clearLayout(columnsLayout);
        for(LayoutStateFieldInfo df:layout.getColumns())
        	columnsLayout.addView(new DragField(this, df.getName(), df.getCaption(), df.getType(), df.getElementCnt(), df.isFiltred(),df.isDrilled(), this));

        clearLayout(dataLayout);
        for(LayoutStateFieldInfo df:layout.getData())
            dataLayout.addView(new DragField(this, df.getName(), df.getCaption(), df.getType(), df.getElementCnt(), df.isFiltred(),df.isDrilled(), this));

        clearLayout(noneLayout);
        for(LayoutStateFieldInfo df:layout.getNone())
            noneLayout.addView(new DragField(this, df.getName(), df.getCaption(), df.getType(), df.getElementCnt(), df.isFiltred(),df.isDrilled(), this));
    }

    private void fillLayout(SavedLayoutState savedLayoutState){

        clearLayout(filtersLayout);
        // Adds copies made by getCopy, in saved order, rather than the saved views themselves.
        for(int i=0;i<savedLayoutState.getFilters().size();i++)
        {
            DragField df = savedLayoutState.getFilters().get(i);
            filtersLayout.addView(df.getCopy());
        }

        clearLayout(rowsLayout);
        for(int i=0;i<savedLayoutState.getRows().size();i++)
        {
            DragField df = savedLayoutState.getRows().get(i);
            rowsLayout.addView(df.getCopy());
        }

        clearLayout(columnsLayout);
        for(int i=0;i<savedLayoutState.getColumns().size();i++)
        {
            DragField df = savedLayoutState.getColumns().get(i);
            columnsLayout.addView(df.getCopy());
        }

        clearLayout(dataLayout);
        for(int i=0;i<savedLayoutState.getData().size();i++)
        {
            DragField df = savedLayoutState.getData().get(i);
            dataLayout.addView(df.getCopy());
        }

        clearLayout(noneLayout);
        for(int i=0;i<savedLayoutState.getNone().size();i++)
        {
            DragField df = savedLayoutState.getNone().get(i);
            noneLayout.addView(df.getCopy());
        }
    }


} //CLASS END
