/*
 * Records one field's name, caption, element count, pivot type and filter and drill flags as plain
 * serializable values, with no view. The six-argument constructor sets every field and only
 * getters expose them, so an instance does not change after it is built.
 */
package com.talronor.mobile.bi.change.layout;

import com.talronor.mobile.bi.pivot.core.enums.PivotFieldType;

import java.io.Serializable;

public class LayoutStateFieldInfo implements Serializable {	
	private static final long serialVersionUID = 7136841861570239340L;
	
	/**
	 * The constructor always overwrites this value.
	 */
	private boolean isDrilled  = false;
	private String caption;
	private String name;
	private PivotFieldType type;
	private boolean isFiltred;
	private int elementCnt;
	
	public LayoutStateFieldInfo(String name, String caption, int elementCnt, PivotFieldType type, boolean isFiltred) {
		// Delegates with isDrilled set to false.
		this(name, caption, elementCnt, type, isFiltred, false);		
	}	
	
	public LayoutStateFieldInfo(String name, String caption, int elementCnt, PivotFieldType type, boolean isFiltred, boolean isDrilled) {
		this.name      = name;
		this.caption   = caption;
		this.elementCnt = elementCnt;
		this.type      = type;
		this.isFiltred = isFiltred;
		this.isDrilled = isDrilled;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public String getName() {
		return name;
	}
	
	public PivotFieldType getType() {
		return type;
	}
	
	public boolean isFiltred() {
		return isFiltred;
	}

	public boolean isDrilled() {
		return isDrilled;
	}	
	
	public int getElementCnt() {
		return elementCnt;
	}
}
