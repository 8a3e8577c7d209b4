/*
 * Fetches changes since a stored timestamp from a server endpoint on the service's worker thread
 * and applies them to three tables of the local in-app SQLite database. onHandleIntent reads the
 * timestamp extra and builds a blocking client with shared headers, timeouts and cookie store. Its
 * JSON success callback parses the body into a DbDeltaResponse and hands it to processDelta.
 * processDelta upserts active records and deletes inactive ones for attractions, destinations and
 * resorts in turn, then closes the database. The timestamp field carries the requested value from
 * the first method to the second, which saves it as the last sync time only if every table's block
 * completed.
 */
package com.mironex.dbdelta;

import android.app.IntentService;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mironex.HIQConstant;
import com.mironex.manager.HiqHeader;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.bean.dbdelta.DbDeltaRecord;
import com.mironex.manager.bean.dbdelta.DbDeltaResponse;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class DbDeltaUpdate extends IntentService{

	public static final String LAST_SYNCED_TIMESTAMP = "last_synced_timestamp";
	/**
	 * Set in onHandleIntent before the request and read back in processDelta to record the sync
	 * point; both run on the same worker thread because the request is synchronous.
	 */
	String timestamp;

	public DbDeltaUpdate() {
		super("DbDeltaUpdate");
	}

	/**
	 * Turns any value, including numbers and null, into a single-quoted SQL literal with embedded
	 * quotes doubled, e.g. it's becomes 'it''s' and a null value becomes 'null'.
	 */
	private static String sqlValue(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			// A missing extras bundle throws here and is caught and logged by the outer catch, so
			// the intent is dropped without a request.
			timestamp = intent.getExtras().getString(LAST_SYNCED_TIMESTAMP);
			// The literal text "null", in any letter case, is treated the same as an absent
			// timestamp, so no request is made.
			if(timestamp == null || timestamp.isEmpty() || timestamp.equalsIgnoreCase("null")){
				return;
			}
			SyncHttpClient client = new SyncHttpClient();
			List<HiqHeader> headers = NetworkManager.getBasicHeaders();
			for (HiqHeader header : headers){
				client.addHeader(header.getName(), header.getValue());
			}
			client.setTimeout(NetworkManager.SOCKET_TIMEOUT);
			client.setConnectTimeout(NetworkManager.CONNECTION_TIMEOUT);
			client.setResponseTimeout(NetworkManager.SOCKET_TIMEOUT);
			client.setCookieStore(HIQConstant.myCookieStore);
			// The timestamp is appended as-is to the endpoint, so the server receives exactly the
			// stored value.
			String url = HIQConstant.GET_APP_DB_DELTA + timestamp;
			HIQLog.e("url", url);
			JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject res) {
					super.onSuccess(statusCode, headers, res);
					try {
						String responseString = res.toString();
						if (responseString != null) {
							HIQLog.e("json response:::" , responseString);
							DbDeltaResponse response = new Gson().fromJson(responseString,DbDeltaResponse.class);
							processDelta(response);
						}
					} catch (Exception e) {
						ExceptionUtils.logException(e);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,String response, Throwable throwable) {
					super.onFailure(statusCode, headers, response, throwable);
					// Only the status code is logged; no retry is made and the sync time is not
					// advanced.
					HIQLog.e("json response:::" , statusCode + "");
				}
			};
			// Makes the callbacks run on the calling thread, so processDelta finishes before
			// onHandleIntent returns.
			responseHandler.setUseSynchronousMode(true);
			if(timestamp != null && !timestamp.isEmpty())
				client.get(this, url, responseHandler);
		}catch (Exception e){
			e.printStackTrace();
			ExceptionUtils.logException(e);
		}
	}

	/**
	 * Each table's block is wrapped separately, so a failure in one does not stop the others; its
	 * flag stays false and blocks the timestamp save at the end. An absent or empty payload counts
	 * as success.
	 */
	private void processDelta(DbDeltaResponse response){
		boolean resortUpdated = false,
				destUpdated = false,
				attrUpdated = false;
		File database = getDatabasePath("hiq_in_app.sqlite");
		// The flags hold no read-only bit, so the file opens read-write; a missing file throws
		// here, outside the per-table catches, and surfaces in onSuccess's catch.
		SQLiteDatabase inAppDb = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		
		if(response.attractionPayload != null && !response.attractionPayload.isEmpty()){
			try{
				String sql = "insert or replace into attractions_dump (attractionId,attractionName,latitude,longitude,destinationId) values ";
				ArrayList<String> deletedRows = new ArrayList<>();
				ArrayList<DbDeltaRecord> updationRows = new ArrayList<>();
				StringBuilder values = new StringBuilder();
				for(int i=0;i<response.attractionPayload.size();i++) {
					DbDeltaRecord record = response.attractionPayload.get(i);
					// An isactive value equal to "1", ignoring case, marks a record to insert or
					// replace; any other value marks its id for deletion.
					if(record.isactive.equalsIgnoreCase("1")) {
						updationRows.add(record);
					}
					else {
						deletedRows.add(sqlValue(record.id));
					}
				}
				
				// Rows are written in multi-row inserts, flushed every 25 records
				for(int i=0;i<updationRows.size();i++) {
					DbDeltaRecord record = updationRows.get(i);
					values.append("(").append(sqlValue(record.id)).append(",").append(DatabaseUtils.sqlEscapeString(record.name))
							.append(",").append(sqlValue(record.latitude)).append(",").append(sqlValue(record.longitude)).append(",").append(sqlValue(record.destinationId)).append(")");
					// Trace for 60 rows: indices 0 to 25 go out together at i=25 (26 rows), 26 to
					// 50 at i=50, and 51 to 59 in the final statement after the loop.
					if(i != 0 && ((i % 25) == 0)) {
						sql = sql + values.toString();
						if(updationRows.size() > 0) {
							HIQLog.d("attractionPayload sql", sql);
							inAppDb.execSQL(sql);
							sql = "insert or replace into attractions_dump (attractionId,attractionName,latitude,longitude,destinationId) values ";
							values = new StringBuilder();
						}
					}
					// A comma follows each row except the last one overall and the row just
					// flushed at a nonzero multiple of 25, so no statement starts or ends with a
					// comma. For exactly 26 rows the i=25 flush leaves values empty, so the final
					// statement is skipped.
					if(i != updationRows.size() -1 && (((i % 25) != 0) || i == 0))
						values.append(",");
				}
				sql = sql + values.toString();

				// values is empty when no rows remain after the last flush, which avoids a
				// statement with no row list.
				if(values.length() > 0) {
					HIQLog.d("attractionPayload sql", sql);
					System.out.print(sql);
					inAppDb.execSQL(sql);
				}

				if(deletedRows.size() > 0){
					String ids = TextUtils.join(",", deletedRows);
					// Deletes run after the inserts, so an id that appears both active and
					// inactive in one payload ends up removed. Ids are quoted literals joined by
					// commas, giving e.g. IN ('12','15').
					inAppDb.execSQL(String.format("DELETE FROM attractions_dump WHERE attractionId IN (%s);", ids));
				}
				HIQLog.d("attractionPayload", "update successful " + response.attractionPayload.size() + " size");
				// Reached only if every statement above succeeded.
				attrUpdated = true;
			}catch (Exception e){
				e.printStackTrace();
				ExceptionUtils.logException(e);
			}
		}
		else
			attrUpdated = true;

		// Same upsert-then-delete pattern as attractions, with four columns and no destinationId.
		if(response.destinationPayload != null && !response.destinationPayload.isEmpty()){
			try{
				String sql = "insert or replace into destinations_dump (destinationId,destinationName,latitude,longitude) values ";
				StringBuilder values = new StringBuilder();
				ArrayList<String> deletedRows = new ArrayList<>();
				ArrayList<DbDeltaRecord> updationRows = new ArrayList<>();
				for(int i=0;i<response.destinationPayload.size();i++) {
					DbDeltaRecord record = response.destinationPayload.get(i);
					if(record.isactive.equalsIgnoreCase("1")) {
						updationRows.add(record);
					}
					else {
						deletedRows.add(sqlValue(record.id));
					}
				}
				for(int i=0;i<updationRows.size();i++) {
					DbDeltaRecord record = updationRows.get(i);
					values.append("(").append(sqlValue(record.id)).append(",").append(DatabaseUtils.sqlEscapeString(record.name))
							.append(",").append(sqlValue(record.latitude)).append(",").append(sqlValue(record.longitude)).append(")");
					if(i != 0 && ((i % 25) == 0)) {
						sql = sql + values.toString();
						if(updationRows.size() > 0) {
							HIQLog.d("attractionPayload sql", sql);
							inAppDb.execSQL(sql);
							sql = "insert or replace into destinations_dump (destinationId,destinationName,latitude,longitude) values ";
							values = new StringBuilder();
						}
					}
					if(i != updationRows.size() -1 && (((i % 25) != 0) || i == 0))
						values.append(",");
				}
				sql = sql + values.toString();
				if(values.length() > 0) {
					HIQLog.d("destinationPayload sql", sql);
					System.out.print(sql);
					inAppDb.execSQL(sql);
				}
				

				if(deletedRows.size() > 0){
					String ids = TextUtils.join(",", deletedRows);
					inAppDb.execSQL(String.format("DELETE FROM destinations_dump WHERE destinationId IN (%s);", ids));
				}
				HIQLog.e("destinationPayload", "update successful " + response.destinationPayload.size() + " size");
				destUpdated = true;
			}catch (Exception e){
				e.printStackTrace();
				ExceptionUtils.logException(e);
			}
		}
		else
			destUpdated = true;

		// Same pattern for resorts, with displayName taking the record name.
		if(response.resortPayload != null && !response.resortPayload.isEmpty()){
			try{
				String sql = "insert or replace into resorts_dump (resortId,displayName,latitude,longitude,destinationId) values ";
				StringBuilder values = new StringBuilder();
				ArrayList<String> deletedRows = new ArrayList<>();
				ArrayList<DbDeltaRecord> updationRows = new ArrayList<>();
				for(int i=0;i<response.resortPayload.size();i++) {
					DbDeltaRecord record = response.resortPayload.get(i);
					if(record.isactive.equalsIgnoreCase("1")) {
						updationRows.add(record);
					}
					else {
						deletedRows.add(sqlValue(record.id));
					}
				}
				for(int i=0;i<updationRows.size();i++) {
					DbDeltaRecord record = updationRows.get(i);
					values.append("(").append(sqlValue(record.id)).append(",").append(DatabaseUtils.sqlEscapeString(record.name))
							.append(",").append(sqlValue(record.latitude)).append(",").append(sqlValue(record.longitude)).append(",").append(sqlValue(record.destinationId)).append(")");
					if(i != 0 && ((i % 25) == 0)) {
						sql = sql + values.toString();
						if(updationRows.size() > 0) {
							HIQLog.d("attractionPayload sql", sql);
							inAppDb.execSQL(sql);
							sql = "insert or replace into resorts_dump (resortId,displayName,latitude,longitude,destinationId) values ";
							values = new StringBuilder();
						}
					}
					if(i != updationRows.size() -1 && (((i % 25) != 0) || i == 0))
						values.append(",");
				}
				sql = sql + values.toString();
				if(values.length() > 0) {
					HIQLog.e("resortPayload sql", sql);
					System.out.print(sql);
					inAppDb.execSQL(sql);
				}
				

				if(deletedRows.size() > 0){
					String ids = TextUtils.join(",", deletedRows);
					inAppDb.execSQL(String.format("DELETE FROM resorts_dump WHERE resortId IN (%s);", ids));
				}
				HIQLog.e("resortPayload", "update successful " + response.resortPayload.size() + " records");
				resortUpdated = true;
			}catch (Exception e){
				e.printStackTrace();
				ExceptionUtils.logException(e);
			}
		}
		else
			resortUpdated = true;
		// Closed once after all three tables, whatever their outcome.
		try {
			if(inAppDb != null && inAppDb.isOpen()){
				inAppDb.close();
			}
		} catch(Exception e) {
			ExceptionUtils.logException(e);
			e.printStackTrace();
		}
		// Stores the request timestamp, not any value from the response, under a preference key
		// that differs from the intent extra name.
		if(resortUpdated && destUpdated && attrUpdated){
			HIQLog.e("PayloadSAVE", "Saved successful " + timestamp + " timestamp");
			HIQSharedPrefrence.putString("last_db_synced_time",timestamp, getApplicationContext());
		}
	}
}
