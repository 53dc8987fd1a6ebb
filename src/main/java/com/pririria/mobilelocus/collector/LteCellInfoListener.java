/*
 * Collapses each cell-info list into one JSON sample for the LteCollector. The registered LTE cell
 * fills the top-level fields, and every other LTE cell adds its pci and dBm to a neighbour array
 * stored under "b". Entries that are not LTE, have no identity, have an identity field equal to
 * Integer.MAX_VALUE (the platform's unavailable marker), or lack signal strength are skipped.
 */
package com.pririria.mobilelocus.collector;

import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LteCellInfoListener extends PhoneStateListener {

    final LteCollector owner;

    LteCellInfoListener(LteCollector owner) {
        this.owner = owner;
    }

    @Override
    public void onCellInfoChanged(List cellInfo) {
        if (cellInfo == null) {
            return;
        }

        // One object serves the whole list, so if several entries report registered, the last
        // one's values overwrite earlier ones.
        JSONObject primary = new JSONObject();
        JSONArray neighbor = new JSONArray();
        for (Iterator i = cellInfo.iterator(); i.hasNext();) {
            CellInfo info = (CellInfo) i.next();
            if (info instanceof CellInfoLte) {
                CellInfoLte lte = (CellInfoLte) info;
                CellIdentityLte identity = lte.getCellIdentity();

                // Make sure identity is valid.
                if (identity == null
                        || (identity.getTac() == Integer.MAX_VALUE || identity.getCi() == Integer.MAX_VALUE || identity.getMcc() == Integer.MAX_VALUE || identity
                                .getMnc() == Integer.MAX_VALUE)) {
                    continue;
                }

                CellSignalStrengthLte signalStrengthLte = lte.getCellSignalStrength();
                if (signalStrengthLte == null) {
                    continue;
                }

                JSONObject cell;
                try {
                    if (lte.isRegistered()) {
                        primary.put("c", identity.getCi());
                        primary.put("l", identity.getTac());
                        primary.put("x", signalStrengthLte.getDbm());
                        primary.put("e", owner.telephonyManager.getNetworkType());

                        primary.put("a", signalStrengthLte.getTimingAdvance());

                        // Put the pci of this primaryCell.
                        primary.put("p", identity.getPci());
                    }
                    else {
                        // Neighbours carry only pci and dBm; their cell id and area code are not
                        // written.
                        cell = new JSONObject();
                        cell.put("p", identity.getPci());
                        cell.put("x", signalStrengthLte.getDbm());
                        neighbor.put(cell);
                    }
                }
                catch (JSONException e) {
                }
            }
        }

        try {
            primary.put("b", neighbor);
        }
        catch (JSONException e) {
        }

        // A sample is added on every non-null list, even when no LTE cell passed the checks; it
        // then holds only an empty "b" array.
        owner.addSample(primary);
    }

}
