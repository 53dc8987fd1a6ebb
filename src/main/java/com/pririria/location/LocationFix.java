package com.pririria.location;

/**
 * Helper class for LocationProvider
 */
public class LocationFix {
  protected double latitude;
  protected double longitude;
  protected double altitude;
  protected boolean valid = false;

  protected int accuracy = 0; // meters
  protected long timestamp;
  protected boolean hasBearing = false;
  protected float bearing = -1;
  protected float speed = 0;

  protected int sourceType = 1;

  /**
   * Constructor
   * @param lat latitude (-90 - 90)
   * @param lng longitude (-180 - 180)
   * @param accuracy accuracy in meters
   * @param altitude altitude
   * @param type source type
   */
  public LocationFix(double lat, double lng, int accuracy, double altitude, int type) {
    // Bearing starts at -1, so hasBearing stays false until setBearing gets a positive value.
    setValues(lat, lng, altitude, accuracy, -1, type);
  }

  /**
   * Coordinates are checked before valid is set. On a throw the constructor fails, so no fix that
   * failed the check ever exists.
   */
  private void setValues(double lat, double lng, double altitude, int accuracy, float bearing, int source) {
    this.latitude = lat;
    this.longitude = lng;
    checkRange(getLatitudeE6(), getLongitudeE6(), "Invalid value");
    this.valid = true;
    this.altitude = altitude;
    this.bearing = bearing;
    this.sourceType = source;
    this.accuracy = accuracy;
    timestamp = System.currentTimeMillis();
  }
  
  /**
   * Works in E6 units. Latitude 90 is allowed, but longitude 180 (180000000) is rejected while
   * -180 is accepted.
   */
  private void checkRange(int lat, int lng, String error) {
    boolean outofRegion = false;
    outofRegion = outofRegion || (lat < -90000000); // -90.000000
    outofRegion = outofRegion || (lat > 90000000);
    outofRegion = outofRegion || (lng < -180000000);
    outofRegion = outofRegion || (lng >= 180000000);
    if (outofRegion) {
      String msg = error + ":" + lat + "," + lng;
      throw new IllegalArgumentException(msg); 
    }
  }
  
  /**
   * setAltitude
   * @param altitude altitude
   */
  public void setAltitude(double altitude) {
    this.altitude = altitude;
  }
  
  /**
   * setBearing
   * @param bearing bearing; a positive value marks it as present
   */
  public void setBearing(float bearing) {
    // A bearing of exactly 0 also counts as absent.
    if(bearing > 0){
      this.hasBearing = true;
    }else{
      this.hasBearing = false;
    }
    this.bearing = bearing;
  }
  
  /**
   * Is the location fix valid
   * @return
   */
  public boolean isValid() {
  	return this.valid;
  }
  
  /**
   * The source type, or 2 for any type matched by isGpsProvider or isNetworkProvider
   * @return
   */
  public int getSourceType() {
    // Codes 16, 32, 128, 256, 512 and 2048 all report as 2. Any other code is returned as stored.
    if (this.isGpsProvider() || this.isNetworkProvider()) {
      return 2;
    } else {
      return this.sourceType;
    }
  }
  
  public void setSpeed(float speed) {
		this.speed = speed;
	}

  /**
   * Latitude in E6 format
   * @return
   */
  public int getLatitudeE6() {
    // The cast truncates toward zero, e.g. -12.3456789 gives -12345678.
    return (int) (this.latitude * 1E6 );
  }

  /**
   * Longitude in E6 format
   * @return
   */
  public int getLongitudeE6() {
    return (int) (this.longitude * 1E6 );
  }

  /**
   * Latitude between -90 and 90
   * @return
   */
  public double getLatitude() {
    return this.latitude;
  }

  /**
   * Longitude between -180 and 180
   * @return
   */
  public double getLongitude() {
    return this.longitude;
  }
  
  /**
   * Altitude
   * @return
   */
  public double getAltitude() {
    return this.altitude;
  }

  /**
   * Accuracy in meters
   * @return
   */
  public int getAccuracy() {
    return this.accuracy;
  }
  
  protected boolean isNetworkProvider() {
    return this.sourceType == 512
      || this.sourceType == 256
      || this.sourceType == 2048;
  }
  
  protected boolean isGpsProvider() {
    return this.sourceType == 128
      || this.sourceType == 32
      || this.sourceType == 16
    ;
  }
  
  /**
   * Equal when both coordinates match in E6 units
   * @param object
   * @return
   */
  @Override
  public boolean equals(Object object) {
    boolean ret = false;
    if(object instanceof LocationFix){
      LocationFix rhs = (LocationFix) object;
      if (rhs != null) {
        // Equal only when both truncated E6 values are identical. Altitude, accuracy and time are
        // ignored.
        int latf = Math.abs(rhs.getLatitudeE6() - getLatitudeE6());
        int lngf = Math.abs(rhs.getLongitudeE6() - getLongitudeE6());
        if ((latf < 1) && (lngf < 1)) {
          ret = true;
        }
      }
    }
    return ret;
  }
}
