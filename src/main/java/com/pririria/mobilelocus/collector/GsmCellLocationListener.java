/*
 * Turns legacy GSM phone-state callbacks into JSON samples for a TelephonyCollector.
 * onSignalStrengthsChanged caches the latest signal in dBm. onCellLocationChanged writes one
 * sample for the serving cell using that cached value, then one per neighbouring cell the
 * TelephonyManager reports. The signal cache is the only state the two callbacks share, so
 * serving-cell samples carry no signal until a strength callback has arrived.
 */
package com.pririria.mobilelocus.collector;

import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.gsm.GsmCellLocation;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GsmCellLocationListener extends PhoneStateListener {

    final TelephonyCollector owner;

    /**
     * Zero means no valid reading yet. Valid readings 0 to 31 store values from -110 to -51.
     */
    int cellSignal = 0;

    GsmCellLocationListener(TelephonyCollector owner) {
        this.owner = owner;
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        if (location instanceof GsmCellLocation) {
            GsmCellLocation gsmLocation = (GsmCellLocation) location;
            try {
                JSONObject sample = new JSONObject();
                int lac = gsmLocation.getLac();
                int cid = gsmLocation.getCid();
                // -1 marks an unknown value and leaves the key out; any other value keeps only its
                // low 16 bits.
                if (lac != -1) {
                    sample.put("l", lac & 0xFFFF); // GsmCellLocation.getLac()returns
                                              // 0xFFFF
                }

                if (cid != -1) {
                    sample.put("c", cid & 0xFFFF); // GsmCellLocation.getCid()returns
                                              // 0xFFFF
                }

                if (cellSignal != 0) {
                    sample.put("x", cellSignal);
                }

                sample.put("e", owner.telephonyManager.getNetworkType());
                sample.put("o", 1);

                owner.addSample(sample);

                List<?> neighbors = owner.telephonyManager.getNeighboringCellInfo();

                if (neighbors != null) {
                    for (Iterator<?> i = neighbors.iterator(); i.hasNext();) {
                        NeighboringCellInfo info = (NeighboringCellInfo) i.next();
                        lac = info.getLac();
                        cid = info.getCid();
                        // Same conversion as the serving cell but without the -110 floor. An RSSI
                        // of 10 gives 2*10-113 = -93 dBm.
                        int signal = (2 * info.getRssi()) - 113;

                        // We don't have neighbor cell's signal true
                        // registered status, assume it's always false.
                        if (lac != -1) {
                            // Only lac is checked for -1, so an unknown cid of -1 is stored as
                            // 65535 (-1 & 0xFFFF).
                            sample = new JSONObject();
                            sample.put("o", 0);
                            sample.put("l", lac & 0xFFFF);
                            sample.put("c", cid & 0xFFFF);
                            sample.put("x", signal);
                            sample.put("e", info.getNetworkType());
                            owner.addSample(sample);
                        }
                    }
                }
            }
            catch (JSONException e) {
            }
        }

        // Reached for non-GSM locations too, and after a JSON error.
        super.onCellLocationChanged(location);
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        int signal = signalStrength.getGsmSignalStrength();
        // Used only for a valid GSM reading. Otherwise cellSignal keeps its previous value.
        int rssi = -110;

        // 99 is the platform's "unknown" and leaves the last reading as it is.
        if (signalStrength.isGsm() && signal != 99) {
            // A reading of 15 gives 2*15-113 = -83 dBm. A reading of 0 gives -113, which the floor
            // below raises to -110.
            rssi = (2 * signal) - 113;

            if (rssi < -110) {
                rssi = -110;
            }

            cellSignal = rssi;
        }
    }
}
