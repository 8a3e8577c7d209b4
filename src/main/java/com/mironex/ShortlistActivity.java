/*
 * Shows the user's saved shortlist of destinations, states, sightseeing entries, blogs, holidays
 * and hotels in a paged list, and opens the matching detail screen when a row is tapped. initView
 * starts the first-page fetch through getShortlists(null), and the load-more listener follows the
 * next-page link from the last parsed page. onSuccess parses each page, fills each item's note
 * from the local database, and then either builds a fresh adapter or appends to the current one.
 * The shared isLoadingMore flag tells a page append apart from a full reload. Facebook login
 * results and returns from detail screens (request code 10) refresh or reload the list.
 */
package com.mironex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mironex.adapter.BlogShortListAdapter;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.holidays.PackageDetailsActivity;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BlogSLResult;
import com.mironex.manager.bean.blog.BlogShortListParent;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.util.DBManager;
import com.mironex.util.FBUserAuthTask;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.LoadMoreListView;

import java.util.HashMap;

public class ShortlistActivity extends BaseDrawerActivity implements View.OnClickListener,NetworkResponseHandler {
	
	private RelativeLayout rl_slidingMenuClick;
	private ImageView img_Slidingmenu;
	private RelativeLayout headerLayout;
	private TextView headerText;
	private View mCompleteView=null;
	public static boolean isOpened=false;
	private String  url;
	private Destinations destOverView;
	private CallbackManager mCallbackManager=null;
	private ProfileTracker mProfileTracker=null;
	private BlogShortListParent mShortListObj;
	public LoadMoreListView mBlogShortListView;
	private BlogShortListAdapter mSlAdapter;
	/**
	 * True only while a next-page request is in flight. It stops a second page request from
	 * starting, and it tells onSuccess to append rows instead of replacing the adapter.
	 */
	private boolean isLoadingMore=false;
	public boolean isKeyboardVisible=false;
	private ProgressBar mLoading=null;
	private ProgressDialog mLoadingDialog=null;
	private View mNoShortlistView=null;
	
	/**
	 * Static handle to the most recently created instance. Dialogs, intents and network requests
	 * in this class use it as their context.
	 */
	public static Activity mActivity=null;
	
	@Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        mCompleteView= getLayoutInflater().inflate(R.layout.activity_shortlist, mContentView);
        isOpened=true;
        mActivity=this;
        initView();
        HIQUtil.sendScreenNameToGA("Shortlist Screen");
        setUpFacebookLogin();
		// The listener only records keyboard visibility in the public field; nothing in this class
		// reacts to it.
		HIQUtil.setKeyboardVisibilityListener(this, new HIQUtil.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisibilityChanged(final boolean keyboardVisible) {
            	ShortlistActivity.this.isKeyboardVisible = keyboardVisible;
            }
        });
    }


	/**
	 * onActivityResult forwards results for FB_REQUEST_CODE to the callback manager created here.
	 * A successful login redraws the rows only when the stored preferences report a logged-in
	 * user. Errors and cancels show the shared failure message.
	 */
	private void setUpFacebookLogin() {
		
		mCallbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				if (FbSharedPrefrences.getInstance(ShortlistActivity.this).isLoggedIn()) {
					mSlAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void onError(FacebookException exception) {
				displayLoginFailedMsg();
			}
			
			@Override
			public void onCancel() {
				displayLoginFailedMsg();
			}
		});
        
        // When a non-null profile appears and there is a current token, FBUserAuthTask runs on the
        // thread-pool executor to sign this app in with that token.
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile profile, Profile currentProfile) {
                if (currentProfile != null) {
                    String fbAccessToken = AccessToken.getCurrentAccessToken().getToken();
                    if (fbAccessToken != null) {
                        FBUserAuthTask oFBTask = new FBUserAuthTask(fbAccessToken, ShortlistActivity.this);
                        oFBTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                
            }
        };
	}
	

	
	@Override
	protected void onPause() {
		// Tracking stops here and restarts in onResume, so profile changes are handled only while
		// the screen is in the foreground.
		mProfileTracker.stopTracking();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		setActivityContext(this);
		super.onResume();
		mProfileTracker.startTracking();
		// Another screen sets this static flag when a shortlist changes. The views are then
		// rebuilt and the first page is fetched again, and the flag is cleared right after so one
		// change causes one reload.
		if(HotelOverviewActivity.isShortChange) {
			initView();
		}
		HotelOverviewActivity.isShortChange=false;
		if(mSlAdapter!=null)
			mSlAdapter.notifyDataSetChanged();
	}


	@Override
    protected void setFbData(HIQJson oCommonObj) {
        super.setFbData(oCommonObj);
        if(mSlAdapter!=null)
        mSlAdapter.notifyDataSetChanged();
    }


	/**
	 * Runs from onCreate, and again from onResume when the flag is set. It binds the views,
	 * attaches the load-more listener, starts the first-page fetch and wires the row taps.
	 */
	public void initView(){
		mBlogShortListView=( LoadMoreListView) mCompleteView.findViewById(R.id.bsl_list);
		mLoading = (ProgressBar) mCompleteView.findViewById(R.id.bsl_progress);
		mBlogShortListView.setOnLoadMoreListener(loadMoreListener);
		mNoShortlistView=mCompleteView.findViewById(R.id.abs_layout_no_shortlist);
		getShortlists(null);
		mBlogShortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes the adapter's inner list directly, so the list and
				// adapter must stay in step.
				BlogSLResult oVal = mSlAdapter.getInnerList().get(position);
				String sObjId = oVal.getObjectId();
				if(oVal.getObjectType().equalsIgnoreCase("DESTINATION") 
						|| oVal.getObjectType().equalsIgnoreCase("STATE")){
					
					// A non-null dialog means a destination launch is already pending. Further
					// taps are ignored until destDeatilScreenIntent, onFailure or, when offline,
					// callDestinationApi clears it.
					if(mLoadingDialog==null){

					mLoadingDialog = new ProgressDialog(ShortlistActivity.mActivity);
					mLoadingDialog.setMessage(getString(R.string.load_message_list));
					mLoadingDialog.setCancelable(false);
					mLoadingDialog.show();

					HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationId", oVal.getObjectId());
					HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationName",oVal.getObjectName());
					callDestinationApi(oVal.getObjectId());
					}
					return;
				}
				// Sightseeing, blog and holiday items get their own screens. Any other type,
				// including an unknown one, falls through to the hotel overview. A blog id that is
				// not numeric makes Integer.valueOf throw NumberFormatException.
				Intent oIntent = null;
				
				if(oVal.getObjectType().equalsIgnoreCase("SIGHTSEEING")){
					oIntent = new Intent(ShortlistActivity.mActivity, SSDetailActivity.class);
					oIntent.putExtra("flow_checker", "sight_seeing");
					oIntent.putExtra("sightseeingName", oVal.getObjectName());
					oIntent.putExtra("sightseeingId", oVal.getObjectId());
				}
				else if(oVal.getObjectType().equalsIgnoreCase("BLOG")){
					oIntent = new Intent(ShortlistActivity.mActivity, BlogOverviewActivity.class);
					oIntent.putExtra("flow_checker", "bloglist");
					oIntent.putExtra("fromBlogList", false);
					oIntent.putExtra("blogTitle", oVal.getObjectName());
					oIntent.putExtra("blogId", Integer.valueOf(oVal.getObjectId()));
				}
				else if(oVal.getObjectType().equalsIgnoreCase("HOLIDAY")){
					oIntent = new Intent(ShortlistActivity.mActivity, PackageDetailsActivity.class);
					oIntent.putExtra("headerPackage", oVal.getObjectName());
					oIntent.putExtra("package_id", oVal.getObjectId());
				}
				else{
					oIntent = new Intent(ShortlistActivity.mActivity, HotelOverviewActivity.class);
					oIntent.putExtra("flow_checker", "hotel_list");
					oIntent.putExtra("hotelName", oVal.getObjectName());
					oIntent.putExtra("hotelId", oVal.getObjectId());				
				}
				// Every branch shares these extras. Request code 10 makes onActivityResult reload
				// the first page when the detail screen returns.
				oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				oIntent.putExtra("partnerAvailable","");
				oIntent.putExtra("hotel_image",oVal.getIconUrl());
				oIntent.putExtra("hotel_intent_count",1);
				oIntent.putExtra("offlineStatus", false);
				startActivityForResult(oIntent, 10);
				mActivity.overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
				
			}
		});
		rl_slidingMenuClick=(RelativeLayout)mCompleteView.findViewById(R.id.rl_slidingMenuClick);
		img_Slidingmenu=(ImageView)mCompleteView.findViewById(R.id.img_Slidingmenu);
		headerLayout=(RelativeLayout)mCompleteView.findViewById(R.id.header_layout1);
		headerText=(TextView)mCompleteView.findViewById(R.id.header_text);
		HIQUtil.changeFontFace(headerText, this);
		rl_slidingMenuClick.setOnClickListener(this);
		img_Slidingmenu.setOnClickListener(this);
	}

	/**
	 * Ignored while a page is already loading. When the last page has no next href, the footer is
	 * completed at once so the list stops asking for more.
	 */
	private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			if(!isLoadingMore){
				if(mShortListObj.get_links()!=null && mShortListObj.get_links().getNext()!=null && mShortListObj.get_links().getNext().getHref()!=null)
					getShortlists(mShortListObj.get_links().getNext().getHref());
				else mBlogShortListView.onLoadMoreComplete();
			}
		}
	} ;
	
	/**
	 * A null URL means the first page: it uses the fixed shortlist URL, hides the list behind the
	 * spinner, and leaves isLoadingMore untouched. A non-null URL is a next page and is sent only
	 * when no other page is in flight. When offline, the loading state is reset and the footer is
	 * closed.
	 */
	private void getShortlists(String sUrl){
		if(HIQUtil.isNetworkAvailable()){
			if(sUrl==null){
				sUrl=HIQConstant.BLOG_GET_SHORTLIST_URL;
			mBlogShortListView.setVisibility(View.GONE);
			mLoading.setVisibility(View.VISIBLE);
			NetworkManager oNetworkManager = new NetworkManager(mActivity, sUrl, this, RequestId.BLOG_GET_SHORTLIST);
			oNetworkManager.executeGet();
			}
			else{
				if(!isLoadingMore){
					isLoadingMore=true;
					NetworkManager oNetworkManager = new NetworkManager(mActivity, sUrl, this, RequestId.BLOG_GET_SHORTLIST);
					oNetworkManager.executeGet();
				}
			}
		}
		else{
			isLoadingMore=false;
			mBlogShortListView.onLoadMoreComplete();
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		
		if( v==rl_slidingMenuClick || v== img_Slidingmenu){
			onBackPressed();
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * When online, this opens DestinationOverviewNew directly with the id. When offline, it
	 * dismisses and clears the dialog so that a later tap can try again.
	 */
	public synchronized void callDestinationApi(String ndestId) {
		if(HIQUtil.isNetworkAvailable()){
			destDeatilScreenIntent(DestinationOverviewNew.class,ndestId);
		}
		else{
			mLoadingDialog.dismiss();
			mLoadingDialog=null;
		}
	}

	private void destDeatilScreenIntent(Class clsname, String oDestId) {
		Intent oIntent = new Intent(this, clsname);
		oIntent.putExtra("from", "destination");
		oIntent.putExtra("destination_object", destOverView);
		oIntent.putExtra("destination_id", oDestId);
		oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mLoadingDialog.dismiss();
		mLoadingDialog=null;
		startActivityForResult(oIntent, 10);
		mActivity.overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
	}

	


	/**
	 * For the Facebook request, tracking is restarted before the result reaches the callback
	 * manager so the resulting profile change is seen. For request 10, coming back from any detail
	 * screen reloads the first page.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login request code
        if (requestCode == HIQConstant.FB_REQUEST_CODE) {
            mProfileTracker.startTracking();
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }else if(requestCode==10){
        	getShortlists(null);
        }
    }


	@Override
	public void onSuccess(int requestCode, String url, String type,Object request,View view)
	{
	}


	@Override
	public void onSuccess(int requestId, String requestTag, String response)
	{
		// Shortlist pages are parsed here. Facebook login responses go to the base class, and
		// other ids are ignored.
		if(requestId == RequestId.BLOG_GET_SHORTLIST.getId()){
			new JSONParser(response, BlogShortListParent.class) {
				
				@Override
				public void onJsonSuccess(HIQJson oCommonObj) {
					mShortListObj = (BlogShortListParent) oCommonObj;
					if(mShortListObj!=null && mShortListObj.get_embedded()!=null && mShortListObj.get_embedded().getBlogs()!=null
							&& mShortListObj.get_embedded().getBlogs().size() > 0){
						// Each item's note is read from the local database by its numeric object
						// id and type. A non-numeric id throws NumberFormatException.
						DBManager oDBManager = new DBManager();
						for(int i=0; i<mShortListObj.get_embedded().getBlogs().size(); i++){
							BlogSLResult blog =  mShortListObj.get_embedded().getBlogs().get(i);
							blog.setComment(oDBManager.fetchShortListNotes(Integer.valueOf(blog.getObjectId()), blog.getObjectType()));
						}
						
						// There are three cases. The first load creates the adapter. A reload
						// while not paging replaces the adapter with this page. A page fetched by
						// load-more is appended, and then the paging state is cleared.
						if(mSlAdapter==null){
							mLoading.setVisibility(View.GONE);
							mBlogShortListView.setVisibility(View.VISIBLE);
							mNoShortlistView.setVisibility(View.GONE);
				
							mSlAdapter=new BlogShortListAdapter(mActivity, mShortListObj.get_embedded().getBlogs());
							mBlogShortListView.setAdapter(mSlAdapter);
						}
						else if(!isLoadingMore){
							mLoading.setVisibility(View.GONE);
							mBlogShortListView.setVisibility(View.VISIBLE);
							mNoShortlistView.setVisibility(View.GONE);
				
							 mSlAdapter=new BlogShortListAdapter(mActivity, mShortListObj.get_embedded().getBlogs());
							 mBlogShortListView.setAdapter(mSlAdapter);
						}
						else{
							mSlAdapter.addBlogsBlogSL(mShortListObj.get_embedded().getBlogs());
							isLoadingMore=false;
							mBlogShortListView.onLoadMoreComplete();
						}
					}
					else if(mSlAdapter==null || !isLoadingMore) {
						mNoShortlistView.setVisibility(View.VISIBLE);
					}
					else{
						mBlogShortListView.onLoadMoreComplete();
					}
					mLoading.setVisibility(View.GONE);
					
					
					//Event: Shortlist Screen Loaded
					HashMap<String, Object> propertieShorlist = new HashMap<String, Object>();
					// The event reports the server's total item count, not the number of rows
					// shown.
					propertieShorlist.put("No_of_items", mShortListObj.getTotal_items());
					HIQWizRocketLayer.getInstance().pushEvents("Shortlist Screen Loaded",propertieShorlist);
				
				}
				
				@Override
				public void onJsonFailure(String oErrorCode) {
					mLoading.setVisibility(View.GONE);
					isLoadingMore=false;
					mBlogShortListView.onLoadMoreComplete();
				
				}
			};
		}
		else if(requestId==RequestId.FACEBOOK_LOGIN.getId()){
     	  super.onSuccess(requestId, requestTag, response);
       }
	}
	
	
	@Override
	public void onProgress(int tag, int progressValue) {
		
	}


	@Override
	public void onFailure(int statusCode, int requestCode, String msg, Exception oException)
	{
		// Only the destination request owns the dialog. A failed shortlist page ends the loading
		// state and shows the list again, which the first-page request hid.
		if(requestCode==RequestId.GET_DESTINATION_DATA.getId()){
			mLoadingDialog.dismiss();
			mLoadingDialog=null;
		}
		else if(requestCode==RequestId.BLOG_GET_SHORTLIST.getId()){
			mLoading.setVisibility(View.GONE);
			mBlogShortListView.setVisibility(View.VISIBLE);
			isLoadingMore=false;
			mBlogShortListView.onLoadMoreComplete();
		}
	}

}
