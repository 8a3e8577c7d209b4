/*
 * Builds one home-screen carousel block: a title, a ViewPager and a dot indicator inflated from a
 * layout, driven by a HomeListData. The inner adapter sets the page count and maps positions back
 * to items. Partial carousels triple the count so swiping can start from the middle. List-enabled
 * blocks of certain types add a trailing "Explore more" page. The selected page is kept per block
 * index in a static map, and Refresh can rebind new data and restores that page.
 */
package com.mironex.viewer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mironex.MasterActivity;
import com.mironex.R;
import com.mironex.fragments.CarouselPagerItem;
import com.mironex.manager.bean.home.CarouselData;
import com.mironex.manager.bean.home.HomeListData;
import com.mironex.util.CirclePageIndicator;
import com.mironex.util.HIQUtil;

import java.util.HashMap;

public class HIQFullCarouselPagerWithDots  {
	
	/**
	 * Static, so saved positions are shared by all instances and outlive them; keys are "index"
	 * plus the block's index.
	 */
	private static HashMap<String, Integer> oHashIndex = new HashMap<String, Integer>();

	public Context mContext;
	
	public FrameLayout mParentView;
	
	public boolean mUnlimited;
	
	private class PagerAdapter extends android.support.v4.view.PagerAdapter {

		
		private HomeListData m_homeListData = null;
		
		private int verticalItemPos = 0;
		
		public void SetCarouselData(HomeListData oListData, int position) {
			m_homeListData = oListData;
			verticalItemPos = position;
		}
		
		/**
		 * E.g. 4 items: partialCarousel list-enabled BLOG gives (4+1)*3 = 15, not list-enabled 12;
		 * other view types give 5 or 4. A null list gives 0.
		 */
		@Override
		public int getCount() {
			if (m_homeListData.m_arrBlockListData != null) {
				if (m_homeListData.m_srtViewType.equals("partialCarousel")) {
					if (m_homeListData.m_bListEnabled && 
							(m_homeListData.type.equals("BLOG")
							|| m_homeListData.type.equals("DESTINATION")
							|| m_homeListData.type.equals("HOLIDAYS")
							|| m_homeListData.type.equals("HOLIDAYSDISCOVER")
							|| m_homeListData.type.equals("DISCOVERHOLIDAYS"))) {
						return (m_homeListData.m_arrBlockListData.size() + 1) * 3; 
					} else {
						return m_homeListData.m_arrBlockListData.size() * 3;
					}
				} else {
					if (m_homeListData.m_bListEnabled && (m_homeListData.type.equals("BLOG")
								|| m_homeListData.type.equals("DESTINATION")
								|| m_homeListData.type.equals("HOLIDAYS")
								|| m_homeListData.type.equals("HOLIDAYSDISCOVER")
								|| m_homeListData.type.equals("DISCOVERHOLIDAYS")))
						return m_homeListData.m_arrBlockListData.size() + 1;
					else
						return m_homeListData.m_arrBlockListData.size();
				}
			} else {
				return 0;
			}
		}
		
		@Override
		public float getPageWidth (int position) {
			// At 0.9 width the next page peeks in at the edge.
			if (m_homeListData.m_srtViewType.equals("partialCarousel90")) {
				return 0.9f;
			} else {
				return 1;
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The views from getConvertView must be RelativeLayouts for this cast.
			container.removeView((RelativeLayout)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View item=null;
			// An empty list yields a single "Explore more" page with a fixed height of 400.
			if (m_homeListData.m_arrBlockListData.size() == 0) {
				CarouselData oData = new CarouselData();
				oData.mTitle = "Explore more";
				oData.mViewHeight = 400;
				oData.type = m_homeListData.type;
				CarouselPagerItem frag = new CarouselPagerItem(mContext, oData, m_homeListData.m_srtViewType);
				item = frag.getConvertView(verticalItemPos, position);
				container.addView(item);
			} else {
				
				// Wrapping by modulo makes the tripled counts repeat the items.
				int pos = position % m_homeListData.m_arrBlockListData.size();
				
				// list-enabled blocks carry an extra "Explore more" page
				if (m_homeListData.m_bListEnabled && (m_homeListData.type.equals("BLOG")
						|| m_homeListData.type.equals("DESTINATION")
						|| m_homeListData.type.equals("HOLIDAYS")
						|| m_homeListData.type.equals("HOLIDAYSDISCOVER")
						|| m_homeListData.type.equals("DISCOVERHOLIDAYS"))) {
					// The extra slot makes the cycle one longer. With 4 items, position 9 gives 9
					// % 5 = 4, which is the "Explore more" page, and position 7 gives item 2.
					pos = position % (m_homeListData.m_arrBlockListData.size() + 1);
				}
				
				
				if (pos < m_homeListData.m_arrBlockListData.size()) {	
					
					CarouselData oData = m_homeListData.m_arrBlockListData.get(pos);
					// Writes the block's type and title visibility into the shared item objects
					// themselves.
					oData.type = m_homeListData.type;
					
					oData.titleVisible = m_homeListData.titleItemVisible;
					
					
					CarouselPagerItem frag = new CarouselPagerItem(mContext, oData, m_homeListData.m_srtViewType);
					
					if (m_homeListData.m_arrBlockListData.size() == 1)
						frag.SetSingleImageStyle();
					item = frag.getConvertView(verticalItemPos, position);
					container.addView(item);
				} else {
					
					CarouselData oData = new CarouselData();
					oData.mTitle = "Explore more";
					// Copies the first item's height so the extra page matches its neighbours.
					oData.mViewHeight = m_homeListData.m_arrBlockListData.get(0).mViewHeight;
					oData.type = m_homeListData.type;
					oData.exploreId = m_homeListData.exploreId;
					oData.exploreName = m_homeListData.exploreName;
					
					CarouselPagerItem frag = new CarouselPagerItem(mContext, oData, m_homeListData.m_srtViewType);
					item = frag.getConvertView(verticalItemPos, position);
					container.addView(item);
				}
			}
			return item;
			
		}
	}
	
	public PagerAdapter mAdapter;
	
	public CirclePageIndicator mIndicator;
	
	public ViewPager mPager;
	
	private HomeListData mHomeListData;
	public View GetView() {
		return mParentView;
	}
	
	public HIQFullCarouselPagerWithDots(MasterActivity hiqHomeScreen, HomeListData oHomeListData, boolean oUnlimited, int position) {
		mParentView = (FrameLayout) LayoutInflater.from(hiqHomeScreen).inflate(R.layout.carousel_dots, null);
		
		mContext = hiqHomeScreen;
		mHomeListData = oHomeListData;
		mPager = (ViewPager) mParentView.findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) mParentView.findViewById(R.id.indicator);
		
		SetData(oHomeListData, oUnlimited, position);
		
		setTouchListeneres();
	}
	
	private void setTouchListeneres(){
		mPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On touch down the parent is told not to intercept, so a vertical scroller cannot
				// steal a horizontal swipe; on up the parent regains control.
				final int action=event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN: {
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				}
				
				// The event is forwarded to the pager by hand and consumed by returning true.
				v.onTouchEvent(event);
				return true;
			}
		});
		
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// remember the selected page for this block
				String tgIndex = "index" + mHomeListData.index;
				oHashIndex.put(tgIndex, position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	
	private void SetData(HomeListData oHomeListData, boolean oUnlimited, int position) {
		mAdapter = new PagerAdapter();
	
		// Keeps three pages on each side alive.
		mPager.setOffscreenPageLimit(3);
		
		Refresh(oHomeListData, position);
	}
	
	public void Refresh(HomeListData aHomeListData, int position) {
		
		((TypefacedTextView)mParentView.findViewById(R.id.title)).setText(aHomeListData.title);
		mAdapter.SetCarouselData(aHomeListData, position);
		// Setting the adapter resets the pager to page 0, so the saved page is restored
		// afterwards.
		mPager.setAdapter(mAdapter);

		mHomeListData = aHomeListData;
		
		//set current item based on index
		String tgIndex = "index" + aHomeListData.index;
		
		if(oHashIndex.get(tgIndex)!=null){
			mPager.setCurrentItem(oHashIndex.get(tgIndex));
		}
		
		if (aHomeListData.titleVisible) 
			mParentView.findViewById(R.id.title).setVisibility(View.VISIBLE);
		else 
			mParentView.findViewById(R.id.title).setVisibility(View.GONE);
		
		if (aHomeListData.m_srtViewType.equals("partialCarousel")) {
			// Overlapping neighbours use a negative margin of 13% of screen width on each side; on
			// a 1080-pixel screen (int)(140.4) = 140, times 2 gives -280.
			int margin = (int) (HIQUtil.getScreenWidth() * 0.13) * 2;
			mPager.setPageMargin(-margin);
			// Jumps to the middle of the tripled range, e.g. 4 items gives page 6; this runs after
			// the restore above, so it replaces any saved page.
			mPager.setCurrentItem(aHomeListData.m_arrBlockListData.size() * 3 / 2);
		} else
			mPager.setPageMargin(0);
		
		// Bound after setAdapter so the dots follow the new adapter.
		mIndicator.setViewPager(mPager);
		mParentView.invalidate();
		
		
		if (aHomeListData.m_srtViewType.equals("wallToWall")) {
			RelativeLayout.LayoutParams oParams = (RelativeLayout.LayoutParams)
					mPager.getLayoutParams();
			oParams.setMargins(0, 0, 0, 0);
			mPager.setLayoutParams(oParams);
		} else {
			RelativeLayout.LayoutParams oParams = (RelativeLayout.LayoutParams)
					mPager.getLayoutParams();
			// Non-wall-to-wall blocks get 8-pixel side margins.
			oParams.setMargins(8, 0, 8, 0);
			mPager.setLayoutParams(oParams);
		}
		
		// Dots appear only for full carousels with more than one item.
		if (aHomeListData.m_srtViewType.equals("fullCarousel") && aHomeListData.m_arrBlockListData.size() > 1) {
			mParentView.findViewById(R.id.indicatorParent).setVisibility(View.VISIBLE);
		} else {
			mParentView.findViewById(R.id.indicatorParent).setVisibility(View.GONE);
		}
	}
}
