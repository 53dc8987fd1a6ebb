/*
 * Deprecated class that only holds public string constants for ads code.
 */
package com.google.ads;

import com.google.android.gms.a.c_2;

@Deprecated
public final class AdRequest
{
  public static final String LOGTAG = "Ads";
  /**
   * Read from c_2.a rather than written inline.
   */
  public static final String TEST_EMULATOR = c_2.a;
  public static final String VERSION = "0.0.0";
}
