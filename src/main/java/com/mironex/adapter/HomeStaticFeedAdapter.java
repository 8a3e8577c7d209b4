/*
 * Feeds the home screen list: every row is inflated from home_static_item, and a carousel view
 * built on the first inflation is appended to it. Rows are reused through a FeedHolder kept in the
 * row tag. Each bind hides all sections, then shows one by item type. HSP items get one block view
 * per CarouselData from setHSPView. Types other than HSP and AD refresh the row's carousel, and AD
 * items stay blank. Block images resize themselves when loaded and call notifyDataSetChanged,
 * which binds the rows again. The context must be an HIQHomeScreen, because the carousel
 * constructor casts it.
 */
package com.mironex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.HIQConstant;
import com.mironex.HIQHomeScreen;
import com.mironex.MiroNex;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.appinit.DeepLinkUtils;
import com.mironex.manager.bean.home.CarouselData;
import com.mironex.manager.bean.home.HomeDetail;
import com.mironex.manager.bean.home.HomeListData;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.HIQFullCarouselPagerWithDots;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeStaticFeedAdapter extends BaseAdapter {
	/**
	 * Every adapter method reads this list. It is held by reference and replaced only by the
	 * constructor and SetHomeData.
	 */
	private ArrayList<HomeListData> homeData;
	private Context mContext = null;

	public HomeStaticFeedAdapter(Context context, HomeDetail result){
		this.homeData = result.home;
		mContext = context;
	}
	
	/**
	 * Only swaps the list reference. The list shows nothing new until notifyDataSetChanged is
	 * called on this adapter.
	 */
	public void SetHomeData(HomeDetail result){
		this.homeData = result.home;
	}
	
	
	@Override
	public int getCount() {
		return homeData.size();
	}
	
	@Override
	public HomeListData getItem(int position) {
		return homeData.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FeedHolder holder = null;

		// A fresh row gets a carousel built for the item at this position, appended as an extra
		// child of the inflated layout. The carousel object lives on in the holder and is
		// refreshed with other items when the row is recycled.
		if (convertView == null) {
			HomeListData oListData = homeData.get(position);

			HIQFullCarouselPagerWithDots oCarDots = 
					new HIQFullCarouselPagerWithDots((HIQHomeScreen)mContext, oListData, false,position);
			View v = oCarDots.GetView();
			v.setVisibility(View.GONE);
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			convertView = layoutInflater.inflate(R.layout.home_static_item,parent,false);
			((ViewGroup)convertView).addView(v);

			holder = new FeedHolder();
			holder.oCarDots = oCarDots;
			holder.llHSP = (LinearLayout) convertView.findViewById(R.id.fi_layout_hsp);
			holder.llHSP_Parent = (CardView) convertView.findViewById(R.id.fi_layout_hsp_parent);
			holder.adLayout = (RelativeLayout) convertView.findViewById(R.id.ad_layout);

			convertView.setTag(holder);
		} else {
			holder = (FeedHolder) convertView.getTag();
		}

		// All sections start hidden so a recycled row shows nothing left from its previous item.
		// The branches below reopen only the section for the current type, so an AD item keeps all
		// of them hidden.
		holder.llHSP.setVisibility(View.GONE);
		holder.llHSP_Parent.setVisibility(View.GONE);
		holder.adLayout.setVisibility(View.GONE);
		holder.oCarDots.GetView().setVisibility(View.GONE);

		//BIND VALUES
		
		if (homeData.get(position).type.equals("HSP")){
			// Children are rebuilt when the block count differs from the current child count or the
			// row was last bound to a different item.
			if(homeData.get(position).m_arrBlockListData.size() != holder.llHSP.getChildCount()
					|| holder.llHSP.getTag() != homeData.get(position))
			{
				holder.llHSP.removeAllViews();
				// Tagging the container with the item lets later binds skip the rebuild, including
				// the binds caused by image loads in setHSPView. Because the views are not
				// rebuilt, those image loads are not started again.
				holder.llHSP.setTag(homeData.get(position));

				for(int i = 0;i < homeData.get(position).m_arrBlockListData.size();i++)
				{
					setHSPView(holder.llHSP, homeData.get(position).m_arrBlockListData.get(i),homeData.get(position).m_srtViewType,i);

				}

			}
			
			holder.llHSP.setVisibility(View.VISIBLE);
			holder.llHSP_Parent.setVisibility(View.VISIBLE);
			
		}
		else if(!homeData.get(position).type.equals("AD")) {//carousel
			holder.oCarDots.GetView().setVisibility(View.VISIBLE);
			
			HomeListData oHomeListDat = homeData.get(position);
			// The item records its list position before the carousel is refreshed with it.
			oHomeListDat.index  = position;
			holder.oCarDots.Refresh(oHomeListDat, position);

			}

		return convertView;
	}



	private void setAdView(RelativeLayout adLayout,final CarouselData mData) {

	}

	private DisplayImageOptions options;

	/**
	 * Inflates one block, sizes it by viewType, starts its cover image load and appends it to
	 * llHSP. Index 0 hides the separator, so only blocks after the first show one.
	 */
	private void setHSPView(LinearLayout llHSP, final CarouselData mData,final String viewType,int index) {

		LayoutInflater mEvtInflater = LayoutInflater.from(mContext);

		options = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();
	
		View hspView = mEvtInflater.inflate(R.layout.layout_home_hsp, null);
		
		// Marks the block so that click analytics report its type as HSP.
		mData.type = "HSP";
		
		if(index>0)
		{
			hspView.findViewById(R.id.lhh_view_sep).setVisibility(View.VISIBLE);
		}else{
			hspView.findViewById(R.id.lhh_view_sep).setVisibility(View.GONE);
		}
		
		// IMAGE
		ImageView oImage = (ImageView) hspView.findViewById(R.id.ivRecImage);
		
		
		// TITLE
		TextView oTextView = (TextView) hspView.findViewById(R.id.ivRecTitle);
		
		RelativeLayout cardView= (RelativeLayout) hspView.findViewById(R.id.hsp_card_view);
		
		RelativeLayout.LayoutParams cardViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
		
		// For partialCarousel the card gets left and right margins of one tenth of the screen
		// width, e.g. 108 px each on a 1080 px screen. Other view types keep zero margins.
		if(viewType.equals("partialCarousel")){
			int paddingRight = (int) (HIQUtil.getScreenWidth() * .1);
			int paddingLeft = (int) (HIQUtil.getScreenWidth() * .1);
			cardViewLP.setMargins(paddingRight, 0, paddingLeft, 0);
			
		}		
		cardView.setLayoutParams(cardViewLP);		

		if(mData.titleVisible && mData.mTitle != null && mData.mTitle.length()>=1)
		{
			hspView.findViewById(R.id.titleParent).setVisibility(View.VISIBLE);
		}else{
			hspView.findViewById(R.id.titleParent).setVisibility(View.GONE);
		}
		
		// The minimum image size is set only when the block has a title, and it keeps a 16:9 box.
		// On a 1080 px screen, partialCarousel gives 1080 - 140*2 = 800 by 450, partialCarousel90
		// gives 1080 - 108*2 = 864 by 486, and other types give 1080 by 607.
		if (mData.mTitle != null && mData.mTitle.length() >= 1){
			oTextView.setText(mData.mTitle);

			if (HotelBaseActivity.imageLoader == null) {
				HotelBaseActivity.imageLoader = ImageLoader.getInstance();
			}
			HotelBaseActivity.checkImageLoaderInit(MiroNex.getHIQApplicationContext());
			if(viewType.equals("partialCarousel")){
				int width = HIQUtil.getScreenWidth()-((int) (HIQUtil.getScreenWidth() * .13))*2;
				oImage.setMinimumWidth(width);
				oImage.setMinimumHeight(width * 9 / 16);
			}else if(viewType.equals("partialCarousel90")){
				int width = HIQUtil.getScreenWidth() - ((int) (HIQUtil.getScreenWidth() * .1))*2;
				oImage.setMinimumWidth(width);
				oImage.setMinimumHeight(width * 9 / 16);
			}else
			{
				int w = HIQUtil.getScreenWidth();
				oImage.setMinimumWidth(HIQUtil.getScreenWidth());
				oImage.setMinimumHeight(w * 9 / 16);
					
			}
			
			
			
		}
		
		
		if (mData.coverPhotoUrl != null) {
			String pathString = mData.coverPhotoUrl;
			// Outside release builds, every occurrence of "stage." is removed from the cover URL
			// before loading.
			if(!HIQConstant.RELEASE_BUILD)
				pathString = pathString.replace("stage.", "");

			
			HotelBaseActivity.imageLoader.displayImage(pathString, oImage, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Once the bitmap arrives, the view width becomes a share of the screen width:
					// 84% for partialCarousel90, 70% for partialCarousel and 95% otherwise. The
					// height follows the bitmap's aspect ratio, e.g. an 800x600 image on a 1080 px
					// screen with partialCarousel90 gives 907 by 680. notifyDataSetChanged then
					// redraws the list.
					if(null != loadedImage){
						if(viewType.equals("partialCarousel90")){
							view.getLayoutParams().width = (int)((float) HIQUtil.getScreenWidth() * 0.84);
							view.getLayoutParams().height = (int) (((float)loadedImage.getHeight()/(float)loadedImage.getWidth())*view.getLayoutParams().width);
						}else if(viewType.equals("partialCarousel")){

								view.getLayoutParams().width = (int)((float) HIQUtil.getScreenWidth() * 0.70);
								view.getLayoutParams().height = (int) (((float)loadedImage.getHeight()/(float)loadedImage.getWidth())*view.getLayoutParams().width);							

						}
						else{
							view.getLayoutParams().width = (int)((float) HIQUtil.getScreenWidth() * 0.95);
							view.getLayoutParams().height = (int)(((float)loadedImage.getHeight()/(float)loadedImage.getWidth())*view.getLayoutParams().width);
						}
						notifyDataSetChanged();
				}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}

		// The tag carries the block data to clickListener.
		hspView.setTag(mData);
		hspView.setOnClickListener(clickListener);
		llHSP.addView(hspView);
		
	}//#setHSP_View

	/**
	 * Shared by every block view, and acts only for a view whose id is hsp_card_view. It reads the
	 * CarouselData tag and sends the click, with its type, URL and item type Interstitial, to both
	 * analytics layers. It then passes a non-empty URL to the deep link parser with the adapter's
	 * context.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HashMap<String, String> hash_message = new HashMap<String, String>();
			switch (v.getId())
			{

			case R.id.hsp_card_view:
				CarouselData hspData = (CarouselData) v.getTag();
				
				HashMap<String, Object> oMap = new HashMap<String, Object>();
				oMap.put("Type",hspData.type);
				oMap.put("Url",hspData.mUrl);
				oMap.put("ItemType","Interstitial");
				HIQWizRocketLayer.getInstance().pushEvents("Home Item Clicked", oMap);
				HIQUtil.sendEventToGAFromObject("Home Item Clicked", "Home Item Clicked in Android", oMap);

				
				if(null != hspData.mUrl && !hspData.mUrl.equals(""))
				DeepLinkUtils.parseURL(Uri.parse(hspData.mUrl), mContext, false, new HashMap<String, Object>());
				break;
			default:
				break;
			
			}
		}
	};
	
	
	/**
	 * Per-row view cache stored as the row tag, so recycled rows skip findViewById and keep their
	 * carousel.
	 */
	private class FeedHolder
	{

		public LinearLayout llHSP;
		public RelativeLayout adLayout;
		HIQFullCarouselPagerWithDots oCarDots = null;
		public CardView llHSP_Parent;
	}
}
