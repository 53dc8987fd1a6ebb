package com.pririria.location;

/**
 * The answer to a location lookup, as handed to a ResultCallback.
 */
public class LocateResult {
}
