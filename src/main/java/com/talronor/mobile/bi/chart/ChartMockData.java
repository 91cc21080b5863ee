/*
 * Serves fixed test data: ten arguments and three series of random whole numbers generated once in
 * the constructor, with fixed chart and series names.
 */
package com.talronor.mobile.bi.chart;

import java.util.Random;

class ChartMockData implements ChartDataSource
{
	private static final long serialVersionUID = 0x1L;
	
	double[] values1;
	double[] values2;
	double[] values3;

	public ChartMockData()
	{
		int count = 10;
		values1 = new double[count];
		values2 = new double[count];
		values3 = new double[count];
		for (int i = 0; i < count; ++i)
		{
			// A new Random is made on each pass. The first two series get values from 0 to 99, the
			// third from 0 to 49.
			Random rand = new Random();
			values1[i] = rand.nextInt(100);
			values2[i] = rand.nextInt(100);
			values3[i] = rand.nextInt(50);
		}
	}

	@Override
	public Object getArgument(int argumentIndex)
	{
		return "Argument " + argumentIndex;
	}

	@Override
	public int getArgumentCount()
	{
		return values1.length;
	}
	
	@Override
	public String getChartName()
	{
		return "Bardzo dlugi tekst tytulu wykresu";
	}

	@Override
	public int getSeriesCount()
	{
		return 3;
	}

	@Override
	public String getSeriesName(int seriesIndex)
	{
		// Index 1 and any index outside 0 and 2 fall to the default name.
		switch (seriesIndex)
		{
		case 0: return "Sprzedaz";
		case 2: return "aaaaaaaaaaa";
		default: return "BBBBBBBBBBB";
		}
	}

	@Override
	public Object getValue(int argumentIndex, int seriesIndex)
	{
		// Any series index other than 0 or 1 reads the third array. An argument index outside 0 to
		// 9 throws ArrayIndexOutOfBoundsException.
		switch (seriesIndex)
		{
			case 0: return values1[argumentIndex];
			case 1: return values2[argumentIndex];
			default: return values3[argumentIndex];
		}
	}

}
