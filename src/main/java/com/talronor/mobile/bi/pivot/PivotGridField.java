package com.talronor.mobile.bi.pivot;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.data.PivotGridData;
import com.talronor.mobile.bi.pivot.core.fields.PivotGridFieldBase;

/**
 * Field with flags for formatting positive and negative values and a format string for displaying
 * values.
 */
public class PivotGridField extends PivotGridFieldBase {

	private static final long serialVersionUID = -783053784709814801L;
	
	private boolean formatNegativeValues = false;
	private boolean formatPositiveValues = false;
	/**
	 * Formatter pattern with grouping separators and two decimals; in an English locale 1234.5
	 * prints as 1,234.50.
	 */
	private String stringFormat ="%,#.2f";
	
	public PivotGridField(PivotGridData data, DataColumnInfo column){

		super(data, column);
	}
	
    /** Formatuje pozytywne wartosci. Domyslie ustawione na false
    *
    * Return true jesli musza byc formatowane
     */
    public boolean isFormatPositiveValues() {
    	
    	return this.formatPositiveValues;
    }
        
    /** Ustawianie formatowania wartosci pozytywnych (Domyslie ustawione na false)
     *
     * @param formatPositiveValues Jesli true to pozytywne wartosci sa formatowane
     */
    public void setFormatPositiveValues(boolean formatPositiveValues)
    {
    	this.formatPositiveValues = formatPositiveValues;				
    	// A changed flag triggers emptyUpdate on the owning data so the new setting reaches the
    	// grid.
    	this.getData().emptyUpdate();
    		

    }

    /** Formatuje negatywne wartosci. Domyslie ustawione na false
    *
    * Return true jesli musza byc formatowane
     */
    public boolean isFormatNegativeValues() {
    	
    	return this.formatNegativeValues;
    }
        
    /** Ustawianie formatowania wartosci negatywnych (Domyslie ustawione na false)
     *
     * @param formatNegativeValues Jesli true to negatywne wartosci sa formatowane
     */
    public void setFormatNegativeValues(boolean formatNegativeValues)
    {
    	this.formatNegativeValues = formatNegativeValues;				
    	// Same refresh as for the positive flag.
    	this.getData().emptyUpdate();
     		

    }


    
    /**
     * Pobiera string formatu stosowany przy wartosciach
     * 
     * @return string formatu
     */
    public String getStringFormat()
    {
    	return this.stringFormat;
    }
    
    
        /**
         * Ustawia string formatu stosowany przy wartosciach
         * 
         * @param stringFormat string formatu
         */
    	public void setStringFormat(String stringFormat) {
    				// Unlike the flag setters, no update of the owning data is triggered here.
    				this.stringFormat = stringFormat;
    	}

	

}
