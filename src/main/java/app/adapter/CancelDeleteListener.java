/*
 * Negative-button handler for the delete confirmation dialog; its click does nothing, so
 * quantities, totals and rows stay as they were.
 */
package app.adapter;

import android.content.DialogInterface;

public class CancelDeleteListener implements DialogInterface.OnClickListener
{

	public final DecreaseListener decreaseListener;

	public CancelDeleteListener(DecreaseListener decreaseListener)
	{
		this.decreaseListener = decreaseListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}

}
