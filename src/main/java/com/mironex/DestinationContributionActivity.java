/*
 * Runs the screen where a user writes a destination review: a 1-to-7 rating, a title, a review
 * text of at least 250 characters, a holiday type, a travelled-with choice and optional photos
 * shown in a pager. onCreate calls initViews, which reads the launching intent's flow (the
 * search_for extra), fills the header and pager, and in the edit_draft flow restores every field
 * from a saved DbModel. The selection listeners keep the chosen values as numeric strings in
 * ratingCount, holiday_type and travelled_type, which validateSubmit and saveDraftData serialize
 * into JSON stored through DBManager. Submitting stores the row with status 0, while back, toolbar
 * home and the draft button store it with status -999; both paths then open DraftActivity and
 * finish this screen. Two GET requests, one for the review hint and one for destination metadata,
 * answer through onSuccess.
 */
package com.mironex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mironex.adapter.ContributionpagerAdapter;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.HIntDialog;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.failedreview.RequestParser;
import com.mironex.manager.bean.hint.ToolTipContent;
import com.mironex.manager.bean.hint.WriteGoodReviewHint;
import com.mironex.util.DBHelper;
import com.mironex.util.DBManager;
import com.mironex.util.DbModel;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationContributionActivity extends HotelBaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, NetworkResponseHandler {

	private ScrollView destScrollView;
	private TextView txtRating, txtRatingTitle, ratingReview_header, holidayType_header, total_char_count;
	private TextView txtRomantic, txtReligious, txtAdventure, txtCity, destName, txtOffbeat, txtGoodRating;
	private ImageButton goodReviewIcon;
	private TextView txtRelaxed, txtBeach, txtMountain, txtHeritage, txtWildLife, txtDestHeader, txtSingle, txtCouple,
			txtFamily, txtGroup;
	private TextView currentImageCount;
	private LinearLayout travell_type_layout, holiday_type_layput, rl_title_writeReview, rl_writeReview;
	private TextView rating1, rating2, rating3, rating4, rating5, rating6, rating7;
	private EditText editTitle, editWriteReview;
	/**
	 * flow_frm holds the search_for extra; initViews and the save methods compare it with
	 * "menu_review", "camera", "gallery", "dest_review" and "edit_draft". The choice strings start
	 * empty, and empty means not chosen: ratingCount takes "1" to "7", holiday_type "1" to "10",
	 * travelled_type "1" to "4", which validateSubmit and isComplete test.
	 */
	private String holiday_type = "", travelled_type = "", reviewTitle = "",
			reviewText = "", ratingCount = "", flow_frm = null;
	/**
	 * Loaded once in onCreate; the same grayBox or yelloBox instance is set as background on every
	 * rating box that takes that state.
	 */
	private LayerDrawable grayBox;
	private LayerDrawable yelloBox;
	private ViewPager contributionPager;
	/**
	 * Paths of the photos shown in the pager and written to the saved JSON; null or empty means no
	 * photos, and then the pager shows a single placeholder page.
	 */
	private String[] all_path;
	/**
	 * Request code for picked images, matched in onActivityResult.
	 */
	public static int RESULT_LOAD_IMAGE = 200;
	private TextView submitBtn;
	private TextView saveAsDraftBtn;
	private ProgressBar pb;
	private String mStateName, mDestName;

	private int selected_images_count;
	/**
	 * Static, so its contents are shared by all instances and survive between launches of this
	 * screen; only validateSubmit reads it, for the photos key of jobj.
	 */
	public static ArrayList<String> selected_image64_ary = new ArrayList<String>();
	private DisplayImageOptions options;
	/**
	 * Two-slot buffer: [0] is the destination name shown in destName, [1] the state or city shown
	 * in txtDestHeader; filled by initViews, the metadata reply and saveDraftData.
	 */
	private String[] temString = new String[2];
	private boolean isDeepLinking = false;

	private String mFBUserId;
	public static boolean pagerClick = false;
	private String channelName = null;

	private boolean mIsDiscardClicked = false;
	/**
	 * Set only by the draft button, so saveDraft reports source "save" instead of "back".
	 */
	private boolean mSaveClicked = false;
	/**
	 * Request code for the login screen started from onClick; a successful result resubmits the
	 * review in onActivityResult.
	 */
	private int REVIEW_INTENT = 96;

	private String dest_id;

	/**
	 * Stays null until the hint request succeeds; while it is null, taps on the hint icon or label
	 * request it again instead of opening a dialog.
	 */
	private WriteGoodReviewHint goodReviewData;
	HIntDialog hintDialog;
	Activity mActivity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.destination_contribution_layout);
		mActivity = this;
		all_path = new String[0];
		grayBox = (LayerDrawable) getResources().getDrawable(R.drawable.gray_box);
		yelloBox = (LayerDrawable) getResources().getDrawable(R.drawable.yellow_box);

		initToolbar();
		setToolbarBgColorNC(HIQUtil.getDestinationThemeColor());
		setToolbarTitleNC("Write a Review");
		setToolbarChanges();

		initViews();
		getWriteGoodReviewHint();
		
		// Long press on the review box, and with it long-press text selection, is turned off on
		// devices whose Build.MODEL contains "sm-g935".
		if (Build.MODEL.toLowerCase().contains("sm-g935")) {
			editWriteReview.setLongClickable(false);
		}
		
		// The review EditText lies inside destScrollView; while a finger is down the parent is
		// told not to intercept, so drags scroll the text box rather than the page, and ACTION_UP
		// gives scrolling back to the page.
		editWriteReview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Disallow ScrollView to intercept touch events.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;

				case MotionEvent.ACTION_UP:
					// Allow ScrollView to intercept touch events.
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}

				// Handle EditText touch events.

				v.onTouchEvent(event);

				// The event was already forwarded to onTouchEvent by hand, so returning true
				// consumes it without losing cursor placement and typing.
				return true;
			}
		});

		// Read once; it becomes the reviewer value in every saved JSON object and the DbModel user
		// id.
		mFBUserId = FbSharedPrefrences.getInstance(this).getUserId();

		HIQUtil.sendScreenNameToGAWithDimension("WAR Screen", 2, "Destination");

		// Runs after initViews, so the names pushed are whatever the header shows now; while a
		// metadata request is pending they are empty strings.
		HashMap<String, Object> valObj = new HashMap<String, Object>();
		valObj.put("Name", destName.getText().toString());
		valObj.put("Place", txtDestHeader.getText().toString());
		valObj.put("Type", "Destination");
		HIQWizRocketLayer.getInstance().pushEvents("WAR Screen Loaded", valObj);
	}

	/**
	 * Posting to a Handler defers reading getTop until queued layout work has run, so the offset
	 * is current; smoothScrollTo then brings the view's top edge to the top of destScrollView.
	 */
	private final void focusOnView(final View view) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				int i = view.getTop();
				destScrollView.smoothScrollTo(0, i);
			}
		});
	}

	/**
	 * Works in a fixed order: intent extras, view lookups, listeners, header text by flow, pager
	 * by flow, draft restore, and finally the metadata check, which depends on the header texts
	 * set before it.
	 */
	private void initViews() {
		Intent getIntent = getIntent();
		if (getIntent != null) { 
			dest_id = getIntent.getStringExtra("destination_id");
			flow_frm = getIntent.getStringExtra("search_for");
			if (getIntent.hasExtra("deepLinkFlow")) {
				isDeepLinking = true;
			}
			if(getIntent.hasExtra("app_var_state")){
				mStateName=getIntent.getStringExtra("app_var_state");
			}
			if(getIntent.hasExtra("channelName")){
				channelName=getIntent.getStringExtra("channelName");
			}			
			if(getIntent.hasExtra("images")){
				all_path = getIntent.getStringArrayExtra("images");
				// An images array whose first entry is an empty string is treated the same as no
				// images at all.
				if (all_path != null && all_path.length > 0 && all_path[0] != null && all_path[0].equals("")) {
					all_path = null;
				}
			}else{
				all_path = null;
			}
		}

		 // Pager image options: the contribution placeholder for empty or failed URIs, disk
		 // caching, no scaling, RGB_565 bitmaps, EXIF orientation honoured and a 300 ms fade-in.
		 options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.placeholder_contribution_img)
				.showImageOnFail(R.drawable.placeholder_contribution_img).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		destScrollView = (ScrollView) findViewById(R.id.dest_scroll);
		txtRatingTitle = (TextView) findViewById(R.id.txtRatingTitle);
		ratingReview_header = (TextView) findViewById(R.id.ratingReview_header);
		txtRating = (TextView) findViewById(R.id.txtRating);
		holidayType_header = (TextView) findViewById(R.id.holidayType_header);
		total_char_count = (TextView) findViewById(R.id.total_char_count);		
		txtGoodRating = (TextView) findViewById(R.id.txtGoodRating);
		txtRomantic = (TextView) findViewById(R.id.txtRomantic);
		txtReligious = (TextView) findViewById(R.id.txtReligious);
		txtAdventure = (TextView) findViewById(R.id.txtAdventure);
		txtCity = (TextView) findViewById(R.id.txtCity);
		txtOffbeat = (TextView) findViewById(R.id.txtOffbeat);
		txtRelaxed = (TextView) findViewById(R.id.txtRelaxed);
		txtBeach = (TextView) findViewById(R.id.txtBeach);
		txtWildLife = (TextView) findViewById(R.id.txtWildLife);
		txtMountain = (TextView) findViewById(R.id.txtMountain);
		txtHeritage = (TextView) findViewById(R.id.txtHeritage);
		destName = (TextView) findViewById(R.id.destName);
		goodReviewIcon = (ImageButton) findViewById(R.id.goodRatingicon);
		rl_title_writeReview = (LinearLayout) findViewById(R.id.rl_title_writeReview);
		rl_writeReview = (LinearLayout) findViewById(R.id.rl_writeReview);
		holiday_type_layput = (LinearLayout) findViewById(R.id.holiday_type_layput);
		travell_type_layout = (LinearLayout) findViewById(R.id.travell_type_layout);

		// Before the hint has arrived a tap only re-requests it, and the dialog opens on a later
		// tap; once loaded, the dialog shows the content of the first tooltip entry.
		goodReviewIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (goodReviewData != null) {
					showHintDialog(goodReviewData.get_embedded().getTooltip_contents().get(0).getContent().toString());
				} else {
					getWriteGoodReviewHint();
				}
			}
		});

		txtGoodRating.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (goodReviewData != null) {
					showHintDialog(goodReviewData.get_embedded().getTooltip_contents().get(0).getContent().toString());
				} else {
					getWriteGoodReviewHint();
				}
			}
		});
		txtDestHeader = (TextView) findViewById(R.id.txtDestHeader);
		txtSingle = (TextView) findViewById(R.id.single);
		txtCouple = (TextView) findViewById(R.id.couple);
		txtFamily = (TextView) findViewById(R.id.family);
		txtGroup = (TextView) findViewById(R.id.group);
		editWriteReview = (EditText) findViewById(R.id.editWriteReview);
		editTitle = (EditText) findViewById(R.id.editTitle);
		currentImageCount = (TextView) findViewById(R.id.currentImageCount);
		contributionPager = (ViewPager) findViewById(R.id.contributionPager);
		submitBtn = (TextView) findViewById(R.id.dest_review_submit);
		saveAsDraftBtn = (TextView) findViewById(R.id.dest_save_draft_btn);
		pb = (ProgressBar) findViewById(R.id.progress);
		contributionPager.setOnPageChangeListener(this);
		rating1 = (TextView) findViewById(R.id.rating1);
		rating2 = (TextView) findViewById(R.id.rating2);
		rating3 = (TextView) findViewById(R.id.rating3);
		rating4 = (TextView) findViewById(R.id.rating4);
		rating5 = (TextView) findViewById(R.id.rating5);
		rating6 = (TextView) findViewById(R.id.rating6);
		rating7 = (TextView) findViewById(R.id.rating7);
		// Both listener setups must come after the findViewById calls above, because they attach
		// listeners to the fields just assigned.
		setClickListiners();
		setClickListiner();

		// In these flows the header comes from mDestName: a name containing a comma is split by
		// HIQUtil.spitString into the two slots, otherwise the second slot is a single space that
		// trim turns into an empty header. If mDestName is null, the NullPointerException is
		// reported and both header texts stay as laid out.
		if (flow_frm.equals("menu_review") || flow_frm.equals("camera") || flow_frm.equals("gallery")) {
			try {
				if (mDestName.contains(",")) {
					temString = HIQUtil.spitString(mDestName);
				} else {
					temString[0] = mDestName;
					temString[1] = " ";
				}
				destName.setText(temString[0]);
				txtDestHeader.setText(temString[1].trim());
			} catch (NullPointerException e) {
				HIQExceptionHandler.getInstance().sendException(this, e);
			}
		} else if (flow_frm.equals("dest_review")) {
			// An id of "-1" takes both names straight from the dest_name and dest_city_name
			// extras; any other id uses dest_name and app_var_state.
			if (dest_id.equalsIgnoreCase("-1")) {

				destName.setText(getIntent.getStringExtra("dest_name").toString());
				txtDestHeader.setText(getIntent.getStringExtra("dest_city_name").toString());
				temString[0] = getIntent.getStringExtra("dest_name").toString();
				temString[1] = getIntent.getStringExtra("dest_city_name").toString();

			} else {
				if (getIntent.hasExtra("dest_name")) {
					mDestName = getIntent.getStringExtra("dest_name");

				}
				if (getIntent.hasExtra("app_var_state")) {
					mStateName = getIntent.getStringExtra("app_var_state");

				}
				destName.setText(mDestName);
				txtDestHeader.setText(mStateName);
				temString[0] = mDestName;
				temString[1] = mStateName;
			}
		}
		// set data in layout
		if (flow_frm.equals("camera")) {
			if (all_path != null) {
				ContributionpagerAdapter adapter = new ContributionpagerAdapter(this, all_path, imageLoader, options);
				contributionPager.setAdapter(adapter);
				currentImageCount.setText("1" + "/" + all_path.length + " Photos");
			} else {
				final String[] imagePaths = new String[1];
				imagePaths[0] = String.valueOf(R.drawable.placeholder_contribution_img);
				ContributionpagerAdapter adapter = new ContributionpagerAdapter(this, imagePaths, imageLoader, options);
				contributionPager.setAdapter(adapter);
				currentImageCount.setText("");
			}
		} else if (flow_frm.equals("gallery")) {
			if (all_path != null) {
				ContributionpagerAdapter adapter = new ContributionpagerAdapter(this, all_path, imageLoader, options);
				contributionPager.setAdapter(adapter);
				currentImageCount.setText("1" + "/" + all_path.length + " Photos");
			} else {
				final String[] imagePaths = new String[1];
				imagePaths[0] = String.valueOf(R.drawable.placeholder_contribution_img);
				ContributionpagerAdapter adapter = new ContributionpagerAdapter(this, imagePaths, imageLoader, options);
				contributionPager.setAdapter(adapter);
				currentImageCount.setText("");
			}
		} else if (flow_frm.equals("dest_review")) {
			if (all_path != null) {
				ContributionpagerAdapter adapter = new ContributionpagerAdapter(this, all_path, imageLoader, options);
				contributionPager.setAdapter(adapter);
				currentImageCount.setText("1" + "/" + all_path.length + " Photos");
			} else {
				final String[] imagePaths = new String[1];
				imagePaths[0] = String.valueOf(R.drawable.placeholder_contribution_img);
				ContributionpagerAdapter adapter = new ContributionpagerAdapter(this, imagePaths, imageLoader, options);
				contributionPager.setAdapter(adapter);
				contributionPager.setOnPageChangeListener(this);
				currentImageCount.setText("");
			}
		}  else {
			final String[] imagePaths = new String[1];
			imagePaths[0] = String.valueOf(R.drawable.placeholder_contribution_img);
			ContributionpagerAdapter adapter = new ContributionpagerAdapter(this, imagePaths, imageLoader, options);
			contributionPager.setAdapter(adapter);
		}

		// The draft's task value is the JSON written by saveDraftData or validateSubmit, parsed by
		// Gson into RequestParser; each non-null field overrides what the earlier steps set,
		// including the pager photos and dest_id.
		if (flow_frm.equals("edit_draft")) {
			savedDraftData = (DbModel) getIntent.getParcelableExtra("saved_data");
			if (savedDraftData != null) {
				destName.setText(savedDraftData.getHotelname());
				txtDestHeader.setText(savedDraftData.getDestName());
				if (savedDraftData.getTaskValue() != null) {
					String formData = savedDraftData.getTaskValue();
					if (formData != null && !formData.equals("")) {
						JSONObject jObj;
						try {

							jObj = new JSONObject(formData);
							if (jObj != null) {
								Gson gson = new Gson();
								reqestParser = gson.fromJson(jObj.toString(), RequestParser.class);
								if (reqestParser != null) {

									if (reqestParser.getPhotos() != null && reqestParser.getPhotos().size() > 0) {
										all_path = null;
										all_path = new String[reqestParser.getPhotos().size()];
										for (int i = 0; i < reqestParser.getPhotos().size(); i++) {
											all_path[i] = reqestParser.getPhotos().get(i);
										}
										ContributionpagerAdapter adapter = new ContributionpagerAdapter(this, all_path,
												imageLoader, options);
										contributionPager.setAdapter(adapter);
										if (all_path != null && all_path.length > 0) {
											currentImageCount.setText("1" + "/" + all_path.length + " Photos");
										}
									}

									if (reqestParser.getReview() != null) {
										editWriteReview.setText(reqestParser.getReview());
									}

									if (reqestParser.getTitle() != null) {
										editTitle.setText(reqestParser.getTitle());
									}
									if (reqestParser.getDestination_id() != null) {
										dest_id = reqestParser.getDestination_id();
									}
									// Only the first rating entry is used: "5" shows reviewArr[4]
									// and paints boxes 0 to 4 yellow, while the other boxes keep
									// their layout style.
									if (reqestParser.getRating() != null && reqestParser.getRating().size() > 0) {
										ratingCount = reqestParser.getRating().get(0);
										if (!ratingCount.equals("") && ratingCount != null) {
											int rating = Integer.parseInt(ratingCount);     
											txtRating.setText(HIQConstant.reviewArr[rating - 1]);
											RelativeLayout temp = (RelativeLayout) findViewById(R.id.ll_RatingReviewLayout);
											for (int i = 0; i < rating; i++) {
												setRatingImage(i, true, temp);
											}
										}
									}

									// These codes match chkTravelledType: 1 single, 2 couple, 3
									// family, 4 group.
									if (reqestParser.getTravelled_with() != null) {
										travelled_type = reqestParser.getTravelled_with();
										if (travelled_type.equals("1")) {
											setSelectedText(txtSingle);
										}
										if (travelled_type.equals("2")) {
											setSelectedText(txtCouple);
										}
										if (travelled_type.equals("3")) {
											setSelectedText(txtFamily);
										}
										if (travelled_type.equals("4")) {
											setSelectedText(txtGroup);
										}
									}
									// These codes match chkHolidayType, from 1 romantic to 10
									// wildlife; a code outside that range highlights nothing but
									// is still kept in holiday_type.
									if (reqestParser.getHoliday_type() != null) {
										holiday_type = reqestParser.getHoliday_type();
										if (holiday_type.equals("1")) {
											setSelectedText(txtRomantic);
										}
										if (holiday_type.equals("2")) {
											setSelectedText(txtReligious);
										}
										if (holiday_type.equals("3")) {
											setSelectedText(txtAdventure);
										}
										if (holiday_type.equals("4")) {
											setSelectedText(txtCity);
										}
										if (holiday_type.equals("5")) {
											setSelectedText(txtOffbeat);
										}
										if (holiday_type.equals("6")) {
											setSelectedText(txtRelaxed);
										}
										if (holiday_type.equals("7")) {
											setSelectedText(txtBeach);
										}
										if (holiday_type.equals("8")) {
											setSelectedText(txtMountain);
										}
										if (holiday_type.equals("9")) {
											setSelectedText(txtHeritage);
										}
										if (holiday_type.equals("10")) {
											setSelectedText(txtWildLife);
										}
									}
								}
							}

						} catch (JSONException e) {
							HIQExceptionHandler.getInstance().sendException(this, e);
						}
					}
				}
			}
		}
		
		// && binds tighter than ||, so metadata is fetched for any deep link, or else only when
		// both header texts are empty and a non-empty destination id is known.
		if(isDeepLinking || (destName.getText().toString()!=null && destName.getText().toString().equals(""))&&
				(txtDestHeader.getText().toString()!=null && txtDestHeader.getText().toString().equals(""))&&
				(dest_id != null && !dest_id.equals(""))){
			callMetaData();
		}
	}

	/**
	 * Clears the header first, so it stays blank when there is no network and no request is sent.
	 * The URL is GET_METADATA followed by the id and "?type=Destination", so id 42 appends
	 * "42?type=Destination"; the reply reaches onSuccess under RequestId.GET_METADATA.
	 */
	private void callMetaData() {
		destName.setText("");
		txtDestHeader.setText("");
		if (HIQUtil.isNetworkAvailable()) {
			StringBuilder builder = new StringBuilder(HIQConstant.GET_METADATA);
			builder.append(dest_id);
			builder.append("?type=Destination");
			new NetworkManager(this, builder.toString(), this, RequestId.GET_METADATA).executeGet();
		}
	}

	private void setClickListiner() {
		// One listener serves all seven boxes, each tagged with its position as a string. A tag of
		// "3" sets ratingCount to "3", shows reviewArr[2], paints boxes 0 to 2 yellow and 3 to 6
		// gray, and clears the red error background that validateSubmit may have put on the
		// grandparent layout.
		RatingType = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strTag = (String) v.getTag();
				int tagValue = Integer.parseInt(strTag);
				ratingCount = strTag;
				RelativeLayout temp = (RelativeLayout) v.getParent().getParent();
				temp.setBackgroundResource(R.drawable.trasparent);
				temp.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.ratingReviewLayout_padding), 0,
						getResources().getDimensionPixelOffset(R.dimen.ratingReviewLayout_padding));
				txtRating.setText(HIQConstant.reviewArr[tagValue - 1]);
				for (int i = 0; i < 7; i++) {
					if (i <= tagValue - 1) {
						setRatingImage(i, true, temp);
					} else {
						setRatingImage(i, false, temp);
					}
				}
			}
		};

		rating1.setOnClickListener(RatingType);
		rating2.setOnClickListener(RatingType);
		rating3.setOnClickListener(RatingType);
		rating4.setOnClickListener(RatingType);
		rating5.setOnClickListener(RatingType);
		rating6.setOnClickListener(RatingType);
		rating7.setOnClickListener(RatingType);

		// this will hide or unhide the view and set text on Title textView of
		// length

		editTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter reads length then "/ 50", so 12 characters show "12/ 50"; it is
				// hidden while the title is empty.
				TextView titleCounter = (TextView) findViewById(R.id.title_counter);
				titleCounter.setText(s.length() + "/ 50");
				if (s.length() != 0)
					titleCounter.setVisibility(View.VISIBLE);
				else
					titleCounter.setVisibility(View.GONE);

				// The title box turns red only when the title is empty.
				if (s.length() > 0) {
					rl_title_writeReview.setBackgroundResource(R.drawable.trasparent);
				} else {
					rl_title_writeReview.setBackgroundResource(R.drawable.bg_red);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		editTitle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				focusOnView(rl_title_writeReview);
				// Returns false so the EditText still handles the touch itself after the scroll is
				// scheduled.
				return false;
			}
		});

		editWriteReview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					focusOnView(rl_writeReview);
				}
			}
		});

		editWriteReview.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The review box stays red with a counter until the text exceeds 250 characters;
				// at 120 characters it shows "120/250".
				if (editWriteReview.getText().toString().length() > 250) {
					rl_writeReview.setBackgroundResource(R.drawable.trasparent);
					total_char_count.setVisibility(View.GONE);
				} else {
					rl_writeReview.setBackgroundResource(R.drawable.bg_red);
					total_char_count.setVisibility(View.VISIBLE);
					total_char_count.setText(editWriteReview.getText().toString().length() + "/250");					
				}				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * Assigned in setClickListiner; shared by all seven rating boxes.
	 */
	private View.OnClickListener RatingType;

	/**
	 * Looks the seven boxes up again inside temp and overwrites the rating fields with them. index
	 * 0 to 6 picks a box and any other value changes nothing; b true gives the yellow box, black
	 * text and a fade-in, false the gray box and gray text. Below Jelly Bean setBackgroundDrawable
	 * is used, since setBackground does not exist there.
	 */
	private void setRatingImage(int index, boolean b, RelativeLayout temp) {
		rating1 = (TextView) temp.findViewById(R.id.rating1);
		rating2 = (TextView) temp.findViewById(R.id.rating2);
		rating3 = (TextView) temp.findViewById(R.id.rating3);
		rating4 = (TextView) temp.findViewById(R.id.rating4);
		rating5 = (TextView) temp.findViewById(R.id.rating5);
		rating6 = (TextView) temp.findViewById(R.id.rating6);
		rating7 = (TextView) temp.findViewById(R.id.rating7);

		switch (index) {
		case 0:
			if (b) {
				Animation animVisible = fade_anim_visible();
				rating1.setAnimation(animVisible);
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating1.setBackgroundDrawable(yelloBox);
				} else {
					rating1.setBackground(yelloBox);
				}
				rating1.setTextColor(getResources().getColor(R.color.black));
			} else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating1.setBackgroundDrawable(grayBox);
				} else {
					rating1.setBackground(grayBox);
				}
				rating1.setTextColor(getResources().getColor(R.color.text_gray));
			}
			break;
		case 1:
			if (b) {
				Animation animVisible = fade_anim_visible();
				rating2.setAnimation(animVisible);
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating2.setBackgroundDrawable(yelloBox);
				} else {
					rating2.setBackground(yelloBox);
				}
				rating2.setTextColor(getResources().getColor(R.color.black));
			} else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating2.setBackgroundDrawable(grayBox);
				} else {
					rating2.setBackground(grayBox);
				}
				rating2.setTextColor(getResources().getColor(R.color.text_gray));
			}
			break;
		case 2:
			if (b) {
				Animation animVisible = fade_anim_visible();
				rating3.setAnimation(animVisible);
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating3.setBackgroundDrawable(yelloBox);
				} else {
					rating3.setBackground(yelloBox);
				}
				rating3.setTextColor(getResources().getColor(R.color.black));
			} else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating3.setBackgroundDrawable(grayBox);
				} else {
					rating3.setBackground(grayBox);
				}
				rating3.setTextColor(getResources().getColor(R.color.text_gray));
			}
			break;
		case 3:
			if (b) {
				Animation animVisible = fade_anim_visible();
				rating4.setAnimation(animVisible);
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating4.setBackgroundDrawable(yelloBox);
				} else {
					rating4.setBackground(yelloBox);
				}
				rating4.setTextColor(getResources().getColor(R.color.black));
			} else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating4.setBackgroundDrawable(grayBox);
				} else {
					rating4.setBackground(grayBox);
				}
				rating4.setTextColor(getResources().getColor(R.color.text_gray));
			}
			break;
		case 4:
			if (b) {
				Animation animVisible = fade_anim_visible();
				rating5.setAnimation(animVisible);
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating5.setBackgroundDrawable(yelloBox);
				} else {
					rating5.setBackground(yelloBox);
				}
				rating5.setTextColor(getResources().getColor(R.color.black));
			} else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating5.setBackgroundDrawable(grayBox);
				} else {
					rating5.setBackground(grayBox);
				}
				rating5.setTextColor(getResources().getColor(R.color.text_gray));
			}
			break;
		case 5:
			if (b) {
				Animation animVisible = fade_anim_visible();
				rating6.setAnimation(animVisible);
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating6.setBackgroundDrawable(yelloBox);
				} else {
					rating6.setBackground(yelloBox);
				}
				rating6.setTextColor(getResources().getColor(R.color.black));
			} else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating6.setBackgroundDrawable(grayBox);
				} else {
					rating6.setBackground(grayBox);
				}
				rating6.setTextColor(getResources().getColor(R.color.text_gray));
			}
			break;
		case 6:
			if (b) {
				Animation animVisible = fade_anim_visible();
				rating7.setAnimation(animVisible);
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating7.setBackgroundDrawable(yelloBox);
				} else {
					rating7.setBackground(yelloBox);
				}
				rating7.setTextColor(getResources().getColor(R.color.black));
			} else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					rating7.setBackgroundDrawable(grayBox);
				} else {
					rating7.setBackground(grayBox);
				}
				rating7.setTextColor(getResources().getColor(R.color.text_gray));
			}
			break;

		default:
			break;
		}
	}

	public Animation fade_anim_visible() {
		// A new animation is loaded per call, so each box animates with its own instance, reset to
		// its start.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in_enter);
		anim.reset();
		return anim;
	}

	/**
	 * Set click listiner for the components
	 */
	private void setClickListiners() {
		// Both listeners cast the clicked view to TextView, so they may only be attached to
		// TextViews, as done below.
		HotelTypeListiner = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView holidayType = (TextView) v;
				setHolidayType(holidayType);
			}
		};

		TravelledTpeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView travelledType = (TextView) v;
				setTravelledWith(travelledType);
			}
		};

		txtRomantic.setOnClickListener(HotelTypeListiner);
		txtReligious.setOnClickListener(HotelTypeListiner);
		txtAdventure.setOnClickListener(HotelTypeListiner);
		txtCity.setOnClickListener(HotelTypeListiner);
		txtOffbeat.setOnClickListener(HotelTypeListiner);
		txtRelaxed.setOnClickListener(HotelTypeListiner);
		txtBeach.setOnClickListener(HotelTypeListiner);
		txtWildLife.setOnClickListener(HotelTypeListiner);
		txtMountain.setOnClickListener(HotelTypeListiner);
		txtHeritage.setOnClickListener(HotelTypeListiner);

		txtFamily.setOnClickListener(TravelledTpeListener);
		txtCouple.setOnClickListener(TravelledTpeListener);
		txtGroup.setOnClickListener(TravelledTpeListener);
		txtSingle.setOnClickListener(TravelledTpeListener);
		// Both buttons go to this activity's onClick, which tells them apart by identity.
		submitBtn.setOnClickListener(this);
		saveAsDraftBtn.setOnClickListener(this);

	}

	/**
	 * click listener for the holiday type
	 */
	private View.OnClickListener HotelTypeListiner;

	/**
	 * Resets every holiday option except the clicked one to the gray style, then chkHolidayType
	 * highlights the clicked one and stores its code, so exactly one option looks selected.
	 */
	private void setHolidayType(TextView clickedText) {
		if (clickedText != txtRomantic) {
			setDefaultText(txtRomantic);
		}
		if (clickedText != txtReligious) {
			setDefaultText(txtReligious);
		}
		if (clickedText != txtAdventure) {
			setDefaultText(txtAdventure);
		}
		if (clickedText != txtCity) {
			setDefaultText(txtCity);
		}
		if (clickedText != txtOffbeat) {
			setDefaultText(txtOffbeat);
		}
		if (clickedText != txtRelaxed) {
			setDefaultText(txtRelaxed);
		}
		if (clickedText != txtBeach) {
			setDefaultText(txtBeach);
		}
		if (clickedText != txtWildLife) {
			setDefaultText(txtWildLife);
		}
		if (clickedText != txtMountain) {
			setDefaultText(txtMountain);
		}
		if (clickedText != txtHeritage) {
			setDefaultText(txtHeritage);
		}

		chkHolidayType(clickedText);

	}

	/**
	 * Clears the red error background of the group, then maps the view to its code; a view not in
	 * this list leaves holiday_type unchanged.
	 */
	private void chkHolidayType(TextView selectedtText) {
		holiday_type_layput.setBackgroundResource(R.drawable.trasparent);
		if (selectedtText == txtRomantic) {
			setSelectedText(txtRomantic);
			holiday_type = "1";
		}
		if (selectedtText == txtReligious) {
			setSelectedText(txtReligious);
			holiday_type = "2";
		}
		if (selectedtText == txtAdventure) {
			setSelectedText(txtAdventure);
			holiday_type = "3";
		}
		if (selectedtText == txtCity) {
			setSelectedText(txtCity);
			holiday_type = "4";
		}
		if (selectedtText == txtOffbeat) {
			setSelectedText(txtOffbeat);
			holiday_type = "5";
		}
		if (selectedtText == txtRelaxed) {
			setSelectedText(txtRelaxed);
			holiday_type = "6";
		}
		if (selectedtText == txtBeach) {
			setSelectedText(txtBeach);
			holiday_type = "7";
		}
		if (selectedtText == txtMountain) {
			setSelectedText(txtMountain);
			holiday_type = "8";
		}
		if (selectedtText == txtHeritage) {
			setSelectedText(txtHeritage);
			holiday_type = "9";
		}
		if (selectedtText == txtWildLife) {
			setSelectedText(txtWildLife);
			holiday_type = "10";
		}
	}

	/**
	 * click listener for the travelled with
	 */
	private View.OnClickListener TravelledTpeListener;

	/**
	 * Same single-selection scheme as setHolidayType for the four travelled-with options.
	 */
	private void setTravelledWith(TextView clickedText) {
		if (clickedText != txtFamily) {
			setDefaultText(txtFamily);
		}
		if (clickedText != txtCouple) {
			setDefaultText(txtCouple);
		}
		if (clickedText != txtGroup) {
			setDefaultText(txtGroup);
		}
		if (clickedText != txtSingle) {
			setDefaultText(txtSingle);
		}
		chkTravelledType(clickedText);
	}

	/**
	 * The codes do not follow the branch order: family is "3", couple "2", group "4", single "1",
	 * matching the restore in initViews.
	 */
	private void chkTravelledType(TextView selectedtText) {
		travell_type_layout.setBackgroundResource(R.drawable.trasparent);
		if (selectedtText == txtFamily) {
			setSelectedText(txtFamily);
			travelled_type = "3";
		}
		if (selectedtText == txtCouple) {
			setSelectedText(txtCouple);
			travelled_type = "2";
		}
		if (selectedtText == txtGroup) {
			setSelectedText(txtGroup);
			travelled_type = "4";
		}
		if (selectedtText == txtSingle) {
			setSelectedText(txtSingle);
			travelled_type = "1";
		}
	}

	/**
	 * Padding is set again after setBackgroundResource because a new background can replace the
	 * view's padding with the drawable's own.
	 */
	private void setDefaultText(TextView unselectedText) {
		unselectedText.setTextColor(getResources().getColor(R.color.filter_text));
		unselectedText.setBackgroundResource(R.drawable.gray_stroke_box);
		unselectedText.setPadding(getResources().getDimensionPixelOffset(R.dimen.contribution_padding),
				getResources().getDimensionPixelOffset(R.dimen.contribution_padding),
				getResources().getDimensionPixelOffset(R.dimen.contribution_padding),
				getResources().getDimensionPixelOffset(R.dimen.contribution_padding));
	}

	private void setSelectedText(TextView selectedText) {
		selectedText.setTextColor(Color.WHITE);
		selectedText.setBackgroundResource(R.drawable.pink_destination_box);
		selectedText.setPadding(getResources().getDimensionPixelOffset(R.dimen.contribution_padding),
				getResources().getDimensionPixelOffset(R.dimen.contribution_padding),
				getResources().getDimensionPixelOffset(R.dimen.contribution_padding),
				getResources().getDimensionPixelOffset(R.dimen.contribution_padding));
	}

	/**
	 * Set only in the edit_draft flow; a non-zero row id makes both save paths update that row
	 * instead of inserting a new one.
	 */
	private DbModel savedDraftData;
	/**
	 * The draft form parsed in initViews; its fields seed the screen when a draft is edited.
	 */
	private RequestParser reqestParser;

	@Override
	public void onClick(View v) {
		// Submitting needs a logged-in user; otherwise the id, name, title and text go to
		// LoginScreen and come back through onActivityResult under REVIEW_INTENT.
		if (v == submitBtn) {
			if (!FbSharedPrefrences.getInstance(this).isLoggedIn()) {
				Intent loginScrenIntent = new Intent(this, LoginScreen.class);
				loginScrenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginScrenIntent.putExtra("objectId", dest_id);
				loginScrenIntent.putExtra("object_name", destName.getText().toString());
				loginScrenIntent.putExtra(HIQConstant.TITLE, editTitle.getText().toString());
				loginScrenIntent.putExtra(HIQConstant.DESC, editWriteReview.getText().toString());
				loginScrenIntent.putExtra("review_from", "contributionpage");
				startActivityForResult(loginScrenIntent, REVIEW_INTENT);
				overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
			} else {
				reviewUpload(dest_id, destName.getText().toString(), editTitle.getText().toString(), editWriteReview
						.getText().toString());
			}
		} else if (v == saveAsDraftBtn) {
			// The draft button goes through onBackPressed, so it shares the back-key save path and
			// only differs in the reported source.
			mSaveClicked = true;
			onBackPressed();
		}
	}

	/**
	 * Copies title and text into reviewTitle and reviewText, which validateSubmit checks; the map
	 * and bundle built here are only passed on for the analytics calls after a successful save.
	 */
	private void reviewUpload(String oDestId, String oDestName, String oDestTitle, String oDestDesc) {
		HashMap<String, Object> Reviewed = new HashMap<String, Object>();
		Reviewed.put("Type", "Destination");
		Reviewed.put("ID", oDestId);
		Reviewed.put("Name", oDestName);
		reviewTitle = oDestTitle;
		reviewText = oDestDesc;
		Bundle bundleFb = new Bundle();
		bundleFb.putString("Destination Name", "");
		bundleFb.putString("Object Name", oDestName);
		bundleFb.putString("Object Type", "Destination");
		validateSubmit(Reviewed,bundleFb);
	}

	/*
	 * validate the data and queue the review for upload
	 */
	private void validateSubmit(HashMap<String, Object> oReviewed, Bundle bundleFb) {
		JSONObject jobj = new JSONObject();
		JSONObject tmpObj = new JSONObject();

		// A review of 249 characters fails here even with every other field set; 250 or more
		// passes.
		if (reviewText.equals("")||reviewText.length()<250 ||reviewTitle.equals("") || ratingCount.equals("")
				|| holiday_type.equals("") || travelled_type.equals("") || dest_id == null
				|| dest_id.equals("")) {
			// Only the first failing check shows a dialog, in the order rating, title, text,
			// holiday type, travelled with; the fallback toast appears only when all of these pass
			// and the failure is a missing dest_id.
			if (ratingCount.equals("")) {
				HIQDialogs.showInfoDialog(this, getString(R.string.alert_title),
						getString(R.string.dest_rating_error), null);
				focusOnView(ratingReview_header);
			}
			else if (reviewTitle.equals("")) {
				HIQDialogs.showInfoDialog(this, getString(R.string.alert_title), getString(R.string.title_error), null);
				focusOnView(editTitle);
			}
			else if (reviewText.equals("") || reviewText.length()<250) {
				HIQDialogs.showInfoDialog(this, getString(R.string.alert_title),
						getString(R.string.dest_reviewtext_error), null);
				focusOnView(editWriteReview);
			} 
			else if (holiday_type.equals("")) {
				HIQDialogs.showInfoDialog(this, getString(R.string.alert_title),
						getString(R.string.holiday_type_error), null);
				focusOnView(holiday_type_layput);

			} else if (travelled_type.equals("")) {
				HIQDialogs.showInfoDialog(this, getString(R.string.alert_title), getString(R.string.travelled_error),
						null);
			} else {
				Toast.makeText(this, "Please select all the fields", Toast.LENGTH_LONG).show();
			}
			// After the dialog each missing part is marked red; the review box only when empty,
			// since a too short text is already red from its text watcher.
			if(reviewText.equals("")){
				rl_writeReview.setBackgroundResource(R.drawable.bg_red);
			}
			if (travelled_type.equals("")) {
				travell_type_layout.setBackgroundResource(R.drawable.bg_red);
			}
			if (holiday_type.equals("")) {
				holiday_type_layput.setBackgroundResource(R.drawable.bg_red);
			}
			if (ratingCount.equals("")) {
				RelativeLayout tempLayoyt = (RelativeLayout) findViewById(R.id.ll_RatingReviewLayout);
				tempLayoyt.setBackgroundResource(R.drawable.bg_red);
				tempLayoyt.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.ratingReviewLayout_padding), 0,
						getResources().getDimensionPixelOffset(R.dimen.ratingReviewLayout_padding));
			}

			if (reviewTitle.equals("")) {
				rl_title_writeReview.setBackgroundResource(R.drawable.bg_red);
			}

		} else {

			try {
				ArrayList<String> rating = new ArrayList<String>();
				rating.add(ratingCount);
				jobj.put("holiday_type", holiday_type);
				jobj.put("destination_id", dest_id);
				jobj.put("rating", ratingCount);
				jobj.put("review", reviewText);
				jobj.put("reviewer", mFBUserId);
				jobj.put("new_destination_name", destName.getText().toString());
				jobj.put("state", txtDestHeader.getText().toString());
		
				if (selected_image64_ary.size() > 0) {
					jobj.put("photos", new JSONArray(selected_image64_ary));
				} else {
					jobj.put("photos", "[]");
				}
				jobj.put("title", reviewTitle);
				jobj.put("travelled_with", travelled_type);
				jobj.put("review_submitted_source", "APP");
				jobj.put("source_type", "MOBILE_APP_ANDROID");
				if (HIQConstant.INSTALL_CHANNEL != null) {
					jobj.put("source", HIQConstant.INSTALL_CHANNEL);
				}				
				
				// tmpObj is what the DbModel stores and what the edit_draft restore reads back:
				// rating is a one-element array such as ["4"], and photos holds the all_path
				// entries and is left out when there are none.
				tmpObj.put("holiday_type", holiday_type);
				tmpObj.put("destination_id", dest_id);
				tmpObj.put("rating", new JSONArray(rating));
				tmpObj.put("review", reviewText);
				tmpObj.put("reviewer", mFBUserId);
				
				

				if (all_path != null && all_path.length > 0) {
					JSONArray photosArray = new JSONArray();
					for (int i = 0; i < all_path.length; i++) {
						photosArray.put(all_path[i]);
					}
					tmpObj.put("photos", photosArray);
				}
				
				tmpObj.put("title", reviewTitle);
				tmpObj.put("travelled_with", travelled_type);
				tmpObj.put("review_submitted_source", "APP");
				tmpObj.put("source_type", "MOBILE_APP_ANDROID");
				if (HIQConstant.INSTALL_CHANNEL != null) {
					tmpObj.put("source", HIQConstant.INSTALL_CHANNEL);
				}
				tmpObj.put("new_destination_name", destName.getText().toString());
				tmpObj.put("state", txtDestHeader.getText().toString());
				if (channelName!=null) {
					jobj.put("channel", channelName);
					tmpObj.put("channel", channelName);
				}
				
				// The current time in milliseconds serves as the task id and goes to DraftActivity
				// as taskId; status 0 here differs from the -999 written by saveDraftData.
				final long asyncId = System.currentTimeMillis();
				  DbModel model=new DbModel();
				  model.setTaskId(asyncId);
				  model.setTaskStatus(0);
				  model.setTaskValue(tmpObj.toString());
				  model.setType("destination");
				  model.setHotelname(destName.getText().toString());
				  model.setDestName(txtDestHeader.getText().toString());
				  model.setUserId(mFBUserId);
				  DBManager manager=new DBManager(); 
				  // An edited draft with a known row id is overwritten in place; any other review
				  // becomes a new row.
				  if(flow_frm.equals("edit_draft") && savedDraftData != null && savedDraftData.getRowId() != 0){
					  manager.updateReview(savedDraftData.getRowId(),model);
				  }else{
					  manager.insertReview(model);					  
				  }
				
				HIQUtil.sendFacebookEvent(this, "Text Review Submitted",bundleFb);
				HIQWizRocketLayer.getInstance().pushEvents("Reviewed", oReviewed);
				
				// CLEAR_TOP together with finish() leaves no copy of this screen on the stack;
				// intent_from and isEdit tell DraftActivity the entry came from a submit and which
				// flow produced it.
				Intent intent = new Intent(this, DraftActivity.class);
				intent.putExtra("deepLinkForContribution", isDeepLinking);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("intent_from","main_submit");
				intent.putExtra("taskId", asyncId);
				intent.putExtra("isEdit",flow_frm);
				startActivity(intent);				
				finish();					
			
			} catch (JSONException e) {
				HIQExceptionHandler.getInstance().sendException(this, e);
			}
		}
	}	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When both extras are present, "images" wins because it is read second. A non-empty list
		// resets the pager to its first page, so four paths show "1/4 Photos"; an empty or missing
		// list brings back the placeholder page.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			if(data.hasExtra("all_path")){
				all_path = data.getStringArrayExtra("all_path");
			}
			if( data.hasExtra("images")){
				all_path = data.getStringArrayExtra("images");
			}
			if (all_path != null && all_path.length > 0) {
				selected_images_count = all_path.length;
				ContributionpagerAdapter adapter = new ContributionpagerAdapter(this, all_path, imageLoader, options);
				contributionPager.setAdapter(adapter);
				currentImageCount.setText("1" + "/" + all_path.length + " Photos");
			} else {
				final String[] imagePaths = new String[1];
				imagePaths[0] = String.valueOf(R.drawable.placeholder_contribution_img);
				ContributionpagerAdapter adapter = new ContributionpagerAdapter(this, imagePaths, imageLoader, options);
				contributionPager.setAdapter(adapter);
				currentImageCount.setText("");
			}
		} else if (requestCode == REVIEW_INTENT && resultCode == RESULT_OK && data != null) {
			// After login the review is submitted with the values LoginScreen returns, which go
			// through the same validation as a direct submit.
			reviewUpload(data.getStringExtra("objectId"), data.getStringExtra("object_name"),
					data.getStringExtra(HIQConstant.TITLE), data.getStringExtra(HIQConstant.DESC));
		}
	}
	
    @Override     
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
 
    @Override
    public void onPageSelected(int position) {
    	// Every branch writes the same text: page index 2 of five photos reads "3/5 Photos".
    	if(flow_frm.equals("gallery")){
    		currentImageCount.setText((position + 1 )+ "/" + all_path.length + " Photos");
    	}
    	else if (flow_frm.equals("edit_draft")) {
    		currentImageCount.setText((position + 1 )+ "/" + all_path.length + " Photos");
  	  	}
    	else {
    	currentImageCount.setText((position + 1 )+ "/" + all_path.length + " Photos");
        }
    }
 
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	 }
    
    /**Back button **/
      
    
	@Override
	public void onBackPressed() {
		// saveDraft runs before the default handling, so every back press stores the current form
		// as a draft, complete or not, and opens the drafts screen.
		saveDraft();		
		super.onBackPressed();
	}

	/**
	 * Saves the review as a draft, reports the analytics events and opens the
	 * drafts screen.
	 **/

	private void saveDraft() {

		// The draft is written before any analytics and before navigation, so the events describe
		// a stored row.
		saveDraftData();

		HashMap<String, Object> reviewed = new HashMap<String, Object>();

		reviewed.put("type", "DESTINATION");
		reviewed.put("ID", dest_id);
		reviewed.put("Name", destName.getText().toString());
		// isComplete reports "yes" or "no"; reviewType is "photo" when any path exists, otherwise
		// "text".
		reviewed.put("isComplete", isComplete());
		String reviewType = "text";
		if (all_path != null && all_path.length > 0) {
			reviewType = "photo";
		}
		reviewed.put("reviewType", reviewType);
		reviewed.put("source", mSaveClicked ? "save" : "back");
		Bundle bundleFb = new Bundle();
		bundleFb.putString("Destination Name", "");
		bundleFb.putString("Object Name", destName.getText().toString());
		bundleFb.putString("Object Type", "Destination");		
		
		HIQUtil.sendFacebookEvent(this, "Text Review Submitted",bundleFb);

		HIQWizRocketLayer.getInstance().pushEvents("DraftReviewed", reviewed);
		HIQUtil.sendEventToGAFromObject("DraftReviewed", "DraftReviewed in Android", reviewed);
		
		HIQLog.d("EVENTS", "DraftReviewed : " + reviewed.toString());
				
		
		// DraftActivity is started and this screen finished here; onBackPressed still calls super
		// afterwards.
		Intent intent = new Intent(this, DraftActivity.class);
		intent.putExtra("deepLinkForContribution", isDeepLinking);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
		DBHelper mydb = new DBHelper(this);
		HIQWizRocketLayer.getInstance().pushProfileEventSingle("TextReviewsCount", mydb.getTextReviewsCount());
	}

	/**
	 * Applies the same test as the gate in validateSubmit to the current fields; saveDraftData
	 * refreshes title and text just before saveDraft calls this.
	 */
	private String isComplete() {
		
		if (reviewText.equals("")||reviewText.length()<250 ||reviewTitle.equals("") || ratingCount.equals("")
				|| holiday_type.equals("") || travelled_type.equals("") || dest_id == null
				|| dest_id.equals("")) {
			return "no";
		} else {
			return "yes";
		}
	}

	private void showHintDialog(String content) {
		hintDialog = new HIntDialog(this,content);
		hintDialog.show();
		
	}
	
	/**
	 * Reads title and text straight from the fields, since a back press never passes through
	 * reviewUpload. The keys match the submit object, so the edit_draft restore can read either.
	 */
	private void saveDraftData() {
		JSONObject tmpObj = new JSONObject();

		reviewText = editWriteReview.getText().toString();
		reviewTitle = editTitle.getText().toString();

		try {

			ArrayList<String> rating = new ArrayList<String>();
			rating.add(ratingCount);
			tmpObj.put("holiday_type", holiday_type);
			tmpObj.put("destination_id", dest_id);
			tmpObj.put("rating", new JSONArray(rating));
			tmpObj.put("review", reviewText);
			tmpObj.put("reviewer", mFBUserId);
			

			if (all_path != null && all_path.length > 0) {
				JSONArray photosArray = new JSONArray();
				for (int i = 0; i < all_path.length; i++) {
					photosArray.put(all_path[i]);
				}
				tmpObj.put("photos", photosArray);
			}

			tmpObj.put("title", reviewTitle);
			tmpObj.put("travelled_with", travelled_type);
			tmpObj.put("review_submitted_source", "APP");
			tmpObj.put("source_type", "MOBILE_APP_ANDROID");
			if (HIQConstant.INSTALL_CHANNEL != null) {
				tmpObj.put("source", HIQConstant.INSTALL_CHANNEL);
			}
			
			// Name and state are stored only for dest_id "-1", the case in which initViews takes
			// both names from intent extras instead of an id lookup.
			if("-1".equalsIgnoreCase(dest_id)){
				tmpObj.put("new_destination_name", destName.getText().toString());
				tmpObj.put("state", txtDestHeader.getText().toString());
			}
			new DBHelper(this);
			
			final long asyncId = System.currentTimeMillis();
			temString[0] = destName.getText().toString();
			temString[1] = txtDestHeader.getText().toString();

			if(temString[0]==null){
				temString[0]="";
			}
			
			if(temString[1]==null){
				temString[1]="";
			}
			
			  DbModel model=new DbModel();
			  model.setTaskId(asyncId);
			  // -999 marks the row differently from the 0 used on submit; the update-or-insert
			  // rule below matches validateSubmit.
			  model.setTaskStatus(-999);
			  model.setTaskValue(tmpObj.toString());
			  model.setType("destination");
			  model.setHotelname(temString[0]);
			  model.setDestName(temString[1]);
			  model.setUserId(mFBUserId);
			  DBManager manager=new DBManager(); 
			  if(flow_frm.equals("edit_draft") && savedDraftData != null && savedDraftData.getRowId() != 0){
				  manager.updateReview(savedDraftData.getRowId(),model);
			  }else{
				  manager.insertReview(model);
			  }

		} catch (JSONException e) {
			HIQExceptionHandler.getInstance().sendException(this, e);
		}
	}

	@Override
	public void onSuccess(int requestId, String requestTag, String responseData) {		
				
		if(requestId == RequestId.GET_DESTINATION_DATA.getId()){
			// The hint reply is parsed only when it is non-null and
			// HIQUtil.isInteger(responseData, 3) is false; the parser's callbacks store the result
			// in goodReviewData or show a toast for missing data or a bad response.
			if (responseData != null && !HIQUtil.isInteger(responseData, 3)) {
				
				@SuppressWarnings("unused")
				JSONParser parser = new JSONParser(responseData, WriteGoodReviewHint.class) {
					
					@Override
					public void onJsonSuccess(HIQJson data) {
						if(data !=null){
							goodReviewData = (WriteGoodReviewHint) data;
						}else{
							HIQUtil.showToast(DestinationContributionActivity.this, DestinationContributionActivity.this.getString(R.string.nodata_available), Toast.LENGTH_SHORT);
						}						
					}
					
					@Override
					public void onJsonFailure(String message) {
						HIQUtil.showToast(DestinationContributionActivity.this, DestinationContributionActivity.this.getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
					}
				};	
			}
		}
		else if (requestId == RequestId.GET_METADATA.getId()) {
			if (responseData != null) {
				try {
					JSONObject dataObject = new JSONObject(responseData);
					if (dataObject != null) {
						// A name of the literal text "null" falls back to the dest_name extra and
						// leaves temString[1] as it was. The header and mDestName and mStateName
						// are all updated, so later saves use the fetched names.
						if (!dataObject.getString("name").equalsIgnoreCase("null")) {
							temString[0] = dataObject.getString("name");
							temString[1] = dataObject.getString("stateName");
						} else {
							temString[0] = getIntent().getStringExtra("dest_name");
						}
						destName.setText(temString[0]);
						txtDestHeader.setText(temString[1]);
						mDestName =  temString[0];
						mStateName = temString[1];
					}
				} catch (JSONException e) {
					HIQExceptionHandler.getInstance().sendException(this, e);
				}
			}
		}
	}

	@Override
	public void onSuccess(int requestId, String requestTag, String responseData, Object data, View viewWithTag) {
		
	}

	/**
	 * A failed request leaves the header as callMetaData cleared it and goodReviewData null, so a
	 * later tap on the hint icon requests the hint again.
	 */
	@Override
	public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
		
	}

	/**
	 * Called from onCreate and again from the hint taps while no data has arrived; the URL is
	 * HIQConstant.DEST_REVIEW_HINT as it stands.
	 */
	private void getWriteGoodReviewHint() {
		StringBuilder builder = new StringBuilder(HIQConstant.DEST_REVIEW_HINT);
		new NetworkManager(this, builder.toString(), this,RequestId.GET_DESTINATION_DATA).executeGet();
	}

	@Override
	public void onSuccess(int requestId, String responseUrl, String requestTag, String responseData) {
		
	}

	@Override
	public void onProgress(int num, int total) {
	
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up arrow goes through onBackPressed, so it saves a draft just like the back
		// key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
