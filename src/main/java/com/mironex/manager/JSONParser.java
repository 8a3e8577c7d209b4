package com.mironex.manager;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Parsing starts from the constructor, so calling execute again on the same object throws.
 */
@SuppressWarnings({ "rawtypes"})
public abstract class JSONParser extends AsyncTask<Void, Void, JsonSyntaxException> implements JSONParserHandler{

	/********************************************************************************************************
	 * Constructor is for instantiating the Json Parser with the response and instance of the corresponding
	 * class. The response will be parsed and onJsonSuccess will be called else onJsonFailure will be called.
	 * 
	 * @param strResp	A json response string
	 * @param className	A pointer to the class name which is to be instantiated with the response string. 
	 ********************************************************************************************************/

	public JSONParser(String strResp, Class className){
		// These must be set before executeOnExecutor, which reads them on a pool thread.
		mResponse = strResp;
		mClass = className;

		//for calling doInBackground always.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	// Field initializers run before the constructor body, so these nulls do not undo the
	// assignments above.
	private Class mClass = null;
	private String mResponse = null;
	private HIQJson mJsonData = null;

	@Override
	protected JsonSyntaxException doInBackground(Void... arg0) {
		
		try {
			Gson gson = new Gson();
			// An empty response makes Gson return null, which is reported as success with null
			// data. mClass must extend HIQJson, or the cast fails outside the catch.
			mJsonData = (HIQJson) gson.fromJson(mResponse.trim(), mClass);
		} catch (JsonSyntaxException e) {
			return e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(JsonSyntaxException result) {

		//Sending the response, had it been an error or success to appropriate handlers.
		
		if(result == null){
			onJsonSuccess(mJsonData);
		}else {
			// Runs on the main thread; only JSON syntax errors reach this branch.
			onJsonFailure(result.getMessage());
		}
		super.onPostExecute(result);
	}
}
