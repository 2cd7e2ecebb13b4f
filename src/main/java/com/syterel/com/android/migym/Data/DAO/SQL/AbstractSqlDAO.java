package com.syterel.com.android.migym.Data.DAO.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.syterel.com.android.migym.Config.Utilities;
import com.syterel.com.android.migym.Data.DAO.DatabaseService.DownloadandUnzipManager;
import com.syterel.com.android.migym.Data.Info.GymConfig;
import com.syterel.com.android.migym.DatabaseHandler;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class is used to execute all the sql queries to the local SQL data base
 */
public class AbstractSqlDAO extends SQLiteOpenHelper {
    /**
     * Static, so every instance opens its helper with the same version.
     */
    private static int DATABASE_VERSION = Utilities.DATABASE_VERSION;
    protected final Context myContext;
    private static GymConfig gymConfig;
    /**
     * Constructor Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context
     */
    public AbstractSqlDAO(Context context) {
        // The name is a full path, so the helper opens the file under the app database path rather
        // than the default database directory.
        super(context, Utilities.getDataBasePath(context) + Utilities.DATABASE_NAME, null, DATABASE_VERSION);
        myContext = context;
    }

    @Override

    public void onCreate(SQLiteDatabase db) {
        // The schema ships as a prebuilt file copied from assets, so nothing is created here.
        Log.d("ONCreate AbstractSqlDAO", "oncreate");/* This will happen when the database is created initially. This is of no use.*/
    }

    /**
     * Get the SQLite data base for reading and writing the sql querys.
     *
     * @param dataBasePath dataBaseName  Path of the database whhere it is located
     * @return myDataBase  Thsi is the instanse reference of the database
     * @throws SQLException
     */
    public SQLiteDatabase openDataBase(String dataBasePath, String dataBaseName) throws SQLException {
        //Open the database
        SQLiteDatabase myDataBase = null;
        try {
            // Opens only an existing file; if it is missing or opening fails, null is returned.
            if (checkLocalDataBase(dataBasePath, dataBaseName)) {
                String DATABASE_PATH = dataBasePath + dataBaseName;
                myDataBase = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "Exception AbstractSqlDAO openDataBase", e.getMessage());

        }
        return myDataBase;
    }

    /**
     * This will copy the database in to local disk
     *
     * @param dataBasePath dataBaseName  this creates database if the database is not there
     * @throws {@link IOException}
     */
    public void createDataBase(String dataBasePath, String dataBaseName) throws IOException {

        boolean dbExist = checkLocalDataBase(dataBasePath, dataBaseName);

        if (dbExist) {
            Log.d("Dtabase", "Exist");

        } else {
            Log.d("Dtabase", "Create");
            try {
                try {
                    // Called before copying so the database directory exists; failure is only
                    // logged and the copy still runs.
                    getReadableDatabase();
                } catch (Exception e) {
                    Crashlytics.log(Log.ERROR, "getReadableDatabase AbstractSqlDAO createDataBase", e.getMessage());
                }
                copyDataBase(dataBasePath, dataBaseName);

            } catch (IOException e) {
                Crashlytics.log(Log.ERROR, " AbstractSqlDAO createDataBase", e.getMessage());
                throw new Error("Error copying database");
            }

        }
    }

    /**
     * This will create the local dataBase if not exists.
     *
     * @param pathOfDataBase dataBaseName    The path of the folder and the name of the database file
     * @throws {@link IOException}
     */
    public void createLocalDataBase(String pathOfDataBase, String dataBaseName) throws IOException {

        boolean dbExist = checkLocalDataBase(pathOfDataBase, dataBaseName);
        Log.d("createLocalDataBase", pathOfDataBase);

        if (dbExist) {
            Log.d("Database createLocalDataBase", "Exist");
        } else {
            Log.d("Database createLocalDataBase", "Create");

            try {
                try {
                    getReadableDatabase();
                } catch (Exception e) {
                    Crashlytics.log(Log.ERROR, "getReadableDatabase AbstractSqlDAO createLocalDataBase", e.getMessage());
                }
                gymConfig = GymConfig.getInstance();
                // The asset name is the cloud directory plus "_migym.sqlite.zip"; for directory
                // "abc" that is "abc_migym.sqlite.zip".
                String fileNameWithZip = gymConfig.getCloud_db_directory() + "_migym.sqlite" + ".zip";
                //Copy the db file from ASSETS folder
                copyDataBase(pathOfDataBase, fileNameWithZip);

                // The zip is copied to the database path first, then unzipped from there, so both
                // steps must use the same folder.
                String filePathToUnzip = Utilities.getDataBasePath(myContext) + fileNameWithZip;
                DownloadandUnzipManager downloadandUnzipManager = new DownloadandUnzipManager(myContext);
                downloadandUnzipManager.unzipDownloadedDB(filePathToUnzip);

            } catch (IOException e) {
                Crashlytics.log(Log.ERROR, "Exception AbstractSqlDAO createLocalDataBase", e.getMessage());
            }
        }
    }

    private void deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkLocalDataBase(String dataBasePath, String dataBaseName) {
        File dbFile = null;
        try {
            String myPath = dataBasePath + dataBaseName;
            dbFile = new File(myPath);
        } catch (SQLiteException e) {
            Crashlytics.log(Log.ERROR, " AbstractSqlDAO checkLocalDataBase", e.getMessage());
        }
        // Only checks that a file exists at the path, not that it is a valid database.
        return dbFile.exists();
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     */
    public void copyDataBase(String dataBasePath, String dataBaseName) throws IOException {
        Log.d("#####################", "ASSETS&&&&&&&");
        //Open your local db as the input stream
        // This is create the file if it is not there
        String outFileName = dataBasePath + dataBaseName;
        try {
            InputStream myInput = myContext.getAssets().open(dataBaseName);
            //Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);
            //transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream; stopping on 0 as well is harmless for
            // asset streams.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (IOException e) {
            // A partial file is removed and the error handed on, so callers neither unzip nor
            // open an incomplete copy.
            Crashlytics.log(Log.ERROR, " AbstractSqlDAO copyDataBase", e.getMessage());
            deleteFile(outFileName);
            throw e;
        }
    }

    /**
     * This is to close the database connection
     *
     * @param myDataBase dataBase    AN object of sql lite database to close the connection
     */
    public void closeDataBase(SQLiteDatabase dataBase) {
        if (dataBase != null && dataBase.isOpen()) {
            dataBase.close();
        }
    }

    /**
     * This method used to read the data from the local sql to read the values from it
     *
     * @param sqlQuery     sqlQuery   This is the sql query to be executed
     * @param myDataBase   myDataBase This is the sql reference instance
     * @return result      Cursor  This has the set of datas from the query given
     */
    public Cursor readMaxValueFromDatabase(String sqlQuery, SQLiteDatabase myDataBase) {

        // Returns null when the database is null or the query fails; callers must check for null.
        Cursor result = null;
        try {
            if (myDataBase != null) {
                if (!myDataBase.isOpen()) {
                    // Reopens the shared default database file, not necessarily the file this
                    // closed instance pointed to.
                    myDataBase = openDBIfNot();
                }
                result = myDataBase.rawQuery(sqlQuery, null);

            }
        } catch (Exception e) {
            if (result != null) {
                result.close();
            }
            Crashlytics.log(Log.ERROR, " AbstractSqlDAO readDataFromDatabase", e.getMessage());
        }

        return result;

    }

    /**
     * This method used to read the data from the local sql to read the values from it
     *
     * @param sqlQuery     sqlQuery   This is the sql query to be executed
     * @param myDataBase   myDataBase This is the sql reference instance
     * @return result      Cursor  This has the set of datas from the query given
     */
    public Cursor readDataFromDatabase(String sqlQuery, SQLiteDatabase myDataBase) {

        String[] TABLE_PROJECTION = {BaseColumns._ID,};

        // Starts as an empty one-column cursor so a null database yields an empty result rather
        // than null.
        Cursor result = new MatrixCursor(TABLE_PROJECTION);
        try {
            if (myDataBase != null) {
                if (!myDataBase.isOpen()) {
                    myDataBase = openDBIfNot();
                }
                result = myDataBase.rawQuery(sqlQuery, null);

            }
        } catch (Exception e) {
            // On failure the initial empty cursor is closed and still returned, so callers get a
            // closed cursor.
            result.close();
            Crashlytics.log(Log.ERROR, " AbstractSqlDAO readDataFromDatabase", e.getMessage());
        }
        return result;
    }

    /**
     * This will read the data base when the databaseName,projection,selection ,
     * selectionArgs , sortOrder passed to the function
     *
     * @param databaseName   databaseName   This is the table name to be used for query
     * @param projection     projection     The result have only this colums given in the string array
     * @param selection      selection      The query string for the selection of data from the data base
     * @param selectionArgs  selectionArgs  The param for the where condition
     * @param sortOrder      sortOrder      The column name by which the order has to be crated
     * @param myDataBase     myDataBase     The instance of the data base reference
     * @return result      result      This will have the data based on the above querys
     */
    public Cursor readDataFromDatabase(String databaseName, String[] projection, String selection, String[] selectionArgs, String sortOrder, SQLiteDatabase myDataBase) {

        String[] TABLE_PROJECTION = {BaseColumns._ID,};
        Cursor result = new MatrixCursor(TABLE_PROJECTION);
        try {
            if (myDataBase != null) {
                if (!myDataBase.isOpen()) {
                    myDataBase = openDBIfNot();
                }
                result = myDataBase.query(databaseName, projection, selection, selectionArgs, null, null, sortOrder);

            }
        } catch (Exception e) {
            result.close();
            Crashlytics.log(Log.ERROR, " AbstractSqlDAO readDataFromDatabase", e.getMessage());
        }

        return result;
    }

    /**
     * This will insert data into the database
     *
     * @param newValues newValues   This has the two colums data such as Key, Value to insert
     * @param databaseName   databaseName   The name of the table to insert into
     */
    public void insertToDataBase(ContentValues newValues, SQLiteDatabase myDataBase, String databaseName) {
        // Falls back to the default database file when none or a closed one is passed.
        if (myDataBase == null || !myDataBase.isOpen()) {
            myDataBase = openDBIfNot();
        }
        myDataBase.insert(databaseName, null, newValues);
    }

    /**
     * This method will check whether the given table exist in the database or not.
     *
     * @param myDataBase this holds the database reference to insert into the databse
     * @param tableName          Table Name the name of the table to check
     * @return true  if the table exists else false
     */

    public boolean isTableExists(SQLiteDatabase myDataBase, String tableName) {
        if (myDataBase != null) {
            // Repeats the outer null check; only the isOpen test matters here.
            if (myDataBase != null && !myDataBase.isOpen()) {
                myDataBase = openDBIfNot();
            }

            Cursor cursor = null;
            //check if table already exists
            synchronized (DatabaseHandler.lockObject) {
                cursor = myDataBase.rawQuery("SELECT * FROM sqlite_master WHERE type='table' AND name=?", new String[]{String.valueOf(tableName)});
                try {
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                // Any row returned means the table exists, so the first row
                                // decides.
                                if (cursor.getCount() > 0) {
                                    return true;

                                }
                            } while (cursor.moveToNext());
                        }

                    }
                } catch (Exception e) {
                    Crashlytics.log(Log.ERROR, " AbstractSqlDAO isTableExists", e.getMessage());
                } finally {
                    Log.d("Completed", "isTableExists");
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return false;
    }

    //Method used to Open the databse if not opened
    private SQLiteDatabase openDBIfNot() {
        // CREATE_IF_NECESSARY makes an empty file if the database is missing, so later queries can
        // fail on missing tables instead of failing to open.
        return SQLiteDatabase.openDatabase(Utilities.getDataBasePath(myContext) + Utilities.DATABASE_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done; version changes are only logged.
        Log.d("oldVersion", "" + oldVersion);
        Log.d("newVersion", "" + newVersion);
    }

    /**
     * This method will execute the given sql statement
     *
     * @param strSql            sqlStmt execute the sql statement
     * @param myDataBase myDataBase Database instance for execution
     */
    public void executeSql(String strSql, SQLiteDatabase myDataBase) {
        // A null database is not replaced here, so execSQL then throws.
        if (myDataBase != null && !myDataBase.isOpen()) {
            myDataBase = openDBIfNot();
        }
        myDataBase.execSQL(strSql);

    }

    /**
     * This method will execute the given sql statement
     *
     * @param strSql            sqlStmt execute the sql statement
     * @param myDataBase myDataBase Database instance for execution
     */
    public void insertMembershipData(SQLiteDatabase myDataBase, String strSql) {
        if (myDataBase != null && !myDataBase.isOpen()) {
            myDataBase = openDBIfNot();
        }
        myDataBase.execSQL(strSql);
    }

    /**
     * This method will execute the select count(*) data  based on the given Key
     *
     * @param strSql            sqlStmt execute the sql statement
     * @param myDataBase Database instance for execution
     * @return the count from the first column of the first row, or 0
     */
    public int executeCountSql(String strSql, SQLiteDatabase myDataBase) {
        int count = 0;
        synchronized (DatabaseHandler.lockObject) {
            // Holds the shared lock while querying.
            Cursor cursor = readDataFromDatabase(strSql, myDataBase);
            try {
                if (cursor != null) {
                    // Reads the first column of the first row, so the query must return the count
                    // there, e.g. SELECT COUNT(*).
                    if (cursor.moveToNext()) {
                        count = cursor.getInt(0);
                    }
                }
            } catch (Exception e) {
                Crashlytics.log(Log.ERROR, " AbstractSqlDAO executeCountSql", e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    /**
     * This method will execute the select data based on the given Key
     *
     * @param strSql            sqlStmt execute the sql statement
     * @param myDataBase myDataBase Database instance for execution
     * @return Cursor
     *
     */
    public Cursor executeSqlAndMapSingleRow(String strSql, SQLiteDatabase myDataBase) {
        return readDataFromDatabase(strSql, myDataBase);
    }

    /**
     * This method will execute the select data based on the given Key
     *
     * @param strSql            sqlStmt execute the sql statement
     * @param myDataBase myDataBase Database instance for execution
     * @return Cursor
     *
     */
    public Cursor executeSqlAndMapRows(String strSql, SQLiteDatabase myDataBase) {
        return readDataFromDatabase(strSql, myDataBase);
    }

    /**
     * This method will execute the select data based on the given Key
     *
     *
     * @param tableName databaseName    The table name
     * @param column    projection     The coulmn names
     * @param where    selection      Where string
     * @param Values  selectionArgs Where arguments
     * @param sort      sortOrder      The filter for going with sorting of data
     * @param myDataBase myDataBase     dataBase Instance
     * @return Cursor    result      Return the rows in the data base
     */
    public Cursor executeSqlAndMapRows(String tableName, String[] column, String where, String[] Values, String sort, SQLiteDatabase myDataBase) {
        return readDataFromDatabase(tableName, column, where, Values, sort, myDataBase);
    }

    /**
     * This will delete the DataBase if it is not need
     *
     * @param context The context of the module
     * @return true if the database is deleted
     */
    public Boolean deleteDataBase(Context context, String dbName) {
        return context.deleteDatabase(dbName);
    }

    /**
     * This will copy the database from the assets if it does not exist yet
     * @param dataBasePath The database path
     * @param dataBaseName The database name
     */
    public void copyNotificationDB(String dataBasePath, String dataBaseName) {
        try {
            boolean dbExist = checkLocalDataBase(dataBasePath, dataBaseName);
            if (!dbExist) {
                // call this method to copy database
                copyDataBase(dataBasePath, dataBaseName);
            } else {
                Log.d("ADMINDB", "EXIST");
            }
        } catch (IOException e) {
            Crashlytics.log(Log.ERROR, " AbstractSqlDAO copyNotificationDB", e.getMessage());
        }
    }

    /**
     * This method will return true if the given column exists in the given table.
     *
     * @param myDataBase
     * @return Boolean
     */

    public Boolean isTableColumnExist(SQLiteDatabase myDataBase, String mTableName, String columnName) {
        Cursor c = null;
        List<String> columns = null;
        Boolean result = false;
        try {
            // Throws inside the try for a null database, which is caught and yields false.
            if (!myDataBase.isOpen()) {
                myDataBase = openDBIfNot();
            }
            // The table name is concatenated unquoted, so it must be a plain identifier; LIMIT 1
            // only needs column names, not rows.
            c = myDataBase.rawQuery("select * from " + mTableName + " limit 1", null);
            if (c != null) {
                columns = new ArrayList<String>(Arrays.asList(c.getColumnNames()));
            }
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "isTableColumnExist AbstractSqlDAO ", e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            // Evaluated in finally so any failure leads to false rather than an exception.
            if (columns != null && columns.contains(columnName)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * This will add coulmn to the table
     *
     * @param mTableName Tables name
     * @param columnName columns name
     * @param myDataBase instanc
     */
    public void addColumn(SQLiteDatabase myDataBase, String mTableName, String columnName) {
        // New columns are always TEXT; names are concatenated unquoted.
        myDataBase.execSQL("ALTER TABLE " + mTableName
                + " ADD COLUMN " + columnName + " TEXT");
    }
}
