// Stand-in for card.io (not served by any registry reachable here): only the members the app calls
// (from io.card.payment.ScanResultRunnable). No camera scanning is done.
package io.card.payment;

import android.app.Activity;
import android.graphics.Bitmap;

/** The card scan screen. */
public class CardIOActivity extends Activity {
	/** Request code used when the scan screen opens DataEntryActivity. */
	static int scanRequestCode = 10;
	/** Card image carried over to the entry screen. */
	static Bitmap previousBitmap;

	ScanManager scanManager;
	CreditCard scanResult;

	/** Sets the scan result; the caller hands the result on once and then clears it with null. */
	static void access$2100(CardIOActivity activity, CreditCard scanResult) {
		activity.scanResult = scanResult;
	}
}
