/*
 * Horizontal category axis of an XY diagram. onCalculateSize builds one label per chart argument
 * on first use and gives every label the tallest label's height. onBounds then places each label
 * centred on its argument's x coordinate along the axis top. On the first placement only, it hides
 * labels that overlap the last kept label, and the isItemVisiableSet flag freezes that choice
 * until setItemVisiableSet(false) resets it. Axis visibility comes from the chart layout's
 * "visiable" property.
 */
package com.talronor.mobile.bi.chart.axis;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.Chart;
import com.talronor.mobile.bi.chart.R;
import com.talronor.mobile.bi.chart.diagram.XYDiagram;
import com.talronor.mobile.bi.chart.drawing.SizeF;
import com.talronor.mobile.bi.chart.layout.AxisXProperties;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;
import com.talronor.mobile.bi.chart.util.ThemeUtils;

public class AxisX extends Axis {

	/**
	 * Becomes true after the first onBounds pass has decided label visibility; later passes only
	 * move the labels.
	 */
	private boolean isItemVisiableSet = false;

	public AxisX(XYDiagram diagram, XYSeriesAreaView area) {

		super(diagram, area, getVisiableFromLayout(diagram));
		setAngle(0);
	}

	/**
	 * A missing property means visible; any other value goes through Boolean.parseBoolean, so only
	 * a case-insensitive "true" string keeps the axis visible.
	 */
	private static boolean getVisiableFromLayout(XYDiagram diagram) {
		Object objVisiable = diagram.getChart().getChartLayout().getProperties(
			AxisXProperties.getName(), "visiable");
		return objVisiable == null ? true : Boolean.parseBoolean(objVisiable.toString());
	}

	@Override
	public float[] getMajorCoords() {
		return area.getXCoord(diagram.getVertMajorValues());
	}

	@Override
	public float[] getMinorCoords() {
		return area.getXCoord(diagram.getVertMinorValues());
	}

	@Override
	public boolean isVertical() {
		return false;
	}

	@Override
	public void onBounds(RectF rect) {
		super.onBounds(rect);
		AxisLabel lastVisibleItem = null;
		for(AxisLabel item : items) {
			// Centres the label on its argument: with an x coordinate of 100 and a label 40 wide,
			// the label's left edge goes to 80.
			float dx = area.getXCoord(item.getValue()) - item.width() / 2;
			float dy = getTop();
			item.offsetTo(dx, dy);
			if(!isItemVisiableSet) {
				// Each label is tested only against the last label kept: if B overlaps A, B is
				// hidden and C is then tested against A, not B.
				if(lastVisibleItem != null && lastVisibleItem.intersect(item)) {
					item.setVisible(false);
					continue;
				}
				else {
					lastVisibleItem = item;
					item.setVisible(true);
				}
			}

		}
		isItemVisiableSet = true;
	}

	@Override
	public void onCalculateSize(SizeF maxSize) {
		if(isVisible()) {
			Chart chart = getChart();
			float height = 0;
			// Labels are created only while the list is empty, with the argument index as value,
			// and the list is never cleared here.
			if(items.size() == 0) {
				for(int i = 0; i < chart.getArgumentCount(); i++) {
					AxisLabel item = new AxisLabel(this, chart.getArgumentName(i), i);
					items.add(item);
				}
			}
			for(AxisLabel item : items) {
				item.onCalculateSize(maxSize);
				height = Math.max(height, item.height());
			}
			// A second pass is needed because the common height is only known after every label
			// has been measured.
			for(AxisLabel item : items) {
				item.setSize(new SizeF(item.width(), height));
			}

			setSize(new SizeF(maxSize.width(), height));
		}
		else {
			setSize(new SizeF());
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		RectF rec = getChart().getDiagram().getSeriesAreaClipBounds();
		// Fills the corner below the series clip bounds and left of the series area, from x 0 to
		// rec.left and one axis height tall, starting 1 pixel under the clip bottom.
		canvas.drawRect(new RectF(0, rec.bottom + 1, rec.left, rec.bottom + getBounds().height()
				+ 1), getPaint());

	}
	private Paint paint;

	private Paint getPaint() {
		// The paint is built on first draw and then reused, so a theme colour change after that
		// point is not picked up.
		if(paint == null) {
			paint = new Paint();
			paint.setColor(ThemeUtils.getColor(getChart().getContext(),
				R.attr.area_series_background_color));
			paint.setStyle(Paint.Style.FILL);
		}
		return paint;
	}

	public boolean isItemVisiableSet() {
		return isItemVisiableSet;
	}

	public void setItemVisiableSet(boolean isItemVisiableSet) {
		this.isItemVisiableSet = isItemVisiableSet;
	}
}
