package com.talronor.mobile.bi.pivot.core.sort;

import java.text.DateFormatSymbols;
import java.util.Comparator;
import java.util.Locale;

/**
 * Klasa sortujaca miesiace
 *
 */
public class MonthSortClass implements Comparable<MonthSortClass>{
	/**
	 * Month names of the other languages of the time labels, those whose quarters TimeSorter knows
	 * as well; read once, as getMonthInt runs on every comparison of a sort.
	 */
	private static final String[][] MONTH_NAMES = {
		DateFormatSymbols.getInstance(Locale.ENGLISH).getMonths(),
		DateFormatSymbols.getInstance(Locale.GERMAN).getMonths(),
		DateFormatSymbols.getInstance(Locale.FRENCH).getMonths(),
		DateFormatSymbols.getInstance(Locale.ITALIAN).getMonths(),
		DateFormatSymbols.getInstance(new Locale("es")).getMonths(),
		DateFormatSymbols.getInstance(new Locale("pt")).getMonths() };
	
	private int year;
	private String month;
	private TimeSorterValue value;
	
	/**
	 * Konstruktor
	 * 
	 * @param year rok
	 * @param month nazwa miesiaca
	 * @param value wartosci sortowane w miesiacu
	 */
	public MonthSortClass(int year, String month, TimeSorterValue value) {
		this.year = year;
		this.month = month;
		this.value = value;
	}
	
	/**
	 * Metoda tworzaca obiekt klasy MonthSortClass
	 * 
	 * @param text ciag znakow do utworzenia obiektu
	 * @param value wartosci sortowane w miesiacu
	 * @return utworzony obiekt klasy MonthSortClass
	 */
	public static MonthSortClass createSortClass(String text, TimeSorterValue value)
	{
		// Expects "<month name>, <year>", split on single spaces. The comma stays on the month
		// token, which is why getMonthInt compares against names ending in a comma: "Luty, 12"
		// gives month "Luty," and year 12. A double space adds an empty token, so the count is no
		// longer 2 and the result is null.
		String tab[] = text.split(" ");
		if(tab.length == 2)
		{
			MonthSortClass msc = null;
			try
			{
				// A non-numeric year also yields null instead of an exception.
				int year = Integer.parseInt(tab[1]);
				msc = new MonthSortClass(year, tab[0], value);
			}
			catch(NumberFormatException ex)
			{
				
			}
			return msc;
		}
		else
			return null;
	}
	
	/**
	 * Metoda zwracajaca komparator do sortowania malejacego
	 * 
	 * @return komparator do sortowania malejacego
	 */
	public static Comparator<MonthSortClass> getDescComparator()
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
	public int compareTo(MonthSortClass arg0)
	{
		if(arg0 == null)
			return 1;
		
		// Compares the year first, then the month number. Month names that are not recognised map
		// to 0 and sort before the first month of the same year.
		if(this.year > arg0.year)
			return 1;
		else if(this.year < arg0.year)
			return -1;
		else
		{
			if(getMonthInt(this.month) > getMonthInt(arg0.month))
				return 1;
			else if(getMonthInt(this.month) < getMonthInt(arg0.month))
				return -1;
			return 0;

		}
	}
	
	/**
	 * Metoda sluzaca do zwrocenia liczby miesiaca
	 * 
	 * @param month nazwa miesiaca
	 * @return liczba miesiaca
	 */
	private static int getMonthInt(String month)
	{
		if(month.equals("Stycze\u0144,"))
			return 1;
		else if(month.equals("Luty,"))
			return 2;
		else if(month.equals("Marzec,"))
			return 3;
		else if(month.equals("Kwiecie\u0144,"))
			return 4;
		else if(month.equals("Maj,"))
			return 5;
		else if(month.equals("Czerwiec,"))
			return 6;
		else if(month.equals("Lipiec,"))
			return 7;
		else if(month.equals("Sierpie\u0144,"))
			return 8;
		else if(month.equals("Wrzesie\u0144,"))
			return 9;
		else if(month.equals("Pa\u017adziernik,"))
			return 10;
		else if(month.equals("Listopad,"))
			return 11;
		else if(month.equals("Grudzie\u0144,"))
			return 12;
		
		for(String[] names : MONTH_NAMES)
		{
			for(int i = 0; i < 12; i++)
				if(month.equalsIgnoreCase(names[i] + ","))
					return i + 1;
		}
		
		// Only exact names with the trailing comma match; a name without the comma maps to 0.
		return 0;
	}
	
	/**
	 * Statyczna klasa komparatora
	 *
	 */
	static class DescComparator implements Comparator<MonthSortClass>{

		@Override
		public int compare(MonthSortClass arg0, MonthSortClass arg1)
		{
			if( (arg0 == null) && (arg1 == null) )
				return 0;
			
			if(arg0 == null)
				return 1;
			if(arg1 == null)
				return -1;
			
			// Mirror of compareTo for non-null objects; null objects go last.
			if(arg0.year > arg1.year)
				return -1;
			else if(arg0.year < arg1.year)
				return 1;
			else
			{
				if(MonthSortClass.getMonthInt(arg0.month) > MonthSortClass.getMonthInt(arg1.month))
					return -1;
				else if(MonthSortClass.getMonthInt(arg0.month) < MonthSortClass.getMonthInt(arg1.month))
					return 1;
				else
					return 0;
			}
		}
		
	}
}
