/*
 * Loads a destination's sightseeing list and attraction types from files already unpacked under
 * DownloadDestinationOverview.mZipDirectoryPath and stores them through OfflineResponseWriter. A
 * background thread reads both files and posts coded messages to a Handler, which passes the saved
 * URL and text to onSuccess and so to JSONParser. For the list, another thread copies each
 * attraction's photo into the offline image cache, writes the attraction to the database and posts
 * its id, and the handler then queues its review and detail downloads on SingletonNetwork. Results
 * go to the OfflineDownloadStatus, and each stage first checks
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
import com.mironex.manager.bean.sightseeing.AttractionParent;
import com.mironex.manager.bean.sightseeing.SightAttractions;
import com.mironex.manager.bean.sightseeing.SightParent;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offline Server request for the Sightseeing List API and Attraction Type API
 */

public class DownloadSightseeingList implements NewNwResponseHandler {

	private Context mContext = null;
	private int mDestinationId = -1;
	private OfflineDownloadStatus mOfflineDownloadStatus = null;
	/**
	 * URL keys and file text written by the reader thread before it posts a message; the handler
	 * reads them back when that message is handled.
	 */
	private String baseURL = null;
	private String sightseeingList = null;
	private String typesURL = null;
	private String typesResponse = null;
	// 695378825: sightseeing list loaded, 22155825: attraction types loaded, 560094: exception, otherwise msg.what is an attraction id
	private final Handler sightseeingHandler = new Handler() {
		// A Handler built with no Looper argument is bound to the Looper of the thread that
		// constructs this object, so onSuccess and the queued requests run there, not on the
		// reader threads.
		public void handleMessage(Message msg) {
			// Both the code and arg1 must match for the first two branches.
			if(msg.what == 695378825 && msg.arg1 == 1441)
				onSuccess(RequestId.GET_SIGHTSEEING_LIST.getId(),baseURL,sightseeingList);			
			else if(msg.what == 22155825 && msg.arg1 == 1441)
				onSuccess(RequestId.ATTRACTION_TYPE.getId(),typesURL,typesResponse);			
			else if(msg.what == 560094) {
				// The message carries only the code; the exception itself is read from mException,
				// set by the posting thread.
				if(mException!= null)
					HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(),mException);
			}
			else {
				// 'msg.what' is the id of an attraction whose reviews and details are queued for download
				String url1 = HIQConstant.GET_SIGHTSEEING_REVIEW+HIQConstant.ATTRACTION_ID+msg.what;
				// Example: attraction 9 gets its reviews written to
				// sightseeing_details/sightseeing_9/ss_reviews.txt, and its details go to
				// ss_overview.txt in the same folder.
				SingletonNetwork.getInstance().addToReadQueue(new ConnectionData(url1, RequestId.DOWNLOAD_SS_REVIEWS, mContext, DownloadDestinationOverview.mZipDirectoryPath+"/sightseeing_details/sightseeing_"+msg.what, "ss_reviews.txt",mDestinationId));
						
				SingletonNetwork.getInstance().addToReadQueue(new ConnectionData(HIQConstant.GET_SIGHTSEEING_DETAILS+msg.what, RequestId.GET_SS_DETAIL, mContext, DownloadDestinationOverview.mZipDirectoryPath+"/sightseeing_details/sightseeing_"+msg.what, "ss_overview.txt", mDestinationId));
				
			}
		}
	};
	
	private Exception mException = null;


	/**
	 * Construction alone starts the load; there is no separate start call.
	 */
	public DownloadSightseeingList(Context mContext, int did, OfflineDownloadStatus mStatus) {
		this.mContext = mContext;
		mDestinationId = did;
		this.mOfflineDownloadStatus = mStatus;
		download();	
	}

	private void download() {
        new Thread(new Runnable() {
            public void run() {
            	// Both reads share one try block: the list message is posted before the types file
            	// is read, and if sightseeing_list.txt cannot be read, sightseeing_types.txt is
            	// not read at all.
            	if(OfflineDownloadService.isInterrupted == false) {
            		try {
						baseURL = HIQConstant.GET_SIGHT_SEEING_LIST+HIQConstant.DESTINATION_ID+mDestinationId;        													
				        sightseeingList = HIQUtil.getFileContent(DownloadDestinationOverview.mZipDirectoryPath,"sightseeing_list.txt");
				        Message listMsg = new Message();
				        listMsg.what = 695378825;
				        listMsg.arg1 = 1441;
				        sightseeingHandler.sendMessage(listMsg);
					
				        // The size parameter added here is removed again in onSuccess before the
				        // types are stored.
				        typesURL = HIQConstant.GET_SIGHTSEEING_TYPES+HIQConstant.DESTINATION_ID+mDestinationId+"&size=500";
				        typesResponse = HIQUtil.getFileContent(DownloadDestinationOverview.mZipDirectoryPath,"sightseeing_types.txt");
				        Message typesMsg = new Message();
				        typesMsg.what = 22155825;
				        typesMsg.arg1 = 1441;
				        sightseeingHandler.sendMessage(typesMsg);
            		} catch (IOException e) {
						// This path reports no status through mOfflineDownloadStatus; the
						// exception only reaches HIQExceptionHandler through the handler.
						mException = e;
						Message exceptionMsg = new Message();
						exceptionMsg.what = 560094;
						sightseeingHandler.sendMessage(exceptionMsg);
						HIQLog.e("Exception", e);
					}
            	}
            }   
        }).start();        
	}

	@Override
	public void onSuccess(int requestId, final String requestUrl, final String response) {

		if(OfflineDownloadService.isInterrupted == false) {
			if (response != null) {
				if (requestId == RequestId.GET_SIGHTSEEING_LIST.getId()) {
					// The raw text is passed along with the parsed bean because the list walk also
					// reads the raw attractions array.
					new JSONParser(response, SightParent.class) {
						@Override
						public void onJsonSuccess(HIQJson parsedData) {
							if (parsedData != null) {
								parseSightseeingListResponse(parsedData, response);
							}
						}

						@Override
						public void onJsonFailure(String message) {

						}
					};
				}

				else if (requestId == RequestId.ATTRACTION_TYPE.getId()) {
					new JSONParser(response, AttractionParent.class) {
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
												mUrl, response, RequestId.ATTRACTION_TYPE.getId()));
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

	private synchronized void parseSightseeingListResponse(final HIQJson parsedData, final String response) {
		if (OfflineDownloadService.isInterrupted == false) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					SightParent sightSeeingList = (SightParent) parsedData;
					if (sightSeeingList != null
							&& sightSeeingList.get_embedded() != null) {
						try {
							File mLocalFile;
							SightAttractions aSightseeing = null;																
							// The raw JSON is parsed again so that each attraction's stored text
							// is its raw object from the attractions array.
							JSONObject hotelJson = new JSONObject(response);
							JSONArray hotelArray = null;
							if (hotelJson.has("_embedded")
									&& hotelJson
											.getJSONObject(
													"_embedded")
											.has("attractions")) {
								JSONObject embeddedJSON = (hotelJson
										.getJSONObject("_embedded"));
								hotelArray = embeddedJSON
										.getJSONArray("attractions");
							}
							final String mOfflineImagesFolder = mContext
									.getFilesDir().getAbsolutePath()
									+ "/Offline/images_cache";
							// Index i of the parsed list is paired with index i of the raw
							// attractions array, so both must list attractions in the same order;
							// if the raw array is shorter, getJSONObject throws JSONException,
							// which ends the loop and reports -400.
							for (int index = 0; index < sightSeeingList
									.get_embedded().getAttractions().size(); index++) {
								aSightseeing = sightSeeingList
										.get_embedded()
										.getAttractions().get(index);
								// copy the attraction's photo into the offline image cache
								if (aSightseeing.getBestPhotoUrl() != null) {
									// Example: attraction 9 takes its photo from
									// sightseeing_details/sightseeing_9.
									String mDirectoryPath = DownloadDestinationOverview.mZipDirectoryPath+"/sightseeing_details/sightseeing_"
											+ aSightseeing.getId();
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
										// remaining attractions and reports -400.
										Files.copy(mLocalFile, mAddFile);
									}
								}	
								// A lost network also ends the loop here, not only an interrupt;
								// the check comes after the photo copy, so the attraction in
								// progress may have its photo copied but no database row and no
								// queued downloads.
								if(HIQUtil.isNetworkAvailable() == false || OfflineDownloadService.isInterrupted == true) {
									break;
								}
								else if (hotelArray != null) {
									JSONObject mObject = hotelArray.getJSONObject(index);
									OfflineResponseWriter.getInstance(
											mContext).addToDB(
													new WriteData(
															mContext,
															aSightseeing, mObject.toString(),
															RequestId.GET_SIGHTSEEING_LIST.getId()));
									
									Message msg = new Message();
									// msg.what carries the attraction id for the handler's
									// download branch, and arg1 carries its review count.
									msg.what = Integer.valueOf(aSightseeing.getId());																			
									msg.arg1 = Integer.valueOf(aSightseeing.getReviewsCount());
									sightseeingHandler.sendMessage(msg);
								}																
							}
							// Reached when the loop finishes or breaks. A caught exception below
							// reports -400 instead.
							mOfflineDownloadStatus.status(3);
						} catch (IOException | JSONException e) {
							mException = e;
							Message exceptionMsg = new Message();
							exceptionMsg.what = 560094;
							sightseeingHandler.sendMessage(exceptionMsg);
							HIQLog.e("Exception", e);
							mOfflineDownloadStatus.status(-400);
						}						
					}
				}
			}).start();
		}
	}
}
