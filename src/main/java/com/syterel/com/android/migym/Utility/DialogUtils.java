package com.syterel.com.android.migym.Utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds and shows simple alert dialogs on the given context, which must be an activity.
 */
public class DialogUtils {

	private Context context;

	public DialogUtils(Context context) {
		this.context = context;
	}

	/**
	 * Shows an alert with the message, the title (none when empty) and an OK button that closes
	 * it.
	 *
	 * @return the dialog being shown
	 */
	public AlertDialog createOkAlert(String message, String title) {
		// AlertDialog needs an activity window. An application context fails when the dialog is
		// shown.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only closes the dialog. It has no other effect.
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		// The dialog is shown before it is returned. The returned dialog lets the caller dismiss
		// it early.
		alertDialog.show();
		return alertDialog;
	}
}
