package com.mironex.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mironex.manager.bean.GenericHotelSS;

import java.util.ArrayList;

/**
 * The in-app place database "hiq_in_app.sqlite" (destinations, resorts and attractions with their
 * coordinates), used offline for place search, maps and geofences. It starts empty; DbDeltaUpdate
 * fills it from the server's delta feed.
 */
public class InAppDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "hiq_in_app.sqlite";
	private static final int DB_VERSION = 1;

	private final Context mContext;

	public InAppDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE destinations_dump (destinationId INTEGER PRIMARY KEY, destinationName TEXT, latitude REAL, longitude REAL)");
		db.execSQL("CREATE TABLE resorts_dump (resortId INTEGER PRIMARY KEY, displayName TEXT, latitude REAL, longitude REAL, destinationId INTEGER)");
		db.execSQL("CREATE TABLE attractions_dump (attractionId INTEGER PRIMARY KEY, attractionName TEXT, latitude REAL, longitude REAL, destinationId INTEGER)");
		// A new, empty database must be filled by a full delta sync.
		HIQSharedPrefrence.clearStringData("last_db_synced_time", mContext);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS destinations_dump");
		db.execSQL("DROP TABLE IF EXISTS resorts_dump");
		db.execSQL("DROP TABLE IF EXISTS attractions_dump");
		onCreate(db);
	}

	/**
	 * Creates the database, or rebuilds it for a new schema version, so that the code opening the
	 * file directly finds it.
	 */
	public void checkForUpdate() {
		getWritableDatabase();
		close();
	}

	public ArrayList<GenericHotelSS> getHotelList(String destinationId, boolean isByName) {
		return isByName
				? readHotels("SELECT * FROM resorts_dump WHERE displayName LIKE ? ORDER BY displayName", "%" + destinationId + "%")
				: readHotels("SELECT * FROM resorts_dump WHERE destinationId = ?", destinationId);
	}

	public ArrayList<GenericHotelSS> getAttractionList(String destinationId, boolean isByName) {
		return isByName
				? readAttractions("SELECT * FROM attractions_dump WHERE attractionName LIKE ? ORDER BY attractionName", "%" + destinationId + "%")
				: readAttractions("SELECT * FROM attractions_dump WHERE destinationId = ?", destinationId);
	}

	public ArrayList<GenericHotelSS> getHotelListQuery(String query) {
		return readHotels(query, null);
	}

	public ArrayList<GenericHotelSS> getAttractionListQuery(String query) {
		return readAttractions(query, null);
	}

	public ArrayList<GenericHotelSS> getGeoFenceDestinations() {
		return readPlaces("SELECT * FROM destinations_dump", null, "destination", "destinationId", "destinationName");
	}

	/**
	 * Names of the destinations whose name contains the given text.
	 */
	public ArrayList<String> getInAppDestinations(String query) {
		ArrayList<String> names = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT destinationName FROM destinations_dump WHERE destinationName LIKE ? ORDER BY destinationName",
				new String[] {"%" + query + "%"});
		try {
			while (cursor.moveToNext()) {
				names.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
			close();
		}
		return names;
	}

	public String getHotelNameForId(int id) {
		return readName("SELECT displayName FROM resorts_dump WHERE resortId = ?", id);
	}

	public String getSSNameForId(int id) {
		return readName("SELECT attractionName FROM attractions_dump WHERE attractionId = ?", id);
	}

	private String readName(String sql, int id) {
		Cursor cursor = getReadableDatabase().rawQuery(sql, new String[] {String.valueOf(id)});
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
			close();
		}
	}

	private ArrayList<GenericHotelSS> readHotels(String sql, String arg) {
		return readPlaces(sql, arg, "hotel", "resortId", "displayName");
	}

	private ArrayList<GenericHotelSS> readAttractions(String sql, String arg) {
		return readPlaces(sql, arg, "sightseeing", "attractionId", "attractionName");
	}

	/**
	 * Reads rows of one of the three tables into places of the given type, taking the id and the
	 * name from the named columns.
	 */
	private ArrayList<GenericHotelSS> readPlaces(String sql, String arg, String type, String idName, String nameName) {
		ArrayList<GenericHotelSS> places = new ArrayList<GenericHotelSS>();
		Cursor cursor = getReadableDatabase().rawQuery(sql, arg == null ? null : new String[] {arg});
		try {
			int idColumn = cursor.getColumnIndex(idName);
			int nameColumn = cursor.getColumnIndex(nameName);
			while (cursor.moveToNext()) {
				GenericHotelSS place = new GenericHotelSS();
				place.setId(cursor.getInt(idColumn));
				place.setName(cursor.getString(nameColumn));
				place.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
				place.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
				place.setType(type);
				places.add(place);
			}
		} finally {
			cursor.close();
			close();
		}
		return places;
	}
}
