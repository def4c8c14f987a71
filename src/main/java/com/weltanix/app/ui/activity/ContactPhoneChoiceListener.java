/*
 * Forwards the number picked in a choice dialog to the activity's processNumber.
 */
package com.weltanix.app.ui.activity;

import android.content.DialogInterface;

import java.util.List;

final class ContactPhoneChoiceListener implements DialogInterface.OnClickListener
{
    final MaxContactDetail activity;
    private final String phoneNumber;
    private final List choices;

    ContactPhoneChoiceListener(MaxContactDetail activity, List choices, String phoneNumber)
    {
        this.activity = activity;
        this.choices = choices;
        this.phoneNumber = phoneNumber;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// which is the position of the tapped item, so choices must list the numbers in the same
		// order as the dialog shows them.
		String choice = (String)this.choices.get(which);
		this.activity.processNumber(choice);
	}
}
