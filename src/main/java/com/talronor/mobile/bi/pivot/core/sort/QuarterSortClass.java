/*
 * Parses a three-token quarter label into year and quarter numbers and orders by year, then
 * quarter: ascending through compareTo, descending through DescComparator, with the
 * TimeSorterValue carried along for the caller.
 */
package com.talronor.mobile.bi.pivot.core.sort;

import java.util.Comparator;

public class QuarterSortClass implements Comparable<QuarterSortClass>{
	private int year;
	private int quarter;
	private TimeSorterValue value;
	
	
	public QuarterSortClass(int year, int quarter, TimeSorterValue value) {
		this.year = year;
		this.quarter = quarter;
		this.value = value;
	}
	
	public static QuarterSortClass createSortClass(String text, TimeSorterValue value)
	{
		
		String tab[] = text.split(" ");
		// Tokens come from single spaces, so "a  2 2013" splits into four tokens and yields null.
		if(tab.length == 3)
		{
			QuarterSortClass qsc = null; 
			try
			{
				// A year, or a quarter character, that is not a digit raises NumberFormatException
				// and leaves qsc null; for "Q 3rd 2013" the year is 2013 and the quarter 3.
				int year = Integer.parseInt(tab[2]);
				// the quarter number is the first character of the middle token
				int quarter = Integer.parseInt(tab[1].charAt(0)+ "");
				qsc = new QuarterSortClass(year, quarter, value);
			}
			catch(NumberFormatException ex)
			{
				
			}		
			return qsc;
		}
		else
			return null;
	}
	
	public static Comparator<QuarterSortClass> getDescComparator()
	{
		return new DescComparator();
	}
	
	public TimeSorterValue getValue()
	{
		return this.value;
	}

	@Override
	public int compareTo(QuarterSortClass arg0) 
	{
		// Any instance sorts after null here.
		if(arg0 == null)
			return 1;
		
		if(this.year > arg0.year)
			return 1;
		else if(this.year < arg0.year)
			return -1;
		else
		{
			if(this.quarter > arg0.quarter)
				return 1;
			else if(this.quarter < arg0.quarter)
				return -1;
			return 0;
		}
	}
	
	static class DescComparator implements Comparator<QuarterSortClass>{

		@Override
		public int compare(QuarterSortClass arg0, QuarterSortClass arg1) {
			
			if( (arg0 == null) && (arg1 == null) )
				return 0;
			
			// Null sorts last in descending order too.
			if(arg0 == null)
				return 1;
			if(arg1 == null)
				return -1;
			
			if(arg0.year > arg1.year)
				return -1;
			else if(arg0.year < arg1.year)
				return 1;
			else
			{
				if(arg0.quarter > arg1.quarter)
					return -1;
				else if(arg0.quarter < arg1.quarter)
					return 1;
				return 0;		
			}
		}
		
	}

	
}
