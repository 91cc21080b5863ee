/*
 * Checked exception that carries only a message string and no cause.
 */
package com.talronor.mobile.bi.service.decoder;

public class SnapshotException extends Exception {
	
	private static final long serialVersionUID = -5218951465951473187L;
	
	public SnapshotException(String message) {
		super(message);
	}
	
}
