package com.pririria.mobilelocus;

import android.content.Context;

import com.pririria.http.HttpRequest2;
import com.pririria.location.AccessPoint;
import com.pririria.location.ScanCallback;
import com.pririria.location.WifiScanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Keeps the Wi-Fi scans seen while started ({"t":time,"m":[bssid,...]}) and uploads them to the
 * positioning server; they are dropped once the server takes them.
 */
class ScanLocationCollector implements ScanCallback {
    static final String UPLOAD_URL = "http://l.positioning.example/upload/";

    private final WeakReference contextRef;
    private JSONArray samples = new JSONArray();

    ScanLocationCollector(WeakReference contextRef) {
        this.contextRef = contextRef;
    }

    void start() {
        Context context = (Context) contextRef.get();
        if (context != null) {
            WifiScanner.getInstance(context).addCallback(this, 60000);
        }
    }

    void stop() {
        Context context = (Context) contextRef.get();
        if (context != null) {
            WifiScanner.getInstance(context).removeCallback(this);
        }
    }

    @Override
    public synchronized void onScanResults(AccessPoint[] results) {
        if (results == null) {
            return;
        }
        JSONArray bssids = new JSONArray();
        for (AccessPoint ap : results) {
            bssids.put(ap.getBssid());
        }
        try {
            samples.put(new JSONObject().put("t", System.currentTimeMillis()).put("m", bssids));
        } catch (JSONException e) {
            // Not reached: the keys and values are never null.
        }
    }

    void upload() {
        JSONArray batch;
        synchronized (this) {
            batch = samples;
            samples = new JSONArray();
        }
        if (!post("wifi", batch)) {
            synchronized (this) {
                for (int i = 0; i < samples.length(); i++) {
                    batch.put(samples.opt(i));
                }
                samples = batch;
            }
        }
    }

    /** Posts the samples under path; true when there were none or the server took them. */
    static boolean post(String path, JSONArray batch) {
        if (batch.length() == 0) {
            return true;
        }
        HttpRequest2 request = new HttpRequest2(UPLOAD_URL + path).addParam("data", batch.toString());
        request.run();
        return !request.isFailed();
    }
}
