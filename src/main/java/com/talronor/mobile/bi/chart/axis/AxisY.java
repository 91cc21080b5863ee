/*
 * Vertical value axis of an XY diagram. onCalculateSize rebuilds the labels from an AxisInterval
 * over the series area's y calculator and formats them all with one suffix, chosen from the value
 * of largest magnitude. It then sizes the axis to the widest label. onBounds right-aligns each
 * label against the axis and centres it on its value's y coordinate, hiding labels whose centre
 * falls outside the series area.
 */
package com.talronor.mobile.bi.chart.axis;

import android.graphics.RectF;

import com.talronor.mobile.bi.chart.diagram.XYDiagram;
import com.talronor.mobile.bi.chart.drawing.SizeF;
import com.talronor.mobile.bi.chart.series.area.DiagramYCoordCalculator;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;
import com.talronor.mobile.bi.chart.util.MathUtils;

public class AxisY extends Axis {

	public AxisY(XYDiagram diagram, XYSeriesAreaView area) {
		super(diagram, area, true);
	}

	/**
	 * Grid values come straight from the area's y coordinate calculator, so they follow its
	 * current range rather than the raw series values.
	 */
	public double[] getGridValues() {
		DiagramYCoordCalculator coordCalculator = area.getYCoordCalculator();
		AxisInterval interval = new AxisInterval(coordCalculator);
		return interval.getValues();
	}

	@Override
	public float[] getMajorCoords() {
		return area.getYCoord(diagram.getHorzMajorValues());
	}

	@Override
	public float[] getMinorCoords() {
		return new float[0];
	}

	@Override
	public boolean isVertical() {
		return true;
	}

	@Override
	public void onBounds(RectF rect) {
		super.onBounds(rect);
		for(AxisLabel item : items) {
			float dx = getRight() - item.width();
			// Casting to int puts the label's top on a whole pixel.
			float dy = (int) (area.getYCoord(item.getValue()) - item.height() / 2);

			item.offsetTo(dx, dy);
			// This pass only hides labels; onCalculateSize replaces them with new ones.
			if(item.centerY() < getSeriesAreaBounds().top
					|| item.centerY() > getSeriesAreaBounds().bottom)
				item.setVisible(false);
		}
	}

	@Override
	public void onCalculateSize(SizeF maxSize) {
		if(isVisible()) {
			float width = 0;
			double[] values = getGridValues();
			items.clear();

			// Picks the value with the larger absolute size and keeps its sign: for values from
			// -500 to 200 it yields -500, so one suffix suits the widest label.
			double maxValue = MathUtils.findMax(values) > Math.abs(MathUtils.findMin(values)) ? MathUtils
					.findMax(values) : MathUtils.findMin(values);

			AxisLabelSuffix suffix = AxisLabelFormat.getInstance().getSuffixByValue(maxValue);

			for(double value : values) {
				AxisLabel item = new AxisLabel(this, format(value, suffix), value);
				item.onCalculateSize(maxSize);
				width = Math.max(width, item.width());
				items.add(item);
			}

			setSize(new SizeF(width, maxSize.height()));
		}
		else {
			setSize(new SizeF());
		}
	}

	private String format(double value, AxisLabelSuffix suffix) {
		return AxisLabelFormat.getInstance().format(value, suffix);
	}

}
