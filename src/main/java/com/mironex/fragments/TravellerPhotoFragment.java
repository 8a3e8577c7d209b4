/*
 * Shows travellers' hotel photos in a grid, loading them page by page from a web service. onCreate
 * reads the hotel id and name from the host activity's intent, and onCreateView starts a
 * getPhotoTask for the first page. EndlessScrollListener starts more tasks with the response's
 * next link as the grid nears its end. Each task parses into the shared photoData field, then on
 * the UI thread copies the page into per-page lists and appends it to the accumulated lists that
 * back the adapter. Tapping a photo opens the full-image viewer; the upload label sends a
 * multiple-pick intent and logs analytics.
 */
package com.mironex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hiq.library_listanimation.AnimationAdapter;
import com.hiq.library_listanimation.ScaleInAnimationAdapter;
import com.mironex.HIQConstant;
import com.mironex.HotelPhotoScreen;
import com.mironex.R;
import com.mironex.ViewFullImageActivity;
import com.mironex.adapter.PhotoGridAdapter;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.WebserviceManager;
import com.mironex.manager.bean.photos.PagerDataModel;
import com.mironex.manager.bean.photos.PhotoParent;
import com.mironex.manager.bean.photos.Photos;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class TravellerPhotoFragment extends Fragment {

	private PhotoGridAdapter photoAdapter;

	private GridView photoGrid;

	private TextView no_data_text;

	private ProgressBar pb;

	private String id;

	/**
	 * Latest parsed response, replaced by every task; the scroll listener and the viewer launch
	 * read its next link and total count.
	 */
	private PhotoParent photoData;

	/**
	 * Per-page captions and URLs, filled by addImagedata in the same order as photosList so
	 * indices match.
	 */
	private ArrayList<PagerDataModel> imagesList;

	/**
	 * Photos of the most recently loaded page only; cleared before each page is copied in. Being
	 * empty decides whether a task fetches the first URL or the next link.
	 */
	private ArrayList<Photos> photosList = new ArrayList<Photos>();

	/**
	 * Accumulated photos across all pages; the adapter is built on this list, so appending to it
	 * and calling notifyDataSetChanged shows new pages.
	 */
	private ArrayList<Photos> mPhotoList = new ArrayList<Photos>();
	
	private ArrayList<PagerDataModel> mImagesList = new ArrayList<PagerDataModel>();

	private Context mContext = null;
	
	private String strHotelName = null;
	
	private TextView mTvUpload = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here rather than at declaration; tasks clear and fill it after this runs.
		imagesList = new ArrayList<PagerDataModel>();
		Bundle bundle = getActivity().getIntent().getExtras();
		if(bundle != null){
			// id defaults to "0" when the extras lack the key, but stays null when there are no
			// extras, which the upload click checks.
			id = bundle.getString("id", "0");
			strHotelName = bundle.getString("hotel_name");
			
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for the tasks, intents and font helper; onAttach runs before onCreateView, so it is
		// set by the time the first task starts.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = null;
		rootView = inflater.inflate(R.layout.photo_grid_layout, container,
				false);
		photoGrid = (GridView) rootView.findViewById(R.id.gridview);
		no_data_text = (TextView) rootView.findViewById(R.id.no_data_text);
		pb = (ProgressBar) rootView.findViewById(R.id.pd);
		mTvUpload = (TextView) rootView.findViewById(R.id.tvUpload);
		mTvUpload.setVisibility(View.VISIBLE);
		
		HIQUtil.changeFontFace(no_data_text, mContext);
		// First-page request; "oncreate" makes the task show the progress bar and rebuild the
		// adapter.
		new getPhotoTask(HIQConstant.GET_UGC_PHOTO + id, "oncreate").execute();

		photoGrid.setOnScrollListener(new EndlessScrollListener());

		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				startImagePagerActivity(position);
			}
		});

		mTvUpload.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				if(id != null){
					Intent i = new Intent("mironex.ACTION_MULTIPLE_PICK");
					i.putExtra("intent_from", "landing_camera_icon");
					i.putExtra("isUplad_image", "true");
					i.putExtra("object_name", strHotelName);
					i.putExtra("objectId", id);
					i.putExtra("object_type","hotel");
					
					HashMap<String, Object> uploadImageMap = new HashMap<String, Object>();
					uploadImageMap.put("source", "Destination photos");
					uploadImageMap.put("Object Name", strHotelName);
					uploadImageMap.put("Object Type","Hotel");

					HIQWizRocketLayer.getInstance().pushEvents("Upload Photos Clicked",uploadImageMap);
					HIQUtil.sendEventToGAFromObject("Upload Photos Clicked", 
							"Upload Photos Clicked in Android", uploadImageMap);
					
					// The picker is given a single empty string as its images extra.
					i.putExtra("images", new String[] { "" });
					startActivity(i);
					((Activity)mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
				}
				else{
					HIQLog.v("DESTPHOTO", "ID is NULL ");
				}
			}
		});

		return rootView;
	}

	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(mContext, ViewFullImageActivity.class);
		// Passes the accumulated list, so the position tapped in the grid indexes the same photo.
		intent.putExtra("images_list", mImagesList);
		intent.putExtra("img_position", position);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("fetchData", false);
		// total_items is a string; the count is added only when it is present and non-empty.
		if(photoData != null && photoData.getTotal_items() != null && !photoData.getTotal_items().equals("")){
			intent.putExtra("count", Integer.valueOf(photoData.getTotal_items()));
		}
		// The next-page link is handed over only when every level of the link chain is non-null.
		if(photoData != null && photoData.get_links() != null && photoData.get_links().getNext() != null && photoData.get_links().getNext().getHref() != null){
			intent.putExtra("next_link",photoData.get_links().getNext().getHref());
		}
		startActivity(intent);
	}

	private void setScaleAdapter() {
		// Wraps the grid adapter so items scale in; the wrapper needs the grid reference before
		// being set on it.
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(photoAdapter);
		animAdapter.setAbsListView(photoGrid);
		photoGrid.setAdapter(animAdapter);
	}

	public class getPhotoTask extends AsyncTask<Void, Void, Void> {
		Exception exception = null;

		String mUrl;
		String mFrom;
		boolean mNewPage = false;
		

		public getPhotoTask(String url, String from) {
			mUrl = url;
			mFrom = from;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(mFrom.equals("oncreate")){
				pb.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				
				// Chooses the request by state: an empty page list means the first page from mUrl,
				// otherwise the next link from the previous response, so the URL given to an
				// "onscroll" task is not read when a page is already loaded.
				if(photosList != null && photosList.size() == 0){
					String photoResp = WebserviceManager.getWebserviceManager()
							.retrieveRespone(
									mUrl,mContext);
					// A response that HIQUtil.isInteger reports as an integer is not parsed,
					// leaving photoData with its previous value and mNewPage false.
					if (photoResp != null
							&& !HIQUtil.isInteger(photoResp, 3)) {
						Gson gson = new Gson();
						photoData = gson.fromJson(photoResp, PhotoParent.class);
					}
				}
				else{
					if(photoData != null && photoData.get_links() != null && photoData.get_links().getNext() != null ){
						String photoResp = WebserviceManager.getWebserviceManager()
								.retrieveRespone(
										photoData.get_links().getNext().getHref(),mContext);
						if (photoResp != null
								&& !HIQUtil.isInteger(photoResp, 3)) {
							Gson gson = new Gson();
							photoData = gson.fromJson(photoResp, PhotoParent.class);
							// Marks that this task replaced photoData with a new page;
							// onPostExecute appends only then.
							mNewPage = true;
						}
					}
					
				}

			} catch (JsonSyntaxException e) {
				exception = e;
			} catch (IOException e) {
				exception = e;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Failures are reported but not rethrown; processing continues with whatever photoData
			// holds.
			if (exception != null) {
				HIQExceptionHandler.getInstance().sendException(mContext, exception);
			}
			boolean check = false;
			
				if(photoData != null && photoData.get_embedded() != null && photoData.get_embedded().getHotel_ugc_photos() != null && photoData.get_embedded().getHotel_ugc_photos().size() > 0){
					
					if(mFrom.equals("oncreate")){
						
						ArrayList<Photos> tempPhotolList = photoData.get_embedded().getHotel_ugc_photos();
						
						if(photosList != null){
							photosList.clear();
							imagesList.clear();
						}
						
						for(Photos photo : tempPhotolList){
							photosList.add(photo);
							addImagedata(photo);
						}
						
						// Appends the page only while fewer photos are accumulated than the
						// reported total, or when no total is given. With total "45", a size of 40
						// appends the page and a size of 45 skips it.
						if(photoData.getTotal_items() == null || photoData.getTotal_items().equals("") || mPhotoList.size()<Integer.valueOf(photoData.getTotal_items())){
							mPhotoList.addAll(photosList);
							mImagesList.addAll(imagesList);
						}
						
						// A new adapter is built on each first-page load, over the accumulated
						// lists.
						photoAdapter = new PhotoGridAdapter(mContext, mPhotoList, "hotel_list", mImagesList);
						setScaleAdapter();
						check = true;
						
						if (photoData.getTotal_items() != null && !photoData.getTotal_items().equals("")) {
							// Publishes the total to a static field and the second tab's label,
							// e.g. "Travellers (45)".
							HotelPhotoFragment.total_photos = Integer.parseInt(photoData.getTotal_items());
							HotelPhotoScreen.tabTexts.get(1).setText("Travellers (" + HotelPhotoFragment.total_photos + ")");
						}
						if(HotelPhotoScreen.isByDeepLink){
							// For deep-link entry, the first photo's destination id is passed on.
							HIQUtil.toFetchDestinationLater(tempPhotolList.get(0).getDestinationId());
						}
					}
					
					if(mFrom.equals("onscroll")){
						
						// Without a new page, the adapter is only refreshed and nothing is
						// appended.
						if(mNewPage && photoData.get_embedded() != null && photoData.get_embedded().getHotel_ugc_photos().size() > 0){
							ArrayList<Photos> tempHotelList = photoData.get_embedded().getHotel_ugc_photos();
							if(photosList.size() > 0){
								photosList.clear();
								imagesList.clear();
							}
							
							for(Photos photo : tempHotelList){
								photosList.add(photo);
								addImagedata(photo);
							}
							
							if(photoData.getTotal_items() == null || photoData.getTotal_items().equals("") || mPhotoList.size()<Integer.valueOf(photoData.getTotal_items())){
								mPhotoList.addAll(photosList);
								mImagesList.addAll(imagesList);
							}
							
							photoAdapter.notifyDataSetChanged();
							
						}
						else{
							photoAdapter.notifyDataSetChanged();
						}
						
						check = true;
					}
					
				}
			
			// Only a first load that yields no photos shows the empty text; failed scroll loads
			// leave the grid as is.
			if(check == false && mFrom.equals("oncreate")){
				no_data_text.setVisibility(View.VISIBLE);
			}
			// Hides the spinner whether or not data arrived.
			if (pb.isShown())
				pb.setVisibility(View.GONE);
			super.onPostExecute(result);
		}

	}

	
	public class EndlessScrollListener implements AbsListView.OnScrollListener {
	    // How many more items below the current view do we want to have loaded
	    // before attempting to load more data
	    private int visibleThreshold = 5;
	    /**
	     * Item count seen at the last completed load; growth past it means the previous page has
	     * arrived.
	     */
	    private int previousTotal = 0;
	    /**
	     * Starts true so nothing is requested until the first page makes the item count exceed
	     * zero.
	     */
	    private boolean loading = true;
	    
	    public EndlessScrollListener() {
	    }
	    public EndlessScrollListener(int visibleThreshold) {
	        this.visibleThreshold = visibleThreshold;
	    }

	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem,
	            int visibleItemCount, int totalItemCount) {
	        if (loading) {
	            if (totalItemCount > previousTotal) {
	                loading = false;
	                previousTotal = totalItemCount;
	            }
	        }
	        
	        // Triggers when at most visibleThreshold items remain below the visible ones. With 20
	        // items, 8 visible and the first at 7: 20 - 8 = 12 and 5 + 7 = 12, so a load starts.
	        if (!loading && (totalItemCount - visibleItemCount) <= (visibleThreshold + firstVisibleItem)) {
	        		if(photoData != null && photoData.get_links() != null && photoData.get_links().getNext() != null){
						String s = photoData.get_links().getNext().getHref();
						// Load the next page in the background
						new getPhotoTask(s, "onscroll").execute();
	        		}
	            // Set even when there is no next link, so no further requests start until the item
	            // count grows.
	            loading = true;
	        }
	        
	    }

	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
	    }

	}

	/**
	 * Builds the viewer entry for one photo from its caption and URL and adds it to the per-page
	 * list.
	 */
	private void addImagedata(Photos photo) {
		PagerDataModel pdm = new PagerDataModel();
		pdm.setTitle(photo.getCaption());
		pdm.setUrl(photo.getUrl());
		imagesList.add(pdm);
	}

}
