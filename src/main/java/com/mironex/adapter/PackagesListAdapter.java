/*
 * Binds holiday package listings into list rows and lets each row add or remove its package from
 * the shortlist. Rows are recycled through a PackageHolder stored as the row view's tag. Each bind
 * reads the local database to show the shortlist state, then fills the image, price, duration and
 * up to three tag names. A shortlist tap first changes the local database row, then posts to the
 * shortlist endpoint and pushes analytics events. The context is cast to PackagesListActivity,
 * NetworkResponseHandler and Activity by the click handlers, so it must be all three.
 */
package com.mironex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mironex.HIQConstant;
import com.mironex.MiroNex;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.holidays.HolidaysImageView;
import com.mironex.holidays.PackagesListActivity;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.packages.Attributes;
import com.mironex.manager.bean.packages.PackageListing;
import com.mironex.manager.bean.packages.Tags;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.util.DBManager;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class PackagesListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so getCount and getItem read the caller's list as it stands.
	 */
	private ArrayList<PackageListing> packageList;
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener;
	Context mContext;
	/**
	 * Created in initView and used on every bind to look up shortlist rows, and on every tap to
	 * insert or delete them.
	 */
	DBManager mDBManager = null;

	public PackagesListAdapter(Context context,
			ArrayList<PackageListing> getpackageList) {
		packageList = getpackageList;
		mContext = context;
		initView();
	}

	/**
	 * Makes sure the shared static image loader exists and is initialised before any getView call
	 * uses it. Loading, empty URI and failure all show the same placeholder, with memory and disk
	 * caching on.
	 */
	private void initView() {

		if (HotelBaseActivity.imageLoader == null) {
			HotelBaseActivity.imageLoader = ImageLoader.getInstance();
		}

		HotelBaseActivity.checkImageLoaderInit(MiroNex
				.getHIQApplicationContext());
		// One listener is shared by all rows, so the fade-in is tracked per URL rather than per
		// row.
		animateFirstListener = new AnimateFirstDisplayListener(mContext);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.package_image_placeholder)
				.showImageForEmptyUri(R.drawable.package_image_placeholder)
				.showImageOnFail(R.drawable.package_image_placeholder)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		mDBManager = new DBManager();

	}

	@Override
	public int getCount() {
		return packageList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return packageList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position, so it does not stay with a package if the list changes.
		return arg0;
	}

	/**
	 * Caches a row's child views so that a recycled row skips the findViewById lookups.
	 */
	public class PackageHolder {
		private HolidaysImageView package_image;
		private TextView package_name, pkg_type, package_price, package_days;
		private TextView like_percent, review_count, tvItineraryChild;
		private LinearLayout tags_ll;

		private TextView attr1, attr2, attr3, attr4, attr5, attr6;
		private View horizontalScroll, sep;

		private ImageView ivTagOne, ivTagTwo, ivTagThree, ivTagFour,
				ivTagFive, ivTagSix;

		private TextView person_info, pkg_type_name;

		private ImageButton mShortListBtn;
		private ProgressBar mPbShortlist;
	}

	/**
	 * Shared by all rows: the row position comes from the image view's tag set in getView, is
	 * turned into a String and parsed back to an Integer, then passed to the activity.
	 */
	private View.OnClickListener inclusionsClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Integer position = Integer.valueOf(String.valueOf(v.getTag()));
			((PackagesListActivity) mContext).clickedHolidayItem(position);
		}
	};

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final PackageListing packageData = packageList.get(position);
		PackageHolder holder;

		LayoutInflater li = LayoutInflater.from(mContext);

		// The parent is passed with attachToRoot false so the parent's layout params apply without
		// the row being added to it here.
		if (convertView == null) {
			convertView = li.inflate(R.layout.package_list_new_item,
					viewGroup, false);

			holder = new PackageHolder();
			holder.package_image = (HolidaysImageView) convertView
					.findViewById(R.id.package_image);

			holder.package_name = (TextView) convertView
					.findViewById(R.id.package_name);
			holder.package_price = (TextView) convertView
					.findViewById(R.id.package_price);
			holder.package_days = (TextView) convertView
					.findViewById(R.id.package_days);
			holder.mShortListBtn = (ImageButton) convertView
					.findViewById(R.id.ibShortList);

			holder.mPbShortlist = (ProgressBar) convertView
					.findViewById(R.id.pbShortlist);

			holder.tvItineraryChild = (TextView) convertView
					.findViewById(R.id.tv_itinerary_child);

			convertView.setTag(holder);

		} else {
			holder = (PackageHolder) convertView.getTag();
		}

		// Set on every bind, not only on inflation, because a recycled row must report its new
		// position.
		holder.package_image.setTag(position);
		holder.package_image.setOnClickListener(inclusionsClickListener);

		if (packageData != null && packageList.size() > 0) {

			// A return of -1 means no stored shortlist row. The row id and the flag are cached on
			// the package, and the click handler later uses them to choose between add and remove.
			int rowId = mDBManager.isShortlisted(Integer.valueOf(packageData.getId().intValue()), "holiday");

			if (rowId != -1) {

				packageData.SetShortlistRowId(rowId);
				holder.mShortListBtn
						.setImageResource(R.drawable.add_selected_shorlist_holiday);
				holder.mPbShortlist.setVisibility(View.GONE);
				packageData.setIsShortListed(true);
			} else {

				holder.mShortListBtn
						.setImageResource(R.drawable.add_selected_shorlist);
				holder.mPbShortlist.setVisibility(View.GONE);
				packageData.setIsShortListed(false);
			}

			// Re-enabled on each bind because a tap disables it, and a recycled row may still
			// carry a disabled button.
			holder.mShortListBtn.setEnabled(true);
			// A new listener is made per bind so it captures this position's packageData. rowId
			// and oData are fields of the listener so the notes callback can update the same
			// database row after the insert.
			holder.mShortListBtn.setOnClickListener(new View.OnClickListener() {
				int rowId;
				ShortlistBeenhereData oData;

				@Override
				public void onClick(View v) {

					// Without a network the tap only shows an error popup, and neither the icon
					// nor the database changes.
					if (HIQUtil.isNetworkAvailable()) {
						// Disabled to block repeat taps; only the next bind in getView enables it
						// again.
						v.setEnabled(false);

						// The request body carries object_id and object_type "holiday", plus
						// delete "1" when the package is shortlisted. On a JSON or encoding
						// exception the trace is printed and se stays null.
						JSONObject jObj = new JSONObject();
						StringEntity se = null;
						HashMap<String, Object> oObj = new HashMap<>();
						try {
							jObj.put("object_id", packageData.getId());
							jObj.put("object_type", "holiday");

							oObj.put("inspiration type", "shortlist");
							if (packageData.isShortListed()) {
								jObj.put("delete", "1");
								oObj.put("flow type", "Remove");
							} else {
								oObj.put("flow type", "add");
							}

							se = new StringEntity(jObj.toString());
						} catch (JSONException | UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The branch follows the cached row id; getView sets it together with the
						// shortlist flag. Removal swaps the icon, deletes the local row, resets
						// the id to -1, then posts a delete request tagged with the package id.
						if (packageData.GetShortlistRowId() != -1) {
							((ImageView) v)
									.setImageResource(R.drawable.add_selected_shorlist);

							mDBManager
									.removeShortlistBeenHere(packageData.GetShortlistRowId());
							packageData.SetShortlistRowId(-1);

							NetworkManager oManager = new NetworkManager(
									mContext, HIQConstant.BLOG_ADDSHORTLIST_URL,
									(NetworkResponseHandler) mContext,
									RequestId.PKG_SHORTLIST_DELETE);
							oManager.customTag(String
									.valueOf(packageData.getId()));
							oManager.executePost(se);
						} else {

							((ImageView) v)
									.setImageResource(R.drawable.add_selected_shorlist_holiday);

							// The local row is inserted before the request so its returned id can
							// tag the request and be reused by the notes dialog.
							oData = new ShortlistBeenhereData();
							oData.objectId = Integer.valueOf(packageData.getId().intValue());
							oData.objectType = "holiday";
							rowId = mDBManager.insertShortlist(oData);
							packageData.SetShortlistRowId(rowId);

							NetworkManager oManager = new NetworkManager(
									mContext, HIQConstant.BLOG_ADDSHORTLIST_URL,
									(NetworkResponseHandler) mContext,
									RequestId.PKG_SHORTLIST);
							oManager.customTag(String.valueOf(rowId));
							oManager.executePost(se);

							// Opens the notes dialog. On input, the note is saved into the same
							// database row and a "Shortlist Comment Added" event is sent.
							HIQDialogs.AddShortListNotes((Activity) mContext,
									"", 0, new HIQDialogs.NotesListener() {

										@Override
										public void onUserInput(String input,
												int position) {
											oData.userNotes = input;
											mDBManager.updateShortlistNotes(
													rowId, oData);
											HashMap<String,Object> oMAp = new HashMap<>();
											oMAp.put("Name", packageData.getTitle());
											oMAp.put("type", "HOLIDAY LIST");
											oMAp.put("ID", packageData.getId());
											HIQWizRocketLayer.getInstance()
													.pushEvents(
															"Shortlist Comment Added",
															oMAp);
											HIQUtil.sendEventToGAFromObject("Shortlist Comment Added", "Shortlist Comment Added in Android", oMAp);
										}
									});
						}
						// The "Shortlist" event goes out on both add and remove, with the flow
						// type set above.
						oObj.put("Name", packageData.getTitle());
						oObj.put("type", "HOLIDAY LIST");
						oObj.put("ID", packageData
								.getId());
						HIQWizRocketLayer.getInstance()
								.pushEvents("Shortlist",
										 oObj);
						HIQUtil.sendEventToGAFromObject("Shortlist", "Shortlist in Android", oObj);
					} else {
						HIQUtil.showErrorPopUp(mContext.getResources()
								.getString(R.string.no_internet_msg), false,
								mContext.getResources().getString(R.string.ok),
								mContext);
					}

				}
			});

			// The image loads asynchronously and the placeholder shows until it arrives.
			HotelBaseActivity.imageLoader.displayImage(
					packageData.getCoverPhotoUrl(), holder.package_image,
					options, animateFirstListener);

			// The boolean passed to getPackagePrice is true only for the currency code "INR".
			if (packageData.getCurrencyCode().equals("INR")) {
				holder.package_price.setText(HIQUtil.getPackagePrice(true,
						packageData.getLowestPrice()));
			} else {
				holder.package_price.setText(HIQUtil.getPackagePrice(false,
						packageData.getLowestPrice()));
			}
			if (packageData.getDurationString() != null) {
				holder.package_days.setVisibility(View.VISIBLE);
				// For example, "3 Nights And 4 Days" with type "Package" becomes "3 Nights & 4
				// Days Package". The replace is case-sensitive and changes every "And".
				holder.package_days.setText((packageData.getDurationString() + " " + packageData
						.getProductTypeName()).replace("And", "&"));
			} else {
				holder.package_days.setVisibility(View.GONE);
			}

			holder.package_name.setText(packageData.getTitle());
			if (packageData.getTags() != null) {
				holder.tvItineraryChild.setVisibility(View.VISIBLE);
				// For example, tags A, B, C, D give "A, B, C...". An empty tag list leaves the
				// view visible with empty text.
				StringBuilder  attString = new StringBuilder ();
				// Shows at most the first three tag names
				for (int i = 0; i < packageData.getTags().size(); i++) {
					if (i < 3) {
						Tags atrObj = packageData.getTags().get(i);
						if (i == 0) {
							attString.append(atrObj.getTagName());
						} else {
							attString.append(", ").append(atrObj.getTagName());
						}
					}
				}
				if(packageData.getTags().size() > 3){
					attString.append("...");
				}
				holder.tvItineraryChild.setText(attString);
			} else {
				holder.tvItineraryChild.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	/**
	 * Builds a single-line TextView with a gray border, 10dp padding on all sides, 6dp margins and
	 * wrap-content size.
	 */
	private TextView getThatTextView(PackageHolder holder, int i) {

		TextView attr = new TextView(mContext);

		LinearLayout.LayoutParams lp = null;

		attr.setBackgroundResource(R.drawable.gray_border);

		int iPadding = HIQUtil.dpToPixel(10);
		int iMargin = HIQUtil.dpToPixel(6);

		attr.setPadding(iPadding, iPadding, iPadding, iPadding);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.setMargins(iMargin, iMargin, iMargin, iMargin);
		attr.setLines(1);

		attr.setLayoutParams(lp);

		return attr;

	}

	/**
	 * Fills up to six tag icon slots in order and hides the rest. For example, two attributes show
	 * slots 0 and 1 and hide slots 2 to 5; attributes past the sixth are not shown. Each shown
	 * icon's id is set to the parent position.
	 */
	private void setTagsData(ArrayList<Attributes> attributes,
			PackageHolder holder, int parent_position_i) {

		for (int j = 0; j < 6; j++) {
			ImageView ivTag = getTagImage(holder, j);
			if (j < attributes.size()) {
				ivTag.setVisibility(View.VISIBLE);
				HotelBaseActivity.imageLoader.displayImage(attributes.get(j)
						.getAttributeIconUrl(), ivTag);
				ivTag.setId(parent_position_i);
			} else {
				ivTag.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Maps index 0 to 5 onto the holder's six tag image views; any other index falls back to the
	 * first.
	 */
	private ImageView getTagImage(PackageHolder holder, int i) {
		ImageView view = null;
		switch (i) {
		case 0:
			view = holder.ivTagOne;
			break;
		case 1:
			view = holder.ivTagTwo;
			break;
		case 2:
			view = holder.ivTagThree;
			break;
		case 3:
			view = holder.ivTagFour;
			break;
		case 4:
			view = holder.ivTagFive;
			break;
		case 5:
			view = holder.ivTagSix;
			break;

		default:
			view = holder.ivTagOne;
			break;
		}

		return view;
	}

	/**
	 * Static, so it keeps no reference to the adapter. displayedImages is static as well and
	 * shared by every instance; nothing here removes entries from it.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		Context c;

		public AnimateFirstDisplayListener(Context c) {
			this.c = c;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URL fades in, so later loads of the same URL
				// appear without animation. A null bitmap skips this.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					Animation anim = AnimationUtils.loadAnimation(c,
							R.anim.fade_in); // fadein
					imageView.startAnimation(anim);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
