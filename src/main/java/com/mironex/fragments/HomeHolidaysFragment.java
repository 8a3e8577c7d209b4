/*
 * Shows one home-screen card that is either a holiday package or, when no package data was given,
 * a card using the bg_explore_more image. newInstance packs the position and, when a
 * PackageListing is given, its title, cover URL and id into arguments, and onCreate reads them
 * back. onCreateView sizes the card from the screen width and shows a placeholder. For a package
 * it then loads the cover through the shared ImageLoader and crops and rounds it on a background
 * task. Three static fields share bitmaps across all instances: the placeholder, the rounded
 * more-card image and a map from cover URL to rounded bitmap. The root view's tag, either the
 * package id or -1, decides which activity a click opens.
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

import com.mironex.MiroNex;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.holidays.PackageDetailsActivity;
import com.mironex.holidays.PackagesListActivity;
import com.mironex.manager.bean.packages.PackageListing;
import com.mironex.util.HIQUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

public class HomeHolidaysFragment extends Fragment {

    private static final String ARG_POSITION = "position";
    private static final String ARG_DATA_TITLE = "blog_title";
    private static final String ARG_DATA_URL = "blog_url";
    private static final String ARG_DATA_ID = "blog_data";
    /**
     * Static, so the placeholder is decoded once and then reused by every instance. It is assigned
     * from a background thread.
     */
    private static Bitmap croppedBitmapPlaceHolder;
    /**
     * Rounded, cropped more-card image, shared the same way as the placeholder.
     */
    private static Bitmap roundedCroppedMore;
    private Context mContext = null;
    private int mPosition;
    private String mTitle;
    private String mUrl;
    private int mId;
    private View convertView;



    public static HomeHolidaysFragment newInstance(int position, PackageListing holiday) {
        HomeHolidaysFragment f = new HomeHolidaysFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        // With a null holiday only the position is stored. mTitle and mUrl then stay null, and
        // onCreateView builds the more card tagged -1.
        if (holiday != null) {
            b.putString(ARG_DATA_TITLE, holiday.getTitle());
            b.putString(ARG_DATA_URL, holiday.getCoverPhotoUrl());
            b.putInt(ARG_DATA_ID, holiday.getId());
        }
        f.setArguments(b);
        return f;
    }

    /**
     * Every access locks the map itself, because background tasks write to it while image-loader
     * callbacks read from it.
     */
    private static HashMap<String, Bitmap> m_hUrlToBitmap = new HashMap<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the instance came from newInstance, which always sets an arguments bundle.
        mPosition = getArguments().getInt(ARG_POSITION);
        // The key checks leave mId at 0 and mTitle and mUrl at null for the more card.
        if (getArguments().containsKey(ARG_DATA_ID))
            mId = getArguments().getInt(ARG_DATA_ID);
        if (getArguments().containsKey(ARG_DATA_TITLE)) {
            mTitle = getArguments().getString(ARG_DATA_TITLE);
        }
        if (getArguments().containsKey(ARG_DATA_URL)) {
            mUrl = getArguments().getString(ARG_DATA_URL);
        }
        // The loader's memory and disk caches are off, so the only cached form of a cover is the
        // rounded bitmap in m_hUrlToBitmap. EXIF parameters are honoured so rotated photos show
        // upright.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_home_holidays, container, false);
        final ImageView holidayImage = (ImageView) convertView.findViewById(R.id.ivRecImage);
        CardView cardView = (CardView) convertView.findViewById(R.id.card_view);
        // Example on a 1080 px wide screen: imgWidth = (int) 777.6 = 777, imgHeight = (int) (777 /
        // 1.4) = 555, and each side margin = (int) 151.2 = 151, so the card and its margins span
        // 1079 px.
        final int imgWidth = (int) (HIQUtil.getScreenWidth() * 0.72);
        final int imgHeight = (int) (imgWidth / 1.4);
        int leftPadding = (int) (HIQUtil.getScreenWidth() * 0.14);
        int rightPadding = (int) (HIQUtil.getScreenWidth() * 0.14);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(leftPadding, 0, rightPadding, 0);
        cardView.setLayoutParams(params);
        // A package card needs both a title and a cover URL. If either is missing, the more card
        // is shown.
        if (mTitle != null && mUrl != null) {
            if (croppedBitmapPlaceHolder != null) {
                holidayImage.setImageBitmap(croppedBitmapPlaceHolder);
            } else {
                // Decoding and cropping run off the main thread. If mContext is still null,
                // nothing is decoded and the image view is left as inflated.
                new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inMutable = true;
                        Bitmap bitmap = null;
                        if (mContext != null) {
                            Bitmap originalBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_package_placeholder, options);
                            // extractThumbnail scales the resource and centre-crops it to exactly
                            // imgWidth by imgHeight, so it matches the cover size.
                            croppedBitmapPlaceHolder = ThumbnailUtils.extractThumbnail(originalBitmap, imgWidth, imgHeight);
                            bitmap = croppedBitmapPlaceHolder;
                        }
                        return bitmap;
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        if (bitmap != null)
                            holidayImage.setImageBitmap(bitmap);
                        super.onPostExecute(bitmap);
                    }
                }.execute();
            }


            // The static loader on HotelBaseActivity is filled lazily and then checked for
            // initialisation with the application context, both before displayImage runs.
            if (HotelBaseActivity.imageLoader == null) {
                HotelBaseActivity.imageLoader = ImageLoader.getInstance();
            }
            HotelBaseActivity.checkImageLoaderInit(MiroNex.getHIQApplicationContext());

            HotelBaseActivity.imageLoader.displayImage(mUrl, holidayImage, mOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
                    // A cache hit sets the stored rounded bitmap directly. On a miss, a background
                    // task crops and rounds the image and stores it under imageUri, so a later
                    // card with the same URL skips that work.
                    if (loadedImage != null) {
                        try {
                            Bitmap oBitmap;
                            synchronized (m_hUrlToBitmap) {
                                oBitmap = m_hUrlToBitmap.get(imageUri);
                            }
                            if (oBitmap != null) {
                                ((ImageView) view).setImageBitmap(oBitmap);
                            } else {
                                new AsyncTask<String, Void, Bitmap>() {
                                    // Carries an OutOfMemoryError from the background thread to
                                    // onPostExecute, which reports it instead of setting the
                                    // image.
                                    private OutOfMemoryError mError;

                                    @Override
                                    protected Bitmap doInBackground(String... params) {
                                        try {
                                            // The image is cropped to the card size first, then
                                            // rounded with the radius argument 5.
                                            Bitmap roundedBitmap = HIQUtil.getRoundedCornerBitmap(ThumbnailUtils.extractThumbnail(loadedImage, imgWidth, imgHeight), 5);
                                            synchronized (m_hUrlToBitmap) {
                                                m_hUrlToBitmap.put(params[0], roundedBitmap);
                                            }
                                            return roundedBitmap;
                                        } catch (OutOfMemoryError error) {
                                            mError = error;
                                            return null;
                                        }
                                    }

                                    @Override
                                    protected void onPostExecute(Bitmap bitmap) {
                                        if (mError != null) {
                                            HIQExceptionHandler.getInstance().sendException(mContext, mError);
                                        } else {
                                            ((ImageView) view).setImageBitmap(bitmap);
                                        }
                                        super.onPostExecute(bitmap);
                                    }
                                }.execute(imageUri);
                            }
                        } catch (OutOfMemoryError error) {
                            HIQExceptionHandler.getInstance().sendException(mContext, error);
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            // The package id travels in the tag so the click listener can tell a package card from
            // the more card.
            convertView.setTag(mId);
        } else {
            try {
                if (roundedCroppedMore != null) {
                    holidayImage.setImageBitmap(roundedCroppedMore);
                } else {
                    new AsyncTask<Void, Void, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(Void... params) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inMutable = true;
                            Bitmap bitmap = null;
                            if (mContext != null) {
                                Bitmap originalBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_explore_more, options);
                                roundedCroppedMore = HIQUtil.getRoundedCornerBitmap(ThumbnailUtils.extractThumbnail(originalBitmap, imgWidth, imgHeight), 5);
                                bitmap = roundedCroppedMore;
                            }
                            return bitmap;
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            if (bitmap != null)
                                holidayImage.setImageBitmap(bitmap);
                            super.onPostExecute(bitmap);
                        }
                    }.execute();
                }
            } catch (OutOfMemoryError error) {
                HIQExceptionHandler.getInstance().sendException(mContext, error);
            }
            // -1 marks the more card for the click listener.
            convertView.setTag(-1);
        }
        convertView.setOnClickListener(clickListener);
        return convertView;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only when the clicked root view has id fhh_layout_home_holidays. Any other id
            // does nothing.
            switch (v.getId()) {
                case R.id.fhh_layout_home_holidays:
                    Intent intent = null;
                    // The tag is read back through its string form. -1 opens the package list with
                    // "All" as the header. Any other value opens the package details, with the id
                    // passed as a string.
                    if (Integer.valueOf(String.valueOf(v.getTag())) == -1) {
                        intent = new Intent(mContext, PackagesListActivity.class);
                        String id = "";
                        intent.putExtra("holidayId", id);
                        intent.putExtra("holidayFlow", "Home");
                        intent.putExtra("headerPackage", "All");
                        // CLEAR_TOP finishes any activities above an existing PackagesListActivity
                        // in the task and brings that activity forward, instead of stacking a
                        // second copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        intent = new Intent(mContext, PackageDetailsActivity.class);
                        intent.putExtra("package_id", String.valueOf(mId));
                        intent.putExtra("headerPackage", mTitle);
                        intent.putExtra("holidayFlow", "Home");
                        intent.putExtra("index", mPosition);
                    }
                    startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    break;
            }
        }
    };
    /**
     * This field initializer runs at construction, before onCreate, so the builder result assigned
     * in onCreate is the value used in onCreateView.
     */
    private DisplayImageOptions mOptions = null;

}
