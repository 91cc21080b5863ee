/*
 * Vertical layout that builds a pivot report screen on demand. When the report has neither data
 * fields nor row fields, buildLayout shows a localized empty-report message. Otherwise it resets
 * the data and refilters it, then sizes the table with PivotSizeCalculator. It then adds a
 * horizontal row holding a PivotDataAreaView that uses those sizes. buildLayout adds views on
 * every call, so it is meant to run once per instance after construction.
 */
package com.talronor.mobile.bi.pivot;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.measurable.views.MeasurableLinearLayout;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

import java.io.Serializable;

public class SimpleList extends LinearLayout implements Serializable {

	private static final long serialVersionUID = 3236167484420894480L;
	/**
	 * Static, so one listener is shared by all instances.
	 */
	public static OnClickListener Listener;	
	private final PivotGridViewInfoData data;
	
	public SimpleList(Context context, PivotGridViewInfoData data) {
		super(context);
		this.data = data;
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		setBackgroundColor(ThemeUtils.getColor(context, R.attr.area_series_background_color));
	}
	
	private boolean isEmptyReport(){
		// A report counts as empty only when both the data field count and the row field count are
		// zero.
		return (data.getDataFieldCount() == 0 && data.getRowFieldCount() == 0) ;
	}
	
	private View getEmptyView(){
		TextView view = new TextView(getContext());
		view.setText(getContext().getString(R.string.empty_report));
		return view;
	}
	
	public void buildLayout(){
		if (isEmptyReport()){
			addView(getEmptyView());
		} else {
			
            // Clearing and refiltering must come before computeSizes, because the calculator
            // measures the filtered row values.
            data.clear();
			data.updateFilteredList();
			
			System.gc();
			PivotSizeCalculator sizer = new PivotSizeCalculator(getContext());
			sizer.computeSizes(data);
			
			MeasurableLinearLayout rowNameLayout = new MeasurableLinearLayout(getContext());						
			rowNameLayout.setOrientation(LinearLayout.VERTICAL);
			rowNameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			
			LinearLayout tableLayout = new LinearLayout(getContext());
			tableLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			tableLayout.setOrientation(LinearLayout.HORIZONTAL);
						
			PivotDataAreaView dataAreaView = 
					new PivotDataAreaView(getContext(), data, sizer);					
			tableLayout.addView(dataAreaView);
			
			addView(tableLayout);
			
		}
		// Requests a redraw in both branches after the children change.
		invalidate();
	}
	
	
}
