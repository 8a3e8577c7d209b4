package com.mironex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDiskIOException;
import android.graphics.PointF;

import com.mironex.controller.OfflineModel;
import com.mironex.manager.OfflineSearchResult;
import com.mironex.manager.bean.GenericHotelSS;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.manager.bean.search.SearchData;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereList;
import com.mironex.manager.bean.sightseeing.SightAttractions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class to manage application database. All logic to bridge UI interface with data retrieval from database should be, applied & handled from here.
 * 
 */
public class DBManager {

	private Context mContext = null;

	/**
	 * Method to check offline status of given destination.
	 * 
	 * @param destinationId
	 * @return true if destination is already saved offline, otherwise false.
	 * @throws SQLiteDiskIOException
	 */
	public boolean doesDestinationExists(int destinationId)
			throws SQLiteDiskIOException {
		return DBAdapter.getInstance().isOfflineAlready(destinationId);
	}

	/**
	 * Method to add new destination inside database when overview of particular
	 * destination is requested.
	 * 
	 * @param destinationId
	 * @param destinationName
	 * @param stateName
	 * @param isMapAvailable
	 * @param overviewResponse
	 */
	public void addDestinationOverview(int destinationId, String destinationName, String stateName,
			boolean isMapAvailable, String overviewResponse) {
		DBAdapter.getInstance().insertDestinationOverview(destinationId, destinationName, stateName, isMapAvailable, overviewResponse);
	}

	/**
	 * Method to save hotels list.
	 * 
	 * @param aHotel
	 * @param prefCategories
	 * @param hotelResponse
	 */
	public void addHotelList(Hotels aHotel, JSONArray prefCategories, String hotelResponse) {
		DBAdapter.getInstance()
		.insertHotelList(aHotel, prefCategories, hotelResponse);
	}

	/**
	 * Method to save sightseeing list.
	 * 
	 * @param aSightseeing
	 * @param ssResponse
	 */
	public void addSightseeingList(SightAttractions aSightseeing, String ssResponse) {
		DBAdapter.getInstance()
		.insertSightseeingList(aSightseeing, ssResponse);
	}

	/**
	 * Method to save URL responses against for hotel detail page & sightseeing
	 * detail page.
	 * 
	 * @param destinationId
	 * @param URL
	 * @param response
	 */
	public void addURLResponse(int destinationId, String URL, String response) {
		DBAdapter.getInstance().insertURLResponse(destinationId, URL, response);
	}

	public void addReadContent(int contentId, String contentType) {
		DBAdapter.getInstance().insertReadContent(contentId, contentType);
	}

	/**
	 * Method to check whether contentId is already in database.
	 * 
	 * @param contentId
	 * @param contentType
	 * @return
	 */
	public boolean getReadContentsIdInfo(int contentId, String contentType) {
		return DBAdapter.getInstance().fetchReadContentInfo(contentId,
				contentType);
	}

	/**
	 * Method to return stored response for particular URL, or null if none.
	 * 
	 * @param URL
	 * @return
	 */
	public String getURLResponse(String URL) {
		return URL != null ? DBAdapter.getInstance().fetchURLResponse(URL) : null;
	}

	/**
	 * Method to update status of offline available destination.
	 * 
	 * @param destinationId
	 * @param status
	 */
	public void changeOfflineStatus(String destinationId, int status) {
		DBAdapter.getInstance().updateStatus(destinationId, status);
	}

	/**
	 * Method to return destination id for name.
	 * 
	 * @param destinationName
	 * @return
	 */
	public int getDestinationId(String destinationName) {
		return DBAdapter.getInstance().fetchDestinationId(destinationName);
	}

	/**
	 * Method to return response of sent request from offline database, if exist
	 * for offline available destination otherwise null.
	 * 
	 * @param oModel
	 *            , an object of OfflineModel.
	 * 
	 * @return
	 * @throws JSONException
	 */
	public String getHotelList(OfflineModel oModel) throws JSONException {
		return DBAdapter.getInstance().fetchHotelList(oModel);
	}

	/**
	 * Method to return response of sent request from offline database, if exist
	 * for offline available destination otherwise null.
	 * 
	 * @param oModel
	 * @return
	 * @throws JSONException
	 */
	public String getSightseeingList(OfflineModel oModel) throws JSONException {
		return DBAdapter.getInstance().fetchSightseeingList(oModel);
	}

	/**
	 * Method to return destination overview from database.
	 * 
	 * @param strDestinationId
	 * @return
	 */
	public String getDestinationOverview(String strDestinationId) {
		return DBAdapter.getInstance()
				.fetchDestinationOverview(strDestinationId);
	}

	/**
	 * Method to delete currently downloaded hotel list & sight seeing list from
	 * database for particular destination.
	 * 
	 * @param destinationId
	 */
	public void deleteDownloadedData(String destinationId) {
		int dId = Integer.valueOf(destinationId);
		DBAdapter.getInstance().deleteHotelList(dId);
		DBAdapter.getInstance().deleteSSList(dId);
		DBAdapter.getInstance().deleteURLResponse(dId);
	}

	/**
	 * Method to delete overview, hotel list, sight seeing list & URL responses
	 * from database for particular destination.
	 * 
	 * @param destinationId
	 */
	public void deleteCompleteOfflineData(String destinationId) {
		int dId = Integer.valueOf(destinationId);
		DBAdapter.getInstance().deleteOverview(dId);
		DBAdapter.getInstance().deleteHotelList(dId);
		DBAdapter.getInstance().deleteSSList(dId);
		DBAdapter.getInstance().deleteURLResponse(dId);
	}

	/**
	 * Method to check weather map exists for offline available destination or
	 * not.
	 * 
	 * @param destinationId
	 */
	public boolean doesMapExists(String destinationId) {
		return DBAdapter.getInstance().isMapAvailable(destinationId);
	}

	/**
	 * Method to check whether offline mode is enabled.
	 */
	public boolean getOfflineEnabledStatus() {
		return DBAdapter.getInstance().fetchOfflineEnabledStatus();
	}

	/**
	 * Method to return matched Hotels/SightSeeing/Destinations from database.
	 * 
	 * @param que
	 * @param searchType
	 * @param destinationId
	 * @return
	 */
	public ArrayList<OfflineSearchResult> getSearchableItems(String que,
			int searchType, String destinationId) {

		ArrayList<OfflineSearchResult> searchResult = new ArrayList<OfflineSearchResult>();

		switch (searchType) {
		case 0:
			searchResult.addAll(DBAdapter.getInstance().fetchMatchedHotel(que,
					destinationId));
			break;
		case 1:
			searchResult.addAll(DBAdapter.getInstance().fetchMatchedSightseeing(
					que, destinationId));
			break;
		case 2:
			searchResult.addAll(DBAdapter.getInstance().fetchMatchedDestination(
					que));
			break;
		case 3:
			searchResult.addAll(DBAdapter.getInstance()
					.fetchMatchedDestination(que));
			searchResult.addAll(DBAdapter.getInstance().fetchMatchedHotel(que,
					null));
			searchResult.addAll(DBAdapter.getInstance().fetchMatchedSightseeing(
					que, null));
			break;
		}
		return searchResult;
	}

	/**
	 * Method to return image urls of hotels for search page.
	 * 
	 * @param destinationId
	 * @return
	 */
	public ArrayList<String> getHotelImageUrls(String destinationId) {
		return DBAdapter.getInstance().fetchHotelImageURLs(destinationId);
	}

	/**
	 * Method to return image urls of sight seeing for search page.
	 * 
	 * @param destinationId
	 * @return
	 */
	public ArrayList<String> getSightseeingImageUrls(String destinationId) {
		return DBAdapter.getInstance().fetchSightseeingImageURLs(destinationId);
	}

	/**
	 * Method for deleting review from database
	 * 
	 * @param rowId
	 *            , primary id of review to be deleted.
	 */
	public void deleteReview(int rowId) {
		DBAdapter.getInstance().removeReview(rowId);
	}

	/**
	 * Method to delete review on basis of master row id
	 * 
	 * @param taskId
	 */
	public void deleteReviewWithTaskId(long taskId) {
		DBAdapter.getInstance().removeReviewWithTaskId(taskId);
	}

	/**
	 * Does nothing.
	 */
	public void addReview() {
	}

	/**
	 * Method to save review in database
	 * 
	 * @param dbModel
	 */
	public void insertReview(DbModel dbModel) {

		DBAdapter.getInstance().addReview(dbModel);
	}

	/**
	 * Method to update review progress.
	 * 
	 * @param taskId
	 * @param progress
	 */
	public void updateReviewProgress(long taskId, int progress) {

		DBAdapter.getInstance().updateReviewProgress(taskId, progress);
	}

	/**
	 * Updates login Id for given task id.
	 * 
	 * @param loginId
	 */
	public void updateLoginId(long taskId, String loginId) {
		DBAdapter.getInstance().updateLoginId(taskId, loginId);
	}

	/**
	 * Updates login Id.
	 * 
	 * @param loginId
	 */
	public void updateLoginId(String loginId) {
		DBAdapter.getInstance().updateLoginId(loginId);
	}

	/**
	 * Method to update review with dbModel
	 * 
	 * @param rowId
	 * @param dbModel
	 */
	public void updateReview(int rowId, DbModel dbModel) {
		DBAdapter.getInstance().updateReview(rowId, dbModel);
	}

	/**
	 * Method to update status of the review.
	 * 
	 * @param taskId
	 * @param status
	 */
	public void updateReviewStatus(long taskId, int status) {
		DBAdapter.getInstance().updateReviewStatus(taskId, status);
	}

	public void insertRecentSearch(SearchData searchData) {

		DBAdapter.getInstance().addRecentSearch(searchData);
	}

	public void updateRecentSearch(SearchData searchData) {
		DBAdapter.getInstance().updateRecentSearch(searchData);
	}

	public int isShortlisted(int destId, String shortlist_type) {
		return DBAdapter.getInstance().isShortlisted(destId, shortlist_type);
	}

	public int insertShortlist(ShortlistBeenhereData oSData) {
		return DBAdapter.getInstance().insertShortlist(oSData);
	}

	public void insertShortlistBulk(ShortlistBeenhereList oSList) {
		DBAdapter.getInstance().insertShortlistBulk(oSList);
	}

	public void updateShortlistNotes(int shortlistId,
			ShortlistBeenhereData oSData) {
		DBAdapter.getInstance().updateShortlistNotes(shortlistId, oSData);
	}

	public void updateShortlistNotes(ShortlistBeenhereData oSData) {
		DBAdapter.getInstance().updateShortlistNotes(oSData);
	}

	public String fetchShortListNotes(int shortListId, String table) {
		return DBAdapter.getInstance().fetchShortListNotes(shortListId, table);
	}

	public void insertGeoCenters(ArrayList<GenericHotelSS> oGenericList) {
		DBAdapter.getInstance().insertGeoCenters(oGenericList);
	}

	public void removeShortlistBeenHere(int destId) {
		DBAdapter.getInstance().removeShortlistBeenHere(destId);
	}

	/**
	 * Method to fetch review from database.
	 * 
	 * @param taskId
	 * @return
	 */
	public DbModel fetchReview(long taskId) {
		return DBAdapter.getInstance().getReview(taskId);
	}

	/**
	 * Removes all geo center destinations from database.
	 */
	public void removeAllGeoCenters() {
		DBAdapter.getInstance().removeAllGeoCenters();
	}

	/**
	 * Returns count of draft review for given user id.
	 * 
	 * @param userId
	 * @return
	 */
	public int getDraftCount(String userId) {
		return DBAdapter.getInstance().fetchDraftCount(userId);
	}

	/**
	 * Method to return name of the geo centered destination for given id.
	 * 
	 * @param id
	 * @return
	 */
	public String getGeoDestinationName(String id) {
		return DBAdapter.getInstance().fetchGeoName(id);
	}

	/**
	 * Method to return destination name for given destination id.
	 * 
	 * @param destinationId
	 * @param oContext
	 * @return
	 */
	public String getDestinationNamefromId(String destinationId, Context oContext) {
		return DBAdapter.getInstance().fetchDestinationNameFromId(destinationId, oContext);
	}

	/**
	 * Method to return id of destination for given destination name.
	 * 
	 * @param name
	 * @param oContext
	 * @return
	 */
	public String getDestinationIdfromName(String name, Context oContext) {
		return DBAdapter.getInstance().fetchDestinationIdFromName(name, oContext);
	}

	/**
	 * Method to return hotel list for given destination.
	 * 
	 * @param destinationId
	 * @param isByName
	 * @return
	 */
	public ArrayList<GenericHotelSS> getInAppHotelList(String destinationId, boolean isByName) {
		return DBAdapter.getInstance().fetchInAppHotelList(destinationId, isByName);
	}

	/**
	 * Method to return list of sight seeing for given destination.
	 * 
	 * @param destinationId
	 * @param isByName
	 * @return
	 */
	public ArrayList<GenericHotelSS> getInAppSSList(String destinationId, boolean isByName) {
		return DBAdapter.getInstance().fetchInAppSSList(destinationId, isByName);
	}

	/**
	 * Method to insert home geo center.
	 * 
	 * @param strLat
	 * @param strLng
	 */
	public void insertHomeGeoCenter(String strLat, String strLng) {
		DBAdapter.getInstance().insertHomeGeoCenter(strLat, strLng);
	}

	/**
	 * Method to return hotel & sight seeing list for given region of interest.
	 * 
	 * @param pointLB
	 * @param pointRB
	 * @param pointLLB
	 * @param pointRLB
	 * @return
	 */
	public ArrayList<GenericHotelSS> getInAppHotelSSList(PointF pointLB,
			PointF pointRB, PointF pointLLB, PointF pointRLB) {

		ArrayList<GenericHotelSS> genericList = DBAdapter.getInstance().fetchInAppHotelList(pointLB, pointRB, pointLLB, pointRLB);
		ArrayList<GenericHotelSS> ssList = DBAdapter.getInstance().fetchInAppSSList(pointLB, pointRB, pointLLB, pointRLB);
		/** Merging SS list in Hotel List */
		if (ssList != null && ssList.size() > 0) {
			if (genericList == null)
				genericList = new ArrayList<GenericHotelSS>();
			genericList.addAll(ssList);
		}
		return genericList;
	}

	/**
	 * Method to return hotel & sight seeing list for given query.
	 * 
	 * @param query
	 * @param isByName
	 * @return
	 */
	public ArrayList<GenericHotelSS> getInAppHotelSSList(String query, boolean isByName) {
		ArrayList<GenericHotelSS> genericList = DBAdapter.getInstance().fetchInAppHotelList(query, isByName);
		ArrayList<GenericHotelSS> ssList = DBAdapter.getInstance().fetchInAppSSList(query, isByName);
		/** Merging SS list in Hotel List */
		if (ssList != null && ssList.size() > 0) {
			if (genericList == null)
				genericList = new ArrayList<GenericHotelSS>();
			genericList.addAll(ssList);
		}
		return genericList;
	}

	/**
	 * Method to return geo center for given destination id.
	 * 
	 * @param destinationId
	 * @return
	 */
	public GenericHotelSS getGeoCenterForDestinationId(int destinationId) {
		return DBAdapter.getInstance().fetchGeoCenter(destinationId);
	}

	/**
	 * Method to fetch hotel name for given id.
	 * 
	 * @param hotelId
	 * @return
	 */
	public String getHotelNameForId(int hotelId) {
		return DBAdapter.getInstance().getHotelNameForId(hotelId);
	}

	/**
	 * Method to fetch sight seeing name for given id.
	 * 
	 * @param ssId
	 * @return
	 */
	public String getSSNameForId(int ssId) {
		return DBAdapter.getInstance().getSSNameForId(ssId);
	}

	/**
	 * Method to return geo fence parameters for each destination.
	 * 
	 * @return
	 */
	public ArrayList<GenericHotelSS> getAllDestinationGeoFences() {
		return DBAdapter.getInstance().fetchAllDestinationGeoFences();
	}

	/**
	 * Method to return list of destination names available in app matching the
	 * entered string.
	 * 
	 * @param entry
	 * @return
	 */
	public ArrayList<String> getInAppDestinations(String entry) {
		return DBAdapter.getInstance().fetchInAppDestinations(entry);
	}
}
