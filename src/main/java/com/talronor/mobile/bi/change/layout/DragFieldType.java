/*
 * Two field kinds, DATA and DIM, with ordinals 0 and 1.
 */
package com.talronor.mobile.bi.change.layout;

public enum DragFieldType {
	DATA, DIM;
}
