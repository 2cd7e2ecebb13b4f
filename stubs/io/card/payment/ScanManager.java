// Stand-in for card.io (not served by any registry reachable here): only the members the app calls
// (from io.card.payment.ScanResultRunnable, which reaches it as CardIOActivity.scanManager).
package io.card.payment;

import android.graphics.Bitmap;

/** Camera scanning of a card. The stand-in has no camera, so it never holds a frame. */
class ScanManager {
	/** Stops scanning; there is no camera to stop here. */
	void b() {
	}

	/** The image of the scanned card; none was taken, so null. */
	Bitmap a() {
		return null;
	}
}
