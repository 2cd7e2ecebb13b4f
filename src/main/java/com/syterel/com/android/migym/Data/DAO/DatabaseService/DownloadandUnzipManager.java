/*
 * Downloads a zipped database from the URL held in the GymConfig singleton into a temporary zip,
 * compares its MD5 with the zip kept from the last successful run, and unzips it into the database
 * folder only when they differ or the previous unzip failed. Extraction runs under
 * DatabaseHandler.lockObject, and the temporary zip is then renamed over the kept one. On URI, I/O
 * or other failures it falls back to creating a local database through MasterDAO. Results are
 * shared through static fields on Utilities (DATABASE_NAME, DOWNLOADEDDB_NAME,
 * initialDownloadFinished) and the static masterDAO.
 */
package com.syterel.com.android.migym.Data.DAO.DatabaseService;

import android.content.Context;
import android.util.Log;

import com.syterel.com.android.migym.Config.GymConstants;
import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.MasterDAO;
import com.syterel.com.android.migym.Data.DAO.SQL.AbstractSqlDAO;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.DatabaseHandler;
import com.syterel.com.android.migym.Utility.MD5Checksum;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadandUnzipManager {
	 private Context context;
	 private AbstractSqlDAO abstractSqlDAO;
	 /**
	  * Static, so each new instance replaces the value seen by all others.
	  */
	 public static MasterDAO masterDAO;
	 private String url;
	 /**
	  * Starts false on each instance and is set only after an unzip attempt, so it forces a
	  * re-extract only when the same instance downloads again.
	  */
	 private boolean isUnZipFailed;
	 private String FileName;
	 private String tempFileName;
	 private String _location;
	 private GymConfig gymConfig;
	

	 public DownloadandUnzipManager(Context con){
		 context = con;
		 masterDAO=MasterDAO.getInstance(context);
		 // The base path is joined without adding a separator, so these names rely on how
		 // getDataBasePath ends its result.
		 FileName = Utilities.getDataBasePath(context) + "test.zip";
		 tempFileName = Utilities.getDataBasePath(context) + "test_temp.zip";
		 _location = Utilities.getDataBasePath(context);
		 String format = "yyyy-MM-dd HH:mm";
		 SimpleDateFormat sdf = new SimpleDateFormat(format,
		            Locale.ENGLISH);
		 String now = sdf.format(new Date());
		 gymConfig = GymConfig.getInstance();
		 // The current time, to the minute and in an English locale, is stored on the shared
		 // config each time an instance is built.
		 gymConfig.setDateNow(now);
		 abstractSqlDAO =new AbstractSqlDAO(con);
	}
	 
	 /**
	  * Returns true only when a changed archive was unzipped and promoted; an unchanged archive, a
	  * failed unzip or a fallback all return false.
	  */
	 public boolean downloadDatabaseFromRemoteLocation() throws IllegalStateException,ClientProtocolException, UnknownHostException   {
			 
		    boolean refreshTable = false;
			try {
				url = gymConfig.getDburlPath();
				Log.d("TIME", "Download Db start time " + new Date().getTime());
				downloadUrl(url);
				Log.d("DownloadandUnzipManager", "Comparing files..");
				// Gives false when either file is missing, so a first run with no kept zip always
				// goes to extraction.
				boolean filesEqual = compareFiles(FileName,tempFileName);
				Log.d("DownloadandUnzipManager", "File comparisson finished = " + filesEqual);
				if(!isUnZipFailed && filesEqual)
				{
					Log.d("DownloadandUnzipManager", "Local and Remote files are equal, NO need to update local db.");
					// files are already downloaded and extracted, no need to do anything.
				}
				else
				{
					Log.d("DownloadandUnzipManager", "Local and Remote files are different, need to update local db.");
					synchronized (DatabaseHandler.lockObject) {
						if(unzipDownloadedDB(tempFileName))
						{
							// The temp zip becomes the kept zip only after it unzipped, so later
							// comparisons are made against an archive known to extract.
							copyToLocalFile();
							refreshTable = true;
							isUnZipFailed = false;
						}
						else
						{
							isUnZipFailed = true;
							refreshTable = false;
						}
					}
				}
			} catch (IllegalStateException e) {
				Utilities.initialDownloadFinished = true;
				Log.d("ClientProtocolException DownloadandUnzipManager downloadDatabaseFromRemoteLocation",""+e);
				// The new exception carries neither the message nor the cause of the caught one.
				throw new IllegalStateException();
			} catch (URISyntaxException e) {
				Utilities.initialDownloadFinished = true;
				Log.d("URISyntaxException DownloadandUnzipManager downloadDatabaseFromRemoteLocation",""+e);
				copylocalDB();
			} catch (ClientProtocolException e) {
				Utilities.initialDownloadFinished = true;
				throw new ClientProtocolException();
			} catch (IOException e) {
				Utilities.initialDownloadFinished = true;
				Log.d("IOException DownloadandUnzipManager downloadDatabaseFromRemoteLocation",""+e);
				copylocalDB();
			}
			catch(Exception e)
			{
				Utilities.initialDownloadFinished = true;
				Log.d("Exception DownloadandUnzipManager downloadDatabaseFromRemoteLocation",""+e);
				copylocalDB();
			}
			// Reached on every path that does not rethrow; the active name becomes the last
			// extracted entry or the name set by the fallback.
			Utilities.DATABASE_NAME = Utilities.DOWNLOADEDDB_NAME;
			
			return refreshTable;
		}

	/**
	 * Results of delete and renameTo are not checked; if the rename does not happen, the next
	 * comparison finds no kept file and extracts again.
	 */
	private void copyToLocalFile() {
		
		File tmpPath = new File(tempFileName);
		File topath= new File(FileName);
		topath.delete();
		tmpPath.renameTo(topath);
		
	}

	private boolean compareFiles(String fileName, String tmpFile) throws Exception {
		
		boolean isEqual = false;
		
		File f1 = new  File(fileName);
		File f2 = new  File(tmpFile);
		
		if(f1.exists() && f2.exists()){
			
			String f1md5Str = MD5Checksum.calculateMD5(f1);
			String f2md5Str = MD5Checksum.calculateMD5(f2);
			Log.d("DownloadandUnzipManager", "checksums are " + f1md5Str + " == " + f2md5Str);
			isEqual = f1md5Str.equals(f2md5Str);
		}
			
		return isEqual;

	}

	private void copylocalDB() {
		try {
			GymConstants.setDatabaseName(context);
			masterDAO.createLocalDataBase(Utilities.getDataBasePath(context),Utilities.DOWNLOADEDDB_NAME);
			Utilities.DATABASE_NAME = Utilities.DOWNLOADEDDB_NAME;
		} catch (IOException e) {
			Log.d("Exception",e.getMessage());
		}
	}

	/**
	 * Makes sure the temp file and its folder exist before the response is written over it.
	 */
	private boolean downloadUrl(String url) throws URISyntaxException,
			ClientProtocolException, IOException,
			IllegalStateException {
		Log.d("Download Manager", "downloading started");
		
		File file = new File(tempFileName);
		createFileIfNotExists(file,_location);
		return downloadUrl(url, file);
	}

	/**
	 * Returns true whenever it returns; any failure reaches the caller as an exception.
	 */
	private boolean downloadUrl(String url, File file)
			throws URISyntaxException, IOException, ClientProtocolException,
			IllegalStateException {
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet();
		request.setURI(new URI(url));
		Log.d("Download Manager", "downloading url " + url);

		
		HttpResponse response = client.execute(request);
		WriteToDisk(file, response);

		return true;
	}

	/**
	 * Adds the header only when the file exists, using the file's last-modified time.
	 */
	public void addIfModifiedSinceHeader(File file, HttpRequestBase httpGet) {
		if (file.exists()) {
			long lastModified = file.lastModified();
			String sDate = getDateFormatted("EEE, d MMM yyyy HH:mm:ss 'GMT'",
					new Date(lastModified));
			Log.d("Download Manager", "last modified = " + sDate);
			httpGet.addHeader("If-Modified-Since", sDate);
		}
	}

	private static String getDateFormatted(String fmt, Date date) {
		SimpleDateFormat fmtDate = new SimpleDateFormat(fmt);
		return fmtDate.format(date);
	}

	/**
	 * Copies the response body into the file in 1024-byte chunks, overwriting earlier content.
	 */
	private static void WriteToDisk(File file, HttpResponse response)
			throws IllegalStateException, IOException {
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			bis = new BufferedInputStream(response.getEntity().getContent());
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos, 1024);
			byte[] data = new byte[1024];
			int x = 0;
			// read returns -1 at end of stream, which ends the loop; a zero-length read just
			// repeats.
			while ((x = bis.read(data, 0, 1024)) >= 0) {
				bos.write(data, 0, x);
			}
		} finally {
			// Closing the output streams sits in finally so the file is released even when reading
			// fails.
			if (bis != null)
				bis.close();
			if (fos != null && bos != null) {
				fos.flush();
				bos.flush();
			}
			if (fos != null && bos != null) {
				fos.close();
				bos.close();
			}
		}
	}

	private static void createFileIfNotExists(File file, String _location) throws IOException {
		if (!file.exists()) {
			File _externalLocation = new File(_location);
			// mkdir creates only the last folder level, so the parent of the location must already
			// exist.
			_externalLocation.mkdir(); 
			file.createNewFile();
		}
	}
	
	/**
	 * Entries whose name contains MACOSX are skipped, and any entry that resolves outside the
	 * database folder aborts the whole extraction. On any exception it deletes the database under
	 * the current DATABASE_NAME and returns false.
	 */
	public boolean unzipDownloadedDB(String filename)
	{
		try  {
			FileInputStream fin = new FileInputStream(filename);
			ZipInputStream zin = new ZipInputStream(fin);
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				if(ze.isDirectory()) {
					_dirChecker(ze.getName());
				} else {
					// skip macOS resource-fork entries
					if(! ze.getName().trim().contains("MACOSX")){
						// For example, an entry named "../x.db" resolves to the folder's parent,
						// fails the check and throws.
						File fi = new File(Utilities.getDataBasePath(context), ze.getName());
						if (!isInsideFolder(Utilities.getDataBasePath(context), fi)) {
							throw new IOException("Zip entry outside of target folder: " + ze.getName());
						}
						// Holds the name of the last file extracted, which then becomes the
						// database file name.
						Utilities.DOWNLOADEDDB_NAME = ze.getName();
						FileOutputStream fout = new FileOutputStream(fi);
						byte[] buf = new byte[1024];
						int c = 0;
						while ((c = zin.read(buf, 0, 1024)) >= 0) {
							fout.write(buf, 0, c);
						}

						// Closing the entry before the next getNextEntry call moves the stream on
						// to the following entry.
						zin.closeEntry();
						fout.close();
					}
				}
			}

			zin.close();

		} catch(Exception e) {
			// DATABASE_NAME is not yet updated at this point, so the database deleted is the one
			// that was active before this run.
			abstractSqlDAO.deleteDataBase(context,Utilities.DATABASE_NAME);
			
			Log.d("Exception DownloadandUnzipManager unzipDownloadedDB", ""+e);
			return false;
		}

		return true;
	}
/**
 * Creates directories for folder entries under the target location; names that resolve outside it
 * are ignored without an error.
 */
private void _dirChecker(String dir) {
	File f = new File(_location + dir);

	if(!isInsideFolder(_location, f)) {
		return;
	}

	if(!f.isDirectory()) {
		f.mkdirs();
	}
}

/**
 * Compares canonical paths, so ".." segments are resolved before the check; a failure to resolve
 * counts as outside.
 */
private static boolean isInsideFolder(String base, File f) {
	try {
		String basePath = new File(base).getCanonicalPath();
		String path = f.getCanonicalPath();
		// Appending the separator stops a sibling from matching, e.g. base "/data/db" with path
		// "/data/db2/x" fails, while "/data/db/x" passes.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	} catch (IOException e) {
		return false;
	}
}
	
	
}
