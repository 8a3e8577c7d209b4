package com.mironex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.mironex.data.HIQCalendarData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.bean.hoteldetails.HotelDetail;
import com.mironex.manager.bean.hoteldetails.Provider;
import com.mironex.manager.bean.hoteldetails.ProviderDetails;
import com.mironex.util.HIQLocationManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Hotel overview screen. It routes results from the calendar, provider list and reviews screens
 * back into the shared check-in/check-out state, and handles the book-now, price and review taps.
 * hotelDetailsData is read without a null check in most of these paths, so it must be loaded
 * before they run.
 */
public class HotelOverviewActivity extends HotelBaseActivity implements View.OnClickListener,NetworkResponseHandler {

	private String mHotelId;
	private ProgressDialog mProgressDialog;
	private RelativeLayout rl_bookNow;
	private RelativeLayout rl_priceClick;
	private TextView txtprovider;
	private RelativeLayout view_all_review_layout;
	private TextView view_all_review_text;
	private HotelDetail hotelDetailsData = null;
	private ProviderDetails providerDetails = null;
	private HIQLocationManager locationManager = null;
	/**
	 * Request codes for screens started here. They must differ from each other and from the
	 * literal codes tested in onActivityResult, or a result goes to the wrong branch.
	 */
	private int CALENDER_INTENT = 500;
	private int HOTEL_PROVIDER_INTENT = 600;
	private int REVIEW_INTENT = 800;
	private CallbackManager callbackManager = null;
	private String checkinDate = "";
	private String checkoutDate = "";
	private boolean shouldCallProvider = false;
	private boolean isDateChanged = false;
	private boolean m_bGettingPrices = false;
	private boolean m_bCallHotel = false;
	private boolean mIsOffline  = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This result goes to callbackManager. The field starts as null, so it must be assigned
		// before this request code can come back.
		if(requestCode == 64206){
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}else if(requestCode == 1256)
		{
			// The event always records status "OFF". Only RESULT_OK and RESULT_CANCELED add
			// "enabledOnPopup"; any other result code pushes the event without that key.
			HashMap<String, Object> events = new HashMap<>();
			events.put("status", "OFF");
			events.put("deviceId", HIQUtil.getDeviceId());
			switch (resultCode) {
				case RESULT_OK:
				{
					locationManager.startLocationUpdates();
					events.put("enabledOnPopup",true);
				}
				break;
				case RESULT_CANCELED:
				{
					HIQDialogs.showInfoDialog(HotelOverviewActivity.this,
							getString(R.string.alert_title),
							"Please turn on location to create a video review",
							null);

					events.put("enabledOnPopup", false);
					// The progress dialog may never have been created, so it is checked before
					// being dismissed.
					if(mProgressDialog!=null)
						mProgressDialog.dismiss();
				}
				break;
				default:
					break;
			}
			HIQWizRocketLayer.getInstance().pushEvents("LocationStatus", events);
			HIQUtil.sendEventToGAFromObject("LocationStatus", "LocationStatus in Android", events);
		}else if (requestCode==852) {
			getLocation();
		} else if(requestCode==CALENDER_INTENT){
			// A cancelled calendar, or one that returns no data, goes to the else branch. That
			// branch clears "date_added" and only reloads video reviews.
			if (resultCode == RESULT_OK && data != null ) {
				checkinDate = HIQCalendarData.getInstance().getCheckInDate();
				checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();
				// An empty or null check-in date means the user cleared the dates. The shared
				// calendar is cleared rather than set, so later screens see no stay.
				if (checkinDate != null && !checkinDate.equals("")) {
					HIQCalendarData.getInstance().setCheckInCheckOutDate(checkinDate, checkoutDate);
					HIQSharedPrefrence.putBoolean("date_added", true, HotelOverviewActivity.this);
					HIQSharedPrefrence.putBoolean("checkPriceDateChanged", true, HotelOverviewActivity.this);
				} else {
					HIQCalendarData.getInstance().clearCheckInCheckout();
					HIQSharedPrefrence.putBoolean("date_added", false, HotelOverviewActivity.this);
				}

				// The flag is consumed here: prices are fetched once and the flag is reset.
				// Clearing it before getPriceData would skip the fetch.
				if(HIQSharedPrefrence.getBoolean("providerDateFetched",this)){
					getPriceData();
					HIQSharedPrefrence.putBoolean("providerDateFetched", false,HotelOverviewActivity.this);
				}
				setCheckInCheckOutDate(HIQCalendarData.getInstance().getCheckInDate(),HIQCalendarData.getInstance().getCheckOutDate());
				Intent i = new Intent(HotelOverviewActivity.this, ProviderListActivity.class);
				i.putExtra("hotel_name", hotelDetailsData.getName());
				i.putExtra("hotel_id", String.valueOf(hotelDetailsData.getId()));
				i.putExtra("dest_name", hotelDetailsData.getDestination());
				i.putExtra("phone_number", hotelDetailsData.getDestination());
				i.putExtra("hoteldetail_url", URLBuider(mHotelId, "hotel_list", null, null, false));
				startActivityForResult(i,HOTEL_PROVIDER_INTENT);
				StringBuilder gaData = new StringBuilder();
				HashMap<String, Object> HotelCheckPrice = new HashMap<String, Object>();
				HotelCheckPrice.put("Hotel Name", hotelDetailsData.getName());
				gaData.append("Hotel Name = ").append(hotelDetailsData.getName()).append(",");
				HotelCheckPrice.put("Hotel ID", hotelDetailsData.getId());
				gaData.append("Hotel ID = ").append(hotelDetailsData.getId()).append(",");
				HotelCheckPrice.put("Destination Name", hotelDetailsData.getDestination());
				gaData.append("Destination Name = ").append(hotelDetailsData.getDestination()).append(",");
				HotelCheckPrice.put("Hotel Phone Number", hotelDetailsData.getCallHotel());
				gaData.append("Hotel Phone Number = ").append(hotelDetailsData.getCallHotel()).append(",");
				gaData.append("Destination Id = ").append(hotelDetailsData.getDestinationId()).append(",");

				// Dates are parsed as yyyy-MM-dd. A value that doesn't parse is sent as an empty
				// string and reported to the exception handler instead of aborting the event.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				try {
					if (checkinDate != null) {
						Date date = formatter.parse(checkinDate);
						HotelCheckPrice.put("From Date", date);
						gaData.append("From Date = ").append(date).append(",");
					}
				} catch (ParseException e) {
					HotelCheckPrice.put("From Date", "");
					gaData.append("From Date = ,");
					HIQExceptionHandler.getInstance().sendException(HotelOverviewActivity.this, e);
				}
				try {
					Date codate = formatter.parse(checkoutDate);
					HotelCheckPrice.put("To Date", codate);
					gaData.append("To Date = ").append(codate);
				} catch (ParseException e) {
					HotelCheckPrice.put("To Date", "");
					gaData.append("To Date = ");
					HIQExceptionHandler.getInstance().sendException(HotelOverviewActivity.this, e);
				}

				// Min and max tariff over the providers
				if (providerDetails != null && providerDetails.getProvider() != null) {
					int oAmount1 = 0;
					int oAmount2 = 0;
					String minVendor = "";
					String maxVendor = "";
					// Each price is cut at its first "." before Integer.valueOf. Anything else
					// that isn't a plain integer, such as a thousands separator, makes
					// Integer.valueOf throw NumberFormatException.
					if (providerDetails.getProvider().size() > 0) {
						if (providerDetails.getProvider().size() == 0) {
							oAmount1 = Integer.valueOf(HIQUtil.getNumberFormatter(((Provider) providerDetails.getProvider().get(0)).getPrice()));
							minVendor = ((Provider) providerDetails.getProvider().get(0)).getName();
						} else {
							// One pass tracks min and max. The first provider seeds the min. A
							// lower price pushes the old min into max when that beats the current
							// max. A price above both min and max becomes the new max. For prices
							// 300, 200, 500 this gives min 300, then min 200 with max 300, then
							// max 500. With one provider, max stays 0 and its vendor stays empty.
							for (int j = 0; j < providerDetails.getProvider().size(); j++) {
								String amount = ((Provider) providerDetails.getProvider().get(j)).getPrice();
								if (amount.contains(".")) {
									amount = amount.substring(0, amount.indexOf("."));
								}
								if (j == 0) {
									String oAmount = ((Provider) providerDetails.getProvider().get(0)).getPrice();
									if (oAmount.contains(".")) {
										oAmount = oAmount.substring(0, oAmount.indexOf("."));
									}
									oAmount1 = Integer.valueOf(oAmount);
									minVendor = ((Provider) providerDetails.getProvider().get(0)).getName();
								} else if (oAmount1 > Integer.valueOf(amount)) {
									if (oAmount2 < oAmount1) {
										oAmount2 = oAmount1;
										maxVendor = minVendor;
									}
									oAmount1 = Integer.valueOf(amount);
									minVendor = ((Provider) providerDetails.getProvider().get(j)).getName();
								} else if (oAmount1 < Integer.valueOf(amount) && oAmount2 < Integer.valueOf(amount)) {
									oAmount2 = Integer.valueOf(amount);
									maxVendor = ((Provider) providerDetails.getProvider().get(j)).getName();
								}
							}
						}
					}
					HotelCheckPrice.put("Number Of Vendors", providerDetails.getProvider().size());
					HotelCheckPrice.put("Min Tariff", HIQUtil.getNumberFormatter(String.valueOf(oAmount1)));
					HotelCheckPrice.put("Max Tariff", HIQUtil.getNumberFormatter(String.valueOf(oAmount2)));
					HotelCheckPrice.put("Min Tariff Vendor", minVendor);
					HotelCheckPrice.put("Max Tariff Vendor", maxVendor);

					HIQLog.v("TARIFF", "___Min___" + HIQUtil.getNumberFormatter(String.valueOf(oAmount1)) + "-------------" + minVendor);
					HIQLog.v("TARIFF", "___Max___" + HIQUtil.getNumberFormatter(String.valueOf(oAmount2)) + "-------------" + maxVendor);
				}

				HIQWizRocketLayer.getInstance().pushEvents("Hotel Price Checked", HotelCheckPrice);
				HIQUtil.sendEventToGA("Hotel Price Checked", "Hotel Price Checked in Android", gaData.toString());
			} else {
				if (hotelDetailsData != null) {
					loadLatestVideoReviews();
				}
				HIQSharedPrefrence.putBoolean("date_added", false, HotelOverviewActivity.this);
			}
		} else if(requestCode==HOTEL_PROVIDER_INTENT && resultCode == RESULT_OK && data!=null){

			checkinDate = HIQCalendarData.getInstance().getCheckInDate();
			checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();
			if (checkinDate != null && !checkinDate.equals("")) {
				HIQCalendarData.getInstance().setCheckInCheckOutDate(checkinDate, checkoutDate);
				HIQSharedPrefrence.putBoolean("date_added", true, HotelOverviewActivity.this);
			} else {
				HIQCalendarData.getInstance().clearCheckInCheckout();
				HIQSharedPrefrence.putBoolean("date_added", false, HotelOverviewActivity.this);
			}

			if(HIQSharedPrefrence.getBoolean("providerDateFetched",this)){
				getPriceData();
				HIQSharedPrefrence.putBoolean("providerDateFetched", false,HotelOverviewActivity.this);
			}

			setCheckInCheckOutDate(HIQCalendarData.getInstance().getCheckInDate(),HIQCalendarData.getInstance().getCheckOutDate());

			if (hotelDetailsData != null) {
				loadLatestVideoReviews();
			}
			if(HIQUtil.isNetworkAvailable()){
				shouldCallProvider = true;
				isDateChanged = true;
				// The activity's own intent is marked as having partners before
				// loadPartnerDataValue runs.
				getIntent().putExtra("partnerAvailable","1");

				loadPartnerDataValue();
				if(txtprovider != null){
					// The label shows the number of selected providers, for example "from 3
					// partners". With none selected it shows no count.
					if(HIQConstant.selectedProvoiderArray.size()>0){
						txtprovider.setText("from "+HIQConstant.selectedProvoiderArray.size()+" partners");
					}else{
						txtprovider.setText("from partners");
					}
				}

			} else{
				HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok),
						HotelOverviewActivity.this);
			}
		
		}
		else if (requestCode == REVIEW_INTENT && resultCode == RESULT_OK && data!=null) {
			checkinDate= HIQCalendarData.getInstance().getCheckInDate();
			checkoutDate = HIQCalendarData.getInstance().getCheckOutDate();
			if (checkinDate != null && !checkinDate.equals("")){
				HIQCalendarData.getInstance().setCheckInCheckOutDate(checkinDate, checkoutDate);
				HIQSharedPrefrence.putBoolean("date_added", true, HotelOverviewActivity.this);
				HIQSharedPrefrence.putBoolean("checkPriceDateChanged", true, HotelOverviewActivity.this);
			}
			else {
				HIQCalendarData.getInstance().clearCheckInCheckout();
				HIQSharedPrefrence.putBoolean("date_added", false, HotelOverviewActivity.this);
			}
			if(HIQSharedPrefrence.getBoolean("providerDateFetched",this)){
				getPriceData();
				HIQSharedPrefrence.putBoolean("providerDateFetched",false,HotelOverviewActivity.this);
			}
			setCheckInCheckOutDate(HIQCalendarData.getInstance().getCheckInDate(),HIQCalendarData.getInstance().getCheckOutDate());

			if(hotelDetailsData != null){
				loadLatestVideoReviews();
			}


			// Returning from reviews with dates refetches provider prices for the current check-in
			// and check-out dates.
			if (HIQUtil.isNetworkAvailable()) {
				shouldCallProvider  = true;
				new GetProviderTask(URLBuider(mHotelId, "price_check",HIQCalendarData.getInstance().getCheckInDate(),HIQCalendarData.getInstance().getCheckOutDate(),false)).execute();
			} else {
				HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok),
						HotelOverviewActivity.this);
			}
		}else if(requestCode == 4444){

			if (hotelDetailsData != null) {
				loadLatestVideoReviews();
			}

		}else{
			// This is the fallback for every other request code and for non-OK provider or review
			// results. It only resyncs the partner label with selectedProvoiderArray.
			if(HIQConstant.selectedProvoiderArray.size()>0){
				getIntent().putExtra("partnerAvailable","1");
				loadPartnerDataValue();
				if(txtprovider != null){
					txtprovider.setText("from "+HIQConstant.selectedProvoiderArray.size()+" partners");
				}
			}else{
				if(txtprovider != null){
					txtprovider.setText("from partners");
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == view_all_review_layout || view == view_all_review_text) {
			// Reviews stay reachable without a network when the screen is in offline mode.
			if (!HIQUtil.isNetworkAvailable() && !mIsOffline){
				HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok), HotelOverviewActivity.this);
			}else {
				Intent reviewIntent = new Intent(HotelOverviewActivity.this, ReviewsActivity.class);
				// CLEAR_TOP reuses an existing ReviewsActivity in the task instead of stacking
				// another copy.
				reviewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				reviewIntent.putExtra("flow_checker", "hotel_list");
				reviewIntent.putExtra("reviewId", "");
				reviewIntent.putExtra("call-hotel",m_bCallHotel);
				reviewIntent.putExtra("call-hotel-number",hotelDetailsData.getCallHotel());
				reviewIntent.putExtra("dest_name",hotelDetailsData.getDestination());
				reviewIntent.putExtra("destination_id",hotelDetailsData.getDestinationId());
				reviewIntent.putExtra("review_title", hotelDetailsData.getName());
				reviewIntent.putExtra("objectId", String.valueOf(hotelDetailsData.getId()));
				reviewIntent.putExtra("hotel_price", String.valueOf(hotelDetailsData.getPrice()));
				reviewIntent.putExtra("price_label", hotelDetailsData.getPriceLabel());
				reviewIntent.putExtra("offlineStatus",mIsOffline);
				startActivityForResult(reviewIntent, REVIEW_INTENT);
				overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			}
		}
		else if( (view == rl_bookNow) || view == rl_priceClick) {
			if (HIQUtil.isNetworkAvailable()){
				// When m_bCallHotel is set, both buttons open the dialer with the hotel's number
				// instead of a booking flow. ACTION_DIAL only fills in the number and does not
				// place the call.
				if (m_bCallHotel){
					if (hotelDetailsData!=null)
					{
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						callIntent.setData(Uri.parse("tel:" + hotelDetailsData.getCallHotel()));
						startActivity(callIntent);

						HashMap<String, Object> CallHotel = new HashMap<>();
						CallHotel.put("Hotel Name", hotelDetailsData.getName());
						CallHotel.put("Hotel ID", hotelDetailsData.getId());
						CallHotel.put("Destination Name", hotelDetailsData.getDestination());
						CallHotel.put("Destination Id", hotelDetailsData.getDestinationId());
						CallHotel.put("Hotel Phone Number", hotelDetailsData.getCallHotel());
						String amount = "";
						// The reported tariff is the first selected provider's price. If no
						// provider is selected, the hotel's own price is used.
						if (HIQConstant.selectedProvoiderArray.size() > 0)
							amount = HIQConstant.selectedProvoiderArray.get(0).getPrice();
						else
							amount = hotelDetailsData.getPrice();
						CallHotel.put("Tariff", amount);
						CallHotel.put("Check In", HIQCalendarData.getInstance().getCheckInDate());
						CallHotel.put("Check Out", HIQCalendarData.getInstance().getCheckOutDate());
						String onlineBookable = hotelDetailsData.getOnlineBookable() ? "Yes" : "No";
						CallHotel.put("Online_Bookable", onlineBookable);
						CallHotel.put("Flow Type","Hotel Overview");
						HIQWizRocketLayer.getInstance().pushEvents("Hotel Called", CallHotel);
						HIQUtil.sendEventToGAFromObject("Hotel Called", "Hotel Called in Android", CallHotel);
						HIQWizRocketLayer.getInstance().pushProfileEvent(getApplicationContext());
					}
				}
				else{
					// While prices are being fetched, the date flags are set so the next screen
					// treats the dates as newly chosen.
					if(m_bGettingPrices)
					{
						HIQSharedPrefrence.putBoolean("date_added", true, HotelOverviewActivity.this);
						HIQSharedPrefrence.putBoolean("checkPriceDateChanged", true, HotelOverviewActivity.this);
					}
					if (view == rl_bookNow){
						// Book now opens the provider list only when providers are selected.
						// Otherwise the calendar opens first so dates can be picked.
						if (HIQConstant.selectedProvoiderArray != null && HIQConstant.selectedProvoiderArray.size() > 0) {
							Intent i = new Intent(HotelOverviewActivity.this, ProviderListActivity.class);
							i.putExtra("hotel_name", hotelDetailsData.getName());
							i.putExtra("hotel_id", String.valueOf(hotelDetailsData.getId()));
							i.putExtra("dest_name", hotelDetailsData.getDestination());
							i.putExtra("hoteldetail_url", URLBuider(mHotelId, "hotel_list", null, null, false));
							startActivityForResult(i, HOTEL_PROVIDER_INTENT);
							overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
						} else {
							Intent i = new Intent(HotelOverviewActivity.this, CalenderActivity.class);
							startActivityForResult(i, CALENDER_INTENT);
							overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
						}
					} else {
						// The price tap goes straight to the first selected provider's redirect
						// URL through the WEBVIEW_PICK action. With no providers it falls back to
						// the calendar.
						if (HIQConstant.selectedProvoiderArray != null && HIQConstant.selectedProvoiderArray.size() > 0) {
							String dest_id = "";
							Intent intent = new Intent("mironex.WEBVIEW_PICK");
							HashMap<String,Object> screenLoad = new HashMap<>();
							screenLoad.put("hotel_id", String.valueOf(hotelDetailsData.getId()));
							screenLoad.put("hotel_name", hotelDetailsData.getName());
							screenLoad.put("vendor_name", HIQConstant.selectedProvoiderArray.get(0).getName());
							screenLoad.put("destination", hotelDetailsData.getDestination());
							screenLoad.put("tariff", HIQConstant.selectedProvoiderArray.get(0).getPrice());
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
							Date date;
							try {
								// Unlike the check-price event, a null date is simply left out
								// here, and a date that doesn't parse is sent as an empty string
								// without being reported.
								if(checkinDate != null) {
									date = formatter.parse(checkinDate);
									screenLoad.put("check in", date);
								}
							} catch (ParseException e) {
								screenLoad.put("check in", "");
							}
							try {
								if(checkoutDate != null) {
									date = formatter.parse(checkoutDate);
									screenLoad.put("check out", date);
								}
							} catch (ParseException e) {
								screenLoad.put("check out", "");
							}


							intent.putExtra("EventsHashMap",screenLoad );
							intent.putExtra("provider_url",HIQConstant.selectedProvoiderArray.get(0).getRedirectUrl());
							startActivity(intent);
							overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

							// A destination id of 0 is sent as an empty string rather than "0".
							if(hotelDetailsData.getDestinationId()!= 0) {
								dest_id = String.valueOf(hotelDetailsData.getDestinationId());
							}
							sendbookClicked(hotelDetailsData.getName(), String.valueOf(hotelDetailsData.getId()), HIQConstant.selectedProvoiderArray.get(0).getPrice(), HIQConstant.selectedProvoiderArray.get(0).getName(), "Hotel", hotelDetailsData.getDestination(), String.valueOf(view.getTag()), dest_id, hotelDetailsData.getDestination());
						} else {
							Intent i = new Intent(HotelOverviewActivity.this, CalenderActivity.class);
							startActivityForResult(i, CALENDER_INTENT);
							overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
						}
					}
				}
			}
			else if(mIsOffline){
				if (m_bCallHotel){
					if (hotelDetailsData!=null)
					{
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						callIntent.setData(Uri.parse("tel:" + hotelDetailsData.getCallHotel()));
						startActivity(callIntent);

						HashMap<String, Object> CallHotel = new HashMap<>();
						CallHotel.put("Hotel Name", hotelDetailsData.getName());
						CallHotel.put("Hotel ID", hotelDetailsData.getId());
						CallHotel.put("Destination Name", hotelDetailsData.getDestination());
						CallHotel.put("Destination Id", hotelDetailsData.getDestinationId());
						CallHotel.put("Hotel Phone Number", hotelDetailsData.getCallHotel());
						String amount = "";
						if (HIQConstant.selectedProvoiderArray.size() > 0)
							amount = HIQConstant.selectedProvoiderArray.get(0).getPrice();
						else
							amount = hotelDetailsData.getPrice();
						CallHotel.put("Tariff", amount);
						CallHotel.put("Check In", HIQCalendarData.getInstance().getCheckInDate());
						CallHotel.put("Check Out", HIQCalendarData.getInstance().getCheckOutDate());
						String onlineBookable = hotelDetailsData.getOnlineBookable() ? "Yes" : "No";
						CallHotel.put("Online_Bookable", onlineBookable);
						CallHotel.put("Flow Type","Hotel Overview");
						HIQWizRocketLayer.getInstance().pushEvents("Hotel Called", CallHotel);
						HIQUtil.sendEventToGAFromObject("Hotel Called", "Hotel Called in Android", CallHotel);
						HIQWizRocketLayer.getInstance().pushProfileEvent(getApplicationContext());
					}
				}
				else{
					HIQUtil.showOfflineAlert(getString(R.string.error),getString(R.string.need_internet_access));
				}
			}
			else{
				HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false, getResources().getString(R.string.ok),HotelOverviewActivity.this);
			}
		} else if (view.getId() == R.id.lhs_layout_date) {
			Intent i = new Intent(HotelOverviewActivity.this, CalenderActivity.class);
			startActivityForResult(i, CALENDER_INTENT);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		} 
	}
}
