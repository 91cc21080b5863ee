/*
 * Side menu that lists chart types and color palettes as tappable rows and writes the pick into
 * the host activity's chart layout. onCreateView builds the element lists once per fragment and
 * fresh row views on every call. It highlights the row that matches the layout's current
 * "seriesViewType" or "paletteName" property. A tap marks that element as chosen, restyles every
 * row of its section, stores the new value on the ChartLayout and asks the host to redraw. The
 * host must be a PivotGridActivity, because every lookup casts the stored activity to that class.
 */
package com.talronor.mobile.bi.pivot.side.menu;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talronor.mobile.bi.chart.layout.ChartLayout;
import com.talronor.mobile.bi.chart.layout.ChartProperties;
import com.talronor.mobile.bi.chart.palette.Palette;
import com.talronor.mobile.bi.chart.palette.PaletteRepository;
import com.talronor.mobile.bi.chart.series.views.SeriesViewType;
import com.talronor.mobile.bi.chart.util.ThemeUtils;
import com.talronor.mobile.bi.pivot.PivotGridActivity;
import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class ChartSideMenuFragment extends Fragment {

	public static int RESULT_CODE = 400;

	public static String CHART_TYPE_EXTRA = "CHART_TYPE";
	public static String CHART_COLOR_EXTRA = "CHART_COLOR";

	/**
	 * Host set in onAttach and cleared in onDestroy; every chart lookup casts it to
	 * PivotGridActivity, so a different host fails with a ClassCastException.
	 */
	private Activity activity;

	/**
	 * Element lists and their row views are parallel: index i of a view list is the row built from
	 * index i of the matching element list, which updateTextViews relies on.
	 */
	private ArrayList<ChartElement> chartTypeList;
	private ArrayList<View> chartTypeViewList;

	private ArrayList<ChartElement> chartColorList;
	private ArrayList<View> chartColorViewList;

	/**
	 * One selectable row model; isChoosen is set only by setChoosen after a tap, while the first
	 * highlight comes from the chart layout's properties.
	 */
	class ChartElement {
		String name;
		int ico;
		boolean isChoosen;

		ChartElement(String name, int ico) {
			this.name = name;
			this.ico = ico;
			this.isChoosen = false;
		}
	}

	/**
	 * Chart-type element that also carries the SeriesViewType written to the layout when tapped.
	 */
	class ChartType extends ChartElement {
		SeriesViewType type;

		ChartType(String name, int ico, SeriesViewType type) {
			super(name, ico);
			this.type = type;
		}
	}

	public ChartSideMenuFragment(Activity activity) {
		this.activity = activity;
	}

	public ChartSideMenuFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the fresh host reference, so later casts use the attached activity.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Rebuilds the view lists on every call but keeps existing element lists, so recreating
		// the view neither duplicates rows nor keeps stale view references.
		init();

		// Old children are removed first so that only this layout shows in the container.
		if (container != null) {
			container.removeAllViews();
		}

		View view = inflater.inflate(R.layout.chart_side_menu_layout, container, false);

		LinearLayout chartTypeLayout = (LinearLayout) view.findViewById(R.id.chart_type_list_layout);

		SeriesViewType currentSeriesViewType = getCurrentSetSeriesViewTyp();

		for (int i = 0; i < chartTypeList.size(); i++) {

			final ChartType type = (ChartType) chartTypeList.get(i);

			View row = inflater.inflate(R.layout.chart_type_row, chartTypeLayout, false);

			ImageView img = (ImageView) row.findViewById(R.id.chart_type_ico);
			img.setImageResource(type.ico);

			TextView tv = (TextView) row.findViewById(R.id.chart_type_name);
			// The name TextView is kept as the row's tag so updateRow can restyle the label from
			// the row alone.
			row.setTag(tv);
			tv.setText(type.name);

			// Enum identity decides the initial highlight; if the layout has no "seriesViewType"
			// value, no row matches and none is highlighted.
			updateRow(row, type.type == currentSeriesViewType);

			chartTypeViewList.add(row);

			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickTypeNew(type);
				}

			});

			chartTypeLayout.addView(row);
			// A separator follows every row, the last one included.
			chartTypeLayout.addView(new SeparatorView(getActivity()));
		}

		LinearLayout chartColorLayout = (LinearLayout) view.findViewById(R.id.chart_color_list_layout);

		String paletteName = getCurrentSetPaletteName();

		for (int i = 0; i < chartColorList.size(); i++) {

			final ChartElement type = chartColorList.get(i);

			View row = inflater.inflate(R.layout.chart_palette_row, chartColorLayout, false);

			PalettView paletteView = (PalettView) row.findViewById(R.id.chart_palette_view);
			// The palette is looked up by the element's name, which createChartColorList took from
			// the repository's palette.
			paletteView.setPalette(PaletteRepository.instance().getPalette(type.name));

			TextView tv = (TextView) row.findViewById(R.id.chart_type_name);
			row.setTag(tv);
			tv.setText(type.name);

			// If "paletteName" is unset, equals(null) is false for every row, so none starts
			// highlighted.
			updateRow(row, type.name.equals(paletteName));

			chartColorViewList.add(row);

			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickColorNew(type);
				}

			});

			chartColorLayout.addView(row);
			chartColorLayout.addView(new SeparatorView(getActivity()));
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the host reference so the fragment does not hold the activity after it is
		// destroyed.
		activity = null;
	}

	/**
	 * Handles a chart-type tap: marks the element chosen, restyles all type rows, writes the type
	 * to the layout, then asks the host to refresh the chart type.
	 */
	private void onClickTypeNew(ChartType type) {
		setChoosen(chartTypeList, type);
		updateTextViews(chartTypeViewList, chartTypeList);

		ChartLayout chartLayout = ((PivotGridActivity) activity).getChartLayout();
		chartLayout.setProperties(ChartProperties.getName(), "seriesViewType", type.type);
		((PivotGridActivity) activity).invalidateChartType();
	}

	/**
	 * Handles a palette tap the same way, and also makes the palette the repository's actual
	 * palette before storing its name on the layout.
	 */
	private void onClickColorNew(ChartElement type) {
		setChoosen(chartColorList, type);
		updateTextViews(chartColorViewList, chartColorList);

		ChartLayout chartLayout = ((PivotGridActivity) activity).getChartLayout();
		Palette tmp = PaletteRepository.instance().getPalette(type.name);
		PaletteRepository.instance().setActualPalette(tmp);
		// The stored name comes from the Palette object itself, so the layout property matches
		// what getCurrentSetPaletteName later compares against.
		chartLayout.setProperties(ChartProperties.getName(), "paletteName", tmp.getName());
		((PivotGridActivity) activity).invalidateChartColor();
	}

	/**
	 * Reads the layout's current chart type; the cast assumes the property holds a SeriesViewType
	 * or null.
	 */
	private SeriesViewType getCurrentSetSeriesViewTyp() {
		ChartLayout chartLayout = ((PivotGridActivity) activity).getChartLayout();
		return (SeriesViewType) chartLayout.getProperties(ChartProperties.getName(), "seriesViewType");
	}

	/**
	 * Reads the layout's current palette name; the cast assumes the property holds a String or
	 * null.
	 */
	private String getCurrentSetPaletteName() {
		ChartLayout chartLayout = ((PivotGridActivity) activity).getChartLayout();
		return (String) chartLayout.getProperties(ChartProperties.getName(), "paletteName");
	}

	private Typeface getTypeFace(boolean isChoosen) {
		return isChoosen ? FontUtils.getRobotoBold(getActivity())
				: FontUtils.getRobotoRegular(getActivity());
	}

	/**
	 * Both colors come from theme attributes, so the selected and normal backgrounds follow the
	 * active theme.
	 */
	private int getBackgroundColor(boolean isChoosen) {
		int i = isChoosen ? R.attr.menu_chart_item_background_color_sel
				: R.attr.menu_filter_background_color;
		return ThemeUtils.getColor(getActivity(), i);
	}

	/**
	 * Compares by reference, so exactly the tapped instance ends up chosen and every other element
	 * in the list is cleared.
	 */
	private void setChoosen(List<ChartElement> list, ChartElement type) {
		for (ChartElement tmp : list) {
			tmp.isChoosen = tmp == type;
		}
	}

	private void init() {
		createChartTypeList();
		createChartColorList();
	}

	/**
	 * Nine chart types are created once, in the fixed order the rows appear; later calls only
	 * reset the view list.
	 */
	private void createChartTypeList() {
		chartTypeViewList = new ArrayList<View>();

		if (chartTypeList == null) {
			chartTypeList = new ArrayList<ChartElement>();
			chartTypeList.add(new ChartType(getString(R.string.chart_line),
					R.drawable.chart_line, SeriesViewType.LINE));
			chartTypeList.add(new ChartType(getString(R.string.chart_line_smooth),
					R.drawable.chart_line_smooth, SeriesViewType.LINE_SMOOTH));
			chartTypeList.add(new ChartType(getString(R.string.chart_line_step),
					R.drawable.chart_line_step, SeriesViewType.LINE_STEP));
			chartTypeList.add(new ChartType(getString(R.string.chart_point),
					R.drawable.chart_point, SeriesViewType.POINT));
			chartTypeList
					.add(new ChartType(getString(R.string.chart_area),
							R.drawable.chart_area, SeriesViewType.AREA));
			chartTypeList
					.add(new ChartType(getString(R.string.chart_area_stacked),
							R.drawable.chart_area_stacked, SeriesViewType.AREA_STACKED));
			chartTypeList.add(new ChartType(getString(R.string.chart_bar),
					R.drawable.chart_bar, SeriesViewType.BAR));
			chartTypeList.add(new ChartType(getString(R.string.chart_bar_stacked),
					R.drawable.chart_bar_stacked, SeriesViewType.BAR_STACKED));
			chartTypeList.add(new ChartType(getString(R.string.chart_pie),
					R.drawable.chart_pie, SeriesViewType.PIE));
		}
	}

	/**
	 * One element per repository palette, in repository index order, using each palette's name and
	 * icon; built only while the list is still null.
	 */
	private void createChartColorList() {
		chartColorViewList = new ArrayList<View>();

		if (chartColorList == null) {
			chartColorList = new ArrayList<ChartElement>();

			PaletteRepository repo = PaletteRepository.instance();
			for (int i = 0; i < repo.getPaletteCount(); i++) {
				Palette palette = repo.getPalette(i);
				chartColorList.add(new ChartElement(palette.getName(), palette.getIcoResId()));
			}
		}
	}

	/**
	 * Restyles each row from the chosen flag of the element at the same index; both lists must
	 * have the same length and order.
	 */
	private void updateTextViews(List<View> tvList, List<ChartElement> ctList) {
		for (int i = 0; i < tvList.size(); i++) {
			updateRow(tvList.get(i), ctList.get(i).isChoosen);
		}
	}

	/**
	 * Applies the two selection cues, bold font and selected background, or regular font and
	 * normal background.
	 */
	private void updateRow(View view, boolean isChoosen) {
		TextView tv = (TextView) view.getTag();
		tv.setTypeface(getTypeFace(isChoosen));
		view.setBackgroundColor(getBackgroundColor(isChoosen));
	}

}
