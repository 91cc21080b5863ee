package com.talronor.mobile.bi.chart.drawing.commands;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * Simple container of many drawing commands.
 * 
 */
public class ContainerPaintCommand extends PaintCommand {
	/**
	 * Commands run in list order, so later ones paint over earlier ones.
	 */
	private final ArrayList<PaintCommand> commands = new ArrayList<PaintCommand>(5);

	/**
	 * Adds a command with specified index.
	 * 
	 * @param index
	 * @param command
	 */
	public void addCommand(int index, PaintCommand command) {
		// The index must be in 0..size, or ArrayList throws IndexOutOfBoundsException.
		commands.add(index, command);
	}

	public void addCommand(PaintCommand command) {
		commands.add(command);
	}

	@Override
	public void execute(Canvas surface) {
		for (PaintCommand command : commands) {
			command.execute(surface);
		}
	}
}
