/*
 * Sparkline styles with their text forms; fromString maps anything other than exactly "Bar" to
 * LINE.
 */
package com.talronor.mobile.bi.pivot.sparkline;

public enum SparklineType{
	LINE,
	BAR;
	
	public static SparklineType fromString(String sType){
		if(sType.equals("Bar")) return SparklineType.BAR;
		else return SparklineType.LINE;
	}
	
	public static String toString(SparklineType type){
		if(type==SparklineType.BAR)return "Bar";
		else return "Line";
	}
	
}
