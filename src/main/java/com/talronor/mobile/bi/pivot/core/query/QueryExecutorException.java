/*
 * Checked exception pairing a detail message with the exception that caused it.
 */
package com.talronor.mobile.bi.pivot.core.query;

public class QueryExecutorException extends Exception {

	private static final long serialVersionUID = -7090550754390376352L;

	
	public QueryExecutorException(String detailMessage, Exception innerException) {
		
		super(detailMessage, innerException);
	}
	
}
