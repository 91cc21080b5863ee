/*
 * Builds the pivot grid screen as two stacked rows. The top row holds the corner header and the
 * horizontally scrolling column headers. The bottom row holds the vertically scrolling row headers
 * beside the scrolled data grid. Two ScrollObserver instances tie the scrolling together: the
 * vertical one is shared by the row-header scroll view and the grid, and the horizontal one by the
 * grid and the column-header scroller. All sizes come from the shared PivotSizeCalculator, and
 * column headers are built recursively as one strip per level.
 */
package com.talronor.mobile.bi.pivot;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.core.enums.PivotColumnType;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.measurable.views.MeasurableTextView;
import com.talronor.mobile.bi.pivot.scrolledgridview.GridAdapter;
import com.talronor.mobile.bi.pivot.scrolledgridview.ScrolledGridView;
import com.talronor.mobile.bi.pivot.scrolledgridview.ScrolledGridViewInvalidator;
import com.talronor.mobile.bi.pivot.synchronize.ScrollObserver;
import com.talronor.mobile.bi.pivot.synchronize.SynchroHorizontalScrollView;
import com.talronor.mobile.bi.pivot.synchronize.SynchroScrollView;
import com.talronor.mobile.bi.pivot.undrilled.views.ColumnValuesView;
import com.talronor.mobile.bi.pivot.undrilled.views.DataFieldHeaderView;
import com.talronor.mobile.bi.pivot.undrilled.views.RowValuesHeaderView;
import com.talronor.mobile.bi.pivot.undrilled.views.SparklineFieldHeaderView;
import com.talronor.mobile.bi.pivot.util.FontUtils;
import com.talronor.mobile.bi.pivot.util.StringHelper;

import java.util.List;

/*
 * Klasa tabela z danymi
 */
public class PivotDataAreaView extends LinearLayout {

	private Context context;
	private PivotGridViewInfoData data;
	/**
	 * Passed to both the grid and the column-header scroller so their horizontal scrolling is
	 * linked.
	 */
	private ScrollObserver horizontalObserver = new ScrollObserver();
	/**
	 * Passed to both the row-header scroll view and the grid so their vertical scrolling is
	 * linked.
	 */
	private ScrollObserver verticalObserver = new ScrollObserver();
	/**
	 * Set in addLayouts before the column headers are built, because sparkline data-field headers
	 * receive it.
	 */
	private ScrolledGridViewInvalidator invalidator;
	private PivotSizeCalculator sizer;

	public PivotDataAreaView(Context context, PivotGridViewInfoData data, PivotSizeCalculator sizer) {
		super(context);
		this.context = context;
		this.sizer = sizer;
		this.data = data;
		setOrientation(LinearLayout.VERTICAL);
		// Builds the whole view inside the constructor, so context, sizer and data must be
		// assigned before this call.
		addLayouts();
	}

	public void addLayouts() {
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout dataLayout = new LinearLayout(context);
		dataLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		dataLayout.setOrientation(LinearLayout.HORIZONTAL);

		SynchroScrollView scrollView = new SynchroScrollView(context);
		// Uses the same header row width as the corner header, so the row headers line up beneath
		// it.
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(sizer.getHeaderRowWidth(),
				LinearLayout.LayoutParams.MATCH_PARENT));
		scrollView.setData(data);
		scrollView.setSizer(sizer);
		scrollView.fill();
		scrollView.setVerticalScrollObserver(verticalObserver);

		final ScrolledGridView dataAreaView = new ScrolledGridView(context);
		data.registerObserver(dataAreaView);

		GridAdapter gridAdapter = new GridAdapter(context);
		gridAdapter.setDataSet(data);
		gridAdapter.setSizer(sizer);

		dataAreaView.setAdapter(gridAdapter);
		dataAreaView.setHorizontalScrollObserver(horizontalObserver);
		dataAreaView.setVerticalScrollObserver(verticalObserver);

		// Must come before getDateHeaders, which hands this invalidator to sparkline headers
		// through createDataFieldHeader.
		invalidator = new ScrolledGridViewInvalidator(dataAreaView);

		SynchroHorizontalScrollView headerScrolView = getDateHeaders(sizer, dataAreaView);

		mainLayout.addView(getRowsHeader(sizer));
		mainLayout.addView(headerScrolView);

		dataAreaView.setFlingListner(headerScrolView);

		// This view is vertical, so the header row is added above the row headers and grid.
		this.addView(mainLayout);
		dataLayout.addView(scrollView);
		dataLayout.addView(dataAreaView);
		this.addView(dataLayout);
	}

	/**
	 * Corner header showing the first row field, or the total label when there is no row field.
	 * Its height spans all column header strips: two column levels give three times the header row
	 * height.
	 */
	protected View getRowsHeader(PivotSizeCalculator sizer) {
		MeasurableTextView header;
		PivotGridField field = data.getRowField(0);
		if (field != null)
			header = new RowValuesHeaderView(field, context);
		else {
			header = new MeasurableTextView(context);
			header.setText(context.getString(R.string.total_final));
			RowValuesHeaderView.setSameStyle(header);
		}
		int cnt = data.getLevelCount(true) + 1;
		header.setLayoutParams(new LinearLayout.LayoutParams(sizer.getHeaderRowWidth(), sizer.getHeaderRowHigh() * cnt));
		return header;
	}

	protected SynchroHorizontalScrollView getDateHeaders(PivotSizeCalculator sizer, ScrolledGridView scrolledGridView) {
		LinearLayout mainHeaderLayout = new LinearLayout(context);
		mainHeaderLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mainHeaderLayout.setOrientation(LinearLayout.VERTICAL);

		// One strip per column level plus a final strip for data-field headers; strip 0 holds the
		// top-level groups.
		LinearLayout[] linTab = new LinearLayout[data.getLevelCount(true) + 1];

		for (int i = 0; i < data.getLevelCount(true) + 1; i++) {
			linTab[i] = new LinearLayout(context);
			linTab[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			linTab[i].setOrientation(LinearLayout.HORIZONTAL);
		}
		List<GroupInfo> topColumnList = data.getTopColumnList();
		for (GroupInfo tmp : topColumnList) {
			addColumnChildrenToLayout(tmp, linTab, 1);
			linTab[0].addView(createTextView(tmp));
		}

		for (LinearLayout linearLayout : linTab) {
			mainHeaderLayout.addView(linearLayout);
		}

		SynchroHorizontalScrollView horizontal = new SynchroHorizontalScrollView(context, sizer, scrolledGridView,
				horizontalObserver);
		horizontal.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		horizontal.setHorizontalScrollBarEnabled(false);
		horizontal.addView(mainHeaderLayout);

		return horizontal;
	}

	/**
	 * Recursive, with level being the strip index for the children of rowName. At the deepest
	 * level each child gets its measure headers. A childless group gets blank fillers of its own
	 * width in the remaining level strips, then its measure headers, so every column reaches the
	 * bottom strip.
	 */
	private void addColumnChildrenToLayout(GroupInfo rowName, LinearLayout[] linTab, int level) {

		List<GroupInfo> childrenList = data.getColumnChildrenList(rowName.getPath());
		if (childrenList.size() > 0) {
			for (GroupInfo tmp : childrenList) {
				linTab[level].addView(createTextView(tmp));
				if (level == data.getMaxLevel(true))
					addMeasureToLayout(linTab, tmp.getPath());
				else
					addColumnChildrenToLayout(tmp, linTab, (level + 1));
			}
		} else {
			// Example: with 3 levels and a childless group whose children would sit in strip 1,
			// strips 1 and 2 get fillers and strip 3 gets the measures.
			for (int i = level; i < data.getLevelCount(true); i++) {
				linTab[i].addView(createEmptyView(sizer.getColumnWidth(rowName)));
			}
			addMeasureToLayout(linTab, rowName.getPath());
		}
	}

	/**
	 * Dodaj miarę do ostatniego poziomu kolumn
	 * 
	 * @param linTab
	 *            tabica widoków kolumn
	 * @param rowName
	 *            ścieżka kolumny
	 */
	private void addMeasureToLayout(LinearLayout[] linTab, String rowName) {
		// Measure headers always go to the last strip, whatever the column's depth.
		LinearLayout layout = linTab[linTab.length - 1];
		for (int i = 0; i < data.getDataArea().size(); i++) {
			layout.addView(createDataFieldHeader(rowName, i));
		}
	}

	private View createDataFieldHeader(String rowName, int i) {
		TextView tv;
		if (data.getDataField(i).getColumnType() == PivotColumnType.SPARK) {
			tv = new SparklineFieldHeaderView(data.getDataField(i), context);
			((SparklineFieldHeaderView) tv).setIvalidator(invalidator);
		} else {
			tv = new DataFieldHeaderView(data.getDataField(i), context);
		}
		// The width key is the column path followed by the data-field index, so path P with field
		// 2 gives "P2".
		tv.setLayoutParams(new LinearLayout.LayoutParams(sizer.getMeasureWidth(rowName + i), sizer.getHeaderRowHigh()));
		return tv;
	}

	/**
	 * Column header cell: a ColumnValuesView when the group's level has a column field, otherwise
	 * a plain measurable text view.
	 */
	private View createTextView(GroupInfo groupInfo) {
		MeasurableTextView view;
		PivotGridField field = data.getColumnField(groupInfo.getLevel());
		if (field == null) {
			view = new MeasurableTextView(context);
		} else {
			view = new ColumnValuesView(field, context);
		}
		view.setFloating(true);
		ColumnValuesView.setSameStyle(view);
		view.setText(StringHelper.getStringValue(getContext(), groupInfo));
		view.setLayoutParams(new LinearLayout.LayoutParams(sizer.getColumnWidth(groupInfo), sizer.getHeaderRowHigh()));
		view.setTypeface(getTypface(field));
		return view;
	}

	/**
	 * Light italic marks a filtered field; a null or unfiltered field gets regular light.
	 */
	private Typeface getTypface(PivotGridField field) {
		return (field != null && field.isFiltered()) ? FontUtils.getRobotoLightItalic(getContext()) : FontUtils
				.getRobotoLight(getContext());
	}

	/**
	 * Text-less filler with column styling that keeps the strips aligned under a childless group.
	 */
	private View createEmptyView(int width) {
		MeasurableTextView tv = new MeasurableTextView(context);
		ColumnValuesView.setSameStyle(tv);
		tv.setLayoutParams(new LinearLayout.LayoutParams(width, sizer.getHeaderRowHigh()));
		return tv;
	}
}
