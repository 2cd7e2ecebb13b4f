/*
 * Part of the stand-in server (StubServer) that needs the Android runtime, as under Robolectric:
 * dates a copy of the club database so that its classes fall on today and the following days, and
 * reads its gyms and classes for the club services. On a plain JVM android.database.sqlite has no
 * native side and the first call throws a LinkageError.
 */
package com.syterel.stubserver;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

final class ClubDatabase {

	private ClubDatabase() {
	}

	/**
	 * Returns a zip of the asset zip's database as entryName, with every Event moved by whole days
	 * so that the earliest class is today; fills gyms and events with the Gym and Event rows.
	 */
	static byte[] datedZip(byte[] assetZip, String entryName, List<Map<String, String>> gyms, List<Map<String, String>> events) throws IOException {
		File db = File.createTempFile("club", ".sqlite");
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(assetZip))) {
			ZipEntry entry = in.getNextEntry();
			while (entry != null && (entry.isDirectory() || entry.getName().contains("MACOSX"))) {
				entry = in.getNextEntry();
			}
			if (entry == null) throw new IOException("No database in the club zip");
			Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(db, new SQLiteDatabase.OpenParams.Builder()
				.addOpenFlags(SQLiteDatabase.NO_LOCALIZED_COLLATORS).setJournalMode("DELETE").build());
		try {
			Cursor days = sql.rawQuery("SELECT CAST(julianday(?) - julianday(date(MIN(start_date))) AS INTEGER) FROM Event",
					new String[] {LocalDate.now().toString()});
			if (days.moveToFirst() && !days.isNull(0)) {
				String shift = days.getLong(0) + " days";
				sql.execSQL("UPDATE Event SET start_date = strftime('%Y-%m-%d %H:%M', start_date, ?), end_date = strftime('%Y-%m-%d %H:%M', end_date, ?)",
						new Object[] {shift, shift});
			}
			days.close();
			rows(sql, "Gym", gyms);
			rows(sql, "Event", events);
		} finally {
			sql.close();
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			out.putNextEntry(new ZipEntry(entryName));
			Files.copy(db.toPath(), out);
			out.closeEntry();
		}
		Files.delete(db.toPath());
		return bytes.toByteArray();
	}

	/** Every row of the table as column name to text (BLOB columns left out). */
	private static void rows(SQLiteDatabase sql, String table, List<Map<String, String>> out) {
		Cursor c = sql.query(table, null, null, null, null, null, null);
		while (c.moveToNext()) {
			Map<String, String> row = new HashMap<>();
			for (int i = 0; i < c.getColumnCount(); i++) {
				if (c.getType(i) != Cursor.FIELD_TYPE_BLOB) row.put(c.getColumnName(i), c.getString(i));
			}
			out.add(row);
		}
		c.close();
	}
}
