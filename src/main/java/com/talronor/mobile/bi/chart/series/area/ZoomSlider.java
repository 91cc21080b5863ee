/*
 * Draws and tracks a horizontal zoom track whose visible window, between two handles, is the track
 * width divided by the zoom factor. The track is the element width minus both handle widths;
 * zoomOffset is the window's pixel distance from the left, and zoomOffsetPercent is that distance
 * in window widths, which SeriesAreaView multiplies by its own width to shift the series. slide
 * moves the window and keeps it on the track; zoom and zoomDelta first change the factor, clamped
 * to 1..20, then call slide to re-place it. onCalculateSize rebuilds the pixel offset from the
 * stored ratio after a resize.
 */
package com.talronor.mobile.bi.chart.series.area;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.ChartElement;
import com.talronor.mobile.bi.chart.drawing.GradientMode;
import com.talronor.mobile.bi.chart.drawing.SizeF;
import com.talronor.mobile.bi.chart.drawing.SizeScaler;
import com.talronor.mobile.bi.chart.drawing.commands.ClipPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.GradientPolygonPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.GradientRectanglePaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.drawing.shapes.LineStrip;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygon;

public class ZoomSlider extends ChartElement
{
	/**
	 * Handle sizes are scaled through SizeScaler, while the padding is a raw value.
	 */
	public static final float	SLIDER_WIDTH	= SizeScaler.inst().getScaledSize(3);
	public static final float	SLIDER_HEIGHT	= SizeScaler.inst().getScaledSize(10);
	public static final float	SLIDER_PADDING	= 5;

	public static final float	MIN_ZOOM_VALUE	= 1.0f;
	public static final float	MAX_ZOOM_VALUE	= 20.0f;

	// przewijak slider
	private int					SLIDER_COLOR_1	= Color.argb(140, 100, 100, 110);
	private int					SLIDER_COLOR_2	= Color.argb(180, 100, 100, 110);

	// cienie
	private int					SLIDER_SHADOW_COLOR_1	= Color.argb(120, 250, 250, 250);
	private int					SLIDER_SHADOW_COLOR_2	= Color.argb(120, 235, 235, 235);

	//kolor "dziubków"
	private int					COLOR_1			= Color.argb(200, 40, 140, 240);
	private int					COLOR_2			= Color.argb(200, 5, 75, 150);

	private float				zoomFactor;

	/**
	 * Offset in window widths, not a share of the track: offset 75 with a 150 px window gives 0.5,
	 * and it survives resizes, unlike zoomOffset.
	 */
	private float				zoomOffsetPercent;
	private float				zoomOffset;

	public ZoomSlider()
	{
		zoomFactor = 1.0f;
		zoomOffset = 0f;
		zoomOffsetPercent = 0f;
	}

	// ******************************************************************************************
	// EVENTY
	// ******************************************************************************************

	public PaintCommand createPaintCommand()
	{
		ClipPaintCommand container = new ClipPaintCommand(getBounds());

		container.addCommand(new GradientRectanglePaintCommand(getBounds(), SLIDER_COLOR_1, SLIDER_COLOR_2,
			GradientMode.VERTICAL));
		container.addCommand(createLeftSliderPaintCommand());
		container.addCommand(createRightSliderPaintCommand());
		container.addCommand(createLeftShadowPaintCommand());
		container.addCommand(createRightShadowPaintCommand());

		return container;
	}

	public float getZoomOffsetPercent()
	{
		return zoomOffsetPercent;
	}

	public float getZoomFactor()
	{
		return zoomFactor;
	}

	@Override
	public void onBounds(RectF bounds)
	{
		super.onBounds(bounds);
	}

	@Override
	public void onCalculateSize(SizeF maxSize)
	{
		setSize(new SizeF(maxSize.width(), SLIDER_HEIGHT));

		// The pixel offset is recomputed from the stored ratio so the window keeps its relative
		// place after a resize.
		zoomOffset = zoomOffsetPercent * zoomUnit();
	}

	// ******************************************************************************************
	// SETTERY, GETTERY
	// ******************************************************************************************

	public void setZoomFactor(float zoomFactor)
	{
		// Assigns without clamping to 1..20 and without moving the window, unlike zoom.
		this.zoomFactor = zoomFactor;
	}

	public void setZoomOffsetPercent(float zoomOffsetPercent)
	{
		this.zoomOffsetPercent = zoomOffsetPercent;
	}

	// **********************************
	// PUBLIC
	// **********************************

	/**
	 * Przeciaga uchwyt na podanym dystansie
	 * 
	 * @param deltaX dystans przesuniêcia
	 */
	public void slide(float deltaX)
	{
		// The drag is scaled down by the zoom, so at factor 2 a delta of 100 moves the window 50
		// px.
		deltaX = deltaX / zoomFactor;

		float minOffset = 0f;
		// The window's right edge can reach the track end but not pass it; at factor 1 both limits
		// are 0 and the window cannot move.
		float maxOffset = getSliderWidth() - zoomUnit();

		// oblicza przesuniêcie, zabezpiecza przed wychodzeniem poza bounds
		this.zoomOffset = Math.max(minOffset, Math.min(this.zoomOffset + deltaX, maxOffset));

		// oblicza rzeczywisty offset
		zoomOffsetPercent = zoomOffset / zoomUnit();
	}

	/**
	 * Powiêksz slider
	 * 
	 * @param factor wspó³czynnik powiêkszenia
	 * @param zoomX wspó³rzêdna, w której nast¹pi³ pinch pod wed³ug lewej krawêdzi wykresu
	 * @param zoomY wspó³rzêdna Y, w której nast¹pi³ pinch
	 */
	public void zoom(float factor, float zoomX, float zoomY)
	{
		float oldZoomUnit = zoomUnit();

		zoomFactor *= factor;
		zoomFactor = Math.max(MIN_ZOOM_VALUE, Math.min(zoomFactor, MAX_ZOOM_VALUE));

		float zoomUnitDiff = oldZoomUnit - zoomUnit();

		// Pinch position as a share of the track, measured from the slider's left edge.
		float scalPosPercent = (zoomX - getLeft()) / getSliderWidth();

		// Example: track 300, zoom 1 to 2: the window shrinks by 150, a pinch at the middle asks
		// for 75; the shift is multiplied by the zoom factor so slide's division leaves 75 px.
		slide(zoomUnitDiff * scalPosPercent * zoomFactor);
	}

	public void zoomDelta(float deltaXstart, boolean onLeft)
	{
		// Ratio of the shrunken window to the current one: a 150 px window and a 30 px drag give
		// 0.8, so the factor grows by 1.25.
		float factor = (zoomUnit() - deltaXstart) / zoomUnit();

		zoomFactor *= (1 / factor);
		zoomFactor = Math.max(MIN_ZOOM_VALUE, Math.min(zoomFactor, MAX_ZOOM_VALUE));

		// The left handle moves the window start by the drag, which slide divides by the new
		// factor; the right handle calls slide(0) only to re-clamp the offset to the new window
		// width.
		if (onLeft)
			slide(-deltaXstart);
		else
			slide(0);

	}

	// **********************************
	// PROTECTED
	// **********************************

	protected float zoomUnit()
	{
		// Window width in pixels, e.g. a 300 px track at factor 2 gives 150.
		return getSliderWidth() / zoomFactor;
	}

	protected PaintCommand createLeftShadowPaintCommand()
	{
		// Left shadow covers the track from its left edge up to the window start.
		return new GradientRectanglePaintCommand(new RectF(getLeft(), getTop(), getLeft() + zoomOffset, getBottom()),
			SLIDER_SHADOW_COLOR_1, SLIDER_SHADOW_COLOR_2);
	}

	protected PaintCommand createLeftSliderPaintCommand()
	{
		float left = getLeft() + zoomOffset;

		ContainerPaintCommand container = new ContainerPaintCommand();
		container.addCommand(getLeftDziubek(left));

		return container;
	}

	protected PaintCommand createRightShadowPaintCommand()
	{
		// Right shadow starts after the left handle, the window and the right handle, then runs to
		// the right edge.
		return new GradientRectanglePaintCommand(new RectF(getLeft() + zoomOffset + (2 * SLIDER_WIDTH)
			+ zoomUnit(),
			getTop(), getRight(),
			getBottom()), SLIDER_SHADOW_COLOR_1, SLIDER_SHADOW_COLOR_2);
	}

	protected ContainerPaintCommand createRightSliderPaintCommand()
	{
		// Right handle sits one handle width plus one window width past the left handle.
		float left = getLeft() + zoomOffset + SLIDER_WIDTH + zoomUnit();

		ContainerPaintCommand container = new ContainerPaintCommand();
		container.addCommand(getRightDziubek(left));

		return container;
	}

	protected float getSliderWidth()
	{
		// Track width excludes the two handles.
		return width() - (2 * SLIDER_WIDTH);
	}

	/**
	 * Metoda zwraca obszar uchwytu lewego
	 * 
	 * @return RectF - obszar lewego uchwytu zooma
	 */
	public RectF getLeftSliderRectF()
	{
		float left = getLeft() + zoomOffset;
		return new RectF(left, getTop(), SLIDER_WIDTH + left, getBottom());
	}

	/**
	 * Metoda zwraca obszar prawego uchwytu
	 * 
	 * @return RectF - obszar prawego uchwytu zooma
	 */
	public RectF getRightSliderRectF()
	{
		float left = getLeft() + zoomOffset + SLIDER_WIDTH + zoomUnit();
		return new RectF(left, getTop(), SLIDER_WIDTH + left, getBottom());
	}

	public RectF getZoomedSliderRectF()
	{
		// The window between the handles, starting after the left handle.
		float left = getLeft() + zoomOffset + SLIDER_WIDTH;
		return new RectF(left, getTop(), left + zoomUnit(), getBottom());
	}

	private PaintCommand getLeftDziubek(float left)
	{
		LineStrip lineStrip = new LineStrip();

		lineStrip.add(new PointF(left, getTop()));
		lineStrip.add(new PointF(left + SLIDER_WIDTH, getTop()));
		lineStrip.add(new PointF(left + SLIDER_WIDTH, getTop() + (SLIDER_HEIGHT * 0.25f)));
		// The notch sticks out 0.3 handle widths to the right at mid-height, between the quarter
		// and three-quarter marks, pointing into the window.
		lineStrip.add(new PointF(left + (SLIDER_WIDTH * 1.3f), getTop() + SLIDER_HEIGHT * 0.5f));
		lineStrip.add(new PointF(left + SLIDER_WIDTH, getTop() + SLIDER_HEIGHT * 0.75f));
		lineStrip.add(new PointF(left + SLIDER_WIDTH, getBottom()));
		lineStrip.add(new PointF(left, getBottom()));
		return new GradientPolygonPaintCommand(new Polygon(lineStrip), COLOR_1, COLOR_2, GradientMode.VERTICAL);
	}

	private PaintCommand getRightDziubek(float left)
	{
		LineStrip lineStrip = new LineStrip();

		lineStrip.add(new PointF(left + SLIDER_WIDTH, getTop()));
		lineStrip.add(new PointF(left, getTop()));
		lineStrip.add(new PointF(left, getTop() + (SLIDER_HEIGHT * 0.25f)));
		// Mirror of the left notch, sticking out 0.3 handle widths to the left toward the window.
		lineStrip.add(new PointF(left - (SLIDER_WIDTH * 0.3f), getTop() + SLIDER_HEIGHT * 0.5f));
		lineStrip.add(new PointF(left, getTop() + SLIDER_HEIGHT * 0.75f));
		lineStrip.add(new PointF(left, getBottom()));
		lineStrip.add(new PointF(left + SLIDER_WIDTH, getBottom()));
		return new GradientPolygonPaintCommand(new Polygon(lineStrip), COLOR_1, COLOR_2, GradientMode.VERTICAL);
	}
}
