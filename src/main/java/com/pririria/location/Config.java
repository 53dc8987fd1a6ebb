package com.pririria.location;

import android.content.Context;

import com.pririria.util.DeviceUtils;

/**
 * Positioning settings: the app's key from the manifest meta-data PRIRIRIA_KEY, and whether fine
 * location was granted when the locus manager started.
 */
public class Config {
  public static boolean fineLocationGranted = false;

  /** The key, or null when the manifest has none. */
  public static String getApiKey(Context context) {
    return DeviceUtils.getMetaData(context, "PRIRIRIA_KEY");
  }
}
