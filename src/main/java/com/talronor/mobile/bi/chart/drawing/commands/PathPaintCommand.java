package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Path;

/**
 * Abstract class for arbitrary shape drawing command.
 * 
 */
public abstract class PathPaintCommand extends PaintCommand {
	private Path path;

	/**
	 * @param path
	 *            - arbitrary path object,
	 * @see Path
	 */
	public PathPaintCommand(Path path) {
		super();
		// Stored by reference, so edits to the path before execute show up in the drawing.
		this.path = path;
	}

	/**
	 * Arbitrary path, look {@link Path}.
	 * @return path used by some rendering operations.
	 */
	protected Path getPath() {
		return path;
	}
}
