/*
 * Holds an optional integer checksum. setCheckSum(null) clears the flag and resets the value to 0.
 */
package com.talronor.mobile.bi.service.report;

public class CheckSum {
    
    private int value = 0;
    private boolean hasValue=false;
    
    public CheckSum() {
       
    }
    
    public boolean check(CheckSum other) {
        
        // Two unset checksums match, but a set and an unset one never do, even when both values
        // are 0.
        if( !hasValue && !other.hasValue )
            return true;
        
        if( hasValue && other.hasValue && value == other.value ) 
            return true;
        
        return false;
    }
    
    public long getValue() {
        return value; 
    }
    
    public boolean hasValue() {
        return hasValue;
    }
    
    public void setCheckSum(Integer newCheckSum) {
        if(newCheckSum == null) {
            this.hasValue = false;
            this.value = 0; 
        }
        else {
            this.hasValue = true;
            this.value = newCheckSum;
        }
    }
}
