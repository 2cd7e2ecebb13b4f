/*
 * Moves from the card scanning screen to DataEntryActivity. It drops fullscreen mode, hands over
 * the scan result and the scanning activity's intent extras, and starts the new activity for a
 * result under scanRequestCode.
 */
package io.card.payment;

import android.content.Intent;
import android.view.WindowManager;

final class ScanResultRunnable implements Runnable {
    
    private CardIOActivity cardIOActivity;
    
    ScanResultRunnable(CardIOActivity cardIOActivity) {
        this.cardIOActivity = cardIOActivity;
    }
    
    @Override
    public final void run() {
        cardIOActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cardIOActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        Intent dataEntryIntent = new Intent(cardIOActivity, DataEntryActivity.class);
        if (cardIOActivity.scanManager != null) {
            cardIOActivity.scanManager.b();
            // The stored static bitmap is recycled, unless it already is, before a() replaces the
            // reference, so the old bitmap does not keep holding memory.
            if ((CardIOActivity.previousBitmap != null) && (!CardIOActivity.previousBitmap.isRecycled())) {
                CardIOActivity.previousBitmap.recycle();
            }
            CardIOActivity.previousBitmap = cardIOActivity.scanManager.a();
        }
        if (cardIOActivity.scanResult != null) {
            dataEntryIntent.putExtra("io.card.payment.scanResult", cardIOActivity.scanResult);
            CardIOActivity.access$2100(cardIOActivity, null);
        }
        // These extras are copied after the scan result, so an extra with the same key in the
        // original intent would replace it.
        dataEntryIntent.putExtras(cardIOActivity.getIntent());
        dataEntryIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        cardIOActivity.startActivityForResult(dataEntryIntent, CardIOActivity.scanRequestCode);
    }
}
