/*
 * Binds a list of hotels to a RecyclerView. Each non-null entry becomes a hotel card, and each
 * null entry becomes either a loading footer or, after setNoResult, an invisible spacer of the
 * same size. Binding reads the local shortlist table through DBManager and picks one of three
 * price-button states from the hotel's search state and providers. It also wires taps that post
 * shortlist changes, dial the hotel, or open the provider, overview, video and web booking
 * screens. The shortlist, card and book/call listeners find their hotel through a row position
 * stored as a view tag and read mList at tap time. The hosting context must be an Activity that
 * also implements NetworkResponseHandler, and the image loader, calendar dates and
 * selected-provider list are static state shared with other screens.
 */
package com.mironex.filtersort;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amazon.insights.Event;
import com.mironex.HIQConstant;
import com.mironex.HotelBaseActivity;
import com.mironex.HotelOverviewActivity;
import com.mironex.ProviderListActivity;
import com.mironex.R;
import com.mironex.VideoReviewsListActivity;
import com.mironex.data.HIQCalendarData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.fragments.HotelListFragment;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.hoteldetails.Provider;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.util.DBManager;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType: a card for a hotel, a visible footer for a null
     * entry while loading, and an invisible footer for a null entry once setNoResult has been
     * called.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_SPACE = 2;
    Context mContext;
    List<Hotels> mList;
    /**
     * Options for provider logos in the Book Now state. They cache in memory and on disk and apply
     * no scaling, and unlike the hotel photo options they set no placeholders.
     */
    private DisplayImageOptions optionsLogo;
    private final HotelListFragment.HotelFragmentListener listener;

    /**
     * Button backgrounds loaded once and shared by every row: green for Book Now, blue for a
     * callable hotel, and disabled when there is no phone number. They stay null if the adapter
     * was built with a null context.
     */
    private LayerDrawable blueLayerDrawable;
    private LayerDrawable disabledLayerDrawable;
    private LayerDrawable greenLayerDrawable;

    /**
     * Local database access used to check, insert, annotate and remove shortlist rows.
     */
    DBManager mDBManager = null;

    /**
     * When true, card taps open the overview even without a network connection; the value is also
     * passed on to the overview screen as offlineStatus.
     */
    private boolean isOfflineAvailable;
    /**
     * Decides how null list entries render; see getItemViewType.
     */
    private boolean isNoResult = false;

    public HotelRecyclerAdapter(Context context, List<Hotels> mList, boolean isOfflineAvailable, HotelListFragment.HotelFragmentListener listener) {
        this.mContext = context;
        // The caller's list is kept as given, not copied, so rows the caller adds or removes
        // appear once it notifies the adapter.
        this.mList = mList;
        this.isOfflineAvailable = isOfflineAvailable;
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {

        mContext = context;
        // The loader is a static field shared with HotelBaseActivity. It is filled here if nothing
        // has set it yet, and its initialisation is checked before any displayImage call in
        // bindHotelViewHolder.
        if (HotelBaseActivity.imageLoader == null) {
            HotelBaseActivity.imageLoader = ImageLoader.getInstance(); // Get singleton instance
        }
        // Ensure that the image loader is initialized.
        HotelBaseActivity.checkImageLoaderInit(context);

        optionsLogo = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .build();

        if(mContext != null) {
            // The casts require these drawables to be layer-list resources; any other root type
            // would throw ClassCastException here.
            blueLayerDrawable = (LayerDrawable) mContext.getResources().getDrawable(R.drawable.bg_custom_blue);
            disabledLayerDrawable = (LayerDrawable) mContext.getResources().getDrawable(R.drawable.bg_custom_disabled);
            greenLayerDrawable = (LayerDrawable) mContext.getResources().getDrawable(R.drawable.bg_custom_green);
        }

        mDBManager = new DBManager();

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is a placeholder row. Example: with isNoResult false, a list of h1, h2,
        // null yields types 0, 0, 1, so the third row shows Loading; after setNoResult and a
        // rebind, the same row yields type 2.
        return mList.get(position) == null ? (isNoResult ? VIEW_TYPE_SPACE : VIEW_TYPE_LOADING) : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh = null;
        View v;
        if (viewType == VIEW_TYPE_ITEM) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_hotel_list, parent, false);
            vh = new HotelViewHolder(v);
        } else if (viewType == VIEW_TYPE_LOADING) {
            v = LayoutInflater.from(mContext).inflate(R.layout.load_more_footer, parent, false);
            vh = new LoadingViewHolder(v);
        } else if (viewType == VIEW_TYPE_SPACE) {
            // The spacer inflates the same footer but hides it with INVISIBLE rather than GONE, so
            // it keeps its height at the end of the list.
            v = LayoutInflater.from(mContext).inflate(R.layout.load_more_footer, parent, false);
            v.setVisibility(View.INVISIBLE);
            vh = new LoadingViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rvholder, int position) {

        if (rvholder instanceof HotelViewHolder) {
            bindHotelViewHolder(position, mList.get(position), (HotelViewHolder) rvholder);
        } else if (rvholder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) rvholder;
            // Footer holders can be reused, so any click listener is dropped. Both footer kinds
            // share this holder, so the spacer's text is also set even though it is never seen.
            loadingViewHolder.itemView.setOnClickListener(null);
            loadingViewHolder.loadText.setText("Loading");
        }

    }

    /**
     * Fills one card from hotelData. Visibility is set in every branch on every bind because
     * recycled holders keep whatever state the previous hotel left in them.
     */
    private void bindHotelViewHolder(final int position, final Hotels hotelData, HotelViewHolder rvholder) {
        // Hotel photos show the square placeholder while loading, for an empty URL and on failure.
        // They are decoded as RGB_565, which uses two bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_sq_hotel)
                .showImageForEmptyUri(R.drawable.placeholder_sq_hotel)
                .showImageOnFail(R.drawable.placeholder_sq_hotel)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        int videoReviewCount = hotelData.getVideoReviewsCount() == 0 ? 0 : hotelData.getVideoReviewsCount();
        // Show video review image if the hotel has video review and hide it when it does not have
        if (videoReviewCount > 0) {
            rvholder.videoReviewImage.setVisibility(View.VISIBLE);
        } else {
            rvholder.videoReviewImage.setVisibility(View.GONE);
        }

        // If video reviews clicked
        rvholder.videoReviewImage.setTag(hotelData);
        // One shared listener serves every row; it finds the hotel through the tag set just above
        // rather than through a position.
        rvholder.videoReviewImage.setOnClickListener(videoReviewClick);

        // The loading placeholder replaces the recycled view's image at once, so a card never
        // keeps the previous hotel's photo while the new one loads.
        HotelBaseActivity.imageLoader.displayImage(hotelData.getBestPhotoUrl(), rvholder.hotelImage, options);
        // The shortlist listener reads this position tag at tap time to find the hotel in mList.
        rvholder.add_short_list_icon.setTag(position);

        // isShortlisted returns the local row id, or -1 when the hotel is not shortlisted. getId
        // must hold a decimal integer, or Integer.valueOf throws NumberFormatException.
        int rowId = mDBManager.isShortlisted(Integer.valueOf(hotelData.getId()), "hotel");

        if (rowId != -1) {
            hotelData.SetShortlistRowId(rowId);
            rvholder.add_short_list_icon.setImageResource(R.drawable.add_selected_shorlist_hotel);
        } else {
            rvholder.add_short_list_icon.setImageResource(R.drawable.add_selected_shorlist);
            hotelData.SetShortlistRowId(-1);
        }

        // The click handler disables the icon on each tap, so this line makes it tappable again
        // each time the row is bound.
        rvholder.add_short_list_icon.setEnabled(true);
        // A new listener is created on every bind. Its fields shadow the outer hotelData and keep
        // their values between taps on the same listener.
        rvholder.add_short_list_icon.setOnClickListener(new View.OnClickListener() {
            Hotels hotelData;
            ShortlistBeenhereData oData;
            int rowId;
            StringEntity se = null;

            @Override
            public void onClick(View v) {
                // Offline taps change nothing and only show the no-internet popup.
                if (HIQUtil.isNetworkAvailable()) {
                    v.setEnabled(false);
                    int pos = Integer.valueOf(v.getTag().toString());

                    hotelData = mList.get(pos);

                    JSONObject jObj = new JSONObject();
                    HashMap<String, Object> oObj = new HashMap<>();

                    try {
                        jObj.put("object_id", hotelData.getId());
                        jObj.put("object_type", "hotel");

                        oObj.put("inspiration type", "shortlist");

                        // A GetShortlistId of -1 selects the add path and leaves the body as
                        // object_id and object_type only; any other value adds delete=1 and
                        // selects the remove path.
                        if (hotelData.GetShortlistId() != -1) {
                            jObj.put("delete", "1");
                            oObj.put("flow type", "Remove");
                        } else
                            oObj.put("flow type", "add");
                        // If building the body throws, se is not reassigned and keeps the body
                        // from this listener's previous tap, or null on its first tap.
                        se = new StringEntity(jObj.toString());

                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // Add path: the icon switches to selected before the server answers, a local
                    // row is inserted, and the new row id is stored through SetShortlistRowId and
                    // used as the request's custom tag.
                    if (hotelData.GetShortlistId() == -1) {
                        ((ImageView) v).setImageResource(R.drawable.add_selected_shorlist_hotel);

                        oData = new ShortlistBeenhereData();
                        oData.objectId = Integer.valueOf(hotelData.getId());
                        oData.objectType = "hotel";
                        rowId = mDBManager.insertShortlist(oData);

                        hotelData.SetShortlistRowId(rowId);

                        NetworkManager oManager = new NetworkManager(mContext, HIQConstant.BLOG_ADDSHORTLIST_URL,
                                (NetworkResponseHandler) mContext, RequestId.SS_SHORTLIST);
                        oManager.customTag(String.valueOf(rowId));
                        oManager.executePost(se);

                        // The notes dialog opens right after the post. If the user enters notes,
                        // they are written to the same local row and a separate comment event goes
                        // to both analytics channels.
                        HIQDialogs.AddShortListNotes((Activity) mContext, "", (int) v.getTag(), new HIQDialogs.NotesListener() {
                            @Override
                            public void onUserInput(String input, int position) {
                                oData.userNotes = input;
                                mDBManager.updateShortlistNotes(rowId, oData);

                                HashMap<String, Object> oMAp = new HashMap<>();
                                oMAp.put("Name", hotelData.getName());
                                oMAp.put("type", "HOTEL LIST");
                                oMAp.put("ID", hotelData.getId());
                                oMAp.put("Destination Id", hotelData.getDestinationId());
                                oMAp.put("Destination Name", hotelData.getDestination());

                                HIQWizRocketLayer.getInstance().pushEvents("Shortlist Comment Added", oMAp);
                                HIQUtil.sendEventToGAFromObject("Shortlist Comment Added", "Shortlist Comment Added in Android", oMAp);
                            }
                        });
                    } else {

                        // Remove path: the delete request is tagged with the hotel id rather than
                        // a row id. The local row is removed by GetShortlistId, and then the
                        // stored id is reset to -1.
                        NetworkManager oManager = new NetworkManager(mContext, HIQConstant.BLOG_ADDSHORTLIST_URL,
                                (NetworkResponseHandler) mContext, RequestId.SS_SHORTLIST_DELETE);
                        oManager.customTag(String.valueOf(hotelData.getId()));
                        oManager.executePost(se);

                        ((ImageView) v).setImageResource(R.drawable.add_selected_shorlist);

                        mDBManager.removeShortlistBeenHere(hotelData.GetShortlistId());

                        hotelData.SetShortlistRowId(-1);
                    }

                    // Both paths end with one Shortlist event. Its flow type, add or Remove, was
                    // set while the request body was built.
                    oObj.put("Name", hotelData.getName());
                    oObj.put("type", "HOTEL LIST");
                    oObj.put("ID", hotelData.getId());
                    oObj.put("Destination Id", hotelData.getDestinationId());
                    oObj.put("Destination Name", hotelData.getDestination());

                    HIQWizRocketLayer.getInstance().pushEvents("Shortlist", oObj);
                    HIQUtil.sendEventToGAFromObject("Shortlist", "Shortlist in Android", oObj);
                } else {
                    HIQUtil.showErrorPopUp(mContext.getResources().getString(R.string.no_internet_msg), false, mContext.getResources().getString(R.string.ok), mContext);
                }
            }
        });

        // Unlike the shortlist listener, this one uses the hotelData captured at bind time rather
        // than a position tag.
        rvholder.priceCompareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing or empty provider list means there is no booking partner, so tapping
                // the price dials the hotel instead.
                if (hotelData.getProvider() == null || hotelData.getProvider().size() == 0) {
                    // Log WizRocket analytics
                    HashMap<String, Object> CallHotel = new HashMap<>();

                    CallHotel.put("Hotel Name", hotelData.getName());
                    CallHotel.put("Hotel ID", hotelData.getId());
                    CallHotel.put("Flow Type", "Direct List");
                    CallHotel.put("Check In", HIQCalendarData.getInstance().getCheckInDate());
                    CallHotel.put("Check Out", HIQCalendarData.getInstance().getCheckOutDate());
                    String tariff = "";
                    // Inside this branch the provider list is null or empty, so tariff stays "".
                    if (hotelData.getProvider() != null && hotelData.getProvider().size() > 0)
                        tariff = hotelData.getProvider().get(0).getPrice();
                    CallHotel.put("Destination Name", hotelData.getDestination());
                    CallHotel.put("Destination Id", hotelData.getDestinationId());
                    CallHotel.put("Tariff", tariff);
                    // HashMap.put replaces the earlier Flow Type value, so the event carries Hotel
                    // list rather than Direct List.
                    CallHotel.put("Flow Type", "Hotel list");
                    CallHotel.put("Online_Bookable", hotelData.getOnlineBookable());
                    HIQWizRocketLayer.getInstance().pushEvents("Hotel Called", CallHotel);
                    HIQUtil.sendEventToGAFromObject("Hotel Called", "Hotel Called in Android", CallHotel);
                    HIQWizRocketLayer.getInstance().pushProfileEvent(mContext.getApplicationContext());

                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. An empty number still opens the dialer.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + hotelData.getCallHotel()));
                    mContext.startActivity(callIntent);

                } else {
                    // Go to ProviderListActivity
                    HIQSharedPrefrence.putBoolean("checkPriceDateChanged", true, mContext);
                    // The provider screen receives the first provider's price, logo, redirect URL
                    // and name. The provider list is non-empty in this branch, so get(0) is in
                    // range.
                    Intent i = new Intent(mContext, ProviderListActivity.class);
                    i.putExtra("hotel_name", hotelData.getName());
                    i.putExtra("hotel_id", hotelData.getId());
                    i.putExtra("dest_name", hotelData.getDestination());
                    i.putExtra("hotel_checkin_date", HIQCalendarData.getInstance().getCheckInDate());
                    i.putExtra("hotel_checkout_date", HIQCalendarData.getInstance().getCheckOutDate());
                    // URLBuider with the hotel_list flow returns GET_HOTEL_DETAILS followed by the
                    // hotel id; the null dates and the false flag have no effect in that flow.
                    i.putExtra("hoteldetail_url", URLBuider(hotelData.getId(), "hotel_list", null, null, false));
                    i.putExtra("providerPrice", hotelData.getProvider().get(0).getPrice());
                    i.putExtra("providerLogo", hotelData.getProvider().get(0).getProviderLogo());
                    i.putExtra("providerUrl", hotelData.getProvider().get(0).getRedirectUrl());
                    i.putExtra("providerName", hotelData.getProvider().get(0).getName());

                    mContext.startActivity(i);

                    HIQWizRocketLayer.getInstance().pushProfileEvent(mContext.getApplicationContext());

                    // listener.getEventClient is called on each tap, so the fragment listener
                    // passed to the constructor must be non-null.
                    Event HotelList = listener.getEventClient().createEvent("HotelBookList");
                    listener.getEventClient().recordEvent(HotelList);
                }
            }
        });

        rvholder.btn_book_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatch and its analytics live in hotelItemClicked, which reads the row
                // position from the tag set below. The Facebook event is sent whichever branch
                // runs there, including when that method does nothing.
                hotelItemClicked(view);
                Bundle bundleFb = new Bundle();
                bundleFb.putString("Destination Name", hotelData.getDestination());
                bundleFb.putString("Hotel Name", hotelData.getName());
                bundleFb.putString("Checkin Date", HIQCalendarData.getInstance().getCheckInDate());
                HIQUtil.sendFacebookEvent(mContext, "Hotel Book", bundleFb);
            }
        });

        // bookBtnType picks the button state: 0 is Book Now from a finished search with providers,
        // 1 is Call Hotel, and 2 is still searching. amount is the price to show, and it comes
        // from the first provider only in state 0.
        int bookBtnType;
        String amount;
        rvholder.priceCompareLayout.setTag(position);
        rvholder.btn_book_call.setTag(position);

        // getSearchCompleted is checked for null first because == 1 unboxes it. Online with search
        // 1 and providers gives state 0 with the first provider's price. Online with search 1 and
        // no providers gives state 1. Online with any other search value gives state 2. Offline or
        // a null search gives state 1 with the hotel's own price.
        if (HIQUtil.isNetworkAvailable() && hotelData.getSearchCompleted() != null) {
            if (hotelData.getSearchCompleted() == 1) {
                if (hotelData.getProvider() != null && hotelData.getProvider().size() > 0) {
                    amount = hotelData.getProvider().get(0).getPrice();
                    bookBtnType = 0;
                }
                else {
                    amount = hotelData.getPrice();
                    bookBtnType = 1;
                }
            } else {
                amount = hotelData.getPrice();
                bookBtnType = 2;
            }
        } else {
            amount = hotelData.getPrice();
            bookBtnType = 1;
        }

        switch (bookBtnType) {
            case 0:
                // Book Now state: the provider logo replaces the Onwards label, and the price
                // loader is hidden.
                rvholder.btn_book_call.setVisibility(View.VISIBLE);
                rvholder.view_more.setVisibility(View.VISIBLE);
                rvholder.hotelTripType.setVisibility(View.GONE);
                rvholder.priceLoader.setVisibility(View.GONE);
                rvholder.hotelTripTypeImage.setVisibility(View.VISIBLE);
                rvholder.btn_book_call.setEnabled(true);

                // State 0 is reached only with a non-empty provider list, so get(0) is in range.
                HotelBaseActivity.imageLoader.displayImage(hotelData.getProvider().get(0).getProviderLogo(), rvholder.hotelTripTypeImage, optionsLogo);

                rvholder.btn_book_call.setText("Book Now");

                // setBackground exists only from API 16 (JELLY_BEAN); older devices fall back to
                // the deprecated setBackgroundDrawable. The same check repeats for every
                // background below.
                if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN)
                    rvholder.btn_book_call.setBackgroundDrawable(greenLayerDrawable);
                else
                    rvholder.btn_book_call.setBackground(greenLayerDrawable);
                break;

            case 1:
                rvholder.btn_book_call.setVisibility(View.VISIBLE);
                rvholder.view_more.setVisibility(View.GONE);
                rvholder.priceLoader.setVisibility(View.GONE);
                // Call Hotel state shows the hotel's own price, labelled Onwards, with no provider
                // logo.
                rvholder.hotelTripType.setText("Onwards");
                rvholder.hotelTripType.setVisibility(View.VISIBLE);
                rvholder.hotelTripTypeImage.setVisibility(View.GONE);

                rvholder.btn_book_call.setText("Call Hotel");

                // An empty phone number, or the value 0, disables the button and gives it the
                // disabled background. A disabled view does not fire its click listener, so the
                // button cannot start a dial with no number.
                if (TextUtils.isEmpty(hotelData.getCallHotel()) || hotelData.getCallHotel().equals("0")) {
                    rvholder.btn_book_call.setEnabled(false);
                    if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN)
                        rvholder.btn_book_call.setBackgroundDrawable(disabledLayerDrawable);
                    else
                        rvholder.btn_book_call.setBackground(disabledLayerDrawable);
                } else {
                    rvholder.btn_book_call.setEnabled(true);
                    if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN)
                        rvholder.btn_book_call.setBackgroundDrawable(blueLayerDrawable);
                    else
                        rvholder.btn_book_call.setBackground(blueLayerDrawable);
                }
                break;

            case 2:
                // Searching state: only the price loader shows in the button area. The price block
                // below still appears when amount is positive.
                rvholder.view_more.setVisibility(View.GONE);
                rvholder.priceLoader.setVisibility(View.VISIBLE);
                rvholder.btn_book_call.setVisibility(View.GONE);
                rvholder.hotelTripTypeImage.setVisibility(View.GONE);
                rvholder.hotelTripType.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        // amount must parse as a float, or Float.valueOf throws NumberFormatException. Null, zero
        // or a negative value shows the no-price layout instead, which also hides the price tap
        // target.
        if (amount != null && Float.valueOf(amount) > 0) {
            rvholder.noPriceLayout.setVisibility(View.GONE);
            rvholder.priceCompareLayout.setVisibility(View.VISIBLE);
            // Decimals are cut off, not rounded. For example, 4599.75 becomes 4599 before
            // getNumberFormatter formats it after the rupee symbol.
            if (amount.contains(".")) {
                rvholder.hotelPrice.setText(mContext.getResources().getString(R.string.rupee_symbol) + " " +
                        HIQUtil.getNumberFormatter(amount.substring(0, amount.indexOf("."))));
            } else {
                rvholder.hotelPrice.setText(mContext.getResources().getString(R.string.rupee_symbol) + " " +
                        HIQUtil.getNumberFormatter(amount));
            }
        } else {
            rvholder.noPriceLayout.setVisibility(View.VISIBLE);
            rvholder.priceCompareLayout.setVisibility(View.GONE);
        }

        // Names go through Html.fromHtml, so HTML entities in them are shown as the characters
        // they encode.
        rvholder.hotelName.setText(Html.fromHtml(hotelData.getName()));
        // getStarRating must be non-null. An empty string or 0 hides the star bar; otherwise the
        // parsed value is set, so 3 becomes a rating of 3.0.
        if (hotelData.getStarRating().length() > 0 && !hotelData.getStarRating().equalsIgnoreCase("0")) {
            rvholder.hotelRatingBar.setVisibility(View.VISIBLE);
            rvholder.hotelRatingBar.setRating(Float.parseFloat(hotelData.getStarRating()));
        } else {
            rvholder.hotelRatingBar.setVisibility(View.GONE);
        }

        // Both review widgets are made visible on every bind; the checks further down hide only
        // the text.
        rvholder.hotelReviewRatingText.setVisibility(View.VISIBLE);
        rvholder.hotelReviewRatingBar.setVisibility(View.VISIBLE);

        // The pattern #.0 keeps one decimal and no forced integer digit, so a rating of 5 shows
        // 5.0/7 and 0.5 shows .5/7. getRating must be a numeric string, or Double.valueOf throws.
        DecimalFormat df = new DecimalFormat("#.0");
        rvholder.mTxtOverallRating.setText(df.format(Double.valueOf(hotelData.getRating())) + "/7");
        rvholder.mTxtOverallRating.setVisibility(View.VISIBLE);
        // With ratings, the text reads 1 Rating for exactly one rating, and otherwise the count
        // followed by the ratings_and string; the bar shows the parsed rating.
        if (hotelData.getRatingsCount() != null && !hotelData.getRatingsCount().equalsIgnoreCase("0")) {

            if (hotelData.getRatingsCount().equals("1"))
                rvholder.hotelReviewRatingText.setText(hotelData.getRatingsCount() + " Rating");
            else
                rvholder.hotelReviewRatingText.setText(hotelData.getRatingsCount() + mContext.getResources().getString(R.string.ratings_and));
            rvholder.hotelReviewRatingBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true; // consume touches so the bar stays read-only
                }
            });
            rvholder.hotelReviewRatingBar.setRating(Float.parseFloat(hotelData.getRating()));
        } else {
            // With no ratings, the overall score is hidden, the bar is set to zero, and the text
            // reads No ratings yet.
            rvholder.hotelReviewRatingText.setVisibility(View.VISIBLE);
            rvholder.hotelReviewRatingBar.setVisibility(View.VISIBLE);
            rvholder.mTxtOverallRating.setVisibility(View.GONE);
            rvholder.hotelReviewRatingBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true; // consume touches so the bar stays read-only
                }
            });
            rvholder.hotelReviewRatingBar.setRating(Float.parseFloat("0"));
            rvholder.hotelReviewRatingText.setText("No ratings yet");
        }
        // When reviews exist but ratings do not, both branches hide and clear the text, so No
        // ratings yet shows only when there are no reviews either. INVISIBLE keeps the text's
        // space in the layout.
        if (hotelData.getReviewsCount() != null && !hotelData.getReviewsCount().equalsIgnoreCase("0")) {

            if (hotelData.getReviewsCount().equals("1")) {
                if ((hotelData.getRatingsCount() == null || hotelData.getRatingsCount().equalsIgnoreCase("0"))) {
                    rvholder.hotelReviewRatingText.setVisibility(View.INVISIBLE);
                    rvholder.hotelReviewRatingText.setText("");
                }
            } else if ((hotelData.getRatingsCount() == null || hotelData.getRatingsCount().equalsIgnoreCase("0"))) {
                rvholder.hotelReviewRatingText.setVisibility(View.INVISIBLE);
                rvholder.hotelReviewRatingText.setText("");
            }
        }

        // The ranked string is joined with the rank before HTML parsing, so any markup in the
        // resource applies to the combined text.
        rvholder.hotelRank.setText(Html.fromHtml(mContext.getResources().getString(R.string.ranked)+hotelData.getRank()));

        // getIsAwarded must be non-null; only the exact value 1 shows the badge layout.
        if (hotelData.getIsAwarded().equals("1"))
            rvholder.mLLBhaLyt.setVisibility(View.VISIBLE);
        else
            rvholder.mLLBhaLyt.setVisibility(View.GONE);


        // These touch listeners are set for every row after the branches above, so both bars
        // consume touches in every case, on top of setIsIndicator in the holder.
        rvholder.hotelRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true; // consume touches so the bar stays read-only
            }
        });

        rvholder.hotelReviewRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true; // consume touches so the bar stays read-only
            }
        });

        // The position tag lets the shared itemClickListener find this hotel in mList.
        rvholder.itemView.setTag(position);
        rvholder.itemView.setOnClickListener(itemClickListener);
    }

    /**
     * Shared by every row. It requires a network connection and passes the hotel id as an Integer,
     * so a non-numeric id throws here.
     */
    private View.OnClickListener videoReviewClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (HIQUtil.isNetworkAvailable()) {
                Hotels hotelData = (Hotels) view.getTag();

                Intent videoIntent = new Intent(mContext, VideoReviewsListActivity.class);
                videoIntent.putExtra("hotelId", Integer.valueOf(hotelData.getId()));
                videoIntent.putExtra("object_name", hotelData.getName());
                videoIntent.putExtra("autoStart", true);
                mContext.startActivity(videoIntent);
            } else {
                HIQUtil.showErrorPopUp(mContext.getString(R.string.no_internet_msg), false, mContext.getString(R.string.ok), mContext);
            }
        }
    };

    /**
     * Shared by every card. It proceeds when online or when offline data is available, records
     * analytics, and then opens the overview with request code 111.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int position = (int) view.getTag();
            if (HIQUtil.isNetworkAvailable() || isOfflineAvailable) {

                Event HotelList = listener.getEventClient().createEvent("HotelClicked");

                HashMap<String, Object> clickedObj = new HashMap<>();
                clickedObj.put("index", position);
                clickedObj.put("objectName", mList.get(position).getName());
                clickedObj.put("objectId", mList.get(position).getId());
                clickedObj.put("objectType", "Hotel");

                HIQWizRocketLayer.getInstance().pushEvents("List Item Clicked", clickedObj);
                HIQUtil.sendEventToGAFromObject("List Item Clicked", "List Item Clicked in Android", clickedObj);
                listener.getEventClient().recordEvent(HotelList);

                // The static provider array is cleared first, so afterwards it holds only the
                // first provider of the tapped hotel, or stays empty when that hotel has none.
                if (HIQConstant.selectedProvoiderArray != null)// Remove Provider Data from Previous Entry
                    HIQConstant.selectedProvoiderArray.clear();

                Intent HotelIntent = new Intent(mContext, HotelOverviewActivity.class);
                if (HIQConstant.selectedProvoiderArray != null && mList.get(position).getProvider() != null
                        && mList.get(position).getProvider().size() > 0) {
                    HIQConstant.selectedProvoiderArray.add(mList.get(position).getProvider().get(0));
                }
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing overview
                // instance in the task instead of stacking a new one on top.
                HotelIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // partnerAvailable carries the raw search state, which may be null.
                HotelIntent.putExtra("partnerAvailable", mList.get(position).getSearchCompleted());
                HotelIntent.putExtra("hotelId", String.valueOf(mList.get(position).getId()));
                HotelIntent.putExtra("hotel_image", mList.get(position).getBestPhotoUrl());
                HotelIntent.putExtra("dest_name", mList.get(position).getDestination());
                HotelIntent.putExtra("hotel_intent_count", 1);
                HotelIntent.putExtra("hotelName", mList.get(position).getName());
                HotelIntent.putExtra("offlineStatus", isOfflineAvailable);
                ((Activity) mContext).startActivityForResult(HotelIntent, 111);

                ((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
            } else {
                HIQUtil.showErrorPopUp(mContext.getResources().getString(R.string.no_internet_msg), false, mContext.getResources().getString(R.string.ok), mContext);
            }
        }
    };

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    // Register a callback to be invoked when this list reaches the end
    interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * This only sets the flag. Null rows change type when the RecyclerView next asks for view
     * types, for example after the caller notifies the adapter.
     */
    public void setNoResult() {
        isNoResult = true;
    }

    /**
     * Holds the footer text view; the loading type and the spacer type both use it.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        private TextView loadText;

        LoadingViewHolder(View itemView) {
            super(itemView);
            loadText = (TextView) itemView.findViewById(R.id.load_text);
        }
    }

    /**
     * Looks up every card view once per inflated layout; bindHotelViewHolder then fills them for
     * each position it is bound to.
     */
    class HotelViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mLLBhaLyt;
        private ImageView view_more, add_short_list_icon, hotelImage, hotelTripTypeImage, videoReviewImage;
        private TextView hotelName, hotelRank, hotelPrice, hotelTripType, btn_book_call;
        private RatingBar hotelRatingBar, hotelReviewRatingBar;
        private LinearLayout priceLoader, priceCompareLayout;
        private FrameLayout noPriceLayout;
        private TextView hotelReviewRatingText, mTxtOverallRating;

        HotelViewHolder(View itemView) {
            super(itemView);
            mLLBhaLyt = itemView.findViewById(R.id.ll_BhaLyt);
            view_more = itemView.findViewById(R.id.view_more);
            add_short_list_icon = itemView.findViewById(R.id.add_short_list_icon);
            hotelImage = itemView.findViewById(R.id.hotel_image);
            hotelPrice = itemView.findViewById(R.id.hotel_price);
            priceLoader = itemView.findViewById(R.id.loadingState);
            hotelTripType = itemView.findViewById(R.id.hotel_trip_type);
            hotelTripTypeImage = itemView.findViewById(R.id.hotel_trip_type_image);
            hotelRatingBar = itemView.findViewById(R.id.hotel_ratingbar);
            hotelName = itemView.findViewById(R.id.hotel_name);
            priceCompareLayout = itemView.findViewById(R.id.price_compare_layout);
            hotelRank = itemView.findViewById(R.id.hotel_ranked_txt);
            hotelReviewRatingBar = itemView.findViewById(R.id.hotel_review_ratingbar);
            hotelReviewRatingText = itemView.findViewById(R.id.hotel_review_rating_txt);
            btn_book_call = itemView.findViewById(R.id.btn_book_call);
            mTxtOverallRating = itemView.findViewById(R.id.txtOverallRating);
            videoReviewImage = itemView.findViewById(R.id.video_review_image);
            noPriceLayout = itemView.findViewById(R.id.no_price_layout);

            // Indicator mode makes both rating bars display-only.
            hotelRatingBar.setIsIndicator(true);
            hotelReviewRatingBar.setIsIndicator(true);
            add_short_list_icon.setClickable(true);
        }
    }

    /**
     * This does the same dispatch as the price tap. A missing or empty provider list dials the hotel. A
     * completed search opens the first provider's page when online. Any other search state does
     * nothing.
     */
    private void hotelItemClicked(View v) {
        // The tag holds the row position set during binding; it is turned into a string and parsed
        // back to an int to index mList.
        Hotels hotelData = mList.get(Integer.valueOf(String.valueOf(v.getTag())));

        // Same dial path as the price tap: the Hotel Called analytics are pushed, then the dialer
        // opens with the hotel's number filled in.
        if (hotelData.getProvider() == null || hotelData.getProvider().size() == 0) {
            // Log WizRocket analytics
            HashMap<String, Object> CallHotel = new HashMap<>();

            CallHotel.put("Hotel Name", hotelData.getName());
            CallHotel.put("Hotel ID", hotelData.getId());
            CallHotel.put("Flow Type", "Direct List");
            CallHotel.put("Check In", HIQCalendarData.getInstance().getCheckInDate());
            CallHotel.put("Check Out", HIQCalendarData.getInstance().getCheckOutDate());
            String tariff = "";
            if (hotelData.getProvider() != null && hotelData.getProvider().size() > 0)
                tariff = hotelData.getProvider().get(0).getPrice();
            CallHotel.put("Destination Name", hotelData.getDestination());
            CallHotel.put("Destination Id", hotelData.getDestinationId());
            CallHotel.put("Tariff", tariff);
            // As in the price tap, this second put replaces the Direct List flow type with Hotel
            // list.
            CallHotel.put("Flow Type", "Hotel list");
            CallHotel.put("Online_Bookable", hotelData.getOnlineBookable());
            HIQWizRocketLayer.getInstance().pushEvents("Hotel Called", CallHotel);
            HIQUtil.sendEventToGAFromObject("Hotel Called", "Hotel Called in Android", CallHotel);
            HIQWizRocketLayer.getInstance().pushProfileEvent(mContext.getApplicationContext());

            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + hotelData.getCallHotel()));
            mContext.startActivity(callIntent);

        } else if (hotelData.getSearchCompleted() != null && hotelData.getSearchCompleted() == 1) {
            // Opening the booking page needs both a connection and a redirect URL from the first
            // provider; if either is missing, the no-internet popup is shown.
            if (HIQUtil.isNetworkAvailable() && hotelData.getProvider().get(0).getRedirectUrl() != null) {
                // Analytics go out before the web view opens, and the row position string becomes
                // the Index value. The destination name is passed twice, once for each
                // destination-name key.
                sendbookClicked(hotelData.getName(), hotelData.getId(),
                        HIQCalendarData.getInstance().getCheckInDate(), HIQCalendarData.getInstance().getCheckOutDate(),
                        hotelData.getProvider().get(0).getPrice(),
                        hotelData.getProvider().get(0).getName(), hotelData.getDestination(),
                        String.valueOf(v.getTag()), hotelData.getDestinationId(), hotelData.getDestination());


                // An implicit intent with this action string opens whichever activity declares it,
                // passing the analytics map and the provider URL.
                Intent intent = new Intent("mironex.WEBVIEW_PICK");
                HashMap<String, Object> valObj = new HashMap();
                valObj.put("hotel_id", String.valueOf(hotelData.getId()));
                valObj.put("hotel_name", hotelData.getName());
                // Vendor and tariff come from this hotel's first provider. They are added only
                // when this hotel has providers.
                if (hotelData.getProvider().size() > 0) {
                    valObj.put("vendor_name", hotelData.getProvider().get(0).getName());
                    valObj.put("tariff", hotelData.getProvider().get(0).getPrice());
                }
                valObj.put("destination", hotelData.getDestination());
                intent.putExtra("EventsHashMap", valObj);
                intent.putExtra("provider_url", hotelData.getProvider().get(0).getRedirectUrl());
                mContext.startActivity(intent);

                ((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
            } else {
                HIQUtil.showErrorPopUp(mContext.getResources().getString(R.string.no_internet_msg), false, mContext.getResources().getString(R.string.ok), mContext);
            }
        }
    }

    /**
     * Builds the same booking event in two forms: a map for WizRocket with the dates as Date
     * objects, and a comma-separated string for the other analytics call, where the dates print
     * through Date.toString.
     */
    private void sendbookClicked(String hotelName, String hotelId, String checkinDate, String checkoutDate
            , String Tariff, String partner, String destName, String pos, String destinationId, String destinationName) {

        StringBuilder gaData = new StringBuilder();
        HashMap<String, Object> HotelCheckPrice = new HashMap();
        HotelCheckPrice.put("Hotel Name", hotelName);
        gaData.append("Hotel Name = ").append(hotelName).append(", ");
        HotelCheckPrice.put("Hotel ID", hotelId);
        gaData.append("Hotel ID = ").append(hotelId).append(", ");
        HotelCheckPrice.put("Flow Type", "Direct List");
        gaData.append("Flow Type = Direct List, ");
        // Dates are parsed as yyyy-MM-dd with the default locale. A null date, or one that fails
        // to parse, is sent as an empty value, and each parse failure is also reported to the
        // exception handler.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        if (checkinDate != null) {
            Date date;
            try {
                date = formatter.parse(checkinDate);
                HotelCheckPrice.put("From Date", date);
                gaData.append("From Date = ").append(date).append(", ");
            } catch (ParseException e) {
                HotelCheckPrice.put("From Date", "");
                gaData.append("From Date = ,");
                HIQExceptionHandler.getInstance().sendException(mContext, e);
            }
        } else {
            HotelCheckPrice.put("From Date", "");
            gaData.append("From Date = ,");
        }
        if (checkoutDate != null) {
            Date codate;
            try {
                codate = formatter.parse(checkoutDate);
                HotelCheckPrice.put("To Date", codate);
                gaData.append("To Date = ").append(codate).append(", ");
            } catch (ParseException e) {
                HotelCheckPrice.put("To Date", "");
                gaData.append("To Date = ,");
                HIQExceptionHandler.getInstance().sendException(mContext, e);
            }
        } else {
            HotelCheckPrice.put("To Date", "");
            gaData.append("To Date = ,");
        }

        HotelCheckPrice.put("Tariff", Tariff);
        HotelCheckPrice.put("Partner", partner);
        // Similar Hotel is always No when the event comes from this list.
        HotelCheckPrice.put("Similar Hotel", "No");
        HotelCheckPrice.put("Destination Name", destName);
        HotelCheckPrice.put("Index", pos);
        HotelCheckPrice.put("destinationId", destinationId);
        HotelCheckPrice.put("destinationName", destinationName);
        HIQWizRocketLayer.getInstance().pushEvents("Hotel Book Clicked", HotelCheckPrice);
        HIQUtil.sendEventToGA("Hotel Book Clicked", "Hotel Book Clicked in Android", gaData.toString());
        HIQUtil.sendScreenNameToGA("Hotel Book Clicked", false);

        // Also records a HotelBooked event through the fragment's event client, so the listener
        // must be non-null here too.
        Event HotelList = listener.getEventClient().createEvent("HotelBooked");
        listener.getEventClient().recordEvent(HotelList);
    }

    /**
     * Returns GET_HOTEL_DETAILS plus the id for the hotel_list flow whatever isOnlyPrice is.
     * price_check appends the dates, only_price=1 and channel=android_app as query parameters, and
     * any other flow returns null. Example: id 42, price_check and dates a and b give the base,
     * then 42?check_in_date=a&check_out_date=b&only_price=1&channel=android_app.
     */
    private String URLBuider(String detailId, String activityFlow, String startDate, String endDate, boolean isOnlyPrice) {
        String api = null;

        if (activityFlow.equalsIgnoreCase("hotel_list")) {
            if (isOnlyPrice)
                api = HIQConstant.GET_HOTEL_DETAILS + detailId;
            else
                api = HIQConstant.GET_HOTEL_DETAILS + detailId;
        } else if (activityFlow.equalsIgnoreCase("price_check")) {
            api = HIQConstant.GET_HOTEL_DETAILS + detailId + "?check_in_date=" + startDate + "&check_out_date=" + endDate + "&only_price=1&channel=android_app";
        }
        return api;
    }
}
