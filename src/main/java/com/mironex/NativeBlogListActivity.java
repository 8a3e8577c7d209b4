/*
 * Runs the blog list screen inside the drawer layout from the base class, with a header bar that
 * holds a search button and a back menu button. init wires the header, creates one CallbackManager
 * shared by the Facebook share dialog and the login callbacks, and builds a ProfileTracker. When a
 * profile appears, the tracker starts FBUserAuthTask with this activity as its response handler,
 * and the results come back to onSuccess and onFailure. toggleHeader slides the header in and out,
 * using mCurrentAnimation as the guard against overlapping animations. The static mActivity and
 * isOpened fields expose the live instance to other code.
 */
package com.mironex;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mironex.adapter.BlogListAdapter;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.Blogs;
import com.mironex.util.FBUserAuthTask;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class NativeBlogListActivity extends BaseDrawerActivity implements NetworkResponseHandler, View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
	 * newer instance's reference survives an older one being destroyed.
	 */
	public static Activity mActivity;
	private BlogListAdapter mBlogAdapter = null;
	private CallbackManager callbackManager = null;
	private ShareDialog mFbShareDialog = null;
	private View mHeaderView = null, mCompleteView = null;
	private ProgressDialog mLoadingDialog = null;
	private ImageView mImgBtnMenu = null, mImgBtnSearch = null;
	private TextView mTvHeaderTitle = null;
	private EditText mEtSearch = null;
	public int mCurrentScrollState;
	private ProfileTracker   mProfileTracker = null;
	private AnimatorSet mCurrentAnimation = null;
	private int mHeaderHeight = 0;
	/**
	 * True when the launching intent carries the "deepLinkFlow" extra, which changes what
	 * onBackPressed does.
	 */
	private boolean isDeepLinking = false;

	public static boolean isOpened;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With a non-null root, inflate attaches the layout to mContentView and returns that root,
		// so mCompleteView is the content container itself.
		mCompleteView = getLayoutInflater().inflate(R.layout.activity_blog_list, mContentView);

		isOpened = true;
		mActivity = this;
		if(getIntent().hasExtra("deepLinkFlow")) {
			isDeepLinking = true;
		}
		
		// Must run before onResume, because setUpFacebookLogin inside it creates the
		// mProfileTracker that onResume starts.
		init();

		HIQUtil.sendScreenNameToGA("Blog List", false);
		HIQWizRocketLayer.getInstance().pushEvents("Blog List Screen Loaded", new HashMap<String, Object>());

		m_strPageTitle = "MiroNex Blogs";
		m_strPageUrl = "blogshiq/list";
	}

	private void init() {
		mHeaderView = findViewById(R.id.header);
		// Before layout the header height is 0, so the slide-in has no distance; if the header is
		// already visible, nothing animates.
		toggleHeader(true);

		mImgBtnSearch = (ImageView) findViewById(R.id.imageview_search);
		mImgBtnSearch.setImageResource(R.drawable.ic_search);
		mImgBtnSearch.setOnClickListener(this);
		mImgBtnSearch.setVisibility(View.VISIBLE);

		mImgBtnMenu = (ImageView) findViewById(R.id.imageview_slidingmenu);
		mImgBtnMenu.setOnClickListener(this);

		// Swallow clicks on the header so they don't reach views below it
		mHeaderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	}
		});
		((View) mImgBtnMenu.getParent()).setOnClickListener(this);

		mTvHeaderTitle = (TextView) findViewById(R.id.header_text);
		mTvHeaderTitle.setText("MiroNex Blog");

		mEtSearch = (EditText) findViewById(R.id.edittext_header_search);

		// The SDK is initialised before the CallbackManager and ShareDialog are created; the same
		// callbackManager later receives activity results for both sharing and login.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();

		mFbShareDialog = new ShareDialog(NativeBlogListActivity.this);
		mFbShareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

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
		setUpFacebookLogin();

	}

	@Override
	protected void onResume() {
		setActivityContext(NativeBlogListActivity.this);
		super.onResume();
		// Paired with stopTracking in onPause, so profile changes are handled only while the
		// screen is in the foreground.
		mProfileTracker.startTracking();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mProfileTracker.stopTracking();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mActivity == this) {
			mActivity = null;
		}
	}

	private void setUpFacebookLogin() {
		LoginManager loginManager = LoginManager.getInstance();
		loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException exception) {
			}
		});

		// Authenticate with the backend once a Facebook profile becomes available
		mProfileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
				if( currentProfile != null ) {
					// The token is handed to FBUserAuthTask on the thread-pool executor, so it
					// does not queue behind other AsyncTasks on the serial default executor.
					final String loggedInAccessToken = AccessToken.getCurrentAccessToken().getToken();
					if (loggedInAccessToken != null) {
						FBUserAuthTask task= new FBUserAuthTask(loggedInAccessToken, NativeBlogListActivity.this);
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
		};

	}

	@Override
	public void onSuccess(final int statusCode, final String text, final String msg){
		// Only responses whose first argument equals the FACEBOOK_LOGIN id reach the base handler;
		// all other responses are dropped here.
		if(statusCode == RequestId.FACEBOOK_LOGIN.getId() ) {
			super.onSuccess(statusCode, text, msg);
		}
	}

	@Override
	public void onFailure(final int statusCode, final int requestId, final String requestTag, final Exception exception) {

		// For a login request with network available, status 405 or 422 shows the login-failed
		// message and any other status shows the generic error, for example 500. With no network,
		// the no-internet popup is shown regardless of status.
		if(requestId == RequestId.FACEBOOK_LOGIN.getId() ) {
			if(HIQUtil.isNetworkAvailable()){
				if(statusCode == 405 || statusCode == 422) {
					displayLoginFailedMsg();
				}else {
					HIQUtil.showErrorPopUp(getString(R.string.exception_message), false, getString(R.string.ok), NativeBlogListActivity.this);
				}
			}else{
				HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), NativeBlogListActivity.this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// onActivityResult runs before onResume, so tracking restarts here to catch a profile
		// change produced by the returning login flow.
		mProfileTracker.startTracking();
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Show and hide top menu with animation
	 * 
	 * @param toBeSeen
	 */
	public void toggleHeader(boolean toBeSeen) {
		if( toBeSeen ) {
			if( mCurrentAnimation != null ) {
				// Durations tell the two directions apart: 500 is a hide and 501 is a show.
				// Cancelling a hide fires its onAnimationEnd, which clears mCurrentAnimation and
				// sets the header GONE, so the recursive call then slides it in. A running show is
				// left alone.
				if( mCurrentAnimation.getDuration() == 500 ) {
					mCurrentAnimation.cancel();
					toggleHeader(true);
				}
			} else {
				if (mHeaderView.getVisibility() != View.VISIBLE) {
					float startingY = -mHeaderView.getHeight();
					mHeaderView.setTranslationY(startingY);
					AnimatorSet anim = new AnimatorSet();
					// Both animators drive translationY to 0; the second one states the start
					// value explicitly.
					AnimatorSet.Builder b = anim.play(ObjectAnimator.ofFloat(mHeaderView, "translationY", (float) 0));
					b.with(ObjectAnimator.ofFloat(mHeaderView, "translationY", startingY, 0));

					try {
						// If the interpolator fails to load, the exception is printed, the
						// animation never starts, and mCurrentAnimation stays null.
						anim.setInterpolator(HIQUtil.loadInterpolator(android.R.interpolator.decelerate_cubic));
						anim.setDuration(501);
						anim.addListener(new Animator.AnimatorListener() {

							@Override
							public void onAnimationStart(Animator arg0) {
								mHeaderView.setVisibility(View.VISIBLE);
							}

							@Override
							public void onAnimationRepeat(Animator arg0) { }

							@Override
							public void onAnimationEnd(Animator arg0) {	mCurrentAnimation = null; }

							@Override
							public void onAnimationCancel(Animator arg0) { }
						});
						mCurrentAnimation = anim;
						anim.start();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		else {
			// A hide is ignored while any animation runs, so hiding during a slide-in does
			// nothing.
			if (mCurrentAnimation == null) {
				if (mHeaderView.getVisibility() != View.GONE) {
					AnimatorSet anim = new AnimatorSet();
					// A header 120 px tall slides up to -120.
					float endingY = -mHeaderView.getHeight();
					AnimatorSet.Builder b = anim.play(ObjectAnimator.ofFloat(mHeaderView, "translationY", endingY));
					b.with(ObjectAnimator.ofFloat(mHeaderView, "translationY", (float) 0, endingY));
					try {
						anim.setInterpolator(HIQUtil.loadInterpolator(android.R.interpolator.accelerate_cubic));
						anim.setDuration(500);
						anim.addListener(new Animator.AnimatorListener() {
							public void onAnimationStart(Animator arg0) { }

							public void onAnimationRepeat(Animator arg0) { }

							public void onAnimationEnd(Animator arg0) {
								// Translation is reset after the header is made GONE, so the next
								// show computes its start from a clean position.
								mHeaderView.setTranslationY(0);
								mHeaderView.setVisibility(View.GONE);
								mCurrentAnimation = null;
							}

							public void onAnimationCancel(Animator arg0) { }
						});
						mCurrentAnimation = anim;
						anim.start();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void toggleProgressBar(boolean toBeSeen) {

		if (toBeSeen) {
			// Each show creates a new dialog and replaces the reference, so a hide dismisses only
			// the most recent one.
			mLoadingDialog = new ProgressDialog(NativeBlogListActivity.this);
			mLoadingDialog.setMessage(getString(R.string.load_message_list));
			mLoadingDialog.setCancelable(false);
			// Showing a dialog on a finishing activity can throw a window error, so the show is
			// skipped then.
			if (!isFinishing())
				mLoadingDialog.show();
		} else {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
		}
	}

	private void toggleSearch(boolean toBeSeen) {
		// Passing false does nothing; search opens as a separate activity.
		if (toBeSeen) {
			Intent searchIntent = new Intent(NativeBlogListActivity.this, BlogSearchActivity.class);
			startActivity(searchIntent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_slidingmenu:
		case R.id.imageview_slidingmenu:
			onBackPressed();
			break;

		case R.id.imageview_search:
			toggleSearch(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// After a deep-link entry, back goes to the home screen with CLEAR_TOP instead of leaving
		// the app; finish runs in both cases.
		if(isDeepLinking) {
			Intent oIntent = new Intent(this, HIQHomeScreen.class);
			oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(oIntent);
		}
		finish();
	}

	public void shareToFb(Blogs aBlog) {
		// Nothing is shared when the dialog cannot show link content. Each field is set only when
		// present.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
			if (aBlog.getTitle() != null) {
				linkBuilder.setContentTitle(aBlog.getTitle());
			}
			if (aBlog.getShortDescription() != null) {
				linkBuilder.setContentDescription(aBlog.getShortDescription());
			}
			if (aBlog.getCoverPhoto() != null && aBlog.getCoverPhoto().getUrl() != null) {
				linkBuilder.setImageUrl(Uri.parse(aBlog.getCoverPhoto().getUrl()));
			}
			// Links of length 0 or 1 are skipped, for example "/".
			if (aBlog.getLink() != null && aBlog.getLink().length() > 1) {
				linkBuilder.setContentUrl(Uri.parse(aBlog.getLink()));
			}
			mFbShareDialog.show(linkBuilder.build());
		}
	}
}
