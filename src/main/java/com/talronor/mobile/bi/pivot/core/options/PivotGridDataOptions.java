/*
 * Empty serializable class declaring only its serial version identifier.
 */
package com.talronor.mobile.bi.pivot.core.options;

import java.io.Serializable;

public class PivotGridDataOptions implements Serializable {

	private static final long serialVersionUID = 1L; 
	
}
