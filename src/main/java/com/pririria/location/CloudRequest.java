package com.pririria.location;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Requests a location from the cloud for the scanned access points
abstract class CloudRequest extends JsonRequest {
  
  /**
   * Constructs a CloudRequest for the scanned access points
   * @param context
   * @param wifiScanned
   */
  public CloudRequest(Context context, AccessPoint[] wifiScanned) {
    // The request is sent from the constructor. The 30000 ms timeout must be set before send.
    super(context, "l.cloud-service.example", "tool/m");
    this.setTimeout(30 * 1000);
    
    // Initial JSONObject to store the parameters
    JSONObject object = new JSONObject();

    try {
      // Build request body
      JSONArray array = new JSONArray();
      for (AccessPoint ap : wifiScanned) {
        array.put(ap.getBssid());
      }
      // Body is {"m":[bssid, ...]}.
      object.put("m", array);

      this.send(object.toString());
    } catch (JSONException e) {
      // Exceptions are printed, not thrown, so construction never fails.
      e.printStackTrace();
    } catch (Exception e) {
      // ignores exceptions happened in a request
      e.printStackTrace();
    }
    
    return;
  }
  
  // Fired when the location is returned
  abstract void onLocation(int latitudeE6, int longitudeE6, int accuracy);
  
  abstract void onError();
  
  protected void onFailure(int error) {
    onError();
  }

  protected void onSuccess(JSONObject object) {
    try {
      // m, n and l are latitude E6, longitude E6 and accuracy. A malformed response calls neither
      // onLocation nor onError.
      onLocation(object.getInt("m"), object.getInt("n"), object.getInt("l"));
    } catch (JSONException e) {
      // response is malformed
    }
  }
}
