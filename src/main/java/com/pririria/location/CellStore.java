package com.pririria.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/**
 * Reads the serving GSM cell from the phone. The cell is read once and kept until clear().
 */
public class CellStore {
  private static CellStore instance;

  private final TelephonyManager telephony;
  private CellInfo cellInfo;

  private CellStore(Context context) {
    telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  }

  public static synchronized CellStore getInstance(Context context) {
    if (instance == null) {
      instance = new CellStore(context.getApplicationContext());
    }
    return instance;
  }

  public synchronized void clear() {
    cellInfo = null;
  }

  /** The serving cell, or null when there is no GSM cell to read. */
  public synchronized CellInfo getCellInfo() {
    if (cellInfo == null && telephony != null) {
      String operator = telephony.getNetworkOperator();
      CellLocation location;
      try {
        location = telephony.getCellLocation();
      } catch (SecurityException e) {
        location = null;
      }
      if (operator != null && operator.length() > 3 && location instanceof GsmCellLocation
          && ((GsmCellLocation) location).getCid() >= 0) {
        GsmCellLocation gsm = (GsmCellLocation) location;
        cellInfo = new CellInfo(operator.substring(0, 3), operator.substring(3), gsm.getLac(), gsm.getCid());
      }
    }
    return cellInfo;
  }
}
