package com.talronor.mobile.bi.pivot.core.sort;

import java.util.Comparator;

/**
 * Klasa sortujaca dni tygodnia
 *
 */
public class DayOfWeekSortClass implements Comparable<DayOfWeekSortClass>{
	
	private String name;
	private TimeSorterValue value;
	
	/**
	 * Konstruktor
	 * 
	 * @param name nazwa dnia tygodnia
	 * @param value wartosci typu TimeSorterValue przypisane do dnia tygodnia
	 */
	public DayOfWeekSortClass(String name, TimeSorterValue value)
	{
		this.name = name;
		this.value = value;
	}
	
	/**
	 * Metoda tworzaca obiekt klasy DayOfWeekSortClass
	 * 
	 * @param name nazwa dnia tygodnia
	 * @param value wartosci typu TimeSorterValue przypisane do dnia tygodnia
	 * @return utworzony obiekt klasy DayOfWeekSortClass
	 */
	public static DayOfWeekSortClass createSortClass(String name, TimeSorterValue value)
	{
		DayOfWeekSortClass doosc = new DayOfWeekSortClass(name, value);
		return doosc;
	}
	
	/**
	 * Metoda zwracajaca komparator do sortowania malejacego
	 * 
	 * @return komparator do sortowania malejacego
	 */
	public static Comparator<DayOfWeekSortClass> getDescComparator()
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
 	
	/**
	 * Orders by the weekday number from getWeekInt. Unrecognised names map to 0, so they sort
	 * before the first day and tie with each other. A null argument sorts before this object.
	 */
	@Override
	public int compareTo(DayOfWeekSortClass arg0)
	{
		if(arg0 == null)
			return 1;
		
		if(getWeekInt(name) > getWeekInt(arg0.name))
			return 1;
		
		if(getWeekInt(name) < getWeekInt(arg0.name))
			return -1;
		
		return 0;
	}

	
	/**
	 * Metoda sluzaca do zwrocenia numeru danego dnia
	 * 
	 * @param name nazwa dnia tygodnia
	 * @return numer dnia tygodnia
	 */
	private static int getWeekInt(String name)
	{
		if(name.equals("Pon"))
			return 1;
		else if(name.equals("Wto"))
			return 2;
		else if(name.equals("\u015aro"))
			return 3;
		else if(name.equals("Czw"))
			return 4;
		else if(name.equals("Pi\u0105"))
			return 5;
		else if(name.equals("Sob"))
			return 6;
		else if(name.equals("Nie"))
			return 7;
		// Matching is exact and case-sensitive, so anything else falls through to 0. A null name
		// throws.
		return 0;
	}
	
	/**
	 * Statyczna klasa komparatora
	 *
	 */
	static class DescComparator implements Comparator<DayOfWeekSortClass>{

		@Override
		public int compare(DayOfWeekSortClass arg0, DayOfWeekSortClass arg1) {
			// Reverse of compareTo for non-null objects. Nulls go last, after the unrecognised
			// names.
			if( (arg0 == null) && (arg1 == null) )
				return 0;
			
			if(arg0 == null)
				return 1;
			if(arg1 == null)
				return -1;
			
			if(DayOfWeekSortClass.getWeekInt(arg0.name) > DayOfWeekSortClass.getWeekInt(arg1.name))
				return -1;
			else if(DayOfWeekSortClass.getWeekInt(arg0.name) < DayOfWeekSortClass.getWeekInt(arg1.name))
				return 1;
			else
				return 0;	
		}	
	}
}
