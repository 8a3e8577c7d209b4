/*
 * Keeps one shared list of ConnectionData that is used two ways. PushToGetQueue feeds a fetcher
 * that starts a NetworkManager request only while none is counted as running, and OnResult starts
 * the next one. addToReadQueue feeds a background thread that reads saved files, checks that Gson
 * parses them, and hands the raw text to OfflineResponseWriter. Both paths empty the list once
 * OfflineDownloadService.isInterrupted is set. The reader signals database completion when
 * responses are marked received and the list is empty.
 */
package com.mironex.manager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mironex.bean.sightseeingdetails.SightSeeingDetails;
import com.mironex.controller.OfflineDownloadService;
import com.mironex.manager.bean.hoteldetails.HotelDetail;
import com.mironex.manager.bean.reviewlist.ReviewListData;
import com.mironex.util.HIQUtil;

import java.io.IOException;
import java.util.ArrayList;

/************************************************************
 * Network Singleton to ensure that all requests are queued
 ************************************************************/

public class SingletonNetwork {
	
	private static SingletonNetwork m_oInstance = null;
	private ArrayList<ConnectionData> m_arrConnectionDatas = new ArrayList<ConnectionData>();
	private Gson gson = null;
	/**
	 * Loop condition for the reader thread, written both from that thread and from
	 * setResponsesReceived.
	 */
	private volatile boolean isReading = true;
	private Thread readThread = null;
	/**
	 * The reader can finish only after this is set true and the queue is empty.
	 */
	private volatile boolean isResponsesReceived = false;
	
	/**
	 * Requests in flight; Execute starts one only at 0, and OnResult lowers it.
	 */
	private static int connectionCount = 0;

	private SingletonNetwork(){
        gson = new Gson();
	}
	
	public static SingletonNetwork getInstance(){
		
		if(m_oInstance == null)
			m_oInstance = new SingletonNetwork();

		return m_oInstance;
	}
	
	public void PushToGetQueue(ConnectionData oData){

		synchronized (m_arrConnectionDatas) {
			m_arrConnectionDatas.add(oData);
		}
		Execute();
	}
	
	private void Execute(){
		
		// Takes the oldest entry only when no request is counted as running; later entries wait
		// for OnResult.
		if(connectionCount < 1 && m_arrConnectionDatas.size() > 0){
			ConnectionData oData = m_arrConnectionDatas.remove(0);
			// With no network or after an interruption, this entry and all queued ones are dropped
			// and the interruption flag is set, which also stops the reader and the writer.
			if (HIQUtil.isNetworkAvailable() && !OfflineDownloadService.isInterrupted){
				connectionCount++;
                try {
                    new NetworkManager(oData.oContext, oData.endPointURL, oData.newHandler, oData.requestId).executeGetForOffline();
                }
                catch(OutOfMemoryError e) {
                    // On running out of memory the count is restored and the next entry is tried
                    // after a collection; the failed entry is not put back.
                    connectionCount--;
                    System.gc();
                    Execute();
                }

			}else{
                m_arrConnectionDatas.clear();
				OfflineDownloadService.isInterrupted = true;
			}
		}
	}
	
	/**
	 * Called when a request finishes; frees its slot and starts the next queued entry.
	 */
	public void OnResult(String endUrl){
		
		connectionCount--;	
		Execute();
	}
	
	public void addToReadQueue(ConnectionData aData){
		
		synchronized (m_arrConnectionDatas) {
			m_arrConnectionDatas.add(aData);
		}
		
		// setResponsesReceived(false) clears this reference, so a later call starts a new reader.
		if(readThread == null){
			readFile();
		}
	}
	
	private void readFile(){
		
		readThread = new Thread(new Runnable() {
			
			@Override
			public void run() {

                do{

					ConnectionData oData = getFile();

					if(oData != null){

						if(!OfflineDownloadService.isInterrupted){
							try {
								
								String fileContent = HIQUtil.getFileContent(oData.dirName, oData.fileName);

								// Dispatch is on request id; an entry with any other id is read
								// and discarded.
								if(oData.requestId.getId() == RequestId.DOWNLOAD_HOTEL_REVIEWS.getId()){

									parseHotelReviews(fileContent, oData);
								}else if(oData.requestId.getId() == RequestId.GET_HOTEL_DETAIL.getId()){

									parseHotelDetail(fileContent, oData);
								} else if(oData.requestId.getId() == RequestId.DOWNLOAD_SS_REVIEWS.getId()){

                                	parseSSReviews(fileContent, oData);
								}else if(oData.requestId.getId() == RequestId.GET_SS_DETAIL.getId()){

									parseSSDetail(fileContent, oData);
								}else if(oData.requestId.getId() == RequestId.GET_REVIEWS.getId()){
                                    parseDestinationReviews(fileContent, oData);
                                }

							}catch (JsonSyntaxException  e) {
								System.gc();
							}catch (IOException e) {
								System.gc();
							}

						}else{
							isReading = false;
							synchronized (m_arrConnectionDatas) {
								m_arrConnectionDatas.clear();
							}
							OfflineDownloadService.isInterrupted = true;
						}
					}else{
						// An empty poll ends the loop only after setResponsesReceived(true);
						// otherwise the queue is polled again at once.
						if(isResponsesReceived && m_arrConnectionDatas.size() == 0){
							
							OfflineDownloadService.dbWriteCompleted();
							isReading = false;
						}
					}

				}while(isReading);
			}
		});
		
		readThread.start();
	}

    /**
     * Parsing only checks that the file holds review JSON; the raw text is what gets stored, under
     * the GET_REVIEWS id.
     */
    private void parseDestinationReviews(String fileContent,ConnectionData oData) throws JsonSyntaxException{

        ReviewListData review_list_data = gson.fromJson(fileContent,ReviewListData.class);

        if(review_list_data != null && !OfflineDownloadService.isInterrupted){

            // The stored URL drops everything from "&size=" on, e.g. "a?id=5&size=20&page=1"
            // becomes "a?id=5".
            if(oData.endPointURL.contains("&size=")){

                String url =  oData.endPointURL.substring(0, oData.endPointURL.indexOf("&size="));
                OfflineResponseWriter.getInstance(oData.oContext).addToDB(new WriteData(oData.oContext,oData.destinationId, url,fileContent,RequestId.GET_REVIEWS.getId()));
            }else{

                OfflineResponseWriter.getInstance(oData.oContext).addToDB(new WriteData(oData.oContext,oData.destinationId,oData.endPointURL,fileContent,RequestId.GET_REVIEWS.getId()));
            }
        }
    }

	/**
	 * Same steps as parseDestinationReviews, including the GET_REVIEWS id.
	 */
	private void parseSSReviews(String fileContent,ConnectionData oData) throws JsonSyntaxException{
		
		ReviewListData review_list_data = gson.fromJson(fileContent,ReviewListData.class);

		if(review_list_data != null && !OfflineDownloadService.isInterrupted){

            if(oData.endPointURL.contains("&size=")){

                String url =  oData.endPointURL.substring(0, oData.endPointURL.indexOf("&size="));
                OfflineResponseWriter.getInstance(oData.oContext).addToDB(new WriteData(oData.oContext,oData.destinationId, url,fileContent,RequestId.GET_REVIEWS.getId()));
            }else{

                OfflineResponseWriter.getInstance(oData.oContext).addToDB(new WriteData(oData.oContext,oData.destinationId,oData.endPointURL,fileContent,RequestId.GET_REVIEWS.getId()));
            }
		}
	}
	
	/**
	 * Gson yields null for empty input, so an empty file is not stored.
	 */
	private void parseSSDetail(String fileContent,ConnectionData oData) throws JsonSyntaxException{
		
		SightSeeingDetails aDetail = gson.fromJson(fileContent, SightSeeingDetails.class);
		
		if(aDetail != null && !OfflineDownloadService.isInterrupted){
			OfflineResponseWriter.getInstance(oData.oContext).addToDB(new WriteData(oData.oContext,oData.destinationId,oData.endPointURL,fileContent,RequestId.GET_SS_DETAIL.getId()));
		}
	}
	
	private void parseHotelDetail(String fileContent,ConnectionData oData) throws JsonSyntaxException{
		
		HotelDetail aDetail = gson.fromJson(fileContent, HotelDetail.class);
		
		if(aDetail != null && !OfflineDownloadService.isInterrupted){
			OfflineResponseWriter.getInstance(oData.oContext).addToDB(new WriteData(oData.oContext,oData.destinationId,oData.endPointURL,fileContent,RequestId.GET_HOTEL_DETAIL.getId()));
		}
	}

	private void parseHotelReviews(String fileContent,ConnectionData oData) throws JsonSyntaxException{
		
		ReviewListData review_list_data = gson.fromJson(fileContent,ReviewListData.class);

		if(review_list_data != null && !OfflineDownloadService.isInterrupted){

            if(oData.endPointURL.contains("&size=")){

                String url =  oData.endPointURL.substring(0, oData.endPointURL.indexOf("&size="));
                OfflineResponseWriter.getInstance(oData.oContext).addToDB(new WriteData(oData.oContext,oData.destinationId, url,fileContent,RequestId.GET_REVIEWS.getId()));
            }else{

                OfflineResponseWriter.getInstance(oData.oContext).addToDB(new WriteData(oData.oContext,oData.destinationId,oData.endPointURL,fileContent,RequestId.GET_REVIEWS.getId()));
            }
		}
	}
	
	/**
	 * Removes the oldest entry under the list lock, or returns null when the list is empty.
	 */
	private ConnectionData getFile(){
		
		ConnectionData data = null;
		
		synchronized (m_arrConnectionDatas) {
			if(m_arrConnectionDatas.size() > 0)
				data = m_arrConnectionDatas.remove(0);
		}

		return  data;
	}

	/**
	 * false rearms the loop flag and forgets the old thread so that the next addToReadQueue starts
	 * another reader.
	 */
	public void setResponsesReceived(boolean value)
	{
		isResponsesReceived  = value;
		m_arrConnectionDatas.size();

		if(!value)
		{
			isReading = true;
			if(readThread != null)
				readThread = null;
		}

	}
}
