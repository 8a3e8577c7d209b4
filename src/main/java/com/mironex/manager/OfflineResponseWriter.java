/*
 * Lazily created shared writer that routes each downloaded response into the database by request
 * id. Detail, review and type responses are stored against destination id and URL, while hotel and
 * sightseeing lists go through their own database calls. Once the download service reports an
 * interruption, nothing more is written. setResponsesReceived then either signals that database
 * writing is complete or, when passed false, drops the shared instance so the next getInstance
 * builds a fresh one.
 */
package com.mironex.manager;

import android.content.Context;

import com.mironex.controller.OfflineDownloadService;
import com.mironex.util.DBManager;
import com.mironex.util.ExceptionUtils;

public class OfflineResponseWriter {

	private static OfflineResponseWriter ofc = null;
	private DBManager mDBManager = null;
	private boolean isResponsesReceived = false;
	private boolean isWriting = true;

	private OfflineResponseWriter() {

	}

	private OfflineResponseWriter(Context context) {
		this.isResponsesReceived = false;
		mDBManager = new DBManager();
	}

	public static OfflineResponseWriter getInstance(Context context) {

		if (ofc == null)
			ofc = new OfflineResponseWriter(context);

		return ofc;
	}

	public void addToDB(WriteData wd) {
		insert(wd);
	}

	private void insert(WriteData wData) {

		// After an interruption the data is dropped, and isWriting stays false until a reset with
		// false.
		if (OfflineDownloadService.isInterrupted) {
			isWriting = false;
		} else {
            try {
                if(wData.getRequestId() == RequestId.GET_HOTEL_DETAIL.getId()
                        ||wData.getRequestId() == RequestId.GET_SS_DETAIL.getId()
                        ||wData.getRequestId() == RequestId.GET_REVIEWS.getId()
                        ||wData.getRequestId() == RequestId.ATTRACTION_TYPE.getId()
                        ||wData.getRequestId() == RequestId.GET_HOTEL_TYPES.getId() ){
                    mDBManager.addURLResponse(wData.getDestinationId(),wData.getRequestUrl(), wData.getResponse());
                } else if(wData.getRequestId() == RequestId.GET_HOTEL_LIST.getId()) {
                    mDBManager.addHotelList(wData.getHotel(), wData.getPrefCategories(), wData.getResponse());
                } else if(wData.getRequestId() == RequestId.GET_SIGHTSEEING_LIST.getId()) {
                    mDBManager.addSightseeingList(wData.getSights(),wData.getResponse());
                }

            } catch(Exception e) {
                ExceptionUtils.logException(e);
            }

		}
	}

	public void setResponsesReceived(boolean value) {

		isResponsesReceived = value;

		// Completion is signalled only when writing stopped on an interruption and all responses
		// are in.
		if (!isWriting && isResponsesReceived) {
			OfflineDownloadService.dbWriteCompleted();
		} else if (!value) {
			ofc = null;
			isWriting = true;
		}
	}
}
