/*
 * Diagram kinds that getDiagramType reports: XY-based or pie.
 */
package com.talronor.mobile.bi.chart.diagram;

public enum DiagramType {
	XYDiagram, PieDiagram;
}
