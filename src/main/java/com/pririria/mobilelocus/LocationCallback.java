package com.pririria.mobilelocus;

import com.pririria.location.LocationFix;

/**
 * Told of a new location fix; the fix is null while the location is unknown.
 */
public interface LocationCallback {
    void onLocationUpdated(LocationFix location);
}
