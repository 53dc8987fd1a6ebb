package com.pririria.location;

/**
 * The result Callback
 * 
 */
public interface ResultCallback {
	/**
	 * Returns the result in LocateResult
	 * @see LocateResult
	 * @param locateResult
	 */
	public void onResult(LocateResult locateResult);
}
