/*
 * Draws an XY series as a marker at each diagram point, using the series' palette entry for
 * colour. The area view supplies the points. A single Marker instance is both painted and returned
 * by getMarker, which ties option changes to this series to what gets drawn.
 */
package com.talronor.mobile.bi.chart.series.views;

import android.graphics.PointF;

import com.talronor.mobile.bi.chart.diagram.options.PointOptionable;
import com.talronor.mobile.bi.chart.drawing.SizeScaler;
import com.talronor.mobile.bi.chart.drawing.commands.PaintCommand;
import com.talronor.mobile.bi.chart.markers.Marker;
import com.talronor.mobile.bi.chart.markers.MarkerKind;
import com.talronor.mobile.bi.chart.series.Series;
import com.talronor.mobile.bi.chart.series.area.XYSeriesAreaView;

public class PointSeriesView extends XYSeriesView implements PointOptionable {
    public static final MarkerKind DEFAULT_MARKER_KIND = MarkerKind.CIRCLE;
    /**
     * Marker size is 3 units scaled for the device, computed once when the class loads.
     */
    public static final int DEFAULT_MARKER_SIZE = SizeScaler.inst().getScaledSizeInt(3.0f);
	
    private final Marker marker = new Marker(DEFAULT_MARKER_KIND, DEFAULT_MARKER_SIZE);
	
    public PointSeriesView(Series series, XYSeriesAreaView area) {
        this(series, SeriesViewType.POINT, area);
    }

    /**
     * Protected so subclasses can pass their own view type while reusing the same marker painting.
     */
    protected PointSeriesView(Series series, SeriesViewType viewType, XYSeriesAreaView area) {
        super(series, viewType, area);
    }

    public PaintCommand createPaintCommand() {		
        PointF diagramPoints[] = getDiagramPoints();
        // Points are fetched from the area on every paint, so they follow the current axis layout.
        return Marker.createMarkersPaintCommand(marker, diagramPoints, getPaletteEntry());
    }

    public Marker getMarker() {
        return marker;
    }

    @Override
    public boolean supportOptionsChange() {
        return true;
    }
}
