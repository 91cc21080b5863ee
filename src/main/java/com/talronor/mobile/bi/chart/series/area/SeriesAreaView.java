/*
 * Holds the series views of one diagram in insertion order and turns them into one paint command:
 * a clip to the diagram's series-area bounds wrapping a container with each view's command, in
 * insertion order or reversed. Argument names, clip bounds, the visible series, the zoom slider
 * and the context are all read from the Diagram given at construction. onBounds enlarges the
 * incoming bounds by the zoom slider's factor and shifts them left by its offset, so zoomed
 * content scrolls under a fixed clip. The tooltip and indicator hooks do nothing here and are
 * meant to be overridden, as XYSeriesAreaView does.
 */
package com.talronor.mobile.bi.chart.series.area;

import android.content.Context;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.ChartElement;
import com.talronor.mobile.bi.chart.diagram.Diagram;
import com.talronor.mobile.bi.chart.drawing.commands.ClipPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.views.SeriesView;
import com.talronor.mobile.bi.chart.series.views.SeriesViewType;
import com.talronor.mobile.bi.chart.util.TransformationUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SeriesAreaView extends ChartElement
{
	/**
	 * Insertion order is draw order and is also the order getSeriesByType and indexOf report.
	 */
	private List<SeriesView>	seriesViewList;
	private Diagram				diagram;
	/**
	 * When true, the last added view is painted first and so ends up underneath the others.
	 */
	private boolean				reversSeriesDraw	= false;

	public SeriesAreaView(Diagram diagram)
	{
		this.diagram = diagram;
		seriesViewList = new ArrayList<SeriesView>();
	}

	public void addSeriesView(SeriesView seriesViewList)
	{
		this.seriesViewList.add(seriesViewList);
	}

	public PaintCommand createPaintCommand()
	{
		// The clip keeps anything a series view paints inside the diagram's series area.
		ClipPaintCommand container = new ClipPaintCommand(getSeriesAreaClipBounds());
		container.addCommand(createSeriesViewPaintCommand());

		return container;
	}

	public PaintCommand createSeriesViewPaintCommand()
	{
		ContainerPaintCommand container = new ContainerPaintCommand();
		if (reversSeriesDraw)
		{
			// Counts from size down to 1 and reads i - 1, so three views paint as indexes 2, 1, 0;
			// an empty list adds nothing.
			for (int i = seriesViewList.size(); i > 0; i--)
				container.addCommand(seriesViewList.get(i - 1).createPaintCommand());
		} else
			{
			for (SeriesView seriesView: seriesViewList)
				container.addCommand(seriesView.createPaintCommand());
			}
		return container;
	}

	public String getArgumentName(int argument)
	{
		return diagram.getArgumentName(argument);
	}

	/**
	 * Metoda zwraca wielok¹t wyznaczaj¹cy bounds obszaru, na którym maj¹ byæ rysowane serie.
	 * 
	 * @return RectF
	 */
	public RectF getSeriesAreaClipBounds()
	{
		return diagram.getSeriesAreaClipBounds();
	}

	public List<SeriesView> getSeriesByType(SeriesViewType type)
	{
		// A fresh list each call, in insertion order; it is empty when no view has the requested
		// type.
		List<SeriesView> result = new ArrayList<SeriesView>();

		for (int i = 0; i < seriesViewList.size(); i++)
		{
			SeriesView view = getSeriesView(i);
			if (view.getViewType() == type)
				result.add(view);
		}

		return result;
	}

	public int getSeriesCount()
	{
		return seriesViewList.size();
	}

	public int getSeriesCount(SeriesViewType type)
	{
		return getSeriesByType(type).size();
	}

	public List<Series> getSeriesList()
	{
		List<Series> seriesList = new ArrayList<Series>();

		for (int i = 0; i < seriesViewList.size(); i++)
		{
			seriesList.add(seriesViewList.get(i).getSeries());
		}
		return seriesList;
	}

	public Series getActualShowedSeries()
	{
		return diagram.getCurrentVisibleSeries();
	}

	public SeriesView getSeriesView(int seriesIndex)
	{
		return seriesViewList.get(seriesIndex);
	}

	public List<SeriesView> getSeriesViewList()
	{
		return seriesViewList;
	}

	public SeriesViewType getViewType()
	{
		// An empty area reports LINE_SMOOTH; otherwise the first added view's type stands for the
		// whole area.
		return seriesViewList.isEmpty() ? SeriesViewType.LINE_SMOOTH
			: seriesViewList.get(0).getViewType();
	}

	public ZoomSlider getZoomSlider()
	{
		return diagram.getZoomSlider();
	}

	public void scrollSeriesPointToolTip(float dx, float dy)
	{
	}

	public void indicatorModeOn(float x, float y, float lastX, float lastY)
	{
	}

	public void setIndicatorMode(boolean valuesTraceModeOn)
	{
	}

	public void indicatorModeOff()
	{
	}

	/**
	 * Pobiera index argumentu dla którego rysowana jest série
	 * 
	 * @return Integer
	 */
	public int getLabelPos()
	{
		// -1 means no argument is selected; XYSeriesAreaView overrides this with the label's
		// argument.
		return -1;
	}

	/**
	 * Ustawia index argumentu dla kórego rysowana jest série
	 * 
	 * @param index
	 */
	public void setLabelPos(int index)
	{
	}

	public void adjustSeriesPointToolTip(float x, float y)
	{
	}

	public void scrollSeriesPointDifferenceToolTip(float fromX, float toX)
	{
	}

	public void hideSeriesPointDifferenceToolTip()
	{
	}

	public void destroy()
	{
	}

	public void fling(float fromX, float fromY, float toX, float toY)
	{
	}

	public int indexOf(SeriesView seriesView)
	{
		// The index is counted among views of the same type only, so for LINE, BAR, LINE the
		// second LINE view gets 1; a view not in the list gives -1.
		List<SeriesView> views = getSeriesByType(seriesView.getViewType());
		return views.indexOf(seriesView);
	}

	@Override
	public void onBounds(RectF bounds)
	{
		RectF area = getSeriesAreaClipBounds();

		RectF result = new RectF(bounds);
		float zoomOffset = 0;
		// Pie areas keep the given bounds unscaled and unshifted, since zoom is only applied to
		// the other area types.
		if (!(this instanceof PieSeriesAreaView))
		{
			// Passes the zoom factor for x and 1 for y, so only the horizontal extent is zoomed.
			TransformationUtils.scaleRect(result, getZoomSlider().getZoomFactor(), 1f);
			// Offset in pixels of the clip width, e.g. width 400 and offset percent 0.25 give 100,
			// which puts the content's left edge 100 px left of the clip.
			zoomOffset = area.width() * getZoomSlider().getZoomOffsetPercent();
		}

		// Position comes from the clip area, while the size comes from the (scaled) incoming
		// bounds.
		result.offsetTo(area.left - zoomOffset, area.top);
		super.onBounds(result);
	}

	protected Diagram getDiagram()
	{
		return diagram;
	}

	public Context getContext()
	{
		// Requires the diagram to be attached to a chart, which supplies the Android context.
		return getDiagram().getChart().getContext();
	}

	/**
	 * Ustawia flagê, która powoduje zamianê kolejnoœci rysowania serii na przeciwn¹.
	 * 
	 * @param reversSeriesDraw true - seria ostatnio dodana bêdzie rysowana pod spodem
	 */
	public void setReversSeriesDraw(boolean reversSeriesDraw)
	{
		this.reversSeriesDraw = reversSeriesDraw;
	}
}
