package com.pririria.location;

import android.content.Context;

import com.pririria.http.HttpRequest2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON request to a positioning server: send() sets the JSON body, run() posts it to
 * http://host/path, and the answer is handed to onSuccess as a JSON object, or its status code
 * (negative for a connection failure or an answer that is not JSON) to onFailure.
 */
abstract class JsonRequest extends HttpRequest2 {
  private String body = "";

  JsonRequest(Context context, String host, String path) {
    super("http://" + host + "/" + path);
    setSendDefaultHeaders(false);
    addHeader("Content-Type", "application/json; charset=UTF-8");
  }

  void send(String json) {
    body = json;
    // A parameter makes run() post the body.
    addParam("body", json);
  }

  @Override
  public String encodeParams() {
    return body;
  }

  @Override
  protected void onResult(int statusCode, String result) {
    if (!isFailed() && result != null) {
      try {
        onSuccess(new JSONObject(result));
        return;
      } catch (JSONException e) {
        statusCode = -4;
      }
    }
    onFailure(statusCode);
  }

  protected abstract void onSuccess(JSONObject object);

  protected abstract void onFailure(int error);
}
