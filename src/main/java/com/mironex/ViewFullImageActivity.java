/*
 * Shows a swipeable full-screen gallery of images whose URLs come from the launching intent or are
 * fetched page by page from a web service. onCreate reads the intent extras, fills one of two
 * lists and hands both lists to ImagePagerAdapter, which shows the PagerDataModel list when it has
 * items and the plain URL list otherwise. onPageSelected updates the title and the "n of total"
 * counter. Near the end of the loaded pages it starts getPhotoTask for the next page link. The
 * task parses the response into photoData, appends the photos to imagesList through addImagedata
 * and tells the adapter to refresh.
 */
package com.mironex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.WebserviceManager;
import com.mironex.manager.bean.photos.PagerDataModel;
import com.mironex.manager.bean.photos.PhotoParent;
import com.mironex.manager.bean.photos.Photos;
import com.mironex.util.HIQUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;

import java.io.IOException;
import java.util.ArrayList;

public class ViewFullImageActivity extends HotelBaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager				imagePager;
	private DisplayImageOptions		options;
	private ImagePagerAdapter		pagerAdapter;
	/**
	 * Pages with captions; it is filled from the "images_list" extra or by getPhotoTask, and the
	 * adapter shows it in preference to mImageStringArray.
	 */
	private ArrayList<PagerDataModel>	imagesList		= new ArrayList<PagerDataModel>();
	private ArrayList<String>	mImageStringArray	= new ArrayList<String>();
	private PhotoParent					photoData;
	private TextView					titleTExt;
	private TextView					countText;
	private TextView					doneBtn;
	private int							position;
	private int							totalImageCount;
	/**
	 * Static, so all instances of this activity share it; it holds a page link that has not been
	 * requested yet and is null otherwise.
	 */
	static String						next_link;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_image_layout);
		imagePager = (ViewPager) findViewById(R.id.pager);
		titleTExt = (TextView) findViewById(R.id.title_text);
		countText = (TextView) findViewById(R.id.count_text);
		doneBtn = (TextView) findViewById(R.id.donebtn);
		
		// Closes the gallery, then replaces the default exit animation, which only takes effect
		// when called right after finish().
		doneBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				ViewFullImageActivity.this.overridePendingTransition(R.anim.open_scale, R.anim.slide_down_from_topp);					
			}
		});
		Intent getIntent = getIntent();
		// Uses the placeholder for empty or failed URIs, caches to disk, does no scaling, decodes
		// to RGB_565 and fades each image in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.placeholder_hotel_img).showImageOnFail(R.drawable.placeholder_hotel_img)
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		if (getIntent != null) {
			// Image pager
			position = getIntent.getIntExtra("img_position", 0);
			next_link = getIntent.getStringExtra("next_link");
			// Without "fetchData", the images come from the extras, with "images_array" taking
			// priority over "images_list"; with it, the first page is downloaded and the spinner
			// shows until getPhotoTask finishes.
			if (!getIntent.getBooleanExtra("fetchData", false)) {
				if (getIntent.getStringArrayListExtra("images_array") != null) {
					mImageStringArray = getIntent.getStringArrayListExtra("images_array");
				} else {
					imagesList = getIntent.getParcelableArrayListExtra("images_list");
				}
			} else {
				new getPhotoTask(next_link).execute();
				// Cleared once the request starts, so onPageSelected only fetches again after it
				// has read a new link from photoData.
				next_link = null;
				findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
			}
			// A "count" of 0 or a missing value falls back to the size of whichever list holds
			// data.
			totalImageCount = getIntent.getIntExtra("count", 0);
			imagePager.setOnPageChangeListener(this);
			pagerAdapter = new ImagePagerAdapter(imagesList, mImageStringArray);
			imagePager.setAdapter(pagerAdapter);
			imagePager.setCurrentItem(position);

			if (imagesList.size() > 0) {
				// The literal text "null" and an empty caption are both treated as having no
				// title.
				if (imagesList.get(position).getTitle() != null && !imagesList.get(position).getTitle().equals("null") && !imagesList.get(position).getTitle().equals(""))
					titleTExt.setText(imagesList.get(position).getTitle());
				else
					titleTExt.setText("");

				if (totalImageCount == 0)
					totalImageCount = imagesList.size();
			} else {
				if (getIntent.hasExtra(""))
					titleTExt.setText(getIntent.getStringExtra(""));
				if (totalImageCount == 0)
					totalImageCount = mImageStringArray.size();
			}
			// The position is shown 1-based, so position 0 with 12 images reads "1 of 12".
			countText.setText((position + 1) + " of " + totalImageCount);
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response, Object extraInfo, View mButton) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	public void onCancelClick(View view){
		
	}

	@Override
	public void onPageSelected(int pageNo) {
		if (imagesList.size() > 0) {
			if (imagesList.get(pageNo).getTitle() != null && !imagesList.get(pageNo).getTitle().equals("null") && !imagesList.get(pageNo).getTitle().equals(""))
				titleTExt.setText(imagesList.get(pageNo).getTitle());
			else
				titleTExt.setText("");
		}
		countText.setText((pageNo + 1) + " of " + totalImageCount);
		// Prefetching triggers seven pages before the end: with 20 images loaded, selecting page
		// 13 reads the next link from the last parsed response and starts getPhotoTask.
		if (photoData != null && photoData.get_links().getNext() != null && pageNo == imagesList.size() - 7) {
			next_link = photoData.get_links().getNext().getHref();
		}
		if (next_link != null && pageNo == imagesList.size() - 7) {
			new getPhotoTask(next_link).execute();
			next_link = null;
		}

	}

	/**
	 * Serves one page per item from whichever list is non-empty and keeps references to the lists
	 * it is given rather than copies.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		ArrayList<PagerDataModel>	images;
		ArrayList<String>	mImageStringArray;
		private LayoutInflater	inflater;

		ImagePagerAdapter(ArrayList<PagerDataModel> images, ArrayList<String> nImageStringArray) {
			this.images = images;
			inflater = getLayoutInflater();
			this.mImageStringArray = nImageStringArray;
		}

		/**
		 * Only swaps the list references; the caller must then call notifyDataSetChanged so the
		 * ViewPager picks up the new count.
		 */
		public void notifyList(ArrayList<PagerDataModel> images, ArrayList<String> nImageStringArray2) {
			this.images = images;
			this.mImageStringArray = nImageStringArray2;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			int size;
			// The captioned list wins whenever it has items, so the plain URL list is used only
			// while imagesList is empty.
			if (images.size() > 0) {
				size = images.size();
			} else {
				size = mImageStringArray.size();
			}
			return size;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Each page inflates item_pager and shows its spinner while the image loader is
			// working, hiding it again on success or failure.
			View imageLayout = inflater.inflate(R.layout.item_pager, view, false);
			assert imageLayout != null;
			final GestureImageView imageView = (GestureImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			if (imagesList.size() > 0) {
				MasterActivity.imageLoader.displayImage(images.get(position).getUrl(), imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						spinner.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);

					}
				});
			} else {
				MasterActivity.imageLoader.displayImage(mImageStringArray.get(position), imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						spinner.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
					}
				});
			}
			view.addView(imageLayout, 0);
			// The inflated layout doubles as the page key, which is why isViewFromObject compares
			// the view with it directly and destroyItem removes it.
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no pager state is saved across configuration changes.
			return null;
		}
	}

	/**
	 * Downloads and parses one page of photos on a background thread, then merges the result into
	 * the gallery on the UI thread.
	 */
	public class getPhotoTask extends AsyncTask<Void, Void, Void> {
		String	mUrl;
		Exception exception = null;
		boolean mLoaded = false;

		public getPhotoTask(String url) {
			this.mUrl = url;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String photoResp = WebserviceManager.getWebserviceManager().retrieveRespone(mUrl, ViewFullImageActivity.this);
				// Only a non-null response that fails the HIQUtil.isInteger check is parsed; in
				// every other case mLoaded stays false.
				if (photoResp != null && !HIQUtil.isInteger(photoResp, 3)) {
					Gson gson = new Gson();
					photoData = gson.fromJson(photoResp, PhotoParent.class);
					mLoaded = true;
				}
			} catch (JsonSyntaxException e) {
				exception = e;
			} catch (IOException e) {
				exception = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(exception != null){
				HIQExceptionHandler.getInstance().sendException(ViewFullImageActivity.this, exception);
			}
			if (mLoaded && photoData != null) {
				// Destination photos are appended first and attraction photos after them, so both
				// kinds end up in imagesList in that order.
				if(photoData.get_embedded().getDestination_photos() != null && photoData.get_embedded().getDestination_photos().size() > 0){
					ArrayList<Photos> tempPhotolList = photoData.get_embedded().getDestination_photos();
					for (Photos photo : tempPhotolList) {
						addImagedata(photo);
					}
					if (pagerAdapter == null) {
						pagerAdapter = new ImagePagerAdapter(imagesList, mImageStringArray);
					} else {
						pagerAdapter.notifyList(imagesList, mImageStringArray);
						pagerAdapter.notifyDataSetChanged();
					}
					// The spinner is hidden here only when destination photos arrived, and in the
					// else branch when nothing was parsed.
					findViewById(R.id.progress_bar).setVisibility(View.GONE);
				}
				if(photoData.get_embedded().getAttraction_photos() != null && photoData.get_embedded().getAttraction_photos().size() > 0){
					ArrayList<Photos> tempPhotolList = photoData.get_embedded().getAttraction_photos();
					for (Photos photo : tempPhotolList) {
						addImagedata(photo);
					}
					pagerAdapter.notifyList(imagesList, mImageStringArray);
					pagerAdapter.notifyDataSetChanged();
				}				
			} else {
				findViewById(R.id.progress_bar).setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Copies a photo's caption and URL into a new PagerDataModel and appends it to imagesList,
	 * which the adapter references directly.
	 */
	public void addImagedata(Photos photo) {
		PagerDataModel pdm = new PagerDataModel();
		pdm.setTitle(photo.getCaption());
		pdm.setUrl(photo.getUrl());
		imagesList.add(pdm);
	}
}
