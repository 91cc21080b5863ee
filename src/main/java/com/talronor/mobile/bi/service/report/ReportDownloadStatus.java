/*
 * Maps download statuses to and from the ints 0 to 3. fromInt turns any unknown int into OLD, and
 * toInt turns null into 0.
 */
package com.talronor.mobile.bi.service.report;

public enum ReportDownloadStatus {
	OLD,/* 0 */
    NEW,/* 1 */
    PUSH,/* 2 */
    NOT_SYNCHRO;/* 3 */
    
    public static ReportDownloadStatus fromInt(int oldValue){
        return oldValue == 1 ? NEW : 
    		oldValue == 2 ? PUSH :
    		oldValue == 3 ? NOT_SYNCHRO :
    			OLD;
    }
    
    public static int toInt(ReportDownloadStatus status){
        return status == NEW ? 1 : 
        	status == PUSH ? 2 :
        	status == NOT_SYNCHRO ? 3 :
        		0;
    }
}
