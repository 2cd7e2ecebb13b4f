/*
 * Loads every row of the Home_Screen_Images table into HomeScreenImages objects, each holding an
 * id, a caption and a Bitmap decoded from the image blob. readHomeScreenImages holds
 * DatabaseHandler.lockObject while it walks the cursor. For each row it calls the private readers,
 * which turn SQL NULL or a cursor exception into a default (0, empty string or null) instead of
 * failing. The cursor is closed in a finally block whenever one was returned, even when an
 * exception escapes.
 */
package com.syterel.com.android.migym.Data.DAO.SQL;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymDataBaseConstants;
import com.syterel.com.android.migym.Data.Info.HomeScreenImages;
import com.syterel.com.android.migym.DatabaseHandler;
import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeScreenImagesSqlDAO extends AbstractSqlDAO {
	
	
	private static String tableName = "Home_Screen_Images";
	
	/**
	 * Columns are found by name with getColumnIndex when reading, so the order of this SELECT list
	 * does not matter to readHomeScreenImages.
	 */
	private String readHomeScreenImageSql = "SELECT "
			+ GymDataBaseConstants.HomeScreenImagesTable.ID
			+ ","
			+ GymDataBaseConstants.HomeScreenImagesTable.CAPTION
			+ ","
			+ GymDataBaseConstants.HomeScreenImagesTable.IMAGE
			+ " from "
			+ tableName;
			

	public HomeScreenImagesSqlDAO(Context context) {
		super(context);
	}
	
	public List<HomeScreenImages> readHomeScreenImages(SQLiteDatabase db) {

		List<HomeScreenImages> homeScreenImages = new ArrayList<HomeScreenImages>();

		// Other code synchronised on the same lock object waits until this cursor has been walked
		// and closed.
		synchronized (DatabaseHandler.lockObject) {
			Cursor c = executeSqlAndMapRows(this.readHomeScreenImageSql, db);
			try {
				// An empty result skips the loop and returns an empty list rather than null.
				if (c != null && c.getCount() > 0 && c.moveToFirst() ) {
					do {
						HomeScreenImages homeScreenImage = new HomeScreenImages();
						homeScreenImage.setId(getIntFromDB(c, c.getColumnIndex(GymDataBaseConstants.HomeScreenImagesTable.ID
								.toString())));
						homeScreenImage.setCaption(getStringFromDB(c, c
								.getColumnIndex(GymDataBaseConstants.HomeScreenImagesTable.CAPTION.toString())));
						homeScreenImage.setHomeScreenImages(readHomeScreenImage(c));
						
						homeScreenImages.add(homeScreenImage);
						
					} while (c.moveToNext());
				}
			}catch (NullPointerException e) {
				// Only this exception and IllegalStateException are swallowed; rows mapped before
				// the failure stay in the returned list, so a failure on the third row returns the
				// first two.
				Crashlytics.log(Log.ERROR, "NullPointerException HomeScreenImagesSqlDAO readHomeScreenImages",e.getMessage());
			} catch (IllegalStateException e) {
				Crashlytics.log(Log.ERROR, "IllegalStateException HomeScreenImagesSqlDAO readHomeScreenImages",e.getMessage());
			}
			finally {
				if (c != null) {
					c.close();
				}
				Log.d("Completed", "HomeScreenImagesSqlDAO readHomeScreenImages");
			}
		}

		return homeScreenImages;
	}
	
	
	/**
	 * Returns null when the blob is SQL NULL or unreadable, when the bytes cannot be decoded, or
	 * when decoding runs out of memory, which is logged rather than rethrown.
	 */
	private Bitmap readHomeScreenImage(Cursor c) {
		Bitmap bitmap = null;
		int promoImageIndex = c
				.getColumnIndex(GymDataBaseConstants.HomeScreenImagesTable.IMAGE
						.toString());
		byte[] promoByteArray = getImageBlob(c, promoImageIndex);
		if (promoByteArray != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(promoByteArray);
			if (bais != null) {
				try {
					BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
					// With inJustDecodeBounds set, BitmapFactory reads only the image size and
					// returns null, so this pass allocates no pixels.
					boundsOptions.inJustDecodeBounds = true;
					bitmap = BitmapFactory.decodeStream(bais, null, boundsOptions);
					
					BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
					// A sample size of 1 decodes at full resolution.
					decodeOptions.inSampleSize = 1;

					// The bounds pass consumed the first stream, so the real decode needs a fresh
					// stream over the same bytes.
					bais = new ByteArrayInputStream(promoByteArray);
					bitmap = BitmapFactory.decodeStream(bais, null, decodeOptions);
				
				} catch (OutOfMemoryError e) {
					Crashlytics.log(Log.ERROR, "OutOfMemoryError PromotionsSqlDAO readPromotionForGym", e.getMessage());
					
				} finally {
					if (bais != null) {
						try {
							bais.close();
						} catch (IOException e) {
							Crashlytics.log(Log.ERROR, "IOException PromotionsSqlDAO readPromotionForGym inputStream", e.getMessage());				
						}
						bais = null;
					}
				}
			}
		}

		return bitmap;
	}
	
	
	private byte[] getImageBlob(Cursor c, int index) {
		byte[] blob = null;
		try {

			if (!c.isNull(index)) {
				blob = c.getBlob(index);
			}
		} catch (Throwable e) {
			Log.d("Log", "[c] - " + index, e);
		}

		return blob;
	}
	
	/**
	 * Gives an empty string for SQL NULL, or when the cursor throws, for example on a bad column
	 * index, so setCaption receives "" instead of an exception.
	 */
	private String getStringFromDB(final Cursor c, int index) {
		String value = "";
		try {
			if (c.isNull(index)) {
				value = "";
			} else {
				value = c.getString(index);
			}
		} catch (Throwable e) {
			Log.d("Log", "[c] - " + index, e);
		}
		return value;
	}
	
	/**
	 * Uses the same fallback as getStringFromDB with 0 as the default, so a NULL or unreadable id
	 * reads as 0.
	 */
	private int getIntFromDB(final Cursor c, int index) {
		int returnValue = 0;
		try {
			if (c.isNull(index)) {
				returnValue = 0;
			} else {
				returnValue = c.getInt(index);
			}
		} catch (Throwable e) {
			Log.d("Log", "[c] - " + index, e);
		}
		return returnValue;
	}
}
