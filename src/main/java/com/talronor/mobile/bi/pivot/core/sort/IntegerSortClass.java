package com.talronor.mobile.bi.pivot.core.sort;

import java.util.Comparator;

/**
 * Klasa sortujaca liczby
 *
 */
public class IntegerSortClass implements Comparable<IntegerSortClass>{
	
	private float number;
	private TimeSorterValue value;
	
	/**
	 * Konstruktor
	 * 
	 * @param number liczba
	 * @param value wartosci typu TimeSorterValue przypisane do liczby
	 */
	public IntegerSortClass(int number, TimeSorterValue value) {
		this.number = number;
		this.value = value;
	}
	
	/**
	 * Metoda tworzaca obiekt klasy IntegerSortClass
	 * 
	 * @param number liczba
	 * @param value wartosci typu TimeSorterValue przypisane do liczby
	 * @return utworzony obiekt klasy IntegerSortClass
	 */
	public static IntegerSortClass createSortClass(String number, TimeSorterValue value)
	{
		IntegerSortClass isc  = null;
		try
		{
			// parseInt accepts an optional sign but no spaces or decimals. "-3" gives -3, while "
			// 7", "2.5" or a value outside the int range yields null instead of an object.
			int number2 = Integer.parseInt(number);
			isc = new IntegerSortClass(number2, value);
		}
		catch(NumberFormatException ex)
		{
			
		}
		
		return isc;
	}
		
	/**
	 * Metoda zwracajaca komparator do sortowania malejacego
	 * 
	 * @return komparator do sortowania malejacego
	 */
	public static Comparator<IntegerSortClass> getDescComparator()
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
	 * Sorts ascending by number; a null argument sorts before this object.
	 */
	@Override
	public int compareTo(IntegerSortClass arg0)
	{
		if(arg0 == null)
			return 1;
		
		if(this.number > arg0.number)
			return 1;
		else if(this.number < arg0.number)
			return -1;
		else
			return 0;
	}
	
	/**
	 * Statyczna klasa komparatora
	 *
	 */
	static class DescComparator implements Comparator<IntegerSortClass>{

		@Override
		public int compare(IntegerSortClass arg0, IntegerSortClass arg1) {
			
			// Sorts descending by number. Nulls go last, and two nulls are equal.
			if( (arg0 == null) && (arg1 == null) )
				return 0;
			
			if(arg0 == null)
				return 1;
			if(arg1 == null)
				return -1;
			
			if(arg0.number > arg1.number)
				return -1;
			else if(arg0.number < arg1.number)
				return 1;
			else
				return 0;
		}
		
	}
}
