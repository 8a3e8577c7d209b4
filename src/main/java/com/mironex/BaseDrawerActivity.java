/*
 * Provides a base activity that wraps each subclass screen in a left navigation drawer, with
 * subclasses filling mContentView. onCreate builds the drawer and its listener. onResume reloads
 * the stored login fields, recounts drafts and binds DrawerAdapter: row 0 is a login or profile
 * header, and rows 1 to 11 are menu options. A single click listener sends header taps to login,
 * profile or search, and sends option rows through checkForOptions to the matching screen, logging
 * analytics events along the way. The same class handles network callbacks for a Facebook login
 * and for a shortlist sync that writes entries to the local database. The adapter works out the
 * current screen from mContext, which only setActivityContext assigns, so that call has to happen
 * before onResume binds the drawer.
 */
package com.mironex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.mironex.data.Singleton;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.holidays.DiscoverHolidaysActivity;
import com.mironex.holidays.WeekendDestinationSelector;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.auth.AuthResponse;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereList;
import com.mironex.util.CyveRiaUtil;
import com.mironex.util.DBManager;
import com.mironex.util.HIQFbUtil;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.localytics.android.InboxListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseDrawerActivity extends MasterActivity implements NetworkResponseHandler 
{
	  /**
	   * Read in onCreate before super.onCreate, so a subclass must set it to true before that
	   * point to keep the window title; left false, the title feature is removed.
	   */
	  public boolean m_bActionBar = false;
	/**
	 * Frame inside the drawer layout that subclasses put their own screen into.
	 */
	protected FrameLayout mContentView = null;
	/**
	 * Request code for the destination search started by toSearchDestination; onActivityResult
	 * here reacts only to the APP_VIRAL code and passes everything else to super.
	 */
	private static final int SEARCH_DEST_LIST = 48;
	/**
	 * Static, so one login dialog is shared by every drawer activity. A non-null value means a
	 * Facebook login is in progress: loginFacebook starts a login only when this is null, and each
	 * completion path shown sets it back to null.
	 */
	private static ProgressDialog pd = null;
	private ListView mLvDrawer = null;
	private DrawerLayout mDrawerLayout = null;
	private DrawerAdapter mDrawerAdapter = null;
	protected String mFBUsername = null;
	protected String mFBUserId = null;
	protected String mFBUserPic = null;
	/**
	 * Sent as the "Flow" value with navigation analytics events. getView overwrites it with the
	 * name of the highlighted screen; it stays "Profile" when no row matches the hosting activity.
	 */
	private String mSectionName = "Profile";
	private Context mContext = null;
	/**
	 * mCount is the draft count shown beside "Drafts", keyed by the current user id. unreadCount
	 * is filled in asynchronously by the inbox callback in onResume.
	 */
	private int mCount = 0,unreadCount = 0;
	/**
	 * Holder of the row most recently bound; getView reassigns it on every call, so it holds
	 * nothing stable between calls.
	 */
	private DrawerOptionHolder holder = null;
	private DBManager mDBManager = null;
	
	/**
	 * Shared by the header buttons and every option row. Any view whose id is not one of the four
	 * header ids falls through to checkForOptions, which expects an Integer tag under R.id.page,
	 * as getView sets on option rows.
	 */
	private View.OnClickListener optionsClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			switch(v.getId())
			{
				case R.id.fblogin :	loginFacebook();	
									break;
									
				// The drawer is closed before navigating so it is not left open when the user
				// comes back to this screen.
				case R.id.emaillogin: 	mDrawerLayout.closeDrawer(mLvDrawer);
				   						toLoginScreen();	    
				   						break;
				   						
				case R.id.ldi_profile_layout : mDrawerLayout.closeDrawer(mLvDrawer);
											   toProfileScreen();
											   break;
											   
				case R.id.tvSelectCity:	mDrawerLayout.closeDrawer(mLvDrawer);
										toSearchDestination();
										break;
										
				default: checkForOptions(v);
						 break;						   				   						
			}			
		}		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, which is why this runs
		// ahead of super.onCreate and setContentView.
		if (!m_bActionBar){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_drawer);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mContentView = (FrameLayout) findViewById(R.id.content_frame);
		mLvDrawer = (ListView) findViewById(R.id.left_drawer);
		
		mDBManager = new DBManager();	
		// Only the state change callback does work; the slide, open and close callbacks are left
		// empty.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int newState) {
				// refresh the draft count whenever the drawer starts moving
				if(newState >=1){
					mCount = mDBManager.getDraftCount(mFBUserId);
					if(mDrawerAdapter != null){
						mDrawerAdapter.notifyDataSetChanged();
					}
				}
				
			}		
			@Override
			public void onDrawerSlide(View arg0, float arg1) {
			}					
			@Override
			public void onDrawerOpened(View arg0) {
			}				
			@Override
			public void onDrawerClosed(View arg0) {
			}
		});
		try
		{
			// An extra "src" equal to "cyveria", in any letter case, opens the referral flow
			// straight away. Any exception while reading the extras is swallowed, so the screen
			// still opens.
			if(getIntent() != null)
		    {
		    	Bundle oBundle = getIntent().getExtras();
		    	if(oBundle != null)
		    	{
		    		String src = oBundle.getString("src");
		    		if(src != null && src.equalsIgnoreCase("cyveria")){
		    			CyveRiaUtil.gotoRefer(this);
		    		}
		    	}
		    }		
		}catch(Exception e){						
		}		
	}
	
	/**
	 * Every row inflates the same layout, which holds both the header parts and the option parts;
	 * getView picks which parts are visible for each position.
	 */
	private class DrawerOptionHolder 
	{
		public TextView tvOptionName;
		public ImageView ivOptionIcon;
		public View loginLayout;
		public View profileLayout;
		public View optionLayout;
		public TextView tvFb;
		public TextView tvEmail;
		public View sectionSeparator;
		public TextView tvSectionName;
		public TextView tvSelectCity;				
		public ImageView ivUserImage;
		public TextView tvUserName;
		public TextView tvUserCity;
		public TextView tvDraftCount;
		public TextView referNewText;
	}
	
	/**
	 * The dialog is dismissed only while it is showing and the activity is not finishing, so the
	 * window of a closing activity is not touched. pd is cleared either way so a later login
	 * attempt can start.
	 */
	protected void displayLoginFailedMsg()
	{
		if(pd != null)
		{
			if(pd.isShowing() && !isFinishing())
				pd.dismiss();
			pd = null;
		}
		
		HIQUtil.showErrorPopUp("Login Failed",false,getString(R.string.ok),this);
	}
	
	
	/**
	 * A null mFBUserId is how the rest of the class recognises a guest: it decides the header
	 * shown, the icon array, profile access and the review flows.
	 */
	private void getLoginCreds() {
		mFBUserId = FbSharedPrefrences.getInstance(this).getUserId();
    	mFBUsername = FbSharedPrefrences.getInstance(this).getUserName();
    	mFBUserPic = FbSharedPrefrences.getInstance(this).getUserPic();
	}   
    
	/**
	 * Marks all four parts of an option row selected or unselected together, so their selector
	 * drawables show the highlight as one unit.
	 */
	private void setSelection(DrawerOptionHolder holder, boolean selectionStatus)
	{
		holder.optionLayout.setSelected(selectionStatus);
		holder.ivOptionIcon.setSelected(selectionStatus);
		holder.tvOptionName.setSelected(selectionStatus);
		holder.tvDraftCount.setSelected(selectionStatus);
	}

	/**
	 * List position 0 is the header and has no entry in options; position p from 1 upward shows
	 * options[p - 1]. For example, position 8 shows options[7], "Drafts".
	 */
	private class DrawerAdapter extends BaseAdapter
	{
		/**
		 * The order matters in two places: checkForOptions switches on these exact strings, and
		 * getView's hard-coded positions (section titles at 1 and 8, a separator at 7, highlight
		 * checks 1 to 11) assume these slots.
		 */
		String options[] = { "Home", "Destinations", "International", "Packages", "Weekend Ideas", "Blog", "Shortlist", "Drafts", "Set Reminder", 
							  "Offline Guide" ,"More" } ;
		/**
		 * Indexed with position - 1, in the same order as options, so entry i is the icon for
		 * options[i].
		 */
		int iconsForLogin[] = {R.drawable.selector_menu_home,R.drawable.selector_menu_discover_india,R.drawable.selector_menu_international,
				R.drawable.selector_menu_holidays,R.drawable.selector_menu_weekend, 
				R.drawable.selector_menu_blog, R.drawable.selector_menu_shortlist,
				R.drawable.selector_menu_drafts, R.drawable.selector_menu_reminder, R.drawable.selector_menu_offline_guide,
				R.drawable.selector_menu_more,R.drawable.ic_select} ;
				
		int iconsForGuest[] = {R.drawable.selector_menu_home, R.drawable.selector_menu_discover_india,R.drawable.selector_menu_international,
				R.drawable.selector_menu_holidays,R.drawable.selector_menu_weekend,
				R.drawable.selector_menu_blog, R.drawable.selector_menu_shortlist,
				R.drawable.selector_menu_drafts, R.drawable.selector_menu_reminder, R.drawable.selector_menu_offline_guide,
				R.drawable.selector_menu_more,R.drawable.ic_select } ;
		
		/**
		 * Activity that currently hosts the drawer. It is tested with instanceof to choose the
		 * highlighted row and to skip relaunching the screen that is already showing.
		 */
		public Context mDrawerContext = null;
		public DrawerAdapter(Context context)
		{
			mDrawerContext = context;			
		}
		
		@Override
		public int getCount() 
		{			
			// one extra row at the top for the login / profile header
			return options.length + 1;
		}

		@Override
		public String getItem(int position) 
		{
			return options[position];
		}

		@Override
		public long getItemId(int id) 
		{
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Rows are recycled and their holder is cached in the view tag. Because of that, every
			// branch below must set the visibility of each part: a recycled view may have been a
			// header or a different option before.
			if(convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.layout_drawer_item, parent, false);
				
				// Click listeners are attached only when a row is inflated. Recycled rows keep
				// them, and option rows are re-wired below on every bind.
				holder = new DrawerOptionHolder();
				holder.tvOptionName = (TextView) convertView.findViewById(R.id.ldi_textview_option_name);
				holder.ivOptionIcon = (ImageView) convertView.findViewById(R.id.ldi_imageview_option_icon);
				holder.loginLayout = convertView.findViewById(R.id.ldi_login_layout);
				holder.profileLayout = convertView.findViewById(R.id.ldi_profile_layout);
				holder.optionLayout = convertView.findViewById(R.id.ldi_layout_option);
				holder.tvFb = (TextView) convertView.findViewById(R.id.fblogin);
				holder.tvEmail = (TextView) convertView.findViewById(R.id.emaillogin);
				holder.sectionSeparator = convertView.findViewById(R.id.fdi_view_separator);
				holder.tvSectionName = (TextView) convertView.findViewById(R.id.ldi_textview_section_name);
				holder.tvSelectCity  = (TextView) convertView.findViewById(R.id.tvSelectCity);
				holder.tvFb.setOnClickListener(optionsClickListener);
				holder.tvEmail.setOnClickListener(optionsClickListener);
				holder.profileLayout.setOnClickListener(optionsClickListener);
				holder.tvDraftCount = (TextView) convertView.findViewById(R.id.ldi_textview_draft_count);
				holder.referNewText = (TextView) convertView.findViewById(R.id.ldi_textview_refer_new);
				holder.ivUserImage = (ImageView) convertView.findViewById(R.id.imageview_user_pic);
				holder.tvUserName = (TextView) convertView.findViewById(R.id.ldi_textview_username);
				holder.tvUserCity = (TextView) convertView.findViewById(R.id.ldi_textview_user_city);
				convertView.setTag(holder);
			}
			else
			{
				holder = (DrawerOptionHolder) convertView.getTag();
			}
			
			// The header row hides all option parts and shows either the login buttons (guest) or
			// the profile block (logged in).
			if(position == 0)
			{
				holder.sectionSeparator.setVisibility(View.GONE);
				holder.tvSectionName.setVisibility(View.GONE);
				holder.optionLayout.setVisibility(View.GONE);

				if(mFBUserId == null)
				{
					holder.loginLayout.setVisibility(View.VISIBLE);
					holder.profileLayout.setVisibility(View.GONE);
				}
				else
				{
					holder.loginLayout.setVisibility(View.GONE);
					holder.profileLayout.setVisibility(View.VISIBLE);					
					holder.tvUserName.setText(""+mFBUsername);
					String userCity = FbSharedPrefrences.getInstance(mDrawerContext).getUserCity();
					// A null or empty stored city hides the city line completely instead of
					// showing a blank line.
					if(userCity == null || userCity.length() < 1 ){
						holder.tvUserCity.setVisibility(View.GONE);
					}
					else{
						holder.tvUserCity.setVisibility(View.VISIBLE);
						holder.tvUserCity.setText(userCity);
					}					
					HIQUtil.setUserProfileImage(holder.ivUserImage, mFBUserPic);
				}				
			}
			else
			{
				holder.loginLayout.setVisibility(View.GONE);
				holder.profileLayout.setVisibility(View.GONE);
				holder.optionLayout.setVisibility(View.VISIBLE);
				// The adapter position travels on the view so checkForOptions can map a click back
				// to options[position - 1].
				holder.optionLayout.setTag(R.id.page, position);
				holder.optionLayout.setOnClickListener(optionsClickListener);
				String optionName = getItem(position-1);
				holder.tvOptionName.setText(optionName);
				
				// The badge appears only on "Drafts" and only when the count is above zero. Every
				// other case hides it, which also clears a badge left on a recycled view.
				if(optionName.equals("Drafts") && mCount >0){
					holder.tvDraftCount.setVisibility(View.VISIBLE);
					holder.tvDraftCount.setText(""+mCount);
				}
				else{
					holder.tvDraftCount.setVisibility(View.GONE);
				}
				
				// Section titles sit above "Home" (position 1) and "Drafts" (position 8); position
				// 7 ("Shortlist") gets the separator instead.
				if(position == 1 || position == 8)
				{
					holder.tvSectionName.setVisibility(View.VISIBLE);
					
					if(position == 1)
					{
						holder.tvSectionName.setText("PLAN A TRIP");
					}
					else
					{
						holder.tvSectionName.setText("MY TRAVEL NOTES");
					}
				}
				else
				{
					holder.tvSectionName.setVisibility(View.GONE);
				}
				if(position == 7)
				{
					holder.sectionSeparator.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.sectionSeparator.setVisibility(View.GONE);
				}
				
				// Cleared first because a recycled row may still carry the highlight from its
				// previous position.
				setSelection(holder, false);
				
				// At most one branch matches: the row whose screen is the hosting activity is
				// highlighted and its name saved for analytics. Positions 2 and 3 also check the
				// static OnBoardingActivity.m_bInternational flag, since the domestic and
				// international lists share that flag.
				if(position == 1 && mDrawerContext instanceof HIQHomeScreen)
				{
					setSelection(holder, true);
					mSectionName = "Home";
				}
				else if(position == 2 && mDrawerContext instanceof OnBoardingActivity && OnBoardingActivity.m_bInternational == false)
				{
					setSelection(holder, true);
					mSectionName = "Destination List";
				}
				else if(position == 3 && mDrawerContext instanceof InternationalActivity && OnBoardingActivity.m_bInternational == true)
				{
					setSelection(holder, true);
					mSectionName = "Destination List International";
				}		
				else if(position == 4 && mDrawerContext instanceof DiscoverHolidaysActivity)
				{
					setSelection(holder, true);
					mSectionName = "Holidays";
				}
				else if(position == 5 && mDrawerContext instanceof WeekendDestinationSelector)
				{
					setSelection(holder, true);
					mSectionName = "Weekend Ideas";
				}
				else if(position == 6 && mDrawerContext instanceof NativeBlogListActivity)
				{
					setSelection(holder, true);
					mSectionName = "Blog List";
				}
				else if(position == 7 && mDrawerContext instanceof ShortlistActivity)
				{
					setSelection(holder, true);
					mSectionName = "Shortlist";
				}
				else if(position == 8 && mDrawerContext instanceof DraftActivity)
				{
					setSelection(holder, true);
					mSectionName = "Drafts";
				}
				else if(position == 9 && mDrawerContext instanceof ReminderActivity)
				{
					setSelection(holder, true);
					mSectionName = "Set Reminder";
				}
				else if(position == 10 && mDrawerContext instanceof OfflineActivity)
				{
					setSelection(holder, true);
					mSectionName = "Offline";
				}		
				else if(position == 11 && mDrawerContext instanceof SettingsActivity)
				{
					setSelection(holder, true);
					mSectionName = "Settings";
				}				
				// Picks the icon set by login state, using the same position - 1 index as options.
				holder.ivOptionIcon.setImageResource((mFBUserId == null)?
						iconsForGuest[position-1]:iconsForLogin[position-1]);
			}			
			return convertView;
		}
		/**
		 * Called from onResume before notifyDataSetChanged, so highlighting and the
		 * skip-current-screen checks follow the activity now in front.
		 */
		public void setDrawerContext(Context context){
			mDrawerContext = context;
		}
	}	
	
	
	
	/**
	 * Opening the drawer logs a "Menu View" screen view and event; closing it logs nothing.
	 */
	protected void toggleDrawer()
	{		
		if(mDrawerLayout.isDrawerOpen(mLvDrawer))
		{
			mDrawerLayout.closeDrawer(mLvDrawer);
		}
		else
		{
			mDrawerLayout.openDrawer(mLvDrawer);			   
			HIQUtil.sendScreenNameToGA("Menu View");
			HIQWizRocketLayer.getInstance().pushEvents("Menu View Loaded", new HashMap<String, Object>() );
		}
	}
	
	protected boolean isDrawerOpen()
	{
		return mDrawerLayout.isDrawerOpen(mLvDrawer);
	}
	
	/**
	 * Only a RESULT_OK for the APP_VIRAL request opens the referral flow; every result, including
	 * that one, is still passed to super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {    
		if (resultCode == RESULT_OK && requestCode == RequestId.APP_VIRAL.getId())
		{
			CyveRiaUtil.gotoRefer(this);
		}
		
	    super.onActivityResult(requestCode, resultCode, data);	    
	}

	
	/**
	 * Started for a result with SEARCH_DEST_LIST; CLEAR_TOP reuses an existing SearchScreen in the
	 * task instead of stacking a new one.
	 */
	private void toSearchDestination()
	{		
		Intent search_intent = new Intent(this, SearchScreen.class);
		search_intent.putExtra("search_for", "destination");
		search_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(search_intent, SEARCH_DEST_LIST);
	}
	/**
	 * Does nothing for a guest or an empty id. Offline, it shows the no-internet popup and neither
	 * navigates nor logs.
	 */
	private void toProfileScreen()
	{
		if(mFBUserId != null && !mFBUserId.equals(""))
		{
			if (HIQUtil.isNetworkAvailable()){
				Intent profileIntent = new Intent(this, UserProfileScreen.class);
				profileIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				profileIntent.putExtra("user_id", mFBUserId);
				startActivity(profileIntent);
				overridePendingTransition(R.anim.slide_up_to_top, R.anim.close_scale);
				HashMap<String, Object> oMap = new HashMap<String, Object>() ;
				oMap.put("Menu Name", "Profile");
				oMap.put("Flow", mSectionName );
				HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap );
				HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked","Navigation Menu Clicked in Android",oMap);
			}
			else
				HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
		}
	}
	
	private void decideVideoReview()
	{
	}
	
	/**
	 * A logged-in user goes through decideVideoReview; a guest is sent to LoginScreen with
	 * review_from "videoReview" if online. The analytics tracker is created on demand and the
	 * click event is sent on every path, including offline.
	 */
	protected void toVideoReview()
	{
		if(mFBUserId != null)
		{
			decideVideoReview();
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		}
		else
		{
			if (HIQUtil.isNetworkAvailable())
			{
				Intent loginScrenIntent = new Intent(this, LoginScreen.class);
				loginScrenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginScrenIntent.putExtra("review_from", "videoReview");
				startActivity(loginScrenIntent);
				overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			}
			else
				HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
		}
		if(HotelBaseActivity.eventTracker == null)
			HotelBaseActivity.initGATracker();
		HIQUtil.sendEventToGA("Video Review Clicked","Video Review Clicked in Android","");
	}
	
	/**
	 * Unlike most targets here there is no network check. A logged-in user opens SearchScreen in
	 * "menu_review" mode with one empty image entry and adding new places allowed; a guest is sent
	 * to LoginScreen with review_from "menu_review".
	 */
	private void toTextReview()
	{
		Intent search;
		if(mFBUserId != null)
		{
			search = new Intent(this, SearchScreen.class);
			search.putExtra("search_for", "menu_review");
			search.putExtra("images", new String[]{ "" });
			search.putExtra("add_new_places", true);
			search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(search);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		}
		else
		{
			Intent loginScrenIntent = new Intent(this, LoginScreen.class);
			loginScrenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			loginScrenIntent.putExtra("review_from", "menu_review");
			startActivity(loginScrenIntent);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		}
	}	
	
	/**
	 * Maps a clicked option row back to its name through the R.id.page tag and closes the drawer.
	 * Each case then skips navigation when the hosting activity already is the target screen.
	 */
	private void checkForOptions(View v)
	{
		int position = (Integer) v.getTag(R.id.page);
		String optionName = mDrawerAdapter.getItem(position-1);		
		mDrawerLayout.closeDrawer(Gravity.START);
		
		switch(optionName)
		{
			// Offline, "Home" goes to the offline guide as a new task with CLEAR_TOP and finishes
			// this activity (unless it is already shown). Online, it goes to the home screen
			// unless that is already the host.
			case "Home" : if (!HIQUtil.isNetworkAvailable())
						  {
							HashMap<String, Object> oMap = new HashMap<String, Object>() ;
							oMap.put("Menu Name", "Home Offline");
							oMap.put("Flow", mSectionName );
							HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap );
							HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked","Navigation Menu Clicked in Android",oMap);
							  
							if(!(mDrawerAdapter.mDrawerContext instanceof OfflineActivity))
							{
								Intent intent = new Intent(this, OfflineActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
								finish();
							}
						  }
		  				  else
		  				  {
		  					if(!(mDrawerAdapter.mDrawerContext instanceof HIQHomeScreen))
		  					{
		  						toLandingPage();
		  					}                     
		  				  }
						  break;		
						  
			// Relaunches when the host is not OnBoardingActivity, or when it is but the shared
			// flag says it is showing international destinations. Example: host OnBoardingActivity
			// with m_bInternational true leads to toDiscoverIndia(true), which resets the flag to
			// false.
			case "Destinations" : 	if(!(mDrawerAdapter.mDrawerContext instanceof OnBoardingActivity))
									toDiscoverIndia(true);
								 else if(OnBoardingActivity.m_bInternational)
									toDiscoverIndia(true);
								 break;
				
			// Skips only when the host is InternationalActivity and m_bInternational is true.
			// toDiscoverIndia(false) does not set that flag, so its value comes from elsewhere.
			case "International" : 
							 	if(!(mDrawerAdapter.mDrawerContext instanceof InternationalActivity))
								toDiscoverIndia(false);
						  		else if(!OnBoardingActivity.m_bInternational)
						  		toDiscoverIndia(false);								
								break;
			
			case "Packages" :	if(!(mDrawerAdapter.mDrawerContext instanceof DiscoverHolidaysActivity))
								toHolidays();
								break;				
				
			case "Weekend Ideas" :	if(!(mDrawerAdapter.mDrawerContext instanceof WeekendDestinationSelector))      
									toWeekendGetaway();	
									break;
			
			case "Blog" : 		if(!(mDrawerAdapter.mDrawerContext instanceof NativeBlogListActivity))      
									customNormalBlog();
								break;
								
			case "Shortlist" :	if(!(mDrawerAdapter.mDrawerContext instanceof ShortlistActivity))      
									toShortList();	
								break;			
								
			case "Drafts" :		if(!(mDrawerAdapter.mDrawerContext instanceof DraftActivity))      
									toDrafts();
								break;	
			
			case "Set Reminder" :	if(!(mDrawerAdapter.mDrawerContext instanceof ReminderActivity))
										toReminderActivity();
									break;
				
			case "Offline Guide" : 	if(!(mDrawerAdapter.mDrawerContext instanceof OfflineActivity)){
										toOfflineGuide();
									}
									break;
									
			case "Refer & Earn": CyveRiaUtil.gotoRefer(this);
				break;
			
			case "MiroNex Inbox":
				Intent loginScrenIntent = new Intent(this, InboxLocalyticsScreen.class);
				startActivity(loginScrenIntent);
				overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
					break;
					
			case "More" :	if(!(mDrawerAdapter.mDrawerContext instanceof SettingsActivity))      
									toSettings();	
								break;
		}	
	}
	
	/**
	 * Builds a JSON user context and only logs it as analytics events; nothing is sent over the
	 * network here. A known location city other than "Wichita" selects the city-based handler
	 * "fetch_activities_collections"; otherwise "fetch_cities" is used without a city. Contact
	 * details are added only for a logged-in user, and device details always are.
	 */
	public void goToClearTrip() {		
		mContext.getString(R.string.appsfly_cleartrip_handle);		
		JSONObject userContextData = new JSONObject();
		String fetchHandler ="";
		String cityName="";
    	try{    	
    		if(Singleton.getInstance().m_strLocationCityName != null && !Singleton.getInstance().m_strLocationCityName.equalsIgnoreCase("Wichita"))
    		{
    			cityName =Singleton.getInstance().m_strLocationCityName ;
				// Keeps the text before the first "(". For example, "Goa (North)" becomes "Goa "
				// with the trailing space kept, because nothing trims it.
				if(cityName.contains("("))
				{
					String[] strArray= cityName.split(Pattern.quote("("));     // drop a trailing "(...)" qualifier from the city name
					cityName = strArray[0].toString() ;
				}
				
				if(FbSharedPrefrences.getInstance(mContext).isLoggedIn()){
					// Has its own catch so a failure building contact details does not stop the
					// city and device fields from being added.
					try {
						userContextData.put("contact_details", new JSONObject().put("name",FbSharedPrefrences.getInstance(mContext).getUserFirstName() )
						.put("email", FbSharedPrefrences.getInstance(mContext).getUserEmail()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				
				userContextData.put("city_name", cityName);
				userContextData.put("device_details", HIQUtil.getDeviceId());
				fetchHandler="fetch_activities_collections";
    		}
    		else{
    			if(FbSharedPrefrences.getInstance(mContext).isLoggedIn()){
    				try {
						userContextData.put("contact_details", new JSONObject().put("name",FbSharedPrefrences.getInstance(mContext).getUserFirstName() )
						.put("email", FbSharedPrefrences.getInstance(mContext).getUserEmail()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
    			userContextData.put("device_details", HIQUtil.getDeviceId());
    			fetchHandler = "fetch_cities";
    		}
	   				
    	}catch(JSONException ex){
    		ex.printStackTrace();
    	}
    	
		// If the outer JSONException fires before a handler is chosen, fetchHandler is still ""
		// and the event is logged with that empty value.
		HashMap<String, Object> clickedObj = new HashMap<String, Object>() ;
		clickedObj.put("screen", "HomeBanner");
		clickedObj.put("cityName", cityName);
		clickedObj.put("userDetails", userContextData);
		clickedObj.put("fetchHandler", fetchHandler);
		HIQWizRocketLayer.getInstance().pushEvents("Cleartrip activities Clicked", clickedObj );
		HIQUtil.sendEventToGAFromObject("Cleartrip activities Clicked","Cleartrip activities Clicked in Android",clickedObj);	
	}
	private void toReminderActivity(){
		Intent intent = new Intent(this, ReminderActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.open_translate,
				R.anim.close_scale);
	}
	
	
	/**
	 * Offline shows the no-internet popup. A logged-in user with a non-empty email gets the web
	 * view at RECOMMEND_BLOG followed by the email; everyone else gets the native list through
	 * toBlog, which is the only path here that logs analytics.
	 */
	private void customNormalBlog(){
		
		if (HIQUtil.isNetworkAvailable())
		{				
			if (FbSharedPrefrences.getInstance(mContext).isLoggedIn())
			{
				if(FbSharedPrefrences.getInstance(mContext).getUserEmail() != null && !FbSharedPrefrences.getInstance(mContext).getUserEmail().equals(""))
				{
					String oUserEmail = FbSharedPrefrences.getInstance(mContext)
							.getUserEmail();
					HIQLog.v("mironex", oUserEmail);
					Intent intent = new Intent(mContext, HIQWebViewActivity.class);
					intent.putExtra("hoteldetail_url", HIQConstant.RECOMMEND_BLOG +oUserEmail);
					 intent.putExtra("headerPackage", "Blog");
					 startActivity(intent);
				    overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
					
				}
				else{
					toBlog();
				}
				
			}
			else{
				toBlog();
			}
		}
		else
		{
			HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);		
		}		
	}
	
	
	/**
	 * Besides the navigation event, logs the same type/flow map twice, as "Blog List" and as the
	 * generic "List" event, each to both analytics layers.
	 */
	private void toBlog()
	{
		Intent onBlogIntent = new Intent(this,NativeBlogListActivity.class);
		onBlogIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(onBlogIntent);
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
	
		HashMap<String, Object> oMap = new HashMap<String, Object>() ;
		oMap.put("Menu Name", "Blog");
		oMap.put("Flow", mSectionName );
		HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap );
		HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked","Navigation Menu Clicked in Android",oMap);
		
		
		HashMap<String, Object> blogEvents = new HashMap<String, Object>() ;
		blogEvents.put("type", "BLOG");
		blogEvents.put("flow", "Navigation");
		HIQWizRocketLayer.getInstance().pushEvents("Blog List", blogEvents);
		HIQUtil.sendEventToGAFromObject("Blog List", "Blog List in Android", blogEvents);
		
		HIQWizRocketLayer.getInstance().pushEvents("List", blogEvents);
		HIQUtil.sendEventToGAFromObject("List", "List in Android", blogEvents);
	}	
	
	
	/**
	 * Has no network check, unlike the shortlist and holiday targets.
	 */
	private void toDrafts()
	{
		Intent intent = new Intent(this, DraftActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      	startActivity(intent);
      	overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
      	HashMap<String, Object> oMap = new HashMap<String, Object>() ;
  		oMap.put("Menu Name", "Draft");
  		oMap.put("Flow", mSectionName );
  		HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap );
  		HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked","Navigation Menu Clicked in Android",oMap);
	}
	
	/**
	 * Starts the offline guide without flags or analytics, unlike the other targets.
	 */
	private void toOfflineGuide()
	{
		Intent intent = new Intent(this, OfflineActivity.class);
		
		startActivity(intent);
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);		
	}
	
	/**
	 * Started for a result with code 1008, which this class's onActivityResult does not handle
	 * itself; it only passes it to super.
	 */
	private void toSettings()
	{
		Intent intent = new Intent(this, SettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 1008);
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		
		HashMap<String, Object> oMap = new HashMap<String, Object>() ;
		oMap.put("Menu Name", "Settings");
		oMap.put("Flow", mSectionName );
		HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap );
		HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked","Navigation Menu Clicked in Android",oMap);
	}
	
	
	/**
	 * Passes mFBUserId as is, so for a guest the user_id extra is null.
	 */
	private void toShortList(){		
		
		if(HIQUtil.isNetworkAvailable())
		{
			Intent intent = new Intent(this, ShortlistActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("user_id", mFBUserId);
			startActivity(intent);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			
			HashMap<String, Object> oMap = new HashMap<String, Object>() ;
			oMap.put("Menu Name", "Shortlist");
			oMap.put("Flow", mSectionName );
			HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap );
			HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked","Navigation Menu Clicked in Android",oMap);
		}
		else
		{
			HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
		}		
	}	
	
	/**
	 * Opens the invite flow and logs it as the "Invite" menu click.
	 */
	private void toInviteAndEarn()
	{
		Intent intent = new Intent(this, InviteFlowActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		
		HashMap<String, Object> oMap = new HashMap<String, Object>() ;
		oMap.put("Menu Name", "Invite");
		oMap.put("Flow", mSectionName );
		HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap );
		HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked","Navigation Menu Clicked in Android",oMap);
	}
	
	private void toWeekendGetaway() 
	{
		if (HIQUtil.isNetworkAvailable())
		{
			Intent intent = new Intent(this,WeekendDestinationSelector.class);
			startActivity(intent);
			overridePendingTransition(R.anim.open_translate,R.anim.close_scale);
			
			HashMap<String, Object> oMap = new HashMap<String, Object>() ;
			oMap.put("Menu Name", "Weekend Ideas");
			oMap.put("Flow", mSectionName );
			HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap );
			HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked","Navigation Menu Clicked in Android",oMap);
		}
		else
		{
			HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false,getString(R.string.ok), this);
		}

	}
	
	private void toHolidays() 
	{
		if (HIQUtil.isNetworkAvailable())
		{
			Intent onHolidaysIntent = new Intent(this,DiscoverHolidaysActivity.class);
			onHolidaysIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			onHolidaysIntent.putExtra("flow_checker", "landing_menu");
			startActivity(onHolidaysIntent);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			
			HashMap<String, Object> oMap = new HashMap<String, Object>() ;
			oMap.put("Menu Name", "Discover Holidays");
			oMap.put("Flow", mSectionName );
			HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap );
			HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked","Navigation Menu Clicked in Android",oMap);
		}
		else
		{
			HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false,
					getString(R.string.ok), this);
		}

	}
	
	/**
	 * India true clears the shared m_bInternational flag and opens OnBoardingActivity. India false
	 * opens InternationalActivity with the "v1/international-destinations" extra set. The
	 * isInternational extra receives the India argument unchanged, so it is true on the domestic
	 * path and false on the international one.
	 */
	private void toDiscoverIndia(boolean India)
	{
		if (HIQUtil.isNetworkAvailable()) {
			Intent onBoardingIntent;
			
			if(India)
			{
				OnBoardingActivity.m_bInternational = false;
				onBoardingIntent = new Intent(this, OnBoardingActivity.class);
			}
			else
			{
				onBoardingIntent = new Intent(this, InternationalActivity.class);
				onBoardingIntent.putExtra("v1/international-destinations", true);
			}
			onBoardingIntent.putExtra("isInternational", India);
			onBoardingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			onBoardingIntent.putExtra("flow_checker", "landing_menu");
			startActivity(onBoardingIntent);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

			HashMap<String, Object> oMap = new HashMap<String, Object>();
			if (India) {
				oMap.put("Menu Name", "Discover India");
			} else {
				oMap.put("Menu Name", "International");
			}
			oMap.put("Flow", mSectionName);
			HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap);
			HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked", "Navigation Menu Clicked in Android", oMap);
		} else {
			HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false,getString(R.string.ok), this);
		}
	}
	
	/**
	 * Logs the click, then starts the home screen as a new task with CLEAR_TOP and finishes this
	 * activity so it does not stay under home; the transition is applied after finish.
	 */
	private void toLandingPage()
	{
		HashMap<String, Object> oMap = new HashMap<String, Object>() ;
		oMap.put("Menu Name", "Home");
		oMap.put("Flow", mSectionName );
		HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap );
		HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked","Navigation Menu Clicked in Android",oMap);
		
		HIQSharedPrefrence.getString("destination_id", this);
		
		Intent homeIntent = new Intent(this, HIQHomeScreen.class);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(homeIntent);
		finish();
		overridePendingTransition(R.anim.open_translate,R.anim.close_scale);
	}

	/**
	 * pd doubles as an in-progress guard: a tap while the dialog exists does nothing. The current
	 * session is logged out before requesting the "email" read permission, so every attempt begins
	 * fresh. The dialog and login use the drawer context, which therefore has to be an Activity
	 * for the cast to work.
	 */
	private synchronized void loginFacebook(){
		if (HIQUtil.isNetworkAvailable())
		{
			HashMap<String, Object> oMap = new HashMap<String, Object>() ;
			oMap.put("Menu Name", "Facebook Login");
			oMap.put("Flow", mSectionName );
			HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap );
			HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked","Navigation Menu Clicked in Android",oMap);
			
			HashMap<String, Object> eventParam = new HashMap<String,Object>();
			eventParam.put("source","Menu Drawer");
			HIQWizRocketLayer.getInstance().pushEvents("Facebook Registration", eventParam);
			HIQUtil.sendEventToGAFromObject("Facebook Registration", "Facebook login button clicked in Android", eventParam);
			
			if(pd == null)
			{
				pd = new ProgressDialog(mDrawerAdapter.mDrawerContext);
				pd.setMessage(getString(R.string.load_message));
				pd.setCancelable(false);
				pd.show();		
				
				
				List<String> permissions = new ArrayList<String>();	
				permissions.add("email");				
				LoginManager.getInstance().logOut();
				LoginManager.getInstance().logInWithReadPermissions(((Activity)mDrawerAdapter.mDrawerContext), permissions);
			}
		}
		else
			HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
	}	

	private void toLoginScreen()
	{
		if (HIQUtil.isNetworkAvailable()){		
			HashMap<String, Object> oMap = new HashMap<String, Object>() ;
			oMap.put("Menu Name", "Login Screen");
			oMap.put("Flow", mSectionName );
			HIQWizRocketLayer.getInstance().pushEvents("Navigation Menu Clicked", oMap );
			HIQUtil.sendEventToGAFromObject("Navigation Menu Clicked","Navigation Menu Clicked in Android",oMap);
			
			Intent loginScrenIntent = new Intent(this, LoginScreen.class);
			loginScrenIntent.putExtra("review_from", "sign_in");
			loginScrenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(loginScrenIntent);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		}
		else
			HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
	}
	
	/**
	 * Credentials are reloaded before the draft count because the count is keyed by the user id.
	 * The adapter is created once per activity and retargeted afterwards, and it is set on the
	 * list on every resume.
	 */
	@Override
	protected void onResume() 
	{		
		super.onResume();
		getLoginCreds();
		mCount = mDBManager.getDraftCount(mFBUserId);
		
		if(mDrawerAdapter == null)
		{	
			mDrawerAdapter = new DrawerAdapter(mContext);
		}
		else{
			mDrawerAdapter.setDrawerContext(mContext);
			mDrawerAdapter.notifyDataSetChanged();
		}
		
		mLvDrawer.setAdapter(mDrawerAdapter);
		
		// Unread count = campaigns the inbox adapter loaded minus the stored "inboxCount"; for
		// example 7 loaded and 5 stored gives 2. The value arrives later through the callback, not
		// during onResume.
		final InboxListAdapter inboxListAdapter = new InboxListAdapter(BaseDrawerActivity.this);

		inboxListAdapter.getData(new InboxListAdapter.Listener()
		{
			@Override
			public void didFinishLoadingCampaigns()
			{
				int inboxCount = HIQSharedPrefrence.getInt("inboxCount", mContext);
				unreadCount = (inboxListAdapter.getCount()-inboxCount) ;
			}
		});
	}
	
	/**
	 * Closes an open drawer so the screen is not still showing the menu when the user returns.
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();
		if(mDrawerLayout.isDrawerOpen(mLvDrawer))
		{
		   mDrawerLayout.closeDrawer(mLvDrawer);
		}
	}


	/**
	 * This overload and the two below are left empty; only the three-argument onSuccess reacts to
	 * responses.
	 */
	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

	}
	/**
	 * Dispatches on the request id. FACEBOOK_LOGIN parses an AuthResponse, stores it through
	 * setFbData, uploads user details, logs success and flags the home screen for refresh.
	 * USER_INFO starts the shortlist sync. LAND_SHORTLIST stores the returned shortlist in the
	 * local database. Any other id is ignored.
	 */
	@Override
	public void onSuccess(int rqID, String displayUrl, String response)
	{
		if(rqID == RequestId.FACEBOOK_LOGIN.getId())
		{
			if (response != null)
			{
				new JSONParser(response, AuthResponse.class)
				{
					@Override
					public void onJsonSuccess(HIQJson parsedData)
					{
						if (parsedData != null)
						{
							setFbData(parsedData);
							HotelBaseActivity.UploadUserDetails(BaseDrawerActivity.this);
							HashMap<String, Object> oMap = new HashMap<String, Object>() ;
							oMap.put("NAME", FbSharedPrefrences.getInstance(mContext).getUserName() );
							oMap.put("Email", FbSharedPrefrences.getInstance(mContext).getUserEmail());
							oMap.put("ID", FbSharedPrefrences.getInstance(mContext).getUserId());
							oMap.put("source","Menu Drawer");
							oMap.put("isSuccess", true);
							HIQWizRocketLayer.getInstance().pushEvents("Login Successful", oMap );
							HIQUtil.sendEventToGAFromObject("Login Successful","Login Successful in Android",oMap);
							Singleton.getInstance().setIsHomeRefreshRequired(true);
							
							HIQFbUtil.logCompletedRegistrationEvent(BaseDrawerActivity.this, "Facebook");
						}
						else
						{
							// A null parse result is handled the same way as a parse failure or a
							// null response: fbError dismisses the dialog and shows the invalid
							// response popup.
							fbError();
						}
					}
					@Override
					public void onJsonFailure(String errorMsg)
					{
						fbError();
					}
				};
			}
			else
			{
				fbError();
			}
		}
		else if(rqID == RequestId.USER_INFO.getId())
		{
			// This activity is passed as the handler, so the sync response comes back to this
			// method under the LAND_SHORTLIST id.
			new NetworkManager(BaseDrawerActivity.this,
					HIQConstant.SHORTLIST_SYNC, this,
					RequestId.LAND_SHORTLIST).executeGet();		
		}
		else if(rqID == RequestId.LAND_SHORTLIST.getId())
		{
			if(response!=null)
			{
				new JSONParser(response, ShortlistBeenhereList.class)
				{
					@Override
					public void onJsonSuccess(HIQJson parsedData)
					{
						if(parsedData != null)
						{
							final ShortlistBeenhereList oShortlistList = (ShortlistBeenhereList) parsedData;
							if(oShortlistList.getShortlists() != null)
							{
								// Inserts run on the thread pool executor so database writes stay
								// off the main thread and can run in parallel with other
								// AsyncTasks; nothing happens on completion.
								AsyncTask<String, Void, String> oTask = new AsyncTask<String, Void, String>()
								{
									@Override
									protected String doInBackground(String... params)
									{
										if(oShortlistList != null && oShortlistList.getShortlists() != null)
										{
											for(ShortlistBeenhereData oData : oShortlistList.getShortlists())
												mDBManager.insertShortlist(oData);
										}
										
										return "";
									}
									
									@Override
									protected void onPostExecute(String msg) {}
									
								};
								oTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}
						else
						{
							// A null parsed list gives a no-data toast; a list whose shortlists
							// are null is skipped silently.
							HIQUtil.showToast(getApplicationContext(), getString(R.string.nodata_available), Toast.LENGTH_SHORT);
						}
					}
					@Override
					public void onJsonFailure(String message)
					{
						HIQUtil.showToast(getApplicationContext(), getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
					}
					
				};
			}
		}
		
	}
	
	@Override
	public void onSuccess(int requestId, String requestUrl, String response,
			Object obj, View view) {

	}	

	@Override
	public void onProgress(int current, int total) {

	}

	/**
	 * Treats every failure as a login failure whatever the request id: it clears the dialog, shows
	 * "Login error" and logs the "Login Successful" event with isSuccess false.
	 */
	@Override
	public void onFailure(int statusCode, int requestId, String displayUrl,
			Exception e) {

		if(pd != null && pd.isShowing() && !isFinishing())
		{
			pd.dismiss();
		}
		pd = null;
		
		HIQUtil.showErrorPopUp("Login error",false,getString(R.string.ok),this);
		HashMap<String, Object> loginEvent = new HashMap<String, Object>() ;
		loginEvent.put("source","Menu Drawer");
		loginEvent.put("isSuccess", false);
		HIQWizRocketLayer.getInstance().pushEvents("Login Successful", loginEvent);      
		HIQUtil.sendEventToGAFromObject("Login Successful", "Login Successful in Android", loginEvent);

	}

	/**
	 * Clears the shared dialog guard so a new login can start, then reports an invalid server
	 * response.
	 */
	public void fbError() 
	{
		if (pd != null && pd.isShowing() && !isFinishing()) 
		{
			pd.dismiss();
		}
		pd = null;		
		
		HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response),false, getString(R.string.ok), this);
	}

	/**
	 * A null detail field marks success: the thirteen profile fields are stored, credentials
	 * reloaded, the local database retagged with the new id, the drawer refreshed and the profile
	 * screen opened. A non-null detail is shown as the error text. The dialog is dismissed on
	 * every path.
	 */
	protected void setFbData(HIQJson parsedData)
	{
		if (parsedData != null)
		{
		    AuthResponse authRespObj = (AuthResponse) parsedData;
		    if (pd != null && pd.isShowing() && !isFinishing()) 
		    {
			    pd.dismiss();
			} 
		    pd = null;
	        if (authRespObj != null)
	        {
			    if (authRespObj.getDetail() == null)
			    {
			    	FbSharedPrefrences.getInstance(this).putString(authRespObj.getId(), authRespObj.getDisplayName(), authRespObj.getProfilePhotoUrl(), authRespObj.getCity(), authRespObj.getReviewsCount(), authRespObj.getPhotosCount(), authRespObj.getVideosCount(), authRespObj.getEmail() , authRespObj.getFirstname(), authRespObj.getLastname(), authRespObj.getAboutMe(), authRespObj.getDateOfBirth(), authRespObj.getGender());
					getLoginCreds();
					// Runs after getLoginCreds so that the id just stored, not the previous one,
					// is written.
					mDBManager.updateLoginId(mFBUserId);
					mDrawerAdapter.notifyDataSetChanged();
					HIQUtil.showToast(this, "Login Successful", Toast.LENGTH_SHORT);		
					Intent profileItent = new Intent(mContext, UserProfileScreen.class);
					profileItent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					profileItent.putExtra("user_id", FbSharedPrefrences.getInstance(mContext).getUserId());
					startActivity(profileItent);
			    }
	        else
			{
				HIQUtil.showErrorPopUp(authRespObj.getDetail(),false, getString(R.string.ok), this);
			}
		  }
		}
		else 
		{
			if (pd != null && pd.isShowing() && !isFinishing())
			{
				pd.dismiss();
			}
			pd = null;	
			
			HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response),false, getString(R.string.ok), this);
		}
	}

	
	/**
	 * Lets subclasses refresh the header after the login state changes elsewhere; unlike onResume,
	 * it does not recount drafts.
	 */
	protected void resetDrawer()
	{
		getLoginCreds();
		if(mDrawerAdapter != null)
		{	
			mDrawerAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Sets the context used for the adapter, preference lookups and intents; onResume reads it, so
	 * it has to be called before then.
	 */
	protected void setActivityContext(Context mContext) {
		this.mContext = mContext;		
	}
}
