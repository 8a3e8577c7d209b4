/*
 * Builds one page of a home carousel and routes taps on it to other screens. getConvertView
 * inflates the card, sizes the image for the view type, loads the cover image and attaches one
 * shared click listener. That listener switches on mData.type to build an Intent, logs a "Home
 * Item Clicked" event with the positions getConvertView stored, and starts the screen only when
 * the network is available. DESTINATION and DEEPLINK items log and navigate on their own and
 * return early. The context is cast to Activity, and getConvertView must run before any click
 * because it sets the positions and mProgress.
 */
package com.mironex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.BlogOverviewActivity;
import com.mironex.DestinationOverviewNew;
import com.mironex.HIQConstant;
import com.mironex.HIQWebViewActivity;
import com.mironex.MiroNex;
import com.mironex.HotelBaseActivity;
import com.mironex.HotelOverviewActivity;
import com.mironex.NativeBlogListActivity;
import com.mironex.OnBoardingActivity;
import com.mironex.R;
import com.mironex.SSDetailActivity;
import com.mironex.appinit.DeepLinkUtils;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.holidays.DiscoverHolidaysActivity;
import com.mironex.holidays.PackageDetailsActivity;
import com.mironex.holidays.PackagesListActivity;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.manager.bean.home.CarouselData;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoreviews.VideoReviewsPlayer;
import com.mironex.youtube.FullscreenYoutubePlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

public class CarouselPagerItem {
    private static Bitmap croppedBitmapPlaceHolder = null;
    private static Bitmap roundedCroppedMore = null;
    private static HashMap<String, Bitmap> m_hUrlToBitmap = new HashMap<>();
    private Context mContext = null;
    private CarouselData mData;
    private DisplayImageOptions mOptions = null;
    private ProgressBar mProgress;
    /**
     * Compared against "wallToWall", "partialCarousel" and "partialCarousel90"; any other value
     * gets the full-screen-width layout. The constructor always overwrites this default.
     */
    private String mStrViewType = "full";
    /**
     * Chooses which of the two title containers can stay visible; see the visibility steps in
     * getConvertView.
     */
    private boolean m_bSingleImage = false;
    /**
     * Guards the DESTINATION branch. It is set before launching and cleared again in
     * destDeatilScreenIntent.
     */
    private boolean isDestClicked = false;
    /**
     * Both positions stay -1 until getConvertView stores them, and they are only used as analytics
     * values.
     */
    private int verticalPos = -1;
    private int horizontalPos = -1;
    /**
     * One listener per item. It reads mData at click time, so the id change made for the "Explore
     * more" placeholder affects which branch runs.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            Intent intent = null;
            // A type not listed here leaves intent null, so the tap does nothing.
            switch (mData.type) {
                case "HOLIDAYS":
                // An id of -1 means no single package. exploreId then picks a destination-filtered
                // package list, or the unfiltered "All" list when it is also -1.
                if (mData.id == -1) {
                   if (mData.exploreId != -1) {
                    intent = new Intent(mContext, PackagesListActivity.class);
                    intent.putExtra("holidayId", String.valueOf(mData.exploreId));
                    intent.putExtra("holidayFlow", "destination");
                    intent.putExtra("headerPackage", mData.exploreName);
                    intent.putExtra("flow=", "Carousel");
                }else {
                       intent = new Intent(mContext, PackagesListActivity.class);
                       intent.putExtra("holidayId", "");
                       intent.putExtra("holidayFlow", "Home");
                       intent.putExtra("headerPackage", "All");
                       intent.putExtra("flow=", "Carousel");
                    break;
                   }
                }else{
                    // A real id opens that package's detail screen, with the id passed as a
                    // string.
                    intent = new Intent(mContext, PackageDetailsActivity.class);
                    intent.putExtra("package_id", String.valueOf(mData.id));
                    intent.putExtra("headerPackage", mData.mTitle);
                    intent.putExtra("holidayFlow", "Home");
                }
                    break;
                case "DISCOVERHOLIDAYS":
                    // An id of -1 shows all packages. Otherwise the id is used as a holiday id in
                    // the "discovery" flow.
                    if (mData.id == -1) {
                        intent = new Intent(mContext, PackagesListActivity.class);
                        intent.putExtra("holidayId", "");
                        intent.putExtra("holidayFlow", "Home");
                        intent.putExtra("headerPackage", "All");
                        intent.putExtra("flow=", "Carousel");
                    }else{
                        intent = new Intent(mContext, PackagesListActivity.class);
                        intent.putExtra("holidayId", String.valueOf(mData.id));
                        intent.putExtra("holidayFlow", "discovery");
                        intent.putExtra("headerPackage", mData.mTitle);
                        intent.putExtra("flow=", "Carousel");
                    }
                    break;
                // Opens the discover-holidays screen with the same extras whatever the id.
                case "HOLIDAYSDISCOVER":
                    if (mData.id == -1) {
                        intent = new Intent(mContext, DiscoverHolidaysActivity.class);
                        intent.putExtra("flow_checker", "landing_menu");
                        intent.putExtra("flow=", "Carousel");
                    }else {
                        intent = new Intent(mContext, DiscoverHolidaysActivity.class);
                        intent.putExtra("flow_checker", "landing_menu");
                        intent.putExtra("flow=", "Carousel");
                    }
                    break;
                case "HOTEL":
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target activity
                    // forward and finishes the activities above it.
                    intent = new Intent(mContext, HotelOverviewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("flow_checker", "hotel_list");
                    intent.putExtra("partnerAvailable", 0);
                    intent.putExtra("hotelId", String.valueOf(mData.id));
                    intent.putExtra("hotel_image", "");
                    intent.putExtra("hotel_intent_count", 1);
                    intent.putExtra("hotelName", mData.mTitle);
                    intent.putExtra("deepLinkFlow", false);
                    break;
                case "ATTRACTION":
                    intent = new Intent(mContext, SSDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("flow_checker", "sight_seeing");
                    intent.putExtra("sightseeingId", String.valueOf(mData.id));
                    intent.putExtra("hotel_image", "");
                    intent.putExtra("sightseeingName", mData.mTitle);
                    intent.putExtra("deepLinkFlow", false);
                    break;
                case "BLOG":
            // An id of -1 opens the blog list. Any other id opens that single blog, passed as an
            // int rather than a string.
            if (mData.id == -1) {
                intent = new Intent(mContext, NativeBlogListActivity.class);
                }else {
                intent = new Intent(mContext, BlogOverviewActivity.class);
                intent.putExtra("blogId", mData.id);
                intent.putExtra("headerPackage", mData.mTitle);
                intent.putExtra("holidayFlow", "Home");
                }
            break;
                case "WEBVIEW":
                    // The item's URL is handed to the in-app web view.
                    intent = new Intent(mContext, HIQWebViewActivity.class);
                    intent.putExtra("hoteldetail_url", mData.mUrl);
                    intent.putExtra("headerPackage", mData.mTitle);
                    intent.putExtra("flow=", "WEB");
                    break;
                case "VIDEO":
                    // sid, not id, carries the video identifier here.
                    intent = new Intent(mContext, FullscreenYoutubePlayer.class);
                    intent.putExtra("youtube", mData.sid);
                    intent.putExtra("headerPackage", mData.mTitle);
                    break;
                case "RAWVIDEO":
                    intent = new Intent(mContext, VideoReviewsPlayer.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("reviewId", mData.id);
                    intent.putExtra("flow=", mData.type);
                    intent.putExtra("deepLinkFlow", true);
                    break;
                case "DISCOVERDESTINATION":
                    // The static flag is set before the intent is built so the onboarding screen
                    // reads the domestic mode when it starts.
                    OnBoardingActivity.m_bInternational = false;
                    intent = new Intent(mContext, OnBoardingActivity.class);
                    break;
                case "DESTINATION":
                    // Logs its own event, because the return below skips the shared logging block
                    // and the network check.
                    HashMap<String, Object> oMap = new HashMap<>();
                    oMap.put("Type", mData.type);
                    oMap.put("VerticalPos",verticalPos);
                    oMap.put("HorizontalPos",horizontalPos);
                    oMap.put("ItemType","Interstitial");
                    HIQWizRocketLayer.getInstance().pushEvents("Home Item Clicked",oMap);
                    HIQUtil.sendEventToGAFromObject("Home Item Clicked","Home Item Clicked in Android",oMap);

                    // The launch runs synchronously, so the flag is cleared before this method
                    // returns.
                    if (!isDestClicked) {
                        isDestClicked  = true;
                        HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationId", mData.id);
                        HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationName", mData.mTitle);
                        exploreDestination(mData.id);
                    }
                    return;
                case "DEEPLINK":
                   // Deep links also log their own event and return early. Only a non-null,
                   // non-empty URL is parsed and dispatched.
                   HashMap<String, Object> data = new HashMap<>();
                    data.put("Type",mData.type);
                    data.put("Url",mData.mUrl);
                    data.put("VerticalPos",verticalPos);
                    data.put("HorizontalPos",horizontalPos);
                    data.put("ItemType","Interstitial");
                    HIQWizRocketLayer.getInstance().pushEvents("Home Item Clicked",data);
                    HIQUtil.sendEventToGAFromObject("Home Item Clicked","Home Item Clicked in Android",data);
                    if (mData.mUrl != null && !mData.mUrl.equals("")) {
                        DeepLinkUtils.parseURL(Uri.parse(mData.mUrl), mContext, false, new HashMap<>());
                    }
                    return;
                }

            // Reached only by the types that built an intent. Those types share one analytics
            // event without the Url field.
            if (intent != null) {

                HashMap<String, Object> data = new HashMap<>();
                data.put("Type",mData.type);
                data.put("ItemType","Interstitial");
                data.put("VerticalPos",verticalPos);
                data.put("HorizontalPos",horizontalPos);
                HIQWizRocketLayer.getInstance().pushEvents("Home Item Clicked",data);
                HIQUtil.sendEventToGAFromObject("Home Item Clicked","Home Item Clicked in Android",data);
                // Without a network the intent is dropped and an info dialog explains why; the
                // user has to tap again.
                if( HIQUtil.isNetworkAvailable() )
                {
                    // overridePendingTransition has to follow startActivity for the custom
                    // animation to apply to this transition.
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                }
                else
                {
                    HIQDialogs.showInfoDialog((Activity)mContext,mContext.getString(R.string.error),mContext.getString(R.string.no_internet_msg), null);
                }
            }
        }
    };
    private Destinations destOverView;

    /**
     * The image options cache in memory and on disk and honour EXIF orientation. They are shared
     * by both image loads in getConvertView.
     */
    public CarouselPagerItem(Context context, CarouselData odata, String oViewType)
    {
        mContext = context;
        mData = odata;
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        mStrViewType = oViewType;
    }

    /**
     * Only takes effect if it is called before getConvertView, which reads the flag while building
     * the view.
     */
    public void SetSingleImageStyle()
    {
        m_bSingleImage = true;
    }

    /**
     * Builds a new view on every call and never reuses one. It records the carousel positions for
     * analytics, so the item keeps the positions from the most recent call.
     */
    @SuppressWarnings("deprecation")
	public View getConvertView(int verticalPosition, int horizontalPosition) {
            verticalPos = verticalPosition;
            horizontalPos = horizontalPosition;
            ((Activity) mContext).getLayoutInflater();
            // Inflating without a parent means the root's layout params are not resolved against a
            // container.
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_pager, null, false);


            mProgress = (ProgressBar) convertView.findViewById(R.id.progress);
            mProgress.setVisibility(View.GONE);
            final ImageView oImage = (ImageView) convertView.findViewById(R.id.ivRecImage);
            final TextView oTextView = (TextView) convertView.findViewById(R.id.ivRecTitle);

            final TextView oTextViewInside = (TextView) convertView.findViewById(R.id.ivRecTitleInside);
            CardView cardView = (CardView) convertView.findViewById(R.id.card_view);
            // "wallToWall" removes the image margins and the card's elevation, padding and corner
            // radius so the image runs edge to edge.
            if (mStrViewType.equals("wallToWall")){
                RelativeLayout.LayoutParams oParams = (RelativeLayout.LayoutParams )oImage.getLayoutParams();
                    oParams.setMargins(0,0,0,0);
                oImage.setLayoutParams(oParams);
                cardView.setCardElevation(0f);
                cardView.setPreventCornerOverlap(true);
                cardView.setUseCompatPadding(false);
                cardView.setRadius(0f);
            }
            // These WRAP_CONTENT params replace the card's inflated ones for every type.
            // "partialCarousel" adds a margin of 10% of the screen width on each side, for example
            // 108 px each side on a 1080 px screen.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (mStrViewType.equals("partialCarousel")){
            int leftPadding = (int) (HIQUtil.getScreenWidth() * 0.1);
            int rightPadding = (int) (HIQUtil.getScreenWidth() * 0.1);
            params.setMargins(leftPadding, 0, rightPadding, 0);
        }
        cardView.setLayoutParams(params);

        // titleVisible first shows or hides both containers. The next step then always hides one
        // of them, so at most one title shows: the inside one for single-image style, the outer
        // one otherwise.
        if (mData.titleVisible){
            convertView.findViewById(R.id.titleParent).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.titleParentInside).setVisibility(View.VISIBLE);
        }else{
            convertView.findViewById(R.id.titleParent).setVisibility(View.GONE);
            convertView.findViewById(R.id.titleParentInside).setVisibility(View.GONE);
        }
        if(m_bSingleImage){
            convertView.findViewById(R.id.titleParent).setVisibility(View.GONE);
        }else{
            convertView.findViewById(R.id.titleParentInside).setVisibility(View.GONE);
        }

        // Text, image sizing, image loading and the tag are all skipped when there is no title.
        // The view then only gets the click listener.
        if (mData.mTitle != null) {
            oTextView.setText(mData.mTitle);
            String title = mData.mTitle;
            oTextViewInside.setText(title);
            // Gets the shared loader lazily and makes sure it is initialised with the application
            // context before displayImage is called.
            if (HotelBaseActivity.imageLoader == null) {
                HotelBaseActivity.imageLoader = ImageLoader.getInstance();
            }
            HotelBaseActivity.checkImageLoaderInit(MiroNex.getHIQApplicationContext());
            if (mStrViewType.equals("partialCarousel")) {
                // For a 1080 px screen the margin is (int)140.4 = 140, giving a minimum width of
                // 1080 - 280 = 800 and a 16:9 minimum height of 9*800/16 = 450.
                int w = (HIQUtil.getScreenWidth() - (((int) (HIQUtil.getScreenWidth() * 0.13)) *2));
                oImage.setMinimumWidth(w);
                oImage.setMinimumHeight(9*w/16);
	        }else if (mStrViewType.equals("partialCarousel90")) {
                  // For a 1080 px screen the margin is 108, giving 864 wide and 9*864/16 = 486
                  // high.
                  int  w = (HIQUtil.getScreenWidth() - (((int) (HIQUtil.getScreenWidth() * 0.1)) *2));
                  oImage.setMinimumWidth(w);
                  oImage.setMinimumHeight(9*w/16);
            }else{
                // For a 1080 px screen this is 1080 wide and 9720/16 = 607 high after integer
                // division.
                int w = HIQUtil.getScreenWidth();
                oImage.setMinimumWidth(HIQUtil.getScreenWidth());
                oImage.setMinimumHeight(9*w/16);
            }
            // A missing cover photo turns the item into an "Explore more" tile. The text overrides
            // the title set above. Setting id to -1 on the shared data object makes the HOLIDAYS,
            // DISCOVERHOLIDAYS and BLOG taps open their full lists.
            if (mData.coverPhotoUrl == null) {
                  oTextView.setText("Explore more");
                  mData.id = -1;
                   String imageUri = "drawable://" + R.drawable.exploremore;
                   HotelBaseActivity.imageLoader.displayImage(imageUri, oImage, mOptions);

                   if (mStrViewType.equals("partialCarousel90")) {
                       // The height reuses mViewHeight, which a completed cover-image load in this
                       // method writes back to the data object.
                       oImage.getLayoutParams().width = (int) ((float) HIQUtil.getScreenWidth() * 0.89);
                       oImage.getLayoutParams().height = mData.mViewHeight;
                   } else if (mStrViewType.equals("partialCarousel")) {
	                oImage.getLayoutParams().width = (int) ((float) HIQUtil.getScreenWidth() * 0.75);
	                oImage.getLayoutParams().height = mData.mViewHeight;
                   }else {
	                oImage.getLayoutParams().width = (int) (float) HIQUtil.getScreenWidth();
	                oImage.getLayoutParams().height = mData.mViewHeight;
                   }
            } else {
                String imageUrl = mData.coverPhotoUrl;
                // Non-release builds remove "stage." from the URL before loading.
                if (!HIQConstant.RELEASE_BUILD) {
                    imageUrl = imageUrl.replace("stage.", "");
                }

                HotelBaseActivity.imageLoader.displayImage(imageUrl, oImage, mOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {}

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The width is a fixed fraction of the screen for each type, and the
                        // height keeps the bitmap's aspect ratio. For example, a 1600x900 bitmap
                        // in "partialCarousel90" on a 1080 px screen gets width (int)961.2 = 961
                        // and height (int)(0.5625*961) = 540.
                        if (loadedImage != null) {
                            if (mStrViewType.equals("partialCarousel90")) {
                                view.getLayoutParams().width = (int) ((float) HIQUtil.getScreenWidth() * 0.89);
                                view.getLayoutParams().height = ((int) ((float) loadedImage.getHeight() / (float) loadedImage.getWidth() * view.getLayoutParams().width));

                            } else if (mStrViewType.equals("partialCarousel")) {
                                view.getLayoutParams().width = (int) ((float) HIQUtil.getScreenWidth() * 0.75);
                                view.getLayoutParams().height = ((int) ((float) loadedImage.getHeight() / (float) loadedImage.getWidth() * view.getLayoutParams().width));

                            } else {
                                view.getLayoutParams().width = (int) (float) HIQUtil.getScreenWidth();
                                view.getLayoutParams().height = ((int) ((float) loadedImage.getHeight() / (float) loadedImage.getWidth() * view.getLayoutParams().width));

                            }
                            // Stored so that a later "Explore more" placeholder can match the
                            // height of loaded images.
                            mData.mViewHeight  = view.getLayoutParams().height;
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {}
                });
            }
            // The tag holds the item id, which is -1 for the placeholder.
            convertView.setTag(mData.id);

        }
        // Attached even when the title is null, so every view returned responds to taps.
        convertView.setOnClickListener(clickListener);
        return convertView;
    }



    /**
     * mProgress must already be set by getConvertView. The spinner shows only while the launch
     * call runs, because destDeatilScreenIntent hides it right after startActivity returns.
     */
    public void exploreDestination(int savedDestId) {
        mProgress.setVisibility(View.VISIBLE);
        destDeatilScreenIntent(DestinationOverviewNew.class, savedDestId);

    }


    /**
     * Passes the destination id as a string with "from" set to "destination". It clears
     * isDestClicked so a later tap on this item can navigate again.
     */
    private void destDeatilScreenIntent(Class clsname, int nDestId){
                Intent intent = new Intent(mContext, clsname);
                intent.putExtra("from", "destination");
                intent.putExtra("destination_id", String.valueOf(nDestId));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                isDestClicked = false;
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                mProgress.setVisibility(View.GONE);
            }

}
