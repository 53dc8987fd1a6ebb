package com.pririria.mobilelocus;

import android.content.Context;

import com.pririria.location.CellInfo;
import com.pririria.location.CellStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Keeps the serving cell seen at start and at each upload while started, and uploads those
 * readings to the positioning server; they are dropped once the server takes them.
 */
class LocationCollector {
    private final WeakReference contextRef;
    private JSONArray samples = new JSONArray();
    private boolean started;

    LocationCollector(WeakReference contextRef) {
        this.contextRef = contextRef;
    }

    synchronized void start() {
        started = true;
        readCell();
    }

    synchronized void stop() {
        started = false;
    }

    private void readCell() {
        Context context = (Context) contextRef.get();
        if (context == null) {
            return;
        }
        CellStore store = CellStore.getInstance(context);
        store.clear();
        CellInfo cell = store.getCellInfo();
        if (cell != null) {
            try {
                samples.put(new JSONObject().put("t", System.currentTimeMillis()).put("mcc", cell.getMcc())
                        .put("mnc", cell.getMnc()).put("lac", cell.getLac()).put("ci", cell.getCi()));
            } catch (JSONException e) {
                // Not reached: the keys and values are never null.
            }
        }
    }

    void upload() {
        JSONArray batch;
        synchronized (this) {
            if (started) {
                readCell();
            }
            batch = samples;
            samples = new JSONArray();
        }
        if (!ScanLocationCollector.post("cell", batch)) {
            synchronized (this) {
                for (int i = 0; i < samples.length(); i++) {
                    batch.put(samples.opt(i));
                }
                samples = batch;
            }
        }
    }
}
