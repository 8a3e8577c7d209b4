/*
 * Backs a list screen whose rows are blog blocks followed by optional recommended blogs, all drawn
 * from one inflated layout that holds both a block section and a recommendation section. getCount
 * and getItem treat the two lists as one index range, with blocks first and recommendations after
 * them. getView reuses rows through a cached view holder and hands each row to one of two
 * setValues overloads, which switch the sections' visibility and attach click handlers. Most
 * handlers cast the context to Activity, and several cast it to BlogOverviewActivity, so the
 * adapter must be created with that activity as its context. Shortlist state is kept in the local
 * database through DBManager, and server updates are requested through the host activity.
 */
package com.mironex.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.BlogOverviewActivity;
import com.mironex.HIQConstant;
import com.mironex.HotelBaseActivity;
import com.mironex.HotelListScreen;
import com.mironex.HotelOverviewActivity;
import com.mironex.NativeBlogListActivity;
import com.mironex.R;
import com.mironex.ReviewsActivity;
import com.mironex.SightSeeingListActivity;
import com.mironex.UserProfileScreen;
import com.mironex.data.HIQCalendarData;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.holidays.PackagesListActivity;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BlogBlock;
import com.mironex.manager.bean.blog.Blogs;
import com.mironex.manager.bean.hoteldetails.Provider;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.util.DBManager;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.TypefacedTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class BlogOverViewAdapter extends BaseAdapter
{
	/**
	 * Replaced with a new instance each time a blog block row is bound; the shortlist click
	 * handlers read this field, so they use whichever instance was created most recently.
	 */
	DBManager mDBManager = null;
	
	Context mContext = null;
	
	/**
	 * Recommended blogs shown after all blog blocks; null until setRecommendations is called.
	 */
	private ArrayList<Blogs> mRecommendations = null;
	
	/**
	 * Blog blocks shown first; the click handlers read a block back from this list by the row
	 * position stored in a view tag.
	 */
	private ArrayList<BlogBlock> mBlogBlocks = null;
	
	/**
	 * Image options for the blog block picture, with the blog placeholder shown while loading, for
	 * an empty URI and on failure.
	 */
	private DisplayImageOptions options = null;
	/**
	 * Same as the blog options, but drawn with a corner radius of 5 for recommendation thumbnails.
	 */
	private DisplayImageOptions optionsRec = null;
	/**
	 * Image options for the hotel card and partner logo, using the hotel placeholder.
	 */
	private DisplayImageOptions optionsHotel = null;
	
	/**
	 * Set through setFromBlogList; decides whether "view all blogs" just finishes this screen or
	 * opens the blog list first.
	 */
	private boolean mIsBlogFlow = false;
	
	/**
	 * The loader is created before any options are built, because the bind methods call
	 * displayImage on the shared static loader.
	 */
	public BlogOverViewAdapter(Context nContext, ArrayList<BlogBlock> blocks)
	{
		mContext = nContext;
		mBlogBlocks = blocks;
		// The loader is static on HotelBaseActivity and shared by every screen; it is created here
		// only when no screen has created it yet.
		if (HotelBaseActivity.imageLoader == null)
		{
			HotelBaseActivity.imageLoader = ImageLoader.getInstance();
		}
		HotelBaseActivity.checkImageLoaderInit(nContext);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_blog_placeholder)
				.showImageForEmptyUri(R.drawable.bg_blog_placeholder)
				.showImageOnFail(R.drawable.bg_blog_placeholder).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		optionsRec = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_blog_placeholder)
				.showImageForEmptyUri(R.drawable.bg_blog_placeholder)
				.showImageOnFail(R.drawable.bg_blog_placeholder)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(5)).build();
		optionsHotel = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder_hotel_img)
				.showImageForEmptyUri(R.drawable.placeholder_hotel_img)
				.showImageOnFail(R.drawable.placeholder_hotel_img)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	@Override
	public int getCount()
	{
		// Blocks plus recommendations when both exist; for example, 4 blocks and 3 recommendations
		// give 7 rows, 4 blocks with no recommendations give 4, and a null block list gives 0.
		return mBlogBlocks != null ? (mRecommendations != null ? mBlogBlocks.size()+mRecommendations.size() : mBlogBlocks.size()) : 0;	
	}

	@Override
	public Object getItem(int position)
	{
		// Positions below the block count map to blocks; later ones map into recommendations. With
		// 4 blocks, position 5 gives recommendation index 5 - 4 = 1.
		if (position < mBlogBlocks.size()) {
			return mBlogBlocks.get(position);
		} else {
			int recommendationIndex = position - mBlogBlocks.size();
			return mRecommendations.get(recommendationIndex);
		}
	}

	@Override
	public long getItemId(int position)
	{
		// The row id is the position itself, so ids follow the combined index of blocks and
		// recommendations.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A row is a blog block or a recommendation depending on the object's runtime type;
		// exactly one of block and recom ends up non-null.
		Object blogDetail = getItem(position);
		
		BlogBlock block = null;
		Blogs recom = null;
		if (blogDetail instanceof BlogBlock) {
			block = (BlogBlock) blogDetail;
		} else {
			recom = (Blogs) blogDetail;
		}
		
		BlogDetailsHolder oBlogDetailsHolder;
		// One layout serves both row types, so a recycled row may have shown the other type; each
		// binder therefore sets the visibility of both sections again.
		if (convertView == null)
		{
			convertView= ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.blog_overview_item, parent, false);
			oBlogDetailsHolder = new BlogDetailsHolder();
			
			oBlogDetailsHolder.mBlogOverViewLayout = (RelativeLayout)convertView.findViewById(R.id.rlBlogOverView);
			oBlogDetailsHolder.mRecommendationLayout = (RelativeLayout)convertView.findViewById(R.id.rlRecommendation);
			oBlogDetailsHolder.ll_reviewLikeLayout = (RelativeLayout) convertView
					.findViewById(R.id.ll_reviewLikeLayout);
			oBlogDetailsHolder.vote_progress = (ProgressBar) convertView
					.findViewById(R.id.vote_progress);
			oBlogDetailsHolder.txtWasThisUseful = (TextView) convertView
					.findViewById(R.id.txtWasThisUseful);
			oBlogDetailsHolder.mBlogIndex = (TypefacedTextView)convertView.findViewById(R.id.tvBlogIndex);
			oBlogDetailsHolder.mBlogName = (TypefacedTextView)convertView.findViewById(R.id.tvBlogName);
			oBlogDetailsHolder.mBlogExplore = (TypefacedTextView)convertView.findViewById(R.id.tvBlogExplore);
			oBlogDetailsHolder.mBeenHere = (ImageView)convertView.findViewById(R.id.ivBeenHere);
			oBlogDetailsHolder.mAddShortlist = (ImageView)convertView.findViewById(R.id.ivAddShortlist);
			oBlogDetailsHolder.mBlogDesc = (TypefacedTextView)convertView.findViewById(R.id.tvBlogDesc);
			oBlogDetailsHolder.mBlogHotel = (TypefacedTextView)convertView.findViewById(R.id.tvBlogHotel);
			oBlogDetailsHolder.mBlogSightseeing = (TypefacedTextView)convertView.findViewById(R.id.tvBlogSightseeing);
			oBlogDetailsHolder.mBlogHolidays = (TypefacedTextView)convertView.findViewById(R.id.tvBlogHolidays);
			oBlogDetailsHolder.mBlogReview = (TypefacedTextView)convertView.findViewById(R.id.tvReview);
			oBlogDetailsHolder.mBlogImage = (ImageView)convertView.findViewById(R.id.ivBlogImage);
			oBlogDetailsHolder.mHotelImage = (ImageView)convertView.findViewById(R.id.hotel_image);
			oBlogDetailsHolder.mHotelName = (TextView)convertView.findViewById(R.id.hotel_name);
			oBlogDetailsHolder.mHotelPlace = (TextView)convertView.findViewById(R.id.hotel_name);
			oBlogDetailsHolder.mRatingCount = (TextView)convertView.findViewById(R.id.hotel_review_rating_txt);
			oBlogDetailsHolder.mHotelRating = (TextView)convertView.findViewById(R.id.txtOverallRating);
			oBlogDetailsHolder.mHotelRatingBar = (RatingBar)convertView.findViewById(R.id.hotel_review_ratingbar);
			oBlogDetailsHolder.mHotelRank = (TypefacedTextView)convertView.findViewById(R.id.hotel_ranked_txt);
			oBlogDetailsHolder.mHotelPrice = (TextView)convertView.findViewById(R.id.hotel_price);
			oBlogDetailsHolder.mPartnerLogo = (ImageView)convertView.findViewById(R.id.hotel_trip_type_image);
			oBlogDetailsHolder.mBookNowBtn = (TextView)convertView.findViewById(R.id.hotel_view_trip);
			oBlogDetailsHolder.mCompareDeals =  (RelativeLayout)convertView.findViewById(R.id.view_more);
			oBlogDetailsHolder.mHotelTitleLayout = (CardView) convertView.findViewById(R.id.hotel_card);
			oBlogDetailsHolder.mStayInText = (TypefacedTextView) convertView.findViewById(R.id.stay_in);
			oBlogDetailsHolder.mShadowSep = convertView.findViewById(R.id.shadowSep);
			oBlogDetailsHolder.mTvFeaturedView = (TextView)convertView.findViewById(R.id.tvFeaturedView);
			oBlogDetailsHolder.mRecImage = (ImageView)convertView.findViewById(R.id.ivRecImage);
			oBlogDetailsHolder.mRecTitle = (TypefacedTextView)convertView.findViewById(R.id.tvRecTitle);
			oBlogDetailsHolder.mRecText = (TypefacedTextView)convertView.findViewById(R.id.tvRecText);
			oBlogDetailsHolder.mViewAllBlogs = (TypefacedTextView) convertView.findViewById(R.id.tvViewAllBlogs);
			oBlogDetailsHolder.mPbShortlist = (ProgressBar)convertView.findViewById(R.id.pbShortlist);
			oBlogDetailsHolder.mTvAttribution = (TypefacedTextView)convertView.findViewById(R.id.tvPhotoAttribution);
			oBlogDetailsHolder.mBestHotelCard = (CardView) convertView.findViewById(R.id.hotel_card);
			oBlogDetailsHolder.mHotelBlock = (LinearLayout)convertView.findViewById(R.id.hotelMetada);
			oBlogDetailsHolder.rlImageLayout = (RelativeLayout)convertView.findViewById(R.id.rlImageLayout);
			oBlogDetailsHolder.rbHotelStarRating = (RatingBar)convertView.findViewById(R.id.hotel_ratingbar);
			// The holder is stored on the row so later getView calls skip the findViewById
			// lookups.
			convertView.setTag(oBlogDetailsHolder);
		}
		else
		{
			oBlogDetailsHolder = (BlogDetailsHolder)convertView.getTag();
		}
		
		// The shadow separator appears only above the first row.
		if (position != 0) 
		{
			oBlogDetailsHolder.mShadowSep.setVisibility(View.GONE);
		}
		else
		{
			oBlogDetailsHolder.mShadowSep.setVisibility(View.VISIBLE);
		}
		
		// The text stays visible up to and including position equal to the block count, which is
		// the first recommendation row. With 4 blocks, positions 0 to 4 show it and 5 onward hide
		// it.
		if (position > mBlogBlocks.size()) 
		{
			oBlogDetailsHolder.mRecText.setVisibility(View.GONE);
		}
		else 
		{
			oBlogDetailsHolder.mRecText.setVisibility(View.VISIBLE);	
		}
		
		// The link appears only on the last row; its click listener is attached only in the
		// recommendation binder.
		if (position ==  (getCount()-1))
		{
			oBlogDetailsHolder.mViewAllBlogs.setVisibility(View.VISIBLE);
		}
		else
		{
			oBlogDetailsHolder.mViewAllBlogs.setVisibility(View.GONE);
		}
		
		// Rows are numbered from 1 for display, so position 0 shows "1".
		oBlogDetailsHolder.mBlogIndex.setText(String.valueOf(position+1));
		
		if (block != null)
		{
			// The position is passed on so the click handlers can find this block again through
			// view tags.
			setValues(oBlogDetailsHolder,block, position);
			
			// Display Attribution
			if ((block.getImage() != null) && (block.getImage().getAttribution() != null))
			{
				oBlogDetailsHolder.mTvAttribution.setVisibility(View.VISIBLE);
				oBlogDetailsHolder.mTvAttribution.setText(block.getImage().getAttribution());	
			}
			else
			{
				oBlogDetailsHolder.mTvAttribution.setVisibility(View.GONE);
			}
		}
		else if (recom != null)
		{
			// Recommendation rows never show a photo credit.
			setValues(oBlogDetailsHolder,recom);
			
			oBlogDetailsHolder.mTvAttribution.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Set Recommendation Data
	 * @param oBlogDetailsHolder the block view
	 * @param recom the data thats need to be appended to ui
	 * */
	private void setValues(BlogDetailsHolder oBlogDetailsHolder, final Blogs recom)
	{
		// Shows the recommendation section and hides the blog block section of the shared row
		// layout.
		oBlogDetailsHolder.mRecommendationLayout.setVisibility(View.VISIBLE);
		oBlogDetailsHolder.mBlogOverViewLayout.setVisibility(View.GONE);
		
		// The title may contain HTML markup, so it is rendered through Html.fromHtml.
		oBlogDetailsHolder.mRecTitle.setText(Html.fromHtml(recom.getTitle()));
		
		// The thumbnail is loaded only when a cover photo URL exists; optionsRec draws it with
		// rounded corners.
		if (recom.getCoverPhoto() != null && recom.getCoverPhoto().getUrl() != null)
		{
			HotelBaseActivity.imageLoader.displayImage(recom.getCoverPhoto().getUrl(), oBlogDetailsHolder.mRecImage, optionsRec);
		}
		
		// The title and the image open the same recommended blog.
		oBlogDetailsHolder.mRecTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View nView)
			{
				recomImageTitleClick(recom.getTitle(), recom.getId());
			}
		});
		
		oBlogDetailsHolder.mRecImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View nView)
			{
				recomImageTitleClick(recom.getTitle(), recom.getId());
			}
		});		
		
		oBlogDetailsHolder.mViewAllBlogs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// When this screen was reached from the blog list, finishing it returns to that
				// list. Otherwise the list is opened, this screen is finished, and one event map
				// is sent both to WizRocket and to GA.
				if (mIsBlogFlow) {
					((Activity)mContext).finish();
				} else {
					Intent onBlogIntent = new Intent(mContext,NativeBlogListActivity.class);
					mContext.startActivity(onBlogIntent);
					((Activity) mContext).finish();
					((Activity) mContext).overridePendingTransition(
							R.anim.open_translate, R.anim.close_scale);
					
					HashMap<String, Object> blogEvents = new HashMap<String, Object>();
					blogEvents.put("type","BLOG");
					blogEvents.put("Flow","Blog Overview");
					HIQWizRocketLayer.getInstance().pushEvents("Blog List", blogEvents);
					
					//GA
					HIQUtil.sendEventToGAFromObject("Blog List","List in Android",blogEvents);
					
				}
			}
		});
	}
	
	/**
	 * For intent from recommendation
	 * @param nTitle the title that needs to passed to blogoverview
	 * @param nId the blog id
	 * */
	private void recomImageTitleClick(String nTitle, int nId)
	{
		// Opens the recommended blog as a new overview screen on top of this one, marked with the
		// "recommendation" flow; unlike "view all", it does not finish the current screen.
		Intent blogOverviewIntent = new Intent(mContext,BlogOverviewActivity.class);
		blogOverviewIntent.putExtra("blogId", nId);
		blogOverviewIntent.putExtra("blogTitle", nTitle);
		blogOverviewIntent.putExtra("flow_checker", "recommendation");
		mContext.startActivity(blogOverviewIntent);
		((Activity)mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
	}
	
	/**
	 * @param oBlogDetailsHolder main blog item holder
	 * @param block the data thats needs to be takan for blog detail
	 * */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setValues(BlogDetailsHolder oBlogDetailsHolder, final BlogBlock block, final int nPos)
	{
		// Shows the blog block section and hides the recommendation section.
		oBlogDetailsHolder.mBlogOverViewLayout.setVisibility(View.VISIBLE);
		oBlogDetailsHolder.mRecommendationLayout.setVisibility(View.GONE);
		
		// Set the initial Been here ui
		if (block.isBeenhere()) 
		{
			block.setIsLoadingBeenHere(false);
			oBlogDetailsHolder.txtWasThisUseful.setText(mContext.getString(R.string.awesome));
			oBlogDetailsHolder.vote_progress.setVisibility(View.GONE);
			oBlogDetailsHolder.mBeenHere
					.setBackgroundColor(mContext.getResources().getColor(
							R.color.blog_been_selected_bg));
			oBlogDetailsHolder.txtWasThisUseful.setTextColor(mContext
					.getResources().getColor(R.color.blog_been_selected_bg));
			// setBackground exists only from API 16 (Jelly Bean), so older devices use the
			// deprecated setBackgroundDrawable; the TargetApi annotation covers the newer call.
			if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) 
			{
				oBlogDetailsHolder.ll_reviewLikeLayout.setBackgroundDrawable(mContext
						.getResources().getDrawable(
								R.drawable.blog_beenhere_box));
				
			} else
			{
				oBlogDetailsHolder.ll_reviewLikeLayout.setBackground(mContext
						.getResources().getDrawable(
								R.drawable.blog_beenhere_box));

			}

		} else
		{
			block.setIsLoadingBeenHere(false);
			oBlogDetailsHolder.txtWasThisUseful.setText(mContext
					.getString(R.string.been_ques));
			oBlogDetailsHolder.vote_progress.setVisibility(View.GONE);
			oBlogDetailsHolder.mBeenHere
					.setBackgroundColor(mContext.getResources().getColor(
							R.color.blog_been_default_bg));
			oBlogDetailsHolder.txtWasThisUseful.setTextColor(mContext
					.getResources().getColor(R.color.blog_title));
			if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) 
			{
				oBlogDetailsHolder.ll_reviewLikeLayout.setBackgroundDrawable(mContext
						.getResources().getDrawable(R.drawable.blog_beenhere_unselected_box));
				
			} 
			else
			{
				oBlogDetailsHolder.ll_reviewLikeLayout.setBackground(mContext
						.getResources().getDrawable(R.drawable.blog_beenhere_unselected_box));
			}
		}
		// Set the initial shortlist ui
		mDBManager = new DBManager();
			// isShortlisted returns the local row id, or -1 when the object is not shortlisted;
			// the id is kept on the block so a later remove can delete that exact row.
			int rowId = mDBManager.isShortlisted(block.getObjectId(), block.getObjectType());
			// As with been-here, the loading flag is reset and the icon is chosen from the
			// database state, so the database rather than the block decides the initial look.
			if (rowId != -1)
			{
				block.setIsLoadingShortList(false);
				oBlogDetailsHolder.mAddShortlist.setImageResource(R.drawable.add_selected_shorlist_blog);
				oBlogDetailsHolder.mPbShortlist.setVisibility(View.GONE);
				block.SetShortlistRowId(rowId);
				block.setAddshortlist(true);
			}
			else
			{
				block.setIsLoadingShortList(false);
				oBlogDetailsHolder.mAddShortlist.setImageResource(R.drawable.add_selected_shorlist);
				oBlogDetailsHolder.mPbShortlist.setVisibility(View.GONE);
				block.setAddshortlist(false);
			}
		
		if (block.getReview() != null)
		{
			// The review text is inserted into an underlined HTML snippet, and ".html?" is
			// rewritten to carry an extra query parameter: "a.html?x=1" becomes
			// "a.html?mobileapp=true&x=1".
			String htmlString = "<u><font color:\"#0000FF\">Read all "+block.getReview().getText().replace(".html?", ".html?mobileapp=true&")+"></font></u>";
			oBlogDetailsHolder.mBlogReview.setText(Html.fromHtml(htmlString));
			oBlogDetailsHolder.mBlogReview.setVisibility(View.VISIBLE);
		}
		else
		{
			// The text is cleared as well as hidden so a recycled row does not keep another
			// block's link.
			oBlogDetailsHolder.mBlogReview.setText("");
			oBlogDetailsHolder.mBlogReview.setVisibility(View.GONE);	
		}
		
		// The explore link starts visible and is hidden below when the block's object type matches
		// the sightseeing, hotel or packages string; the matching link then shows the lower-case
		// explore label instead.
		oBlogDetailsHolder.mBlogExplore.setVisibility(View.VISIBLE);
		
		if (block.getObjectType() != null && block.getObjectType().equalsIgnoreCase(mContext.getString(R.string.sightseeing)))
		{
			oBlogDetailsHolder.mBlogSightseeing.setText(mContext.getString(R.string.blog_explore_lower));
			oBlogDetailsHolder.mBlogExplore.setVisibility(View.GONE);
		}
		else
		{
			oBlogDetailsHolder.mBlogSightseeing.setText(mContext.getString(R.string.blog_sightseeing));
		}
		// The position tag lets the click handler read back which row was tapped.
		oBlogDetailsHolder.mBlogSightseeing.setTag(nPos);
		
		if (block.getObjectType() != null && block.getObjectType().equalsIgnoreCase(mContext.getString(R.string.hotel)))
		{
			oBlogDetailsHolder.mBlogHotel.setText(mContext.getString(R.string.blog_explore_lower));
			oBlogDetailsHolder.mBlogExplore.setVisibility(View.GONE);
		}
		else
		{
			oBlogDetailsHolder.mBlogHotel.setText(mContext.getString(R.string.blog_hotels));
		}
		oBlogDetailsHolder.mBlogHotel.setTag(nPos);
		
		if (block.getObjectType() != null && block.getObjectType().equalsIgnoreCase(mContext.getString(R.string.packages)))
		{
			oBlogDetailsHolder.mBlogHolidays.setText(mContext.getString(R.string.blog_explore_lower));
			oBlogDetailsHolder.mBlogExplore.setVisibility(View.GONE);
		}
		else
		{
			oBlogDetailsHolder.mBlogHolidays.setText(mContext.getString(R.string.blog_holidays));
		}
		
		// HotelCard
		if (block.hasBookableHotels)
		{
			oBlogDetailsHolder.mHotelTitleLayout.setTag(nPos);
			oBlogDetailsHolder.mHotelTitleLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The position is read back from the card's tag, and the first hotel of that
					// block is opened in the hotel overview with CLEAR_TOP.
					Hotels hotelData = mBlogBlocks.get(Integer.valueOf(String.valueOf(v.getTag()))).getHotels().get(0);
					Intent intent = new Intent(mContext, HotelOverviewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("partnerAvailable", 0);
					intent.putExtra("hotelId", hotelData.getId());
					intent.putExtra("hotel_intent_count", 1);
					intent.putExtra("hotelName", hotelData.getName());
					mContext.startActivity(intent);
				}
			});
			
			oBlogDetailsHolder.mHotelBlock.setVisibility(View.VISIBLE);
			
			Hotels oHotel = block.getHotels().get(0);
			oBlogDetailsHolder.mHotelTitleLayout.setVisibility(View.VISIBLE);
			oBlogDetailsHolder.mStayInText.setText("Best hotel stay in "+oHotel.getDestination());
			oBlogDetailsHolder.mHotelName.setText(oHotel.getName());
			HotelBaseActivity.imageLoader.displayImage(oHotel.getBestPhotoUrl(), oBlogDetailsHolder.mHotelImage, optionsHotel);
			
			// The rating is shown on a scale of 7, such as "5.6/7".
			oBlogDetailsHolder.mHotelRating.setText(oHotel.getRating()+"/7");
			
			// With a partner, the first partner's price and logo are shown and the button reads
			// "Book Now". Without one, the hotel's own formatted price is used, the button reads
			// "Call Hotel", and the hotel metadata block set visible above is hidden again.
			if (oHotel.getProvider().size()>0)
			{
				oBlogDetailsHolder.mHotelPrice.setText(mContext.getResources().getString(R.string.rupee_symbol)+" "
						+oHotel.getProvider().get(0).getPrice());
				HotelBaseActivity.imageLoader.displayImage(oHotel.getProvider().get(0).getProviderLogo(), oBlogDetailsHolder.mPartnerLogo, optionsHotel);
				oBlogDetailsHolder.mPartnerLogo.setVisibility(View.VISIBLE);
				oBlogDetailsHolder.mBookNowBtn.setText("Book Now");
			}
			else
			{
				oBlogDetailsHolder.mHotelPrice.setText(mContext.getResources().getString(R.string.rupee_symbol)+" "
					+ HIQUtil.getNumberFormatter(oHotel.getPrice()));
				oBlogDetailsHolder.mPartnerLogo.setVisibility(View.GONE);
				oBlogDetailsHolder.mBookNowBtn.setText("Call Hotel");
				oBlogDetailsHolder.mHotelBlock.setVisibility(View.GONE);
			}
			
			oBlogDetailsHolder.rbHotelStarRating.setRating(Integer.valueOf(oHotel.getStarRating()));
			oBlogDetailsHolder.mRatingCount.setText(oHotel.getRatingsCount()+" Ratings");
			oBlogDetailsHolder.mHotelRatingBar.setRating(Float.valueOf(oHotel.getRating()));
			oBlogDetailsHolder.mHotelRank.setText("Rank "+oHotel.getRank());
			oBlogDetailsHolder.mCompareDeals.setTag(nPos);
			oBlogDetailsHolder.mBookNowBtn.setTag(nPos);
			
			// Booking is handled in hotelItemClicked, which finds the hotel through this button's
			// position tag.
			oBlogDetailsHolder.mBookNowBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					hotelItemClicked(v);
				}
			});
			// The destination is set on the filter data from HotelFilterData.getNewInstance rather
			// than put in the intent before the hotel list is opened.
			oBlogDetailsHolder.mCompareDeals.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Hotels hotelData = mBlogBlocks.get(Integer.valueOf(String.valueOf(v.getTag()))).getHotels().get(0);
					Intent intent = new Intent(mContext, HotelListScreen.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("flow_checker", "hotel_list");
					HotelFilterData hotelFilterData =	HotelFilterData.getNewInstance();
					hotelFilterData.setDestName(hotelData.getDestination());
					hotelFilterData.setDestId(hotelData.getDestinationId());
					hotelFilterData.setFlowType("Blog");
					mContext.startActivity(intent);
				}
			});
		}
		else
		{
			oBlogDetailsHolder.mHotelBlock.setVisibility(View.GONE);	
		}
		
		// Title and body are HTML; LinkMovementMethod makes links inside the body respond to taps.
		oBlogDetailsHolder.mBlogName.setText(Html.fromHtml(block.getTitle()));
		oBlogDetailsHolder.mBlogDesc.setText(Html.fromHtml(block.getBody()));
		oBlogDetailsHolder.mBlogDesc.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Featured Traveller
		if (block.hasFeaturedTraveller) 
		{
			oBlogDetailsHolder.mTvFeaturedView.setVisibility(View.VISIBLE);
			// The name is wrapped in bold HTML, but toString() on the Html.fromHtml result keeps
			// only plain text, so the styling is dropped and only the clickable span added next
			// marks the name.
			String featuredDispName = "<b><font color:\"#2b2d2e\">"+block.getFeaturedTravellers().displayName+"</font></b>";
			String featuredString = Html.fromHtml("MiroNex Traveller "+ featuredDispName +" is featured here").toString();
			oBlogDetailsHolder.mTvFeaturedView.setMovementMethod(LinkMovementMethod.getInstance());
			oBlogDetailsHolder.mTvFeaturedView.setText(addClickablePart(featuredString, String.valueOf(block.getFeaturedTravellers().travellerId), block.getFeaturedTravellers().displayName));
		}
		else
		{
			oBlogDetailsHolder.mTvFeaturedView.setVisibility(View.GONE);	
		}
		
		// The blog picture is loaded only when the block image has a URL.
		if (block.getImage() != null && block.getImage().getUrl() != null)
		{
			HotelBaseActivity.imageLoader.displayImage(block.getImage().getUrl(), oBlogDetailsHolder.mBlogImage, options);	
		}
		
		// Tapping the image or the title goes through onImageTitleClick, which picks the action by
		// object type.
		oBlogDetailsHolder.mBlogImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) 
			{
				onImageTitleClick(block,nPos);
			}
		});
		
		oBlogDetailsHolder.mBlogName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view)
			{
				onImageTitleClick(block,nPos);
			}
		});
		
		// Explore asks the host activity to load the destination for this block and position.
		oBlogDetailsHolder.mBlogExplore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				((BlogOverviewActivity)mContext).callDestinationApi(block, nPos);
				
				HashMap<String, Object> oMap = new HashMap<String, Object>();
			}
		});
		
		oBlogDetailsHolder.mBlogHotel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view)
			{
				// When the block itself is a hotel, the host opens its details with the
				// "hotel_list" flow; otherwise sort and filters are cleared, keeping dates, and
				// the hotel list opens for the block's hotel destination through the shared filter
				// data.
				if (block.getObjectType().equalsIgnoreCase(mContext.getString(R.string.hotel)))
				{
					((BlogOverviewActivity)mContext).callHotelSSDetails(String.valueOf(block.getObjectId()), block.getHotel().getDestinationName(), block.getObjectName(), Integer.valueOf(String.valueOf(view.getTag())), "hotel_list");	
				}
				else
				{
					clearAllFilterExceptDate();
					Intent intent = new Intent(mContext, HotelListScreen.class);
					HotelFilterData hotelFilterData =	HotelFilterData.getNewInstance();
					hotelFilterData.setDestName(block.getHotel().getDestinationName());
					hotelFilterData.setDestId(block.getHotel().getDestinationId());
					hotelFilterData.setFlowType("Blog");
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.open_translate, R.anim.close_scale);
				}
			}
		});
		
		oBlogDetailsHolder.mBlogSightseeing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view)
			{
				// When the block itself is a sightseeing place, the host opens its details with
				// the "sight_seeing" flow; otherwise the sightseeing list for the block's
				// destination is opened.
				if (block.getObjectType().equalsIgnoreCase(mContext.getString(R.string.sightseeing)))
				{
					((BlogOverviewActivity)mContext).callHotelSSDetails(String.valueOf(block.getObjectId()), block.getSightseeing().getDestinationName(), block.getObjectName(), Integer.valueOf(String.valueOf(view.getTag())), "sight_seeing");	
				}
				else
				{
					Intent intent = new Intent(mContext, SightSeeingListActivity.class);
					intent.putExtra("destination_id", block.getSightseeing().getDestinationId());
					intent.putExtra("listing_header_name", block.getSightseeing().getDestinationName());
					intent.putExtra("flow=", "Blog");
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(
							R.anim.open_translate, R.anim.close_scale);
				}
			}
		});
		
		oBlogDetailsHolder.mBlogHolidays.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view)
			{
				// Opens the holiday packages list for the block's holidays destination and object
				// type.
				Intent intent = new Intent(mContext, PackagesListActivity.class);
				intent.putExtra("holidayId", block.getHolidays().getDestinationId());
				intent.putExtra("headerPackage", block.getHolidays().getDestinationName());
				intent.putExtra("holidayFlow", block.getHolidays().getObjectType());
				intent.putExtra("flow=", "Blog");
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.open_translate, R.anim.close_scale);
			}
		});
		
		// Been here toggle
		oBlogDetailsHolder.ll_reviewLikeLayout
				.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View nView) {
						// The loading flag ignores further taps while a request is in flight; it
						// is cleared only at the top of this binder, so the row must be bound
						// again before the toggle responds.
						if (!block.isLoadingBeenHere())
						{
							block.setIsLoadingBeenHere(true);
							// Not yet marked: send a been-here request. Already marked: send a
							// remove request, but only when the progress bar is not already
							// showing. Both pass the row position and -1 as the shortlist row id.
							if (!block.isBeenhere())
							{
								oBlogDetailsHolder.vote_progress.setVisibility(View.VISIBLE);
								((BlogOverviewActivity) mContext)
										.sendBeenHereShortlistRequest(
												block.getObjectName(),
												block.getObjectType(),
												block.getObjectId(),
												RequestId.BLOG_BEENHERE, nPos,
												-1);	
							}
							else
							{
								if (oBlogDetailsHolder.vote_progress.getVisibility() != View.VISIBLE)
								{
									oBlogDetailsHolder.vote_progress.setVisibility(View.VISIBLE);
									((BlogOverviewActivity) mContext)
											.sendBeenHereShortlistRequest(
													block.getObjectName(),
													block.getObjectType(),
													block.getObjectId(),
													RequestId.BLOG_REMOVE_BEENHERE,
													nPos, -1);
								}
							}
						}
					}
				});
		
		// shortlisting 
		oBlogDetailsHolder.mAddShortlist.setEnabled(true);
		oBlogDetailsHolder.mAddShortlist.setTag(nPos);

		oBlogDetailsHolder.mAddShortlist
				.setOnClickListener(new android.view.View.OnClickListener() {
					ShortlistBeenhereData oData;

					int rowId;

					@Override
					public void onClick(View nView) {

						// The button stays disabled until the row is bound again, which blocks
						// repeated taps together with the loading flag.
						nView.setEnabled(false);

						if (!block.isLoadingShortList()) {
							{
								block.setIsLoadingShortList(true);
								// Adding writes the local row first, so its id can go with the
								// server request and be used by the notes dialog; the icon flips
								// at once without waiting for the server.
								if (!block.isAddshortlist())
								{

									
									oData = new ShortlistBeenhereData();
									oData.objectId = Integer.valueOf(block
											.getObjectId());
									oData.objectType = block.getObjectType();
									rowId = mDBManager.insertShortlist(oData);
									block.SetShortlistRowId(rowId);
									block.setAddshortlist(true);
									oBlogDetailsHolder.mAddShortlist
											.setImageResource(R.drawable.add_selected_shorlist_blog);
									((BlogOverviewActivity) mContext)
											.sendBeenHereShortlistRequest(
													block.getObjectName(),
													block.getObjectType(),
													block.getObjectId(),
													RequestId.BLOG_ADDSHORTLIST,
													nPos, rowId);
									// The notes listener updates the same database row created by
									// this tap, because oData and rowId are fields of this click
									// listener.
									HIQDialogs
											.AddShortListNotes(
													((Activity) mContext),
													"",
													(Integer) nView.getTag(),
													new HIQDialogs.NotesListener() {
														NetworkManager oManager = null;

														@Override
														public void onUserInput(
																String input,
																int position) {
															oData.userNotes = input;
															mDBManager
																	.updateShortlistNotes(
																			rowId,
																			oData);

														}
													});
									} 
								else
								{
									// Removing deletes the local row by the id stored on the
									// block, resets that id to -1, flips the icon, and then asks
									// the server to remove the item.
									mDBManager.removeShortlistBeenHere(block
											.GetShortlistRowId());
									block.SetShortlistRowId(-1);
									block.setAddshortlist(false);
									oBlogDetailsHolder.mAddShortlist
											.setImageResource(R.drawable.add_selected_shorlist);
									((BlogOverviewActivity) mContext)
											.sendBeenHereShortlistRequest(
													block.getObjectName(),
													block.getObjectType(),
													block.getObjectId(),
													RequestId.BLOG_REMOVE_SHORTLIST,
													nPos, -1);
								}
							}
						}
					}
				});
		
		oBlogDetailsHolder.mBlogReview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View nView) 
			{
				Intent intent = new Intent(mContext, ReviewsActivity.class);
				// Review object types map to flows: "sightseeing" to sight_seeing, "hotel" to
				// hotel_list, "destination" or "state" to destination_list; any other type adds no
				// flow_checker extra.
				if (block.getReview().getObjectType().equalsIgnoreCase("sightseeing"))
				{
					intent.putExtra("flow_checker", "sight_seeing");
				}
				else if(block.getReview().getObjectType().equalsIgnoreCase("hotel"))
				{
					intent.putExtra("flow_checker", "hotel_list");
				}
				else if(block.getReview().getObjectType().equalsIgnoreCase("destination") || block.getReview().getObjectType().equalsIgnoreCase("state"))
				{
					intent.putExtra("flow_checker", "destination_list");
				} 
				intent.putExtra("reviewId", "");
				intent.putExtra("objectId",String.valueOf(block.getReview().getObjectId()));
				intent.putExtra("review_title",block.getReview().getObjectName());					
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.open_translate, R.anim.close_scale);
			}
		});
	}
	
	/**
	 * Destination or state blocks load destination data; sightseeing and hotel blocks open their
	 * details, passing the block title and the matching flow name; any other object type does
	 * nothing.
	 */
	private void onImageTitleClick(BlogBlock nBlogBlock, int oPos)
	{
		if (nBlogBlock.getObjectType().equalsIgnoreCase(mContext.getString(R.string.destination)) || nBlogBlock.getObjectType().equalsIgnoreCase(mContext.getString(R.string.state)))
		{
			((BlogOverviewActivity)mContext).callDestinationApi(nBlogBlock, oPos);
		}
		else if (nBlogBlock.getObjectType().equalsIgnoreCase(mContext.getString(R.string.sightseeing)))
		{
			((BlogOverviewActivity)mContext).callHotelSSDetails(String.valueOf(nBlogBlock.getObjectId()), nBlogBlock.getTitle(), nBlogBlock.getObjectName(), oPos, "sight_seeing");
		}
		else if(nBlogBlock.getObjectType().equalsIgnoreCase(mContext.getString(R.string.hotel)))
		{
			((BlogOverviewActivity)mContext).callHotelSSDetails(String.valueOf(nBlogBlock.getObjectId()), nBlogBlock.getTitle(), nBlogBlock.getObjectName(), oPos, "hotel_list");	
		}		
	}
	
	private void hotelItemClicked(View v) 
	{
		
		// The row position comes from the button's tag; a hotel with no partner providers ignores
		// the tap.
		Hotels hotelData = mBlogBlocks.get(Integer.valueOf(String.valueOf(v.getTag()))).getHotels().get(0);
		if (hotelData.getProvider().size() == 0)
		{
			return;
		}
		// The partner page opens only when the network is available and the first provider has a
		// redirect URL; if either check fails, the no-internet popup is shown.
		if (HIQUtil.isNetworkAvailable() && hotelData.getProvider().get(0).getRedirectUrl() != null) 
		{
			
			SendbookClicked(hotelData.getName(), hotelData.getId(),
					HIQCalendarData.getInstance().getCheckInDate(),
					HIQCalendarData.getInstance().getCheckOutDate(),
					hotelData.getProvider().get(0).getPrice(), hotelData
							.getProvider().get(0).getName(),hotelData
							.getDestination(), String.valueOf(v.getTag()), hotelData
							.getDestinationId(), hotelData.getDestination());
			// The booking page is started through the implicit action "mironex.WEBVIEW_PICK",
			// carrying the analytics map and the provider URL as extras.
			Intent intent = new Intent("mironex.WEBVIEW_PICK");
			String vendorName = "";
			String tariff = "";
			// Vendor name and tariff for the event map come from the first entry of the shared
			// HIQConstant.selectedProvoiderArray, not from this hotel's provider list, and stay
			// empty when that array is null or empty.
			if ((HIQConstant.selectedProvoiderArray != null)
					&& (HIQConstant.selectedProvoiderArray.size() > 0))
			{
				if ((HIQConstant.selectedProvoiderArray.get(0) != null)) {
					vendorName = HIQConstant.selectedProvoiderArray.get(0)
							.getName();
					tariff = HIQConstant.selectedProvoiderArray.get(0)
							.getPrice();
				}
			}
			HashMap<String, Object> valObj = new HashMap<String, Object>();
			valObj.put("hotel_id", String.valueOf(hotelData.getId()));
			valObj.put("hotel_name", hotelData.getName());
			valObj.put("vendor_name", vendorName);
			valObj.put("destination", hotelData.getDestination());
			valObj.put("tariff", tariff);
			intent.putExtra("EventsHashMap", valObj);
			intent.putExtra("provider_url", hotelData.getProvider().get(0).getRedirectUrl());
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.open_translate, R.anim.close_scale);
		} else {
			HIQUtil.showErrorPopUp(mContext.getResources().getString(
					R.string.no_internet_msg), false,
					mContext.getResources().getString(R.string.ok),
					mContext);
		}
	}
	
	/**
	 * Tracks the book click in analytics
	 */
	private void SendbookClicked(String hotelName, String hotelId,
			String checkinDate, String checkoutDate, String Tariff, String partner,
			String destName, String pos, String destinationId,
			String destinationName) {
		
		// One event is built in two forms: a map for WizRocket and a "key = value, " string for
		// GA.
		StringBuilder gaData = new StringBuilder();
		HashMap<String, Object> HotelCheckPrice = new HashMap<String, Object>();
		HotelCheckPrice.put("Hotel Name", hotelName);
		gaData.append("Hotel Name" + " = " + hotelName + ", ");
		HotelCheckPrice.put("Hotel ID", hotelId);
		gaData.append("Hotel ID" + " = " + hotelId + ", ");
		HotelCheckPrice.put("Flow Type","Blog");
		gaData.append("Flow Type" + " = " + "Blog" + ", ");
		// Dates are parsed as yyyy-MM-dd; a parsed Date object goes into the map and its
		// toString() text into the GA string.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd", Locale.getDefault());
		// A null date records an empty value; a date that fails to parse also records an empty
		// value and is reported to the exception handler.
		if (checkinDate != null) {
			try {
				Date date = formatter.parse(checkinDate);
				HotelCheckPrice.put("From Date", date);
				gaData.append("From Date" + " = " + date + ", ");
			} catch (ParseException e) {
				HotelCheckPrice.put("From Date", "");
				gaData.append("From Date" + " = " + "," );
				HIQExceptionHandler.getInstance().sendException(mContext, e);
			}
		} else {
			HotelCheckPrice.put("From Date", "");
			gaData.append("From Date" + " = " + "," );
		}
		if (checkoutDate != null) {
			
			try {
				Date codate = formatter.parse(checkoutDate);
				HotelCheckPrice.put("To Date", codate);
				gaData.append("To Date" + " = " + codate + ", " );
			} catch (ParseException e) {
				HotelCheckPrice.put("To Date", "");
				gaData.append("To Date" + " = " + ",");
				HIQExceptionHandler.getInstance().sendException(mContext, e);
			}
		} else {
			HotelCheckPrice.put("To Date", "");
			gaData.append("To Date" + " = " + ",");
		}
		HotelCheckPrice.put("Tariff", Tariff);
		HotelCheckPrice.put("Partner", partner);
		HotelCheckPrice.put("Filter", "No");
		HotelCheckPrice.put("Similar Hotel", "No");
		HotelCheckPrice.put("Destination Name", destName);
		HotelCheckPrice.put("Index", pos);
		HotelCheckPrice.put("destinationId", destinationId);
		HotelCheckPrice.put("destinationName", destinationName);

		// Push events to WizRocket Analytics
		HIQWizRocketLayer.getInstance().pushEvents("Hotel Book Clicked",
				HotelCheckPrice);
		
		//GA Event
		HIQUtil.sendEventToGA("Hotel Book Clicked","Hotel Book Clicked in Android",gaData.toString());
		HIQUtil.sendScreenNameToGA("Hotel Book Clicked");
	}
	
	/**
	 * Builds a hotel details URL from the flow name: "hotel_list" gives the details endpoint plus
	 * the id, and "price_check" also adds check-in and check-out dates, only_price=1 and the
	 * android_app channel. Any other flow returns null.
	 */
	private String URLBuider(String detailId, String activityFlow,
			String startDate, String endDate, boolean isOnlyPrice) {
		String api = null;
		if (activityFlow.equalsIgnoreCase("hotel_list")) {
			if (isOnlyPrice) {
				
				api = HIQConstant.GET_HOTEL_DETAILS
						+ detailId;

			} else {
				api = HIQConstant.GET_HOTEL_DETAILS
						+ detailId;
			}
		} else if (activityFlow.equalsIgnoreCase("price_check")) {
			api = HIQConstant.GET_HOTEL_DETAILS + detailId
					+ "?check_in_date=" + startDate
					+ "&check_out_date=" + endDate
					+ "&only_price=1&channel=android_app";
		}
		return api;
	}
	
	/**
	 * clear() empties the previously held list object itself, which the caller may still
	 * reference; the new list then replaces it and the list view is refreshed.
	 */
	public void setRecommendations(ArrayList<Blogs> recommendations)
	{
		if(mRecommendations != null)
		{
			mRecommendations.clear();
			mRecommendations = null;
		}
		mRecommendations = recommendations;
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the blog detailed information
	 * */
	class BlogDetailsHolder
	{
		RelativeLayout ll_reviewLikeLayout;
		RelativeLayout mCompareDeals,mBlogOverViewLayout , mRecommendationLayout;
		TypefacedTextView mBlogIndex,mBlogName,mBlogExplore,mRecTitle,mRecText;
		ImageView mBeenHere, mAddShortlist,mBlogImage, mRecImage;
		TypefacedTextView mBlogDesc, mBlogHotel, mBlogSightseeing, mBlogHolidays,mBlogReview,mStayInText,
		mHotelRank, mViewAllBlogs;
		LinearLayout mHotelBlock;
		RelativeLayout rlImageLayout;
		RatingBar rbHotelStarRating;
		ImageView mHotelImage,mPartnerLogo;
		RatingBar mHotelRatingBar;
		TextView mHotelPrice,mRatingCount,mHotelName,mHotelPlace,mHotelRating,mTvFeaturedView,txtWasThisUseful;
		TextView mBookNowBtn;
		View mShadowSep;
		ProgressBar mPbShortlist,vote_progress;
		TypefacedTextView mTvAttribution;
		CardView mBestHotelCard,mHotelTitleLayout;

		private BlogDetailsHolder() {}
	}
	
	/**
	 * Clears the sort field and rebuilds the stored filter URL so it keeps only the dates. With
	 * start_date "A" and end_date "B" the result is "&check_in_date=A&check_out_date=B"; a missing
	 * or empty start date stores an empty filter URL.
	 */
	private void clearAllFilterExceptDate()
	{
		// Clear the Sort and filter
		HIQSharedPrefrence.putString("sortField", "", mContext);
	
		if ((HIQSharedPrefrence.getString("start_date", mContext) != null)
				&& (!HIQSharedPrefrence.getString("start_date", mContext)
						.equals(""))) {
			String temp = "&check_in_date="
					+ HIQSharedPrefrence.getString("start_date", mContext)
					+ "&check_out_date="
					+ HIQSharedPrefrence.getString("end_date", mContext);
			HIQSharedPrefrence.putString("filterUrl", temp, mContext);
		} else {
			HIQSharedPrefrence.putString("filterUrl", "", mContext);
		}
	}
	
	/**
	 * Call before the list is shown; it changes what the "view all blogs" link does.
	 */
	public void setFromBlogList(boolean isBlogFlow){
		mIsBlogFlow = isBlogFlow;
	}

	/**
	 * Makes the traveller's display name in the string open their profile when clicked
	 *
	 * @param str the text to decorate
	 * @param nUserID the traveller id opened on click
	 * @param nDispName the display name to make clickable
	 */
	private SpannableStringBuilder addClickablePart(String str,String nUserID,String nDispName) 
	{
		// Final copies are taken so the anonymous span class below can capture them.
		final String oUserID= nUserID;
		final String oDispName = nDispName;
		
	    SpannableStringBuilder ssb = new SpannableStringBuilder(str);

	    int idx1 = str.indexOf(oDispName);
	    int idx2=0;
	    // Each pass spans one occurrence of the name up to the next " is" after it, then searches
	    // again from that point. For "MiroNex Traveller Sam is featured here" and name "Sam",
	    // idx1 is 20 and idx2 is 23, so exactly "Sam" becomes clickable.
	    while (idx1 != -1) {
	        idx2 = str.indexOf(" is", idx1);
	        if (idx2 == -1) {
	            break;
	        }

	        // Tapping the name opens the traveller's profile with CLEAR_TOP and logs a
	        // ProfileClicked event to WizRocket and GA; without a network connection the
	        // no-internet popup is shown instead.
	        ssb.setSpan(new ClickableSpan() {
	            @Override
	            public void onClick(View widget) {
	            	if (HIQUtil.isNetworkAvailable()) {
	            		Intent profileItent = new Intent(mContext, UserProfileScreen.class);
	            		profileItent.putExtra("user_id", oUserID);
	            		profileItent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            		mContext.startActivity(profileItent);
	            		((Activity) mContext).overridePendingTransition(
	            				R.anim.view_transition_in_left, R.anim.stay_still);
	            		HashMap<String, Object> oMap = new HashMap<String, Object>();
	            		oMap.put("ScreenName", "Blog");
	            		HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);
	            		
	            		//GA
	            		HIQUtil.sendEventToGAFromObject("ProfileClicked","ProfileClicked in Android", oMap);
	            	} else {
	            		HIQUtil.showErrorPopUp(mContext.getResources().getString(R.string.no_internet_msg),
	            				false, mContext.getResources().getString(R.string.ok), mContext);
	            	}
	            }
	        }, idx1, idx2, 0);

	        // The search resumes after the " is" just used, so the same occurrence is not matched
	        // twice; if the name is not found at all, no span is added.
	        idx1 = str.indexOf(oDispName, idx2 + 1);
	    }
	    return ssb;
	}
}
