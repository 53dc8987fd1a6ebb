/*
 * Neutral button of the order warning dialog. It opens a fixed web address in whatever app handles
 * ACTION_VIEW, started from the result activity with a fade transition in place of the default
 * one.
 */
package com.pririria.app.RailTimeline.Train;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenWebClickListener implements DialogInterface.OnClickListener {
    final OrderGuardClickListener owner;

    OpenWebClickListener(OrderGuardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("http://railway.hinet.net/"));
        owner.resultActivity.startActivity(intent);
        owner.resultActivity.overridePendingTransition(android.R.anim.fade_in,
            android.R.anim.fade_out);
    }
}
