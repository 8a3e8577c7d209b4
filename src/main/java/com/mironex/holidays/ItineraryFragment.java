/*
 * Renders one day of a holiday itinerary as a page. newInstance packs the day index, the
 * parcelable itinerary and the package id into fragment arguments, and onCreate reads them back.
 * onCreateView then walks the day's blocks and fills two fixed sections of the inflated layout, an
 * image/title/text section and a review section, according to each block's type. These sections
 * are reused rather than added per block, so a later block of the same kind overwrites what an
 * earlier one wrote. On the last day a tappable more-info row is appended that opens
 * MoreHolidayInfoActivity and logs an analytics event.
 */
package com.mironex.holidays;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.ViewFullImageActivity;
import com.mironex.manager.bean.packages.BlockData;
import com.mironex.manager.bean.packages.Day;
import com.mironex.manager.bean.packages.PackageItinerary;
import com.mironex.manager.bean.packages.PackageReviewDetails;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.ExpandableTextView;
import com.mironex.viewer.TypefacedTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;

@SuppressLint("InflateParams")
public class ItineraryFragment extends Fragment {

    /**
     * Argument keys. newInstance writes and onCreate reads under the same strings, so renaming one
     * side alone leaves the position at 0 and the itinerary and id null.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_DATA = "itinerary_data";
    public static final String PKG_ID = "pkg_id";

    /**
     * Index into mPkgItrObj.getDays(). The -1 default is replaced in onCreate, and onCreateView
     * also compares it with the last index to decide whether to append the more-info row.
     */
    private int mPosition = -1;
    private PackageItinerary mPkgItrObj = null;
    private LayoutInflater mTitleInflater = null;
    private LayoutInflater mImageInflater = null;
    private LayoutInflater mTextInflater = null;
    private LayoutInflater mReviewInflater = null;
    private LayoutInflater mReviewHeaderInflate = null;
    /**
     * mImageView and mReviewView hold the two fixed sections found in onCreateView. mTextView is
     * first bound to the text view inside mImageView and later to the inflated more-info row.
     */
    private View mTitleView = null;
    private View mImageView = null;
    private View mTextView = null;
    private View mReviewView = null;
    private View mReviewHeaderView = null;

    /**
     * Set in onAttach to the host activity. The fragment lifecycle runs onAttach before onCreate,
     * so the inflaters built in onCreate and the Activity cast in createMorePkgInfo see the
     * activity.
     */
    private Context mContext;
    private View rootView;
    Day oDayObj;
    private String mPkgId = null;


    /**
     * Stores the inputs in the argument bundle rather than in fields, so they are restored when
     * the framework recreates the fragment. The position must be a valid index into
     * nItrObj.getDays(), since onCreateView looks it up directly.
     */
    public static ItineraryFragment newInstance(int position,
                                                PackageItinerary nItrObj, String pkgId) {
        ItineraryFragment f = new ItineraryFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putParcelable(ARG_DATA, nItrObj);
        b.putString(PKG_ID, pkgId);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPosition = getArguments().getInt(ARG_POSITION);
        mPkgItrObj = (PackageItinerary) getArguments().getParcelable(ARG_DATA);
        mPkgId = getArguments().getString(PKG_ID);
        mTitleInflater = LayoutInflater.from(mContext);
        mImageInflater = LayoutInflater.from(mContext);
        mTextInflater = LayoutInflater.from(mContext);
        mReviewInflater = LayoutInflater.from(mContext);
        mReviewHeaderInflate = LayoutInflater.from(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // the container.
        rootView = inflater.inflate(R.layout.itinerary_fragment, null);

        LinearLayout oLlParent = (LinearLayout) rootView.findViewById(R.id.itirnerary_ll);

        mImageView = rootView.findViewById(R.id.itineraryImg);
        mReviewView = rootView.findViewById(R.id.itineraryReview);
        // Both sections start hidden. Each create method reveals its section only when a block of
        // that kind arrives, so a day with no review block shows no review section.
        mImageView.setVisibility(View.GONE);
        mReviewView.setVisibility(View.GONE);

        oDayObj = mPkgItrObj.getDays().get(mPosition);
        // A day whose block list is null or empty renders nothing beyond the hidden sections. On
        // the last day this also skips the more-info row.
        if (oDayObj.getObjects() != null && oDayObj.getObjects().size() > 0) {
            if (oDayObj.getTitle()!=null){
                createTittleLayout(oLlParent, oDayObj);
            }

            // Block types are matched case-insensitively, and "videos" and any unrecognised type
            // are ignored. Blocks are applied in list order, so with two "text" blocks the second
            // one's text is what remains.
            for (BlockData blockObj : oDayObj.getObjects()) {
                if (blockObj.getBlockType().equalsIgnoreCase("title")) {
//					Review Title
                    createReviewTitle(oLlParent, blockObj);

                } else if (blockObj.getBlockType().equalsIgnoreCase("images")) {
                    createImageLayout(oLlParent, blockObj);
                } else if (blockObj.getBlockType().equalsIgnoreCase("text")) {
                    createTextLayout(blockObj);
                } else if (blockObj.getBlockType().equalsIgnoreCase("videos")) {
                    // video blocks are not shown
                } else if (blockObj.getBlockType().equalsIgnoreCase("review")) {
//					Review details
                    createReviewLayout(oLlParent, blockObj);
                }
            }


            // Appends the more-info row only on the final day: with 5 days, positions 0 to 3 skip
            // it and position 4 gets it.
            if (mPosition == mPkgItrObj.getDays().size() - 1) {
                createMorePkgInfo(oLlParent, mContext.getString
                        (R.string.more_holiday_info));
            }
        }
        return rootView;
    }

    /**
     * Writes the day's title into the title view inside the image section and reveals that
     * section. This happens even when the day has no image block, so the title can show alone.
     */
    private void createTittleLayout(final LinearLayout nLLParent,
                                    Day nBlockObj) {
        TextView oTitleText = (TextView) mImageView.findViewById(R.id.title_text);
        mImageView.setVisibility(View.VISIBLE);
        if (nBlockObj.getTitle() != null) {
            oTitleText.setText(nBlockObj.getTitle());
            oTitleText.setVisibility(View.VISIBLE);
        } else {
            oTitleText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the first image of the block, through the shared image loader, with rounded
     * corners and a placeholder for the loading, empty-URL and failure states. The counter reads
     * "1/" plus the total, so a block of 3 images shows "1/3". A tap opens ViewFullImageActivity
     * with the whole list, starting at index 0. An empty or null image list hides the image and
     * its info strip but leaves the section itself visible.
     */
    private void createImageLayout(final LinearLayout nLLParent, final BlockData nBlockObj) {

        mImageView.setVisibility(View.VISIBLE);
        final ImageView oImage = (ImageView) mImageView.findViewById(R.id.image);
        TextView oIimageCount = (TextView) mImageView.findViewById(R.id.image_count_text);
        RelativeLayout oImageInfoLayout=(RelativeLayout)mImageView.findViewById(R.id.image_info);
        if (nBlockObj.getBlockImages() != null && nBlockObj.getBlockImages().size() > 0) {
            oImageInfoLayout.setVisibility(View.VISIBLE);
            oImage.setVisibility(View.VISIBLE);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.package_image_placeholder)
                    .showImageForEmptyUri(R.drawable.package_image_placeholder)
                    .showImageOnFail(R.drawable.package_image_placeholder)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(5))
                    .considerExifParams(true).build();
            HotelBaseActivity.imageLoader.displayImage(nBlockObj.getBlockImages().get(0)
                    .getUrl(), oImage, options);
            oImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ViewFullImageActivity.class);
                    intent.putParcelableArrayListExtra("images_list", nBlockObj.getBlockImages());
                    intent.putExtra("img_position", 0);
                    startActivity(intent);
                }
            });
            oIimageCount.setText("1/" + nBlockObj.getBlockImages().size());
        }else{
            oImageInfoLayout.setVisibility(View.GONE);
            oImage.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces each occurrence of a fixed entity sequence with a newline, then renders the block's
     * text as HTML. A null text hides only the text view, so any title or image in the same
     * section stays visible.
     */
    private void createTextLayout(final BlockData nBlockObj) {

        mImageView.setVisibility(View.VISIBLE);
        mTextView = mImageView.findViewById(R.id.itinerary_text);

        if (nBlockObj.getBlockText() != null) {
            String str = nBlockObj.getBlockText().replace("&#9654;&nbsp;", "\n");
            ((TextView) mTextView).setText(Html.fromHtml(str));
            mTextView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the review section header from the block title. mReviewView is the same view as the
     * itineraryReview lookup, so for a null title the section is first shown and then hidden
     * again. A later review block with details reveals it once more.
     */
    private void createReviewTitle(final LinearLayout nLLParent,
                                   final BlockData nBlockObj) {
        mReviewView.setVisibility(View.VISIBLE);

        TypefacedTextView oTxtHeader = (TypefacedTextView) mReviewView
                .findViewById(R.id.title_header_text);
        if (nBlockObj.getBlockTitle() != null) {
            oTxtHeader.setText(nBlockObj.getBlockTitle());
            oTxtHeader.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.itineraryReview).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.itineraryReview).setVisibility(View.GONE);
        }
    }

    private void createReviewLayout(final LinearLayout nLlParent,
                                    final BlockData nBlockObj) {

        // A review block without details changes nothing, so the section keeps whatever state
        // earlier blocks left.
        if (nBlockObj.getDetails() != null) {
            mReviewView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.itineraryReview).setVisibility(View.VISIBLE);
            final PackageReviewDetails review = nBlockObj.getDetails();

            TextView oTxtTitle = (TextView) mReviewView.findViewById(R.id.title_text);
            RatingBar oRatreview = (RatingBar) mReviewView.findViewById(R.id.review_ratingbar);
            TextView oTxtRating = (TextView) mReviewView.findViewById(R.id.rating_text);
            TextView oTxtDay = (TextView) mReviewView.findViewById(R.id.review_day);
            ExpandableTextView oTxtReview =
                    (ExpandableTextView) mReviewView.findViewById(R.id.review_text);

            // Indicator mode, plus a touch listener that consumes every event, keeps the rating
            // bar display-only.
            oRatreview.setIsIndicator(true);
            oRatreview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            oTxtTitle.setText(nBlockObj.getReviewTitle());

            // Both the rating text and the numeric rating use -1 for no rating. The text check
            // hides the label whenever the string contains "-1" anywhere.
            if (review.getEntityRatingString() != null && !review.getEntityRatingString().contains("-1")) {
                oTxtRating.setVisibility(View.VISIBLE);
                oTxtRating.setText(review.getEntityRatingString());
            } else {
                oTxtRating.setVisibility(View.GONE);
            }

            if (review.getTimeString() != null && !review.getTimeString().equals("")) {
                oTxtDay.setVisibility(View.VISIBLE);
                oTxtDay.setText("" + review.getTimeString());
            } else {
                oTxtDay.setVisibility(View.GONE);

            }

            if (review.getEntityRating() != null && review.getEntityRating() != -1) {
                oRatreview.setVisibility(View.VISIBLE);
                oRatreview.setRating(review.getEntityRating());
            } else {
                oRatreview.setVisibility(View.GONE);

            }

            HIQUtil.changeFontFace(oTxtReview, mContext);

            oTxtReview.setText(Html.fromHtml(nBlockObj.getReviewText()));
        }
    }

    /**
     * Inflates a new row and appends it to the parent at full width, unlike the reused sections
     * above. On click it forwards the package information, the lowest price as a string, the
     * title, the price-type name and the package id under the keys MoreHolidayInfoActivity reads.
     * It then plays a custom transition through the host activity and sends one event map to two
     * analytics layers.
     */
    private void createMorePkgInfo(final LinearLayout nLLParent,
                                   final String nText) {
        mTextView = mTextInflater.inflate(R.layout.more_pkg_info, null);
        TextView otxtV = (TextView) mTextView
                .findViewById(R.id.more_pkg_info_text);
        otxtV.setText(nText);
        otxtV.setTextSize(21f);
        otxtV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MoreHolidayInfoActivity.class);
                intent.putExtra("package_info", mPkgItrObj.getPackageInformation());
                intent.putExtra("price", String.valueOf(mPkgItrObj.getLowestPrice()));
                intent.putExtra("package_name", mPkgItrObj.getTitle());
                intent.putExtra("person", mPkgItrObj.getPriceTypeName());
                intent.putExtra("pkg_id", mPkgId);

                startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

                // "Days" is the count of day entries in the itinerary, while "Nights" comes from
                // the itinerary's own field, so neither is derived from the other.
                HashMap<String, Object> PackageList = new HashMap<String, Object>();
                PackageList.put("Holiday Name", mPkgItrObj.getTitle());
                PackageList.put("Holiday Id", mPkgId);
                PackageList.put("Days", mPkgItrObj.getDays().size());
                PackageList.put("Nights", mPkgItrObj.getNumOfNights());
                PackageList.put("Tariff", mPkgItrObj.getLowestPrice());
                HIQWizRocketLayer.getInstance().pushEvents("More Package Info Button Clicked", PackageList);
                HIQUtil.sendEventToGAFromObject("More Package Info Button Clicked", "More Package Info Button Clicked in Android", PackageList);
            }
        });
        nLLParent.addView(mTextView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }
}
