/*
 * Draws a small chart of a numeric series inside a pivot grid cell, either as a line with a
 * gradient fill under it or as bars, optionally followed by the last value as text. Chart height
 * and width live in static fields shared by every instance and are set through the static setters
 * before init, which sizes the layout and builds the paints from the field's type and color.
 * setDataSet maps each value to a y coordinate, finds the zero baseline, splits the filled area
 * where the line crosses zero, and then requests a redraw. onDraw only reads these precomputed
 * values, and null entries become gaps.
 */
package com.talronor.mobile.bi.pivot.sparkline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

import com.talronor.mobile.bi.pivot.PivotGridField;
import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SparklineView extends View {

	/**
	 * Pixel unit used as a plain multiplier in line, stroke and bar offsets.
	 */
	private static final int DP = 1;

	private static final int MARGIN = 6;
	private static final int HALF_MARGIN = MARGIN / 2;
	private static DecimalFormat decimalFormatter = new DecimalFormat(
			"###,###,###,###,##0.00");

	private Paint paint = new Paint();
	private Paint paintGradient = new Paint();
	private Paint paintGradientNeg = new Paint();
	private Paint paintGradientRect = new Paint();
	private Paint paintBound = new Paint();
	private Paint paintPoints = new Paint();
	private Paint paintText = new Paint();

	/**
	 * Drawable height and width with MARGIN already removed, so every view draws at the size set
	 * most recently.
	 */
	private static int H;
	private static int W;

	/**
	 * Per point y coordinate in view pixels, where 0 is the top; a null entry marks a missing
	 * value.
	 */
	private Float[] HIGHS;

	/**
	 * y coordinate of the value 0, used as the bar base and as the edge of the filled areas.
	 */
	private Float ZERO_HEIGHT;

	/**
	 * Horizontal step in pixels between neighbouring points, or between bars.
	 */
	private float INTERVAL;

	private boolean showText = true;

	private SparklineType type;

	private int color;

	private List<Object> data;

	private SparklinePivotGridField sparklineField;
	private List<PathNeg> pathList;

	public SparklineView(Context context) {
		super(context);
	}

	/**
	 * Must run after the static size setters, because init copies W and H into the layout params.
	 */
	public void init(PivotGridField field) {
		setSparklineType(field);
		init();
	}

	/**
	 * For example, a size of 36 gives H = 36 - 6 = 30 and W = 108 - 6 = 102.
	 */
	public static void setSparklineSize(int sparklineSize) {
		H = sparklineSize - MARGIN;
		W = sparklineSize * 3 - MARGIN;
	}

	public static void setSparklineWidth(int sparklineWidth) {
		W = sparklineWidth - MARGIN;
	}

	public static void addWidth(int width) {
		W += width;
	}

	public static int getSparklineWidth() {
		return W + MARGIN;
	}

	/**
	 * A null or empty list clears HIGHS, so onDraw draws nothing, and the paints and path list are
	 * left as they were.
	 */
	public void setDataSet(List<Object> data) {
		this.data = data;

		if (this.data == null || this.data.size() == 0) {
			HIGHS = null;
			return;
		}

		calculate();
		// The fill shaders depend on ZERO_HEIGHT, so they are built after calculate.
		createGradientPait();
		invalidate();
	}

	/**
	 * Fields that are not sparkline fields fall back to a red line without text.
	 */
	private void setSparklineType(PivotGridField field) {
		if (field instanceof SparklinePivotGridField) {
			sparklineField = ((SparklinePivotGridField) field);
			this.type = sparklineField.getSparklioneType();
			this.color = sparklineField.getSparklineColor();
			this.showText = sparklineField.isShowText();
		} else {
			this.type = SparklineType.LINE;
			this.color = Color.RED;
			this.showText = false;
		}
	}

	/**
	 * Toggles between line and bar and writes the new type back to the field so that it persists.
	 */
	public void onClick() {
		SparklineType type = this.type == SparklineType.LINE ? SparklineType.BAR
				: SparklineType.LINE;
		this.sparklineField.setSparklioneType(type);
		this.type = type;
		invalidate();
	}

	private void init() {
		setLayoutParams(new ViewGroup.LayoutParams(W + MARGIN, H + MARGIN));

		paint.setColor(color);
		paint.setAntiAlias(true);

		paintGradientRect.setColor(color);
		// Bar fill fades vertically over the full height, from the color to the color at half
		// alpha.
		paintGradientRect.setShader(new LinearGradient(0, 0, 0, H, color,
				getGradientColor(color), Shader.TileMode.CLAMP));
		paintGradientRect.setAntiAlias(true);

		paintBound.setColor(ThemeUtils.getColor(getContext(),
				R.attr.chart_text_color));

		paintPoints.setColor(color);
		paintPoints.setStrokeWidth(3 * DP);
		paintPoints.setAntiAlias(true);

		paintText.setColor(ThemeUtils.getColor(getContext(),
				R.attr.chart_text_color));
		paintText.setAntiAlias(true);

	}

	/**
	 * The positive fill fades from half alpha at the top to transparent at the baseline, and the
	 * negative fill does the reverse below it.
	 */
	private void createGradientPait() {
		paintGradient.setColor(color);
		paintGradient.setShader(new LinearGradient(0, 0, 0, Float
				.valueOf(ZERO_HEIGHT), getGradientColor(color),
				getTransparentColor(color), Shader.TileMode.CLAMP));
		paintGradient.setAntiAlias(true);

		paintGradientNeg.setColor(color);
		paintGradientNeg.setShader(new LinearGradient(0, Float
				.valueOf(ZERO_HEIGHT), 0, H, getTransparentColor(color),
				getGradientColor(color), Shader.TileMode.CLAMP));
		paintGradientNeg.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (HIGHS == null || HIGHS.length == 0)
			return;

		if (type == SparklineType.LINE) {
			drawLineSparkline(canvas);
			drawGradientPath(canvas);
			drawExtremePoints(canvas);
		} else if (type == SparklineType.BAR) {
			drawColumnSparkline(canvas);
		}

		if (showText) {
			drawLastValue(canvas);
		}
	}

	/**
	 * Marks the first and last points with circles; the last is skipped when there is only one
	 * value or it is null.
	 */
	private void drawExtremePoints(Canvas canvas) {
		if (hasData()) {
			if (HIGHS[0] != null)
				canvas.drawCircle(HALF_MARGIN, HIGHS[0],
						HALF_MARGIN * DP, paint);
			if (HIGHS.length <= 1 || HIGHS[HIGHS.length - 1] == null)
				return;
			canvas.drawCircle(INTERVAL * (HIGHS.length - 1) + HALF_MARGIN, HIGHS[HIGHS.length - 1],
					HALF_MARGIN * DP, paint);
		}
	}

	private boolean hasData() {
		for (int i = 0, l = HIGHS.length; i < l; i++) {
			if (HIGHS[i] != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * INTERVAL must be set before getPathList, which uses it for x positions.
	 */
	private void calculate() {
		INTERVAL = getSparklineInterval();

		HIGHS = (new Float[data.size()]);

		float[] MinMax = getMinMax(data);
		// The range is widened by 10% so the top value sits below the top edge. For example, with
		// min 0, max 10 and H 30, range is 11, the value 10 maps to 30 * (1 - 10/11) ≈ 2.7, and 0
		// maps to 30; a flat series uses 1 to avoid dividing by zero.
		float range = (MinMax[1] - MinMax[0]) * 1.1f;
		if (range == 0)
			range = 1;

		for (int i = 0, l = data.size(); i < l; i++) {
			Object val = data.get(i);
			if (val == null) {
				HIGHS[i] = null;
				continue;
			}
			HIGHS[i] = H * (1 - (getFloat(val) - MinMax[0]) / range);
		}

		// When every value is on one side of zero, the baseline is clamped to the bottom or top
		// edge. Otherwise it uses the same mapping as the data.
		if (MinMax[0] >= 0 && MinMax[1] >= 0)
			ZERO_HEIGHT = Float.valueOf(H);
		else if (MinMax[0] <= 0 && MinMax[1] <= 0)
			ZERO_HEIGHT = Float.valueOf(0);
		else
			ZERO_HEIGHT = Float.valueOf(H
					* (1 - (0 - MinMax[0]) / range));

		pathList = getPathList();
	}

	private float getSparklineInterval() {
		// With text, the width left after the value label is split among the gaps between points,
		// or among the bars. Without text, W is split into size+1 integer steps.
		return showText ? (int) (W - getValueMaxSize())/ Math.max(1, type == SparklineType.BAR ? data.size() : data.size() - 1) : W/ (data.size() + 1);
	}

	/**
	 * Returns the pixel width of the last value label, which is measured once for each item in the
	 * list.
	 */
	private float getValueMaxSize() {
		float max = 0.0f;
		for (int i = 0, l = data.size(); i < l; i++) {
			float length = paintText.measureText(getLastValue());
			max = Math.max(max, length);
		}
		return max;
	}

	/**
	 * Null entries are skipped. If every entry is null, min stays +infinity and max stays
	 * -infinity.
	 */
	private float[] getMinMax(List<Object> data) {
		float max = Float.NEGATIVE_INFINITY;
		float min = Float.POSITIVE_INFINITY;
		for (int i = 0, l = data.size(); i < l; i++) {
			if (data.get(i) == null) {
				continue;
			}
			max = Math.max(max, getFloat(data.get(i)));
			min = Math.min(min, getFloat(data.get(i)));
		}
		float[] MinMax = { min, max };
		return MinMax;
	}

	/**
	 * Any other type, such as Long or BigDecimal, counts as 0.
	 */
	private float getFloat(Object val) {
		if (val instanceof Integer) {
			return ((Integer) val).intValue();
		} else if (val instanceof Double) {
			return ((Double) val).floatValue();
		} else if (val instanceof Float) {
			return ((Float) val).floatValue();
		}
		return 0;
	}

	private void drawLineSparkline(Canvas canvas) {
		// A single value is drawn as a flat segment one interval wide.
		if (HIGHS.length == 1) {
			if (HIGHS[0] != null) {
				canvas.drawLine(DP, HIGHS[0], DP + INTERVAL, HIGHS[0], paint);
			}
			return;
		}

		for (int i = 0, l = HIGHS.length - 1; i < l; i++) {
			if (HIGHS[i] == null && HIGHS[i + 1] == null) {
				continue;
			}
			
			// A point next to a gap is drawn as a zero-length line at its own position.
			if (HIGHS[i + 1] == null) {
				canvas.drawLine(DP + INTERVAL * i, HIGHS[i], DP + INTERVAL * i, HIGHS[i], paint);
			} else if (HIGHS[i] == null) {
				canvas.drawLine(DP + INTERVAL * (i + 1), HIGHS[i + 1], DP + INTERVAL * (i + 1), HIGHS[i + 1], paint);
			} else {
				canvas.drawLine(DP + INTERVAL * i, HIGHS[i], DP + INTERVAL * (i + 1), HIGHS[i + 1], paint);
			}
		}
	}

	private void drawColumnSparkline(Canvas canvas) {
		if (HIGHS.length == 1) {
			if (HIGHS[0] != null) {
				canvas.drawRect(HALF_MARGIN, HIGHS[0], INTERVAL, ZERO_HEIGHT, paintGradientRect);
			}
			return;
		}

		for (int i = 0, l = HIGHS.length; i < l; i++) {
			if(HIGHS[i] != null){
				// Each bar spans one interval plus one pixel, less one pixel, which leaves a
				// one-pixel gap between bars. Bars run from the value to the baseline in either
				// direction.
				canvas.drawRect(HALF_MARGIN + (INTERVAL + DP) * (i),
						HIGHS[i], (INTERVAL + DP) * (i + 1) + HALF_MARGIN
								- DP, ZERO_HEIGHT, paintGradientRect);
			}
		}
	}

	private int getGradientColor(int color) {
		return Color.argb(Color.alpha(color) / 2, Color.red(color),
				Color.green(color), Color.blue(color));
	}

	private int getTransparentColor(int color) {
		return Color.argb(0, Color.red(color), Color.green(color),
				Color.blue(color));
	}

	/**
	 * One closed fill region, with a flag for whether it lies below the baseline.
	 */
	class PathNeg {
		boolean isNeg = false;
		Path path = new Path();
	}

	/**
	 * Builds closed regions between the line and the baseline. A region starts on the baseline at
	 * the first non-null point and is closed at a null value or at a zero crossing. Each crossing
	 * starts a new region with the opposite sign.
	 */
	private List<PathNeg> getPathList() {
		List<PathNeg> pathList = new ArrayList<PathNeg>();
		boolean isfirst = true;
		
		PathNeg tmp = null;

		for (int i = 0, l = HIGHS.length; i < l; i++) {
			
			if(HIGHS[i] != null){
				if (isfirst) {
					tmp = new PathNeg();
					tmp.path.moveTo(getMultiInterval(i), ZERO_HEIGHT);
					// A larger y lies lower on screen, so a point below the baseline is negative.
					tmp.isNeg = HIGHS[i] > ZERO_HEIGHT;
					isfirst = false;
				}
				
				if (haveOppositeSigns(i)) {
					tmp.path.lineTo(getMultiIntervalIntersect(i), ZERO_HEIGHT);
					tmp.path.close();
					pathList.add(tmp);

					tmp = new PathNeg();
					tmp.path.moveTo(getMultiIntervalIntersect(i), ZERO_HEIGHT);
					tmp.isNeg = HIGHS[i] > ZERO_HEIGHT;
				}
				tmp.path.lineTo(getMultiInterval(i), HIGHS[i]);
				continue;
			} 
			
			if (i != 0 && tmp != null) {
				tmp.path.lineTo(getMultiInterval(i - 1), ZERO_HEIGHT);
				tmp.path.close();
				pathList.add(tmp);

				isfirst = true;
				tmp = null;
			}	
		}

		if (tmp != null) {
			tmp.path.lineTo(getMultiInterval(HIGHS.length - 1), ZERO_HEIGHT);
			tmp.path.close();
			pathList.add(tmp);
		}

		return pathList;
	}

	/**
	 * True only when both this point and the one before it exist and lie on opposite sides of the
	 * baseline.
	 */
	private boolean haveOppositeSigns(int i) {
		return (i != 0 && HIGHS[i - 1] != null && HIGHS[i] != null) ? haveOppositeSigns(HIGHS[i - 1], HIGHS[i],ZERO_HEIGHT) : false;
	}

	private boolean haveOppositeSigns(float low, float high, float crossPoint) {
		return (low - crossPoint) * (high - crossPoint) < 0;
	}

	private void drawGradientPath(Canvas canvas) {
		boolean neg = false;
		for (int i = 0; i < pathList.size(); i++) {
			neg = pathList.get(i).isNeg;
			if (neg) {
				canvas.drawPath(pathList.get(i).path, paintGradientNeg);
			} else {
				canvas.drawPath(pathList.get(i).path, paintGradient);
			}
		}
	}

	private void drawLastValue(Canvas canvas) {
		// The label is drawn at mid height with its right end at W.
		canvas.drawText(getLastValue(), W - getValueMaxSize(), H / 2, paintText);
	}

	private String getLastValue() {
		for (int i = data.size(); i > 0; i--) {
			if (data.get(i - 1) != null) {
				Object value = data.get(i - 1);
				// The two leading spaces pad the label away from the chart.
				return "  " + decimalFormatter.format(value);
			}
		}
		return "";
	}

	
	private float getMultiInterval(int i) {
		return DP + INTERVAL * i;
	}

	/**
	 * Linearly interpolates the x where the segment from point i-1 to point i crosses the
	 * baseline. For example, with y values 10 and 20 and baseline 16, the fraction is 6/10 = 0.6,
	 * which gives DP + INTERVAL * (i - 1) + 0.6 * INTERVAL.
	 */
	private float getMultiIntervalIntersect(int i) {
		float resultInterval = 0;
		float tempMulti = Math.abs(HIGHS[i - 1].floatValue()- HIGHS[i].floatValue());
		tempMulti = Math.abs(HIGHS[i - 1].floatValue()- ZERO_HEIGHT.floatValue()) / tempMulti;
		resultInterval += DP+ INTERVAL * (i - 1)+ INTERVAL * tempMulti;
		return resultInterval;
	}
}
