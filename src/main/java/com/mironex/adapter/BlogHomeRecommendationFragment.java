/*
 * Shows one blog recommendation card. newInstance packs position, id, title and cover URL into the
 * fragment arguments, onCreate reads them back, and onCreateView sizes the card to the screen and
 * fills its image. A card with a title first shows a cropped placeholder and then the cover image,
 * cropped and rounded on a background task; a card without a title shows a fixed explore-more
 * image. The root view's tag holds the blog id or -1, and the click listener uses it to open
 * either the blog list or one blog's overview. Cropped bitmaps live in static fields shared by
 * every instance.
 */
package com.mironex.adapter;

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

import com.mironex.BlogOverviewActivity;
import com.mironex.MiroNex;
import com.mironex.HotelBaseActivity;
import com.mironex.NativeBlogListActivity;
import com.mironex.R;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.bean.blog.Blogs;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

public class BlogHomeRecommendationFragment extends Fragment
{
    private int mPosition;
    private int mId;
    private String mTitle;
    private String mUrl;

    private static final String ARG_POSITION 		= "position";
    private static final String ARG_DATA_ID 		= "blog_data";
    private static final String ARG_DATA_TITLE 		= "blog_title";
    private static final String ARG_DATA_URL 		= "blog_url";
    
    /**
     * Placeholder, explore-more image and the URL-keyed map of rounded covers are static, so each
     * is decoded or cropped once and reused by every card.
     */
    private static Bitmap croppedBitmapPlaceholder;
    private static Bitmap roundedCroppedInspire;
    private static HashMap<String, Bitmap> m_hUrlToBitmap = new HashMap<String, Bitmap>();

    private Context mContext = null;

    /**
     * A null blog stores only the position, so onCreate leaves the title null and the card becomes
     * the explore-more card tagged -1.
     */
    public static BlogHomeRecommendationFragment newInstance(int position, Blogs blog)
    {
        BlogHomeRecommendationFragment f = new BlogHomeRecommendationFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);

        if(blog!=null){
        	b.putString(ARG_DATA_TITLE, blog.getTitle());
        	b.putString(ARG_DATA_URL, blog.getCoverPhoto().getUrl());
        	b.putInt(ARG_DATA_ID, blog.getId());
        }
        
        f.setArguments(b);

        return f;
    }
    
    public BlogHomeRecommendationFragment(){}

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // mContext stays null until attach; the background decodes check it, and the click handler
        // casts it back to Activity.
        mContext = activity;
    }

    /**
     * When creating, retrieve this instance's number from its arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mPosition = getArguments().getInt(ARG_POSITION);
        // Each field is read only when its key exists, so a card built from a null blog keeps mId
        // at 0 and mTitle and mUrl null.
        if(getArguments().containsKey(ARG_DATA_ID))
        	mId = getArguments().getInt(ARG_DATA_ID);
        if(getArguments().containsKey(ARG_DATA_TITLE))
        	mTitle = getArguments().getString(ARG_DATA_TITLE);
        if(getArguments().containsKey(ARG_DATA_URL))
        	mUrl = getArguments().getString(ARG_DATA_URL);
        
        // Images load at full size with no scaling, because cropping to the card size is done
        // afterwards by ThumbnailUtils.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE).build(); 
    }
    
    private DisplayImageOptions mOptions = null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout resource that'll be returned
        View convertView = inflater.inflate(R.layout.home_blog_card_item, container, false);
        final ImageView blogImage = (ImageView)convertView.findViewById(R.id.ivRecImage);
        CardView cardView 	= (CardView) convertView.findViewById(R.id.card_view);
        
        // The image takes 72% of screen width at a 1.4 width-to-height ratio, with 14% margins on
        // each side: on a 1080-pixel screen that is 777 by 555 pixels with 151-pixel margins.
        final int imgWidth 		= (int)(HIQUtil.getScreenWidth()*.72);
        final int imgHeight 	= (int)(imgWidth/1.4);
        int leftPadding 		= (int)(HIQUtil.getScreenWidth()*.14);
        int rightPadding 		= (int)(HIQUtil.getScreenWidth()*.14);
        RelativeLayout.LayoutParams layoutParams 	= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(leftPadding, 0, rightPadding, 0);
		cardView.setLayoutParams(layoutParams);
		
		if(HotelBaseActivity.imageLoader == null)
			HotelBaseActivity.imageLoader = ImageLoader.getInstance();
		HotelBaseActivity.checkImageLoaderInit(MiroNex.getHIQApplicationContext());
        if(mTitle != null){
        	try{
	        	// Only the first titled card decodes the placeholder resource; later cards reuse
	        	// the static crop straight away.
	        	if(croppedBitmapPlaceholder != null)
	        		blogImage.setImageBitmap(croppedBitmapPlaceholder);
	        	else{
	        		new AsyncTask<Void, Void, Bitmap>() {
            			@Override
	        			protected Bitmap doInBackground(Void... params) {
            				BitmapFactory.Options options = new BitmapFactory.Options();
	        				options.inMutable = true;
		        			 Bitmap orignal = null;
		        			 Bitmap result = null;
		        			 if(mContext!=null) {
		        				 orignal = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_blog_placeholder, options);
		        				 // Centre-crops the resource to the card size and keeps it
		        				 // statically for every later titled card.
		        				 croppedBitmapPlaceholder = ThumbnailUtils.extractThumbnail(orignal, imgWidth, imgHeight);
		        				 result = croppedBitmapPlaceholder;
		        			 }
	        				return result;
	        			}

	        			protected void onPostExecute(Bitmap result) {
	        				if(result!=null){
	        					blogImage.setImageBitmap(croppedBitmapPlaceholder);
	        				}
	        				super.onPostExecute(result);
	        			}
	        		}.execute();
				}
        	}catch(OutOfMemoryError e) {
				HIQExceptionHandler.getInstance().sendException(mContext, e);
			}
			
			// The cover load runs right after the placeholder is set or queued, so the placeholder
			// shows until the loader delivers the real image.
			HotelBaseActivity.imageLoader.displayImage(mUrl, blogImage, mOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
					if(loadedImage != null){
					try{
						Bitmap oBitmap;
						// The map is read and written under its own lock because cropping tasks on
						// worker threads write to it while the listener reads on the main thread.
						synchronized (m_hUrlToBitmap) {
							oBitmap = m_hUrlToBitmap.get(imageUri);
						}
						// A cached rounded version of this URL replaces the loader's bitmap at
						// once; otherwise the image is cropped and rounded on a background task,
						// stored under its URL, then shown.
						if(oBitmap != null)
							((ImageView) view).setImageBitmap(oBitmap);
							else{
								new AsyncTask<String, Void, Bitmap>() {
			            			@Override
				        			protected Bitmap doInBackground(String... params) {
				        				Bitmap trimmedBmap = ThumbnailUtils.extractThumbnail(loadedImage, imgWidth, imgHeight);
				        				// Crops to the card size first, then rounds the corners
				        				// with radius 5, so the same 777 by 555 shape results
				        				// whatever the source size.
				        				Bitmap roundBmap = HIQUtil.getRoundedCornerBitmap(trimmedBmap, 5);
				        				synchronized (m_hUrlToBitmap) {
				        					m_hUrlToBitmap.put(imageUri, roundBmap);
				        				}
				        				return roundBmap;
				        			}
		
				        			protected void onPostExecute(Bitmap result) {
				        				((ImageView) view).setImageBitmap(result);
				        				super.onPostExecute(result);
				        			}
				        		}.execute(imageUri);
							}
					} catch(OutOfMemoryError e) {
						HIQExceptionHandler.getInstance().sendException(mContext, e);
					}
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			// The blog id in the tag is what the click listener reads to tell this card from the
			// explore-more card.
			convertView.setTag(mId);
        }else{
            try {
                // Explore-more image goes through the same crop as covers plus corner rounding,
                // and is likewise built once and shared.
                if(roundedCroppedInspire !=null)
                    blogImage.setImageBitmap(roundedCroppedInspire);
                else {
                    new AsyncTask<Void, Void, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(Void... params) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inMutable = true;
                            Bitmap orignal = null;
                            Bitmap result = null;
                            if (mContext != null) {
                                orignal = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bg_explore_more, options);
                                Bitmap trimmedBmap = ThumbnailUtils.extractThumbnail(orignal, imgWidth, imgHeight);
                                roundedCroppedInspire = HIQUtil.getRoundedCornerBitmap(trimmedBmap, 5);
                                result = roundedCroppedInspire;
                            }
                            return result;
                        }

                        protected void onPostExecute(Bitmap result) {
                            if (result != null) {
                                blogImage.setImageBitmap(roundedCroppedInspire);
                            }
                            super.onPostExecute(result);
                        }
                    }.execute();
                }
            }catch(OutOfMemoryError e) {
                HIQExceptionHandler.getInstance().sendException(mContext, e);
            }
            // -1 is the marker the click listener checks to open the full blog list.
            convertView.setTag(-1);
        }
        // The listener is set on the inflated root, whose tag was set just above.
        convertView.setOnClickListener(clickListener);
        return convertView;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            // Only a click on a view with id rlRecommendation acts; any other id reaches default
            // and does nothing.
            switch (v.getId())
            {
            case R.id.rlRecommendation:
            	Intent intent;
                // The tag holds a boxed Integer, so it is turned into a string and parsed back
                // before comparing with -1.
                if(Integer.valueOf(String.valueOf(v.getTag())) == -1){ //means explore more card
                	HashMap<String, Object> blogEvents = new HashMap<String, Object>();
    				blogEvents.put("type", "BLOG");
    				blogEvents.put("Flow", "Home");
    				// Logs the same event map to two analytics layers before opening the list.
    				HIQWizRocketLayer.getInstance().pushEvents("Blog List", blogEvents);
    				HIQUtil.sendEventToGAFromObject("Blog List", "Blog List in Android", blogEvents);
    				intent = new Intent(mContext, NativeBlogListActivity.class);
                }else{
                	// The overview receives the title, id, the source flow and this card's
                	// position.
                	intent = new Intent(mContext,  BlogOverviewActivity.class);
        			intent.putExtra("blogTitle", mTitle);
            		intent.putExtra("blogId", mId);
            		intent.putExtra("flow_checker", "homeRecommendation");	
                	intent.putExtra("index", mPosition);
                }
                    
                startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                break;
            default:
                break;
            }
        }
    };
}
