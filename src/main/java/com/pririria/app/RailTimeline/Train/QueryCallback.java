package com.pririria.app.RailTimeline.Train;

/**
 * Receives the wait-order page and the error message derived from it once a query finishes.
 */
public interface QueryCallback {
    void onResult(String waitOrderContent, String errorMessage);
}
