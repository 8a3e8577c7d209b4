/*
 * Shows a package's destinations as swipeable cards in a ViewPager, each with a cover image, a
 * name and a day label built from its itinerary entries. instantiateItem builds and attaches each
 * card and stores a zero-based start day index in its tag. Tapping a card opens ItineraryActivity
 * for a result with that index and with package data read from the hosting PackageDetailsActivity,
 * then pushes an analytics event. The click handler casts the context to that activity, so it must
 * be one. The constructor prepares rounded-corner image options and the shared static image loader
 * used for the cover images.
 */
package com.mironex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.holidays.ItineraryActivity;
import com.mironex.holidays.PackageDetailsActivity;
import com.mironex.manager.bean.packages.Destination;
import com.mironex.manager.bean.packages.ItineraryModel;
import com.mironex.util.HIQWizRocketLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

public class ItineraryPagerAdapter extends PagerAdapter {

    private final Context mContext;
	private final List<Destination> mDestinationsList;
	private final DisplayImageOptions options;

	public ItineraryPagerAdapter(Context context, List<Destination> mDestinationsList) {
		super();
		this.mContext = context;
        this.mDestinationsList = mDestinationsList;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.package_image_placeholder)
                .showImageForEmptyUri(R.drawable.package_image_placeholder).showImageOnFail(R.drawable.package_image_placeholder)
                .displayer(new RoundedBitmapDisplayer(5)).build();

        if (HotelBaseActivity.imageLoader == null) {
            HotelBaseActivity.imageLoader = ImageLoader.getInstance();
        }
        HotelBaseActivity.checkImageLoaderInit(mContext);
	}

	@Override
	public int getCount() {
		// Show total pages.
		return mDestinationsList == null ? 0 : mDestinationsList.size();
	}

	@Override
	public boolean isViewFromObject(View view , Object object) {
		return view.equals(object);
	}
	
//	Callback when an item is to be displayed. This callback is responsible for creating the View.
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
//		Holding itinerary object at a particular position.
        Destination oDestination = mDestinationsList.get(position);
//		Inflating layout from layout id.
		View itineraryCard = LayoutInflater.from(mContext)
				.inflate(R.layout.itenary_card, null);

//		Inflating views from layout.
		final TextView day = (TextView)itineraryCard.findViewById(R.id.day);
		final TextView destinationText = (TextView)itineraryCard.findViewById(R.id.itinerary_dest);
		final ImageView itineraryImg = (ImageView)itineraryCard.findViewById(R.id.itinerary_img);

//		Setting the view contents.
		HotelBaseActivity.imageLoader.displayImage(oDestination.getCoverPhotoUrl(), itineraryImg, options);
		destinationText.setText(oDestination.getDestinationName());

			// clickedPos stays 0 when there are no itinerary entries. Otherwise it is the second
			// space-separated token of the first entry's durationTitle minus one, e.g. a token of
			// 3 gives 2. A title without a numeric second token throws here.
			Integer clickedPos = 0;
			if (oDestination.getItinerary().size() == 1) {
				day.setText(oDestination.getItinerary().get(0).getDurationTitle());
				clickedPos = Integer.valueOf(oDestination.getItinerary().get(0).getDurationTitle().split(" ")[1]);
				clickedPos -= 1;
			} else if (oDestination.getItinerary().size() > 1) {
				// Several entries produce a range: the first full title, then " - ", then the
				// second token of the last entry's title. Middle entries are skipped.
				String durationTitle = "";
				for (int i = 0; i < oDestination.getItinerary().size(); i++) {
					if (i == 0) {
						durationTitle = durationTitle
								+ oDestination.getItinerary().get(i).getDurationTitle();
						clickedPos = Integer.valueOf(oDestination.getItinerary().get(i).getDurationTitle().split(" ")[1]);
						clickedPos -= 1;
					} else if (i == oDestination.getItinerary().size() - 1) {
						durationTitle = durationTitle + " - ";
						durationTitle = durationTitle
								+ oDestination.getItinerary().get(i)
										.getDurationTitle().split(" ")[1];
					}
				}

				day.setText(durationTitle);
			} else {
				day.setText(oDestination.getDurationString());
			}

		// The click handler reads this tag back, so each card opens the itinerary at its own start
		// day.
		itineraryCard.setTag(clickedPos);

//		Adding the view to the container.
		container.addView(itineraryCard);

        itineraryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//				Starting itinerary activity.
				Intent intent = new Intent(mContext, ItineraryActivity.class);
				// Request code 1002 sends the result back to the hosting PackageDetailsActivity.
				// The package id, listable-hotels flag and headerPackage extra come from that
				// activity's state.
				intent.putExtra("package_id",  ((PackageDetailsActivity) mContext).mPackageId);
				intent.putExtra("prevAction","main layout");
				intent.putExtra("clicked_pos", (Integer)v.getTag());
                intent.putExtra("has_hotel", ((PackageDetailsActivity) mContext).m_PackagesDetails.getHasListableHotels());
                intent.putExtra("headerPackage", ((PackageDetailsActivity) mContext).getIntent().getStringExtra("headerPackage"));

				((PackageDetailsActivity) mContext).startActivityForResult(intent, 1002);

				//Analytics
                HashMap<String, Object> PackageOverview = new HashMap<String, Object>();
                // The analytics event carries the package title, id, vendor name, day count and
                // lowest price, all taken from the activity's m_PackagesDetails.
                PackageOverview.put("Holiday Name", ((PackageDetailsActivity) mContext).m_PackagesDetails.getTitle());
                PackageOverview.put("Holiday ID", ((PackageDetailsActivity) mContext).mPackageId);
                PackageOverview.put("Holiday Vendor Name", ((PackageDetailsActivity) mContext).m_PackagesDetails.getVendor().getVendorName());
                PackageOverview.put("Holiday Days", ((PackageDetailsActivity) mContext).m_PackagesDetails.getNumOfDays());
                PackageOverview.put("Tariff", ((PackageDetailsActivity) mContext).m_PackagesDetails.getLowestPrice());
                HIQWizRocketLayer.getInstance().pushEvents("Holidays Itinerary Screen Loaded", PackageOverview);
			}
		});

		return itineraryCard;
	}

	// Callback to remove a page when it is no longer being displayed.
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
    public float getPageWidth(int position) {
		// A single destination fills the whole pager width. With more than one, each card takes
		// 70% of the width, so part of the next card shows beside it.
		if(mDestinationsList.size() == 1){
			return 1f;
		}else{
			return 0.7f;
		}
    }
}
