/*
 * Builds one card of a holiday discovery list: either a holiday theme with its photo, icon and
 * destination and package counts, or an explore-more card when newInstance gets a null holiday.
 * newInstance packs the holiday fields into the arguments, and onCreate copies them into fields
 * and prepares the image options. onCreateView sizes the card from the screen width, loads images
 * through the shared ImageLoader and tags the root view with the holiday id or -1. Decoded
 * placeholders and cropped, rounded photos are kept in static fields and a static URL-keyed map,
 * so every instance in the process reuses them. The click listener reads the tag to choose between
 * the holiday's package list and the full discovery screen.
 */
package com.mironex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.MiroNex;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.holidays.DiscoverHolidaysActivity;
import com.mironex.holidays.PackagesListActivity;
import com.mironex.manager.bean.holidays.Holidays;
import com.mironex.util.HIQUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

/**
 * Card showing a holiday theme with its destination and package counts,
 * or an "explore more" card when no holiday is given.
 */
public class DiscoverHolidaysFragment extends Fragment
{

	private Context mContext = null;
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_DATA_TITLE = "title";
    private static final String ARG_DATA_URL = "photo_url";
    private static final String ARG_DATA_ID = "id";
    private static final String ARG_ICON_URL = "icon_url";
    private static final String ARG_DEST_COUNT = "dest_count";
    private static final String ARG_HOLIDAYS_COUNT = "holidays_count";
    
    
    private String mTitle;
    
    private String mUrl;
    
    private String mId;
    
    private String mIconURL;
    
    /**
     * Both counts stay 0 when their keys are absent, as on the explore-more card.
     */
    private int mDestinationCount, mHolidayCount;

    /**
     * With a null holiday only the position is stored, so mTitle stays null and onCreateView
     * builds the explore-more card instead of a holiday card.
     */
    public static DiscoverHolidaysFragment newInstance(int position, Holidays holiday)
    {
        DiscoverHolidaysFragment f = new DiscoverHolidaysFragment();

        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);

        if(holiday != null)
        {
            b.putString(ARG_DATA_TITLE, holiday.getTitle());
            b.putString(ARG_DATA_URL, holiday.getbestPhotoUrl());
            b.putString(ARG_DATA_ID, holiday.getId());
            b.putString(ARG_ICON_URL, holiday.geticonUrl());
            b.putInt(ARG_HOLIDAYS_COUNT, holiday.getnumOfPackages());
            b.putInt(ARG_DEST_COUNT, holiday.getnumOfDestinations());
        }

        f.setArguments(b);

        return f;

    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Each field is read only if its key is present, so the explore-more card keeps the
        // defaults: null strings and zero counts. getArguments() is dereferenced directly, which
        // relies on creation through newInstance.
        if(getArguments().containsKey(ARG_DATA_ID))
        {
            mId = getArguments().getString(ARG_DATA_ID);
        }

        if(getArguments().containsKey(ARG_DATA_TITLE))
        {
            mTitle = getArguments().getString(ARG_DATA_TITLE);
        }

        if(getArguments().containsKey(ARG_DATA_URL))
        {
            mUrl = getArguments().getString(ARG_DATA_URL);
        }

        if(getArguments().containsKey(ARG_ICON_URL))
        {
            mIconURL = getArguments().getString(ARG_ICON_URL);
        }
        
        if(getArguments().containsKey(ARG_DEST_COUNT))
        {
            mDestinationCount = getArguments().getInt(ARG_DEST_COUNT);
        }
        
        if(getArguments().containsKey(ARG_HOLIDAYS_COUNT))
        {
            mHolidayCount = getArguments().getInt(ARG_HOLIDAYS_COUNT);
        }

        // The photo options set no placeholder because onCreateView shows the cropped placeholder
        // bitmap itself; the icon options fall back to holiday_icon while loading, for an empty
        // URI and on failure.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();


        mOptionsIcon = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.holiday_icon)
                .showImageForEmptyUri(R.drawable.holiday_icon).showImageOnFail(R.drawable.holiday_icon)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();




    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState)
    {
        // Inflate the card layout.
        View rootView = inflater.inflate(R.layout.fragment_discover_holidays, container, false);

        ImageView holidayImage =  (ImageView) rootView.findViewById(R.id.holiday_image);

        ImageView iconImage =  (ImageView) rootView.findViewById(R.id.holiday_icon);

        TextView tvNumDestination     =  (TextView) rootView.findViewById(R.id.num_destinations);

        TextView tvNumHolidays = (TextView) rootView.findViewById(R.id.num_packages);
        
        CardView cardView = (CardView)rootView.findViewById(R.id.card_view);
        
        // Sizes come from the screen width: 72% for the image and a 14% margin on each side, which
        // centres the card. For example, a width of 1080 gives an image 777 wide and 777 / 1.4 =
        // 555 high, with margins of 151. The background tasks below capture these locals.
        int imgWidth = (int)(HIQUtil.getScreenWidth() * 0.72);
        int imgHeight = (int)(imgWidth/1.4);
        
        int leftPadding = (int)(HIQUtil.getScreenWidth() * 0.14);
        int rightPadding = (int)(HIQUtil.getScreenWidth() * 0.14);
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(leftPadding, 0, rightPadding, 0);
        cardView.setLayoutParams(params);

        // The loader is a static field on HotelBaseActivity; it is created if absent and
        // initialised with the application context before any displayImage call below.
        if (HotelBaseActivity.imageLoader == null)
        {
        	HotelBaseActivity.imageLoader = ImageLoader.getInstance();
		}

        HotelBaseActivity.checkImageLoaderInit(MiroNex.getHIQApplicationContext());

        // A non-null title marks a real holiday card; null means the explore-more card.
        if(mTitle != null)
        {
            // The placeholder is decoded and cropped only while the static field is still empty;
            // after that, cards reuse the same bitmap.
            if(croppedBitmapPlaceholder != null)
            {
                holidayImage.setImageBitmap(croppedBitmapPlaceholder);
            }
            else
            {
                new AsyncTask<Void, Void, Bitmap>()
                {
                    @Override
                    protected Bitmap doInBackground(Void... params)
                    {
                        Bitmap returnedBitmap = null;
                        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                        bmpFactoryOptions.inMutable = true;

                        // mContext comes from onAttach; if it is null when the task runs, nothing
                        // is decoded, null is returned and the view keeps its default image.
                        if(mContext != null)
                        {
                            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                                    R.drawable.bg_package_placeholder, bmpFactoryOptions);

                            // Centre-crops the decoded placeholder to exactly imgWidth by
                            // imgHeight and stores it statically for later cards.
                            croppedBitmapPlaceholder = ThumbnailUtils.extractThumbnail(bitmap, imgWidth, imgHeight);

                            returnedBitmap = croppedBitmapPlaceholder;
                        }

                        return returnedBitmap;
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap)
                    {
                        if(bitmap != null)
                        {
                            holidayImage.setImageBitmap(croppedBitmapPlaceholder);
                        }

                        super.onPostExecute(bitmap);
                    }

                }.execute();
            }
            rootView.findViewById(R.id.dest_layout).setVisibility(View.VISIBLE);
            // The icon loads on its own with its fallback options, while the photo replaces the
            // placeholder once it has loaded.
            HotelBaseActivity.imageLoader.displayImage(mIconURL, iconImage, mOptionsIcon);
            HotelBaseActivity.imageLoader.displayImage(mUrl, holidayImage, mOptions, new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String imageUri, View view)
                {
                	
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {

                }

                @Override
                public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage)
                {
                    // Crop, round and set the loaded bitmap to the ImageView

                    if(loadedImage != null)
                    {
                        try
                        {
                            Bitmap oBitmap;
                            // Lookups and inserts on the shared map take its lock, because inserts
                            // happen on AsyncTask background threads while lookups run in this
                            // callback.
                            synchronized (m_hUrlToBitmap)
                            {
                                oBitmap = m_hUrlToBitmap.get(imageUri);
                            }
                            // A rounded bitmap already cached for this URL is set directly.
                            // Otherwise a background task crops the loaded image to the card size,
                            // rounds its corners with radius 5, caches the result under the URL
                            // and sets it on the view.
                            if (oBitmap != null)
                            {
                                ((ImageView) view).setImageBitmap(oBitmap);
                            }
                            else
                            {
                                new AsyncTask<String, Void, Bitmap>()
                                {
                                    @Override
                                    protected Bitmap doInBackground(String... params)
                                    {
                                        Bitmap returnedBitmap = ThumbnailUtils.extractThumbnail(loadedImage,
                                                imgWidth, imgHeight);

                                        returnedBitmap = HIQUtil.getRoundedCornerBitmap(returnedBitmap, 5);

                                        synchronized (m_hUrlToBitmap)
                                        {
                                            m_hUrlToBitmap.put(imageUri, returnedBitmap);
                                        }

                                        return returnedBitmap;
                                    }

                                    @Override
                                    protected void onPostExecute(Bitmap bitmap)
                                    {
                                        ((ImageView) view).setImageBitmap(bitmap);
                                        super.onPostExecute(bitmap);
                                    }
                                }.execute(imageUri);
                            }
                        }catch(OutOfMemoryError e)
                        {
                            // An OutOfMemoryError raised in this block is sent to the exception
                            // handler rather than propagated, and the view keeps the image it
                            // already shows.
                            HIQExceptionHandler.getInstance().sendException(mContext , e);
                        }
                    }
                    
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {
                }

            });
            	
            // Counts above 1 take the plural word and 0 or 1 the singular, so 3 gives "3
            // Destinations" and 0 gives "0 Destination"; the holiday count below follows the same
            // rule.
            if(mDestinationCount > 1)
            {
	            tvNumDestination.setText(mDestinationCount +" Destinations");
            }
            else
            {
            	tvNumDestination.setText(mDestinationCount +" Destination");
            }
            
            if(mHolidayCount > 1)
            {
	            tvNumHolidays.setText(mHolidayCount +" Holidays");
            }
            else
            {
            	tvNumHolidays.setText(mHolidayCount +" Holiday");
            }

            // The holiday id as the tag tells the click listener that this is a real holiday card.
            rootView.setTag(mId);
        }
        else
        {
            // The explore-more image is decoded, cropped and rounded once, then kept in a static
            // field for later explore-more cards.
            if(roundedCroppedMore != null)
            {
                holidayImage.setImageBitmap(roundedCroppedMore);
            }
            else
            {
                new AsyncTask<Void, Void, Bitmap>()
                {
                    @Override
                    protected Bitmap doInBackground(Void... params)
                    {
                        Bitmap returnedBitmap = null;
                        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                        bmpFactoryOptions.inMutable = true;

                        if(mContext != null)
                        {
                            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                                    R.drawable.bg_explore_more, bmpFactoryOptions);

                            roundedCroppedMore = ThumbnailUtils.extractThumbnail(bitmap, imgWidth, imgHeight);

                            roundedCroppedMore = HIQUtil.getRoundedCornerBitmap(roundedCroppedMore, 5);

                            returnedBitmap = roundedCroppedMore;
                        }

                        return returnedBitmap;
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap)
                    {
                        if(bitmap != null)
                        {
                            holidayImage.setImageBitmap(roundedCroppedMore);
                        }

                        super.onPostExecute(bitmap);
                    }

                }.execute();
            }

            // The counts row is hidden, and the tag -1 marks the card as explore-more for the
            // click listener.
            rootView.findViewById(R.id.dest_layout).setVisibility(View.GONE);

            rootView.setTag(-1);
        }


        rootView.setOnClickListener(clickListener);

        return rootView;
    }

    //-----------------------------IMAGE LOADER ATTRIBUTE------------------------------


    private DisplayImageOptions mOptions = null;
    private DisplayImageOptions mOptionsIcon = null;

    /* ------------- Bitmap Object pointer --------------   */

    private static Bitmap sPlaceholderBitmap;
    /**
     * Static so the prepared bitmaps outlive any one fragment and are shared by all cards in the
     * process.
     */
    private static Bitmap croppedBitmapPlaceholder;
    private static Bitmap roundedCroppedMore;

    /* Rounded bitmaps cached by image URL */
    private static HashMap<String,Bitmap> m_hUrlToBitmap = new HashMap<>();

    private final View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            // Only a tap on the view with id fdh_layout_discover_holiday navigates, so the
            // inflated root must carry that id for the listener set in onCreateView to act.
            switch (v.getId())
            {
                case R.id.fdh_layout_discover_holiday:

                    Intent intent;

                    // The tag is turned into text and parsed as an integer: -1 opens the full
                    // discovery screen from the landing menu, while any other value opens the
                    // package list for this fragment's mId and title.
                    if(Integer.valueOf(String.valueOf(v.getTag())) == -1)
                    {
                        intent = new Intent(mContext, DiscoverHolidaysActivity.class);
                        intent.putExtra("flow_checker", "landing_menu");

                }
                    else
                    {
                        intent = new Intent(mContext, PackagesListActivity.class);
                        intent.putExtra("holidayId", mId);
                        intent.putExtra("holidayFlow", "discovery");
                        intent.putExtra("headerPackage", mTitle);
                    }

                    // The activity is started from the fragment, and then the host activity's
                    // transition animation is overridden.
                    startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(
                            R.anim.open_translate, R.anim.close_scale);
                    break;

                default:

                    break;
            }
        }
    };
}
