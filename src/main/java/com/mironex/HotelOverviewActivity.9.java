package com.mironex;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.WebserviceManager;
import com.mironex.manager.bean.hoteldetails.HotelDetail;
import com.mironex.manager.bean.hoteldetails.ProviderDetails;
import com.mironex.manager.bean.reviewlist.ReviewVotes;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelOverviewActivity extends HotelBaseActivity implements
		View.OnClickListener, NetworkResponseHandler {

	private MenuItem mMiShare = null;
	private ProgressBar pd;
	private ShareDialog mFbShareDialog;
	private ProviderDetails providerDetails;
	private Exception mException;
	private boolean isDateChanged;

	private final Object objectLock = new Object();
	
	// Share dialog.
	private void startShare()
	{
		// Callers of startShare take turns on objectLock, so the share item is disabled before
		// another caller can reach it.
		synchronized (objectLock) {
		
			mMiShare.setEnabled(false);
			
			Intent sendIntent = new Intent();
	    	sendIntent.setAction(Intent.ACTION_SEND);
	    	String ink = hotelDetailsData.getWebUrl();
	    	
	    	sendIntent.putExtra(Intent.EXTRA_TEXT,ink);
	    	sendIntent.setType("text/plain");
	    	
	    	MiroNexShareDialog dialog = new MiroNexShareDialog(this, sendIntent);
	    	dialog.setProperties("Hotel Overview", mHotelId, headerTextVal);
	    	
	    	// Re-enables the share item one second later, so repeated taps within 1000 ms cannot
	    	// open a second share dialog. Posting through a view runs the Runnable on the UI
	    	// thread.
	    	txtAmount.postDelayed(new Runnable() {
	
				@Override
				public void run() {
					
					mMiShare.setEnabled(true);
					
				}
			}, 1000);
			
		}
	}
	
	private void getPhotosTask(String url){
		
		// The response comes back to this activity through NetworkResponseHandler, tagged with
		// RequestId.GET_PHOTOS.
		NetworkManager manager=new NetworkManager(this, url, this, RequestId.GET_PHOTOS);
		manager.executeGet();
	}
	
	private boolean isCallable(Intent intent) {
		
		List<ResolveInfo> list = this.getPackageManager().queryIntentActivities(intent,
		    PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one activity in the default category can handle the intent.
		return list.size() > 0;
	}
	
	private HotelDetail hotelDetailsData=null;
	private LinearLayout ll_footerLayout;
	private TextView txtAmount;
	private RelativeLayout rl_priceClick;
	private TextView txtPartner;
	private LinearLayout loadingPartners;
	private TextView txtBookNow;
	private RelativeLayout rl_bookNow;
	private TextView txtprovider;
	private String headerTextVal;
	private ReviewVotes reviewVoteData;
	private String mHotelId;
	private boolean inPreExecute;
	private boolean shouldCallProvider = false;
	private int HOTEL_PROVIDER_INTENT = 600;

	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Each URI fades in only the first time this listener sees it. Later displays of
				// the same image appear without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	public void shareToFb(String str_hid,String postMsg,String subject){

		// If the Facebook dialog cannot show link content, nothing is shared. A null subject or
		// postMsg leaves that field unset.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
	    	
	    	ShareLinkContent.Builder shareLinkBuilder = new ShareLinkContent.Builder();
	    	shareLinkBuilder.setContentUrl(Uri.parse(str_hid));
	    	
	    	if (subject != null) {
	    		
	    		shareLinkBuilder.setContentTitle(subject);
			}
			
	    	if (postMsg != null) {
	    		
	    		shareLinkBuilder.setContentDescription(postMsg);
	    		
			}
	    	
	    	mFbShareDialog.show(shareLinkBuilder.build());
	    	
	    }

	}
	
	private class GetProviderTask extends AsyncTask<Void, Void, Void> {

		private String ProviderResp;
		String mUrl;

		private GetProviderTask(String urlBuider) {
			mUrl = urlBuider;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			if (!inPreExecute) {
				inPreExecute = true;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				ProviderResp = WebserviceManager.getWebserviceManager().retrieveRespone(mUrl, HotelOverviewActivity.this);
				
			
				// A response that HIQUtil.isInteger(…, 3) accepts is not parsed as JSON, and
				// providerDetails keeps its previous value.
				if (ProviderResp != null && !HIQUtil.isInteger(ProviderResp,3)) {
					Gson gson = new Gson();
					providerDetails = gson.fromJson(ProviderResp, ProviderDetails.class);
				}

			}  catch (JsonSyntaxException | IOException e) {
				// The failure is kept in the activity-wide field and reported from onPostExecute
				// on the UI thread.
				mException = e;
				HIQLog.e("Exception", e);

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (mException != null) {
				HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(),
						mException);
			}
			
			if (providerDetails!=null && providerDetails.getProvider().size()>0) {
				
				// The first provider supplies the headline price and partner name.
				String amount = providerDetails.getProvider().get(0).getPrice();
					
					setAmountLayout(amount);
					txtPartner.setText(providerDetails.getProvider().get(0).getName());
					txtBookNow.setText("Compare");
					txtprovider.setText("from "+providerDetails.getProvider().size()+" partners");
					// The shared provider list is cleared and refilled in the response's order, so
					// it always holds only the latest hotel's providers.
					if (HIQConstant.selectedProvoiderArray.size()>0) {
						HIQConstant.selectedProvoiderArray.clear();
					}
					for (int i = 0; i < providerDetails.getProvider().size(); i++) {
						HIQConstant.selectedProvoiderArray.add(providerDetails.getProvider().
								get(i));
					}
					
					// When shouldCallProvider is true, this result is used without opening
					// ProviderListActivity, and the flag goes back to false so the next result
					// opens it.
					if(!shouldCallProvider){

						Intent i = new Intent(HotelOverviewActivity.this, ProviderListActivity.class);
						
						i.putExtra("hotel_name", hotelDetailsData.getName());
						i.putExtra("dest_name", hotelDetailsData.getDestination());
						i.putExtra("destination_id", hotelDetailsData.getDestinationId());
						i.putExtra("hotel_id",String.valueOf(hotelDetailsData.getId()));
						i.putExtra("hoteldetail_url", URLBuider(mHotelId, "hotel_list",null , null, false));
						// The result returns with request code HOTEL_PROVIDER_INTENT (600).
						startActivityForResult(i,HOTEL_PROVIDER_INTENT);
						
					}else{
						
						shouldCallProvider = false;
					}
			}
			
			// Runs whether or not providers loaded: the progress bar is hidden, the footer is
			// shown and isDateChanged is set.
			if (pd.getVisibility() == View.VISIBLE) {
				pd.setVisibility(View.GONE);
			}
			
			ll_footerLayout.setVisibility(View.VISIBLE);
			isDateChanged = true;
		}
	}
	
	private void setAmountLayout(String amount){
		
		// The fractional part is dropped before formatting, e.g. "4500.75" is shown as the
		// formatted "4500".
		if(amount.contains(".")){
			
			txtAmount.setText(getResources().getString(R.string.rupee_symbol)+" "+HIQUtil.getNumberFormatter(amount.substring(0,amount.indexOf("."))));
		}else{
			
			txtAmount.setText(getResources().getString(R.string.rupee_symbol)+" "+HIQUtil.getNumberFormatter(amount));
		}
		
		// amount must parse as a float. A price of zero or less replaces the text with "NA",
		// disables both price and booking controls and offers "Call Hotel" instead.
		if(Float.valueOf(amount)>0){
			
			rl_priceClick.setEnabled(true);
			rl_bookNow.setEnabled(true);
		}else{
			
			rl_priceClick.setEnabled(false);
			rl_bookNow.setEnabled(false);
			txtprovider.setVisibility(View.GONE);
			txtAmount.setText("NA");
			txtPartner.setVisibility(View.GONE);
			loadingPartners.setVisibility(View.GONE);
			txtBookNow.setText("Call Hotel");
			
		}
	}
	
	private class GetVotesCountTask extends AsyncTask<Void, Void, Void>{
				
		String reviewVoteResponse;
        LinearLayout tempWasUSeFullLayout;
		TextView txtReviewVotesCount;
		int reviewId;
		
		
		private GetVotesCountTask(int reviewId, LinearLayout tempWasUSeFullLayout,
		        TextView txtReviewVotesCount) {
			this.reviewId = reviewId;
			this.tempWasUSeFullLayout = tempWasUSeFullLayout;
			this.txtReviewVotesCount = txtReviewVotesCount;
        }


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pd.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(Void... urls) {
			try {
				// The vote count is requested with likedByUserId "0" for this review id and type
				// HOTEL_REVIEW.
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("likedByUserId", "0");
				jsonObj.put("objectId", reviewId);
				jsonObj.put("objectType", "HOTEL_REVIEW");
				
				StringEntity se = new StringEntity(jsonObj.toString());
				reviewVoteResponse = WebserviceManager.getWebserviceManager().retrivepostResponse(HIQConstant.REVIEW_VOTE_COUNT, se, HotelOverviewActivity.this);
				
				if(reviewVoteResponse != null && !HIQUtil.isInteger(reviewVoteResponse,3)){
				    Gson gson = new Gson();
				    reviewVoteData = gson.fromJson(reviewVoteResponse, ReviewVotes.class);
				}
            } catch (JSONException | IOException e) {
            	mException = e;
            	HIQLog.e("Exception", e);
            }
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (mException != null) {
				HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(),
							mException);
			}
			
			// With a like count, the layout shows the liked background and "N Votes" and stops
			// taking clicks. Otherwise it shows the default background.
			if(reviewVoteData != null && reviewVoteData.getTotalLikesCount() != null){
			    	
				    tempWasUSeFullLayout.setBackgroundResource(R.drawable.review_like_btn);
				    txtReviewVotesCount.setText(reviewVoteData.getTotalLikesCount()+" Votes"); 
				    tempWasUSeFullLayout.setClickable(false);
			   
			}else{
				
				tempWasUSeFullLayout.setBackgroundResource(R.drawable.review_like_btn_default);
			}
			
			
			if (pd.getVisibility() == View.VISIBLE) {
				pd.setVisibility(View.GONE);
			}
		}
	}
}
