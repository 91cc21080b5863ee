/*
 * Pairs a report with a sync flag that starts as true and is flipped by taps on the dialog's rows.
 */
package com.talronor.mobile.bi.synchro.dialog;

import com.talronor.mobile.bi.service.report.Report;

public class SynchroReport {
	private Report report;
	private boolean sync = true;
	
	public SynchroReport(Report report) {
		this.report = report;
	}

	public Report getReport() {
		return report;
	}
	
	public void setSync(boolean sync) {
		this.sync = sync;
	}
	
	public boolean isSync() {
		return sync;
	}
	
	
}
