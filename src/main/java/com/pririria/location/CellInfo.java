package com.pririria.location;

/**
 * The serving cell: country and network codes, location area and cell id.
 */
public class CellInfo {
  private final String mcc;
  private final String mnc;
  private final int lac;
  private final int ci;

  CellInfo(String mcc, String mnc, int lac, int ci) {
    this.mcc = mcc;
    this.mnc = mnc;
    this.lac = lac;
    this.ci = ci;
  }

  public String getMcc() {
    return mcc;
  }

  public String getMnc() {
    return mnc;
  }

  public int getLac() {
    return lac;
  }

  public int getCi() {
    return ci;
  }
}
