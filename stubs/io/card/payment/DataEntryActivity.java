// Stand-in for card.io (not served by any registry reachable here): only what the app needs, the class
// io.card.payment.ScanResultRunnable starts.
package io.card.payment;

import android.app.Activity;

/** The screen for checking and completing the card details after a scan. */
public class DataEntryActivity extends Activity {
}
