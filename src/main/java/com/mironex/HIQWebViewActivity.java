/*
 * Hosts one WebView that loads a URL from the launching intent. The "flow=" extra picks a screen
 * mode, and the URL is rewritten before loading: a mobileapp=true query parameter is added, or the
 * scheme or host is changed. Links clicked in the page pass through UriWebviewClient, which keeps
 * them in the WebView, opens them through an app chooser, or hands them to DeepLinkUtils for a
 * native screen. Script-requested windows open in a second WebView stacked in mContainer and are
 * removed later. The flags m_bCustom, isFinish and isDestPage are shared by onCreate, the clients,
 * the menu and back handling, so the order of their updates decides navigation.
 */
package com.mironex;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mironex.appinit.DeepLinkUtils;
import com.mironex.data.DeepLinkEntity;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.util.DeepLinkURLParser;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Also receives network callbacks; of these only the three-argument onSuccess and onFailure do any
 * work.
 */
public class HIQWebViewActivity extends HotelBaseActivity implements NetworkResponseHandler
{
	private View mButteryProgressBar=null;
	private FrameLayout mContainer;
	private WebView mWebviewPop;
	/**
	 * Both are set from the "flow=" extra in onCreate. m_bCustom is cleared by the first link
	 * handled in shouldOverrideUrlLoading, so only that first navigation skips deep-link parsing.
	 */
	private boolean m_bGenericWeb=false,m_bCustom=false;
	private MenuItem mMiShare=null;
	private boolean isBlog=false;
	private CallbackManager callbackManager = null;
	private ShareDialog mFbShareDialog = null;
	private ProgressDialog mLoadingDialog=null;
	/**
	 * Two-step back state: a back press with no WebView history only sets this flag, and a later
	 * press finishes the activity.
	 */
	private boolean isFinish=false;
	private WebView mWvLoad=null;
	private ProgressBar mPbWebview=null;
	/**
	 * True when the start URL contains destinations, states or holiday-packages. It keeps later
	 * links in the WebView and stops the home button from arming isFinish.
	 */
	private boolean isDestPage = false;
	/**
	 * Set in onPageFinished for pages outside the handled Facebook ones; it is null until the
	 * first such page finishes and is sent as the share text.
	 */
	private String urlToShare ;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hiq_webview);
		initToolbar();
		setToolbarBgColor(HIQUtil.getProfileThemeColor());
		// The share dialog and callback manager are created before any flow check, so
		// onActivityResult can forward to callbackManager in every mode.
		initFb();

		//Send screen name according to the flow
		if(getIntent().getStringExtra("flow=") != null && getIntent().getStringExtra("flow=").equals("WEB"))
		{
			m_bGenericWeb = true;
			HIQUtil.sendScreenNameToGA("MiroNex Generic Web");
		}
		else if(getIntent().getStringExtra("flow=") != null && (getIntent().getStringExtra("flow=").equals("CUSTOM")||getIntent().getStringExtra("flow=").equals("PACKAGE")))
		{
			// CUSTOM and PACKAGE are both treated as generic web with m_bCustom set. PACKAGE sets
			// the title from its own extra, while CUSTOM sends the header extra as the screen
			// name.
			m_bGenericWeb = true;
			m_bCustom=true;
			if(getIntent().getStringExtra("flow=").equals("PACKAGE"))
				setToolbarTitle(getIntent().getStringExtra("headerPackage Packages"));
			else
				HIQUtil.sendScreenNameToGA(getIntent().getStringExtra("headerPackage"));
		}
		else
		{
			// Any other or missing flow value is handled as blog mode.
			isBlog = true;
			HIQUtil.sendScreenNameToGA("MiroNex Blog");
		}


		// Without a network the activity finishes at once and no views are looked up.
		if(HIQUtil.isNetworkAvailable())
		{
			//Setting up screen title
			if(m_bGenericWeb)
				setToolbarTitle(getIntent().getStringExtra("headerPackage"));
			else
				setToolbarTitle("MiroNex Blog");

			mButteryProgressBar = findViewById(R.id.butteryBar);
			mContainer = (FrameLayout) findViewById(R.id.webview_frame);
			mWvLoad = (WebView) findViewById(R.id.lh_webview_load);
			mPbWebview = (ProgressBar) findViewById(R.id.pbWebview);

			// Third-party cookies are allowed per WebView on Lollipop and later; older releases
			// only have the global accept switch.
			CookieManager cookieMgr=CookieManager.getInstance();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				cookieMgr.setAcceptThirdPartyCookies(mWvLoad, true);
			else
				cookieMgr.setAcceptCookie(true);

			String url;
			url = getIntent().getStringExtra("hoteldetail_url");
				WebSettings webSettings = mWvLoad.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setAppCacheEnabled(true);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
				webSettings.setSupportMultipleWindows(true);
				webSettings.setUseWideViewPort(true);
				webSettings.setLoadWithOverviewMode(true);
				mWvLoad.requestFocus(View.FOCUS_DOWN);
				// Destination-like URLs get a custom user agent string before any load, so the
				// first request already carries it.
				if (url != null && (url.contains("destinations")  || url.contains("states")|| url.contains("holiday-packages"))) {
					webSettings.setUserAgentString("ANDROID_APP_WEBVIEW");
				}

				// Both clients are installed before loadUrl so the first page already reports
				// progress, link and finish events.
				mWvLoad.setWebChromeClient(new UriChromeClient());
				mWvLoad.setWebViewClient(new UriWebviewClient());

				// Routing is checked in order: blog links, booking pages, WEB or CUSTOM flows,
				// destination-like pages, and finally a native screen through DeepLinkUtils. Web
				// branches append mobileapp=true with & or ?, depending on whether a query already
				// exists. For example, a/b becomes a/b?mobileapp=true and a/b?x=1 becomes
				// a/b?x=1&mobileapp=true.
				if(url != null)
				{
					if (url.contains("blog")) {
						// A custom-scheme blog link is rewritten to plain http so the WebView can
						// load it.
						if(url.contains("mironex://"))
						url = url.replace("mironex://", "http://");
						showProgressBar();
						if (url.contains("?")) {
							url =url + "&mobileapp=true";
							mWvLoad.loadUrl(url);
						} else {
							url =url + "?mobileapp=true";
							mWvLoad.loadUrl(url);
						}
					} else if (url.contains("booking.html")) {
						// Booking pages are switched to the mobile host unless they are already on
						// it.
						if(!url.contains("m.tripsite.example"))
							url = url.replace("tripsite.example", "m.tripsite.example");
						showProgressBar();
						if (url.contains("?")) {
							url = url + "&mobileapp=true";
							mWvLoad.loadUrl(url);
						} else {
							url = url + "?mobileapp=true";
							mWvLoad.loadUrl(url);
						}
					}else if ((getIntent().getStringExtra("flow=") != null && getIntent().getStringExtra("flow=").equals("WEB")) || (getIntent().getStringExtra("flow=") != null && getIntent().getStringExtra("flow=").equals("CUSTOM"))) {
						showProgressBar();
						if (url.contains("?"))
						{
							// In these flows the destination check is repeated here, because this
							// branch is reached before the destination-only branch below.
							if (url.contains("destinations")  || url.contains("states")|| url.contains("holiday-packages")) {
								isDestPage = true;
							}
							url =url + "&mobileapp=true";
							mWvLoad.loadUrl(url);
						}
						else
						{
							if (url.contains("destinations")  || url.contains("states")|| url.contains("holiday-packages")) {
								isDestPage = true;
							}
							url =url + "?mobileapp=true";
							mWvLoad.loadUrl(url);
						}
					} else if (url.contains("destinations")  || url.contains("states")|| url.contains("holiday-packages")) {
						// Destination pages reached without a WEB or CUSTOM flow load without the
						// mobileapp parameter.
						isDestPage = true;
						mWvLoad.loadUrl(url);
					} else {
						// A fresh entity with type -1 is passed along with the raw URL for
						// DeepLinkUtils to act on.
						DeepLinkEntity discoverIndia = new DeepLinkEntity();
						discoverIndia.setDeepLinkType(-1);
						DeepLinkUtils.intentScreens(this,url,discoverIndia,false, new HashMap<String, Object>());
					}
				}
				else
					finish();
			}else
			finish();
		}

	@Override
	public void onSuccess(int destinationId, String requestUrl, String response, Object flag, View butteryBarView) {

	}


	@Override
	public void onSuccess(int requestId, String requestUrl, String response)
	{
		// Only destination data responses are parsed; other request ids and null responses are
		// ignored.
		if (requestId == RequestId.GET_DESTINATION_DATA.getId() && response != null)
			new JSONParser(response, Destinations.class) {
				@Override
				public void onJsonSuccess(HIQJson mHiqJson) {
					if (null != mHiqJson) {
						//storing data in shared prefrence
						HIQSharedPrefrence.putString("destinationResponse", response, HIQWebViewActivity.this);
						Destinations destOverView = (Destinations) mHiqJson;
						invokeDestinationScreen(destOverView);
					} else
						HIQUtil.showToast(HIQWebViewActivity.this, getString(R.string.nodata_available), Toast.LENGTH_SHORT);
				}

				@Override
				public void onJsonFailure(String response) {
					HIQUtil.showToast(HIQWebViewActivity.this, getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
				}
			};
	}

	@Override
	public void onFailure(int statusCode, int id, String stringResponse, Exception e)
	{
		// With a network available, a 404 restarts at the home screen with the splash guide extra
		// and any other error shows a toast. Without a network an error dialog is shown.
		if(HIQUtil.isNetworkAvailable())
		{
			if(statusCode  == HttpURLConnection.HTTP_NOT_FOUND)
			{
				Intent intent=new Intent(this, HIQHomeScreen.class);
				intent.putExtra("guide", "splash");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			else
			{
				HIQUtil.showToast(this,getString(R.string.exception_message), Toast.LENGTH_SHORT);
			}
		}
		else
			showErrorPopUp(getResources().getString(R.string.no_internet_msg));
	}

	//Native destination overview for destination
	private void invokeDestinationScreen(Destinations destOverView) {
		Intent intentOverview = new Intent(this,DestinationOverviewNew.class);
		intentOverview.putExtra("from","search");
		intentOverview.putExtra("destination_id",destOverView.getId());
		// If an overview is already in the task, CLEAR_TOP brings it forward and closes the
		// screens above it.
		intentOverview.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentOverview);
		overridePendingTransition(R.anim.open_translate,R.anim.close_scale);
	}

	private void showErrorPopUp(String msg)
	{
		HIQDialogs.showInfoDialog(HIQWebViewActivity.this,getString(R.string.error),msg, null);
	}


	@Override
	public void onBackPressed(){

		// WebView history is consumed first. Only when there is none does a press arm isFinish,
		// and a further press finishes with the closing animation. For example, from a fresh state
		// with one page of history it takes three presses: go back, arm, finish.
		if(isFinish && !mWvLoad.canGoBack()) {
			finish();
			overridePendingTransition(R.anim.open_scale,R.anim.close_translate);
		}
		else if(mWvLoad.canGoBack()){
			mWvLoad.goBack();
		}
		else{
			isFinish=true;
		}
	}

	private void hideProgressBar() {
         mButteryProgressBar.setVisibility(View.GONE);
	}

	private void showProgressBar() {
	     mButteryProgressBar.setVisibility(View.VISIBLE);
	}

	 @Override
		public void onSuccess(int destinationId, String requestUrl, String requestType,String response) {


		}

		@Override
		public void onProgress(int downloadedBytes, int totalSize) {

		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if(item.getItemId() == android.R.id.home)
			{
			// Outside destination pages the home button arms isFinish first, so onBackPressed
			// finishes right away when there is no history. On destination pages it acts as a
			// plain back press.
			if(!isDestPage) {
				isFinish = true;
			}
				onBackPressed();
			}
			else
		{
			// Share is handled here and the item is still passed on to the superclass.
			if (item.getItemId() == R.id.menu_share) {
				shareTo();
			}
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	private void shareTo()	{


		// The task does no background work. onPostExecute runs on the main thread and builds a
		// plain-text send intent holding urlToShare.
		new AsyncTask<Void, Void, Void>() {

			Bitmap imageBitmap = null;
			Uri imageURI = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);


				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, urlToShare);

				intent.setType("text/plain");

				// The share item is disabled while the dialog opens and re-enabled one second
				// later through the WebView's message queue, so it cannot be selected again within
				// that second.
				if (mMiShare != null)
					mMiShare.setEnabled(false);

				new MiroNexShareDialog(HIQWebViewActivity.this, intent);

				// Enable action bar button
				mWvLoad.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mMiShare != null)
							mMiShare.setEnabled(true);
					}

				}, 1000);

			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// isBlog is recomputed from the flow extra. WEB and CUSTOM count as not blog, so
			// PACKAGE and any other flow take the blog path.
			if((getIntent().getStringExtra("flow=") != null && getIntent().getStringExtra("flow=").equals("WEB")) || (getIntent().getStringExtra("flow=") != null && getIntent().getStringExtra("flow=").equals("CUSTOM")))
				isBlog = false;
			else
			isBlog = true;

			getMenuInflater().inflate(R.menu.menu_hotel_ss_overview, menu);
			if(isBlog)
			{
				// mMiShare is only looked up in blog mode, where it starts hidden until
				// onPageFinished shows it. In other modes it stays null and the code that enables
				// or shows it skips it.
				mMiShare = menu.findItem(R.id.menu_share);
				mMiShare.setVisible(false);
			}
			return true;

		}

		//View Callbacks
		class UriChromeClient extends WebChromeClient
		{
			/**
			 * Handles script requests for a new window. A second WebView is created, stacked full
			 * size in mContainer over the main one, and handed back through the transport message
			 * so the new window's content loads in it.
			 */
			public boolean onCreateWindow(android.webkit.WebView view, boolean dialog, boolean userGesture,Message resultMsg) {
				 mWebviewPop = new WebView(HIQWebViewActivity.this);
			        mWebviewPop.setVerticalScrollBarEnabled(false);
			        mWebviewPop.setHorizontalScrollBarEnabled(false);
			        mWebviewPop.setWebViewClient(new UriWebviewClient());
			        mWebviewPop.getSettings().setJavaScriptEnabled(true);
			        mWebviewPop.getSettings().setSavePassword(false);
			        mWebviewPop.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			        mContainer.addView(mWebviewPop);
			        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			        transport.setWebView(mWebviewPop);
			        resultMsg.sendToTarget();
			        return true;
			}
			
		/**
		 * This client is set only on the main WebView, so when that reaches 100 percent any open
		 * pop-up is hidden, removed and its field cleared.
		 */
		public void onProgressChanged(WebView view, int progress) {
	        if (progress == 100 && mWebviewPop!=null) {
	            mWebviewPop.setVisibility(View.GONE);
	            mContainer.removeView(mWebviewPop);
	            mWebviewPop = null;
	        }
	  }
			
			public void onCloseWindow(WebView window) {
				HIQLog.d("onCloseWindow", "called");
			}
		}
		
		class UriWebviewClient extends WebViewClient
		{

			public void onPageFinished(WebView view, String url)
			{

				// Facebook pages other than login and sharer close the pop-up, and a dialog close
				// return page also opens the site home through DeepLinkUtils. Every other page
				// shows the share item, records the URL for sharing and hides the progress bar.
				if((url.startsWith("https://m.facebook.com/") || url.startsWith("https://www.facebook.com/")) &&  (!url.contains("login.php") && !url.contains("sharer.php")))
				{
					if(mWebviewPop!=null) {
						mWebviewPop.setVisibility(View.GONE);
						mContainer.removeView(mWebviewPop);
						mWebviewPop = null;
						if(url.startsWith("https://www.facebook.com") && url.contains
								("/dialog/return/close"))
							DeepLinkUtils.parseURL(Uri.parse("https://www.vacationsite.example"),
									HIQWebViewActivity.this,
								false, new HashMap<String, Object>());
					}
				}
				else {
					if (mMiShare != null) {
						mMiShare.setVisible(true);
					}
					urlToShare=url;
					hideProgressBar();
					super.onPageFinished(view, url);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				boolean b=false;

				if((url.startsWith("https://m.facebook.com/") || url.startsWith("https://www.facebook.com/"))
						&& (url.contains("m.facebook.com") || url.contains("www.facebook.com")) ) {
					b = false;
				} else if (url != null && url.startsWith("whatsapp://")) {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					b = true;
				} else {

					// A URL containing hotel clears m_bCustom and isFinish, so it goes through
					// deep-link parsing below and the two-step back state restarts.
					if (url.contains("/hotels/") || url.contains("hotel")) {
						m_bCustom = false;
						isFinish = false;
					}

					// This is not deep linked
					if (m_bCustom) {
						m_bCustom = false;

						showProgressBar();

						String urlNew;
						if (url.contains("?"))
							urlNew = url + "&mobileapp=true";
						else
							urlNew = url + "?mobileapp=true";

						if (url.contains("blog") || url.contains("destinations") || url.contains("states") || url.contains("holiday-packages") || isDestPage || m_bGenericWeb) {
							mWvLoad.loadUrl(urlNew);
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(urlNew));
							try {
								startActivity(Intent.createChooser(intent, "Open with"));
							} catch (ActivityNotFoundException e) {
								mWvLoad.loadUrl(urlNew);
								HIQExceptionHandler.getInstance().sendException(HIQWebViewActivity.this, e);
							}
						}
						b = true;
					}

					/* Deep link procedure */
					else {
						// Types 16 and 40 are handled like the web links above, and any other
						// parsed type opens its native screen. A null result leaves b false, so
						// the WebView loads the URL itself.
						DeepLinkEntity discoverIndia = DeepLinkURLParser.getInstance().parse(Uri.parse(url));

						if (discoverIndia != null) {
							if (discoverIndia.getDeepLinkType() == 16 || discoverIndia.getDeepLinkType() == 40)
							{
								showProgressBar();

								String urlNew;
								if (url.contains("?"))
									urlNew = url + "&mobileapp=true";
								else
									urlNew = url + "?mobileapp=true";

								if (url.contains("blog") || url.contains("destinations") || url.contains("states") || url.contains("holiday-packages") || isDestPage || m_bGenericWeb
										)
								{
									mWvLoad.loadUrl(urlNew);
								}
								else
								{
									Intent intent = new Intent(Intent.ACTION_VIEW);
									intent.setData(Uri.parse(urlNew));
									try {
										startActivity(Intent.createChooser(intent, "Open with"));
									} catch (ActivityNotFoundException e) {
										mWvLoad.loadUrl(urlNew);
										HIQExceptionHandler.getInstance().sendException(HIQWebViewActivity.this, e);
									}
								}
								b = true;
							} else {
								DeepLinkUtils.intentScreens(HIQWebViewActivity.this, url, discoverIndia, false, new HashMap<String, Object>());
								// This goes back in WebView history, or arms or triggers finishing
								// when there is none.
								onBackPressed();
								b = true;
							}
						}
					}
				}
				return b;
			}
			
		}


		/**
		 * Creates the share dialog bound to this activity and registers callbacks that do nothing.
		 * callbackManager must exist before onActivityResult forwards to it.
		 */
		private void initFb()
		{
			FacebookSdk.sdkInitialize(getApplicationContext());
			callbackManager = CallbackManager.Factory.create();
			mFbShareDialog = new ShareDialog(this);
			mFbShareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
				{

				@Override
				public void onSuccess(Sharer.Result result) {
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onError(FacebookException e) {
				}

			});

		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);

			// Only request code 64206 is forwarded to callbackManager; any other result gets only
			// the superclass handling.
			if (requestCode == 64206)
				callbackManager.onActivityResult(requestCode, resultCode, data);
		}

		public void shareToFb(String url, String description, String title)
		{
			// Nothing is shown when the link share dialog cannot be displayed. A null title or
			// description is simply left off the content.
			if(ShareDialog.canShow(ShareLinkContent.class))
			{
				ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
				builder.setContentUrl(Uri.parse(url));

				if(title!=null)
					builder.setContentTitle(title);

				if(description!=null)
					builder.setContentDescription(description);

				mFbShareDialog.show(builder.build());
			}
		}
}
