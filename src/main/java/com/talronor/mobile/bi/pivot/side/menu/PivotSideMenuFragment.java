/*
 * Builds a side menu that lists the filter groups, with either a "show all" line or the filtered
 * items under each one, and opens a filter dialog when a group is tapped. It keeps a baseline
 * structure and a cloned working copy. Dialogs edit the working copy and then call createLayout,
 * while needUpdate reports whether the copy differs from the baseline and then resets the
 * baseline. Views are inflated straight into the container captured in onCreateView, so
 * createLayout does nothing before that call.
 */
package com.talronor.mobile.bi.pivot.side.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talronor.mobile.bi.chart.drawing.SizeScaler;
import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

import java.util.List;

public class PivotSideMenuFragment extends Fragment {

	/**
	 * Baseline that needUpdate compares against; it is null until a structure is supplied, which
	 * is what isEmpty checks.
	 */
	private FiltersStructure first;
	/**
	 * Working copy that the menu displays and that is saved with the instance state.
	 */
	private FiltersStructure filtersStruct;
	private static final String FILTER_STRUCT = "filtersStruct";
	private static final int MAX_FILTER_ITEM_ON_LIST = 24;
	private Activity activity;
	private ViewGroup container;

	public PivotSideMenuFragment() {
	}

	public PivotSideMenuFragment(FiltersStructure filtersStruct) {
		first = filtersStruct;
		this.filtersStruct = first.clone();
	}

	/**
	 * Replaces both copies and redraws at once if the view already exists.
	 */
	public void setFilterStructure(FiltersStructure filtersStruct) {
		first = filtersStruct;
		this.filtersStruct = first.clone();
		createLayout();
	}

	/**
	 * After comparing, the baseline becomes a clone of the working copy, so later calls compare
	 * against the state seen here.
	 */
	public boolean needUpdate() {
		boolean retValue = !first.compare(filtersStruct);
		first = filtersStruct.clone();
		return retValue;
	}

	public boolean isEmpty() {
		return first == null;
	}
	
	public FiltersStructure getFiltersStruct() {
		return filtersStruct;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.container = container;
		activity = getActivity();

		// Only the working copy is restored; the baseline is not part of the saved state.
		if (savedInstanceState != null) {
			FiltersStructure savedFiltersStruct = (FiltersStructure) savedInstanceState
					.get(FILTER_STRUCT);
			if (savedFiltersStruct != null) {
				filtersStruct = savedFiltersStruct;
			}
		}
		// The menu views are attached to the container here rather than returned, so the return
		// value is whatever the base class supplies.
		createLayout();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(FILTER_STRUCT, filtersStruct);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Each group gets its own vertical holder, which is returned so the caller can append
	 * separators and items under the header. A tap anywhere in it opens the filter dialog for that
	 * group and passes this fragment along.
	 */
	private LinearLayout addGroupTextView(LinearLayout lin, final FilterGroup group) {
		LinearLayout groupLin = new LinearLayout(activity);
		groupLin.setOrientation(LinearLayout.VERTICAL);
		groupLin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SideMenuFilterDialog.show(activity, group, PivotSideMenuFragment.this);
			}
		});
		LinearLayout groupHeaderLin = new FilterGroupView(activity);
		ImageView img = new ImageView(activity);
		img.setImageResource(ThemeUtils.getResId(activity, R.attr.pivot_dim_ico));
		groupHeaderLin.addView(img);
		TextView tv = new FilterGroupTextview(activity, group.getGroupName());
		groupHeaderLin.addView(tv);
		groupLin.addView(groupHeaderLin);
		lin.addView(groupLin);
		return groupLin;
	}

	private void addChildTextView(LinearLayout lin, String txt) {
		addChildTextView(lin, txt, true);
	}

	/**
	 * When isFiltered is false the text view is built but never added, so nothing appears.
	 */
	private void addChildTextView(LinearLayout lin, String txt, boolean isFiltered) {
		TextView tv = new ChildTextView(activity, txt);
		if(isFiltered) {
			lin.addView(tv);
			lin.addView(new SeparatorView(activity));
		}
	}

	void createLayout() {
		if (container != null) {
			// Clearing first stops repeated rebuilds, such as the one after each dialog accept,
			// from stacking duplicate menus.
			container.removeAllViews();
			View view = LayoutInflater.from(activity).inflate(R.layout.pivot_side_menu_layout, container, true);
			LinearLayout mainLin = (LinearLayout) view.findViewById(R.id.main_layout);
			
			if (filtersStruct != null) {
				for (int i = 0; i < filtersStruct.getFiltersList().size(); i++) {
					FilterGroup gr = filtersStruct.getFiltersList().get(i);
					LinearLayout groupLin = addGroupTextView(mainLin, gr);
					groupLin.addView(new SeparatorView(activity));
					if(gr.isAllFiltered()) {
						addChildTextView(groupLin, getString(R.string.top_show_all));						
					} else {
						// 24 is passed as the limit for the items listed under one group.
						List<FilteredItem> onlyFilteredItems = gr.getOnlyFiltered(MAX_FILTER_ITEM_ON_LIST);
						for(FilteredItem item: onlyFilteredItems) {
							addChildTextView(groupLin, item.getText());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Header row holding the dimension icon and the group name; its padding is scaled through
	 * SizeScaler, while the text rows use raw pixel padding.
	 */
	class FilterGroupView extends LinearLayout {
		public FilterGroupView(Context context) {
			super(context);
			setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			setOrientation(HORIZONTAL);
			setBackgroundColor(ThemeUtils.getColor(activity, R.attr.menu_filter_group_background_color));
			setFocusable(true);
			setFocusableInTouchMode(true);
			int padding = SizeScaler.inst().getScaledSizeInt(10);
			setPadding(padding, padding, padding, padding);
		}
	}

	// Child TextView
	class ChildTextView extends TextView {
		/**
		 * Item line: 13dip text with a 40px left indent, cut to one line with a trailing ellipsis.
		 */
		public ChildTextView(Context context, String text) {
			super(context);
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			setText(text);
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			setPadding(40, 0, 0, 0);
			setSingleLine();
			setEllipsize(TextUtils.TruncateAt.END);
		}
	}

	class FilterGroupTextview extends TextView {
		/**
		 * Group title in upper case, vertically centered beside the icon.
		 */
		public FilterGroupTextview(Context context, String text) {
			super(context);
			setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			setText(text.toUpperCase());
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			setPadding(20, 0, 0, 0);
			setGravity(Gravity.CENTER_VERTICAL);
			setSingleLine();
			setEllipsize(TextUtils.TruncateAt.END);
		}
	}
}
