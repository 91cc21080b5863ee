package com.talronor.mobile.bi.pivot.layout;

/**
 * Only the percent format round-trips ("p2" to "%,#.2f%%" and back). Any other input, null
 * included, maps to "%,#.2f".
 */
public class StringFormatConverter {
	/**
	 * 
	 * Gets mobile string format from the service format
	 * 
	 * @param serviceFormat Service string format
	 * @return Mobile string format
	 */
	public static String getMobileStringFormat(final String serviceFormat) {
		return "p2".equals(serviceFormat) ? "%,#.2f%%" : "%,#.2f";
	}

	/**
	 * 
	 * Gets service string format from the mobile format
	 * 
	 * @param mobileFormat Mobile string format
	 * @return Service string format
	 */
	public static String getServiceStringFormat(final String mobileFormat) {
		return "%,#.2f%%".equals(mobileFormat) ? "p2" : "%,#.2f";
	}
}
