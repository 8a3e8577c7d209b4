/*
 * Shows a hotel's photo gallery as two tabs and lets the user share the gallery through a share
 * dialog or a Facebook link dialog. onCreate reads the hotel id and deep-link flag from the
 * launching intent and picks the toolbar header. It then builds the tabs with loadTabs and creates
 * the Facebook share dialog last, in initFb. The static isByDeepLink flag, set in onCreate, later
 * decides in onBackPressed whether the home screen is reopened. onActivityResult hands every
 * result to the Facebook callback manager, so initFb must have run before any result comes back.
 */
package com.mironex;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.fragments.HotelPhotoFragment;
import com.mironex.fragments.TravellerPhotoFragment;
import com.mironex.util.HIQUtil;

import java.util.ArrayList;

public class HotelPhotoScreen extends HotelBaseActivity
{
	private String id;

	/**
	 * Rebuilt on each loadTabs call with the title TextView of each tab that has one, in tab
	 * order.
	 */
	public static ArrayList<TextView> tabTexts;

	private FragmentTabHost mTabHost;
	private ShareDialog mFbShareDialog;
	private CallbackManager callbackManager;
	private ImageButton imgReview;
	private String header;
	/**
	 * Static, so it holds the value from the most recent onCreate of any instance; true only when
	 * the launching intent carried "deepLinkFlow".
	 */
	public static boolean isByDeepLink = false;
	/**
	 * Used only by startShare, so two share requests never build their intents at the same time.
	 */
	private final Object objectLock = new Object();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_screen);
		initToolbar();
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_cancel);
		setToolbarBgColorNC(HIQUtil.getHotelThemeColor());
		id = getIntent().getStringExtra("id");
		isByDeepLink = getIntent().hasExtra("deepLinkFlow");
		// A deep link supplies the header as the "photoName" extra; otherwise it is read from the
		// static HotelOverviewActivity.headerName, so that screen must have set it first.
		header = "";
		if (isByDeepLink)
		{
			header = getIntent().getStringExtra("photoName");
		} else
		{
			header = HotelOverviewActivity.headerName;
		}
		setToolbarTitleNC(header + " Photos");
		setToolbarChanges();
		loadTabs();
		HIQUtil.sendScreenNameToGA("Photo Gallery Page");
		initFb();
	}

	private void initFb()
	{
		// Initializes the SDK and creates the callback manager before the ShareDialog is built and
		// its callback is registered on that manager.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		mFbShareDialog = new ShareDialog(this);
		mFbShareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
		{
			@Override
			public void onSuccess(Sharer.Result result)
			{

			}

			@Override
			public void onCancel()
			{

			}

			@Override
			public void onError(FacebookException error)
			{

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards each result so the Facebook share dialog can deliver its outcome to the
		// callback registered in initFb.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	private void loadTabs()
	{

		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// Only the "Professional" tab receives the hotel id; the "Travellers" tab is added with
		// null arguments.
		Bundle args = new Bundle();
		args.putString("id", id);
		mTabHost.addTab(mTabHost.newTabSpec("Professional").setIndicator("Professional", null), HotelPhotoFragment.class, args);
		mTabHost.addTab(mTabHost.newTabSpec("Travellers").setIndicator("Travellers", null), TravellerPhotoFragment.class, null);

		tabTexts = new ArrayList<TextView>();
		// Tabs whose indicator has no title view are skipped, so tabTexts can hold fewer entries
		// than there are tabs.
		for(int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++)
		{
			TextView tv = (TextView)mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			if(tv != null)
			{
				tv.setTextSize(14);
				tabTexts.add(tv); 
				tv.setAllCaps(false);
				tv.setTextColor(Color.parseColor("#7e52c0"));
				HIQUtil.changeFontFace(tv,this);
			}
		}

		// Starts with the first tab highlighted, matching the tab shown first.
		mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.tab_purple);
		mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.trasparent);


		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{

			@Override
			public void onTabChanged(String tabId)
			{
				// Only the "Travellers" tag maps to index 1; every other tag, including
				// "Professional", maps to 0, and the chosen tab gets the purple background while
				// the other is cleared.
				int id = 0;
				if(tabId.equals("Travellers"))
					id = 1;

				if(id==0){
					mTabHost.getTabWidget().getChildAt(id).setBackgroundResource(R.drawable.tab_purple);
					mTabHost.getTabWidget().getChildAt(1).setBackgroundResource(R.drawable.trasparent);

				}else if(id==1){
					mTabHost.getTabWidget().getChildAt(id).setBackgroundResource(R.drawable.tab_purple);
					mTabHost.getTabWidget().getChildAt(0).setBackgroundResource(R.drawable.trasparent);

				}

			}
		});

	}


	@Override
	public void onBackPressed()
	{
		// A deep-link entry has no screen of this app under it, so the home screen is started with
		// CLEAR_TOP before this one finishes.
		if (isByDeepLink)
		{
			Intent oIntent = new Intent(HotelPhotoScreen.this, HIQHomeScreen.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(oIntent);
		}
		finish();
		overridePendingTransition(R.anim.open_scale, R.anim.slide_down_from_topp);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_hotel_ss_overview, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Home goes through onBackPressed so the deep-link handling applies; share opens the share
		// dialog; every other item falls through to the parent, whose answer is returned.
		boolean val = true;
		if(item.getItemId() == android.R.id.home)
			onBackPressed();		
		else if(item.getItemId() == R.id.menu_share)
			startShare();
		else
			val = super.onOptionsItemSelected(item);

		return val;
	}

	private void startShare()
	{
		synchronized (objectLock)
		{
			// Builds a plain-text send intent whose text is the "urlToLoad" extra of the launching
			// intent, then passes it to the share dialog with the gallery label, hotel id and
			// header.
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			String ink = getIntent().getStringExtra("urlToLoad");
			sendIntent.putExtra("android.intent.extra.TEXT", ink);
			sendIntent.setType("text/plain");
			MiroNexShareDialog IQShareDialog = new MiroNexShareDialog(this, sendIntent);
			IQShareDialog.setProperties("Photo Gallery", id, header);
		}
	}


	/**
	 * Does nothing unless the SDK reports that link content can be shown; a null title or
	 * description is simply not set on the link.
	 */
	public void shareToFb(String hotelDetailURL, String description, String title)
	{

		if (ShareDialog.canShow(ShareLinkContent.class))
		{
			ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();

			linkBuilder.setContentUrl(Uri.parse(hotelDetailURL));
			if (title != null)
			{
				linkBuilder.setContentTitle(title);
			}
			
			if (description != null)
			{
				linkBuilder.setContentDescription(description);
			}
			mFbShareDialog.show(linkBuilder.build());
		}
	}

}
