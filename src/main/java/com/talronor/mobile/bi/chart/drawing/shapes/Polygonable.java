/*
 * A shape contract that supplies a bounding rectangle and a drawable path.
 */
package com.talronor.mobile.bi.chart.drawing.shapes;

import android.graphics.Path;
import android.graphics.RectF;

public interface Polygonable
{
	public RectF getBounds();
	public Path getPath();
}
