/*
 * Lets a user write a review of a holiday package, with a title, a description of at least 250
 * characters, three 1–7 ratings, a travel month and photos. The "search_for" extra decides how the
 * screen is filled: from package extras, from a network fetch for a deep link, or from the JSON of
 * a saved DbModel draft. Rating taps, text watchers, the photo result and the month picker update
 * the fields that checkEnteredValues validates. ReviewTimeScreen returns its month through a
 * static field that onResume reads. Submitting or saving a draft builds one JSON object on a
 * worker thread, stores it through DBManager, then opens DraftActivity and finishes; back and
 * toolbar home also save a draft.
 */
package com.mironex.holidays;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mironex.DraftActivity;
import com.mironex.HIQConstant;
import com.mironex.MiroNex;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.ReviewTimeScreen;
import com.mironex.adapter.ContributionpagerAdapter;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.failedreview.RequestParser;
import com.mironex.manager.bean.packages.PackageDetailsModel;
import com.mironex.util.DBManager;
import com.mironex.util.DbModel;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class HolidaysContributionActivity.
 */
public class HolidaysContributionActivity extends HotelBaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, NetworkResponseHandler {

	/**
	 * Request code compared in onActivityResult; the photo result is only taken when the returning
	 * request used this value.
	 */
	public static int RESULT_LOAD_IMAGE = 200;

	private EditText mEtTitle = null, mEtDescription = null;

	private TextView mTvTitleHint = null, mTvDescHint = null, mTvCheckInDate = null, mBtnSubmit = null, mBtnDraft = null,
			mTvPackageVendor = null, mTvPackageName = null;

	/**
	 * Seven view ids per rating row, where index i is the box for rating i+1. setClickListeners
	 * loops over all three arrays using mOverall.length, so the three arrays must keep the same
	 * length.
	 */
	private int[] mOverall = { R.id.rating_overall_1, R.id.rating_overall_2, R.id.rating_overall_3, R.id.rating_overall_4,
			R.id.rating_overall_5, R.id.rating_overall_6, R.id.rating_overall_7 };

	private int[] mBookingProcess = { R.id.rating_booking_1, R.id.rating_booking_2, R.id.rating_booking_3,
			R.id.rating_booking_4, R.id.rating_booking_5, R.id.rating_booking_6, R.id.rating_booking_7 };

	private int[] mPrePostVacation = { R.id.rating_vac_guid_1, R.id.rating_vac_guid_2, R.id.rating_vac_guid_3,
			R.id.rating_vac_guid_4, R.id.rating_vac_guid_5, R.id.rating_vac_guid_6, R.id.rating_vac_guid_7 };

	private ViewPager mContributionPager = null;

	/**
	 * Paths of the chosen photos. It starts as an empty array and is replaced by draft photos or
	 * by onActivityResult. It is sent as "photos" only when non-empty.
	 */
	private String[] mAll_path;

	private TextView mImageCount = null;

	private ContributionpagerAdapter adapter = null;

	private String mPackageId = null;

	private String mTravelDate = null;

	/**
	 * Value of the "search_for" extra. Both initView and prepareJSONValues branch on
	 * "PackageDetail", "DeepLink" or "edit_draft".
	 */
	private String flowFrom = null;

	private String mChannelName = null;

	private String mVendorName = null;

	/**
	 * Draft being edited. A non-zero row id makes saving update that row instead of inserting a
	 * new one.
	 */
	private DbModel savedData = null;

	/**
	 * Forwarded unchanged to DraftActivity as "deepLinkForContribution".
	 */
	private boolean isDeepLinking = false;

	/**
	 * Guards prepareJSONValues against a second save while one is running. It is written on the UI
	 * thread and cleared on the worker thread, hence volatile.
	 */
	private volatile boolean isSaving = false;

	/**
	 * -1 means no rating chosen yet; checkEnteredValues treats -1 as missing and highlights the
	 * row.
	 */
	private int mOverallRating = -1;

	private int mBookingProcessRating = -1;

	private int mPrePostVacationRating = -1;

	/**
	 * Image options for the pager: the placeholder is shown for an empty or failed image, files
	 * are cached on disk, and images are decoded as RGB_565 with a 300 ms fade-in.
	 */
	private DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_package_review);
		HIQUtil.sendScreenNameToGA("Holidays Review Contribution");
		// The toolbar must be initialised before its colour and title are applied.
		initToolbar();
		setToolbarBgColorNC(getResources().getColor(R.color.package_theme));
		setToolbarTitleNC("Write a Review");
		setToolbarChanges();
		initView();
	}

	/*
	 * Initialize views.
	 */
	private void initView() {
		// Every later branch compares this value, so the extra is expected on every launch.
		flowFrom = getIntent().getStringExtra("search_for");

		if (getIntent().hasExtra("deepLinkFlow")) {
			isDeepLinking = true;
		}
		mTvPackageName = (TextView) findViewById(R.id.apr_textview_package_name);
		mTvPackageVendor = (TextView) findViewById(R.id.apr_textview_vendor_name);
		mPackageId = getIntent().getStringExtra("package_id");
		if (flowFrom.equals("PackageDetail")) {
			mTvPackageName.setText(getIntent().getStringExtra("PackageTitle"));
			mVendorName = getIntent().getStringExtra("VendorName");
			mTvPackageVendor.setText("Share your vacation experience with " + mVendorName);
		} else if (flowFrom.equals("DeepLink")) {
			mChannelName = getIntent().getStringExtra("channelName");
			// Deep links carry only the package id, so the name and vendor are filled in later by
			// onSuccess.
			getPackageDetail();

		}

		// An empty array rather than null keeps onPageSelected and the photo check in
		// prepareJSONValues working before any photo is chosen.
		mAll_path = new String[0];

		mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.placeholder_contribution_img)
				.showImageOnFail(R.drawable.placeholder_contribution_img).resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		mContributionPager = (ViewPager) findViewById(R.id.apr_pager_package_images);
		mContributionPager.setOnPageChangeListener(this);

		mBtnSubmit = (TextView) findViewById(R.id.apr_button_submit);
		mBtnDraft = (TextView) findViewById(R.id.apr_button_draft);
		mBtnSubmit.setOnClickListener(this);
		mBtnDraft.setOnClickListener(this);

		findViewById(R.id.apr_layout_checkin).setOnClickListener(this);

		mEtTitle = (EditText) findViewById(R.id.apr_edittext_title);
		mEtDescription = (EditText) findViewById(R.id.apr_edittext_description);

		mTvTitleHint = (TextView) findViewById(R.id.apr_textview_title_hint);
		mTvDescHint = (TextView) findViewById(R.id.apr_textview_description_hint);
		mImageCount = (TextView) findViewById(R.id.hotel_curent_image);
		mTvCheckInDate = (TextView) findViewById(R.id.checkInText);

		// The pager starts with one placeholder page, given as the drawable's resource id turned
		// into a string.
		adapter = new ContributionpagerAdapter(HolidaysContributionActivity.this, new String[] { String.valueOf(R.drawable.placeholder_contribution_img) }, imageLoader, mOptions);
		mContributionPager.setAdapter(adapter);
		mContributionPager.setOnPageChangeListener(this);
		mEtTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Typing a title hides the hint and clears the red background that
				// checkEnteredValues may have set.
				if (mEtTitle.getText().length() > 0) {
					mTvTitleHint.setVisibility(View.GONE);
					mEtTitle.setBackgroundResource(R.drawable.trasparent);
				} else {
					mTvTitleHint.setVisibility(View.VISIBLE);
				}
			}
		});

		mEtDescription.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (mEtDescription.getText().length() > 0) {
					int len = editable.length();
					// Counts raw characters. For example, 120 characters shows "120/250", and 250
					// or more hides the hint. checkEnteredValues trims before counting, so
					// surrounding spaces count here but not there.
					if (len >= 250) {
						mEtDescription.setBackgroundResource(R.drawable.trasparent);
						mTvDescHint.setVisibility(View.GONE);
					} else {
						mTvDescHint.setVisibility(View.VISIBLE);
						mTvDescHint.setText(len + "/250");
					}
				} else {
					mTvDescHint.setVisibility(View.VISIBLE);
					mTvDescHint.setText("Minimum 250");
				}
			}
		});

		setClickListeners();
		// Restores a draft from the JSON that prepareJSONValues stored in the DbModel task value.
		if (flowFrom.equalsIgnoreCase("edit_draft")) {
			savedData = (DbModel) getIntent().getParcelableExtra("saved_data");
			if (savedData != null) {
				mTvPackageName.setText(savedData.getHotelname());
				mVendorName = savedData.getDestName();
				mTvPackageVendor.setText("Share your vacation experience with " + mVendorName);
				String formData = savedData.getTaskValue();
				if (formData != null && !formData.equals("")) {
					try {
						JSONObject jObj = new JSONObject(formData);
						if (jObj != null) {
							Gson gson = new Gson();
							// Gson maps photos, title and review into RequestParser; package id,
							// travel date, channel and ratings are read straight from the
							// JSONObject.
							RequestParser reqestParser = gson.fromJson(jObj.toString(), RequestParser.class);
							if (reqestParser != null) {
								if (reqestParser.getPhotos() != null && reqestParser.getPhotos().size() > 0) {
									mAll_path = null;
									mAll_path = new String[reqestParser.getPhotos().size()];
									for (int i = 0; i < reqestParser.getPhotos().size(); i++) {
										mAll_path[i] = reqestParser.getPhotos().get(i);
									}
									// A new adapter replaces the placeholder, and the counter
									// starts at the first photo, e.g. "1/3 Photos".
									adapter = new ContributionpagerAdapter(HolidaysContributionActivity.this, mAll_path, imageLoader, mOptions);
									mContributionPager.setAdapter(adapter);
									if (mAll_path != null && mAll_path.length > 0) {
										mImageCount.setText("1/" + mAll_path.length + " Photos");
									}
								}
								if (reqestParser.getTitle() != null) {
									mEtTitle.setText(reqestParser.getTitle());
								}
								if (reqestParser.getReview() != null) {
									mEtDescription.setText(reqestParser.getReview());
								}
								if (jObj.has("package_id")) {
									mPackageId = jObj.getString("package_id");
								}
								// Values of two characters or fewer are skipped. The stored text
								// is written back to the static picker field so that onResume,
								// which runs after onCreate, shows and converts the same month
								// again.
								if (jObj.has("travel_date") && jObj.getString("travel_date") != null &&
										jObj.getString("travel_date").length() > 2) {
									ReviewTimeScreen.selected_month_year = jObj.getString("travel_date");
									mTravelDate = ReviewTimeScreen.selected_month_year;
									mTvCheckInDate.setText(mTravelDate);
									getInFormat();
								}
								if (jObj.has("channel")) {
									mChannelName = jObj.getString("channel");
								}
								// Only the box colours are restored here; the text label beside
								// each row is set only by processRatingClick.
								if (jObj.has("ratings")) {
									JSONObject rating = jObj.getJSONObject("ratings");
									if (rating.has("vacation_guidance")) {
										mPrePostVacationRating = rating.getInt("vacation_guidance");
										setRatingValues(mPrePostVacationRating, mPrePostVacation);
									}
									if (rating.has("overall_rating")) {
										mOverallRating = rating.getInt("overall_rating");
										setRatingValues(mOverallRating, mOverall);
									}
									if (rating.has("booking_process")) {
										mBookingProcessRating = rating.getInt("booking_process");
										setRatingValues(mBookingProcessRating, mBookingProcess);
									}
								}
							}
						}
					} catch (JSONException e) {
						// A JSON error is reported, and any fields restored before it stay filled.
						HIQExceptionHandler.getInstance().sendException(this, e);
					}

				}
			}
		}
	}

	private void getPackageDetail() {

		// The package id from the intent is appended directly to the details URL. The response
		// arrives in onSuccess or onFailure under GET_PACKAGE_DETAILS.
		String url = HIQConstant.PACKAGE_DETAILS_URL + mPackageId;
		if (HIQUtil.isNetworkAvailable()) {
			new NetworkManager(HolidaysContributionActivity.this, url, this, RequestId.GET_PACKAGE_DETAILS).executeGet();
		} else {
			// Without a network the package name and vendor stay empty.
			HIQUtil.showErrorMessage(HolidaysContributionActivity.this, getString(R.string.no_internet_msg), true);
		}

	}

	/**
	 * setting click listeners.
	 */
	private void setClickListeners() {
		// The same listener serves all 21 boxes; processRatingClick tells the rows apart by the
		// parent layout.
		for (int index = 0; index < mOverall.length; index++) {
			findViewById(mOverall[index]).setOnClickListener(ratingClickListener);
			findViewById(mBookingProcess[index]).setOnClickListener(ratingClickListener);
			findViewById(mPrePostVacation[index]).setOnClickListener(ratingClickListener);
		}

	}

	/**
	 * Process rating click.
	 * 
	 * @param v
	 *            the clicked rating view
	 */
	private void processRatingClick(View v) {

		// The parent layout identifies the rating row. Resetting its background removes the red
		// highlight left by a failed validation.
		View clickedRatingParent = (View) v.getParent();
		clickedRatingParent.setBackgroundResource(R.drawable.trasparent);
		if (clickedRatingParent.getId() == R.id.apr_layout_overall_rating) {
			// The box's tag holds its rating as text, e.g. "4" becomes 4, which both repaints the
			// row and picks the label.
			mOverallRating = Integer.valueOf(String.valueOf(v.getTag()));
			setRatingValues(mOverallRating, mOverall);
			TextView tvRatingValue = (TextView) findViewById(R.id.apr_textview_value_overall_rating);
			tvRatingValue.setText(getRatingValue(mOverallRating));

		} else if (clickedRatingParent.getId() == R.id.apr_layout_booking_rating) {
			mBookingProcessRating = Integer.valueOf(String.valueOf(v.getTag()));
			setRatingValues(mBookingProcessRating, mBookingProcess);
			TextView tvRatingValue = (TextView) findViewById(R.id.apr_textview_value_booking);
			tvRatingValue.setText(getRatingValue(mBookingProcessRating));

		} else if (clickedRatingParent.getId() == R.id.apr_layout_vac_guid_rating) {
			mPrePostVacationRating = Integer.valueOf(String.valueOf(v.getTag()));
			setRatingValues(mPrePostVacationRating, mPrePostVacation);
			TextView tvRatingValue = (TextView) findViewById(R.id.apr_textview_value_vacation);
			tvRatingValue.setText(getRatingValue(mPrePostVacationRating));
		}
	}

	/**
	 * Returns the label shown to the user for the selected rating.
	 * 
	 * @param ratingValue
	 *            - user selected rating, from 1 to 7.
	 * @return the rating value
	 */
	private CharSequence getRatingValue(int ratingValue) {
		// Rating 1 reads reviewArr[0] and rating 7 reads reviewArr[6]. A value of -1 must never
		// reach this method.
		return HIQConstant.reviewArr[ratingValue - 1];

	}

	/**
	 * this method sets the graphics according to user selection.
	 * 
	 * @param tagValue
	 *            - value of user selected rating view.
	 * @param ratingViewIds
	 *            - it will be used to get all the views whose background color
	 *            is to be changed.
	 */
	@SuppressLint("NewApi")
	private void setRatingValues(int tagValue, int[] ratingViewIds) {
		// background from xml
		Drawable grayBox = getResources().getDrawable(R.drawable.gray_box);
		Drawable yellowBox = getResources().getDrawable(R.drawable.yellow_box);
		// Boxes below tagValue turn yellow and the rest gray. For example, tagValue 3 colours
		// indices 0–2 yellow and 3–6 gray, while -1 leaves the whole row gray.
		for (int index = 0; index < ratingViewIds.length; index++) {
			TextView tvRating = (TextView) findViewById(ratingViewIds[index]);
			if (index < tagValue) {
				// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
				// setBackgroundDrawable.
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					tvRating.setBackgroundDrawable(yellowBox);
				} else {
					tvRating.setBackground(yellowBox);
				}
			} else {
				if (HIQUtil.getAPILevel() < Build.VERSION_CODES.JELLY_BEAN) {
					tvRating.setBackgroundDrawable(grayBox);
				} else {
					tvRating.setBackground(grayBox);
				}
			}

		}
	}

	/*
	 * OnclickListener for rating.
	 */
	private View.OnClickListener ratingClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			processRatingClick(v);
		}
	};

	/**
	 * Created during construction on the main thread, so handleMessage runs there even though the
	 * message is sent from the save thread.
	 */
	private final Handler holidayContHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The same what value that the JSONException branch of prepareJSONValues sends; the
			// exception itself is passed through mException.
			case 560094:
				if (mException != null) {
					HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(), mException);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Written by the save thread just before the handler message is sent, and read in
	 * handleMessage.
	 */
	private Exception mException;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Position is zero-based, so the first page of three reads "1/3 Photos".
		mImageCount.setText((position + 1) + "/" + mAll_path.length + " Photos");
	}

	@Override
	public void onClick(View v) {
		// The base activity also receives every click before this class handles its own views.
		super.onClick(v);
		if (v.getId() == R.id.apr_button_submit) {
			// Validation runs before the network check, so missing fields are highlighted even
			// when offline.
			if (checkEnteredValues()) {
				if (HIQUtil.isNetworkAvailable()) {
					prepareJSONValues(true);
				} else {
					HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
				}
			} else {
				HIQUtil.showErrorPopUp("Some values are missing!", false, getResources().getString(R.string.ok), this);
			}
		} else if (v.getId() == R.id.apr_button_draft) {

			// A draft skips both validation and the network check and is saved whatever its state.
			prepareJSONValues(false);

		} else if (v.getId() == R.id.apr_layout_checkin) {
			// The chosen month returns through ReviewTimeScreen.selected_month_year, which
			// onResume reads.
			Intent intent = new Intent(this, ReviewTimeScreen.class);
			intent.putExtra("isHolidays", true);
			startActivity(intent);
			overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
		}
	}

	private void prepareJSONValues(final boolean isSubmit) {
		// Repeated taps or back presses during a save are ignored.
		if (isSaving) {
			return;
		}
		isSaving = true;
		// Building the JSON and writing to the database happen off the UI thread; the activity is
		// started again on the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					JSONObject outerJSON = new JSONObject();
					outerJSON.put("title", mEtTitle.getText().toString());
					outerJSON.put("review", mEtDescription.getText().toString());

					JSONObject ratingsJSON = new JSONObject();
					// Unset ratings are stored as -1, which the draft restore in initView reads
					// back and repaints as an all-gray row.
					ratingsJSON.put("vacation_guidance", mPrePostVacationRating);
					ratingsJSON.put("booking_process", mBookingProcessRating);
					ratingsJSON.put("overall_rating", mOverallRating);

					outerJSON.put("ratings", ratingsJSON);
					outerJSON.put("package_id", mPackageId);
					outerJSON.put("reviewer_id", FbSharedPrefrences.getInstance(HolidaysContributionActivity.this).getUserId());
					// The picker's text form (e.g. "Jan - 2015") is stored rather than the
					// converted mTravelDate, so a restored draft can show it and convert it again
					// with getInFormat.
					outerJSON.put("travel_date", ReviewTimeScreen.selected_month_year);

					if (mAll_path != null && mAll_path.length > 0) {
						outerJSON.put("photos", new JSONArray(mAll_path));
					}
					if (HIQConstant.INSTALL_CHANNEL != null) {
						outerJSON.put("source", HIQConstant.INSTALL_CHANNEL);
					}

					if (mChannelName != null) {
						outerJSON.put("channel", mChannelName);

					}
					outerJSON.put("review_submitted_source", "APP");
					outerJSON.put("source_type", "MOBILE_APP_ANDROID");

					// The current time in milliseconds becomes the task id of the stored row and,
					// on submit, is passed to DraftActivity as "taskId".
					final long asyncId = System.currentTimeMillis();

					DbModel model = new DbModel();
					model.setTaskId(asyncId);
					model.setTaskValue(outerJSON.toString());
					model.setType("package");
					model.setHotelname(mTvPackageName.getText().toString());
					model.setDestName(mVendorName);
					model.setUserId(FbSharedPrefrences.getInstance(HolidaysContributionActivity.this).getUserId());
					DBManager manager = new DBManager();

					if (isSubmit) {

						// Submissions are stored with status 0 and drafts with -999.
						model.setTaskStatus(0);
						// An edited draft with a real row id is overwritten in place; any other
						// review is inserted as a new row.
						if (flowFrom.equals("edit_draft") && savedData != null && savedData.getRowId() != 0) {
							manager.updateReview(savedData.getRowId(), model);

						} else {
							manager.insertReview(model);
						}

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent(HolidaysContributionActivity.this, DraftActivity.class);
								// CLEAR_TOP removes activities above an existing DraftActivity in
								// the task instead of stacking another copy.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("intent_from", "main_submit");
								intent.putExtra("taskId", asyncId);
								intent.putExtra("deepLinkForContribution", isDeepLinking);
								startActivity(intent);
								overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
								finish();

							}
						});

					} else {

						model.setTaskStatus(-999);
						if (flowFrom.equals("edit_draft") && savedData != null && savedData.getRowId() != 0) {
							manager.updateReview(savedData.getRowId(), model);

						} else {
							manager.insertReview(model);
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent(HolidaysContributionActivity.this, DraftActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("deepLinkForContribution", isDeepLinking);
								startActivity(intent);
								overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
								finish();
							}
						});

					}
				} catch (JSONException e) {
					// isSaving is cleared only on this path, because a successful save finishes
					// the activity.
					mException = e;
					isSaving = false;
					Message msg = new Message();
					msg.what = 560094;
					holidayContHandler.sendMessage(msg);
					HIQLog.e("Exception", e);
				}
			}
		}).start();
	}

	private boolean checkEnteredValues() {
		// Every check runs even after a failure, so all missing fields turn red together and valid
		// ones are cleared.
		boolean isValid = true;

		if(mEtDescription.getText().toString().trim().length()<250){
			mEtDescription.setBackgroundResource(R.drawable.bg_red);
			isValid= false;
		}else{
			mEtDescription.setBackgroundResource(R.drawable.trasparent);
		}
		if(mEtTitle.getText().toString().trim().length()<1){
			mEtTitle.setBackgroundResource(R.drawable.bg_red);
			isValid= false;
		}else{
			mEtTitle.setBackgroundResource(R.drawable.trasparent);
		}
		if(mBookingProcessRating==-1){
			findViewById(R.id.apr_layout_booking_rating).setBackgroundResource(R.drawable.bg_red);
			isValid= false;
		}else{
			findViewById(R.id.apr_layout_booking_rating).setBackgroundResource(R.drawable.trasparent);
		}
		if(mPrePostVacationRating==-1){
			findViewById(R.id.apr_layout_vac_guid_rating).setBackgroundResource(R.drawable.bg_red);
			isValid= false;
		}else{
			findViewById(R.id.apr_layout_vac_guid_rating).setBackgroundResource(R.drawable.trasparent);
		}
		if(mOverallRating==-1){
			findViewById(R.id.apr_layout_overall_rating).setBackgroundResource(R.drawable.bg_red);
			isValid= false;
		}else{
			findViewById(R.id.apr_layout_overall_rating).setBackgroundResource(R.drawable.trasparent);
		}
		// mTravelDate is null until a month is chosen, because onResume sets it to null whenever
		// the picker field is empty.
		if(mTravelDate==null){
			findViewById(R.id.apr_layout_checkin).setBackgroundResource(R.drawable.bg_red);
			isValid= false;
		}else{
			findViewById(R.id.apr_layout_checkin).setBackgroundResource(R.drawable.trasparent);
		}
		return isValid;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and after returning from ReviewTimeScreen, and takes the shared
		// month whenever it is non-empty.
		if (!ReviewTimeScreen.selected_month_year.equals("")) {
			mTravelDate = ReviewTimeScreen.selected_month_year;
			mTvCheckInDate.setText(mTravelDate);
			getInFormat();
			findViewById(R.id.apr_layout_checkin).setBackgroundResource(R.drawable.trasparent);
		} else {
			mTravelDate = null;

		}
	}

	/*
	 * Converts a month like "Jan - 2015" into "2015-01-00".
	 */
	private void getInFormat() {
		// Splits the picker text on " - ", so "Dec - 2016" gives ["Dec", "2016"].
		String[] dates = mTravelDate.split(" - ");
		int index = -1;
		// Lower-casing with Locale.ENGLISH keeps the month match independent of the device locale.
		switch (dates[0].toLowerCase(Locale.ENGLISH)) {
		case "jan": {
			index = 0;
			break;
		}
		case "feb": {
			index = 1;
			break;
		}
		case "mar": {
			index = 2;
			break;
		}
		case "apr": {
			index = 3;
			break;
		}
		case "may": {
			index = 4;
			break;
		}
		case "jun": {
			index = 5;
			break;
		}
		case "jul": {
			index = 6;
			break;
		}
		case "aug": {
			index = 7;
			break;
		}
		case "sep": {
			index = 8;
			break;
		}
		case "oct": {
			index = 9;
			break;
		}
		case "nov": {
			index = 10;
			break;
		}
		case "dec": {
			index = 11;
			break;
		}
		}
		// For "Dec - 2016", index 11 gives "2016-12" and the last step makes "2016-12-00". An
		// unknown month leaves index at -1, no case matches, and "-00" is appended to the
		// unchanged text.
		switch (index) {
		case 0: {
			mTravelDate = (dates[1] + "-01");
			break;
		}
		case 1: {
			mTravelDate = (dates[1] + "-02");
			break;
		}
		case 2: {
			mTravelDate = (dates[1] + "-03");
			break;
		}
		case 3: {
			mTravelDate = (dates[1] + "-04");
			break;
		}
		case 4: {
			mTravelDate = (dates[1] + "-05");
			break;
		}
		case 5: {
			mTravelDate = (dates[1] + "-06");
			break;
		}
		case 6: {
			mTravelDate = (dates[1] + "-07");
			break;
		}
		case 7: {
			mTravelDate = (dates[1] + "-08");
			break;
		}
		case 8: {
			mTravelDate = (dates[1] + "-09");
			break;
		}
		case 9: {
			mTravelDate = (dates[1] + "-10");
			break;
		}
		case 10: {
			mTravelDate = (dates[1] + "-11");
			break;
		}
		case 11: {
			mTravelDate = (dates[1] + "-12");
			break;
		}
		}
		mTravelDate = mTravelDate + "-00";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*
		 * requestCode 200 resultCode should be -1 if the request is successful.
		 */
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing changes unless the photo request returns OK with data.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			/*
			 * the image paths may arrive under either key; "images" takes
			 * precedence when both are present.
			 */
			if (data.hasExtra("all_path")) {
				// If neither key is present, the previous list of paths is kept.
				mAll_path = data.getStringArrayExtra("all_path");
			}
			if (data.hasExtra("images")) {
				mAll_path = data.getStringArrayExtra("images");
			}
			if (mAll_path != null && mAll_path.length > 0) {
				// The adapter is reused when it exists, with its data swapped in and pages
				// refreshed.
				if (adapter == null) {
					adapter = new ContributionpagerAdapter(HolidaysContributionActivity.this, mAll_path, imageLoader, mOptions);
				} else {
					adapter.setData(mAll_path);
					adapter.notifyDataSetChanged();
				}
				mContributionPager.setAdapter(adapter);
				mImageCount.setText("1/" + mAll_path.length + " Photos");
			} else {
				// An empty result puts back the single placeholder page and clears the photo
				// counter.
				if (adapter == null) {
					adapter = new ContributionpagerAdapter(HolidaysContributionActivity.this, new String[] { String.valueOf(R.drawable.placeholder_contribution_img) }, imageLoader,
							mOptions);
				} else {
					adapter.setData(new String[] { String.valueOf(R.drawable.placeholder_contribution_img) });
					adapter.notifyDataSetChanged();
				}
				mContributionPager.setAdapter(adapter);
				mImageCount.setText("");
			}

			mContributionPager.setOnPageChangeListener(this);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onBackPressed() {
		// Back always saves a draft instead of simply closing; the draft path then opens
		// DraftActivity and finishes this screen.
		prepareJSONValues(false);
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response) {
		// A package review response is accepted without further handling; only package details
		// update the screen.
		if (requestId == RequestId.PACKAGE_REVIEW.getId()) {
		} else if (requestId == RequestId.GET_PACKAGE_DETAILS.getId()) {
			if (response != null) {
				// The result is handled through the onJsonSuccess and onJsonFailure overrides; the
				// reference itself is not used afterwards.
				@SuppressWarnings("unused")
				JSONParser jsonParser = new JSONParser(response, PackageDetailsModel.class) {

					@Override
					public void onJsonSuccess(HIQJson parsedData) {
						if (parsedData != null) {
							PackageDetailsModel packagesDetails = (PackageDetailsModel) parsedData;
							mTvPackageName.setText(packagesDetails.getTitle());
							// The vendor name is kept in a field because prepareJSONValues stores
							// it in the DbModel as the destination name.
							mVendorName = packagesDetails.getVendor().getVendorName();
							mTvPackageVendor.setText("Share your vacation experience with " + mVendorName);
						}
					}

					@Override
					public void onJsonFailure(String message) {
						HIQUtil.showErrorMessage(HolidaysContributionActivity.this, getString(R.string.invalid_server_response), true);
					}
				};
			} else {
				HIQUtil.showErrorMessage(HolidaysContributionActivity.this, getString(R.string.invalid_server_response), true);
			}
		}
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {
	}

	@Override
	public void onProgress(int progressCode, int percentCompleted) {
	}

	@Override
	public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
		// Only a package details failure shows a message; any other failed request is ignored
		// here.
		if (requestId == RequestId.GET_PACKAGE_DETAILS.getId()) {
			HIQUtil.showErrorMessage(HolidaysContributionActivity.this, getString(R.string.invalid_server_response), true);
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	        boolean flag;
	        // The toolbar home button follows the back path, so it saves a draft too.
	        if (item.getItemId() == android.R.id.home) {
	            onBackPressed();
	            flag = true;
	        } else {
	            flag = super.onOptionsItemSelected(item);
	        }
	        return flag;
	    }

}
