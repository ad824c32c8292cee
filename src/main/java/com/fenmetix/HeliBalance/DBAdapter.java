/*
 * Wraps one SQLite table through a SQLiteOpenHelper. The constructor only creates the helper, and
 * db stays null until open() is called, so open() must come before any insert, query, update or
 * delete. onCreate builds the table from ALL_KEYS, making every column except _id TEXT, so that
 * array sets both the schema and the order of every cursor's columns. Each write goes through
 * update(), keyed by _id, and reports true only when a row matched; the save methods pass the fuel
 * unit and their values to saveValues, which fills v1, v2 and onward in order.
 */
package com.fenmetix.HeliBalance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of the aircraft: one row each, with the basic weight, arms and unit typed in the
 * launcher, and the loads and options saved by the aircraft's screens. Callers read the columns
 * by position: 0 _id, 1 imm, 2 type, 3 weight, 4 cg, 5 lat, 6 unit, 7-19 v1..v13, 20 the fuel
 * unit spinner position, 21 v14, 22-25 the four options, 26 v15.
 */
public class DBAdapter {

    /**
     * onCreate runs only when no database file exists yet, so a column added to ALL_KEYS reaches
     * an existing file only through a raised version and onUpgrade.
     */
    private static final String DATABASE_NAME = "HeliBalance.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "aircraft";
    private static final String KEY_ROWID = "_id";

    /**
     * VALUES[i] names the column that saveValues fills with its (i+1)th value, so at most fifteen
     * values fit.
     */
    private static final String[] VALUES = {"v1", "v2", "v3", "v4", "v5", "v6", "v7", "v8", "v9",
            "v10", "v11", "v12", "v13", "v14", "v15"};
    private static final String[] OPTIONS = {"option1", "option2", "option3", "option4"};
    /**
     * The same order is used for CREATE TABLE and for every query projection, so reordering shifts
     * the column positions callers read; index 0 is skipped when building the table because _id
     * gets its own definition.
     */
    private static final String[] ALL_KEYS = {KEY_ROWID, "imm", "type", "weight", "cg", "lat", "unit",
            "v1", "v2", "v3", "v4", "v5", "v6", "v7", "v8", "v9", "v10", "v11", "v12", "v13",
            "fuel_unit", "v14", "option1", "option2", "option3", "option4", "v15"};

    private final DatabaseHelper myDBHelper;
    /**
     * Set only by open(); every method except close() relies on it.
     */
    private SQLiteDatabase db;

    public DBAdapter(Context ctx) {
        myDBHelper = new DatabaseHelper(ctx);
    }

    /**
     * Returns this so construction and opening chain, as in new DBAdapter(ctx).open().
     */
    public DBAdapter open() {
        db = myDBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        myDBHelper.close();
    }

    /**
     * Returns the new _id, or -1 if SQLite rejects the insert; the fuel unit, value and option
     * columns stay null until a save method writes them.
     */
    public long insertRow(String imm, String type, String weight, String cg, String lat, String unit) {
        ContentValues values = new ContentValues();
        values.put("imm", imm);
        values.put("type", type);
        values.put("weight", weight);
        values.put("cg", cg);
        values.put("lat", lat);
        values.put("unit", unit);
        return db.insert(TABLE, null, values);
    }

    /** Type and unit stay as stored. */
    public boolean updateRow(long rowId, String imm, String weight, String cg, String lat) {
        ContentValues values = new ContentValues();
        values.put("imm", imm);
        values.put("weight", weight);
        values.put("cg", cg);
        values.put("lat", lat);
        return update(rowId, values);
    }

    /**
     * True only if a row with that id existed and was removed.
     */
    public boolean deleteRow(long rowId) {
        return db.delete(TABLE, KEY_ROWID + "=?", new String[]{String.valueOf(rowId)}) > 0;
    }

    /**
     * The cursor starts before the first row, and the caller must close it.
     */
    public Cursor getAllRows() {
        return db.query(TABLE, ALL_KEYS, null, null, null, null, null);
    }

    /** The cursor comes back already on its row, if there is one. */
    public Cursor getRow(long rowId) {
        // The id is bound as an argument rather than pasted into the SQL; with no match,
        // moveToFirst returns false and the cursor is empty.
        Cursor c = db.query(TABLE, ALL_KEYS, KEY_ROWID + "=?", new String[]{String.valueOf(rowId)},
                null, null, null);
        c.moveToFirst();
        return c;
    }

    /**
     * Writes v1 to v5 only; v6 to v15 keep whatever an earlier save stored.
     */
    public boolean save5Values(long rowId, String fuel, String v1, String v2, String v3, String v4,
                               String v5) {
        return saveValues(rowId, fuel, v1, v2, v3, v4, v5);
    }

    public boolean save10Values(long rowId, String fuel, String v1, String v2, String v3, String v4,
                                String v5, String v6, String v7, String v8, String v9, String v10) {
        return saveValues(rowId, fuel, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10);
    }

    public boolean save15Values(long rowId, String fuel, String v1, String v2, String v3, String v4,
                                String v5, String v6, String v7, String v8, String v9, String v10,
                                String v11, String v12, String v13, String v14, String v15) {
        return saveValues(rowId, fuel, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15);
    }

    /**
     * o1 goes to option1, o2 to option2, and so on.
     */
    public boolean save4_Options(long rowId, String o1, String o2, String o3, String o4) {
        ContentValues values = new ContentValues();
        String[] options = {o1, o2, o3, o4};
        for (int i = 0; i < options.length; i++) values.put(OPTIONS[i], options[i]);
        return update(rowId, values);
    }

    /** Writes the fuel unit position and the given values into v1, v2 and on. */
    private boolean saveValues(long rowId, String fuel, String... v) {
        ContentValues values = new ContentValues();
        values.put("fuel_unit", fuel);
        // For example, five values fill v1 to v5 and leave the other ten columns out of the
        // update.
        for (int i = 0; i < v.length; i++) values.put(VALUES[i], v[i]);
        return update(rowId, values);
    }

    private boolean update(long rowId, ContentValues values) {
        // _id is the primary key, so at most one row changes; a missing id gives false.
        return db.update(TABLE, values, KEY_ROWID + "=?", new String[]{String.valueOf(rowId)}) > 0;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase _db) {
            // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
            StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (" + KEY_ROWID
                    + " INTEGER PRIMARY KEY AUTOINCREMENT");
            for (int i = 1; i < ALL_KEYS.length; i++) sql.append(", ").append(ALL_KEYS[i]).append(" TEXT");
            _db.execSQL(sql.append(")").toString());
        }

        /**
         * Empty: while the version stays at 1, this is never called.
         */
        @Override
        public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
        }
    }
}
