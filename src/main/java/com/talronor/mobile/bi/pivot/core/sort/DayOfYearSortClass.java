package com.talronor.mobile.bi.pivot.core.sort;

import java.util.Comparator;

/**
 * Klasa sortujaca dzien miesiaca
 *
 */
public class DayOfYearSortClass implements Comparable<DayOfYearSortClass>{

	private int day;
	private String month;
	private TimeSorterValue value;
	
	/**
	 * Konstruktor
	 * 
	 * @param day dzien miesiaca
	 * @param month miesiac
	 * @param value wartosc typu TimeSorterValue przypisana do dnia miesiaca
	 */
	public DayOfYearSortClass(int day, String month, TimeSorterValue value) {
		this.day = day;
		this.month = month;
		this.value = value;
	}
	
	/**
	 * Metoda tworzaca obiekt klasy DayOfYearSortClass
	 * 
	 * @param text ciag znakow do utworzenia obiektu klasy DayOfYearSortClass
	 * @param value wartosc typu TimeSorterValue przypisana do dnia miesiaca
	 * @return utworzony obiekt klasy DayOfYearSortClass
	 */
	public static DayOfYearSortClass createSortClass(String text, TimeSorterValue value)
	{
		// Expects text of the form "<month>.<day>": "Mar.07" gives month "Mar" and day 7.
		// String.split drops trailing empty tokens, so "Mar.07." still parses. Any other token
		// count yields null.
		String tab[] = text.split("\\.");
		if(tab.length == 2)
		{
			DayOfYearSortClass doysc  = null;
			try
			{
				// A non-numeric day also yields null instead of an exception, so callers must
				// handle a null result.
				int day = Integer.parseInt(tab[1]);
				doysc = new DayOfYearSortClass(day, tab[0], value);
			}
			catch(NumberFormatException ex)
			{
				
			}
			return doysc;
		}
		else
			return null;
	}
	
	/**
	 * Metoda zwracajaca komparator do sortowania malejacego
	 * 
	 * @return komparator do sortowania malejacego
	 */
	public static Comparator<DayOfYearSortClass> getDescComparator()
	{
		return new DescComparator();
	}
	
	/**
	 * Metoda sluzaca do zwrocenia wartosci znajdujacej sie w polu value
	 * 
	 * @return pole value
	 */
	public TimeSorterValue getValue()
	{
		return this.value;
	}

	@Override
	public int compareTo(DayOfYearSortClass arg0)
	{
		if(arg0 == null)
			return 1;
		
		// Compares the month first, then the day. Unknown month abbreviations map to 0, sort
		// before "Jan", and are ordered by day among themselves. The day is not range-checked.
		if(DayOfYearSortClass.getMonthInt(this.month) > DayOfYearSortClass.getMonthInt(arg0.month))
			return 1;
		else if(DayOfYearSortClass.getMonthInt(this.month) < DayOfYearSortClass.getMonthInt(arg0.month))
			return -1;
		else
		{
			if(this.day > arg0.day)
				return 1;
			else if(this.day < arg0.day)
				return -1;
			else
				return 0;
		}
	}
	
	/**
	 * Metoda sluzaca do zwrocenia liczby miesiaca
	 * 
	 * @param month miesiac
	 * @return liczba miesiaca
	 */
	private static int getMonthInt(String month)
	{
		if(month.equals("Jan"))
			return 1;
		else if(month.equals("Feb"))
			return 2;
		else if(month.equals("Mar"))
			return 3;
		else if(month.equals("Apr"))
			return 4;
		else if(month.equals("May"))
			return 5;
		else if(month.equals("Jun"))
			return 6;
		else if(month.equals("Jul"))
			return 7;
		else if(month.equals("Aug"))
			return 8;
		else if(month.equals("Sep"))
			return 9;
		else if(month.equals("Oct"))
			return 10;
		else if(month.equals("Nov"))
			return 11;
		else if(month.equals("Dec"))
			return 12;
		// Only the exact three-letter abbreviations above match; any other text, including other
		// casing, returns 0.
		return 0;
	}
	
	/**
	 * Statyczna klasa komparatora
	 *
	 */
	static class DescComparator implements Comparator<DayOfYearSortClass>{

		@Override
		public int compare(DayOfYearSortClass arg0, DayOfYearSortClass arg1) {
			
			if( (arg0 == null) && (arg1 == null) )
				return 0;
			
			if(arg0 == null)
				return 1;
			if(arg1 == null)
				return -1;
			
			// Mirror of compareTo for non-null objects; null objects go last.
			if(DayOfYearSortClass.getMonthInt(arg0.month) > DayOfYearSortClass.getMonthInt(arg1.month))
				return -1;
			else if(DayOfYearSortClass.getMonthInt(arg0.month) < DayOfYearSortClass.getMonthInt(arg1.month))
				return 1;
			else
			{
				if(arg0.day > arg1.day)
					return -1;
				else if(arg0.day < arg1.day)
					return 1;
				else
					return 0;
			}
		}
		
	}

}
