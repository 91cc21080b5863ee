/*
 * Describes how data points are marked and turns each point into paint commands.
 * createPaintCommand picks a shape calculator for the kind, which reads the current semi-size to
 * build a polygon centered on the point, then wraps a fill and a border command for it; NONE
 * yields an empty container. createMarkersPaintCommand repeats this per point into one container,
 * and getActualBounds reports the area a marker covers.
 */
package com.talronor.mobile.bi.chart.markers;

import android.graphics.PointF;
import android.graphics.RectF;

import com.talronor.mobile.bi.chart.drawing.Border;
import com.talronor.mobile.bi.chart.drawing.FillMode;
import com.talronor.mobile.bi.chart.drawing.FillStyle;
import com.talronor.mobile.bi.chart.drawing.GradientMode;
import com.talronor.mobile.bi.chart.drawing.commands.ContainerPaintCommand;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.drawing.shapes.Polygonable;
import com.talronor.mobile.bi.chart.palette.PaletteEntry;
import com.talronor.mobile.bi.chart.util.MathUtils;

public class Marker
{
    /**
     * Produces one child command per point, empty ones included when the kind is NONE.
     */
    public static PaintCommand createMarkersPaintCommand(Marker marker, PointF[] points, PaletteEntry paletteEntry)
    {
        ContainerPaintCommand command = new ContainerPaintCommand();

        for (int i = 0; i < points.length; i++)
        {
            command.addCommand(marker.createPaintCommand(points[i], paletteEntry));
        }

        return command;
    }

    private MarkerKind kind;
    private int semiSize;
    private FillStyle fillStyle;
    private Border border;

    /**
     * size is stored as the semi-size, so Marker(kind, 5) reports getSize() 10.
     */
    public Marker(MarkerKind kind, int size)
    {
        this.kind = kind;
        this.semiSize = size;
        this.border = new Border(1.0F);
        this.fillStyle = new FillStyle(FillMode.SOLID, GradientMode.VERTICAL);
    }

    public PaintCommand createPaintCommand(PointF position, PaletteEntry paletteEntry)
    {
        ContainerPaintCommand command = new ContainerPaintCommand();

        if (kind != MarkerKind.NONE)
        {
            MarkerCalculator calc = getMarkerCalculator(kind);
            Polygonable markerPolygon = calc.calculateMarkerPolygon(position);
            command.addCommand(createMarkerPaintCommand(markerPolygon, paletteEntry));
        }

        return command;
    }

    public RectF getActualBounds(PointF position)
    {
        if (kind == MarkerKind.NONE)
        {
            return new RectF();
        }

        // Sized to the full width getSize(), twice the semi-size, and built from the position by
        // MathUtils.makeRectangle.
        return MathUtils.makeRectangle(position, getSize(), getSize());
    }

    public float getBorderThickness()
    {
        return border.getThickness();
    }

    public FillStyle getFillStyle()
    {
        return fillStyle;
    }

    public MarkerKind getKind()
    {
        return kind;
    }

    public int getSemiSize()
    {
        return semiSize;
    }

    public int getSize()
    {
        return semiSize * 2;
    }

    public boolean isBorderVisible()
    {
        return border.isVisible();
    }

    public void setBorderThickness(float borderThickness)
    {
        border.setThickness(borderThickness);
    }

    public void setBorderVisible(boolean borderVisible)
    {
        border.setVisible(borderVisible);
    }

    public void setKind(MarkerKind kind)
    {
        this.kind = kind;
    }

    public void setSemiSize(int size)
    {
        // Negative sizes clamp to 0, so setSemiSize(-3) yields a zero-size marker.
        this.semiSize = Math.max(0, size);
    }

    protected PaintCommand createMarkerPaintCommand(Polygonable markerPolygon, PaletteEntry paletteEntry)
    {
        ContainerPaintCommand command = new ContainerPaintCommand();
        // Fill is added before the border; both take the palette's primary color, and color2 only
        // feeds the fill style.
        command.addCommand(fillStyle.createPaintCommand(markerPolygon, paletteEntry.getColor(), paletteEntry.getColor2()));
        command.addCommand(border.createPaintCommand(markerPolygon, paletteEntry.getColor()));

        return command;
    }

    /**
     * A new calculator is made on each call. NONE and unlisted kinds return null, so callers must
     * rule out NONE first, as createPaintCommand does.
     */
    private MarkerCalculator getMarkerCalculator(MarkerKind kind)
    {
        switch (kind)
        {
        case CIRCLE:
            return new CircleMarkerCalculator(this);
        case TRIANGLE:
            return new TriangleMarkerCalculator(this);
        case INVERTED_TRIANGLE:
            return new InvertedTriangleMarkerCalculator(this);
        case SQUARE:
            return new SquareMarkerCalculator(this);
        case DIAMOND:
            return new DiamondMarkerCalculator(this);
        case PLUS:
            return new PlusMarkerCalculator(this);
        case CROSS:
            return new CrossMarkerCalculator(this);
        case NONE:
        default:
            return null;
        }
    }
}
