package com.brilezo.narutowallpapers.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brilezo.narutowallpapers.classes.Favourites;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "LOL_favourites";

    // Favourites table name
    private static final String TABLE_NAME = "Favourites";

    // Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_DATE = "date";
    private static final String KEY_DESC = "description";
    private static final String KEY_FAV = "isFav";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_LINK = "link";
    private static final String KEY_LINK_LQ = "lq_link";

    public DataBaseHandler(Context context) {
        // Raising DATABASE_VERSION runs onUpgrade, which drops the table and every saved
        // favourite.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the cursor indices used by every reader below.
        String CREATE_FAVOURITES_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_ID + " TEXT PRIMARY KEY,"
                + KEY_DATE + " TEXT,"
                + KEY_DESC + " TEXT,"
                + KEY_FAV + " TEXT,"
                + KEY_IMAGE + " BLOB,"
                + KEY_LINK + " TEXT, "
                + KEY_LINK_LQ + " TEXT"
                + " )";
        db.execSQL(CREATE_FAVOURITES_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new Favourites
    public void addFavourites(Favourites favourites) {
        SQLiteDatabase db = this.getWritableDatabase();

        // id is the primary key, so a second insert with the same id fails. SQLiteDatabase.insert
        // reports this by returning -1 instead of throwing, and the existing row is kept.
        ContentValues values = new ContentValues();
        values.put(KEY_ID, favourites.id);
        values.put(KEY_DATE, favourites.date);
        values.put(KEY_DESC, favourites.description);
        values.put(KEY_FAV, favourites.isFav);
        values.put(KEY_IMAGE, favourites.image);
        values.put(KEY_LINK, favourites.link);
        values.put(KEY_LINK_LQ, favourites.lq_link);

        // Inserting Row
        db.insert(TABLE_NAME, null, values);
        // After closing, the next getWritableDatabase or getReadableDatabase call reopens the
        // connection.
        db.close(); // Closing database connection
    }

    // Getting Favourites by id
    public Favourites getFavourites(String id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The id column is filled by the adapter with the wallpaper's full image.
        Cursor cursor = db.query(TABLE_NAME, new String[] {KEY_ID, KEY_DATE, KEY_DESC, KEY_FAV, KEY_IMAGE, KEY_LINK, KEY_LINK_LQ }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // With no matching row, moveToFirst leaves the cursor before the first row and getString
        // throws. The adapter treats that exception as "not a favourite". The indices follow the
        // projection order above. The cursor is closed either way.
        try {
            return new Favourites(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getBlob(4), cursor.getString(5), cursor.getString(6));
        } finally {
            cursor.close();
        }
    }

    // Getting All Favourites
    public List<Favourites> getAllFavourites() {
        List<Favourites> favouritesList = new ArrayList<Favourites>();
        // Select All Query
        String selectQuery = "SELECT * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Favourites favourites = new Favourites();
                // Indices 0 to 6 rely on SELECT * returning the columns in CREATE TABLE order.
                favourites.setID(cursor.getString(0));
                favourites.setDate(cursor.getString(1));
                favourites.setDescription(cursor.getString(2));
                favourites.setIsFav(cursor.getString(3));
                favourites.setImage(cursor.getBlob(4));
                favourites.setLink(cursor.getString(5));
                favourites.setLq_link(cursor.getString(6));
                // Adding favourite to list
                favouritesList.add(favourites);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        // return favourites list
        return favouritesList;
    }

    // Updating favourites
    public int updateFavourites(Favourites favourites) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, favourites.id);
        values.put(KEY_DATE, favourites.date);
        values.put(KEY_DESC, favourites.description);
        values.put(KEY_FAV, favourites.isFav);
        values.put(KEY_IMAGE, favourites.image);
        values.put(KEY_LINK, favourites.link);
        values.put(KEY_LINK_LQ, favourites.lq_link);

        // updating row
        return db.update(TABLE_NAME, values, KEY_ID + " = ?",
                new String[] { String.valueOf(favourites.getID()) });
    }

    // Deleting favourites
    public void deleteFavourites(Favourites favourites) {
        SQLiteDatabase db = this.getWritableDatabase();
        // At most one row is removed, matched by id.
        db.delete(TABLE_NAME, KEY_ID + " = ?",
                new String[] { String.valueOf(favourites.getID()) });
        db.close();
    }

    // Getting Favourites Count
    public int getFavouritesCount() {
        // The count is taken by fetching every row.
        String countQuery = "SELECT * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }
}
