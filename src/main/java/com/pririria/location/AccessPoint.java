/*
 * Holds one scanned WiFi access point: its BSSID, signal level, SSID and connected flag. Access
 * points are ordered with the connected one first, then by ascending absolute level.
 */
package com.pririria.location;

public class AccessPoint implements Comparable{

  
  private String bssid;
  private int level = 0;
  private String ssid;
  /**
   * Only the value 1 is treated as connected by compareStrength; any other value counts as not
   * connected.
   */
  private int connected;
  public AccessPoint(){
  }
  
  public int getConnected() {
    return connected;
  }

  /**
   * Compares the signal strengths ignoring the SSID's;
   * the connected access point comes first.
   * @param another
   * @return
   */
  public int compareStrength(AccessPoint another){
    if(connected == 1){
      return -100000;
    }else if(another.connected == 1){
      return 100000;
    }else{
      // Levels are compared by absolute value, so -40 sorts before -70: |-40| - |-70| = -30.
      return Math.abs(level) - Math.abs(another.level);
    }
  }

  public void setConnected(int connected) {
    this.connected = connected;
  }

  public void setSsid(String ssid) {
    this.ssid = ssid;
  }

  public String getBssid() {
    return bssid;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setBssid(String bssid) {
    this.bssid = bssid;
  }

  public int getLevel() {
    return level;
  }
  
  public int compareTo(Object another) {
  
    return this.compareStrength( (AccessPoint)another);
  }
 
  
}
