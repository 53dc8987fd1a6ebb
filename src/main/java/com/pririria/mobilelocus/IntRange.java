/*
 * Holds an inclusive integer range whose bounds start inverted, with min at Integer.MAX_VALUE and
 * max at Integer.MIN_VALUE, so it contains nothing and reports invalid until a caller sets both
 * public fields.
 */
package com.pririria.mobilelocus;

class IntRange {
    public int min;
    public int max;
    
    public IntRange() {
        this.min = Integer.MAX_VALUE;
        this.max = Integer.MIN_VALUE;
    }
    
    public boolean isValid() {
        // A one-point range such as 5~5 counts as invalid, even though contains(5) returns true.
        return (min != max) && min != Integer.MAX_VALUE && max != Integer.MIN_VALUE;
    }
    
    public boolean contains(int value) {
    	return (value >= min && value <= max);
    }
    
    @Override
    public boolean equals(Object o) {
    	if (o instanceof IntRange) {
    		IntRange range = (IntRange) o;
    		return range.max == max && range.min == min;
    	}
    	
    	return super.equals(o);
    }
    
    @Override
    public String toString() {
        return isValid() + "," + min + "~" + max;
    }
}
