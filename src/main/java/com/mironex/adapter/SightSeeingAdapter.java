/*
 * Feeds a list view with sightseeing attractions, filling each recycled row with the attraction's
 * photo, type, entry fee, rank, rating, review counts, latest review titles, a video review button
 * and a shortlist toggle. The row view holder caches child views, so getView only looks them up
 * when a row is first inflated. Tapping the shortlist icon adds or removes a row in a local
 * database through DBManager, posts a JSON request through NetworkManager with the hosting context
 * as response handler, and pushes analytics events. Images go through the static ImageLoader kept
 * on HotelBaseActivity, and a static list shared by every AnimateFirstDisplayListener makes the
 * fade-in play only the first time a given image URI loads.
 */
package com.mironex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.HIQConstant;
import com.mironex.MiroNex;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.VideoReviewsListActivity;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.manager.bean.sightseeing.SightAttractions;
import com.mironex.util.DBManager;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SightSeeingAdapter extends BaseAdapter {

    /**
     * Created in initView; getView asks it whether each attraction is shortlisted, and the click
     * handler inserts, removes and annotates shortlist rows through it.
     */
    DBManager mDBManager = null;
    Context mContext;
    /**
     * The constructor stores the caller's list reference, so getView and the click handler always
     * read the caller's current contents.
     */
    ArrayList<SightAttractions> sightDataList;
    private String mDestinationId = null;
    private String destName = null;
    private ProgressBar pb_layout;
    /**
     * Built once in initView and shared by every row's image request.
     */
    private ImageLoadingListener animateFirstListener;
    private DisplayImageOptions options;

    /**
     * mContext must be assigned before initView runs, because initView hands it to
     * AnimateFirstDisplayListener to load the fade-in animation.
     */
    public SightSeeingAdapter(Context aContext, ArrayList<SightAttractions> gethotelData,
                              String destinationName, ProgressBar pbLayout, boolean isfromYourInspiration) {
        mContext = aContext;
        sightDataList = gethotelData;
        destName = destinationName;
        initView();
        pb_layout = pbLayout;
    }

    /**
     * Makes sure the shared static ImageLoader exists and is configured with the application
     * context before any row requests an image. It then builds display options that show the same
     * sightseeing placeholder while loading, for an empty URI and on failure. Loaded images are
     * cached in memory and on disk, and EXIF orientation is respected.
     */
    private void initView() {
        if (HotelBaseActivity.imageLoader == null) {
            HotelBaseActivity.imageLoader = ImageLoader.getInstance();
            // Get singleton instance
        }
        HotelBaseActivity.checkImageLoaderInit(MiroNex.getHIQApplicationContext());
        animateFirstListener = new AnimateFirstDisplayListener(mContext);
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_sightseeing_img) // resource or drawable
                .showImageForEmptyUri(R.drawable.placeholder_sightseeing_img) // resource or drawable
                .showImageOnFail(R.drawable.placeholder_sightseeing_img) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

        mDBManager = new DBManager();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never calls getView and never reaches the
        // unchecked get in it.
        return sightDataList != null ? sightDataList.size() : 0;
    }

    @Override
    public SightAttractions getItem(int arg0) {
        // Returns null for a null or empty list, but with a non-empty list an index out of range
        // still throws from ArrayList.get.
        return sightDataList != null && sightDataList.size() > 0 ? sightDataList.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids are not stable when the list contents change.
        return arg0;
    }

    /**
     * Binds one row using the view holder pattern. Because rows are recycled, every widget whose
     * visibility or text depends on the item has to be set on each call, or a previous
     * attraction's values would show through.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        final SightAttractions sightData = sightDataList.get(position);
        HotelListViewHolder viewHolder = null;

        if (rowView == null) {
            rowView = LayoutInflater.from(mContext).inflate(R.layout.hotel_list_item, parent, false);

            viewHolder = new HotelListViewHolder();
            viewHolder.appLogo = (ImageView) rowView.findViewById(R.id.app_logo);
            viewHolder.add_short_list_icon = (ImageView) rowView.findViewById(R.id.add_short_list_icon);
            viewHolder.hotelImage = (ImageView) rowView.findViewById(R.id.hotel_image);
            viewHolder.hotelType = (TextView) rowView.findViewById(R.id.hotel_price);
            viewHolder.hotelEntry = (TextView) rowView.findViewById(R.id.hotel_trip_type);
            viewHolder.hotelDistance = (TextView) rowView.findViewById(R.id.hotel_distance);
            viewHolder.hotelRatingBar = (RatingBar) rowView.findViewById(R.id.hotel_ratingbar);
            viewHolder.hotelName = (TextView) rowView.findViewById(R.id.hotel_name);
            // Only done at inflation time, since a recycled row keeps its text colour.
            viewHolder.hotelName.setTextColor(Color.WHITE);
            viewHolder.hotelRank = (TextView) rowView.findViewById(R.id.hotel_ranked_txt);
            viewHolder.hotelReviewRatingBar = (RatingBar) rowView.findViewById(R.id.hotel_review_ratingbar);
            viewHolder.hotelReviewRatingText = (TextView) rowView.findViewById(R.id.hotel_review_rating_txt);
            viewHolder.hotel_review_count_txt = (TextView) rowView.findViewById(R.id.hotel_review_count_txt);
            viewHolder.short_review_parent_layout = (RelativeLayout) rowView.findViewById(R.id.short_review_parent_layout);
            viewHolder.user_short_review_txt1 = (TextView) rowView.findViewById(R.id.user_short_review_txt1);
            viewHolder.user_short_review_txt2 = (TextView) rowView.findViewById(R.id.user_short_review_txt2);
            viewHolder.user_short_review_date_txt1 = (TextView) rowView.findViewById(R.id.user_short_review_date_txt1);
            viewHolder.user_short_review_date_txt2 = (TextView) rowView.findViewById(R.id.user_short_review_date_txt2);
            viewHolder.no_text = (TextView) rowView.findViewById(R.id.no_text);
            viewHolder.videoReviewBtn = (TextView) rowView.findViewById(R.id.video_review_btn);
            viewHolder.mPbShortlist = (ProgressBar) rowView.findViewById(R.id.pbShortlist);
            viewHolder.friendsInfo = (TextView) rowView.findViewById(R.id.friends_info);
            viewHolder.mTxtOverallRating = (TextView) rowView.findViewById(R.id.txtOverallRating);
            // Makes the review rating bar display-only so the user cannot change the shown rating.
            viewHolder.hotelReviewRatingBar.setIsIndicator(true);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (HotelListViewHolder) rowView.getTag();
        }
        if (sightData != null && sightDataList.size() > 0) {
            // The id is parsed with Integer.valueOf, which throws NumberFormatException for a
            // non-numeric id. A result of -1 means the attraction is not shortlisted. Any other
            // value is the local row id, cached on the item so that a later tap knows which row to
            // delete.
            int rowId = mDBManager.isShortlisted(Integer.valueOf(sightData.getId()), "sightseeing");
            if (rowId != -1) {
                sightData.SetShortlistRowId(rowId);
                viewHolder.add_short_list_icon.setImageResource(R.drawable.add_selected_shorlist_sighseeing);
                viewHolder.mPbShortlist.setVisibility(View.GONE);
            } else {
                viewHolder.add_short_list_icon.setImageResource(R.drawable.add_selected_shorlist);
                viewHolder.mPbShortlist.setVisibility(View.GONE);
                sightData.SetShortlistRowId(-1);
            }
            // A rating of "0" hides the overall label. Otherwise the "#.0" pattern keeps one
            // decimal with no forced leading zero, so "4" shows as "4.0/7" and "0.5" as ".5/7".
            if (sightData.getRating().equals("0")) {
                viewHolder.mTxtOverallRating.setVisibility(View.GONE);
            } else {
                DecimalFormat df = new DecimalFormat("#.0");
                viewHolder.mTxtOverallRating.setText(df.format(Double.valueOf(sightData.getRating())) + "/7");
                viewHolder.mTxtOverallRating.setVisibility(View.VISIBLE);
            }

            // The row position goes into the icon's tag, and onClick reads the tag back to find
            // its item. The listener is replaced on every bind, so the tag always matches the item
            // currently shown.
            viewHolder.add_short_list_icon.setTag(position);
            viewHolder.add_short_list_icon.setEnabled(true);
            // The listener's fields carry the request body, the new shortlist record, its row id
            // and the item from onClick into the notes callback, which runs after the user closes
            // the notes dialog.
            viewHolder.add_short_list_icon.setOnClickListener(new View.OnClickListener() {
                StringEntity se = null;
                ShortlistBeenhereData oData;
                int rowId;
                SightAttractions sightData;

                @Override
                public void onClick(final View v) {
                    // When offline, only an error popup is shown, and neither the icon, the
                    // database nor the server is touched.
                    if (HIQUtil.isNetworkAvailable()) {
                        // Disabling the icon blocks repeated taps while the request is in flight;
                        // within this adapter the icon is enabled again only when the row is bound
                        // again.
                        v.setEnabled(false);
                        int pos = Integer.valueOf(v.getTag().toString());
                        sightData = sightDataList.get(pos);
                        // The body always names the object id and the type "sightseeing", and adds
                        // delete "1" only when the item already has a local row. The analytics map
                        // records whether the flow is an add or a remove.
                        JSONObject jObj = new JSONObject();
                        HashMap<String, Object> oObj = new HashMap<String, Object>();
                        try {
                            jObj.put("object_id", sightData.getId());
                            jObj.put("object_type", "sightseeing");
                            oObj.put("inspiration type", "shortlist");

                            if (sightData.GetShortlistRowId() != -1) {
                                jObj.put("delete", "1");
                                oObj.put("flow type", "Remove");
                            } else {
                                oObj.put("flow type", "add");
                            }

                            // Either exception is only printed, and execution goes on with
                            // whatever se holds.
                            se = new StringEntity(jObj.toString());
                        } catch (JSONException | UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                        // In the add path the icon is switched right away, the local row is
                        // inserted first so its id can be stored on the item, and then the POST is
                        // sent tagged with that local row id so the response handler can match it.
                        if (sightData.GetShortlistRowId() == -1) {
                            ((ImageView) v).setImageResource(R.drawable.add_selected_shorlist_sighseeing);
                            oData = new ShortlistBeenhereData();
                            oData.objectId = Integer.valueOf(sightData.getId());
                            oData.objectType = "sightseeing";
                            rowId = mDBManager.insertShortlist(oData);
                            sightData.SetShortlistRowId(rowId);
                            // The context is cast to NetworkResponseHandler here and to Activity
                            // below, so the adapter needs a context that is both.
                            NetworkManager oManager = new NetworkManager(mContext, HIQConstant.BLOG_ADDSHORTLIST_URL,
                                    (NetworkResponseHandler) mContext, RequestId.SS_SHORTLIST);
                            oManager.customTag(String.valueOf(rowId));
                            oManager.executePost(se);

                            // The cast to Integer works because the tag was set from an int and
                            // autoboxed.
                            HIQDialogs.AddShortListNotes((Activity) mContext, "", (Integer) v.getTag(),
                                    new HIQDialogs.NotesListener() {
                                        @Override
                                        public void onUserInput(String userInput, int position) {
                                            oData.userNotes = userInput;
                                            mDBManager.updateShortlistNotes(rowId, oData);
                                            HashMap<String, Object> oMAp = new HashMap<String, Object>();
                                            oMAp.put("Name", sightData.getDisplayName());
                                            oMAp.put("type", "SIGHTSEEING LIST");
                                            oMAp.put("ID", sightData.getId());
                                            oMAp.put("Destination Id", sightData.getDestinationId());
                                            oMAp.put("Destination Name", sightData.getDestinationName());
                                            HIQWizRocketLayer.getInstance().pushEvents("Shortlist Comment Added", oMAp);
                                            HIQUtil.sendEventToGAFromObject("Shortlist Comment Added", "Shortlist Comment Added in Android", oMAp);
                                        }
                                    });
                        } else {
                            // In the remove path the request is tagged with the attraction id
                            // rather than a local row id. The local row is deleted and the item
                            // reset to -1, so the next tap takes the add path.
                            NetworkManager oManager = new NetworkManager(mContext, HIQConstant.BLOG_ADDSHORTLIST_URL,
                                    (NetworkResponseHandler) mContext, RequestId.SS_SHORTLIST_DELETE);
                            oManager.customTag(sightData.getId());
                            oManager.executePost(se);
                            ((ImageView) v).setImageResource(R.drawable.add_selected_shorlist);
                            mDBManager.removeShortlistBeenHere(sightData.GetShortlistRowId());
                            sightData.SetShortlistRowId(-1);
                        }
                        // These fields are added after both paths so that every shortlist tap, add
                        // or remove, reports the same attraction details.
                        oObj.put("Name", sightData.getDisplayName());
                        oObj.put("type", "SIGHTSEEING LIST");
                        oObj.put("ID", sightData.getId());
                        oObj.put("Destination Id", sightData.getDestinationId());
                        oObj.put("Destination Name", sightData.getDestinationName());
                        HIQWizRocketLayer.getInstance().pushEvents("Shortlist", oObj);
                        HIQUtil.sendEventToGAFromObject("Shortlist", "Shortlist in Android", oObj);
                    } else {
                        HIQUtil.showErrorPopUp(mContext.getResources().getString(R.string.no_internet_msg), false,
                                mContext.getResources().getString(R.string.ok), mContext);
                    }
                }
            });

            // The no_text view is shown only when the list holds exactly one attraction.
            if (sightDataList.size() == 1) {
                viewHolder.no_text.setVisibility(View.VISIBLE);
            } else {
                viewHolder.no_text.setVisibility(View.GONE);
            }

            HotelBaseActivity.imageLoader.displayImage(sightData.getBestPhotoUrl(), viewHolder.hotelImage, options,
                    animateFirstListener);

            // A null type, the literal string "null" or an empty type all fall back to the label
            // "Sightseeing".
            if (sightData.getType() == null || sightData.getType().equals("null") || sightData.getType().equals("")) {
                viewHolder.hotelType.setText(("Sightseeing"));
            } else {
                viewHolder.hotelType.setText((sightData.getType()));
            }

            viewHolder.hotelEntry.setText("Entry : " + sightData.getEntry());
            // The row reuses the hotel list item layout, so hotel-only fields such as distance are
            // blanked here and the hotel star bar is hidden below.
            viewHolder.hotelDistance.setText(" ");

            viewHolder.hotelRatingBar.setVisibility(View.INVISIBLE);
            viewHolder.hotelName.setText(Html.fromHtml(sightData.getDisplayName()));
            // Builds text of the form ranked, then the rank, then of, then the attraction total,
            // then sightseeing_in; for example, rank 3 of 40 fills the rank and total between
            // those resource strings.
            viewHolder.hotelRank.setText(
                    Html.fromHtml(mContext.getResources().getString(R.string.ranked) + sightData.getRank()
                            + mContext.getResources().getString(R.string.of) + sightData.getTotalAttractionInDestination())
                            + mContext.getResources().getString(R.string.sightseeing_in));

            // Float.parseFloat throws on a null or non-numeric rating.
            viewHolder.hotelReviewRatingBar.setRating(Float.parseFloat(sightData.getRating()));
            // Singular wording for exactly one rating; the text may be set again by the ratings
            // check further down.
            if ("1".equals(sightData.getRatingsCount())) {
                viewHolder.hotelReviewRatingText.setText((sightData.getRatingsCount()) + " Rating ");
            } else {
                viewHolder.hotelReviewRatingText.setText((sightData.getRatingsCount())
                        + mContext.getResources().getString(R.string.ratings_and));
            }

            if ("1".equals(sightData.getReviewsCount())) {
                viewHolder.hotel_review_count_txt.setText("& " + (sightData.getReviewsCount()) + "Review");
            } else {
                viewHolder.hotel_review_count_txt.setText("& " + (sightData.getReviewsCount())
                        + mContext.getResources().getString(R.string.reviews));
            }
            // The award logo follows the awarded flag, while ll_BhaLyt is hidden in both cases.
            if (sightData.getIsAwarded().equals("0")) {
                viewHolder.appLogo.setVisibility(View.GONE);
                rowView.findViewById(R.id.ll_BhaLyt).setVisibility(View.GONE);
            } else {
                viewHolder.appLogo.setVisibility(View.VISIBLE);
                rowView.findViewById(R.id.ll_BhaLyt).setVisibility(View.GONE);
            }

            // Resets the visibility of the review widgets, which a recycled row may have hidden
            // for an earlier attraction, before the checks below decide what to hide.
            viewHolder.hotelReviewRatingText.setVisibility(View.VISIBLE);
            viewHolder.hotelReviewRatingBar.setVisibility(View.VISIBLE);
            viewHolder.short_review_parent_layout.setVisibility(View.VISIBLE);
            viewHolder.hotel_review_count_txt.setVisibility(View.VISIBLE);

            // A null or "0" ratings count hides both the rating bar and its text. Otherwise the
            // text gets singular or plural wording, and a touch listener that consumes every event
            // keeps the bar from reacting to touch.
            if (!(sightData.getRatingsCount() == null || sightData.getRatingsCount().equalsIgnoreCase("0"))) {
                if (sightData.getRatingsCount().equals("1")) {
                    viewHolder.hotelReviewRatingText.setText((sightData.getRatingsCount()) + " Rating ");
                } else {
                    viewHolder.hotelReviewRatingText.setText((sightData.getRatingsCount())
                            + mContext.getResources().getString(R.string.ratings_and));
                }
                viewHolder.hotelReviewRatingBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                viewHolder.hotelReviewRatingBar.setRating(Float.parseFloat(sightData.getRating()));
            } else {
                viewHolder.hotelReviewRatingText.setVisibility(View.GONE);
                viewHolder.hotelReviewRatingBar.setVisibility(View.GONE);
            }
            // With ratings shown, the review count is prefixed with "& " so it reads on from the
            // ratings text. Without ratings, the ratings text is made invisible, which keeps its
            // space, and the count stands alone; for example, ratings "0" and reviews "5" give "5"
            // followed by the reviews string. A null or "0" review count hides the count text.
            if (!(sightData.getReviewsCount() == null || sightData.getReviewsCount().equalsIgnoreCase("0"))) {
                if (sightData.getReviewsCount().equals("1")) {
                    if (!(sightData.getRatingsCount() == null || sightData.getRatingsCount().equalsIgnoreCase("0"))) {
                        viewHolder.hotel_review_count_txt.setText("& " + (sightData.getReviewsCount()) + "Review");

                    } else {
                        viewHolder.hotelReviewRatingText.setVisibility(View.INVISIBLE);
                        viewHolder.hotelReviewRatingText.setText("");
                        viewHolder.hotel_review_count_txt.setText((sightData.getReviewsCount()) + "Review");
                    }
                } else {
                    if (!(sightData.getRatingsCount() == null || sightData.getRatingsCount().equalsIgnoreCase("0"))) {
                        viewHolder.hotel_review_count_txt.setText("& " + (sightData.getReviewsCount())
                                + mContext.getResources().getString(R.string.reviews));
                    } else {
                        viewHolder.hotelReviewRatingText.setVisibility(View.INVISIBLE);
                        viewHolder.hotelReviewRatingText.setText("");
                        viewHolder.hotel_review_count_txt.setText((sightData.getReviewsCount())
                                + mContext.getResources().getString(R.string.reviews));
                    }
                }
            } else {
                viewHolder.hotel_review_count_txt.setVisibility(View.GONE);
            }
            // Set on every bind, whatever the ratings count, so the bar never responds to touch.
            viewHolder.hotelReviewRatingBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // No latest reviews hides the whole review block. Only sizes 1 and 2 set the review
            // texts, and the two-review case makes all four views visible again after a recycled
            // one-review row hid the second line.
            if (sightData.getLatestReviews() == null || sightData.getLatestReviews().size() <= 0) {
                viewHolder.short_review_parent_layout.setVisibility(View.GONE);
            } else {
                try {
                    if (sightData.getLatestReviews().size() == 2) {
                        viewHolder.user_short_review_txt2.setVisibility(View.VISIBLE);
                        viewHolder.user_short_review_date_txt2.setVisibility(View.VISIBLE);
                        viewHolder.user_short_review_txt1.setVisibility(View.VISIBLE);
                        viewHolder.user_short_review_date_txt1.setVisibility(View.VISIBLE);

                        // Titles of 32 characters or more keep their first 32 characters and end
                        // with two dots; a 40-character title shows 32 characters and "..", and a
                        // title of exactly 32 characters also gets the dots even though nothing is
                        // cut.
                        if (sightData.getLatestReviews().get(0).getTitle().length() >= 32) {
                            viewHolder.user_short_review_txt1.setText(
                                    "\"" + sightData.getLatestReviews().get(0).getTitle().substring(0, 32) + "..\"");
                        } else {
                            viewHolder.user_short_review_txt1.setText(
                                    "\"" + sightData.getLatestReviews().get(0).getTitle() + "\"");
                        }
                        if (sightData.getLatestReviews().get(1).getTitle().length() >= 32) {
                            viewHolder.user_short_review_txt2.setText(
                                    "\"" + sightData.getLatestReviews().get(1).getTitle().substring(0, 32) + "..\"");
                        } else {
                            viewHolder.user_short_review_txt2.setText(
                                    "\"" + sightData.getLatestReviews().get(1).getTitle() + "\"");
                        }
                        // HIQUtil.getDate can throw ParseException. The catch below reports it
                        // through HIQExceptionHandler, and the texts set before the failure stay
                        // in place.
                        viewHolder.user_short_review_date_txt1
                                .setText(HIQUtil.getDate((sightData.getLatestReviews().get(0).getReviewDate())));
                        viewHolder.user_short_review_date_txt2
                                .setText(HIQUtil.getDate((sightData.getLatestReviews().get(1).getReviewDate())));

                    }

                    if (sightData.getLatestReviews().size() == 1) {
                        if (sightData.getLatestReviews().get(0).getTitle().length() >= 32) {
                            viewHolder.user_short_review_txt1.setText(
                                    "\"" + sightData.getLatestReviews().get(0).getTitle().substring(0, 32) + "..\"");
                        } else {
                            viewHolder.user_short_review_txt1.setText(
                                    "\"" + sightData.getLatestReviews().get(0).getTitle() + "\"");
                        }
                        viewHolder.user_short_review_date_txt1
                                .setText(HIQUtil.getDate(sightData.getLatestReviews().get(0).getReviewDate()));
                        // With a single review, the second title and date are hidden.
                        viewHolder.user_short_review_txt2.setVisibility(View.GONE);
                        viewHolder.user_short_review_date_txt2.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    HIQExceptionHandler.getInstance().sendException(mContext, e);
                }
            }
            // A null count means no video reviews. A non-numeric count makes Integer.parseInt
            // throw.
            int videoReviewCount = 0;
            if (null != sightData.getVideoReviewsCount()) {
                videoReviewCount = Integer.parseInt(sightData.getVideoReviewsCount());
            }
            if (videoReviewCount > 0) {
                viewHolder.videoReviewBtn.setVisibility(View.VISIBLE);
                // Opens VideoReviewsListActivity with this attraction's id, its display name and
                // autoStart set to true. When offline, only the no-internet popup is shown.
                viewHolder.videoReviewBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HIQUtil.isNetworkAvailable()) {
                            Intent videoIntent = new Intent(mContext, VideoReviewsListActivity.class);
                            videoIntent.putExtra("sightseeingId", sightData.getId());
                            videoIntent.putExtra("object_name", sightData.getDisplayName());
                            videoIntent.putExtra("autoStart", true);
                            mContext.startActivity(videoIntent);
                        } else {
                            HIQUtil.showErrorPopUp(mContext.getString(R.string.no_internet_msg), false,
                                    mContext.getString(R.string.ok), mContext);
                        }
                    }
                });
            } else {
                viewHolder.videoReviewBtn.setVisibility(View.GONE);
            }
        }

        return rowView;
    }
    /**
     * Fades an ImageView in the first time an image URI finishes loading. displayedImages is
     * static and shared by every instance, and nothing here clears it, so each URI animates at
     * most once while the class stays loaded, however many rows or adapters show it. The list
     * grows by one entry per distinct URI, and contains scans it linearly.
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        Context context;
        public AnimateFirstDisplayListener(Context aContext){
            context = aContext;

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap means nothing was shown, so the URI is not recorded and a later
            // successful load can still animate.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    Animation animationFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);

                    // The animation only starts when a view was passed, but the URI is recorded
                    // either way.
                    if (imageView != null)
                        imageView.startAnimation(animationFadeIn);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


    /**
     * Non-static, so each holder also keeps a reference to its adapter. The fields cache the row's
     * child views, found once in getView and reused whenever the row is recycled.
     */
    public class HotelListViewHolder {
        private ImageView hotelImage;

        private TextView hotelType;

        private TextView hotelEntry;

        private TextView hotelRank;

        private RatingBar hotelRatingBar;

        private TextView hotelName;

        private TextView hotelDistance;

        private ImageView add_short_list_icon;

        private RatingBar hotelReviewRatingBar;

        private TextView hotelReviewRatingText;

        private TextView hotel_review_count_txt;

        RelativeLayout short_review_parent_layout;

        private TextView user_short_review_txt1;
        private TextView user_short_review_txt2;
        private TextView user_short_review_date_txt1;

        private TextView user_short_review_date_txt2;
        private TextView no_text;
        private TextView videoReviewBtn;

        private ImageView appLogo;
        private TextView txtDoubleQuote2;
        private ProgressBar mPbShortlist;
        private TextView friendsInfo;
        private TextView mTxtOverallRating;
    }


}
