package com.syterel.com.android.migym.socialmedia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.socialmedia.facebook.Migymfacebook;
import com.syterel.com.migym.VillageHealthClubs.R;

/**
 * Offers the places to share a class to: Facebook (a check-in post through Migymfacebook) or any
 * app on the device that takes text.
 */
public class SocializeImplementation {

	private Context context;
	private String className;

	/**
	 * The context must be an Activity, which the dialog and the Facebook share need.
	 */
	public SocializeImplementation(Context context, String className) {
		this.context = context;
		this.className = className;
	}

	/**
	 * Shows the choice of share targets for the message.
	 */
	public void creatingSocializeAlertView(final String shareMessage) {
		String[] targets = { context.getString(R.string.share_facebook), context.getString(R.string.share_other_apps) };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(String.format(context.getString(R.string.share_title), className));
		builder.setItems(targets, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// which is the index into targets: 0 is Facebook, and any other index is the
				// other-apps item.
				if (which == 0) {
					Migymfacebook facebook = new Migymfacebook(context);
					facebook.addObserver(new Observer() {
						@Override
						public void update(Observable observable, Object earnPointsReply) {
							recordCheckIn();
						}
					});
					facebook.loadFacebook(shareMessage, null);
				} else {
					Intent send = new Intent(Intent.ACTION_SEND);
					send.setType("text/plain");
					send.putExtra(Intent.EXTRA_SUBJECT, className);
					send.putExtra(Intent.EXTRA_TEXT, shareMessage);
					context.startActivity(Intent.createChooser(send, context.getString(R.string.share_other_apps)));
				}
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		// The cast throws ClassCastException if the context is not an Activity. A dialog cannot be
		// shown on a finishing Activity's window, so it is skipped then.
		if (!((Activity) context).isFinishing())
			builder.show();
	}

	/**
	 * A check-in whose point was earned: keeps its time ("chekInDate") and the day's count
	 * ("checkInTodayCount"), which Migymfacebook reads to allow points on two check-ins a day.
	 */
	private void recordCheckIn() {
		String now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date());
		String last = Utilities.getStringFromFile(context, "chekInDate");
		String count = Utilities.getStringFromFile(context, "checkInTodayCount").trim();
		// Only the part before the first space, the yyyy/MM/dd day, is compared. An empty stored
		// count also starts over, which keeps parseInt from failing on "".
		boolean sameDay = last.split(" ")[0].equals(now.split(" ")[0]) && count.length() > 0;
		// On the same day a stored "1" becomes "2"; on any other day the count resets to "1".
		Utilities.checkInCount(String.valueOf(sameDay ? Integer.parseInt(count) + 1 : 1), "checkInTodayCount", context);
		Utilities.saveStringsToFile(now, "chekInDate", context);
	}
}
