/*
 * Shows one blog post picked by an intent id: it fetches the post's JSON, builds a fading action
 * bar header and a block list from it, and then asks for related posts. Every network reply comes
 * back through the NetworkResponseHandler callbacks and is matched on RequestId. The bookmark and
 * shortlist controls change the local DBManager row and the icon first, then post to the server,
 * and the failure callbacks undo the local change. A blogURL extra, a post marked not valid, a
 * parse failure or a failed overview request all send the user to the web view activity and finish
 * this screen. initActionBar must run before initBlogDetail, because it creates topView and the
 * bookmark icon that initBlogDetail uses.
 */
package com.mironex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mironex.adapter.BlogOverViewAdapter;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BeenHereShortList;
import com.mironex.manager.bean.blog.BlogBlock;
import com.mironex.manager.bean.blog.BlogDetail;
import com.mironex.manager.bean.blog.BlogEmbedded;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.manager.bean.hotellist.Hotels;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.util.DBManager;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.KenBurnsSupportView;
import com.mironex.viewer.LoadMoreListView;
import com.mironex.viewer.TypefacedTextView;
import com.manuelpeinado.fadingactionbar.FadingActionBarHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets its network results through the NetworkResponseHandler overloads. The custom tag set on
 * each NetworkManager comes back as requestType in onSuccess or as requestTag in onFailure, and
 * those handlers use it to find which block or local row to update.
 */
public class BlogOverviewActivity extends HotelBaseActivity implements
		View.OnClickListener, NetworkResponseHandler {

	/**
	 * Stays null until the overview parses; it is created in that success callback. The bookmark,
	 * shortlist and read-content calls all run after that point and use it.
	 */
	DBManager mDBManager = null;

	private ActionBar actionBar;
	/**
	 * Set from the parsed overview. Its shortlist flag and shortlistRowId are kept in step with
	 * the local DB by the bookmark handlers and by their success and failure callbacks, so -1
	 * stands for no local row.
	 */
	BlogDetail mBlogDetails = null;
	private BlogEmbedded mBlogRecommendation = null;

	private TypefacedTextView mBlogHeader;
	private KenBurnsSupportView mBlogCoverImage;
	private LoadMoreListView mLvBlogOverview;
	private BlogOverViewAdapter mBlogOverViewAdapter = null;
	/**
	 * Set to -1 when the intent has no blogId extra. It is appended to the request URL and also to
	 * the page URL.
	 */
	private int mBlogId;
	private String mBlogName;
	private TextView mCoverPhotoCaption;
	/**
	 * Layout ids that initActionBar hands to FadingActionBarHelper, this one as the content part
	 * and the top view as the header.
	 */
	private int mBlogOverViewBottomView;
	private int mBlogOverViewTopView;
	private FadingActionBarHelper helper;

	private TextView mBlogTitle;
	private ProgressBar mPbLoading = null;
	/**
	 * When set, onBackPressed opens the home screen, and redirectToWebView loads mURL in place of
	 * any link it is given.
	 */
	private boolean isByDeepLink = false;
	private ImageButton mShortListBtn = null;
	private ImageView mBlogCloseBtn;
	private ImageView mBlogShareIcon;
	private ImageView mBlogBookMark = null;

	private ProgressDialog mPdDest = null;
	private View topView;
	/**
	 * Sent as the "source" analytics value; it keeps "overview" unless the intent has a
	 * flow_checker string.
	 */
	private String mFlow= "overview";
	/**
	 * The list position the caller reports in the index extra; it stays -1 when absent and is only
	 * sent with the analytics events.
	 */
	private int mIndex=-1;
	private boolean mIsFromBlogList=false;
	private String mURL = null;
	private ImageView abImgView;
	private ProgressBar mPbShortlist;

	
	private String mDeepLinkChannel="";
	
	
	/**
	 * Created in initFb. onActivityResult forwards every result to it so the share dialog callback
	 * can run.
	 */
	private CallbackManager callbackManager = null;
	private ShareDialog mFbShareDialog = null;

	/**
	 * Request code used for the hotel, sightseeing and destination screens; onActivityResult only
	 * reads the shortlist result back when it matches this code.
	 */
	private int BLOG_TO_LAND = 666;
	/**
	 * Block position recorded by callDestinationApi before navigating, so the destination screen
	 * can return it in blog_selected_pos.
	 */
	private int mBlogSelectedPos = -1;
	private Destinations destOverView;


	/**
	 * Reads the intent extras, prepares the progress dialog, and then either opens the web view or
	 * starts the overview request. The real UI is built later, in the BLOG_OVERVIEW success
	 * callback.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Transparent while only the loading layout is showing; initActionBar sets the real
		// background once the data has arrived.
		actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(android.R.color.transparent)));

		mBlogOverViewTopView = R.layout.blog_overview_top;
		mBlogOverViewBottomView = R.layout.blog_overview_bottom;

		// Temporary layout holding the loading spinner. initActionBar replaces it with the
		// FadingActionBarHelper view.
		setContentView(R.layout.activity_blog_overview);
		mPbLoading = (ProgressBar) findViewById(R.id.abo_progressbar_loading);

		mBlogId = getIntent().getIntExtra("blogId", -1);

		if (getIntent().getStringExtra("flow_checker") != null) {
			mFlow =getIntent().getStringExtra("flow_checker");
		}
		mIndex=getIntent().getIntExtra("index", -1);
		


		// Without a blogTitle extra, mBlogName stays null and the inherited mAllowIndexing flag is
		// cleared.
		if (getIntent().hasExtra("blogTitle")) {
			mBlogName = getIntent().getExtras().getString("blogTitle");
		}else{
			mAllowIndexing=false;
		}

		if (getIntent().hasExtra("fromBlogList")) {
			mIsFromBlogList = getIntent().getBooleanExtra(
					"fromBlogList", false);
		}
		// The channel is only read when a deepLinkFlow extra is present.
		if (getIntent().hasExtra("deepLinkFlow")) {
			isByDeepLink = getIntent().getBooleanExtra("deepLinkFlow", false);
			
			if (getIntent().hasExtra("deepLinkChannel")) {
				mDeepLinkChannel = getIntent().getStringExtra("deepLinkChannel");
			}
		}

		if (getIntent().hasExtra("blogURL")) {
			mURL = getIntent().getStringExtra("blogURL");
		}
		
		// Not cancelable, so only dismissProgressBar or the offline branch of callDestinationApi
		// closes it.
		mPdDest = new ProgressDialog(BlogOverviewActivity.this);
		mPdDest.setMessage(getString(R.string.load_message_list));
		mPdDest.setCancelable(false);

		actionBar.setTitle("");

		// An intent with blogURL skips the overview request completely. redirectToWebView then
		// starts the web view and finishes this activity.
		if (getIntent().hasExtra("blogURL")) {
			redirectToWebView(mURL);
		} else {
			loadBlogOverviewData();
		}

		// Runs on both paths with whatever title and id came in the intent, so the name can be
		// null and the id -1.
		SendEvents(mBlogName, mBlogId);

		HIQUtil.sendScreenNameToGA("Blog Overview");
		
		// For blog id 42 the page URL becomes "blogshiq/42".
		m_strPageTitle = mBlogName;
		m_strPageUrl = "blogshiq/"+mBlogId;
		
		// The callback manager must exist before onActivityResult runs, because that method calls
		// it with no null check.
		initFb();
		
	}
	
	/**
	 * Initialises the SDK, then registers the share dialog with the new callback manager. All
	 * three share outcomes are ignored.
	 */
	private void initFb() {
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		mFbShareDialog = new ShareDialog(BlogOverviewActivity.this);
		mFbShareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {

					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onError(FacebookException error) {

					}

				});
		
	}

	/**
	 * Builds one property map and pushes it under both "Blog Overview" and "Overview", then sends
	 * it once more as an analytics event. The index is -1 when the caller did not pass one.
	 */
	private void SendEvents(String mBlogName, int mBlogId) {
		HashMap<String, Object> blogEvents = new HashMap<>();
		blogEvents.put("Object Name", mBlogName);
		blogEvents.put("Object Id", mBlogId);
		blogEvents.put("type", "BLOG");
		blogEvents.put("source", mFlow);
		blogEvents.put("index", mIndex);
		
		HIQWizRocketLayer.getInstance().pushEvents("Blog Overview", blogEvents);
		HIQWizRocketLayer.getInstance().pushEvents("Overview", blogEvents);
		HIQUtil.sendEventToGAFromObject("Blog Overview", "Blog Overview in Android", blogEvents);
		
	}

	/**
	 * Starts the app-speed timer, which the overview parse success stops. The reply arrives in the
	 * three-argument onSuccess as BLOG_OVERVIEW.
	 */
	private void loadBlogOverviewData() {
		if (HIQUtil.isNetworkAvailable()) {
			HIQUtil.StartAppSpeed();
			new NetworkManager(BlogOverviewActivity.this, URLBuider(
					mBlogId, true), BlogOverviewActivity.this,
					RequestId.BLOG_OVERVIEW).executeGet();

		} else {
			HIQUtil.showErrorMessage(BlogOverviewActivity.this,
					getString(R.string.no_internet_msg), true);
		}

	}

	/**
	 * Only called after a valid overview with at least one block has parsed. Its reply fills the
	 * adapter's recommendations.
	 */
	private void loadRecommendation() {
		if (HIQUtil.isNetworkAvailable()) {
			new NetworkManager(BlogOverviewActivity.this, URLBuider(
					mBlogId, false), BlogOverviewActivity.this,
					RequestId.BLOG_RECOMMENDATIONS).executeGet();

		} else {
			HIQUtil.showErrorMessage(BlogOverviewActivity.this,
					getString(R.string.no_internet_msg), true);
		}

	}

	/**
	 * Appends the id to one of two base constants; for id 42 and isBlogOverView true it returns
	 * BLOG_OVERVIEW followed by "42".
	 */
	private String URLBuider(int nBlogId, boolean isBlogOverView) {
		String api;

		if (isBlogOverView) {
			api = HIQConstant.BLOG_OVERVIEW + nBlogId;
		} else {
			api = HIQConstant.BLOG_RECOMMONDATIONURL + nBlogId;
		}

		return api;
	}

	/**
	 * Inflates the custom action bar, wires the close, share and bookmark icons, and swaps the
	 * content view for the helper's header and content view. It reads mBlogDetails, so it needs
	 * the parsed overview. It leaves topView hidden and the action bar hidden until the overview
	 * callback shows them.
	 */
	public void initActionBar() {
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#f2b85d")));
		actionBar.setStackedBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#f2b85d")));

		LayoutInflater mInflater = LayoutInflater
				.from(BlogOverviewActivity.this);
		View mCustomView = mInflater.inflate(R.layout.blog_custom_action_bar,
				null);

		mBlogTitle = (TextView) mCustomView.findViewById(R.id.tvBlogTitle);
		abImgView = (ImageView) mCustomView.findViewById(R.id.abImage);
		mBlogCloseBtn = (ImageView) mCustomView.findViewById(R.id.close_btn);
		mBlogShareIcon = (ImageView) mCustomView.findViewById(R.id.ivShareIcon);
		mBlogBookMark = (ImageView) mCustomView.findViewById(R.id.ivBmIcon);
		mPbShortlist = (ProgressBar) mCustomView.findViewById(R.id.pbShortlist);

		mBlogCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mBlogShareIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled so repeated taps cannot start several shares; shareTo turns it back on
				// 1000 ms after the share dialog is created.
				mBlogShareIcon.setEnabled(false);
				shareTo();
			}
		});

		// Fields live on the listener rather than in onClick, so the notes callback can still
		// reach the inserted row and its data after onClick has returned.
		mBlogBookMark.setOnClickListener(new View.OnClickListener() {
			StringEntity se = null;
			ShortlistBeenhereData oData;
			int rowId;

			@Override
			public void onClick(View v) {
				if (HIQUtil.isNetworkAvailable()) {
					// Stays disabled until the BLOGDETAIL_SHORTLIST or BLOGDETAIL_SHORTLIST_DELETE
					// success or failure handler enables it again.
					v.setEnabled(false);

					JSONObject jObj = new JSONObject();
					HashMap<String, Object> oObj = new HashMap<>();
					try {
						jObj.put("object_id", mBlogDetails.getId());
						jObj.put("object_type", "blog");

						oObj.put("inspiration type", "shortlist");

						// Both cases send the same body, and "delete":"1" is added only when
						// removing. The analytics flow type is "Remove" or "add" to match.
						if (mBlogDetails.isShortList()) {
							jObj.put("delete", "1");
							oObj.put("flow type", "Remove");

						} else {
							oObj.put("flow type", "add");

						}

						se = new StringEntity(jObj.toString());

					} catch (JSONException | UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// The icon, the DB row and the flag are all changed before the request. The
					// DELETE failure handler inserts a new row and restores the selected icon.
					if (mBlogDetails.isShortList()) {
						mBlogBookMark.setImageResource(R.drawable.ic_bm);
						mDBManager
								.removeShortlistBeenHere(mBlogDetails.shortlistRowId);
						mBlogDetails.shortlistRowId = -1;
						mBlogDetails.setIsShortList(false);
						NetworkManager oManager = new NetworkManager(
								BlogOverviewActivity.this, HIQConstant.BLOG_ADDSHORTLIST_URL,
								BlogOverviewActivity.this,
								RequestId.BLOGDETAIL_SHORTLIST_DELETE);
						// The tag is the blog id, which the DELETE failure handler parses as the
						// objectId to insert again.
						oManager.customTag(mBlogDetails.getId());
						oManager.executePost(se);



					} else {
						mBlogBookMark.setImageResource(R.drawable.ic_bm_selected);

						// insertShortlist returns the new row id. It is stored on mBlogDetails and
						// sent as the tag, so the add failure handler knows which row to remove.
						oData = new ShortlistBeenhereData();
						oData.objectId = Integer.valueOf(mBlogDetails.getId());
						oData.objectType = "blog";

						rowId = mDBManager.insertShortlist(oData);
						mBlogDetails.shortlistRowId = rowId;
						mBlogDetails.setIsShortList(true);

						NetworkManager oManager = new NetworkManager(
								BlogOverviewActivity.this,
								HIQConstant.BLOG_ADDSHORTLIST_URL, BlogOverviewActivity.this,
								RequestId.BLOGDETAIL_SHORTLIST);
						oManager.customTag("" + rowId);
						oManager.executePost(se);
						
						// Opened right after the post. Text the user enters updates the notes of
						// that same row and sends "Shortlist Comment Added".
						HIQDialogs.AddShortListNotes(BlogOverviewActivity.this,
								"", 0, new HIQDialogs.NotesListener() {

									@Override
									public void onUserInput(String input,
											int position) {
										oData.userNotes = input;
										mDBManager.updateShortlistNotes(rowId,
												oData);
										HashMap<String, Object> oMAp = new HashMap<>();
										oMAp.put("Name", mBlogDetails.getTitle());
										oMAp.put("type", "BLOG OVERVIEW");
										oMAp.put("ID", mBlogDetails.getId());

										HIQWizRocketLayer
												.getInstance()
												.pushEvents(
														"Shortlist Comment Added",
														oMAp);
										HIQUtil.sendEventToGAFromObject(
												"Shortlist Comment Added",
												"Shortlist Comment Added in Android",
												oMAp);

									}
								});

					}
					
					// Sent on both the add and the remove path, after the branch-specific flow
					// type has been set.
					oObj.put("Name", mBlogDetails.getTitle());
					oObj.put("type", "BLOG OVERVIEW");
					oObj.put("ID", mBlogDetails.getId());

					HIQWizRocketLayer.getInstance().pushEvents("Shortlist", oObj);
					HIQUtil.sendEventToGAFromObject("Shortlist", "Shortlist in Android", oObj);

				} else {
					// Offline: only a popup is shown, and neither the icon nor the DB changes.
					HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg),
							false, getString(R.string.ok),
							BlogOverviewActivity.this);
				}

			}
		});

		mBlogTitle.setText(mBlogDetails.getTitle());

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(mCustomView);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		// The header comes from the top layout and the content from the bottom layout; header
		// touch events stay enabled, so the cover view can take taps.
		helper = new FadingActionBarHelper()
				.actionBarBackground(R.color.blog_color)
				.headerLayout(mBlogOverViewTopView)
				.allowHeaderTouchEvents(true)
				.contentLayout(mBlogOverViewBottomView);

		// Replaces the loading layout. From here on, initBlogDetail finds its views through
		// topView.
		topView = helper.createView(BlogOverviewActivity.this);
		setContentView(topView);
		
		// Hidden so the half-built screen is not shown; the overview callback makes it visible
		// after initBlogDetail.
		topView.setVisibility(View.GONE);
		actionBar.hide();
		
		helper.initActionBarContent(actionBar,
				BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), BlogOverviewActivity.this, mBlogTitle, abImgView);
		
		helper.initActionBar(BlogOverviewActivity.this, actionBar);

		setStatusBarColor(getResources().getColor(R.color.dark_yellow));
	}

	/**
	 * Finds the header and list views in topView, syncs the bookmark icon with the local DB, and
	 * fills the list adapter from the blocks. It depends on initActionBar for topView and
	 * mBlogBookMark, and on mDBManager having been created.
	 */
	private void initBlogDetail() {

		mBlogCoverImage = (KenBurnsSupportView) topView
				.findViewById(R.id.ivBlogCoverImage);
		mBlogHeader = (TypefacedTextView) topView
				.findViewById(R.id.tvBlogHeader);
		mLvBlogOverview = (LoadMoreListView) topView.findViewById(android.R.id.list);
		mCoverPhotoCaption = (TextView) topView
				.findViewById(R.id.tvCoverPhotoCaption);
		mShortListBtn = (ImageButton) topView.findViewById(R.id.ibShortList);

		mShortListBtn.setVisibility(View.GONE);
		// Returns a row id or -1. A result of 17, for example, gives the selected icon and stores
		// 17 as shortlistRowId so a later removal deletes that row.
		int shortlistRowId = mDBManager.isShortlisted(Integer.valueOf(mBlogDetails.getId()),
				"blog");

		if (shortlistRowId != -1) {
			mBlogBookMark.setImageResource(R.drawable.ic_bm_selected);
			mBlogDetails.setIsShortList(true);
			mBlogDetails.shortlistRowId = shortlistRowId;
		} else {
			mBlogBookMark.setImageResource(R.drawable.ic_bm);
			mBlogDetails.setIsShortList(false);
		}

		// Toggles the shortlist in the same way as the bookmark icon, but it does not change the
		// icon or send the "Shortlist" analytics events.
		mShortListBtn.setOnClickListener(new View.OnClickListener() {
			StringEntity se = null;
			ShortlistBeenhereData oData;
			int rowId;

			@Override
			public void onClick(View v) {
				JSONObject jObj = new JSONObject();
				try {
					jObj.put("object_id", mBlogDetails.getId());
					jObj.put("object_type", "blog");

					if (mBlogDetails.isShortList()) {
						jObj.put("delete", "1");
					}

					se = new StringEntity(jObj.toString());

				} catch (JSONException | UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Here the delete request is posted before the local row is removed.
				if (mBlogDetails.isShortList()) {
					NetworkManager oManager = new NetworkManager(
							BlogOverviewActivity.this,
							HIQConstant.BLOG_ADDSHORTLIST_URL,
							BlogOverviewActivity.this,
							RequestId.BLOGDETAIL_SHORTLIST_DELETE);
					oManager.executePost(se);

					mDBManager
							.removeShortlistBeenHere(mBlogDetails.shortlistRowId);
					mBlogDetails.shortlistRowId = -1;
					mBlogDetails.setIsShortList(false);

				} else {

					oData = new ShortlistBeenhereData();
					oData.objectId = Integer.valueOf(mBlogDetails.getId());
					oData.objectType = "blog";

					rowId = mDBManager.insertShortlist(oData);
					mBlogDetails.shortlistRowId = rowId;
					mBlogDetails.setIsShortList(true);

					NetworkManager oManager = new NetworkManager(
							BlogOverviewActivity.this,
							HIQConstant.BLOG_ADDSHORTLIST_URL,
							BlogOverviewActivity.this,
							RequestId.BLOGDETAIL_SHORTLIST);
					oManager.customTag("" + rowId);
					oManager.executePost(se);
					HIQDialogs.AddShortListNotes(BlogOverviewActivity.this, "",
							0, new HIQDialogs.NotesListener() {

								@Override
								public void onUserInput(String input,
										int position) {
									oData.userNotes = input;
									mDBManager.updateShortlistNotes(rowId,
											oData);
								}
							});

				}
			}
		});

		mBlogHeader.setText(mBlogDetails.getTitle());

		// The cover photo is optional; when it is present, its URL is passed as both resources of
		// the Ken Burns view.
		if (mBlogDetails.getCoverPhoto() != null) {
			mBlogCoverImage.setResourceIds(mBlogDetails.getCoverPhoto()
					.getUrl(), mBlogDetails.getCoverPhoto().getUrl());
			mCoverPhotoCaption.setText(mBlogDetails.getCoverPhoto().getCaption());
		}

		mBlogOverViewAdapter = new BlogOverViewAdapter(
				BlogOverviewActivity.this, mBlogDetails.getBlocks());

		mBlogOverViewAdapter.setFromBlogList(mIsFromBlogList);

		mLvBlogOverview.setAdapter(mBlogOverViewAdapter);
		mLvBlogOverview.onLoadMoreComplete();

		// Only when the first block has at least one hotel are the profile fields set, taken from
		// that first hotel's destination name and id.
		if (mBlogDetails.getBlocks()!=null&&!mBlogDetails.getBlocks().isEmpty()&&mBlogDetails.getBlocks().get(0).getHotels()!=null&&!mBlogDetails.getBlocks().get(0).getHotels().isEmpty()) {
			HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastBlogDestName", mBlogDetails.getBlocks().get(0).getHotels().get(0).getDestination());
			HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastBlogDestId", mBlogDetails.getBlocks().get(0).getHotels().get(0).getDestinationId());
		}

		HashMap<String, Object> blogLoaded = new HashMap<>();
		blogLoaded.put("blog_id", mBlogDetails.getId());
		blogLoaded.put("blog_name", mBlogDetails.getTitle());
		HIQWizRocketLayer.getInstance().pushEvents("Blog Overview Screen Loaded", blogLoaded);

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * requestType holds the custom tag. For the been-here requests it is the block position that
	 * sendBeenHereShortlistRequest set, and it is parsed back into a list index.
	 */
	@Override
	public void onSuccess(int requestId, String requestUrl,
	                      String requestType, String response) {
		// Marks as been-here every block sharing the object id of the tagged block. With tag "3",
		// where block 3 and block 7 both carry object 88, both blocks are flagged.
		if (requestId == RequestId.BLOG_BEENHERE.getId()) {
			new JSONParser(response, BeenHereShortList.class) {

				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;
					if (oBeenHereDetails != null
							&& (oBeenHereDetails.getStatusMessage()
							.equals("Created"))) {

						int selBlockId = mBlogDetails.getBlocks()
								.get(Integer.valueOf(requestType))
								.getObjectId();

						for (int i = 0; i < mBlogDetails.getBlocks().size(); i++) {

							if (selBlockId == mBlogDetails.getBlocks().get(i)
									.getObjectId())
								mBlogDetails.getBlocks().get(i)
										.setBeenhere(true);

						}

						mBlogOverViewAdapter.notifyDataSetChanged();

					}
				}

				@Override
				public void onJsonFailure(String errorMsg) {
					mBlogOverViewAdapter.notifyDataSetChanged();
				}
			};

			mPbLoading.setVisibility(View.VISIBLE);
		}

		else if (requestId == RequestId.BLOG_ADDSHORTLIST.getId()) {
			mBlogOverViewAdapter.notifyDataSetChanged();
			HIQUtil.showToast(BlogOverviewActivity.this,
					getString(R.string.short_list_success), Toast.LENGTH_SHORT);

			mPbLoading.setVisibility(View.VISIBLE);
		}

		else if (requestId == RequestId.BLOG_REMOVE_BEENHERE.getId()) {

			new JSONParser(response, BeenHereShortList.class) {

				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;
					if (oBeenHereDetails != null
							&& (oBeenHereDetails.getStatusCode() == 1)) {
						int todeleteId = Integer.valueOf(requestType);
						int selBlockId = mBlogDetails.getBlocks()
								.get(todeleteId).getObjectId();

						for (int i = 0; i < mBlogDetails.getBlocks().size(); i++) {
							if (selBlockId == mBlogDetails.getBlocks().get(i)
									.getObjectId()) {
								mBlogDetails.getBlocks()
										.get(i)
										.setBeenhere(false);
								mBlogOverViewAdapter.notifyDataSetChanged();
							}

						}

					}
				}

				@Override
				public void onJsonFailure(String errorMsg) {
					mBlogOverViewAdapter.notifyDataSetChanged();
				}
			};

			mPbLoading.setVisibility(View.VISIBLE);
		}

		else if (requestId == RequestId.BLOG_REMOVE_SHORTLIST.getId()) {

			mBlogOverViewAdapter.notifyDataSetChanged();
			HIQUtil.showToast(BlogOverviewActivity.this,
					getString(R.string.short_list_removed), Toast.LENGTH_SHORT);
			mPbLoading.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Handles replies with no tag argument: the overview, the recommendations, and the bookmark
	 * add or delete.
	 */
	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {

		if (requestId == RequestId.BLOG_OVERVIEW.getId()) {

			new JSONParser(response, BlogDetail.class) {

				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					// Stops the timer started in loadBlogOverviewData as soon as the parse
					// succeeds, before any UI work.
					HIQUtil.StopAndSendAppSpeed("Blog Overview");

					mBlogDetails = (BlogDetail) parsedData;
					if (mBlogDetails != null) {
						// The first point where the DB manager exists; the calls below and every
						// later shortlist handler depend on it.
						mDBManager = new DBManager();
						// A post not marked valid is opened as its link in the web view, and this
						// screen finishes.
						if (!mBlogDetails.isValid()) {
							redirectToWebView(mBlogDetails.getLink());
						} else {
							// With zero blocks, no UI is built and the loading layout stays.
							// Otherwise the order is: request recommendations, build the action
							// bar (which creates topView), fill the details, then show.
							if (mBlogDetails.getBlocks().size() > 0) {
								loadRecommendation();
								initActionBar();
								initBlogDetail();

								topView.setVisibility(View.VISIBLE);
								actionBar.show();
							}

						}

						// Recorded for any non-null parse, including a post that was sent to the
						// web view.
						mDBManager.addReadContent(mBlogId, "BLOG");
					} else {
						finish();
					}
				}

				@Override
				public void onJsonFailure(String errorMsg) {
					// With a null link, the web view gets mURL only on a deep link and no URL
					// extra otherwise.
					redirectToWebView(null);
				}
			};

		} else if (requestId == RequestId.BLOG_RECOMMENDATIONS.getId()) {
			// Applied only when the list is non-empty and the adapter already exists; the adapter
			// is created in initBlogDetail.
			new JSONParser(response, BlogEmbedded.class) {

				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					mBlogRecommendation = (BlogEmbedded) parsedData;
					if (mBlogRecommendation != null
							&& mBlogRecommendation.getBlogs().size() > 0
							&& mBlogOverViewAdapter != null) {
						mBlogOverViewAdapter.setRecommendations(mBlogRecommendation
								.getBlogs());
					}
				}

				@Override
				public void onJsonFailure(String errorMsg) {

				}
			};
		}

		else if (requestId == RequestId.BLOGDETAIL_SHORTLIST.getId()) {
			// The icon is enabled and the success toast shown before the body is parsed. A parse
			// failure then rolls the local add back.
			mBlogBookMark.setEnabled(true);
			HIQUtil.showToast(BlogOverviewActivity.this, getString(R.string.short_list_success), Toast.LENGTH_SHORT);
			new JSONParser(response, BeenHereShortList.class) {

				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;

				}

				@Override
				public void onJsonFailure(String errorMsg) {
					mBlogBookMark.setImageResource(R.drawable.ic_bm);
					mPbShortlist.setVisibility(View.GONE);
					mDBManager.removeShortlistBeenHere(mBlogDetails.shortlistRowId);
					mBlogDetails.shortlistRowId = -1;
					mBlogDetails.setIsShortList(false);



				}
			};

		} else if (requestId == RequestId.BLOGDETAIL_SHORTLIST_DELETE.getId()) {
			// A parse failure here only restores the selected icon and hides the spinner; the
			// local row removed earlier is not put back.
			HIQUtil.showToast(BlogOverviewActivity.this, getString(R.string.short_list_removed), Toast.LENGTH_SHORT);
			mBlogBookMark.setEnabled(true);

			new JSONParser(response, BeenHereShortList.class) {

				@Override
				public void onJsonSuccess(HIQJson parsedData) {
					BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;

				}

				@Override
				public void onJsonFailure(String errorMsg) {
					mBlogBookMark.setImageResource(R.drawable.ic_bm_selected);
					mPbShortlist.setVisibility(View.GONE);
					


				}
			};

		}

	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response,
	                      Object object, View view) {

	}

	/**
	 * requestTag is the custom tag set when the request was sent; each branch reads it in the
	 * format its sender used.
	 */
	@Override
	public void onFailure(int statusCode, int requestId, String requestTag,
	                      Exception exception) {

		if (requestId == RequestId.BLOG_BEENHERE.getId()) {
			mPbLoading.setVisibility(View.GONE);
		}

		else if (requestId == RequestId.BLOG_ADDSHORTLIST.getId()) {
			HIQUtil.showToast(BlogOverviewActivity.this,
					getString(R.string.short_list_failure), Toast.LENGTH_SHORT);
			mPbLoading.setVisibility(View.GONE);
			int rowId = Integer.valueOf(requestTag);
			mDBManager.removeShortlistBeenHere(rowId);
			mBlogOverViewAdapter.notifyDataSetChanged();
		}

		else if (requestId == RequestId.BLOG_REMOVE_SHORTLIST.getId()) {
			HIQUtil.showToast(BlogOverviewActivity.this,
					getString(R.string.short_list_failure), Toast.LENGTH_SHORT);
			mPbLoading.setVisibility(View.GONE);

			// the tag has the form "type:id"
			ShortlistBeenhereData oData = new ShortlistBeenhereData();
			// A tag of "hotel:55" inserts a row with objectId 55 and objectType "hotel".
			oData.objectId = Integer.valueOf(requestTag.split(":")[1]);
			oData.objectType = requestTag.split(":")[0];
			mDBManager.insertShortlist(oData);
			mBlogOverViewAdapter.notifyDataSetChanged();
		}

		// Starts a second if chain that is checked apart from the first one. The bookmark ids and
		// BLOG_OVERVIEW are handled below.
		if (requestId == RequestId.BLOGDETAIL_SHORTLIST.getId()) {
			HIQUtil.showToast(BlogOverviewActivity.this,
					getString(R.string.short_list_failure), Toast.LENGTH_SHORT);
			mPbLoading.setVisibility(View.GONE);
			// The tag is the row id from the bookmark add, so that row is removed and the flag and
			// icon are reset.
			int rowId = Integer.valueOf(requestTag);
			mDBManager.removeShortlistBeenHere(rowId);
			mBlogDetails.shortlistRowId=-1;
			mBlogDetails.setIsShortList(false);
			mBlogBookMark.setImageResource(R.drawable.ic_bm);
			mBlogBookMark.setEnabled(true);
		} else if (requestId == RequestId.BLOGDETAIL_SHORTLIST_DELETE.getId()) {
			HIQUtil.showToast(BlogOverviewActivity.this,
					getString(R.string.short_list_failure), Toast.LENGTH_SHORT);
			mPbLoading.setVisibility(View.GONE);

			ShortlistBeenhereData oData = new ShortlistBeenhereData();
			// The tag is the blog id. Inserting it again gives a new row id, which replaces
			// shortlistRowId.
			oData.objectId = Integer.valueOf(requestTag);
			oData.objectType = "blog";
			mBlogDetails.shortlistRowId=mDBManager.insertShortlist(oData);
			mBlogDetails.setIsShortList(true);
			mBlogBookMark.setImageResource(R.drawable.ic_bm_selected);
			mBlogBookMark.setEnabled(true);
		} else if (requestId == RequestId.BLOG_OVERVIEW.getId()) {

			// A failed overview request opens the web view in the same way as a parse failure.
			redirectToWebView(null);

		}

	}

	/**
	 * Every back press finishes this screen; a deep-linked entry first opens the home screen with
	 * CLEAR_TOP so the user lands in the app.
	 */
	@Override
	public void onBackPressed() {
		if (isByDeepLink) {
			Intent oIntent = new Intent(BlogOverviewActivity.this,
					HIQHomeScreen.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(oIntent);
		}
		
		finish();
	}

	/**
	 * Builds both the add and the delete bodies, then posts one of them according to requestId.
	 * The tag differs by type: the position for been-here, the row id for adding a shortlist, and
	 * "type:id" for removing one. These match what the success and failure handlers parse.
	 */
	public void sendBeenHereShortlistRequest(String objectName, String objType,
	                                         int objId, RequestId requestId, int oPos, int rowId) {
		JSONObject jObj = new JSONObject();
		StringEntity se = null;

		try {
			jObj.put("object_id", String.valueOf(objId));
			jObj.put("object_type", objType);

			se = new StringEntity(jObj.toString());

		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		JSONObject delJObj = new JSONObject();
		StringEntity delse = null;

		try {
			delJObj.put("object_id", String.valueOf(objId));
			delJObj.put("object_type", objType);
			delJObj.put("delete", "1");

			delse = new StringEntity(delJObj.toString());

		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		HashMap<String, Object> oObj = new HashMap<>();

		// With a requestId that matches none of these, nothing is posted, but the "Shortlist"
		// events are still sent with only Name, type and ID.
		if (requestId.getId() == RequestId.BLOG_BEENHERE.getId()) {
			NetworkManager oManager = new NetworkManager(BlogOverviewActivity.this,
					HIQConstant.BLOG_BEENHERE_URL, BlogOverviewActivity.this,
					requestId);
			oManager.customTag(String.valueOf(oPos));
			oManager.executePost(se);

			oObj.put("inspiration type", "beenhere");
			oObj.put("flow type", "Add");

		} else if (requestId.getId() == RequestId.BLOG_ADDSHORTLIST.getId()) {
			NetworkManager oManager = new NetworkManager(BlogOverviewActivity.this,
					HIQConstant.BLOG_ADDSHORTLIST_URL, BlogOverviewActivity.this,
					requestId);
			oManager.customTag(String.valueOf(rowId));
			oManager.executePost(se);

			oObj.put("inspiration type", "shortlist");
			oObj.put("flow type", "Add");

		} else if (requestId.getId() == RequestId.BLOG_REMOVE_SHORTLIST.getId()) {
			NetworkManager oManager = new NetworkManager(BlogOverviewActivity.this,
					HIQConstant.BLOG_ADDSHORTLIST_URL, BlogOverviewActivity.this,
					requestId);
			oManager.customTag(String.valueOf(objType + ":" + objId));
			oManager.executePost(delse);

			oObj.put("inspiration type", "shortlist");
			oObj.put("flow type", "Remove");

		} else if (requestId.getId() == RequestId.BLOG_REMOVE_BEENHERE.getId()) {
			NetworkManager oManager = new NetworkManager(BlogOverviewActivity.this,
					HIQConstant.BLOG_BEENHERE_URL, BlogOverviewActivity.this,
					requestId);
			oManager.customTag(String.valueOf(oPos));
			oManager.executePost(delse);

			oObj.put("inspiration type", "beenhere");
			oObj.put("flow type", "Remove");
		}

		oObj.put("Name", objectName);
		oObj.put("type", objType);
		oObj.put("ID", objId);

		HIQWizRocketLayer.getInstance().pushEvents("Shortlist", oObj);
		HIQUtil.sendEventToGAFromObject("Shortlist", "Shortlist in Android", oObj);

	}

	/**
	 * Records the position first, so the destination intent carries it and onActivityResult can
	 * update that block.
	 */
	public synchronized void callDestinationApi(BlogBlock oBlogBlock, int oPos) {
		mBlogSelectedPos = oPos;

		if (HIQUtil.isNetworkAvailable()) {
			exploreDestination(oBlogBlock);
		} else {
			// Offline: the dialog is dismissed and a popup offers to try again.
			mPdDest.dismiss();
			HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), true,
					getString(R.string.try_again), BlogOverviewActivity.this);
		}
	}

	public void exploreDestination(BlogBlock oBlogBlock) {
		destDeatilScreenIntent(DestinationOverviewNew.class, oBlogBlock);
	}

	/**
	 * A type of "hotel_list", in any case, opens the hotel screen; any other value opens the
	 * sightseeing screen. The position travels as blog_selected_pos so the result can update that
	 * block.
	 */
	public void callHotelSSDetails(String oObjID, String oDestName,
	                               String oObjTitle, int oPos, String isHotel) {
		Intent intent;
		if (isHotel.equalsIgnoreCase("hotel_list")) {
			intent = new Intent(BlogOverviewActivity.this,
					HotelOverviewActivity.class);
			intent.putExtra("hotelId", oObjID);
			intent.putExtra("hotelName", oObjTitle);
			intent.putExtra("dest_name", oDestName);
		} else {
			intent = new Intent(BlogOverviewActivity.this,
					SSDetailActivity.class);
			intent.putExtra("sightseeingId", oObjID);
			intent.putExtra("dest_name", oDestName);
			intent.putExtra("sightseeingName", oObjTitle);
		}

		intent.putExtra("blog_selected_pos", oPos);
		// Sent only when destOverView is non-null.
		if (destOverView != null) {
			intent.putExtra("is_blog_shortlisted", destOverView.isShortListed());
		}
		startActivityForResult(intent, BLOG_TO_LAND);
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
	}

	/**
	 * The block's object id is sent as a string. The two profile fields are pushed after the new
	 * screen has been started.
	 */
	private void destDeatilScreenIntent(Class clsname, BlogBlock oBlogBlock) {
		Intent intent = new Intent(BlogOverviewActivity.this, clsname);
		intent.putExtra("from", "destination");
		intent.putExtra("destination_id",
				String.valueOf(oBlogBlock.getObjectId()));
		intent.putExtra("blog_selected_pos", mBlogSelectedPos);
		startActivityForResult(intent, BLOG_TO_LAND);
		overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		
		HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationId", oBlogBlock.getObjectId());
		HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationName", oBlogBlock.getObjectName());
	}

	/**
	 * Loads the cover image on a pool thread and writes it to the public Pictures folder. Back on
	 * the main thread it builds a text share intent, sends the analytics events, and passes the
	 * intent to MiroNexShareDialog.
	 */
	private void shareTo() {

		new AsyncTask<Void, Void, Void>() {
			Bitmap imageBitmap = null;
			Uri imageURI = null;

			@Override
			protected Void doInBackground(Void... params) {
				if (mBlogDetails.getCoverPhoto() != null
						&& mBlogDetails.getCoverPhoto().getUrl() != null) {
					// Loads the image synchronously, which is allowed here because this runs off
					// the main thread; a null bitmap skips the file write.
					imageBitmap = MasterActivity.imageLoader
							.loadImageSync(mBlogDetails.getCoverPhoto().getUrl());
					if (imageBitmap != null) {

						File imageDir = Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
						File imageDir1 = new File(imageDir, "MiroNex");
						if (!imageDir1.exists()) {
							imageDir1.mkdirs();
						}
						String path = imageDir1.getAbsolutePath();
						// The file name is fixed under the public Pictures/MiroNex folder. Each
						// share deletes and overwrites the previous image, which is written as
						// JPEG at quality 100.
						File imageDir2 = new File(path, "MiroNex_Image.jpg");

						try {
							if (imageDir2.exists()) {
								imageDir2.delete();
							}
							OutputStream fos = new BufferedOutputStream(
									new FileOutputStream(imageDir2));
							imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									fos);
							fos.flush();
							fos.close();

							imageDir2.getAbsolutePath();
							// Set only when the JPEG write finished without an IOException.
							imageURI = Uri.fromFile(imageDir2);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);

				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				// The short link comes before the full link, and either one needs more than one
				// character. A short link "x" is skipped; with a long link, the text becomes the
				// title, a newline and the link.
				if (mBlogDetails.getShortLink() != null
						&& mBlogDetails.getShortLink().length() > 1) {
					shareIntent.putExtra(Intent.EXTRA_TEXT, mBlogDetails.getTitle()
							+ "\n" + mBlogDetails.getShortLink());
				} else if (mBlogDetails.getLink() != null
						&& mBlogDetails.getLink().length() > 1) {
					shareIntent.putExtra(Intent.EXTRA_TEXT, mBlogDetails.getTitle()
							+ "\n" + mBlogDetails.getLink());
				} else {
					shareIntent.putExtra(Intent.EXTRA_TEXT, mBlogDetails.getTitle());
				}

				shareIntent.setType("text/plain");
				if (imageURI != null) {

				}

				HashMap<String, Object> blogEvents = new HashMap<>();
				blogEvents.put("Object Name", "Blog Share");
				blogEvents.put("Object Id", mBlogDetails.getId());
				blogEvents.put("Type", "Overflow");
				blogEvents.put("Screen Name", "Blog Overview");

				HIQWizRocketLayer.getInstance().pushEvents("Blog Share", blogEvents);
				HIQUtil.sendEventToGAFromObject("Blog Share", "Blog Share in Android", blogEvents);

				new MiroNexShareDialog(BlogOverviewActivity.this, shareIntent);

				// Enabled again 1000 ms later, ending the block that the click handler set.
				mBlogShareIcon.postDelayed(new Runnable() {
					@Override
					public void run() {
						mBlogShareIcon.setEnabled(true);
					}
				}, 1000);

			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * On a deep link, mURL is used in place of the given link. If neither applies, the web view
	 * starts with no URL extra. This activity always finishes.
	 */
	private void redirectToWebView(String link) {
		Intent oIntent = new Intent(BlogOverviewActivity.this,
				HIQWebViewActivity.class);
		if (isByDeepLink) {
			oIntent.putExtra("hoteldetail_url", mURL);
		}else if(link!=null){
			oIntent.putExtra("hoteldetail_url", link);
		}

		if (oIntent != null) {
			startActivity(oIntent);
			finish();
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		} else {
			finish();
		}

	}

	/**
	 * Closes the dialog only when it exists and is showing.
	 */
	public void dismissProgressBar() {
		if (mPdDest != null && mPdDest.isShowing())
			mPdDest.dismiss();
	}

	/**
	 * Does nothing when the share dialog cannot show link content. The title and image are
	 * optional, and the content URL uses the same short-link-first rule as shareTo.
	 */
	public void shareToFb() {

		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();

			if (mBlogDetails.getTitle() != null) {
				linkBuilder.setContentTitle(mBlogDetails.getTitle());
			}


			if (mBlogDetails.getCoverPhoto() != null
					&& mBlogDetails.getCoverPhoto().getUrl() != null) {
				linkBuilder.setImageUrl(Uri.parse(mBlogDetails.getCoverPhoto()
						.getUrl()));
			}


			if (mBlogDetails.getShortLink() != null
					&& mBlogDetails.getShortLink().length() > 1) {
				linkBuilder.setContentUrl(Uri.parse(mBlogDetails.getShortLink()));
			}else if(mBlogDetails.getLink() != null
					&& mBlogDetails.getLink().length() > 1) {
				linkBuilder.setContentUrl(Uri.parse(mBlogDetails.getLink()));
			}
			
			mFbShareDialog.show(linkBuilder.build());

		}

	}

	/**
	 * Forwards every result to the callback manager first. Then, for BLOG_TO_LAND results that
	 * carry both extras, it copies the shortlist flag onto the block at the returned position;
	 * with 4 blocks, a position of 4 is skipped.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		callbackManager.onActivityResult(requestCode, resultCode, data);

		if (requestCode == BLOG_TO_LAND && data != null
				&& data.hasExtra("blog_selected_pos")) {
			int oSelPos = data.getIntExtra("blog_selected_pos", -1);
			boolean oIsShortlist = data.getBooleanExtra("is_blog_shortlisted",
					false);

			if (data.hasExtra("is_blog_shortlisted") && mBlogDetails != null
					&& mBlogDetails.getBlocks() != null
					&& mBlogDetails.getBlocks().size() > oSelPos) {
				mBlogDetails.getBlocks().get(oSelPos)
						.setAddshortlist(oIsShortlist);
				if (mBlogOverViewAdapter != null)
					mBlogOverViewAdapter.notifyDataSetChanged();

			}
		}
	}

}
