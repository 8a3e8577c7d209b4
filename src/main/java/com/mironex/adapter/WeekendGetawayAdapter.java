/*
 * Binds a list of weekend destinations into card rows and wires each card's taps to navigation,
 * shortlist and "been here" actions. getView fills a cached holder for each recycled row, and
 * click handlers read the destination back from view tags. The tags hold either the row position
 * or "name:id" strings. Shortlist and been-here taps post JSON bodies through NetworkManager, and
 * responses go to the hosting context as the network handler, while DBManager keeps the shortlist
 * rows locally. GetDestOverViewTask fetches a destination overview in the background and opens the
 * landing page. Binding casts the context to WeekendGetawaysListActivity, so the adapter only
 * works inside that activity.
 */
package com.mironex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mironex.DestinationOverviewNew;
import com.mironex.HIQConstant;
import com.mironex.HotelBaseActivity;
import com.mironex.HotelListScreen;
import com.mironex.LandingPageActivity;
import com.mironex.R;
import com.mironex.data.HIQPkgFilterData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.holidays.PackagesListActivity;
import com.mironex.holidays.WeekendGetawaysListActivity;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.WebserviceManager;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.manager.bean.weekendGetaway.WeekendDestination;
import com.mironex.manager.bean.weekendGetaway.WeekendGetawayList;
import com.mironex.util.DBManager;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.TypefacedTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class WeekendGetawayAdapter extends BaseAdapter {

	/**
	 * Backing list of rows; stays null when the constructor gets null data, in which case getCount
	 * reports 0 and addDestinations does nothing until setDestinations supplies a list.
	 */
	private ArrayList<WeekendDestination> mWeekendGetawayDestinations = null;
	Context mContext = null;
	DBManager mDBManager = null;
	/**
	 * Set to the position of the most recently bound row on every getView call, and reported as
	 * "selected pos" in the card and hotel-list analytics events.
	 */
	private int mPosition = -1;

	/**
	 * Only cleared here, in GetDestOverViewTask.onPostExecute, once the overview fetch finishes.
	 */
	private boolean mDestinationLoading;
	/**
	 * Written by GetDestOverViewTask on its background thread and read in its onPostExecute; each
	 * task run resets it to null first.
	 */
	private Destinations mDestinationOverview;
	private DisplayImageOptions mOptions;
	private DisplayImageOptions mWeatherOptions;
	private SightSeeingAdapter.AnimateFirstDisplayListener mAnimateFirstListener;
	
	/**
	 * Takes the destinations from the embedded block of the response and prepares the shared image
	 * loader and both display configurations before any row is bound.
	 */
	public WeekendGetawayAdapter(Activity context,WeekendGetawayList weekendGetawayData) {
		mContext = context;
		if(weekendGetawayData!=null){
			mWeekendGetawayDestinations = weekendGetawayData.get_embedded().getWeekend_destinations();
		}
		// The loader is a static shared with HotelBaseActivity, so it is created lazily here
		// before checkImageLoaderInit is called with this activity.
		if (HotelBaseActivity.imageLoader == null) {
			HotelBaseActivity.imageLoader = ImageLoader.getInstance();	
		}
		HotelBaseActivity.checkImageLoaderInit(context);
		
		mAnimateFirstListener = new SightSeeingAdapter.AnimateFirstDisplayListener(mContext);
		// Cover images show the destination placeholder while loading, for an empty URI and on
		// failure; they are cached in memory and on disk and drawn with corners rounded by radius
		// 5.
		mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.placeholder_destination_img)
		.showImageForEmptyUri(R.drawable.placeholder_destination_img)
		.showImageOnFail(R.drawable.placeholder_destination_img).cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(5))
		.build();	
		
		// Weather icons fall back to the cloudy drawable in the same three cases and are not
		// rounded.
		mWeatherOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_clowdy)
		.showImageForEmptyUri(R.drawable.ic_clowdy)
		.showImageOnFail(R.drawable.ic_clowdy).cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();	
		
		mDBManager = new DBManager();
	}
	
	/**
	 * Appends a further batch of destinations and redraws; with a null backing list the batch is
	 * dropped.
	 */
	public void addDestinations(ArrayList<WeekendDestination> weekend_destinations){
		if(mWeekendGetawayDestinations!=null){
			mWeekendGetawayDestinations.addAll(weekend_destinations);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mWeekendGetawayDestinations!=null?mWeekendGetawayDestinations.size():0;
	}

	@Override
	public Object getItem(int position) {
		// With a null list getCount is 0, so the list view does not ask for any position here.
		return mWeekendGetawayDestinations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell destinations apart.
		return 0;
	}

	/**
	 * Binds one card: reuses the holder from a recycled view, then sets prices, tags, ratings,
	 * shortlist and been-here state and installs fresh click listeners on every bind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeekendGetawayHolder holder = null;
		
		WeekendDestination destination = (WeekendDestination) getItem(position);

		// Views are looked up once per inflated row and kept in the holder stored as the view's
		// tag.
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.weekend_getaway_list_item,parent, false);
			holder = new WeekendGetawayHolder();

			holder.mCard = (RelativeLayout)convertView.findViewById(R.id.card);
			holder.mCoverImg = (ImageView)convertView.findViewById(R.id.cover_img);
			holder.mShortllistImg = (ImageView)convertView.findViewById(R.id.shortlist);
			holder.mProgressShortlist = (ProgressBar)convertView.findViewById(R.id.pbShortlist);
			holder.mProgressBeenHere = (ProgressBar)convertView.findViewById(R.id.progress_been_here);
			holder.mWeatherImg = (ImageView)convertView.findViewById(R.id.weather_img);
			holder.mRatingBar = (RatingBar) convertView.findViewById(R.id.rating);
			holder.mDistanceText = (TextView) convertView.findViewById(R.id.distance_text);
			holder.mWeatherText = (TextView) convertView.findViewById(R.id.weather_text);
			holder.mMinPackageRate = (TextView) convertView.findViewById(R.id.package_rate);
			holder.mMinHotelRate = (TextView) convertView.findViewById(R.id.hotel_rate);
			holder.mHotelText = (TextView) convertView.findViewById(R.id.hotel_text);
			holder.mBeenHereBtn = (ImageView)convertView.findViewById(R.id.been_here_btn);
			holder.mBeenHereCount = (TextView) convertView.findViewById(R.id.been_here_count_text);
			holder.mDestinationName = (TypefacedTextView)convertView.findViewById(R.id.destination_name);
			holder.mStateName = (TypefacedTextView)convertView.findViewById(R.id.state_name);
			holder.mRatingText = (TypefacedTextView)convertView.findViewById(R.id.rating_text);
			holder.mTagText = (TextView)convertView.findViewById(R.id.tag_text);
			holder.mActivities = (LinearLayout)convertView.findViewById(R.id.activities);
			holder.mActivityDiv = convertView.findViewById(R.id.activity_separator);
			holder.mHotels = (LinearLayout)convertView.findViewById(R.id.hotels);
			holder.mTvAvailHotel = (TextView)convertView.findViewById(R.id.tvAvailHotel);
			holder.hotelParent = (RelativeLayout)convertView.findViewById(R.id.hotelParent);
			holder.mTvTotalHotel = (TextView)convertView.findViewById(R.id.tvTotalHotel);
			holder.mRlVideoReview = (RelativeLayout)convertView.findViewById(R.id.rlVideoReview);
			
			convertView.setTag(holder);
		}else{
			holder = (WeekendGetawayHolder) convertView.getTag();
		}

		// Placeholder tag; when the destination is non-null it is replaced further down with
		// "name:id", which the card click listener reads.
		holder.mCard.setTag(position);
		
		// The layout root must be a CardView for this cast; compat padding is applied only on
		// Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			((CardView) convertView).setUseCompatPadding(true);
		}

		if(destination!=null){

			HotelBaseActivity.imageLoader.displayImage(destination.getCoverPhotoUrl(), holder.mCoverImg, mOptions, mAnimateFirstListener);
			holder.mCard.setVisibility(View.VISIBLE);

			
			// A minimum package price of 0 hides the activities block and its divider; otherwise
			// the price is formatted and prefixed with the rupee symbol.
			if(destination.getMinPackage()!=0){
				String activityAmount = HIQUtil.getNumberFormatter(String.valueOf(destination.getMinPackage()));
				holder.mMinPackageRate.setText(mContext.getString(R.string.rupee_symbol)+activityAmount);
				holder.mActivities.setVisibility(View.VISIBLE);
				holder.mActivityDiv.setVisibility(View.VISIBLE);
			}else{
				holder.mActivities.setVisibility(View.GONE);
				holder.mActivityDiv.setVisibility(View.GONE);
			}

			if(destination.getHotelPrice()!=0){
				String amount = HIQUtil.getNumberFormatter(String.valueOf(destination.getHotelPrice()));
				holder.mMinHotelRate.setText(mContext.getString(R.string.rupee_symbol)+amount);
				holder.mHotelText.setText(destination.getHotelText());
				holder.mHotels.setVisibility(View.VISIBLE);
			}else{
				// The divider is also hidden when the hotel price is 0, so it stays visible only
				// when both prices are non-zero; for example, package 1500 with hotel 0 shows it
				// at the package step and then hides it here.
				holder.mActivityDiv.setVisibility(View.GONE);
				holder.mHotels.setVisibility(View.GONE);
			}
		
			// The video tag is "id:name", the reverse of the other tags; the listener splits on
			// ':' and passes part 0 as the id and part 1 as the name, so "42:Hilltop" gives id
			// "42" and name "Hilltop".
			holder.mRlVideoReview.setTag(destination.getId() + ":" + destination.getDisplayName());
			
			if (destination.getVideoReviewsCount() != 0) {
				
				holder.mRlVideoReview.setVisibility(View.VISIBLE);
			}else{
				holder.mRlVideoReview.setVisibility(View.GONE);
			}
			
			
			holder.mRlVideoReview.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String[] videoReviewUrl = v.getTag().toString().split(":");
					HIQUtil.callExploreVideo(mContext,String.valueOf(videoReviewUrl[0]),String.valueOf(videoReviewUrl[1]));
				}
			});

			// The activities tag is "name:id"; its listener reads part 0 as the name and part 1 as
			// the id.
			holder.mActivities.setTag(destination.getDisplayName()+":"+destination.getId());; 
			
			holder.mActivities.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String[] oARr = v.getTag().toString().split(":");
					
					final String destination = oARr[0];
					final String destinationId = oARr[1];
					
					// Opens the package list as a day trip only when both parts are non-empty. The
					// destination is written into the shared HIQPkgFilterData singleton with type
					// "daytrip" and zero nights. It is also passed as a query-string filter extra.
					if (!destinationId.equals("")&& !destination.equals("")) {
						
						 Intent intent = new Intent(mContext, PackagesListActivity.class);
						 // For destination id 42 this produces
						 // "&filter_min_nights=0&filter_max_nights=1&filter_destinations=42".
						 String filter = "&filter_min_nights=0&filter_max_nights=1&filter_destinations="+destinationId;
						 intent.putExtra("holidayId", destinationId);
				         intent.putExtra("holidayFlow", "destination");
				         intent.putExtra("headerPackage", destination);
				         intent.putExtra("flow=", "Weekend screen");
				         ArrayList<String> lDestList = new ArrayList<>();
				 				ArrayList<String> lDestNameList = new ArrayList<>();
				 				lDestList.add(destinationId);
				 				lDestNameList.add(destination);
				 				HIQPkgFilterData.getInstance().setM_DestinationList(lDestList);
				 				HIQPkgFilterData.getInstance().setM_FilterAdded(true);
				 				HIQPkgFilterData.getInstance().setM_DestNameList(lDestNameList);
				 				HIQPkgFilterData.getInstance().setType("daytrip");
 				 				HIQPkgFilterData.getInstance().setMaxNight(0);
 				 				HIQPkgFilterData.getInstance().setMinNight(0);
 				 				intent.putExtra("dayTripFilter",filter);
						 mContext.startActivity(intent); 
					}
					
					
				}
			});
				
			// getAvailableHotelsString must be non-null here. Only its first space-separated token
			// is shown, so "12 hotels" displays as "12 Available Hotels ".
			if(destination.getAvailableHotelsString().equals("")){
				// This container is not cached in the holder, so it is looked up on every bind.
				convertView.findViewById(R.id.llAvailHotel).setVisibility(View.GONE);
			}else{
				convertView.findViewById(R.id.llAvailHotel).setVisibility(View.VISIBLE);
				holder.mTvAvailHotel.setText(Html.fromHtml(destination.getAvailableHotelsString().split(" ")[0]+" Available Hotels "));
				holder.mTvTotalHotel.setText(Html.fromHtml("out of "+destination.getTotalHotelsCount()+" Hotels"));
			}

			mPosition = position;
			// Both hotel entry points carry "name:id" tags and share ClickToHotelList.
			holder.mTvAvailHotel.setTag(destination.getDisplayName()+":"+destination.getId());
			holder.hotelParent.setTag(destination.getDisplayName()+":"+destination.getId());

			holder.mTvAvailHotel.setOnClickListener(new OnClickListener() {

					@Override
				public void onClick(View v) {
					ClickToHotelList(v);
				}
			});

			holder.hotelParent.setOnClickListener(new OnClickListener() {
					@Override
				public void onClick(View v) {
						ClickToHotelList(v);
					}
				});
			
			// Built here but attached to the card only after the card's tag is changed to
			// "name:id" near the end of this method.
			final OnClickListener cardClick = new OnClickListener() {

				@Override
				public void onClick(View v) {
					String[] oARr = v.getTag().toString().split(":");
					
					final String destination = oARr[0];
					final String destinationId = oARr[1];
					
					// Only the id is checked for emptiness; the name may be empty. The overview
					// screen is started before the analytics event is sent.
					if (!destinationId.equals("")) {
						 Intent intent = new Intent(mContext, DestinationOverviewNew.class);
					        intent.putExtra("from", "destination");
					        intent.putExtra("destination_id", String.valueOf(destinationId));				        
					        intent.putExtra("flow=", "Destination List");
					        
					        mContext.startActivity(intent);
					        
					        HashMap<String, Object> oObj = new HashMap<String, Object>();
					        oObj.put("destination name", destination);
					        oObj.put("destination id", destinationId);
					        oObj.put("selected pos", mPosition);
					        oObj.put("tags", WeekendGetawaysListActivity.mTagSelectedText);
					        oObj.put("source city", WeekendGetawaysListActivity.mSourceCity);
					        oObj.put("type", "hotel list");
					        HIQWizRocketLayer.getInstance().pushEvents("Weekend Destination clicked", oObj);
					        HIQUtil.sendEventToGAFromObject("Weekend Destination clicked", "Weekend Destination clicked in Android", oObj);
					        
					}
				}
			};
			
			

			if(!destination.getWeather().equals("")){
				HotelBaseActivity.imageLoader.displayImage(destination.getWeather().getIcon(), holder.mWeatherImg, mWeatherOptions);				
			}

			// A zero rating hides both the bar and its text; otherwise the text shows the rating
			// out of 7.
			if(destination.getRating()!=0){
				holder.mRatingBar.setVisibility(View.VISIBLE);
				holder.mRatingText.setVisibility(View.VISIBLE);
				holder.mRatingBar.setRating(destination.getRating());
				holder.mRatingText.setText(destination.getRating()+"/7");
			}else{
				holder.mRatingBar.setVisibility(View.GONE);
				holder.mRatingText.setVisibility(View.GONE);
			}
			
			
			// When a state name is present, the display name gets a trailing comma and the state
			// is shown in its own view, so the two read as "Name," followed by "State".
			SpannableStringBuilder name = null;
			if(destination.getStateName()!=null && !destination.getStateName().equals("")){
			    name = new SpannableStringBuilder(destination.getDisplayName()+",");
			}else{
				name = new SpannableStringBuilder(destination.getDisplayName());
			}

			holder.mDestinationName.setText(name);
			holder.mStateName.setText(destination.getStateName());

			// Reads mDestination from the hosting WeekendGetawaysListActivity, so binding fails
			// for any other context; the travel time is bold with the source on a second line.
			String distance = "<b>"+destination.getTimeOfTravel()+" from</b>"+"<br>"+((WeekendGetawaysListActivity)mContext).mDestination;
			holder.mDistanceText.setText(Html.fromHtml(distance));

			// getWeather() must be non-null here, since its text is read without a check.
			String weather = "<b>"+destination.getWeather().getWeather()+"</b>";
			holder.mWeatherText.setText(Html.fromHtml(weather));

			if(destination.getDestinationTypeName()!=null){

				// Shows at most the first three destination types joined by ", "; for example,
				// "Hills", "Lakes", "Forts", "Wildlife" displays as "Hills, Lakes, Forts". An
				// empty list leaves the text blank.
				int size = 3;
				if(destination.getDestinationTypeName().size()<=3){
					size = destination.getDestinationTypeName().size();
				}

				holder.mTagText.setText("");
				StringBuilder builder = new StringBuilder();
				for(int i=0;i<size;i++){
					if(i==0){
						builder.append(destination.getDestinationTypeName().get(i));
					}else{
						builder.append(", ");
						builder.append(destination.getDestinationTypeName().get(i));
					}
				}
				holder.mTagText.setText(builder.toString());
			}

			// isShortlisted returns the local row id or -1. The id is cached on the destination so
			// the shortlist click can choose add or remove. Integer.valueOf needs a numeric
			// destination id.
			int rowId = mDBManager.isShortlisted(Integer.valueOf(destination.getId()), "destination");

			if(rowId!=-1){
				destination.SetShortlistRowId(rowId);
				holder.mShortllistImg.setImageResource(R.drawable.add_selected_shorlist_holiday);
				holder.mProgressShortlist.setVisibility(View.GONE);
			}else{
				holder.mShortllistImg.setImageResource(R.drawable.ic_short_list);
				holder.mProgressShortlist.setVisibility(View.GONE);
				destination.SetShortlistRowId(-1);
			}

			// Re-enabled on every bind because the click handler disables the icon and does not
			// enable it again itself.
			holder.mShortllistImg.setEnabled(true);
			holder.mShortllistImg.setTag(position);
			// The listener's fields persist across clicks on the same instance. The row is fetched
			// again from the view's position tag, so the current item at that position is used.
			holder.mShortllistImg.setOnClickListener(new OnClickListener() {
				int position;
				WeekendDestination destination;
				int rowId;
				ShortlistBeenhereData oData;
				StringEntity se = null;
				@Override
				public void onClick(View v) {
					position = Integer.valueOf(v.getTag().toString());

					destination = (WeekendDestination)getItem(position);

					// Without a network the tap shows an error popup and changes nothing, locally
					// or remotely.
					if (HIQUtil.isNetworkAvailable()) {
						v.setEnabled(false);

						JSONObject jObj = new JSONObject();
						HashMap<String, Object> oObj = new HashMap<String, Object>();
						try {
							jObj.put("object_id", destination.getId());
							jObj.put("object_type", "destination");

							oObj.put("inspiration type", "shortlist");
							// isShortListed decides the "delete" flag in the body and the
							// analytics label, while the add/remove branch below is chosen by the
							// cached row id.
							if (destination.isShortListed()) {
								jObj.put("delete", "1");
								oObj.put("flow type", "Remove");
							} else {
								oObj.put("flow type", "add");
							}

							// se is a listener field, so if building the body throws, the value
							// from any earlier click on this listener remains and is posted.
							se = new StringEntity(jObj.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						// A row id of -1 means nothing is stored locally. The icon is switched at
						// once, a row is inserted and its id cached, the add request is posted
						// tagged with the object id, and a notes dialog is opened.
						if (destination.GetShortlistRowId() == -1) {
							((ImageView)v).setImageResource(R.drawable.add_selected_shorlist_holiday);
								 
							oData = new ShortlistBeenhereData();
							oData.objectId = Integer.valueOf(destination.getId());
							oData.objectType = "destination";

							rowId = mDBManager.insertShortlist(oData);
							destination.SetShortlistRowId(rowId);

							// The response goes to the hosting context cast to
							// NetworkResponseHandler, identified by the shortlist request id.
							NetworkManager oManager = new NetworkManager(mContext, HIQConstant.BLOG_ADDSHORTLIST_URL, (NetworkResponseHandler)mContext, RequestId.WEEKEND_GETAWAY_SHORTLIST);
							oManager.customTag(String.valueOf(oData.objectId));
							oManager.executePost(se);
							
							HIQDialogs.AddShortListNotes((Activity)mContext, "", 0, new HIQDialogs.NotesListener() {
					            NetworkManager oManager = null;
								@Override
					            public void onUserInput(String input, int position) {
					                
					                // Notes are saved into the same local row that was just
					                // inserted, using the rowId captured in the listener field.
					                oData.userNotes = input;
					                mDBManager.updateShortlistNotes(rowId, oData);
					                
					                HashMap<String, Object> oMAp = new HashMap<String, Object>();
					                oMAp.put("Name", destination.getDisplayName());
					                oMAp.put("type", "Weekend Ideas");
					                oMAp.put("ID", destination.getId());
					                HIQWizRocketLayer.getInstance().pushEvents("Shortlist Comment Added", oMAp);
					                HIQUtil.sendEventToGAFromObject("Shortlist Comment Added", "Shortlist Comment Added in Android", oMAp);
								}
					        });
							
						} else {
							// Remove path: posts the body carrying "delete", resets the icon,
							// deletes the local row, and marks the destination as not stored with
							// -1.
							NetworkManager oManager = new NetworkManager(mContext, HIQConstant.BLOG_ADDSHORTLIST_URL, (NetworkResponseHandler)mContext, RequestId.WEEKEND_GETAWAY_SHORTLIST_DELETE);
							oManager.customTag(String.valueOf(destination.getId()));
							oManager.executePost(se);
							
							((ImageView)v).setImageResource(R.drawable.ic_short_list);
							mDBManager.removeShortlistBeenHere(destination.GetShortlistRowId());
							destination.SetShortlistRowId(-1);
						}

						// The shortlist analytics event is sent for both add and remove, with the
						// flow type chosen above.
						oObj.put("Name", destination.getDisplayName());
						oObj.put("type", "Weekend Ideas");
						oObj.put("ID", destination.getId());
						HIQWizRocketLayer.getInstance().pushEvents("Shortlist", oObj);
						HIQUtil.sendEventToGAFromObject("Shortlist", "Shortlist in Android", oObj);

					}else{
						HIQUtil.showErrorPopUp(mContext.getResources().getString(R.string.no_internet_msg),
								false,
								mContext.getResources().getString(R.string.ok),
								mContext);
					}
				}
			});

			if(destination.isBeenHere()){
				holder.mBeenHereBtn.setSelected(true);
				holder.mProgressBeenHere.setVisibility(View.GONE);
			}else{
				holder.mBeenHereBtn.setSelected(false);
				holder.mProgressBeenHere.setVisibility(View.GONE);
			}

			setSelected(holder.mBeenHereBtn);
			
			if(destination.getUsersCount()>0){
				holder.mBeenHereCount.setText(destination.getUsersCount()+" people have been here");
			}else{
				holder.mBeenHereCount.setText("Have you been here yet?");
			}


			// The been-here button also carries its row position, and the handler reads the row
			// back through getItem.
			holder.mBeenHereBtn.setTag(position);
			holder.mBeenHereBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The JSON body and analytics map are built before the network check, so with
					// no network they are discarded.
					int position = Integer.valueOf(v.getTag().toString());

					WeekendDestination destination = (WeekendDestination)getItem(position);
					JSONObject jObj = new JSONObject();
					HashMap<String, Object> oObj = new HashMap<String, Object>();
					StringEntity se = null;

					try {
						jObj.put("object_id", String.valueOf(destination.getId()));
						jObj.put("object_type", "destination");
						oObj.put("inspiration type", "beenhere");
						if(destination.isBeenHere()){
							jObj.put("delete", "1");
							oObj.put("flow type", "Remove");
						}else{
							oObj.put("flow type", "Add");
						}

						se = new StringEntity(jObj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if(HIQUtil.isNetworkAvailable()){

					// Ignore taps while a request for this row is still in progress
					ProgressBar mProgressBeenHere = (ProgressBar) ((ViewGroup)v.getParent()).findViewById(R.id.progress_been_here);
					if (mProgressBeenHere.getVisibility() != View.VISIBLE) {
						// The request id tells the add and remove responses apart, and the custom
						// tag carries the row position to the response handler.
						if(!destination.isBeenHere()){
							mProgressBeenHere.setVisibility(View.VISIBLE);
							NetworkManager oManager = new NetworkManager(mContext, HIQConstant.BLOG_BEENHERE_URL, (WeekendGetawaysListActivity)mContext, RequestId.WEEKEND_LIST_BEENHERE);
							oManager.customTag(String.valueOf(position));
							oManager.executePost(se);
						}else{

							mProgressBeenHere.setVisibility(View.VISIBLE);
							NetworkManager oManager = new NetworkManager(mContext, HIQConstant.BLOG_BEENHERE_URL, (WeekendGetawaysListActivity)mContext, RequestId.WEEKEND_LIST_REMOVE_BEENHERE);
							oManager.customTag(String.valueOf(position));
							oManager.executePost(se);
						}
					}
					// The analytics event is sent even when the tap is ignored because a request
					// is still in progress.
					oObj.put("Name", destination.getDisplayName());
					oObj.put("type", "Weekend Ideas");
					oObj.put("ID", destination.getId());
					HIQWizRocketLayer.getInstance().pushEvents("Been Here", oObj);
					HIQUtil.sendEventToGAFromObject("Been Here", "Been Here in Android", oObj);

					}else{
						HIQUtil.showErrorPopUp(mContext.getResources().getString(R.string.no_internet_msg),
								false,
								mContext.getResources().getString(R.string.ok),
								mContext);
					}
				}
			});
			
			// The card and cover image get the "name:id" tag that cardClick splits; the earlier
			// position tag on the card is overwritten here.
			holder.mCard.setTag(destination.getDisplayName()+":"+destination.getId());
			holder.mCard.setOnClickListener(cardClick);
			holder.mCoverImg.setTag(destination.getDisplayName()+":"+destination.getId());
		}
		return convertView;
	}

	

	// The view's tag holds "destinationName:destinationId"
	private void ClickToHotelList(View v) {
		// Splits the "name:id" tag, and does nothing when the id is empty. It fills a new
		// HotelFilterData instance with the destination and a "Weekend" flow type before starting
		// HotelListScreen, so the filter is set before the activity is launched.
		String[] oARr = v.getTag().toString().split(":");
		
		final String destination = oARr[0];
		final String destinationId = oARr[1];
		if (!destinationId.equals("")) {
			
			Intent intent = new Intent(mContext, HotelListScreen.class);
			HotelFilterData hotelFilterData = HotelFilterData.getNewInstance();
			hotelFilterData.setDestName(destination);
			hotelFilterData.setDestId(destinationId);
			hotelFilterData.setFlowType("Weekend");
			mContext.startActivity(intent);
			
			// Uses the same event name as the card click and marks it with type "hotel list";
			// "selected pos" is the adapter's last bound position.
			HashMap<String, Object> oObj = new HashMap<String, Object>();
	        oObj.put("destination name", destination);
	        oObj.put("destination id", destinationId);
	        oObj.put("selected pos", mPosition);
	        oObj.put("tags", WeekendGetawaysListActivity.mTagSelectedText);
	        oObj.put("source city", WeekendGetawaysListActivity.mSourceCity);
	        oObj.put("type", "hotel list");
	        HIQWizRocketLayer.getInstance().pushEvents("Weekend Destination clicked", oObj);
	        HIQUtil.sendEventToGAFromObject("Weekend Destination clicked", "Weekend Destination clicked in Android", oObj);
	       
		}
	}

	 /**
	  * Swaps the been-here drawable to match the view's selected state; views with any other id
	  * are left untouched.
	  */
	 public void setSelected(View view) {
         
         if(view.getId() == R.id.been_here_btn){
                 if (view.isSelected()) {
                         ((ImageView)view).setImageResource(R.drawable.ic_beenhere_select);
                 } else {
                         ((ImageView)view).setImageResource(R.drawable.ic_beenhere);
                 }
         }       

	 }
	
	

	/**
	 * Caches the view lookups for one inflated row; it is stored as the row view's tag and reused
	 * when the row is recycled.
	 */
	private class WeekendGetawayHolder{

		public RelativeLayout mCard;
		public TypefacedTextView mDestinationName;
		public TypefacedTextView mStateName;
		public TypefacedTextView mRatingText;
		public ImageView mCoverImg;
		public ImageView mShortllistImg;
		public ImageView mBeenHereBtn;
		public ProgressBar mProgressShortlist;
		public ProgressBar mProgressBeenHere;
		public ImageView mWeatherImg;
		public RatingBar mRatingBar;
		public TextView mDistanceText;
		public TextView mWeatherText;
		public TextView mMinPackageRate;
		public TextView mMinHotelRate;
		public TextView mHotelText;
		public TextView mTagText;
		public LinearLayout mTagLayout;
		public LinearLayout mActivities;
		public View mActivityDiv;
		public LinearLayout mHotels;
		public TextView mBeenHereCount;
		private RelativeLayout hotelParent;
		private TextView mTvAvailHotel = null;
		private TextView mTvTotalHotel = null;
		private RelativeLayout mRlVideoReview = null;
	}
	
	/**
	 * Fetches a destination overview from mUrl off the main thread. On the main thread it then
	 * either opens LandingPageActivity for request code 10 with the parsed Destinations, or shows
	 * a no-data toast. It writes the adapter's shared overview field, so tasks running at the same
	 * time use the same field.
	 */
	public class GetDestOverViewTask extends AsyncTask<Void, Void, Void> {
        String destOverViewResp;
        String mUrl;
        /**
         * Shadows the adapter's mPosition; it holds the position given to the constructor and is
         * sent as "wgSelectedPos" and in analytics.
         */
        private int mPosition;

        private Exception exception = null;

        public GetDestOverViewTask(String url, int position) {
                mUrl = url;
                mPosition = position;
        }

        @Override
        protected Void doInBackground(Void... params) {
        // Reset first so that a failed fetch or an unparsed response leaves it null, which leads
        // to the toast branch.
        mDestinationOverview = null;
        try {
            destOverViewResp = WebserviceManager.getWebserviceManager()
                    .retrieveRespone(mUrl, mContext);
            // A null response, or one for which HIQUtil.isInteger(resp, 3) is true, is not parsed
            // and leaves mDestinationOverview null.
            if (destOverViewResp != null && !HIQUtil.isInteger(destOverViewResp, 3)) {
                Gson gson = new Gson();
                mDestinationOverview = gson.fromJson(destOverViewResp, Destinations.class);
                // The raw response text is also stored in shared preferences under
                // "destinationResponse" once it has parsed.
                HIQSharedPrefrence.putString("destinationResponse", destOverViewResp, mContext);
            }
        } catch (JsonSyntaxException | IOException e) {
            exception = e;
        }
                return null;
        }

        @Override
        protected void onPostExecute(Void result) {
                // Runs on the main thread: hides the activity's loading view, reports any stored
                // exception, then branches on whether an overview was parsed.
                mDestinationLoading = false;
                if (exception != null) {
                    HIQExceptionHandler.getInstance().sendException(mContext, exception);
                }
                
                ((WeekendGetawaysListActivity)mContext).mLoading.setVisibility(View.GONE);
                if (mDestinationOverview != null) {
                	HashMap<String, Object> oObj = new HashMap<String, Object>();
			        oObj.put("destination name", mDestinationOverview.getDisplayName());
			        oObj.put("destination id", mDestinationOverview.getId());
			        oObj.put("selected pos", mPosition);
			        oObj.put("tags", WeekendGetawaysListActivity.mTagSelectedText);
			        oObj.put("source city", WeekendGetawaysListActivity.mSourceCity);
			        oObj.put("type", "destination");
			        HIQWizRocketLayer.getInstance().pushEvents("Weekend Destination clicked", oObj);
			        HIQUtil.sendEventToGAFromObject("Weekend Destination clicked", "Weekend Destination clicked in Android", oObj);
                	// Records the last accessed destination id and name as profile properties
                	// before navigating.
                	HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationId", mDestinationOverview.getId());
					HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationName", mDestinationOverview.getDisplayName());
                	Intent intent = new Intent(mContext, LandingPageActivity.class);
                    intent.putExtra("from", "destination");
                    intent.putExtra("destination_object", mDestinationOverview);
                    intent.putExtra("wgSelectedPos", mPosition);
                    // The destination id is saved to shared preferences before the landing page
                    // starts.
                    HIQSharedPrefrence.putString("destination_id", mDestinationOverview.getId(), mContext);
                    // CLEAR_TOP brings an existing LandingPageActivity instance to the top instead
                    // of stacking another on it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ((WeekendGetawaysListActivity)mContext).startActivityForResult(intent,10);
                    ((WeekendGetawaysListActivity)mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.nodata_available), Toast.LENGTH_SHORT)
                                .show();
                }

                super.onPostExecute(result);
    }
    }
	
	/**
	 * Returns the adapter's own list, not a copy, so changes made by the caller show up on the
	 * next redraw.
	 */
	public ArrayList<WeekendDestination> getDestinations(){
		return mWeekendGetawayDestinations;
	}
	
	/**
	 * Replaces the backing list and redraws; this is also how a list is supplied when the
	 * constructor got null data, after which addDestinations works.
	 */
	public void setDestinations(ArrayList<WeekendDestination> weekend_destinations){
		mWeekendGetawayDestinations = weekend_destinations;
		notifyDataSetChanged();
	}
}
