/*
 * Turns each GSM entry of a cell-info list into a JSON sample for the owning TelephonyCollector,
 * then calls the inherited onCellInfoChanged with the same list.
 */
package com.pririria.mobilelocus.collector;

import android.annotation.TargetApi;
import android.telephony.CellIdentityGsm;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellSignalStrengthGsm;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(17)
class CellInfoGsmListener extends GsmCellLocationListener {

    /**
     * Points to the same collector as the inherited owner field.
     */
    final TelephonyCollector collector;

    CellInfoGsmListener(TelephonyCollector collector) {
        super(collector);
        this.collector = collector;
    }

    @Override
    public void onCellInfoChanged(List cellInfo) {
        if (cellInfo == null) {
            return;
        }

        for (Iterator i = cellInfo.iterator(); i.hasNext();) {
            CellInfo info = (CellInfo) i.next();
            if (info instanceof CellInfoGsm) {
                JSONObject sample = new JSONObject();
                CellInfoGsm gsmCellInfo = (CellInfoGsm) info;
                CellIdentityGsm identity = gsmCellInfo.getCellIdentity();
                // An entry without an identity still produces a sample, just an empty one, because
                // addSample below runs either way.
                if (identity != null) {
                    CellSignalStrengthGsm signalStrengthGsm = gsmCellInfo.getCellSignalStrength();

                    try {
                        sample.put("c", identity.getCid());
                        sample.put("l", identity.getLac());

                        // The signal key is left out when no strength object is available.
                        if (signalStrengthGsm != null) {
                            sample.put("x", signalStrengthGsm.getDbm());
                        }
                        // The network type is read from the collector's TelephonyManager when the
                        // callback fires, not from the cell entry.
                        sample.put("e", collector.telephonyManager.getNetworkType());
                        // The serving (registered) cell is marked 1 and every other GSM entry 0.
                        sample.put("o", gsmCellInfo.isRegistered() ? 1 : 0);
                    }
                    catch (JSONException e) {
                    }
                }

                collector.addSample(sample);
            }
        }

        super.onCellInfoChanged(cellInfo);
    }
}
