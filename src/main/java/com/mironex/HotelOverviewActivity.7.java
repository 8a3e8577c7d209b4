package com.mironex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.mironex.data.HIQCalendarData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.hoteldetails.ExperienceScale;
import com.mironex.manager.bean.hoteldetails.HotelDetail;
import com.mironex.manager.bean.photos.Photos;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.util.DBManager;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hotel overview screen. It shortlists the hotel locally and on the server, shows user action
 * buttons, and draws the experience-scale bar graph.
 */
public class HotelOverviewActivity extends HotelBaseActivity implements
		View.OnClickListener,NetworkResponseHandler
{
	private ImageView mIvShortlist = null;
	private DBManager mDBManager = null;
	private HotelDetail hotelDetailsData=null;
	private String mHotelId;
	private LinearLayout mLlUserAction,experience_scale_parent_layout;
	private String[] actionType;
	private int width=0;
	private long barCategoryValueArr[];
	private String barColorArr[];
	private CallbackManager callbackManager = null;
	private ShareDialog mFbShareDialog = null;
	private boolean flickCheck = false;

	private ArrayList<TextView> filledBarList = new ArrayList<>();
	/**
	 * Builds the request body before the shortlist flag is flipped below, because the same flag
	 * picks between sending "delete" and the add flow. Does nothing but show an error popup when
	 * there is no network.
	 */
	private void toggleHotelShortlist() {
		if (HIQUtil.isNetworkAvailable()) {
			JSONObject jObj = new JSONObject();
			StringEntity se = null;
			HashMap<String, Object> oObj = new HashMap<String, Object>();
			try
			{
				jObj.put("object_id", hotelDetailsData.getId());
				jObj.put("object_type", "hotel");
				oObj.put("inspiration type","shortlist");
				// Only a removal carries "delete"; an add sends just object_id and object_type.
				if (hotelDetailsData.isShortListed())
				{
					jObj.put("delete", "1");
					oObj.put("flow type","Remove");
				}
				else
				{
					oObj.put("flow type","add");
				}

				se = new StringEntity(jObj.toString());
			}
			catch (JSONException | UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// Nothing in this method enables the icon again.
			mIvShortlist.setEnabled(false);
			if (hotelDetailsData.isShortListed()) {
				// The local row is removed before the server call is sent. -1 then marks that no
				// local row exists.
				mDBManager.removeShortlistBeenHere(hotelDetailsData.shortlistRowId);
				hotelDetailsData.shortlistRowId = -1;
				hotelDetailsData.setIsShortListed(false);
				NetworkManager oManager = new NetworkManager(this,HIQConstant.BLOG_ADDSHORTLIST_URL,this, RequestId.HOTELDETAIL_SHORTLIST_DELETE);
				oManager.customTag(String.valueOf(hotelDetailsData.getId()));
				oManager.executePost(se);

			}
			else {
				final ShortlistBeenhereData oData = new ShortlistBeenhereData();
				oData.objectId = hotelDetailsData.getId();
				oData.objectType = "hotel";
				// The row id is captured as final so the notes callback can update the same row
				// later.
				final int rowId = mDBManager.insertShortlist(oData);
				hotelDetailsData.shortlistRowId = rowId;
				NetworkManager oManager = new NetworkManager(this,HIQConstant.BLOG_ADDSHORTLIST_URL,this, RequestId.HOTELDETAIL_SHORTLIST);
				oManager.executePost(se);
				hotelDetailsData.setIsShortListed(true);

				// The notes dialog opens only on add, after the row already exists, so the notes
				// always attach to an existing row.
				HIQDialogs.AddShortListNotes(this, "",0,
						new HIQDialogs.NotesListener() {

							@Override
							public void onUserInput(String input,int position) {
								oData.userNotes = input;
								mDBManager.updateShortlistNotes(rowId, oData);
								hotelDetailsData.shortlistRowId = rowId;
								HashMap<String,Object> oMAp = new HashMap<>();
								oMAp.put("Name",hotelDetailsData.getName());
								oMAp.put("type","HOTEL OVERVIEW");
								oMAp.put("ID",hotelDetailsData.getId());
								oMAp.put("Destination Id",hotelDetailsData.getDestinationId());
								oMAp.put("Destination Name",hotelDetailsData.getDestination());
								HIQWizRocketLayer.getInstance().pushEvents("Shortlist Comment Added",oMAp);
								HIQUtil.sendEventToGAFromObject("Shortlist Comment Added","Shortlist Comment Added in Android",oMAp);
							}
						});
			}
			// Must run after the flag is flipped so the icon shows the new state.
			toggleShortlistIcon();
			oObj.put("Name",hotelDetailsData.getName());
			oObj.put("ID",hotelDetailsData.getId());
			oObj.put("type","HOTEL OVERVIEW");
			HIQWizRocketLayer.getInstance().pushEvents("Shortlist",oObj);
			HIQUtil.sendEventToGAFromObject("Shortlist","Shortlist in Android",oObj);

		}
		else {

			HIQUtil.showErrorPopUp(
					getString(R.string.no_internet_msg), false,
					getString(R.string.ok), this);
		}
	}
	/**
	 * Hides the shortlist progress bar and sets the icon from the current shortlist flag.
	 */
	private void toggleShortlistIcon() {
		final ProgressBar pb = (ProgressBar) findViewById(R.id.pbShortlist);
		pb.setVisibility(View.GONE);
		if (hotelDetailsData.isShortListed()) {
			mIvShortlist.setImageResource(R.drawable.add_selected_shorlist_hotel);
		}else {
			mIvShortlist.setImageResource(R.drawable.add_selected_shorlist);
		}
	}

	/**
	 * The order of actionType matters. Click handling matches on entries 0 to 3 (call, upload,
	 * review, video review), found through view id minus one.
	 */
	private void loadUserActionLayout() {
		actionType = new String[]{"CALL","UPLOAD PHOTOS", "REVIEW",  "VIDEO REVIEW"};
		for(int i=0;i<actionType.length;i++){
			View childView = getLayoutInflater().inflate(R.layout.user_action, null);
			LinearLayout user_action_layout = (LinearLayout) childView.findViewById(R.id.user_action_layout);
			// Every button except the first gets a left gap of 20 density units. For example,
			// density 2.0 gives 40 px.
			if(i>0)user_action_layout.setPadding((int)(20*HIQUtil.getDensity()), 0, 0, 0);
			TextView action_text = (TextView) childView.findViewById(R.id.action_text);
			ImageView action_image=(ImageView) childView.findViewById(R.id.action_image);
			user_action_layout.setClickable(true);
			// ids start at 1 so that id - 1 indexes actionType
			user_action_layout.setId(i+1);
			switch(i) {
				case 0:
					action_image.setImageResource(R.drawable.ic_call);
					break;
				case 1:
					action_image.setImageResource(R.drawable.ic_photo_review);
					break;
				case 2:
					action_image.setImageResource(R.drawable.review_icon);
					break;
				case 3:
					action_image.setImageResource(R.drawable.ic_video_review);
					break;
			}
			action_text.setTextColor(Color.parseColor("#4285F4"));
			action_text.setText(actionType[i]);
			mLlUserAction.addView(user_action_layout);
			user_action_layout.setOnClickListener(new View.OnClickListener() 
			{
				

				@SuppressLint("ResourceType")
				@Override
				public void onClick(View v)
				{
					// Only the call button needs hotel data. With no data loaded, a tap on it does
					// nothing.
					if(actionType[user_action_layout.getId()-1].equalsIgnoreCase(actionType[0]))
					{
						if(hotelDetailsData!=null){
							HashMap<String,Object> CallHotel=new HashMap<String,Object>();
							CallHotel.put("Hotel Name",hotelDetailsData.getName());
							CallHotel.put("Hotel ID",hotelDetailsData.getId());
							CallHotel.put("Destination Name",hotelDetailsData.getDestination());
							CallHotel.put("Destination Id",hotelDetailsData.getDestinationId());
							CallHotel.put("Hotel Phone Number",hotelDetailsData.getCallHotel());
							// Uses the first selected provider's price as the tariff when one
							// exists, and otherwise the hotel's own price.
							String amount=(HIQConstant.selectedProvoiderArray.size()>0)?HIQConstant.selectedProvoiderArray.get(0).getPrice():hotelDetailsData.getPrice();
							CallHotel.put("Tariff",amount);
							CallHotel.put("Check In", HIQCalendarData.getInstance().getCheckInDate());
							CallHotel.put("Check Out", HIQCalendarData.getInstance().getCheckOutDate());
							String onlineBookable=(hotelDetailsData.getOnlineBookable())?"Yes":"No";
							CallHotel.put("Online_Bookable",onlineBookable);
							CallHotel.put("Flow Type","Hotel Overview");
							HIQWizRocketLayer.getInstance().pushEvents("Hotel Called",CallHotel);
							HIQUtil.sendEventToGAFromObject("Hotel Called","Hotel Called in Android",CallHotel);
							HIQWizRocketLayer.getInstance().pushProfileEvent(HotelOverviewActivity.this.getApplicationContext());

							Intent callIntent = new Intent(Intent.ACTION_DIAL);
							callIntent.setData(Uri.parse("tel:"+hotelDetailsData.getCallHotel()));
							startActivity(callIntent);



						}
					}
					else if(actionType[user_action_layout.getId()-1].equalsIgnoreCase(actionType[2]))
					{
						ReviewTimeScreen.viewTag=-1;
						Intent i = new Intent(HotelOverviewActivity.this,HotelContrbutionActivity.class);
						i.putExtra("search_for", "hotel_details");
						i.putExtra("hotel_id", mHotelId);
						i.putExtra("hotel_name", hotelDetailsData.getName());
						startActivity(i);
						overridePendingTransition(R.anim.view_transition_in_left,
								R.anim.stay_still);
					}
					else if(actionType[user_action_layout.getId()-1].equalsIgnoreCase(actionType[3]))
					{

						getLocation();

					}
					else if(actionType[user_action_layout.getId()-1].equalsIgnoreCase(actionType[1]))
					{
						Intent i = new Intent("mironex.ACTION_MULTIPLE_PICK");
						i.putExtra("intent_from", "landing_camera_icon");
						i.putExtra("isUplad_image", "true");

						i.putExtra("object_name", hotelDetailsData.getName());
						i.putExtra("objectId", String.valueOf(hotelDetailsData.getId()));
						i.putExtra("object_type", "hotel");

						HashMap<String,Object> uploadImageMap=new HashMap<>();
						uploadImageMap.put("source", "Overview");

						uploadImageMap.put("Object Type","hotel");
						uploadImageMap.put("Object Name",hotelDetailsData.getName());

						HIQWizRocketLayer.getInstance().pushEvents("Upload Photos Clicked",uploadImageMap);
						HIQUtil.sendEventToGAFromObject("Upload Photos Clicked","Upload Photos Clicked in Android",uploadImageMap);

						String[] images = {""};
						i.putExtra("images", images);
						i.addFlags(524288);
						startActivity(i);
						overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
					}
				}
			});
		}

	}

	/**
	 * Reverses the list in place, so the caller's list order changes. barColorArr must have at
	 * least as many entries as the list.
	 */
	private void loadBarGraphLayout(ArrayList<ExperienceScale> experienceScale){

		barCategoryValueArr=new long[experienceScale.size()];
		long max;

		for(int i=0;i<experienceScale.size();i++){
			barCategoryValueArr[i]=experienceScale.get(i).getCount();
		}
		// reverse the counts so they match the reversed list below
		for(int i=0;i<barCategoryValueArr.length/2;i++)
		{
			long temp=barCategoryValueArr[i];
			barCategoryValueArr[i]=barCategoryValueArr[barCategoryValueArr.length-1-i];
			barCategoryValueArr[barCategoryValueArr.length-1-i]=temp;
		}
		
		// Computed on the reversed array, so it must come after the swap loop. It fails on an
		// empty list.
		max = getMaxValue(barCategoryValueArr);
		Collections.reverse(experienceScale);
		for(int i=0;i<experienceScale.size();i++){
			View childView = getLayoutInflater().inflate(R.layout.experince_scale_graph, null);
			TextView category_type=(TextView) childView.findViewById(R.id.category_type);
			TextView emptybar=(TextView) childView.findViewById(R.id.emptybar);
			TextView filled_bar=(TextView) childView.findViewById(R.id.filled_bar);
			// Pixel width given to the largest bar. The other bars scale against it.
			width = 200;

			TextView category_value=(TextView) childView.findViewById(R.id.category_value);
			// Views are tagged 1-based by their position in the reversed list.
			int setViewsTag = i+1;
			filledBarList.add(filled_bar);
			category_type.setTag(setViewsTag);
			emptybar.setTag(setViewsTag);
			filled_bar.setTag(setViewsTag);
			category_value.setTag(setViewsTag);
			category_type.setText(experienceScale.get(i).getName());
			filled_bar.setBackgroundColor(Color.parseColor(barColorArr[i]));

			category_value.setText(String.valueOf(experienceScale.get(i).getCount()));
			experience_scale_parent_layout.addView(childView);
		}
		TextView separator_line = new TextView(this);
		LinearLayout.LayoutParams sp_line_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
		separator_line.setLayoutParams(sp_line_params);
		separator_line.setBackgroundColor(Color.parseColor("#cccccc"));
		// index ends up as the first position that holds the maximum count. That bar becomes the
		// full-width reference.
		int index=0;
		
		for(long a : barCategoryValueArr)
		{
			for(int b=0;b<barCategoryValueArr.length;b++){
				if(barCategoryValueArr[b]==max)
				{
					index=b;
					break;
				}
			}
		}
		setBars(index);
	}
	
	/**
	 * Requires at least one element. An empty array throws ArrayIndexOutOfBoundsException.
	 */
	private long getMaxValue(long[] numbers){  
		long maxValue = numbers[0];  
		for(long i=1;i < numbers.length;i++){  
			if(numbers[(int) i] > maxValue){  
				maxValue = numbers[(int) i];  
			}  
		}  
		return maxValue;  
	}  
	
	/**
	 * filledBarList and barCategoryValueArr are indexed alike, so entry i of one must match entry
	 * i of the other. For example, counts {10, 5, 0} with width 200 give widths 200, 100 and 0.
	 */
	private void setBars(int index) {
		float total;
		
			for(int i=0;i<barCategoryValueArr.length;i++){
				if(i==index){
					filledBarList.get(index).setWidth(width);
				}
				else 
				{
					// width relative to the largest bar
					total = (float)barCategoryValueArr[i]/barCategoryValueArr[index];
					
					total = total * width;
					filledBarList.get(i).setWidth((int)total);
					if(total==0)filledBarList.get(i).setWidth(0);
				}
			}
	}

	/**
	 * Only the first call sets the flag. Later calls leave it unchanged.
	 */
	private void setValueInView(ArrayList<Photos> photolist) {
		if (!flickCheck) {
			flickCheck = true;
		}
	}

	private void initFb() {
		// The SDK is initialized before the callback manager and share dialog are created.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		mFbShareDialog = new ShareDialog(this);
		mFbShareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>()
				{

					@Override
					public void onSuccess(Sharer.Result result) {
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onError(FacebookException error) {
					}
				});

	}

}
