/*
 * Lets the user move pivot fields among five areas (filters, rows, columns, data, none) by
 * long-press drag and drop, then returns the result to the caller. fillLayout turns a layout state
 * from the intent into field views, and onLongClick copies the pressed field into upField, removes
 * it and records its area and index. One drag listener on the scroll view and all areas moves a
 * drop marker, recolors the shadow and auto-scrolls, then inserts a copy or restores the field;
 * endDrag restores only while upField is still set. On back the areas are serialized, with drilled
 * row and column fields moved to filters.
 */
package com.talronor.mobile.bi.change.layout;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.DragEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class ChangeLayoutDragAndDropActivity extends SherlockActivity
		implements View.OnLongClickListener {
	
	/**
	 * Intent extra key under which the caller passes the starting layout; getLayoutStateFromIntent
	 * reads it, and on back the edited state is compared with it to set NeedUpdate.
	 */
	public static final String LAYOUT_STATE = "com.talronor.mobile.bi.chart.layout_state";
	/**
	 * Bundle key for the current arrangement across recreation; the restored state replaces the
	 * one onCreate built from the intent.
	 */
	public static final String SAVED_LAYOUT_STATE = "com.talronor.mobile.bi.chart.saved_layout_state";
	
	public static final String REPORT_ID = "com.talronor.mobile.bi.change.layout.report_id";
	public static int CHANGE_LAYOUT_REQUEST_CODE = 105;

	private LinearLayout mainLayout;

	/**
	 * The five areas in fixed order filters, rows, columns, data, none; the marker and field
	 * searches walk this array.
	 */
	private PivotAreaLinearLayout[] linearLayoutList;

	private PivotAreaLinearLayout filterLayout;
	private PivotAreaLinearLayout rowLayout;
	private PivotAreaLinearLayout columnLayout;
	private PivotAreaLinearLayout dataLayout;
	private PivotAreaLinearLayout noneLayout;

	/**
	 * Area and child index the dragged field was removed from, recorded by removeFromAllLayout so
	 * a refused or unplaced drop can put it back in the same place.
	 */
	private LinearLayout upLayout;
	private int upPos;
	/**
	 * Copy of the field being dragged; it is non-null from the long press until the field is
	 * placed or restored, which is what endDrag tests.
	 */
	private DragFieldNew upField;

	private int screenWidth;
	private int screenHeight;
	private CustomDragShadowBuilder shadowBuilder;

	/**
	 * Width of the side strips, 10 percent of screen width, where a drop sends the field to the
	 * none area.
	 */
	private int dragBorder;
	private MyOnDragListener onDragListner;
	private ChangeLayoutScrollView scrollView;

	private DropMarker marker;

	/**
	 * Drives auto-scroll during a drag; it is replaced on each start because a cancelled Timer
	 * cannot schedule new tasks.
	 */
	private Timer timer = new Timer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated views pick it up.
		setTheme(ServiceFactory.getInst().getConfigurationService().getAppTheme());

		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.change_layout_layout);

		SizeScaler.inst().setCnt(getApplicationContext());

		// Screen size must be known before the marker is built, since the marker takes the width.
		getScreenSize();

		marker = new DropMarker(this, screenWidth);

		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

		onDragListner = new MyOnDragListener();
		scrollView = (ChangeLayoutScrollView) findViewById(R.id.mainScrollView);
		scrollView.setOnDragListener(onDragListner);

		// Each area gets its PivotArea type, which ifCanDrop checks, and the shared drag listener.
		linearLayoutList = new PivotAreaLinearLayout[5];
		filterLayout = (PivotAreaLinearLayout) findViewById(R.id.filtersLayout);
		filterLayout.setType(PivotArea.FILTER);
		filterLayout.setOnDragListener(onDragListner);
		linearLayoutList[0] = filterLayout;

		rowLayout = (PivotAreaLinearLayout) findViewById(R.id.rowsLayout);
		rowLayout.setType(PivotArea.ROW);
		rowLayout.setOnDragListener(onDragListner);
		linearLayoutList[1] = rowLayout;
		columnLayout = (PivotAreaLinearLayout) findViewById(R.id.columnsLayout);
		columnLayout.setType(PivotArea.COLUMN);
		columnLayout.setOnDragListener(onDragListner);
		linearLayoutList[2] = columnLayout;

		dataLayout = (PivotAreaLinearLayout) findViewById(R.id.dataLayout);
		dataLayout.setType(PivotArea.DATA);
		dataLayout.setOnDragListener(onDragListner);
		linearLayoutList[3] = dataLayout;

		noneLayout = (PivotAreaLinearLayout) findViewById(R.id.garbageLayout);
		noneLayout.setType(PivotArea.NONE);
		noneLayout.setOnDragListener(onDragListner);
		linearLayoutList[4] = noneLayout;

		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayUseLogoEnabled(false);
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(R.string.menu_change_layout);

		// Builds the field views from the caller's state; after recreation onRestoreInstanceState
		// rebuilds them again from the saved state.
		fillLayout(getLayoutStateFromIntent());
	}
	
	@Override
	protected void onDestroy() {
		// Stops any auto-scroll task still running so it does not post scrolls to a finished
		// activity.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the arrangement as serialized for the result, so drilled row and column fields
		// come back in the filter area.
		outState.putSerializable(SAVED_LAYOUT_STATE, getSerializableLayoutState());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		SerializableLayoutState layoutState = (SerializableLayoutState) savedInstanceState.get(SAVED_LAYOUT_STATE);
		fillLayout(layoutState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
	
		// Only the first child, which clearLayout and fillLayout always keep, is left, so the data
		// area holds no field and leaving is refused.
		if (dataLayout.getChildCount() == 1) {
			Toast.makeText(this, R.string.table_must_have_data, Toast.LENGTH_LONG).show();
		} else {
			Intent resultIntent = new Intent();
			SerializableLayoutState state = getSerializableLayoutState();
			resultIntent.putExtra("com.talronor.mobile.bi.change.layout.SerializableLayoutState", state);
			// NeedUpdate is true when the edited state differs from the one passed in, as judged
			// by SerializableLayoutState.compare.
			resultIntent.putExtra("com.talronor.mobile.bi.change.layout.NeedUpdate", !state.compare(getLayoutStateFromIntent()));
			setResult(Activity.RESULT_OK, resultIntent);
			super.onBackPressed();
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			// The up arrow goes through onBackPressed, so it gets the same empty-data check and
			// the same result.
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return true;
	}
	
	@Override
	public boolean onLongClick(View v) {
		// The drag carries no clip content; the dragged field is tracked in upField and the view
		// itself is passed as local state.
		ClipData data = ClipData.newPlainText("", "");
		// The copy is taken before the original is removed so it can be inserted elsewhere or put
		// back.
		upField = ((DragFieldNew) v).getCopy();
		shadowBuilder = new CustomDragShadowBuilder(v);
		shadowBuilder.setBackgroundColor(DragField.BLUE_COLOR);
		v.startDrag(data, shadowBuilder, v, 0);
		// Removal also records upLayout and upPos, which dropIn and endDrag use to restore the
		// field.
		removeFromAllLayout((DragFieldNew) v);
		return true;
	}

	private int getRelativeLeft(final View myView) {
		int[] pos = new int[2];
		myView.getLocationInWindow(pos);
		return pos[0];
	}

	/**
	 * Y of the view in window coordinates; the listener adds the event's view-relative y to get
	 * the pointer's window y for auto-scroll.
	 */
	private int getRelativeTop(final View myView) {
		int[] pos = new int[2];
		myView.getLocationInWindow(pos);
		return pos[1];
	}

	private void getScreenSize() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// For example a width of 1080 gives a border of 108, so x below 108 or above 972 counts as
		// the edge.
		dragBorder = (int) (0.1 * screenWidth);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Recomputes width, height and border, since a rotation swaps width and height.
		getScreenSize();
		super.onConfigurationChanged(newConfig);
	}

	private void dropElement(final View view, final PivotFieldType type,
			final int x, final int y) {

		// Near either side edge the field goes to the none area, whatever view received the drop.
		if (x < dragBorder || x > screenWidth - dragBorder) {

			dropIn(y, upField, noneLayout);

		} else {
			// A drop on a view that is not an area, such as the scroll view, places nothing, so
			// upField stays set and endDrag restores the field.
			if (view instanceof PivotAreaLinearLayout) {
				PivotAreaLinearLayout layout = (PivotAreaLinearLayout) view;
				dropIn(y, upField, layout);
			}
		}
	}

	private void dropIn(final int y, final DragFieldNew element,
			final PivotAreaLinearLayout layout) {
		// An accepted drop inserts a copy at the position y selects; a refused one puts the field
		// back at its old index and shows a toast.
		if (ifCanDrop(element.getType(), layout.getType())) {
			addToLayout(y, layout);
			dataWarning(layout);

			// When the target area, the source area or the dragged field has a drilled field,
			// drilled flags are cleared in both areas, so getSerializableLayoutState keeps those
			// fields where they are instead of moving them to filters.
			if (checkIsDrilledField(layout) || checkIsDrilledField(upLayout) || upField.isDrilled()) {
				undrillFieldsInLayout(layout);
				undrillFieldsInLayout(upLayout);
			}

		} else {
			upLayout.addView(upField, upPos);
			PivotToastManager
					.getInst()
					.showLongToast(this, R.string.cant_drop);
		}

		// Clearing upField marks the drag as placed, so ACTION_DRAG_ENDED does not add the field a
		// second time.
		upField = null;
	}

	/**
	 * Called when the drag ends; a field that was not placed returns to its old area and index,
	 * and any marker is removed.
	 */
	private void endDrag() {
		if (upField != null) {
			removeMarkerFromAllLayouts();
			upLayout.addView(upField, upPos);
			upField = null;
		}
	}

	/**
	 * The none area takes every field, dimension fields go to any area except data, and data
	 * fields only to data.
	 */
	private boolean ifCanDrop(final PivotFieldType elementType,
			final PivotArea layoutType) {
		if (layoutType == PivotArea.NONE) {
			return true;
		} else if (elementType == PivotFieldType.DIM
					&& layoutType != PivotArea.DATA) {
			return true;
		} else if (elementType == PivotFieldType.DATA
					&& layoutType == PivotArea.DATA) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The shadow turns red in the side strips, where a drop would send the field to none, and blue
	 * elsewhere; it is redrawn only when the color changes, and live shadow updates are used only
	 * on API 24 and later.
	 */
	private void changeColor(final DragEvent event, final int x, final int y) {
		int color;
		if (x < dragBorder || x > screenWidth - dragBorder) {
			color = DragField.RED_COLOR;
		} else {
			color = DragField.BLUE_COLOR;
		}
		if (color != shadowBuilder.backgroundColor) {
			shadowBuilder.setBackgroundColor(color);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				scrollView.updateDragShadow(shadowBuilder);
			}
		}
	}

	private void dropMarker(final View view, final PivotFieldType type,
			final int x, final int y) {
		// The marker moves only into areas that accept the field; over other areas the previous
		// marker stays where it was.
		if (view instanceof PivotAreaLinearLayout) {
			PivotAreaLinearLayout layout = (PivotAreaLinearLayout) view;
			if (ifCanDrop(type, layout.getType())) {
				removeMarkerFromAllLayouts();
				addMarkerToLayout(y, layout);
			}
			mainLayout.invalidate();
		}
	}

	/**
	 * pos is the pointer's window y; with a height of 1920, below 480 scrolls up, above 1680
	 * scrolls down, and in between scrolling stops.
	 */
	private void moveScrollView(final int pos) {
		if (pos < screenHeight / 4) {
			startAnim(-1, scrollView);
		} else if (pos > (screenHeight * 7 / 8)) {
			startAnim(1, scrollView);
		} else {
			timer.cancel();
		}
	}

	/**
	 * Scrolls 2 pixels every 20 milliseconds in the given direction; the task runs on the timer
	 * thread, so each scroll is posted to the UI thread.
	 */
	private void startAnim(final int direction, final ScrollView scrollView) {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						scrollView.scrollBy(0, direction * 2);
					}
				});
			}
		}, 0, 20);
	}

	/**
	 * Markers are found by matching the marker's view id among the children of every area.
	 */
	private void removeMarkerFromAllLayouts() {
		for (int i = 0; i < linearLayoutList.length; i++) {
			for (int j = 0; j < linearLayoutList[i].getChildCount(); j++) {
				if (linearLayoutList[i].getChildAt(j).getId() == marker.getId()) {
					linearLayoutList[i].removeViewAt(j);
				}
			}
		}
	}

	/**
	 * Finds the field by equals, removes it and records its area and index for a later restore,
	 * stopping at the first match.
	 */
	private boolean removeFromAllLayout(DragFieldNew element) {
		for (int j = 0; j < linearLayoutList.length; j++) {
			for (int i = 0; i < linearLayoutList[j].getChildCount(); i++) {
				if (linearLayoutList[j].getChildAt(i) instanceof DragFieldNew) {
					DragFieldNew field = (DragFieldNew) linearLayoutList[j]
							.getChildAt(i);
					if (field.equals(element)) {
						linearLayoutList[j].removeView(field);
						upLayout = linearLayoutList[j];
						upPos = i;
						return true;
					}
				}
			}
		}
		return false;
	}
	
	private boolean checkIsDrilledField(LinearLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof DragFieldNew) {
				DragFieldNew field = (DragFieldNew) layout.getChildAt(i);
				if (field.isDrilled()) {
					return true;
				}
			}
		}
		return false;
	}
	
	private void undrillFieldsInLayout(LinearLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof DragFieldNew) {
				((DragFieldNew)layout.getChildAt(i)).setDrilled(false);
			}
		}
	}

	/**
	 * Skips the first child's height, then the marker goes before the first child whose midpoint
	 * lies below y, else at the end. Example: heights 40, 60, 60 and y 90 give no insert at index
	 * 1 (90 is not below 70) and an insert at index 2 (90 is below 130).
	 */
	private void addMarkerToLayout(final int y, final LinearLayout layout) {
		int dragElementTopInLayout = y;

		int top = 0;
		if (layout.getChildCount() > 0) {
			top += layout.getChildAt(0).getHeight();
		}

		for (int i = 1; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);
			if (dragElementTopInLayout < top + view.getHeight() / 2) {
				layout.addView(marker, i);
				return;
			}
			top += view.getHeight();
		}

		layout.addView(marker);
	}

	/**
	 * Uses the same midpoint rule as addMarkerToLayout but inserts a fresh copy of upField, so the
	 * upField view itself is not added here.
	 */
	private void addToLayout(final int y, final LinearLayout layout) {
		int dragElementTopInLayout = y;

		int top = 0;
		if (layout.getChildCount() > 0) {
			top += layout.getChildAt(0).getHeight();
		}

		for (int i = 1; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);
			if (dragElementTopInLayout < top + view.getHeight() / 2) {
				layout.addView(upField.getCopy(), i);
				return;
			}
			top += view.getHeight();
		}

		layout.addView(upField.getCopy());
	}

	/**
	 * Removes every child except the first, which stays fixed in each area.
	 */
	private void clearLayout(LinearLayout layout) {
		if (layout.getChildCount() > 1) {
			layout.removeViews(1, layout.getChildCount() - 1);
		}
	}

	private void dataWarning(PivotAreaLinearLayout layout) {
		// The fixed first child is subtracted, so four children in the columns area mean three
		// fields and trigger the warning.
		if (columnLayout == layout && layout.getChildCount() - 1 > 2) {
			Toast.makeText(this, R.string.data_warning,
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Collects the fields of each area as they are, in area order, without moving drilled fields.
	 */
	private SavedLayoutStateNew getLayoutState() {
		SavedLayoutStateNew layoutState = new SavedLayoutStateNew();
		for (int i = 0; i < filterLayout.getChildCount(); i++) {
			if (filterLayout.getChildAt(i) instanceof DragFieldNew) {
				layoutState.addFilters(((DragFieldNew) filterLayout.getChildAt(i)));
			}
		}

		for (int i = 0; i < rowLayout.getChildCount(); i++) {
			if (rowLayout.getChildAt(i) instanceof DragFieldNew) {
				layoutState.addRows(((DragFieldNew) rowLayout.getChildAt(i)));
			}
		}

		for (int i = 0; i < columnLayout.getChildCount(); i++) {
			if (columnLayout.getChildAt(i) instanceof DragFieldNew) {
				layoutState.addColumns((DragFieldNew) columnLayout.getChildAt(i));
			}
		}

		for (int i = 0; i < dataLayout.getChildCount(); i++) {
			if (dataLayout.getChildAt(i) instanceof DragFieldNew) {
				layoutState.addData((DragFieldNew) dataLayout.getChildAt(i));
			}
		}

		for (int i = 0; i < noneLayout.getChildCount(); i++) {
			if (noneLayout.getChildAt(i) instanceof DragFieldNew) {
				layoutState.addNone((DragFieldNew) noneLayout.getChildAt(i));
			}
		}

		return layoutState;
	}


	/**
	 * Each clear-stack flag is true when its area has no drilled field; drilled row and column
	 * fields are stored as filters after the filter area's own fields.
	 */
	private SerializableLayoutState getSerializableLayoutState() {
		SerializableLayoutState layoutState = new SerializableLayoutState();
		layoutState.setClearRowDrillStack(!checkIsDrilledField(rowLayout));
		layoutState.setClearColumnDrillStack(!checkIsDrilledField(columnLayout));
		for (int i = 0; i < filterLayout.getChildCount(); i++) {
			if (filterLayout.getChildAt(i) instanceof DragFieldNew) {
				layoutState.addFilters(((DragFieldNew) filterLayout.getChildAt(i)));
			}
		}

		for (int i = 0; i < rowLayout.getChildCount(); i++) {
			if (rowLayout.getChildAt(i) instanceof DragFieldNew) {
				DragFieldNew tmp = (DragFieldNew)rowLayout.getChildAt(i);
				if (!tmp.isDrilled()) {
					layoutState.addRows(tmp);
				} else {
					layoutState.addFilters(tmp);
				}
			}
		}

		for (int i = 0; i < columnLayout.getChildCount(); i++) {
			if (columnLayout.getChildAt(i) instanceof DragFieldNew) {
				DragFieldNew tmp = (DragFieldNew)columnLayout.getChildAt(i);
				if (!tmp.isDrilled()) {
					layoutState.addColumns(tmp);
				} else {
					layoutState.addFilters(tmp);
				}
			}
		}

		for (int i = 0; i < dataLayout.getChildCount(); i++) {
			if (dataLayout.getChildAt(i) instanceof DragFieldNew) {
				layoutState.addData((DragFieldNew) dataLayout.getChildAt(i));
			}
		}

		for (int i = 0; i < noneLayout.getChildCount(); i++) {
			if (noneLayout.getChildAt(i) instanceof DragFieldNew) {
				layoutState.addNone((DragFieldNew) noneLayout.getChildAt(i));
			}
		}

		return layoutState;
	}

	/**
	 * Returns null when there is no intent or it lacks the LAYOUT_STATE extra.
	 */
	protected SerializableLayoutState getLayoutStateFromIntent() {
		Intent intent = getIntent();
		SerializableLayoutState source = null;
		if (intent != null && intent.hasExtra(LAYOUT_STATE)) {
			source = (SerializableLayoutState) intent
					.getSerializableExtra(LAYOUT_STATE);
		}
		return source;
	}

	/**
	 * Rebuilds every area from the given state, keeping each first child. This activity is the
	 * long-click listener of each field.
	 */
	private void fillLayout(SerializableLayoutState source) {
		clearLayout(filterLayout);
		for (LayoutStateFieldInfo fieldInfo : source.getFilters()) {
			filterLayout.addView(new DragFieldNew(this, fieldInfo.getName(),
					fieldInfo.getCaption(), fieldInfo.getType(), fieldInfo.getElementCnt(), fieldInfo.isFiltred(),
					this));
		}

		clearLayout(rowLayout);
		for (LayoutStateFieldInfo fieldInfo : source.getRows()) {
			rowLayout.addView(new DragFieldNew(this, fieldInfo.getName(),
					fieldInfo.getCaption(), fieldInfo.getType(), fieldInfo.getElementCnt(), fieldInfo.isFiltred(),
					this));
		}

		clearLayout(columnLayout);
		for (LayoutStateFieldInfo fieldInfo : source.getColumns()) {
			columnLayout.addView(new DragFieldNew(this, fieldInfo.getName(),
					fieldInfo.getCaption(), fieldInfo.getType(), fieldInfo.getElementCnt(), fieldInfo.isFiltred(),
					this));
		}

		clearLayout(dataLayout);
		for (LayoutStateFieldInfo fieldInfo : source.getData()) {
			dataLayout.addView(new DragFieldNew(this, fieldInfo.getName(),
					fieldInfo.getCaption(), fieldInfo.getType(), fieldInfo.getElementCnt(), fieldInfo.isFiltred(),
					this));
		}

		clearLayout(noneLayout);
		for (LayoutStateFieldInfo fieldInfo : source.getNone()) {
			noneLayout.addView(new DragFieldNew(this, fieldInfo.getName(),
					fieldInfo.getCaption(), fieldInfo.getType(), fieldInfo.getElementCnt(), fieldInfo.isFiltred(),
					this));
		}
	}
	
	/**
	 * Rebuilds each area from copies of the stored fields, leaving the first child of each in
	 * place.
	 */
	private void fillLayout(SavedLayoutStateNew layoutState) {
		
		clearLayout(filterLayout);
		for (DragFieldNew field : layoutState.getFilters()) {
			filterLayout.addView(field.getCopy());
		}
		
		clearLayout(rowLayout);
		for (DragFieldNew field : layoutState.getRows()) {
			rowLayout.addView(field.getCopy());
		}
		
		clearLayout(columnLayout);
		for (DragFieldNew field : layoutState.getColumns()) {
			columnLayout.addView(field.getCopy());
		}
		
		clearLayout(dataLayout);
		for (DragFieldNew field : layoutState.getData()) {
			dataLayout.addView(field.getCopy());
		}
		
		clearLayout(noneLayout);
		for (DragFieldNew field : layoutState.getNone()) {
			noneLayout.addView(field.getCopy());
		}
	}

	/**
	 * Shared by the scroll view and all five areas; it returns true for every event so the views
	 * keep receiving drag events.
	 */
	class MyOnDragListener implements View.OnDragListener {

		@Override
		public boolean onDrag(final View v, final DragEvent event) {

			final int action = event.getAction();

			switch (action) {
				// While moving: recolor the shadow by x, place the marker by y within the area,
				// and auto-scroll by the pointer's window y.
				case DragEvent.ACTION_DRAG_LOCATION:
					changeColor(event, (int) event.getX(), (int) event.getY());
					dropMarker(v, upField.getType(), (int) event.getX(), (int) event.getY());
					moveScrollView((int) (getRelativeTop(v) + event.getY()));
					break;
				case DragEvent.ACTION_DROP:
					// The marker is removed first so it does not count as a child when addToLayout
					// computes the insert position.
					removeMarkerFromAllLayouts();
					dropElement(v, upField.getType(), (int) event.getX(), (int) event.getY());
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					// Restores an unplaced field and stops auto-scroll whether or not a drop
					// happened.
					endDrag();
					timer.cancel();
					break;
				default:
					break;
			}
			return true;
		}
	}

	/**
	 * Paints the dragged view's own background with the chosen color before drawing it as the
	 * shadow; the color is 0 until set.
	 */
	public class CustomDragShadowBuilder extends View.DragShadowBuilder {
		
		private int backgroundColor;

		public CustomDragShadowBuilder(final View v) {
			super(v);
		}

		@Override
		public void onDrawShadow(final Canvas canvas) {
			getView().setBackgroundColor(backgroundColor);
			getView().draw(canvas);
		}

		public void setBackgroundColor(final int backgroundColor) {
			this.backgroundColor = backgroundColor;
		}
	}
}
