package com.pririria.app.RailTimeline.model;

import android.content.DialogInterface;

/**
 * Stores the clicked position in selectedIndex before asking the owner for the selected option. It
 * then notifies the listener, if one is set, and closes the dialog.
 */
class OptionClickListener
    implements android.content.DialogInterface.OnClickListener
{

    OptionClickListener(PlaceFinder placefinder)
    {
        owner = placefinder;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.selectedIndex = i;
        String s = owner.getSelectedTime();
        if(owner.optionSelectedListener != null)
            owner.optionSelectedListener.onOptionSelected(owner, s);
        dialoginterface.dismiss();
    }

    final PlaceFinder owner;
}
