// Stand-in for card.io (not served by any registry reachable here): only what the app needs, the type of
// CardIOActivity.scanResult, passed as an Intent extra by io.card.payment.ScanResultRunnable.
package io.card.payment;

import java.io.Serializable;

/** A scanned card. */
public class CreditCard implements Serializable {
}
