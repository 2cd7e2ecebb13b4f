/*
 * Reads a gym's promotions from the local SQLite Promotions table and attaches decoded bitmaps
 * from the Promotions_Images table. Each query is built by appending an escaped value to a static
 * SELECT prefix. readPromotionForGym walks the rows in PROMOTION_ID order and fills one Promotion
 * per row. For each one it then looks up an image by the promotion URL and, only when a share URL
 * is present, a second image by that URL. Both public readers hold DatabaseHandler.lockObject
 * while querying; the image helpers take no lock and are called inside the full reader's locked
 * block. Column reads go through helpers that turn NULL values and read errors into "", 0 or null
 * instead of throwing.
 */
package com.syterel.com.android.migym.Data.DAO.SQL;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymDataBaseConstants;
import com.syterel.com.android.migym.Data.Info.Gym;
import com.syterel.com.android.migym.Data.Info.Promotion;
import com.syterel.com.android.migym.DatabaseHandler;
import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PromotionsSqlDAO extends AbstractSqlDAO {
	/**
	 * The prefix ends in " =", so a caller must append the escaped gym result id and any ORDER BY
	 * before running it. The readers look columns up by name, so the column order here can change
	 * without breaking them.
	 */
	static String kReadGymPromotionsSql = "SELECT "
		+ GymDataBaseConstants.PromotionTable.PROMOTION_ID + ","
		+ GymDataBaseConstants.PromotionTable.GYM_RESULT_ID + ","
		+GymDataBaseConstants.PromotionTable.URL + ","
		+ GymDataBaseConstants.PromotionTable.TARGET + ","
		+ GymDataBaseConstants.PromotionTable.GLOBALID + ","
		+ GymDataBaseConstants.PromotionTable.TEXT + ","
		+GymDataBaseConstants.PromotionTable.SHARE_URL
		+ " FROM Promotions" + " WHERE " + GymDataBaseConstants.PromotionTable.GYM_RESULT_ID
		+ " =";
	static String kReadGymPromotionTextsSql = "SELECT "
			+ GymDataBaseConstants.PromotionTable.TEXT
			+ " FROM Promotions" + " WHERE " + GymDataBaseConstants.PromotionTable.GYM_RESULT_ID
			+ " =";

	
	/**
	 * Both image helpers use this prefix, appending either the promotion URL or the social share
	 * URL as the lookup key.
	 */
	static String kReadPromotionsImagesSql = "SELECT "
			+ GymDataBaseConstants.PromotionsImageTable.URL + ","
			+ GymDataBaseConstants.PromotionsImageTable.IMAGE 
			+ " FROM Promotions_Images" + " WHERE "
			+GymDataBaseConstants.PromotionsImageTable.URL + " = ";
	
	public PromotionsSqlDAO(Context context) {
		super(context);
	}

	/**
	 * Collects only non-empty TEXT values: a NULL text comes back as "" from getStringFromDB and
	 * is dropped by the isEmpty check. A NullPointerException or IllegalStateException is logged,
	 * and whatever was collected before it is returned, possibly an empty list.
	 */
	public List<String> readPromotionTextsForGym(Gym gym, SQLiteDatabase database) {
		List<String> promoTexts = new ArrayList<String>();
		// sqlEscapeString quotes the id, so for result id 42 the statement ends in = '42' followed
		// by ORDER BY and the PROMOTION_ID column name.
		String kReadGymPromotionTextsSqlStmt = kReadGymPromotionTextsSql + DatabaseUtils.sqlEscapeString(String.valueOf(gym.getGymResultId())) +  " ORDER BY " + GymDataBaseConstants.PromotionTable.PROMOTION_ID;

		try {
			synchronized (DatabaseHandler.lockObject) {
				Cursor cursor = executeSqlAndMapRows(
						kReadGymPromotionTextsSqlStmt, database);

				// The count check means an empty result skips the loop and returns an empty list.
				if (cursor != null && cursor.getCount() > 0) {

					if (cursor.moveToFirst()) {
						do {
							String promoText = getStringFromDB(cursor, cursor.getColumnIndex(GymDataBaseConstants.PromotionTable.TEXT.toString()));
							if(!TextUtils.isEmpty(promoText)){
								promoTexts.add(promoText);
							}
						} while (cursor.moveToNext());
					}
				}
				cursor.close();
			}
		} catch (NullPointerException e) {
			Log.d("NullPointerException PromotionsSqlDAO readPromotionForGym ", "" + e);
		} catch (IllegalStateException e) {
			Crashlytics.log(Log.ERROR, "IllegalStateException PromotionsSqlDAO readPromotionForGym", e.getMessage());
		} finally {
			Log.d("Completed", "PromotionsSqlDAO readPromotionForGym");
		}
		return promoTexts;
	}
	/**
	 * Each row costs one or two extra image queries on the same database, so the work grows with
	 * the number of promotions. Caught exceptions are logged, and the promotions built before the
	 * failure are still returned.
	 */
	public List<Promotion> readPromotionForGym(Gym gym, SQLiteDatabase database) {
		List<Promotion> promotions = new ArrayList<Promotion>();
		String kReadGymPromotionsSqlStmt = kReadGymPromotionsSql + DatabaseUtils.sqlEscapeString(String.valueOf(gym.getGymResultId())) +  " ORDER BY " + GymDataBaseConstants.PromotionTable.PROMOTION_ID;

		// The lock is held across the whole cursor walk, including the nested image queries made
		// for each row.
		synchronized (DatabaseHandler.lockObject) {
			Cursor cursor = executeSqlAndMapRows(
					kReadGymPromotionsSqlStmt, database);

			try {
				if (cursor != null && cursor.getCount() > 0) {

					if (cursor.moveToFirst()) {
						do {
							Promotion promotion = new Promotion();
							promotion.setPromotionUrl( getStringFromDB(cursor, cursor.getColumnIndex(GymDataBaseConstants.PromotionTable.URL.toString())));
							promotion.setTarget( getStringFromDB(cursor, cursor.getColumnIndex(GymDataBaseConstants.PromotionTable.TARGET.toString())));
							// A NULL global id is stored as 0 by getIntFromDB.
							promotion.setGlobalPromoId( getIntFromDB(cursor, cursor.getColumnIndex(GymDataBaseConstants.PromotionTable.GLOBALID.toString())));
							promotion.setPromoText( getStringFromDB(cursor, cursor.getColumnIndex(GymDataBaseConstants. PromotionTable.TEXT.toString())));
							promotion.setSocialShareUrl(getStringFromDB(cursor, cursor.getColumnIndex(GymDataBaseConstants. PromotionTable.SHARE_URL.toString())));
							readPromotionImage(promotion, database);
							// A NULL share URL comes back as "" and so skips the second image
							// query.
							if (!TextUtils.isEmpty(promotion.getSocialShareUrl())) {
								readSocialShareImage(promotion, database);
							}
							promotions.add(promotion);
						} while (cursor.moveToNext());
					}
				}
			} catch (NullPointerException e) {
				Crashlytics.log(Log.ERROR, "NullPointerException PromotionsSqlDAO readPromotionForGym", e.getMessage());
			} catch (IllegalStateException e) {
				Crashlytics.log(Log.ERROR, "IllegalStateException PromotionsSqlDAO readPromotionForGym", e.getMessage());
			} finally {
				cursor.close();
				Log.d("Completed", "PromotionsSqlDAO readPromotionForGym");
			}
		}
		return promotions;
	}
	/**
	 * Decodes every Promotions_Images row whose URL equals the promotion URL. When several rows
	 * match, each decode overwrites the previous bitmap, so the last row with a non-null blob
	 * wins. Unlike readSocialShareImage, it also hands the promotion a stream over the raw bytes.
	 */
	private void readPromotionImage(Promotion promotion, SQLiteDatabase database) {
		String kReadPromotionsImagesSqlstmt = kReadPromotionsImagesSql
				+ DatabaseUtils.sqlEscapeString(String.valueOf(promotion.getPromotionUrl()));
		Cursor imageCursor = executeSqlAndMapRows(
				kReadPromotionsImagesSqlstmt, database);

		if (imageCursor != null && imageCursor.getCount() > 0) {

			if (imageCursor.moveToFirst()) {
				do {
					String url = getStringFromDB(imageCursor,
							imageCursor.getColumnIndex(GymDataBaseConstants.PromotionsImageTable.URL.toString()));
					Log.d("Promotion URL", "" + url);
					int imageColumnIndex = imageCursor.getColumnIndex(GymDataBaseConstants.PromotionsImageTable.IMAGE
							.toString());
					byte[] promotionImageByteArray = getImageBlob(imageCursor, imageColumnIndex);
					if(promotionImageByteArray!=null){
						ByteArrayInputStream inputStream = new ByteArrayInputStream(
								promotionImageByteArray);
						promotion.setByteArrayInputStream(inputStream);
						if (inputStream != null) {
							try {
								BitmapFactory.Options options = new BitmapFactory.Options();
								// This pass reads only the image header into options and allocates
								// no pixels, and it leaves the first stream at its end.
								options.inJustDecodeBounds = true;
								BitmapFactory.decodeStream(inputStream, null,
										options);
								// A fresh Options with inSampleSize 1 decodes at full resolution;
								// a value of 2 would halve each dimension, so a 800x600 image
								// would become 400x300.
								options = new BitmapFactory.Options();
								options.inSampleSize = 1;
								// The first stream has already been read by the bounds pass, so a
								// new stream over the same bytes feeds the real decode.
								ByteArrayInputStream fullSizeStream = new ByteArrayInputStream(
										promotionImageByteArray);
								// From here the local variable points to the full-size stream, so
								// the finally block closes that stream, not the one stored on the
								// promotion.
								inputStream = fullSizeStream;
								Bitmap preScaledBitmap = BitmapFactory
										.decodeStream(fullSizeStream, null,
												options);
								promotion.setPromotionsDrawable(preScaledBitmap);
								try {
									fullSizeStream.close();
								} catch (IOException e) {
									Crashlytics.log(Log.ERROR, "IOException PromotionsSqlDAO readPromotionForGym", e.getMessage());
								}
							} catch(OutOfMemoryError e)
							{
								Crashlytics.log(Log.ERROR, "OutOfMemoryError PromotionsSqlDAO readPromotionForGym", e.getMessage());
							}
							finally {
								if (inputStream != null) {
									try {
										inputStream.close();
									} catch (IOException e) {
										Crashlytics.log(Log.ERROR, "IOException PromotionsSqlDAO readPromotionForGym inputStream", e.getMessage());
									}
								}
							}
						}
					}
				} while (imageCursor.moveToNext());

			}
		}

		imageCursor.close();
	}
	/**
	 * Returns null for a NULL column or for any throwable, such as the one raised when
	 * getColumnIndex gave -1 for a missing column.
	 */
	private byte[] getImageBlob(Cursor cursor, int pColumnIndex) {
		byte[] result = null;

		try {
			if (!cursor.isNull(pColumnIndex)) {
				result = cursor.getBlob(pColumnIndex);
			}
		} catch (Throwable e) {
			Log.d("Log", "[c] - " + pColumnIndex, e);
		}

		return result;
	}
	/**
	 * Gives "" rather than null for a NULL value or a failed read, which lets callers use
	 * TextUtils.isEmpty for both cases.
	 */
	private String getStringFromDB(Cursor cursor, int pColumnIndex) {
		String result = "";
		try {	
			if (!cursor.isNull(pColumnIndex)) {
				result = cursor.getString(pColumnIndex);
			}
	
		} catch (Throwable e) {
			Log.d("Log", "[c] - " + pColumnIndex, e);
		}
		return result;
	}
	/**
	 * Gives 0 for a NULL value or a failed read, so a real 0 and a missing value look the same to
	 * callers.
	 */
	private int getIntFromDB(Cursor cursor, int pColumnIndex) {
		int result = 0;
		try {
			if (!cursor.isNull(pColumnIndex)) {
				result = cursor.getInt(pColumnIndex);
			}
	
		} catch (Throwable e) {
			Log.d("Log", "[c] - " + pColumnIndex, e);
		}
		return result;
	}
	
	/**
	 * Uses the same two-pass decode as readPromotionImage but stores the bitmap as the share
	 * image. There is no count check; an empty result is handled by moveToFirst returning false,
	 * and the cursor is closed only when it is non-null.
	 */
	private void readSocialShareImage(Promotion promotion, SQLiteDatabase database) {
		String kReadPromotionsImagesSqlstmt = kReadPromotionsImagesSql
				+ DatabaseUtils.sqlEscapeString(String.valueOf(promotion.getSocialShareUrl()));
		Cursor imageCursor = executeSqlAndMapRows(
				kReadPromotionsImagesSqlstmt, database);
		if(imageCursor!= null ){

			if (imageCursor.moveToFirst()) {
				do {
					String url = getStringFromDB(imageCursor,
							imageCursor.getColumnIndex(GymDataBaseConstants.PromotionsImageTable.URL.toString()));
					Log.d("Promotion URL", "" + url);
					byte[] promotionImageByteArray = getImageBlob(imageCursor, imageCursor.getColumnIndex(GymDataBaseConstants.PromotionsImageTable.IMAGE.toString()));
					if(promotionImageByteArray!=null){
						ByteArrayInputStream inputStream = new ByteArrayInputStream(
								promotionImageByteArray);
						if (inputStream != null) {
							try {
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inJustDecodeBounds = true;
								BitmapFactory.decodeStream(inputStream, null,
										options);
								options = new BitmapFactory.Options();
								options.inSampleSize = 1;
								ByteArrayInputStream fullSizeStream = new ByteArrayInputStream(
										promotionImageByteArray);
								inputStream = fullSizeStream;
								Bitmap preScaledBitmap = BitmapFactory
										.decodeStream(fullSizeStream, null,
												options);
								promotion.setPromoShareImage(preScaledBitmap);
								try {
									fullSizeStream.close();
								} catch (IOException e) {
									Crashlytics.log(Log.ERROR, "IOException PromotionsSqlDAO readPromotionForGym", e.getMessage());
								}
							} catch(OutOfMemoryError e)
							{
								Crashlytics.log(Log.ERROR, "OutOfMemoryError PromotionsSqlDAO readPromotionForGym", e.getMessage());
							}
							finally {
								if (inputStream != null) {
									try {
										inputStream.close();
									} catch (IOException e) {
										Crashlytics.log(Log.ERROR, "IOException PromotionsSqlDAO readPromotionForGym inputStream", e.getMessage());
									}
								}
							}
						}
					}
				} while (imageCursor.moveToNext());

			}
			imageCursor.close();
		}
	}

}
