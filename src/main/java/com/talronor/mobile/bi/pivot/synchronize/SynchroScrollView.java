/*
 * Shows the pivot's row headers as a vertical list that scrolls in step with other views and is
 * rebuilt when the data source changes. setData and setSizer must be called before fill, since
 * fill and its row helpers read both. Each row is a RowValuesView whose RowValuesViewTag holds its
 * icon, text view and GroupInfo. Vertical scrolls go out through the shared ScrollObserver;
 * horizontal and smooth scroll requests are ignored.
 */
package com.talronor.mobile.bi.pivot.synchronize;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talronor.mobile.bi.pivot.ChangeDataSourceObserver;
import com.talronor.mobile.bi.pivot.PivotGridViewInfoData;
import com.talronor.mobile.bi.pivot.PivotSizeCalculator;
import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.undrilled.views.RowValueTextView;
import com.talronor.mobile.bi.pivot.undrilled.views.RowValuesView;
import com.talronor.mobile.bi.pivot.undrilled.views.RowValuesViewTag;
import com.talronor.mobile.bi.pivot.util.FontUtils;
import com.talronor.mobile.bi.pivot.util.StringHelper;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

public class SynchroScrollView extends ScrollView implements IScrollObserver,
		ChangeDataSourceObserver {
	private ScrollObserver obs;
	/**
	 * True while a received position is being applied, so that scroll is not sent back to the
	 * observer.
	 */
	private boolean isSynchroScroll;

	private PivotGridViewInfoData data;
	private PivotSizeCalculator sizer;

	public SynchroScrollView(Context context) {
		super(context);
		this.setVerticalScrollBarEnabled(false);
		this.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		this.setFadingEdgeLength(0);

	}

	@Override
	public void scrollHorizontal(int left) {
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(!isSynchroScroll && obs != null) {
			obs.updateVertical(t, this);
		}
		isSynchroScroll = false;;
	}

	@Override
	public void scrollVertical(int top) {
		// scrollTo calls onScrollChanged synchronously, so the flag must be set before it and
		// cleared after.
		isSynchroScroll = true;
		this.scrollTo(0, top);
		isSynchroScroll = false;
	}

	@Override
	public void smoothScroll(int l, int t) {
	}

	public void setData(PivotGridViewInfoData data) {
		this.data = data;
		// Registering here makes data source changes call refill, which rebuilds the rows from
		// this same object.
		data.registerObserver(this);
	}

	public void setSizer(PivotSizeCalculator sizer) {
		this.sizer = sizer;
	}

	/**
	 * Initial fill SynchroScrollView.
	 */
	public void fill() {
		LinearLayout mainLayout = createMainLinearLayout();
		// One row per filtered row value, in list order, so child i shows row value i.
		for (int i = 0; i < data.getFilteredRowValues().count(); i++) {
			View row = createRow();
			updateRowElement(row, i);
			mainLayout.addView(row);
		}
		this.addView(mainLayout);
	}

	/**
	 * Fill SynchroScrollView with new data.
	 * 
	 * @see ChangeDataSourceObserver
	 */
	private void refill() {
		// A ScrollView takes only one direct child, so the old layout must go before fill adds a
		// new one.
		this.removeAllViews();
		fill();
	}

	public void setVerticalScrollObserver(ScrollObserver obs) {
		this.obs = obs;
		obs.add(this);
	}

	/**
	 * Create TextView and ImageView object and place it in LinearLayout
	 * @return LinearLayout with TextView and ImageView
	 */
	private View createRow() {
		LinearLayout lin = createLinearLayout();
		RowValuesViewTag tag = new RowValuesViewTag();
		tag.img = new ImageView(getContext());
		tag.tv = createTextView();
		lin.setTag(tag);
		// The expand icon is added only when there is more than one row field; with a single field
		// the text gets 5 pixels of left padding instead.
		if (data.getRowFieldCount() > 1)
			lin.addView(tag.img);
		else
			tag.tv.setPadding(5, 0, 0, 0);
		lin.addView(tag.tv);
		return lin;
	}

	private LinearLayout createMainLinearLayout() {
		LinearLayout lin = new LinearLayout(getContext());
		// Width is the header row width, height follows the rows.
		lin.setLayoutParams(new FrameLayout.LayoutParams(sizer
				.getHeaderRowWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
		lin.setOrientation(LinearLayout.VERTICAL);
		return lin;
	}

	private LinearLayout createLinearLayout() {
		LinearLayout lin = new RowValuesView(getContext(), data);
		lin.setLayoutParams(new FrameLayout.LayoutParams(sizer
				.getHeaderRowWidth(), sizer.getCellHigh()));
		return lin;
	}

	private TextView createTextView() {
		TextView tv = new RowValueTextView(getContext());
		return tv;
	}

	private void updateText(TextView tv, GroupInfo info) {
		String text = StringHelper.getStringValue(getContext(), info);
		tv.setText(text);
		tv.setTag(info);
		tv.setTypeface(FontUtils.getRobotoLight(getContext()));
	}

	private void updateImage(ImageView iv, GroupInfo info) {
		if (info.isShowChild()) {
			iv.setImageResource(ThemeUtils.getResId(getContext(), R.attr.pivot_filter_expende_ico));
		} else {
			iv.setImageResource(ThemeUtils.getResId(getContext(), R.attr.pivot_filter_collapse_ico));
		}

		// Invisible rather than gone, so totals and last-level rows keep the icon's space and
		// their text stays aligned.
		if (info.isTotal() | isLastLevel(info.getLevel())) {
			iv.setVisibility(View.INVISIBLE);
		} else {
			iv.setVisibility(View.VISIBLE);
		}
		// Indents 10 pixels per level, so level 3 gives 30 pixels of left padding.
		iv.setPadding(info.getLevel() * 10, 0, 0, 0);
	}

	private void updateRowElement(View row, int position) {
		GroupInfo info = data.getFilteredRowValues().get(position);
		// The tag is set in createRow, so only rows built there can be passed here.
		RowValuesViewTag tag = (RowValuesViewTag) row.getTag();
		tag.info = info;
		updateText(tag.tv, info);
		updateImage(tag.img, info);
		row.setBackgroundResource(RowValuesView.getBackgroundOnLevel(
				getContext(), info.getLevel()));
	}

	private boolean isLastLevel(int level) {
		// A level equal to getMaxLevel(false) is the last one, and its rows get no expand icon.
		return data.getMaxLevel(false) == level;
	}

	/**
	 * @see ChangeDataSourceObserver
	 */
	@Override
	public void onChangeDataSourceListner() {
		refill();

	}

}
