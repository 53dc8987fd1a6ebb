package com.pririria.app.RailTimeline.model;

import android.content.DialogInterface;

/**
 * Stores the clicked position in selectedIndex before asking the owner for the selected hour. It
 * then notifies the listener, if one is set, and closes the dialog.
 */
class OptionClickListener
    implements DialogInterface.OnClickListener
{

    OptionClickListener(HourPicker picker)
    {
        owner = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.selectedIndex = which;
        String hour = owner.getSelectedTime();
        if(owner.optionSelectedListener != null)
            owner.optionSelectedListener.onOptionSelected(owner, hour);
        dialog.dismiss();
    }

    final HourPicker owner;
}
