/*
 * Holds a chart's settings as a list of named property groups. The constructor fills the list from
 * layout XML through ChartLayoutDeserializer. Any group missing from the XML, or the whole list
 * when loading fails, comes from the default builders here. Callers read and change single values
 * by group name and key. ChartLayoutSerializer walks the list by index to write it back out.
 * Lookups match on getPropertiesName, which equals each subclass's static getName.
 */
package com.talronor.mobile.bi.chart.layout;

import android.util.Log;

import com.talronor.mobile.bi.chart.palette.PaletteRepository;
import com.talronor.mobile.bi.chart.series.views.SeriesViewType;

import java.util.ArrayList;

public class ChartLayout {
	protected ArrayList<BaseProperties> propertiesList;
	
	/**
	 * Only ChartLayoutException is caught, so a failed parse is logged and replaced by the full
	 * default set. A null string takes the deserializer's default path and throws no exception.
	 */
	public ChartLayout(String chartLayoutString) {
		propertiesList = new ArrayList<BaseProperties>();		
		try {
			new ChartLayoutDeserializer(this).loadLayout(chartLayoutString);
		} catch (ChartLayoutException e) {		
			Log.e("ChartLayout", e.getMessage());
			setDefaultProperties();
		}
	}

	/**
	 * Clearing first means the result is exactly the six default groups in this order, whatever
	 * was loaded before.
	 */
	public void setDefaultProperties() {
		propertiesList.clear();
		addDefaultChartProperties();
		addDefaultAxisXProperties();
		addDefaultAxisYProperties();
		addDefaultTotalFinalProperties();
		addDefaultZoomSliderProperties();
		addDefaulIndicatoProperties();
	}
	
	/**
	 * Adds a default group only for a name that has no group yet, so parsed groups stay as they
	 * are; the deserializer calls this after reading the XML. A parsed group that exists but lacks
	 * a key is not completed here.
	 */
	public void addDefaultProperties()
	{
		BaseProperties tmp;
		tmp = getProperties(ChartProperties.getName());
		if (tmp == null) {
			addDefaultChartProperties();
		}
		tmp = getProperties(AxisXProperties.getName());
		if (tmp == null) {
			addDefaultAxisXProperties();
		}
		tmp = getProperties(AxisYProperties.getName());
		if (tmp == null) {
			addDefaultAxisYProperties();
		}
		tmp = getProperties(TotalFinalProperties.getName());
		if (tmp == null) {
			addDefaultTotalFinalProperties();
		}
		tmp = getProperties(ZoomSliderProperties.getName());
		if (tmp == null) {
			addDefaultZoomSliderProperties();
		}
		tmp = getProperties(IndicatorProperties.getName());
		if (tmp == null) {
			addDefaulIndicatoProperties();
		}
	}
	
	private void addDefaultChartProperties()
	{
        ChartProperties chartProperties = new ChartProperties();
        chartProperties.addObject(ChartProperties.SERIES_VIEW_TYPE, SeriesViewType.LINE);
        // The default palette is whatever the repository holds at index 0.
        chartProperties.addObject(ChartProperties.PALETTE_NAME, PaletteRepository.instance().getPalette(0).getName());
        chartProperties.addObject(ChartProperties.SHOW_SERIES, false);
        chartProperties.addObject(ChartProperties.CURRENT_SERIES, 0);
        addInnerProperties(chartProperties);		
	}

	private void addDefaultAxisXProperties()
	{
		AxisXProperties axisXProperties = new AxisXProperties();
		axisXProperties.addObject(AxisXProperties.VISIABLE, true);
		addInnerProperties(axisXProperties);
	}

	private void addDefaultAxisYProperties()
	{
		AxisYProperties axisYProperties = new AxisYProperties();
		axisYProperties.addObject(AxisYProperties.VISIABLE, true);
		addInnerProperties(axisYProperties);
	}
	
	private void addDefaultTotalFinalProperties()
	{
		TotalFinalProperties totalFinalProperties = new TotalFinalProperties();
		totalFinalProperties.addObject(TotalFinalProperties.SHOW_COLUMNS_TF, false);
		totalFinalProperties.addObject(TotalFinalProperties.SHOW_ROWS_TF, false);
		addInnerProperties(totalFinalProperties);
	}

	private void addDefaultZoomSliderProperties()
	{
		ZoomSliderProperties zoomSliderProperties = new ZoomSliderProperties();
		zoomSliderProperties.addObject(ZoomSliderProperties.ZOOM_FACTOR, 1.0f);
		zoomSliderProperties.addObject(ZoomSliderProperties.ZOOM_OFFSET_PERCENT, 0.0f);
		addInnerProperties(zoomSliderProperties);
	}

	private void addDefaulIndicatoProperties()
	{
		IndicatorProperties indicatorProperties = new IndicatorProperties();
		// -1 is the same value that resetIndicatorProperties writes back.
		indicatorProperties.addObject(IndicatorProperties.INDICATOR_POS, -1);
		addInnerProperties(indicatorProperties);
	}

	public int getListSize()
	{
		return  propertiesList.size();
	}
	
	/**
	 * Returns null for a position at or past the size; a negative position makes ArrayList.get
	 * throw.
	 */
	public BaseProperties getProperties(int pos)
	{
		if (pos < propertiesList.size()) {
			return  propertiesList.get(pos);
		}else {
			return null;
		}
	}
	
	public BaseProperties getProperties(String propertisName)
	{
		for (BaseProperties tmp : propertiesList) {
			if (tmp.getPropertiesName().equals(propertisName)) {
				return tmp;
			}
		}
		return null;
	}	

	public Object getProperties(String propertisName, String key)
	{
		for (BaseProperties tmp : propertiesList) {
			if (tmp.getPropertiesName().equals(propertisName)) {
				return tmp.getObject(key);
			}
		}
		return null;
	}

	/**
	 * Applies the change to every group with that name and does nothing when no group has it.
	 * Within a group, changeValue appends the key if it is not there yet.
	 */
	public void setProperties(String propertisName, String key, Object value)
	{
		for (BaseProperties tmp : propertiesList) {
			if (tmp.getPropertiesName().equals(propertisName)) {
				tmp.changeValue(key, value);
			}
		}		
	}	
	
	public void addInnerProperties(BaseProperties object)
	{
		propertiesList.add(object);
	}

	public void clear() {
		propertiesList.clear();
	}
	
	/**
	 * Because changeValue re-appends each pair, both keys end up last in the group's list, in this
	 * order.
	 */
	public void resetZoomSliderProperties() {
		setProperties(ZoomSliderProperties.getName(), ZoomSliderProperties.ZOOM_FACTOR, 1.0f);
		setProperties(ZoomSliderProperties.getName(), ZoomSliderProperties.ZOOM_OFFSET_PERCENT, 0.0f);
	}

	public void resetIndicatorProperties() {
		setProperties(IndicatorProperties.getName(), IndicatorProperties.INDICATOR_POS, -1);
	}

	/**
	 * The cast unboxes, so the group must exist and hold this key as a Boolean. Otherwise a
	 * NullPointerException or ClassCastException follows.
	 */
	public boolean isShowColumnSum() {
		return (boolean)getProperties(TotalFinalProperties.getName(), TotalFinalProperties.SHOW_COLUMNS_TF);
	}

	public boolean isShowRowSum() {
		return (boolean)getProperties(TotalFinalProperties.getName(), TotalFinalProperties.SHOW_ROWS_TF);
	}
}
