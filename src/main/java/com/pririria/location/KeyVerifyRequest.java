/*
 * Verifies the app's API key and package name with a server, at most once per seven days for each
 * key and package pair. verifyKey builds the JSON body and skips the request while the last
 * success stored in shared preferences is under seven days old. Otherwise it runs a
 * KeyVerifyRequest and stores the time only when onSuccess has set the error code to 0.
 */
package com.pririria.location;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

// Verifies the app key with the server
public class KeyVerifyRequest extends JsonRequest {
  /**
   * Stays -1000 if neither onSuccess nor onFailure runs.
   */
  private int errorCode = -1000;
  
  /**
   * Constructs a KeyVerifyRequest
   * @param context
   */
  public KeyVerifyRequest(Context context, String WPS_SERVER) {
    super(context, WPS_SERVER, "query/k");
    String data = KeyVerifyRequest.buildRequestBody(context);
    send(data);
  }

  public static int verifyKey(Context context, String WPS_SERVER) {
    // 0 is returned when the check is skipped because the last success is recent.
    int errorCode = 0;
    String packageName = context.getPackageName();
    String data = KeyVerifyRequest.buildRequestBody(context);
    // The preference key joins the request body with the package name, so a changed API key is
    // verified afresh.
    String prefKey = data + packageName;
    SharedPreferences shared = context.getSharedPreferences("pririria_v",
        Context.MODE_PRIVATE);
    long lastVerified = shared.getLong(prefKey, 0);
    // Verify every 7 days (7 * 24 * 60 * 60 * 1000) = 604800000
    if (System.currentTimeMillis() - lastVerified >= 604800000L) {
      String key = Config.getApiKey(context);
      if (key != null) {
        KeyVerifyRequest request = new KeyVerifyRequest(context, WPS_SERVER);
        request.run();
        errorCode = request.getErrorCode();

        // Save the verify date if verified key
        if (errorCode == 0) {
          shared.edit().putLong(prefKey, System.currentTimeMillis()).commit();
        }
      } else {
        // -105 means no API key is configured, and nothing is sent.
        errorCode = -105;
      }
    }

    return errorCode;
  }

  static String buildRequestBody(Context context) {
    JSONObject object = new JSONObject();
    try {
      object.put("key", Config.getApiKey(context));
      object.put("class", context.getPackageName());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return object.toString();
  }

  protected void onFailure(int error) {
    errorCode = error;
  }

  protected void onSuccess(JSONObject object) {
    errorCode = 0;
  }
  
  public int getErrorCode() {
    return errorCode;
  }
}
