/*
 * Shows a grid of photos, each cell with a progress bar that tracks its download. The two
 * constructors fill different sources: a list of URL strings, or Photos plus pager models.
 * getCount and getView check imagesList first, then murlArr, then mImageUrls. The frm key picks
 * which placeholder set the display options use.
 */
package com.mironex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mironex.MiroNex;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.manager.bean.photos.PagerDataModel;
import com.mironex.manager.bean.photos.Photos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mImageUrls;
	private DisplayImageOptions options;
	private ArrayList<Photos> murlArr;
	private ArrayList<PagerDataModel> imagesList;

	/**
	 * Source made of plain URL strings; only the context, the URLs and frm are kept.
	 */
	public PhotoGridAdapter(Context context, ArrayList<String> imageUrls,
			String frm, String objectName, String destinationName,
			String postedOn) {
		mContext = context;
		mImageUrls = imageUrls;
		setDefaultImage(frm);
	}

	/**
	 * Source made of Photos. When imagesList is non-null, its size sets the count, and its URLs
	 * are used whenever it has entries.
	 */
	public PhotoGridAdapter(Context ctx, ArrayList<Photos> urlArr, String frm,
			ArrayList<PagerDataModel> imagesList) {
		mContext = ctx;
		murlArr = urlArr;
		this.imagesList = imagesList;
		setDefaultImage(frm);
	}

	/**
	 * Each known key builds options with one placeholder for all three states and RGB_565 bitmaps,
	 * which use less memory per pixel than ARGB_8888. An unmatched key builds no options, and a
	 * null key throws NullPointerException in the string switch.
	 */
	private void setDefaultImage(String frm) {

		switch (frm) {
		case "hotel_list":
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.placeholder_hotel_img)
					.showImageForEmptyUri(R.drawable.placeholder_hotel_img)
					.showImageOnFail(R.drawable.placeholder_hotel_img)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			break;
		case "destination_list":
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.placeholder_destination_img)
					.showImageForEmptyUri(
							R.drawable.placeholder_destination_img)
					.showImageOnFail(R.drawable.placeholder_destination_img)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			break;

		case "sight_seeing":
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.placeholder_sightseeing_img)
					.showImageForEmptyUri(
							R.drawable.placeholder_sightseeing_img)
					.showImageOnFail(R.drawable.placeholder_sightseeing_img)
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			break;
		}

		if (HotelBaseActivity.imageLoader == null) {
			HotelBaseActivity.imageLoader = ImageLoader.getInstance();
		}

		HotelBaseActivity.checkImageLoaderInit(MiroNex
				.getHIQApplicationContext());
	}

	/**
	 * The first non-null source wins. For example, with imagesList of size 5 and murlArr of size
	 * 8, the count is 5.
	 */
	@Override
	public int getCount() {
		if (imagesList != null) {
			return imagesList.size();
		} else if (murlArr != null) {
			return murlArr.size();
		} else if (mImageUrls != null) {
			return mImageUrls.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed, so callers must work from the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.photo_items, parent, false);
			holder = new ViewHolder();
			assert view != null;
			holder.imageView = (ImageView) view.findViewById(R.id.image);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Falls back to the empty string when no source has entries.
		String imageUrl = "";
		if (imagesList != null && imagesList.size() > 0) {
			imageUrl = imagesList.get(position).getUrl();
		} else if (murlArr != null && murlArr.size() > 0) {
			imageUrl = murlArr.get(position).getUrl();
		} else if (mImageUrls != null && mImageUrls.size() > 0) {
			imageUrl = mImageUrls.get(position);
		}

		// A listener is created per bind, capturing the final holder so each callback updates this
		// cell's bar. The bar is reset to 0 and shown when loading starts, and hidden on failure
		// or completion.
		HotelBaseActivity.imageLoader.displayImage(imageUrl, holder.imageView,
				options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						holder.progressBar.setProgress(0);
						holder.progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						holder.progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						holder.progressBar.setVisibility(View.GONE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
						// Converts bytes to a percentage; for example, 512 of 2048 gives 25.
						holder.progressBar.setProgress(Math.round(100.0f
								* current / total));
					}
				});

		return view;
	}

	/**
	 * Stored as the cell view's tag and read back when the cell is recycled.
	 */
	static class ViewHolder {
		private ProgressBar progressBar;
		private ImageView imageView;
	}

}
