/*
 * Maps series data to screen coordinates for XY diagrams: x from an argument index through the x
 * calculator, y from a value through the y calculator built from the diagram's value range at
 * construction. Argument i owns the x band from i - 0.5 to i + 0.5, which hit-testing and the
 * interval methods use. Painting puts a background rectangle and grid lines beneath the series and
 * the point or difference label above them. The tooltip hooks switch between the two labels:
 * showing the difference label hides the point label, and hiding it shows the point label again.
 */
package com.talronor.mobile.bi.chart.series.area;

import android.graphics.PointF;

import com.talronor.mobile.bi.chart.R;
import com.talronor.mobile.bi.chart.diagram.XYDiagram;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.SolidRectanglePaintCommand;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.SeriesPoint;
import com.talronor.mobile.bi.chart.series.label.SeriesPointLabel;
import com.talronor.mobile.bi.chart.series.label.SeriesPointsDifferenceLabel;
import com.talronor.mobile.bi.chart.util.MinMaxValues;
import com.talronor.mobile.bi.chart.util.ThemeUtils;

public class XYSeriesAreaView extends SeriesAreaView
{
	private GridLines					gridLines	= new GridLines(this);

	private DiagramXCoordCalculator	xCoordCalculator;
	private DiagramYCoordCalculator	yCoordCalculator;
	private SeriesPointLabel			label;
	private SeriesPointsDifferenceLabel	differenceLabel;

	public XYSeriesAreaView(XYDiagram diagram)
	{
		super(diagram);
		MinMaxValues range = diagram.getRangeValues();
		xCoordCalculator = new DiagramXCoordCalculator(this, getArgumentOffset());
		// The range is read once here, so later changes to the diagram's range do not reach the y
		// calculator.
		yCoordCalculator = new DiagramYCoordCalculator(this, range.getMin(), range.getMax());
		label = new SeriesPointLabel(this);
		differenceLabel = new SeriesPointsDifferenceLabel(this);
	}

	@Override
	public PaintCommand createPaintCommand()
	{
		// The cast requires the command built by SeriesAreaView, a ClipPaintCommand, to be a
		// ContainerPaintCommand.
		ContainerPaintCommand command = (ContainerPaintCommand) super.createPaintCommand();

		command.addCommand(0, gridLines.createPaintCommand());
		// Both go to index 0, so the background inserted second comes first: background, grid
		// lines, series, then labels.
		command.addCommand(
			0,
			new SolidRectanglePaintCommand(getBounds(), ThemeUtils.getColor(getContext(),
				R.attr.area_series_background_color)));

		if (label.isVisible())
			command.addCommand(label.createPaintCommand());

		if (differenceLabel.isVisible())
			command.addCommand(differenceLabel.createPaintCommand());

		return command;
	}

	public int getArgumentIndexByCoord(float dx)
	{
		// Linear scan with a half-open band [x(i - 0.5), x(i + 0.5)); when x grows with the
		// argument, a dx exactly on x(0.5) belongs to argument 1. Outside every band the result is
		// -1.
		for (int i = 0; i < getArgumentCount(); i++)
		{
			float previousCoord = getXCoord(i - 0.5);
			float nextCoord = getXCoord(i + 0.5);
			if (previousCoord <= dx && nextCoord > dx)
				return i;
		}
		return -1;
	}

	public float getCoordByArgumentIndex(int argumentIndex)
	{
		return getXCoord(argumentIndex);
	}

	public float getNearestCord(float dx)
	{
		for (int i = 0; i < getArgumentCount(); i++)
		{
			float previousCoord = getXCoord(i - 0.5);
			float nextCoord = getXCoord(i + 0.5);
			if (previousCoord <= dx && nextCoord > dx)
				return getXCoord(i);
		}

		// When dx lies outside every band, 0 is returned instead of a band centre.
		return 0;
	}

	public int getArgumentCount()
	{
		return getDiagram().getArgumentCount();
	}

	public double getArgumentInterval()
	{
		return xCoordCalculator.getArgumentInterval();
	}

	public double getArgumentOffset()
	{
		// Used in the constructor to build the x calculator.
		return 0.5;
	}

	public PointF getCoords(int argument, double value)
	{
		// Wraps the pair in a SeriesPoint so both overloads share the same x and y lookup.
		return getCoords(new SeriesPoint(argument, null, value));
	}

	public PointF getCoords(SeriesPoint point)
	{
		return new PointF(getXCoord(point), getYCoord(point));
	}

	/**
	 * Metoda zwraca koordynaty punktów serii w widoku wykresu
	 * 
	 * @param series seria z danymi
	 * @return
	 */
	public PointF[] getDiagramPoints(Series series)
	{
		// One coordinate per point, in the series' point order.
		PointF[] coords = new PointF[series.getPointCount()];

		for (int i = 0; i < series.getPointCount(); i++)
		{
			SeriesPoint point = series.getPoint(i);
			coords[i] = getCoords(point);
		}

		return coords;
	}

	/**
	 * Oblicza koordynatì x-ow¹ koñcowej pozycji fragmentu linii dla podanego punktu argumentu.
	 * 
	 * @param argument wartoœæ argumenu
	 * @return
	 */
	public float getMaxIntervalXCoord(double argument)
	{
		// End of the argument's band: argument 3 gives the x at 3.5, and getMinIntervalXCoord
		// gives the x at 2.5.
		return getXCoord(argument + 0.5);
	}

	public float getMaxIntervalXCoord(SeriesPoint point)
	{
		return getMaxIntervalXCoord(point.getIndex());
	}

	/**
	 * Oblicza koordynatì x-ow¹ pocz¹tkowej pozycji fragmentu linii dla podanego punktu argumentu.
	 * 
	 * @param argument wartoœæ argumentu
	 * @return
	 */
	public float getMinIntervalXCoord(double argument)
	{
		return getXCoord(argument - 0.5);
	}

	public float getMinIntervalXCoord(SeriesPoint point)
	{
		return getMinIntervalXCoord(point.getIndex());
	}

	public float getXCoord(double argument)
	{
		return (float) xCoordCalculator.getCoord(argument);
	}

	public float[] getXCoord(double[] arguments)
	{
		float[] result = new float[arguments.length];
		for (int i = 0; i < arguments.length; i++)
			result[i] = getXCoord(arguments[i]);

		return result;
	}

	public float getXCoord(SeriesPoint point)
	{
		return getXCoord(point.getIndex());
	}

	public DiagramXCoordCalculator getXCoordCalculator()
	{
		return xCoordCalculator;
	}

	public float getYCoord(double value)
	{
		return (float) yCoordCalculator.getCoord(value);
	}

	public float[] getYCoord(double[] arguments)
	{
		float[] result = new float[arguments.length];
		for (int i = 0; i < arguments.length; i++)
			result[i] = getYCoord(arguments[i]);

		return result;
	}

	public float getYCoord(SeriesPoint point)
	{
		// The point's value must be non-null, since it is unboxed to a double.
		return getYCoord(point.getValue().doubleValue());
	}

	public DiagramYCoordCalculator getYCoordCalculator()
	{
		return yCoordCalculator;
	}

	public int getZeroYCoord()
	{
		// The y of value 0, truncated to int, is the baseline row.
		return (int) yCoordCalculator.getCoord(0.0);
	}

	public int getMaxValue()
	{
		MinMaxValues range = getDiagram().getRangeValues();
		// The cast truncates toward zero, e.g. a maximum of 9.7 reports 9.
		return (int) range.getMax();
	}

	public int getMinValue()
	{
		MinMaxValues range = getDiagram().getRangeValues();
		return (int) range.getMin();
	}

	@Override
	public void scrollSeriesPointToolTip(float dx, float dy)
	{
		label.offset(dx);
	}

	@Override
	public void setIndicatorMode(boolean on)
	{
		label.setVisible(on);
	}

	@Override
	public void indicatorModeOn(float x, float y, float dx, float dy)
	{
		label.setCoord(x);
	}

	@Override
	public void indicatorModeOff()
	{

	}

	@Override
	public void adjustSeriesPointToolTip(float x, float y)
	{
		label.adjustToNearest();
	}

	@Override
	public int getLabelPos()
	{
		// Only a visible label yields an index; it is also -1 when the label's coordinate falls
		// outside every band.
		return label.isVisible() ? getArgumentIndexByCoord(label.getCoord()) : -1;
	}

	@Override
	public void setLabelPos(int index)
	{
		label.setLabelPos(index);
	}

	@Override
	public void scrollSeriesPointDifferenceToolTip(float fromX, float toX)
	{
		// The difference label and the point label are kept mutually exclusive.
		differenceLabel.setCoords(fromX, toX);
		differenceLabel.setVisible(true);
		label.setVisible(false);
	}

	@Override
	public void hideSeriesPointDifferenceToolTip()
	{
		differenceLabel.setVisible(false);
		// Shows the point label again even if it was hidden before the difference label appeared.
		label.setVisible(true);
	}

}
