/*
 * Tests small local stores and helpers without a server: the purchase transaction store,
 * preferences, parsing of scanned codes, and the rows of the gym picker spinner. Each test works
 * on the Robolectric application directly. Robolectric gives each test a fresh application, so the
 * preferences start empty.
 */
package com.syterel.com.android.migym;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.syterel.com.android.migym.Config.BarcodeUtility;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.Preferences;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.TransactionManager;
import com.syterel.com.android.migym.Data.Info.Email;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.Data.Info.PurchaseState;
import com.syterel.com.android.migym.Data.Info.PurchaseType;
import com.syterel.com.android.migym.adapters.TryUsSpinnerAdapter;
import com.syterel.com.migym.VillageHealthClubs.R;

/** The purchases list, preferences, scanned-code parsing and the gym picker rows. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theFirstPurchaseIsKeptUpdatedAndDeleted() {
		TransactionManager.storeTransaction(app, "t1", "receipt", PurchaseState.Processing, PurchaseType.TravelPass);
		// A purchase in the Processing state is found by the lookup for processing, successful,
		// failed or expired purchases.
		assertEquals("t1", TransactionManager.getTransactionForProcessingSuccessfulFailedOrExpiredState(app, PurchaseType.TravelPass).getTransactionId());
		TransactionManager.updateTransaction(app, "t1", PurchaseState.Redeemed);
		// Redeemed is not one of those states, so the same transaction is no longer returned.
		assertNull(TransactionManager.getTransactionForProcessingSuccessfulFailedOrExpiredState(app, PurchaseType.TravelPass));
		TransactionManager.updateTransaction(app, "t1", PurchaseState.Success);
		// The transaction is moved to Success and then deleted, after which the lookup finds
		// nothing.
		TransactionManager.deleteTransaction(app, "t1");
		assertNull(TransactionManager.getTransactionForProcessingSuccessfulFailedOrExpiredState(app, PurchaseType.TravelPass));
	}

	@Test
	public void preferencesReadBackWhatWasSaved() {
		// With nothing saved, the selected gym id reads as "0" rather than null.
		assertEquals("0", Preferences.getSelectedGymIDFromPreference(app));
		Preferences.setSelectedGymIDInPreference(app, "1002");
		assertEquals("1002", Preferences.getSelectedGymIDFromPreference(app));
		// The purchase account is null until an email and a token are saved together.
		assertNull(Preferences.getPurchaseAccount(app));
		Preferences.setPurchaseAccount(app, "pat@example.com", "tok_1");
		assertEquals("pat@example.com", Preferences.getPurchaseAccount(app).getEmail());
		assertEquals("tok_1", Preferences.getPurchaseAccount(app).getToken());
	}

	@Test
	public void scannedCodesAreSortedAndEmailsParsed() {
		assertEquals(BarcodeUtility.BarcodeType.URL, BarcodeUtility.typeOfBarcodeForData("https://www.villagehealth.example/offers"));
		// A plain number is neither a URL nor a MATMSG, so it is typed UNKNOWN.
		assertEquals(BarcodeUtility.BarcodeType.UNKNOWN, BarcodeUtility.typeOfBarcodeForData("40001234"));
		// MATMSG fields TO, SUB and BODY each end with a semicolon, and a second semicolon closes
		// the record.
		String scanned = "MATMSG:TO:front@villagehealth.example;SUB:Guest pass;BODY:Please send one;;";
		assertEquals(BarcodeUtility.BarcodeType.MATMSG, BarcodeUtility.typeOfBarcodeForData(scanned));
		Email email = BarcodeUtility.emailForScannedData(scanned);
		// The recipient comes back as a one-element array, not a single string.
		assertArrayEquals(new String[] { "front@villagehealth.example" }, email.getTo());
		assertEquals("Guest pass", email.getSubject());
		assertEquals("Please send one", email.getBody());
	}

	@Test
	public void gymPickerRowsNameTheGym() {
		Gym gym = new Gym("1002");
		gym.setName("Village Health Northside");
		ArrayList<Gym> gyms = new ArrayList<Gym>();
		gyms.add(gym);
		TryUsSpinnerAdapter adapter = new TryUsSpinnerAdapter(app, R.id.spinnerGymName, gyms);
		// The inflater is given through setInflater before getView is called.
		adapter.setInflater(LayoutInflater.from(app));
		// A null convertView makes the adapter build a new row inside the given parent.
		TextView row = (TextView) adapter.getView(0, null, new FrameLayout(app));
		// The row text is the spinner label followed directly by the gym name, with no separator
		// added. The row's tag holds the Gym object itself.
		assertEquals(app.getString(R.string.try_us_location_spinner) + "Village Health Northside", row.getText().toString());
		assertEquals(gym, row.getTag());
	}
}
