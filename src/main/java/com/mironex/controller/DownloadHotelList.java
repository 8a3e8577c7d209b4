/*
 * Loads a destination's hotel list and hotel types from files already unpacked under
 * DownloadDestinationOverview.mZipDirectoryPath and stores them through OfflineResponseWriter. A
 * background thread reads the two files and posts coded messages to a Handler, which passes the
 * saved URL and text to onSuccess and so to JSONParser. For the hotel list, another thread copies
 * each hotel's photo into the offline image cache, writes the hotel to the database and posts its
 * id, and the handler then queues that hotel's review and detail downloads on SingletonNetwork.
 * Results go to the OfflineDownloadStatus, and each stage first checks
 * OfflineDownloadService.isInterrupted.
 */
package com.mironex.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.common.io.Files;
import com.mironex.HIQConstant;
import com.mironex.MiroNex;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.ConnectionData;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NewNwResponseHandler;
import com.mironex.manager.OfflineResponseWriter;
import com.mironex.manager.RequestId;
import com.mironex.manager.SingletonNetwork;
import com.mironex.manager.WriteData;
import com.mironex.manager.bean.hotelTypes.HotelTypeBase;
import com.mironex.manager.bean.hotellist.HotelParent;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offline Server request for the Hotel List API and Hotel Type API
 */

public class DownloadHotelList implements NewNwResponseHandler {

	private Context mContext = null;
	private int mDestinationId = -1;
	/**
	 * URL keys and file text written by the reader thread before it posts a message; the handler
	 * reads them back when that message is handled.
	 */
	private String baseURL = null;
	private String hotelList = null;
	private String typesURL = null;
	private String typesResponse = null;
	private OfflineDownloadStatus mOfflineDownloadStatus = null;
	// 695378825: hotel list loaded, 22155825: hotel types loaded, 560094: exception, otherwise msg.what is a hotel id
	private final Handler downloadHotelOverviewHandler = new Handler() {
		// A Handler built with no Looper argument is bound to the Looper of the thread that
		// constructs this object, so onSuccess and the queued requests run on that thread, not on
		// the reader threads.
		public void handleMessage(Message msg) {
			// Both the code and arg1 must match; a message carrying only a hotel id has arg1 left
			// at 0, so it falls through to the last branch.
			if(msg.what == 695378825 && msg.arg1 == 1441)
				onSuccess(RequestId.GET_HOTEL_LIST.getId(),baseURL,hotelList);			
			else if(msg.what == 22155825 && msg.arg1 == 1441)
				onSuccess(RequestId.GET_HOTEL_TYPES.getId(),typesURL,typesResponse);	
			else if(msg.what == 560094) {
				// The message carries only the code; the exception itself is read from mException,
				// set by the posting thread.
				if(mException!= null)
					HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(),mException);
			}
			else {
				// 'msg.what' is the id of a hotel whose reviews and details are queued for download
				String path = DownloadDestinationOverview.mZipDirectoryPath+"/hotel_details/hotel_" + msg.what;
		
				// Example: for hotel 42 the reviews URL ends in HOTEL_ID followed by 42, and both
				// files go into the hotel_details/hotel_42 folder.
				String url1 = HIQConstant.GET_HOTEL_REVIEW+HIQConstant.HOTEL_ID+msg.what;
				// Both requests carry mDestinationId and their own target file name in that
				// folder.
				SingletonNetwork.getInstance().addToReadQueue(new ConnectionData(url1, RequestId.DOWNLOAD_HOTEL_REVIEWS, mContext, path, "hotel_reviews.txt",mDestinationId));
						
				SingletonNetwork.getInstance().addToReadQueue(new ConnectionData(HIQConstant.GET_HOTEL_DETAILS+msg.what, RequestId.GET_HOTEL_DETAIL, mContext, path, "hotel_overview.txt", mDestinationId));
				
				
			}
		}
	};
	
	private Exception mException = null;


	/**
	 * Construction alone starts the load; there is no separate start call.
	 */
	public DownloadHotelList(Context mContext, int did, OfflineDownloadStatus mStatus) {
		this.mContext = mContext;
		mDestinationId = did;
		this.mOfflineDownloadStatus = mStatus;
		download();
	}
	
	private void download() {
        new Thread(new Runnable() {
			public void run() {
				// Set before any message is posted, because the handler reads baseURL when it
				// handles the list message.
				baseURL = HIQConstant.GET_HOTEL_LIST+HIQConstant.DESTINATION_ID+mDestinationId;
				// Each file has its own check and try block, so a failure reading hotel_list.txt
				// is reported and hotel_types.txt is still read.
				if(OfflineDownloadService.isInterrupted == false) {
					try {
						hotelList = HIQUtil.getFileContent(DownloadDestinationOverview.mZipDirectoryPath,"hotel_list.txt");
						Message listMsg = new Message();
						listMsg.what = 695378825;
						listMsg.arg1 = 1441;
						downloadHotelOverviewHandler.sendMessage(listMsg);
					} catch (IOException e) {
						// This path reports no status through mOfflineDownloadStatus; the
						// exception only reaches HIQExceptionHandler through the handler.
						mException = e;
						Message exceptionMsg = new Message();
						exceptionMsg.what = 560094;
						downloadHotelOverviewHandler.sendMessage(exceptionMsg);
						HIQLog.e("Exception", e);
					}
				}
				if(OfflineDownloadService.isInterrupted == false) {
					// The size parameter added here is removed again in onSuccess before the types
					// are stored.
					typesURL = HIQConstant.GET_HOTEL_TYPES+HIQConstant.DESTINATION_ID+mDestinationId+"&size=500";
					try {
						typesResponse = HIQUtil.getFileContent(DownloadDestinationOverview.mZipDirectoryPath,"hotel_types.txt");
						Message typesMsg = new Message();
						typesMsg.what = 22155825;
						typesMsg.arg1 = 1441;
						downloadHotelOverviewHandler.sendMessage(typesMsg);
					} catch (IOException e) {
						mException = e;
						Message exceptionMsg = new Message();
						exceptionMsg.what = 560094;
						downloadHotelOverviewHandler.sendMessage(exceptionMsg);
						HIQLog.e("Exception", e);
					}
				}
			}
		}).start();		
	}

	/**
	 * Acts only on the two request ids posted by the handler; a null response or an interrupted
	 * download returns without reporting anything, and both onJsonFailure bodies do nothing.
	 */
	@Override
	public void onSuccess(int requestId, final String requestUrl,
			final String response) {
		if(OfflineDownloadService.isInterrupted == false) {
			if (response != null) {
				if (requestId == RequestId.GET_HOTEL_LIST.getId()) {
					// The raw text is passed along with the parsed bean because the list walk also
					// reads the raw JSON array.
					new JSONParser(response, HotelParent.class) {
						@Override
						public void onJsonSuccess(HIQJson parsedData) {
							if (parsedData != null) {
								parseHotelListResponse(parsedData, response);
							}
						}

						@Override
						public void onJsonFailure(String message) {

						}
					};
				}

				else if (requestId == RequestId.GET_HOTEL_TYPES.getId()) {
					new JSONParser(response, HotelTypeBase.class) {
						@Override
						public void onJsonSuccess(HIQJson parsedData) {
							if (parsedData != null) {
								String mUrl = requestUrl;
								// Example: a URL ending in DESTINATION_ID, 7 and &size=500 is
								// stored as the same URL ending in 7.
								if (mUrl.contains("&size=500")) {
									mUrl = mUrl.replace("&size=500", "");
								}
								OfflineResponseWriter.getInstance(mContext).addToDB(
										new WriteData(mContext, mDestinationId,
												mUrl, response, RequestId.GET_HOTEL_TYPES.getId()));
							}
						}

						@Override
						public void onJsonFailure(String message) {

						}
					};
				}
			}
		}
	}

	@Override
	public void onFailure(int errorCode, int requestId, String requestTag, String requestUrl, final Exception exception) {	
		// Reports -400 only when the network is down or the download was interrupted; any other
		// failure leaves the status unchanged.
		if(HIQUtil.isNetworkAvailable() == false || OfflineDownloadService.isInterrupted == true) {
			mOfflineDownloadStatus.status(-400);
		}
	}

	private synchronized void parseHotelListResponse(final HIQJson parsedData, final String response) {
		if (OfflineDownloadService.isInterrupted == false) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					HotelParent hotelList = (HotelParent) parsedData;
					if (hotelList != null
							&& hotelList.get_embedded() != null) {
						try {
							File mLocalFile;
							Hotels aHotel = null;														
							// The raw JSON is parsed again because each hotel's stored text and
							// its preferredByTravellerGroupCategories array come from the raw
							// object, not the bean.
							JSONObject hotelJson = new JSONObject(response);
							JSONArray hotelArray = null;
							if (hotelJson.has("_embedded")
									&& hotelJson.getJSONObject(
											"_embedded").has(
													"hotels")) {
								JSONObject embeddedJSON = (hotelJson
										.getJSONObject("_embedded"));
								hotelArray = embeddedJSON
										.getJSONArray("hotels");
							}
							final String mOfflineImagesFolder = mContext
									.getFilesDir().getAbsolutePath()
									+ "/Offline/images_cache";
							// Index i of the parsed list is paired with index i of hotelArray, so
							// both must list hotels in the same order; if the raw array is
							// shorter, getJSONObject throws JSONException, which ends the loop and
							// reports -400.
							for (int index = 0; index < hotelList
									.get_embedded().getHotels().size(); index++) {
								aHotel = hotelList.get_embedded()
										.getHotels().get(index);
								// copy the hotel's photo into the offline image cache
								if (aHotel.getBestPhotoUrl() != null) {
									// Example: hotel 42 takes its photo from
									// hotel_details/hotel_42.
									String mDirectoryPath = DownloadDestinationOverview.mZipDirectoryPath+"/hotel_details/hotel_"
											+ aHotel.getId();
									mLocalFile = HIQUtil
											.getLocalPath(mDirectoryPath);
									if (mLocalFile != null) {
										HIQUtil.createNewOfflineImage(
												mLocalFile,
												mOfflineImagesFolder);
										File mAddFile = new File(
												mOfflineImagesFolder
														+ "/"
														+ mLocalFile
																.getName());
										// A failed copy throws IOException, which skips all
										// remaining hotels and reports -400.
										Files.copy(mLocalFile, mAddFile);
									}
								}
								// Without the raw array no hotel is stored or queued, yet photos
								// are still copied and status 2 is still reported.
								if (hotelArray != null) {
									JSONObject mObject = hotelArray.getJSONObject(index);
									JSONArray mPrefJSONArray = null;
									if(mObject.has("preferredByTravellerGroupCategories")) {
										mPrefJSONArray = mObject.getJSONArray("preferredByTravellerGroupCategories");
									}
									// Checked after the photo copy, so the hotel in progress may
									// have its photo copied but no database row and no queued
									// downloads.
									if(OfflineDownloadService.isInterrupted) {
										break;
									}
									OfflineResponseWriter.getInstance(
											mContext).addToDB(
													new WriteData(mContext,
															aHotel, mPrefJSONArray, mObject.toString(),
															RequestId.GET_HOTEL_LIST.getId()));
									Message msg = new Message();
									// The hotel id becomes msg.what with arg1 at 0, which sends it
									// to the handler's download branch.
									msg.what = Integer.valueOf(aHotel.getId());
									downloadHotelOverviewHandler
											.sendMessage(msg);
								}																
							}
							// Reached when the loop finishes or breaks on interruption. A caught
							// exception below reports -400 instead.
							mOfflineDownloadStatus.status(2);
						} catch (JSONException | IOException e) {
							mException = e;
							Message exceptionMsg = new Message();
							exceptionMsg.what = 560094;
							downloadHotelOverviewHandler.sendMessage(exceptionMsg);
							HIQLog.e("Exception", e);
							mOfflineDownloadStatus.status(-400);
						}					
					}
				}
			}).start();
		}
	}
}
