/*
 * Report subclass whose isDemo always returns true and whose owner is a fixed string. It also
 * carries a DemoReportDataSet, which is null until setData is called.
 */
package com.talronor.mobile.bi.core.demo;

import com.talronor.mobile.bi.service.report.Report;

public class DemoReport extends Report
{
	private DemoReportDataSet data = null;

	/**
	 * @return the data
	 */
	public DemoReportDataSet getData()
	{
		return data;
	}

	public String getOwner()
	{
		return "Talronor";
	}

	@Override
	public boolean isDemo()
	{
		return true;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(DemoReportDataSet data)
	{
		this.data = data;
	}
}
