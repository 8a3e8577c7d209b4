/*
 * Runs the screen for writing a hotel review. The review has eight category ratings on a 1–7
 * scale, a title, a body of at least 250 characters, a holiday type, a traveller type, a month of
 * stay and optional photos shown in a pager. onCreate calls initViews, which reads the launching
 * intent's extras, builds the rating rows and chip listeners and, for the "edit_draft" flow,
 * refills the form from a saved draft's JSON. Choices live in fields (tagValueList, holiday_type,
 * travelled_type), and the stay date lives in static fields on ReviewTimeScreen. Submitting either
 * goes through LoginScreen and resumes in onActivityResult, or validates and writes the review as
 * a DbModel row before opening DraftActivity. Leaving through back, the toolbar's home button or
 * the save-draft button also writes a row. Hint text and hotel metadata arrive through onSuccess.
 */
package com.mironex;

import android.annotation.SuppressLint;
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
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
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
import com.mironex.manager.bean.hint.WriteGoodReviewHint;
import com.mironex.util.CutCopyPasteEditText;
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

/**
 * Lets calls such as View.setBackground pass lint without a minimum-API error; setRatingImage
 * picks setBackground or setBackgroundDrawable by API level itself.
 */
@SuppressLint("NewApi")
public class HotelContrbutionActivity extends HotelBaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener, NetworkResponseHandler {

	/**
	 * Section headers; validateAndSubmit scrolls to holidayType_header or TravellerType_header
	 * when that choice is missing.
	 */
	private TextView holidayType_header, ratingReview_header,
			TravellerType_header, calender_header;

	/**
	 * Ten holiday-type chips and four traveller-type chips, each group acting as a single choice.
	 * hotel_curent_image shows the "n/total Photos" counter, and total_char_count shows the body
	 * length against 250.
	 */
	private TextView txtRomantic_HT, txtReligious_HT, txtAdventure_HT,
			txtCity_HT, txtOffbeat_HT, txtRelaxed_HT, txtBeach_HT,
			txtWildLife_HT, txtMountain_HT, txtHeritage_HT, txtFamily,
			txtCouple, txtGroup, txtSingle, hotel_curent_image, total_char_count,txtGoodRating;
	private TextView submitBtn, saveAsDraftBtn;
	private EditText editWriteReview, reviewTitle;
	private CheckedTextView checkInText;
	private LinearLayout chkInLayout;
	private TextView hotelName, txtSubHeader;
	private ProgressBar pb;
	/**
	 * One rating row layout per category, filled by loadRatingView in category order. Index i
	 * matches tagValueList index i, so the row for an unrated category can be painted red.
	 */
	LinearLayout[] ll_RatingLayoutArr = new LinearLayout[8];
	/**
	 * Holds the row layout most recently inflated inside loadRatingView's loop.
	 */
	LinearLayout ll_RatingLayout;
	/**
	 * These seven star boxes are reassigned for each row in loadRatingView and again on each
	 * repaint in setRatingImage, so they point at whichever row was looked up last.
	 */
	private TextView rating1, rating2, rating3, rating4, rating5, rating6,
			rating7;
	/**
	 * Filled per row in loadRatingView; a click handler uses only its length (7) as the loop bound
	 * when repainting a row.
	 */
	private TextView[] ratingArr = new TextView[7];
	/**
	 * Array order fixes each category's index: position i is tagValueList entry i, JSON rating
	 * slot i, row child i and the i-th rating error message in validateAndSubmit.
	 */
	private String[] ratingCategories = { "Destination", "Service", "Location",
			"Appearance", "Front Office", "Room", "Food & Beverages",
			"Activities" };
	/**
	 * 1-based number of the rating row clicked last, taken from the row container's id.
	 */
	int index;

	/**
	 * Row layouts in category order; setEditRating looks up a row here by position to paint a
	 * saved rating.
	 */
	private ArrayList<LinearLayout> relativeList;
	private View.OnClickListener HotelTypeListiner, TravelledTpeListener,
			RatingType;
	private LinearLayout ll_RatingReviewLayout, rl_title_writeReview,
			rl_writeReview, holiday_type_layout, travell_type_layout;
	private ScrollView scrollView;

	private ViewPager contributionPager;
	/**
	 * Loaded once in initViews, and the same two drawable objects are set as the background of
	 * many star boxes.
	 */
	private LayerDrawable grayBox, yelloBox;

	/**
	 * Request code matched in onActivityResult for results that carry image paths.
	 */
	public static int RESULT_LOAD_IMAGE = 200;
	private DisplayImageOptions options;
	public static boolean PagerClick = false;

	/**
	 * Rating per category, 1–7, with 0 meaning not rated yet. For the menu_review, camera,
	 * gallery, hotel_details and hotel_review flows it starts as eight zeros. A click replaces one
	 * entry in place, so the size stays eight.
	 */
	private ArrayList<Integer> tagValueList = new ArrayList<Integer>();
	private ArrayList<String> selected_image_base64_ary = new ArrayList<String>();
	/**
	 * Empty until a chip is chosen, then one of the codes "1" to "10" assigned in chkHolidayType.
	 */
	private String holiday_type = "";

	/**
	 * Empty until a chip is chosen, then one of "1" to "4" assigned in chkTravelledType.
	 */
	private String travelled_type = "";
	/**
	 * Value of the "search_for" extra; it selects how the header and photo pager are set up. It is
	 * dereferenced with equals in many places, so the launching intent must supply it.
	 */
	private String flow_frm = null;
	/**
	 * Photo paths shown in the pager and saved under "photos"; null means the review has no
	 * photos.
	 */
	private String[] all_path;
	/**
	 * Scratch pair holding the hotel name at [0] and the place text at [1].
	 */
	private String[] temString = new String[2];
	/**
	 * Set when the intent has "deepLinkFlow"; it forces the metadata fetch and is passed on to
	 * DraftActivity.
	 */
	private boolean isDeepLinking = false;
	private String destinationId = null, channelName = null;
	private int mPartnerId = -1;
	/**
	 * Draft row being edited in the "edit_draft" flow; a non-zero row id makes saving update that
	 * row instead of inserting a new one.
	 */
	private DbModel savedDraftData;
	private RequestParser reqestParser;
	/**
	 * Set by reviewUpload or saveDraftData before they are read; validateAndSubmit and isComplete
	 * check these rather than the EditTexts.
	 */
	private String review_title, review_text;
	/**
	 * mDestName is written only by the metadata response and used as a fallback subheader.
	 */
	private String mDestName, hotel_id;
	/**
	 * Raw "hotel_name" extra; may hold "name, place" text that initViews splits, and serves as the
	 * name fallback in the metadata response.
	 */
	private String headertitleText;
	/**
	 * Set by the save-draft button before onBackPressed, so the draft event reports source "save"
	 * instead of "back".
	 */
	private boolean mSaveClicked = false;
	/**
	 * Raised by any paste into the review body and saved as "isPasted"; nothing on this screen
	 * clears it afterwards.
	 */
	private boolean reviewPasted = false;
	HIntDialog hintDialog;
	/**
	 * Parsed hint content, null until the hint request succeeds; while null, tapping a hint
	 * control issues the request again.
	 */
	private WriteGoodReviewHint goodReviewData;
	private ImageButton goodReviewIcon;
	Activity activity;
	private boolean mValidUid;
	/**
	 * Request code for the login round trip started by the submit button when the user is not
	 * logged in.
	 */
	private int REVIEW_INTENT=97;

	/**
	 * Sets up the screen. The layout must be inflated before initViews looks views up, and
	 * initViews must run before the analytics lines read the header texts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contribution_hotel);
		// The stay date is a static field that outlives this screen, so it is reset to the
		// placeholder text each time; an edited draft may overwrite it later in initViews.
		ReviewTimeScreen.selected_month_year = getResources().getString(R.string.select_date);
		activity = this;
		// Default of no entries; initViews overwrites it from the intent extras (possibly with
		// null).
		all_path = new String[0];
		initToolbar();
		setToolbarBgColorNC(HIQUtil.getHotelThemeColor());
		setToolbarTitleNC("Hotel Review");
		setToolbarChanges();
		initViews();
		// Requests the hint up front so it is usually ready when the hint icon or text is tapped.
		getWriteGoodReviewHint();
		// On device models whose name contains "sm-g935", long-press is turned off for the review
		// body, so no long-press text menu opens there.
		if (android.os.Build.MODEL.toLowerCase().contains("sm-g935")) {
			editWriteReview.setLongClickable(false);
			}
		
		
		// Lets the multi-line review body scroll its own text inside the outer ScrollView. On
		// ACTION_DOWN the parent is told not to steal the gesture, and on ACTION_UP that is
		// released.
		editWriteReview.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		            // Disallow ScrollView to intercept touch events.
		            v.getParent().requestDisallowInterceptTouchEvent(true);
		            break;

		        case MotionEvent.ACTION_UP:
		            // Allow ScrollView to intercept touch events.
		            v.getParent().requestDisallowInterceptTouchEvent(false);
		            break;
		        }

		        // Let the edit text handle the event itself.
		        if (v != null) {
		            // The event is forwarded by hand and true is returned, so the EditText still
		            // gets taps and cursor moves while this listener consumes the event.
		            v.onTouchEvent(event);
		        }

		        return true;
		    }
		});
		

		// Analytics run after initViews, so the name and place reported are whatever the header
		// TextViews hold at this point.
		HIQUtil.sendScreenNameToGAWithDimension("WAR Screen", 2, "Hotel");
		HashMap<String, Object> valObj = new HashMap<String, Object>();
		valObj.put("Name", hotelName.getText().toString());
		valObj.put("Place", txtSubHeader.getText().toString());
		valObj.put("Type", "Hotel");
		HIQWizRocketLayer.getInstance().pushEvents("WAR Screen Loaded", valObj);
	}

	/**
	 * Reads the intent extras and sets the header for the flow, then finds the views, wires the
	 * chips and pager, and builds the rating rows. Only after that does it restore a draft,
	 * because restoring paints chips and rows, and it ends by fetching metadata when name or place
	 * is still unknown.
	 */
	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.mainScroll);
		Intent getIntent = getIntent();
		if (getIntent != null) {
			hotel_id = getIntent.getStringExtra("hotel_id");
			flow_frm = getIntent.getStringExtra("search_for");
			headertitleText = getIntent.getStringExtra("hotel_name");
			if (getIntent.hasExtra("deepLinkFlow")) {
				isDeepLinking = true;
			}
			if (getIntent.hasExtra("channelName")) {
				channelName = getIntent.getStringExtra("channelName");
			}
			if (getIntent.hasExtra("images")) {
				all_path = getIntent.getStringArrayExtra("images");
				// An "images" extra whose first entry is an empty string counts as no photos.
				if (all_path != null && all_path[0].equals("")) {
					all_path = null;
				}
			} else {
				// Without an "images" extra there are no photos; null is the "none" value checked
				// throughout.
				all_path = null;
			}
		}

		// Pager image options: a placeholder for empty or failed URIs, an in-memory cache, RGB_565
		// bitmaps to halve memory, EXIF orientation honoured and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.placeholder_contribution_img)
				.showImageOnFail(R.drawable.placeholder_contribution_img)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		hotelName = (TextView) findViewById(R.id.hotel_name);
		txtSubHeader = (TextView) findViewById(R.id.txtSubHeader);

		// For these flows the header text comes from "hotel_name". A value containing a comma is
		// split by HIQUtil.spitString into name and place; otherwise the whole text is the name
		// and the place is a single space.
		if (flow_frm.equals("menu_review") || flow_frm.equals("camera")
				|| flow_frm.equals("gallery")) {
			// One zero per category, so each of the eight ratings starts as unrated.
			for (int position = 0; position < 8; position++) {
				tagValueList.add(0);
			}
			try {
				if (headertitleText.contains(",")) {
					temString = HIQUtil.spitString(headertitleText);
				} else {
					temString[0] = headertitleText;
					temString[1] = " ";
				}
				hotelName.setText(temString[0]);
				txtSubHeader.setText(" " + temString[1].trim());
			} catch (NullPointerException e) {
				// Reached when the "hotel_name" extra is absent and headertitleText is null; the
				// error is reported and the header stays empty, which later triggers calMetaData.
				HIQExceptionHandler.getInstance().sendException(this, e);
			}
		} else if (flow_frm.equals("hotel_details")
				|| flow_frm.equals("hotel_review")) {
			for (int position = 0; position < 8; position++) {
				tagValueList.add(0);
			}
			hotelName.setText(getIntent().getStringExtra("hotel_name"));
			if (getIntent.getStringExtra("hotel_city_name") != null
					&& getIntent.getStringExtra("hotel_city_name").toString()
							.length() > 0) {
				txtSubHeader.setText(getIntent.getStringExtra("hotel_city_name")
						.toString());
			} else {
				txtSubHeader.setText(mDestName);
			}
		}
		// Yellow marks a chosen star and gray an unchosen one; both are cast to LayerDrawable, so
		// the resources must be layer lists.
		grayBox = (LayerDrawable) getResources().getDrawable(
				R.drawable.gray_box);
		yelloBox = (LayerDrawable) getResources().getDrawable(
				R.drawable.yellow_box);

		ll_RatingReviewLayout = (LinearLayout) findViewById(R.id.ll_RatingReviewLayout);
		chkInLayout = (LinearLayout) findViewById(R.id.chkInLayout);
		rl_title_writeReview = (LinearLayout) findViewById(R.id.rl_title_writeReview);
		rl_writeReview = (LinearLayout) findViewById(R.id.rl_writeReview);
		holiday_type_layout = (LinearLayout) findViewById(R.id.holiday_type_layout);
		travell_type_layout = (LinearLayout) findViewById(R.id.travell_type_layout);
		contributionPager = (ViewPager) findViewById(R.id.contributionPager);
		editWriteReview = (EditText) findViewById(R.id.editWriteReview);
		reviewTitle = (EditText) findViewById(R.id.editTitle);
		// Gives the review body its own scrolling, which works together with the touch listener
		// set in onCreate.
		editWriteReview.setMovementMethod(new ScrollingMovementMethod());
		contributionPager.setOnPageChangeListener(this);

		ratingReview_header = (TextView) findViewById(R.id.ratingReview_header);
		holidayType_header = (TextView) findViewById(R.id.holidayType_header);
		TravellerType_header = (TextView) findViewById(R.id.TravellerType_header);
		calender_header = (TextView) findViewById(R.id.calender_header);

		txtRomantic_HT = (TextView) findViewById(R.id.txtRomantic);
		txtReligious_HT = (TextView) findViewById(R.id.txtReligious);
		txtAdventure_HT = (TextView) findViewById(R.id.txtAdventure);
		txtCity_HT = (TextView) findViewById(R.id.txtCity);
		txtOffbeat_HT = (TextView) findViewById(R.id.txtOffbeat);
		txtRelaxed_HT = (TextView) findViewById(R.id.txtRelaxed);
		txtBeach_HT = (TextView) findViewById(R.id.txtBeach);
		txtWildLife_HT = (TextView) findViewById(R.id.txtWildLife);
		txtMountain_HT = (TextView) findViewById(R.id.txtMountain);
		txtHeritage_HT = (TextView) findViewById(R.id.txtHeritage);

		txtFamily = (TextView) findViewById(R.id.family);
		txtCouple = (TextView) findViewById(R.id.couple);
		txtGroup = (TextView) findViewById(R.id.group);
		txtSingle = (TextView) findViewById(R.id.single);

		hotel_curent_image = (TextView) findViewById(R.id.hotel_curent_image);
		total_char_count = (TextView) findViewById(R.id.total_char_count);
		HIQUtil.changeFontFace(total_char_count, this);
		txtGoodRating = (TextView) findViewById(R.id.txtGoodRating);
		submitBtn = (TextView) findViewById(R.id.hotel_contribution_btn);
		saveAsDraftBtn = (TextView) findViewById(R.id.hotel_save_draft_btn);
		checkInText = (CheckedTextView) findViewById(R.id.checkInText);
		pb = (ProgressBar) findViewById(R.id.progress);
		goodReviewIcon = (ImageButton) findViewById(R.id.goodRatingicon);
		// Must follow the extras parsing above, since the pager set-up depends on flow_frm and
		// all_path.
		setClickListiners();
		loadRatingView();
		// A new screen starts with the paste flag down.
		reviewPasted = false;
		
		((CutCopyPasteEditText)editWriteReview).setOnCutCopyPasteListener(new CutCopyPasteEditText.OnCutCopyPasteListener() {
			
			@Override
			public void onPaste() {
				reviewPasted = true;
			}
			
			@Override
			public void onCut() {
				
			}
			
			@Override
			public void onCopy() {
				
			}
		});

		// Restores a saved draft. For this flow tagValueList was not seeded with zeros, so each
		// saved rating is inserted at its own index instead.
		if (flow_frm.equals("edit_draft")) {
			savedDraftData = (DbModel) getIntent.getParcelableExtra("saved_data");
			if (savedDraftData != null) {
				hotelName.setText(savedDraftData.getHotelname());
				txtSubHeader.setText(savedDraftData.getDestName());
				// The draft's JSON is the object built by saveDraftData or validateAndSubmit; Gson
				// maps it onto RequestParser.
				String formData = savedDraftData.getTaskValue();
				if (formData != null && !formData.equals("")) {
					try {
						JSONObject jObj = new JSONObject(formData);
						if (jObj != null) {
							Gson gson = new Gson();
							reqestParser = gson.fromJson(jObj.toString(),	RequestParser.class);
							if (reqestParser != null) {
								// Saved photos replace all_path and get a fresh adapter, with the
								// counter starting at "1/n Photos".
								if (reqestParser.getPhotos() != null && reqestParser.getPhotos().size() > 0) {
									all_path = null;
									all_path = new String[reqestParser.getPhotos().size()];
									for (int i = 0; i < reqestParser.getPhotos().size(); i++) {
										all_path[i] = reqestParser.getPhotos().get(i);
									}

									ContributionpagerAdapter adapter = new ContributionpagerAdapter(this, all_path, imageLoader, options);
									contributionPager.setAdapter(adapter);
									if (all_path != null && all_path.length > 0) {
										hotel_curent_image.setText("1/"	+ all_path.length + " Photos");
									}
								}
								if (reqestParser.getRating() != null && reqestParser.getRating().size() > 0) {
									for (int i = 0; i < reqestParser.getRating().size(); i++) {
										// Each saved rating is parsed to an int, inserted at its
										// category index and painted on that row; for example a
										// saved 5 at index 2 fills the first five boxes of the
										// "Location" row.
										tagValueList.add(i, Integer.parseInt(reqestParser.getRating().get(i)));
										setEditRating(Integer.parseInt(reqestParser.getRating().get(i)), i);
									}
								}
								// An empty saved title is restored with the red "missing"
								// background.
								if (reqestParser.getTitle() != null) {
									reviewTitle.setText(reqestParser.getTitle());
									if (reqestParser.getTitle().length() > 0) {
										rl_title_writeReview.setBackgroundResource(R.drawable.trasparent);
									} else {
										rl_title_writeReview.setBackgroundResource(R.drawable.bg_red);
									}
								}
								if (reqestParser.getReview() != null) {
									editWriteReview.setText(reqestParser.getReview());
									// A saved body under 250 characters is shown as missing, e.g.
									// 180 characters gives "180/250" on red.
									if (reqestParser.getReview().length() < 250) {
										total_char_count.setText(reqestParser.getReview().length()	+ "/250");
										rl_writeReview.setBackgroundResource(R.drawable.bg_red);
									} else {
										rl_writeReview.setBackgroundResource(R.drawable.trasparent);
										total_char_count.setText(reqestParser.getReview().length()	+ "/250");
									}
								}
								hotel_id = reqestParser.getHotel_id();
								travelled_type = reqestParser.getTravelled_with();
								holiday_type = reqestParser.getHoliday_type();
								// Both date statics take the saved value. The picker's label is
								// set only when it is non-null, so a draft without a date keeps
								// the placeholder label.
								ReviewTimeScreen.selected_month_year = reqestParser.getMonth_and_year_of_stay();
								ReviewTimeScreen.modified_month_year = reqestParser.getMonth_and_year_of_stay();
								if (ReviewTimeScreen.selected_month_year != null) {
									checkInText.setText(ReviewTimeScreen.selected_month_year);
								}
								// Codes match chkTravelledType: "1" single, "2" couple, "3"
								// family, "4" group. Only the chip is painted; the code is already
								// in travelled_type.
								if (travelled_type != null) {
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
								// Codes match chkHolidayType, where "8" is mountain, "9" heritage
								// and "10" wildlife, which is not the order the chips are declared
								// in.
								if (holiday_type != null) {

									if (holiday_type.equals("1")) {
										setSelectedText(txtRomantic_HT);
									}
									if (holiday_type.equals("2")) {
										setSelectedText(txtReligious_HT);
									}
									if (holiday_type.equals("3")) {
										setSelectedText(txtAdventure_HT);
									}
									if (holiday_type.equals("4")) {
										setSelectedText(txtCity_HT);
									}
									if (holiday_type.equals("5")) {
										setSelectedText(txtOffbeat_HT);
									}
									if (holiday_type.equals("6")) {
										setSelectedText(txtRelaxed_HT);
									}
									if (holiday_type.equals("7")) {
										setSelectedText(txtBeach_HT);
									}
									if (holiday_type.equals("8")) {
										setSelectedText(txtMountain_HT);
									}
									if (holiday_type.equals("9")) {
										setSelectedText(txtHeritage_HT);
									}
									if (holiday_type.equals("10")) {
										setSelectedText(txtWildLife_HT);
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

		// Updates the body's marker as the user types. Above 250 characters the box turns plain
		// and the counter hides; otherwise the box is red and shows the count, e.g. 120 characters
		// shows "120/250".
		editWriteReview.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

				if (editWriteReview.getText().toString().length() > 250) {
					rl_writeReview
							.setBackgroundResource(R.drawable.trasparent);
					total_char_count.setVisibility(View.GONE);
				} else {
					rl_writeReview.setBackgroundResource(R.drawable.bg_red);
					total_char_count.setVisibility(View.VISIBLE);
					total_char_count.setText(editWriteReview.getText()
							.toString().length() + "/250");
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// Shows "n/ 50" beside the title while it is non-empty. The background goes plain when
		// this change inserted characters and red when it inserted none.
		reviewTitle.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {

				TextView titleCounter = ((TextView) findViewById(R.id.title_counter));
				titleCounter.setText("" + s.length() + "/ 50");
				if (s.length() != 0) {
					titleCounter.setVisibility(View.VISIBLE);
				} else {
					titleCounter.setVisibility(View.GONE);
				}

				if (count > 0) {
					rl_title_writeReview
							.setBackgroundResource(R.drawable.trasparent);
				} else {
					rl_title_writeReview
							.setBackgroundResource(R.drawable.bg_red);
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		// Touching the title scrolls its block to the top of the ScrollView. Returning false lets
		// the EditText still handle the touch.
		reviewTitle.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				focusOnView(rl_title_writeReview);
				return false;
			}
		});

		// Runs on focus gain and loss alike, scrolling the body's block into view each time.
		editWriteReview.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				focusOnView(rl_writeReview);

			}
		});

		
		// Shows the first tooltip entry of the loaded hint. Before the hint has loaded, the tap
		// only starts a new request, so a later tap shows it.
		goodReviewIcon.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (goodReviewData != null) {
					showHintDialog(goodReviewData.get_embedded()
							.getTooltip_contents().get(0).getContent()
							.toString());
				} else {
					getWriteGoodReviewHint();
				}
			}
		});

		// Same behaviour as the hint icon above.
		txtGoodRating.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (goodReviewData != null) {
					
					
					showHintDialog(goodReviewData.get_embedded()
							.getTooltip_contents().get(0).getContent()
							.toString());
				} else {
					getWriteGoodReviewHint();
				}
			}
		});

		// Because && binds tighter than ||, a deep link fetches metadata on its own. An empty name
		// or place fetches only when hotel_id is non-null and non-empty.
		if (isDeepLinking
				|| ((hotelName.getText().toString() != null && hotelName
						.getText().toString().equals(""))
						|| (txtSubHeader.getText().toString() != null && txtSubHeader
								.getText().toString().equals(""))) && hotel_id != null && !hotel_id
						.equals("")) {
			calMetaData();
		}

	}

	/**
	 * Clears the subheader, then issues a GET to HIQConstant.GET_METADATA + hotel_id +
	 * "?type=hotel", handled in onSuccess under GET_METADATA. With no network no request is made,
	 * and the subheader stays blank.
	 */
	private void calMetaData() {
		txtSubHeader.setText("");
		if (HIQUtil.isNetworkAvailable()) {
			StringBuilder builder = new StringBuilder(
					HIQConstant.GET_METADATA);
			builder.append(hotel_id);
			builder.append("?type=hotel");
			new NetworkManager(HotelContrbutionActivity.this, builder.toString(), this, RequestId.GET_METADATA)
					.executeGet();
		} 
	}

	/**
	 * Keeps the dialog in a field and shows it with the given text.
	 */
	private void showHintDialog(String string) {
		hintDialog = new HIntDialog(HotelContrbutionActivity.this, string);
		hintDialog.show();
	}

	/**
	 * Paints the first ratingVal children of row pos yellow; for example ratingVal 4 paints
	 * children 0 to 3. Later boxes are left as they are, and neither the text colour nor the grade
	 * label is changed. Children that are not TextViews are skipped but still count toward
	 * ratingVal.
	 */
	private void setEditRating(int ratingVal, int pos) {

		for (int i = 0; i < ratingVal; i++) {

			View v = relativeList.get(pos).getChildAt(i);
			if (v instanceof TextView) {

				TextView t = (TextView) v;
				t.setBackground(yelloBox);

			}

		}
	}

	/**
	 * Inflates one row per category into ll_RatingReviewLayout. Each row container gets id and tag
	 * pos + 1 (1 to 8), so its click listener knows its category. Each row also gets its own
	 * listener that records the rating and repaints that row.
	 */
	private void loadRatingView() {
		relativeList = new ArrayList<LinearLayout>();
		for (int pos = 0; pos < ratingCategories.length; pos++) {
			View childView = getLayoutInflater().inflate(
					R.layout.rating_review_item, null);
			final RelativeLayout rl_ratingContainer = (RelativeLayout) childView
					.findViewById(R.id.rl_ratingContainer);
			ll_RatingLayout = (LinearLayout) childView
					.findViewById(R.id.ll_RatingLayout);
			ll_RatingLayoutArr[pos] = ll_RatingLayout;
			final TextView ratingName = (TextView) childView
					.findViewById(R.id.txtRatingTitle);
			final TextView ratingGrade = (TextView) childView
					.findViewById(R.id.txtRating);

			// The 1-based id set here is what the click listener reads back to find the
			// tagValueList slot.
			rl_ratingContainer.setId((pos + 1));
			rl_ratingContainer.setTag((pos + 1));
			rating1 = (TextView) childView.findViewById(R.id.rating1);
			rating2 = (TextView) childView.findViewById(R.id.rating2);
			rating3 = (TextView) childView.findViewById(R.id.rating3);
			rating4 = (TextView) childView.findViewById(R.id.rating4);
			rating5 = (TextView) childView.findViewById(R.id.rating5);
			rating6 = (TextView) childView.findViewById(R.id.rating6);
			rating7 = (TextView) childView.findViewById(R.id.rating7);

			ratingArr[0] = rating1;
			ratingArr[1] = rating2;
			ratingArr[2] = rating3;
			ratingArr[3] = rating4;
			ratingArr[4] = rating5;
			ratingArr[5] = rating6;
			ratingArr[6] = rating7;

			// Created once per row and capturing that row's container and grade label, so all
			// seven stars of a row share one listener.
			RatingType = new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					index = rl_ratingContainer.getId();

					// The clicked star's tag is read as a String and parsed as the rating value.
					final String strTag = (String) v.getTag();
					int tagValue = Integer.parseInt(strTag);
					// Removing and re-adding at the same position replaces the value and keeps
					// eight entries. For example, star 4 in row 3 sets index 2 to 4.
					tagValueList.remove(index - 1);

					// A rating is now present, so the red "missing" marker for this row is
					// cleared.
					ll_RatingLayoutArr[index - 1]
							.setBackgroundResource(R.drawable.trasparent);
					tagValueList.add(index - 1, tagValue);

					// The grade label shows HIQConstant.reviewArr at tagValue - 1, so that array
					// needs at least seven entries.
					ratingGrade.setText(HIQConstant.reviewArr[tagValue - 1]);

					// The star's grandparent is the row container, so the repaint looks up stars
					// within this row only.
					RelativeLayout temp = (RelativeLayout) v.getParent()
							.getParent();

					// Boxes up to the chosen star turn yellow and the rest gray; for example
					// tagValue 3 makes positions 0 to 2 yellow and 3 to 6 gray.
					for (int pos = 0; pos < ratingArr.length; pos++) {
						if (pos <= tagValue - 1) {
							setRatingImage(pos, true, temp);
						} else {
							setRatingImage(pos, false, temp);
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
			HIQUtil.changeFontFace(ratingName, this);
			HIQUtil.changeFontFace(ratingGrade, this);

			ratingName.setText(ratingCategories[pos]);
			// Adding at pos keeps child order equal to category order, which validateAndSubmit
			// relies on when it scrolls to getChildAt(i).
			ll_RatingReviewLayout.addView(childView, pos);
			relativeList.add(ll_RatingLayout);
		}
	}

	/**
	 * Repaints one star box of the given row. It looks up the row's seven boxes again (overwriting
	 * the rating fields), then sets the box to yellow with black text and a fade-in, or to gray
	 * with gray text. It uses setBackgroundDrawable below Jelly Bean, and positions outside 0 to 6
	 * change nothing.
	 */
	private void setRatingImage(int ratingPos, boolean flag,
			RelativeLayout temp) {

		rating1 = (TextView) temp.findViewById(R.id.rating1);
		rating2 = (TextView) temp.findViewById(R.id.rating2);
		rating3 = (TextView) temp.findViewById(R.id.rating3);
		rating4 = (TextView) temp.findViewById(R.id.rating4);
		rating5 = (TextView) temp.findViewById(R.id.rating5);
		rating6 = (TextView) temp.findViewById(R.id.rating6);
		rating7 = (TextView) temp.findViewById(R.id.rating7);

		switch (ratingPos) {
		case 0:
			if (flag) {
				Animation visible = fade_anim_visible();
				rating1.setAnimation(visible);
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

			if (flag) {
				Animation visible = fade_anim_visible();
				rating2.setAnimation(visible);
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
			if (flag) {
				Animation visible = fade_anim_visible();
				rating3.setAnimation(visible);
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

			if (flag) {
				Animation visible = fade_anim_visible();
				rating4.setAnimation(visible);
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
			if (flag) {
				Animation visible = fade_anim_visible();
				rating5.setAnimation(visible);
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

			if (flag) {
				Animation visible = fade_anim_visible();
				rating6.setAnimation(visible);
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
			if (flag) {
				Animation visible = fade_anim_visible();
				rating7.setAnimation(visible);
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

	/**
	 * Wires the chip groups and buttons and picks the pager's first adapter. The camera, gallery
	 * and hotel_details flows show all_path when present; other flows, or no photos, get a single
	 * placeholder page. For "edit_draft" the saved photos replace this placeholder later in
	 * initViews.
	 */
	private void setClickListiners() {

		HotelTypeListiner = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final TextView holidayType = (TextView) v;
				setHolidayType(holidayType);
			}
		};

		TravelledTpeListener = new View.OnClickListener() {

			public void onClick(View v) {

				final TextView travelledType = (TextView) v;
				setTravelledWith(travelledType);
			}
		};

		txtRomantic_HT.setOnClickListener(HotelTypeListiner);
		txtReligious_HT.setOnClickListener(HotelTypeListiner);
		txtAdventure_HT.setOnClickListener(HotelTypeListiner);
		txtCity_HT.setOnClickListener(HotelTypeListiner);
		txtOffbeat_HT.setOnClickListener(HotelTypeListiner);
		txtRelaxed_HT.setOnClickListener(HotelTypeListiner);
		txtBeach_HT.setOnClickListener(HotelTypeListiner);
		txtWildLife_HT.setOnClickListener(HotelTypeListiner);
		txtMountain_HT.setOnClickListener(HotelTypeListiner);
		txtHeritage_HT.setOnClickListener(HotelTypeListiner);

		txtFamily.setOnClickListener(TravelledTpeListener);
		txtCouple.setOnClickListener(TravelledTpeListener);
		txtGroup.setOnClickListener(TravelledTpeListener);
		txtSingle.setOnClickListener(TravelledTpeListener);
		saveAsDraftBtn.setOnClickListener(this);

		// The camera flow gets the page listener only in its placeholder branch below.
		if (!flow_frm.equals("camera")) {
			contributionPager.setOnPageChangeListener(this);
		}

		submitBtn.setOnClickListener(this);
		chkInLayout.setOnClickListener(this);

		if (flow_frm.equals("camera")) {
			if (all_path != null) {
				ContributionpagerAdapter adapter = new ContributionpagerAdapter(
						HotelContrbutionActivity.this, all_path, imageLoader, options);
				contributionPager.setAdapter(adapter);
				hotel_curent_image.setText("1/" + all_path.length + " Photos");
			} else {

				// The placeholder page's "path" is the drawable's resource id written as text. The
				// counter is left blank because there are no real photos.
				ContributionpagerAdapter adapter = new ContributionpagerAdapter(
						HotelContrbutionActivity.this,
						new String[] { R.drawable.placeholder_contribution_img
								+ "" }, imageLoader, options);
				contributionPager.setAdapter(adapter);
				contributionPager.setOnPageChangeListener(this);
				hotel_curent_image.setText("");
			}

		} else if (flow_frm.equals("gallery")) {

			if (all_path != null) {
				ContributionpagerAdapter adapter = new ContributionpagerAdapter(
						HotelContrbutionActivity.this, all_path, imageLoader, options);
				contributionPager.setAdapter(adapter);
				hotel_curent_image.setText("1/" + all_path.length + " Photos");
			} else {

				ContributionpagerAdapter adapter = new ContributionpagerAdapter(
						HotelContrbutionActivity.this,
						new String[] { R.drawable.placeholder_contribution_img
								+ "" }, imageLoader, options);
				contributionPager.setAdapter(adapter);
				contributionPager.setOnPageChangeListener(this);
				hotel_curent_image.setText("");
			}

		} else if (flow_frm.equals("hotel_details")) {
			if (all_path != null) {
				ContributionpagerAdapter adapter = new ContributionpagerAdapter(
						HotelContrbutionActivity.this, all_path, imageLoader, options);
				contributionPager.setAdapter(adapter);
				hotel_curent_image.setText("1/" + all_path.length + " Photos");

			} else {

				ContributionpagerAdapter adapter = new ContributionpagerAdapter(
						HotelContrbutionActivity.this,
						new String[] { R.drawable.placeholder_contribution_img
								+ "" }, imageLoader, options);
				contributionPager.setAdapter(adapter);
				contributionPager.setOnPageChangeListener(this);
				hotel_curent_image.setText("");
			}
		} else {
			// Any other flow, such as menu_review, starts with the placeholder page.
			ContributionpagerAdapter adapter = new ContributionpagerAdapter(
					HotelContrbutionActivity.this,
					new String[] { R.drawable.placeholder_contribution_img + "" },
					imageLoader, options);
			contributionPager.setAdapter(adapter);
			contributionPager.setOnPageChangeListener(this);
			hotel_curent_image.setText("");
		}

	}

	/**
	 * Puts a chip back to its unselected look. Padding is set again after the background because
	 * setting a background resource can replace the view's padding with the drawable's.
	 */
	private void setDefaultText(TextView unselectedText) {

		unselectedText.setTextColor(getResources().getColor(R.color.filter_text));
		unselectedText.setBackgroundResource(R.drawable.gray_stroke_box);
		unselectedText.setPadding(getResources().getDimensionPixelOffset(R.dimen.contribution_padding),
								  getResources().getDimensionPixelOffset(R.dimen.contribution_padding),
								  getResources().getDimensionPixelOffset(R.dimen.contribution_padding),
								  getResources().getDimensionPixelOffset(R.dimen.contribution_padding));
	}

	/**
	 * Gives a chip its selected look, re-applying the same padding as setDefaultText.
	 */
	private void setSelectedText(TextView selectedText) {
		selectedText.setTextColor(Color.WHITE);
		selectedText.setBackgroundResource(R.drawable.purpel_hotel_box);
		selectedText.setPadding(getResources().getDimensionPixelOffset(R.dimen.contribution_padding),
				  getResources().getDimensionPixelOffset(R.dimen.contribution_padding),
				  getResources().getDimensionPixelOffset(R.dimen.contribution_padding),
				  getResources().getDimensionPixelOffset(R.dimen.contribution_padding));
	}

	/**
	 * Clears the red marker, paints the chosen chip and stores its code. The wildlife, mountain
	 * and heritage codes ("10", "8", "9") do not follow declaration order, and the draft restore
	 * in initViews must use the same mapping.
	 */
	private void chkHolidayType(TextView selectedtText) {

		holiday_type_layout.setBackgroundResource(R.drawable.trasparent);
		if (selectedtText == txtRomantic_HT) {
			setSelectedText(txtRomantic_HT);
			holiday_type = "1";
		}
		if (selectedtText == txtReligious_HT) {
			setSelectedText(txtReligious_HT);
			holiday_type = "2";
		}
		if (selectedtText == txtAdventure_HT) {
			setSelectedText(txtAdventure_HT);
			holiday_type = "3";
		}
		if (selectedtText == txtCity_HT) {
			setSelectedText(txtCity_HT);
			holiday_type = "4";
		}
		if (selectedtText == txtOffbeat_HT) {
			setSelectedText(txtOffbeat_HT);
			holiday_type = "5";
		}
		if (selectedtText == txtRelaxed_HT) {
			setSelectedText(txtRelaxed_HT);
			holiday_type = "6";
		}
		if (selectedtText == txtBeach_HT) {
			setSelectedText(txtBeach_HT);
			holiday_type = "7";
		}
		if (selectedtText == txtWildLife_HT) {
			setSelectedText(txtWildLife_HT);
			holiday_type = "10";
		}
		if (selectedtText == txtMountain_HT) {
			setSelectedText(txtMountain_HT);
			holiday_type = "8";
		}
		if (selectedtText == txtHeritage_HT) {
			setSelectedText(txtHeritage_HT);
			holiday_type = "9";
		}
	}

	/**
	 * Keeps the group single-choice: every chip except the clicked one is reset before the clicked
	 * one is selected.
	 */
	private void setHolidayType(TextView clickedText) {

		if (clickedText != txtRomantic_HT) {
			setDefaultText(txtRomantic_HT);
		}
		if (clickedText != txtReligious_HT) {
			setDefaultText(txtReligious_HT);
		}
		if (clickedText != txtAdventure_HT) {
			setDefaultText(txtAdventure_HT);
		}
		if (clickedText != txtCity_HT) {
			setDefaultText(txtCity_HT);
		}
		if (clickedText != txtOffbeat_HT) {
			setDefaultText(txtOffbeat_HT);
		}
		if (clickedText != txtRelaxed_HT) {
			setDefaultText(txtRelaxed_HT);
		}
		if (clickedText != txtBeach_HT) {
			setDefaultText(txtBeach_HT);
		}
		if (clickedText != txtWildLife_HT) {
			setDefaultText(txtWildLife_HT);
		}
		if (clickedText != txtMountain_HT) {
			setDefaultText(txtMountain_HT);
		}
		if (clickedText != txtHeritage_HT) {
			setDefaultText(txtHeritage_HT);
		}
		chkHolidayType(clickedText);
	}

	/**
	 * Same single-choice reset as setHolidayType, for the four traveller chips.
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
	 * Codes here must match the draft restore in initViews: family "3", couple "2", group "4",
	 * single "1".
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
	 * Loads a new fade-in animation on each call and resets it, so each star gets its own
	 * animation starting from the beginning.
	 */
	private Animation fade_anim_visible() {

		Animation animation1 = AnimationUtils.loadAnimation(
				HotelContrbutionActivity.this, R.anim.fade_in_enter);
		animation1.reset();
		return animation1;
	}

	/**
	 * Handles submit, the date picker and save-draft. Submit without a login opens LoginScreen
	 * with the hotel id, name, title and body; the REVIEW_INTENT result resumes in
	 * onActivityResult with the values passed back. With a login it submits the current fields at
	 * once.
	 */
	@Override
	public void onClick(View v) {

		if (v == submitBtn) {
			if (!FbSharedPrefrences.getInstance(this).isLoggedIn()) {
				final Intent loginScrenIntent = new Intent(this,	LoginScreen.class);
				loginScrenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				loginScrenIntent.putExtra("objectId", hotel_id);
				loginScrenIntent.putExtra("object_name", hotelName.getText().toString());
				loginScrenIntent.putExtra(HIQConstant.TITLE,reviewTitle.getText().toString());
				loginScrenIntent.putExtra(HIQConstant.DESC, editWriteReview.getText().toString());
				loginScrenIntent.putExtra("review_from", "contributionpage");
				startActivityForResult(loginScrenIntent, REVIEW_INTENT);
				overridePendingTransition(R.anim.open_translate,
						R.anim.close_scale);
			} else{
				reviewUpload(hotel_id, hotelName.getText().toString(), reviewTitle.getText().toString(), editWriteReview.getText().toString());
			}
			
		} else if (v == chkInLayout) {
			// The date picker writes ReviewTimeScreen's static fields, and onResume picks the new
			// value up on return.
			Intent intent = new Intent(this, ReviewTimeScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		} else if (v == saveAsDraftBtn) {
			// The flag is set before onBackPressed so saveDraft reports this exit as "save".
			mSaveClicked = true;
			onBackPressed();
		} 
	}
	
	/**
	 * Copies title and body into the fields that validateAndSubmit checks, and builds the
	 * analytics payloads that are sent only when validation passes.
	 */
	private void reviewUpload(String oHotelId, String oHotelName, String oHotelTitle, String oHotelDesc) {
		final HashMap<String, Object> Reviewed = new HashMap<String, Object>();
		Reviewed.put("Type", "Hotel");
		Reviewed.put("ID", oHotelId);
		Reviewed.put("Name",oHotelName);

		final Bundle bundleFb = new Bundle();
		bundleFb.putString("Destination Name", "");
		bundleFb.putString("Object Name", oHotelName);
		bundleFb.putString("Object Type", "Hotel");
		
		review_title = oHotelTitle;
		review_text = oHotelDesc;
		
		validateAndSubmit(Reviewed, bundleFb);
	}

	/**
	 * Repeats validateAndSubmit's pass condition as a "yes"/"no" string for the draft event, so
	 * the two conditions must be changed together. For example, a 249-character body gives "no".
	 */
	private String isComplete() {
		return (!review_text.equals("") && hotel_id != null
				&& !review_title.equals("") && !travelled_type.equals("")
				&& review_text.length() >= 250
				&& !ReviewTimeScreen.selected_month_year.equals("")
				&& !ReviewTimeScreen.selected_month_year.equals("Select")
				&& !holiday_type.equals("") && tagValueList != null
				&& tagValueList.size() > 0 && !holiday_type.equals("")
				&& tagValueList.get(0) != 0 && tagValueList.get(1) != 0
				&& tagValueList.get(2) != 0 && tagValueList.get(3) != 0
				&& tagValueList.get(4) != 0 && tagValueList.get(5) != 0
				&& tagValueList.get(6) != 0 && tagValueList.get(7) != 0) ?
		 "yes"
				: "no";
	}

	/**
	 * When every check passes, builds the review JSON and writes it as a DbModel row, then opens
	 * DraftActivity with that row's task id and closes this screen. Otherwise it shows one message
	 * for the first failing field and marks the empty fields red.
	 */
	private void validateAndSubmit(HashMap<String, Object> Reviewed, Bundle bundleFb) {
		final JSONObject tempDbjobj = new JSONObject();
		final HashMap<String, String> ratingHashMap = new HashMap<String, String>();

		// Same condition as isComplete. The eight rating checks need tagValueList to hold at least
		// eight entries.
		if (!review_text.equals("") && hotel_id != null
				&& !review_title.equals("") && !travelled_type.equals("")
				&& review_text.length() >= 250
				&& !ReviewTimeScreen.selected_month_year.equals("")
				&& !ReviewTimeScreen.selected_month_year.equals("Select")
				&& !holiday_type.equals("") && tagValueList != null
				&& tagValueList.size() > 0 && !holiday_type.equals("")
				&& tagValueList.get(0) != 0 && tagValueList.get(1) != 0
				&& tagValueList.get(2) != 0 && tagValueList.get(3) != 0
				&& tagValueList.get(4) != 0 && tagValueList.get(5) != 0
				&& tagValueList.get(6) != 0 && tagValueList.get(7) != 0) {

			try {

				ratingHashMap.put("1", tagValueList.get(0).toString());
				ratingHashMap.put("2", tagValueList.get(1).toString());
				ratingHashMap.put("3", tagValueList.get(2).toString());
				ratingHashMap.put("4", tagValueList.get(3).toString());
				ratingHashMap.put("5", tagValueList.get(4).toString());
				ratingHashMap.put("6", tagValueList.get(5).toString());
				ratingHashMap.put("7", tagValueList.get(6).toString());
				ratingHashMap.put("8", tagValueList.get(7).toString());

				tempDbjobj.put("holiday_type", holiday_type);
				tempDbjobj.put("hotel_id", hotel_id);
				// The saved month is modified_month_year, while the checks read
				// selected_month_year.
				tempDbjobj.put("month_and_year_of_stay",
						ReviewTimeScreen.modified_month_year);
				// Ratings go in category order as a JSON array of ints, e.g. [5,4,6,3,7,5,4,2].
				tempDbjobj.put("rating", new JSONArray(tagValueList));
				tempDbjobj.put("review", review_text);
				tempDbjobj.put("reviewer", FbSharedPrefrences.getInstance(this).getUserId());

				// On submit the hotel name and place are always sent; saveDraftData sends them
				// only for hotel id "-1".
				tempDbjobj.put("new_hotel_name", hotelName.getText().toString());
				tempDbjobj.put("destination_name", txtSubHeader.getText().toString());
					
				if (all_path != null && all_path.length > 0) {
					JSONArray photosArray = new JSONArray();
					for (int i = 0; i < all_path.length; i++) {
						photosArray.put(all_path[i]);
					}
					tempDbjobj.put("photos", photosArray);
				}
				tempDbjobj.put("title", review_title);
				tempDbjobj.put("travelled_with", travelled_type);
				tempDbjobj.put("review_submitted_source", "APP");
				tempDbjobj.put("source_type", "MOBILE_APP_ANDROID");
				// "source" is added only when an install channel is known, and "channel" only when
				// the intent supplied "channelName".
				if (HIQConstant.INSTALL_CHANNEL != null) {
					tempDbjobj.put("source", HIQConstant.INSTALL_CHANNEL);
				}
				if (channelName != null) {
					tempDbjobj.put("channel", channelName);
				}
				tempDbjobj.put("isPasted", reviewPasted);
				DBHelper mydb = new DBHelper(this);
				// A millisecond timestamp becomes the row's task id and is passed to DraftActivity
				// as "taskId".
				long asyncId = System.currentTimeMillis();
				temString[0] = hotelName.getText().toString();
				temString[1] = txtSubHeader.getText().toString();
				if (temString[0] == null) {
					temString[0] = "";
				}
				if (temString[1] == null) {
					temString[1] = "";
				}

				DbModel model = new DbModel();
				model.setTaskId(asyncId);
				// Same status value that saveDraftData writes for drafts.
				model.setTaskStatus(-999);
				model.setTaskValue(tempDbjobj.toString());
				model.setType("hotel");
				model.setHotelname(temString[0]);
				model.setDestName(temString[1]);
				model.setUserId(FbSharedPrefrences.getInstance(this).getUserId());

				DBManager manager = new DBManager();
				// An edited draft with a stored row id overwrites that row; anything else adds a
				// new row.
				if (flow_frm.equals("edit_draft") && savedDraftData != null && savedDraftData.getRowId() != 0) {
					manager.updateReview(savedDraftData.getRowId(), model);
				} else {
					manager.insertReview(model);
				}

				HIQUtil.sendFacebookEvent(this,
						"Text Review Submitted", bundleFb);
				HIQWizRocketLayer.getInstance().pushEvents("Reviewed",	Reviewed);

				Intent intent = new Intent(this, DraftActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("deepLinkForContribution", isDeepLinking);
				intent.putExtra("intent_from", "main_submit");
				intent.putExtra("isEdit", flow_frm);
				intent.putExtra("taskId", asyncId);
				startActivity(intent);
				// Closes this screen after DraftActivity starts; finish does not run
				// onBackPressed, so no second draft row is written here.
				finish();

			} catch (JSONException e) {
				HIQExceptionHandler.getInstance().sendException(this, e);
			}

		} else if (tagValueList.get(0) == 0) {
			showAlertDialog(getResources().getString(
					R.string.hotel_dest_rating_error));
			focusOnView(ll_RatingReviewLayout.getChildAt(0));
		} else if (tagValueList.get(1) == 0) {
			showAlertDialog(getResources().getString(
					R.string.hotel_service_rating_error));
			focusOnView(ll_RatingReviewLayout.getChildAt(1));
		} else if (tagValueList.get(2) == 0) {
			showAlertDialog(getResources().getString(
					R.string.hotel_loc_rating_error));
			focusOnView(ll_RatingReviewLayout.getChildAt(2));
		} else if (tagValueList.get(3) == 0) {
			showAlertDialog(getResources().getString(
					R.string.hotel_appearance_rating_error));
			focusOnView(ll_RatingReviewLayout.getChildAt(3));
		} else if (tagValueList.get(4) == 0) {
			showAlertDialog(getResources().getString(
					R.string.hotel_frontoffc_rating_error));
			focusOnView(ll_RatingReviewLayout.getChildAt(4));
		} else if (tagValueList.get(5) == 0) {
			showAlertDialog(getResources().getString(
					R.string.hotel_room_rating_error));
			focusOnView(ll_RatingReviewLayout.getChildAt(5));
		} else if (tagValueList.get(6) == 0) {
			showAlertDialog(getResources().getString(
					R.string.hotel_food_rating_error));
			focusOnView(ll_RatingReviewLayout.getChildAt(6));
		} else if (tagValueList.get(7) == 0) {
			showAlertDialog(getResources().getString(
					R.string.hotel_activity_rating_error));
			focusOnView(ll_RatingReviewLayout.getChildAt(7));
		} else if (review_title.equals("")) {
			showAlertDialog(getResources().getString(R.string.title_error));
			focusOnView(rl_title_writeReview);
		} else if (review_text.equals("") || review_text.length() < 250) {
			showAlertDialog(getResources().getString(	R.string.hotel_reviewtext_error));
			focusOnView(rl_writeReview);
		} else if (holiday_type.equals("")) {
			showAlertDialog(getResources().getString(R.string.holiday_type_error));
			focusOnView(holidayType_header);
		} else if (travelled_type.equals("")) {
			showAlertDialog(getResources().getString(R.string.travelled_error));
			focusOnView(TravellerType_header);
		} else if (ReviewTimeScreen.selected_month_year.equals("")
				|| ReviewTimeScreen.selected_month_year.equals("Select")) {
			showAlertDialog(getResources().getString(R.string.hotel_month_error));
			focusOnView(chkInLayout);
		} else{
			Toast.makeText(HotelContrbutionActivity.this, "Please select all the fields", Toast.LENGTH_LONG).show();
		}

		// Independently of the message shown, each checked field that is empty is marked red. A
		// non-empty body under 250 characters is not marked here.
		if (review_text.equals("")) {
			rl_writeReview.setBackgroundResource(R.drawable.bg_red);
		}
		if (review_title.equals("")) {
			rl_title_writeReview.setBackgroundResource(R.drawable.bg_red);
		}
		if (travelled_type.equals("")) {
			travell_type_layout.setBackgroundResource(R.drawable.bg_red);
		}
		if (ReviewTimeScreen.selected_month_year.equals("")
				|| ReviewTimeScreen.selected_month_year.equals("Select")) {
			chkInLayout.setBackgroundResource(R.drawable.bg_red);
		}
		if (holiday_type.equals("")) {
			holiday_type_layout.setBackgroundResource(R.drawable.bg_red);
		}

		// Row i is marked red when rating i is still 0.
		if (tagValueList != null && tagValueList.size() > 0) {
			if (tagValueList.get(0) == 0) {
				ll_RatingLayoutArr[0].setBackgroundResource(R.drawable.bg_red);
			}
			if (tagValueList.get(1) == 0) {
				ll_RatingLayoutArr[1].setBackgroundResource(R.drawable.bg_red);
			}
			if (tagValueList.get(2) == 0) {
				ll_RatingLayoutArr[2].setBackgroundResource(R.drawable.bg_red);
			}
			if (tagValueList.get(3) == 0) {
				ll_RatingLayoutArr[3].setBackgroundResource(R.drawable.bg_red);
			}
			if (tagValueList.get(4) == 0) {
				ll_RatingLayoutArr[4].setBackgroundResource(R.drawable.bg_red);
			}
			if (tagValueList.get(5) == 0) {
				ll_RatingLayoutArr[5].setBackgroundResource(R.drawable.bg_red);
			}
			if (tagValueList.get(6) == 0) {
				ll_RatingLayoutArr[6].setBackgroundResource(R.drawable.bg_red);
			}
			if (tagValueList.get(7) == 0) {
				ll_RatingLayoutArr[7].setBackgroundResource(R.drawable.bg_red);
			}
		}

	}

	/**
	 * Writes the form as a draft row without any validation, reading title and body straight from
	 * the EditTexts. The JSON matches the submit format, except that "channel" is never added and
	 * name and place are added only for hotel id "-1". A JSON error is reported and no row is
	 * written.
	 */
	private void saveDraftData() {
		JSONObject tempDbjobj = new JSONObject();
		review_title = reviewTitle.getText().toString();
		review_text = editWriteReview.getText().toString();

		try {

			tempDbjobj.put("holiday_type", holiday_type);
			tempDbjobj.put("hotel_id", hotel_id);
			tempDbjobj.put("month_and_year_of_stay",
					ReviewTimeScreen.modified_month_year);
			tempDbjobj.put("rating", new JSONArray(tagValueList));
			tempDbjobj.put("review", review_text);
			tempDbjobj.put("reviewer", FbSharedPrefrences.getInstance(this).getUserId());
			if (all_path != null && all_path.length > 0) {
				JSONArray photosArray = new JSONArray();
				for (int i = 0; i < all_path.length; i++) {
					photosArray.put(all_path[i]);
				}
				tempDbjobj.put("photos", photosArray);
			}
			tempDbjobj.put("title", review_title);
			tempDbjobj.put("travelled_with", travelled_type);
			tempDbjobj.put("review_submitted_source", "APP");
			tempDbjobj.put("source_type", "MOBILE_APP_ANDROID");
			if (HIQConstant.INSTALL_CHANNEL != null) {
				tempDbjobj.put("source", HIQConstant.INSTALL_CHANNEL);
			}

			// A hotel id of "-1" marks a hotel that is not yet listed
			if ("-1".equalsIgnoreCase(hotel_id)) {

				tempDbjobj.put("new_hotel_name", hotelName.getText().toString());
				tempDbjobj.put("destination_name", txtSubHeader.getText().toString());
					
			}
			tempDbjobj.put("isPasted", reviewPasted);
			DBHelper mydb = new DBHelper(this);
			long asyncId = System.currentTimeMillis();
			temString[0] = hotelName.getText().toString();
			temString[1] = txtSubHeader.getText().toString();
			if (temString[0] == null) {
				temString[0] = "";
			}
			if (temString[1] == null) {
				temString[1] = "";
			}

			DbModel model = new DbModel();
			model.setTaskId(asyncId);
			// Drafts use the same status value as submitted reviews.
			model.setTaskStatus(-999);
			model.setTaskValue(tempDbjobj.toString());
			model.setType("hotel");
			model.setHotelname(temString[0]);
			model.setDestName(temString[1]);
			model.setUserId(FbSharedPrefrences.getInstance(this).getUserId());

			DBManager manager = new DBManager();
			// Re-saving an edited draft updates its row; otherwise each save inserts a new row
			// with a new timestamp id.
			if (flow_frm.equals("edit_draft") && savedDraftData != null && savedDraftData.getRowId() != 0) {
				manager.updateReview(savedDraftData.getRowId(), model);
			} else {
				manager.insertReview(model);
			}
		} catch (JSONException e) {
			HIQExceptionHandler.getInstance().sendException(this, e);
		}
	}

	/**
	 * Shows the date picked on ReviewTimeScreen by reading its static field. Before any pick this
	 * is the placeholder from onCreate; being non-empty, it is shown and clears the red marker.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		if (!ReviewTimeScreen.selected_month_year.equals("")) {
			checkInText.setText(ReviewTimeScreen.selected_month_year);
			chkInLayout.setBackgroundResource(R.drawable.trasparent);
		}
		if (channelName != null) {
		}
	}

	/**
	 * Handles image-picker results and the return from login. If both "all_path" and "images" are
	 * present, "images" wins because it is read second. An empty or null list falls back to the
	 * placeholder page.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			if (data.hasExtra("all_path")) {
				all_path = data.getStringArrayExtra("all_path");
			}
			if (data.hasExtra("images")) {
				all_path = data.getStringArrayExtra("images");
			}
			if (all_path != null && all_path.length > 0) {
				ContributionpagerAdapter adapter = new ContributionpagerAdapter(
						HotelContrbutionActivity.this, all_path, imageLoader, options);
				contributionPager.setAdapter(adapter);
				hotel_curent_image.setText("1/" + all_path.length + " Photos");
			} else {
				ContributionpagerAdapter adapter = new ContributionpagerAdapter(
						HotelContrbutionActivity.this,
						new String[] { R.drawable.placeholder_contribution_img
								+ "" }, imageLoader, options);
				contributionPager.setAdapter(adapter);
				contributionPager.setOnPageChangeListener(this);
				hotel_curent_image.setText("");
			}

		} else if (requestCode == REVIEW_INTENT && resultCode == RESULT_OK
				&& null != data) {
			// After login, the review is submitted with the values LoginScreen passed back, not
			// with the current field contents.
			reviewUpload(data.getStringExtra("objectId"), data.getStringExtra("object_name"),data.getStringExtra(HIQConstant.TITLE),data.getStringExtra(HIQConstant.DESC));
		}
	
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Shows the 1-based page number over the photo count; for example position 2 of 5 photos gives
	 * "3/5 Photos". All three branches produce the same text.
	 */
	@Override
	public void onPageSelected(int position) {

		if (flow_frm.equals("gallery")) {
			hotel_curent_image.setText(position + 1 + "/" + all_path.length + " Photos");
		} else if (flow_frm.equals("edit_draft")) {
			hotel_curent_image.setText(position + 1 + "/" + all_path.length + " Photos");
		} else {
			hotel_curent_image.setText(position + 1 + "/" + all_path.length + " Photos");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Every back press saves a draft first. saveDraft also starts DraftActivity and calls finish
	 * before super runs.
	 */
	@Override
	public void onBackPressed() {

		saveDraft();
		super.onBackPressed();
	}

	/**
	 * Saves the form as a draft, then reports whether it was complete, whether it has photos
	 * ("photo" or "text") and whether it came from save or back. It opens DraftActivity, pushes
	 * the text-review count from DBHelper as a profile value, and closes this screen.
	 */
	private void saveDraft() {
		saveDraftData();
		HashMap<String, Object> reviewed = new HashMap<String, Object>();
		reviewed.put("type", "HOTEL");
		reviewed.put("ID", hotel_id);
		reviewed.put("Name", hotelName.getText().toString());
		reviewed.put("isComplete", isComplete());
		String reviewType = "text";
		if (all_path != null && all_path.length > 0) {
			reviewType = "photo";
		}
		reviewed.put("reviewType", reviewType);
		reviewed.put("source", mSaveClicked ? "save" : "back");
		final Bundle bundleFb = new Bundle();
		bundleFb.putString("Destination Name", "");
		bundleFb.putString("Object Name", hotelName.getText().toString());
		bundleFb.putString("Object Type", "Hotel");
		HIQUtil.sendFacebookEvent(this, "Text Review Submitted", bundleFb);
		HIQWizRocketLayer.getInstance().pushEvents("DraftReviewed", reviewed);
		HIQUtil.sendEventToGAFromObject("DraftReviewed", "DraftReviewed in Android", reviewed);
		HIQLog.d("EVENTS", "DraftReviewed : " + reviewed.toString());
		Intent intent = new Intent(this, DraftActivity.class);
		intent.putExtra("deepLinkForContribution", isDeepLinking);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
		DBHelper mydb = new DBHelper(this);
		HIQWizRocketLayer.getInstance().pushProfileEventSingle("TextReviewsCount", mydb.getTextReviewsCount());
		finish();
	}


	/**
	 * Info dialog with the standard alert title and no button callback.
	 */
	private void showAlertDialog(String mess) {
		HIQDialogs.showInfoDialog(this, getString(R.string.alert_title), mess, null);
	}

	/**
	 * Posting to a Handler delays the scroll until pending layout has run, so getTop reflects the
	 * laid-out position. getTop is measured within the view's own parent.
	 */
	private final void focusOnView(final View view) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				int top = view.getTop();
				scrollView.smoothScrollTo(0, top);
			}
		});
	}

	/**
	 * Handles both requests this screen makes. GET_DESTINATION_DATA carries the review hint,
	 * parsed into WriteGoodReviewHint. GET_METADATA carries the hotel's name and place.
	 */
	@Override
	public void onSuccess(int requestId, String url, String response) {
		if (requestId == RequestId.GET_DESTINATION_DATA.getId()) {
			// Parsing is skipped when the response is null or when HIQUtil.isInteger(response, 3)
			// is true.
			if (response != null && !HIQUtil.isInteger(response, 3)) {
				new JSONParser(response, WriteGoodReviewHint.class) {

					@Override
					public void onJsonSuccess(HIQJson parsedData) {
						if (parsedData != null) {
							goodReviewData = (WriteGoodReviewHint) parsedData;
						} else {
							HIQUtil.showToast(
									HotelContrbutionActivity.this,
									getString(R.string.nodata_available),
									Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onJsonFailure(String errorDescription) {
						HIQUtil.showToast(HotelContrbutionActivity.this,
								getString(R.string.invalid_server_response),
								Toast.LENGTH_SHORT);
					}
				};
			}
		} else if (requestId == RequestId.GET_METADATA.getId()) {
			// Uses the server's name, destinationName and destinationId unless "name" is the
			// literal text "null". In that case the name falls back to the "hotel_name" extra and
			// the place to the "dest_name" extra. A missing key throws JSONException, which is
			// reported, and the header is left as it was.
			if (response != null) {
				try {
					JSONObject dataObject = new JSONObject(response);
					if (dataObject != null) {
						if (!dataObject.getString("name").equalsIgnoreCase(
								"null")) {
							temString[0] = dataObject.getString("name");
							temString[1] = dataObject
									.getString("destinationName");
							destinationId = dataObject.getString("destinationId");
						} else {
							temString[0] = headertitleText;
							if (getIntent().hasExtra("dest_name")) {
								temString[1] = getIntent().getStringExtra("dest_name");
							}
						}
						hotelName.setText(temString[0]);
						txtSubHeader.setText(temString[1]);
						// Kept as the fallback subheader used by initViews.
						mDestName = temString[1];
					}
				} catch (JSONException e) {
					HIQExceptionHandler.getInstance().sendException(this, e);
				}
			}
		}
	}

	/**
	 * Not used by this screen's requests.
	 */
	@Override
	public void onSuccess(int requestId, String url, String response,Object obj, View view) {
		
	}
	

	

	/**
	 * Failures are ignored, so a failed metadata request leaves the subheader blank after
	 * calMetaData cleared it.
	 */
	@Override
	public void onFailure(int statusCode, int requestId, String url,Exception e) {
		
	}


	/**
	 * Tagged GET_DESTINATION_DATA, which is the id onSuccess uses to recognise the hint response.
	 * Unlike calMetaData, it does not check for a network first.
	 */
	private void getWriteGoodReviewHint() {
		StringBuilder builder = new StringBuilder(HIQConstant.HOTEL_REVIEW_HINT);
		new NetworkManager(this, builder.toString(), this,RequestId.GET_DESTINATION_DATA).executeGet();
	}

	@Override
	public void onSuccess(int requestId, String url, String responseType,String response) {
		
	}

	@Override
	public void onProgress(int current, int total) {
		
	}
	
	/**
	 * The toolbar's home button goes through onBackPressed, so it saves a draft just like the back
	 * key.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == android.R.id.home) {
			this.onBackPressed();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
}
