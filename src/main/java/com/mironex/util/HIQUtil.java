package com.mironex.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.common.base.Charsets;
import com.google.common.io.Files;
import com.mironex.HIQConstant;
import com.mironex.HotelBaseActivity;
import com.mironex.MiroNex;
import com.mironex.R;
import com.mironex.VideoReviewsListActivity;
import com.mironex.data.HIQCalendarData;
import com.mironex.facebook.FbSharedPrefrences;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Static helpers shared by the screens: network state, dialogs and toasts, dates, number and
 * price formatting, device and screen facts, keyboard, files, notifications, themes and fonts,
 * and the analytics calls (Google Analytics through HotelBaseActivity.eventTracker, Facebook app
 * events).
 */
public class HIQUtil {

	/** Date format of stay dates and of dates the server sends. */
	private static final String SERVER_DATE = "yyyy-MM-dd";

	private static final String[] SS_TEXT = {"What makes this place special?", "What can you see and do here?",
			"When is the best time to visit?", "How long should one spend here?", "Any tips for other travellers?"};
	private static final String[] ROOM_TEXT = {"How big and clean was the room?", "How comfortable was the bed?",
			"How was the view from the room?", "How was the bathroom?"};
	private static final String[] LOCATION_TEXT = {"How easy was it to reach the hotel?", "What is close by?",
			"Is the area safe and quiet?"};
	private static final String[] FOOD_DRINK_TEXT = {"How was the breakfast?", "Which dish did you like most?",
			"How was the service at the restaurant?"};
	private static final String[] FACILITIES_TEXT = {"How was the pool?", "How helpful was the staff?",
			"How were the Wi-Fi and the other amenities?"};
	private static final String[] TRANSIT_AIRPORT_TEXT = {"How quick were check-in and security?", "How easy was it to find your gate?",
			"How did you get to and from the airport?"};
	private static final String[] SHOPPING_TEXT = {"What can you shop for here?", "Are the prices fair?"};
	private static final String[] FOOD_AIRPORT_TEXT = {"Where did you eat?", "How was the food and its price?"};
	private static final String[] FACILITIES_AIRPORT_TEXT = {"How were the lounges and seating?", "How clean were the washrooms?",
			"How was the Wi-Fi?"};
	private static final String[] UPLOAD_TEXT = {"Tell us about your last holiday!", "Which hotel did you love recently?",
			"Share the best place you saw on your trip!", "Your reviews help fellow travellers plan better!"};

	/** Date last given to claenderDate; read by getDate, getDateOnly, getDay, getMonth and getYear. */
	private static Date mCalendarDate = new Date();

	/** When StartAppSpeed was last called. */
	private static long mAppSpeedStart = 0;

	public interface KeyboardVisibilityListener {
		void onKeyboardVisibilityChanged(boolean keyboardVisible);
	}

	private static Context appContext() {
		return MiroNex.getHIQApplicationContext();
	}

	// ---- network ----

	public static boolean isNetworkAvailable() {
		return !"none".equals(getNetworkClass());
	}

	/**
	 * "wifi", "2g", "3g", "4g", "mobile", "other" or "none".
	 */
	public static String getNetworkClass() {
		return Connectivity.getConnectionTypeName(appContext());
	}

	public static boolean getWifiStatus() {
		return "wifi".equals(getNetworkClass());
	}

	// ---- messages ----

	public static void showToast(Context context, String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	public static void noNetworkMessage() {
		showToast(appContext(), appContext().getString(R.string.no_internet_msg), Toast.LENGTH_SHORT);
	}

	/**
	 * Needs no screen, so it is shown as a toast.
	 */
	public static void showOfflineAlert(String title, String message) {
		showToast(appContext(), title + ": " + message, Toast.LENGTH_LONG);
	}

	/**
	 * A message with one button that closes it. Shown as a toast when the context is not a
	 * running activity.
	 */
	public static void showErrorPopUp(String message, boolean cancelable, String buttonText, Context context) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			showToast(appContext(), message, Toast.LENGTH_LONG);
			return;
		}
		new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
				.setPositiveButton(buttonText, null).show();
	}

	/**
	 * An error dialog; with closeScreen the activity finishes when it is dismissed.
	 */
	public static void showErrorMessage(final Activity activity, String message, final boolean closeScreen) {
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.error).setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (closeScreen) {
							activity.finish();
						}
					}
				}).show();
	}

	/**
	 * Advice for a slow connection; with offerDataSettings a second button opens the mobile data
	 * settings.
	 */
	public static void slowInternetAlert(final Activity activity, String message, String title, boolean offerDataSettings) {
		if (activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, null);
		if (offerDataSettings) {
			builder.setNegativeButton("Settings", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
				}
			});
		}
		builder.show();
	}

	/**
	 * Posts a notification that opens the given intent when tapped, with the given action buttons.
	 */
	public static void notifyUser(int notificationId, Intent intent, String title, String message, NotificationCompat.Action... actions) {
		Context context = appContext();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String channelId = "hiq_updates";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(channelId, "Updates", NotificationManager.IMPORTANCE_DEFAULT));
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(title)
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		for (NotificationCompat.Action action : actions) {
			builder.addAction(action);
		}
		manager.notify(notificationId, builder.build());
	}

	// ---- dates ----

	private static SimpleDateFormat format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US);
	}

	/**
	 * Keeps a "yyyy-MM-dd" date for the getters getDate, getDateOnly, getDay, getMonth and getYear.
	 */
	public static void claenderDate(String date) {
		try {
			mCalendarDate = format(SERVER_DATE).parse(date);
		} catch (ParseException e) {
			HIQLog.e("HIQUtil", e);
		}
	}

	/** Two-digit day of the month, e.g. "05". */
	public static String getDate() {
		return format("dd").format(mCalendarDate);
	}

	/** Day of the month, e.g. "5". */
	public static String getDateOnly() {
		return format("d").format(mCalendarDate);
	}

	/** Short month name, e.g. "Mar". */
	public static String getMonth() {
		return format("MMM").format(mCalendarDate);
	}

	/** Weekday name, e.g. "Saturday". */
	public static String getDay() {
		return format("EEEE").format(mCalendarDate);
	}

	public static String getYear() {
		return format("yyyy").format(mCalendarDate);
	}

	/**
	 * Turns Date.toString() text into "yyyy-MM-dd".
	 */
	public static String getCalenderDate(String dateText) throws ParseException {
		return format(SERVER_DATE).format(format("EEE MMM dd HH:mm:ss zzz yyyy").parse(dateText));
	}

	/**
	 * The Date of a "yyyy-MM-dd" day.
	 */
	public static Date getGeorgienCalenderDate(String date) {
		String[] parts = date.split("-");
		return new GregorianCalendar(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
				Integer.parseInt(parts[2])).getTime();
	}

	/**
	 * Number of nights between the first and the last date of the list.
	 */
	public static int getDayDiff(List<Date> dates) {
		long millis = dates.get(dates.size() - 1).getTime() - dates.get(0).getTime();
		return (int) Math.round(millis / (24 * 60 * 60 * 1000.0));
	}

	/**
	 * "2016-03-05" (optionally followed by a time) gives "05 Mar 2016".
	 */
	public static String convertDateFomatToDDMMMYYYY(String date) throws ParseException {
		return format("dd MMM yyyy").format(format(SERVER_DATE).parse(date));
	}

	/**
	 * Display form of a review date, as convertDateFomatToDDMMMYYYY.
	 */
	public static String getDate(String date) throws ParseException {
		return convertDateFomatToDDMMMYYYY(date);
	}

	/**
	 * Travel date of an enquiry: "dd/MM/yyyy" becomes "yyyy-MM-dd"; other text is kept.
	 */
	public static String getLeadDate(String date) {
		try {
			return format(SERVER_DATE).format(format("dd/MM/yyyy").parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	public static String getDayNumberSuffix(Integer day) {
		if (day >= 11 && day <= 13) {
			return "th";
		}
		switch (day % 10) {
		case 1:
			return "st";
		case 2:
			return "nd";
		case 3:
			return "rd";
		default:
			return "th";
		}
	}

	/**
	 * Moves a stay that starts in the past to start today, keeping its number of nights.
	 */
	public static void calculateCheckInCheckOut(Context context) {
		HIQCalendarData calendarData = HIQCalendarData.getInstance();
		try {
			SimpleDateFormat dateFormat = format(SERVER_DATE);
			String today = dateFormat.format(new Date());
			if (calendarData.getCheckInDate().isEmpty() || calendarData.getCheckInDate().compareTo(today) >= 0) {
				return;
			}
			long nights = 1;
			if (!calendarData.getCheckOutDate().isEmpty()) {
				List<Date> stay = new ArrayList<Date>();
				stay.add(dateFormat.parse(calendarData.getCheckInDate()));
				stay.add(dateFormat.parse(calendarData.getCheckOutDate()));
				nights = Math.max(1, getDayDiff(stay));
			}
			Calendar checkOut = Calendar.getInstance();
			checkOut.add(Calendar.DAY_OF_MONTH, (int) nights);
			calendarData.setCheckInCheckOutDate(today, dateFormat.format(checkOut.getTime()));
		} catch (ParseException e) {
			HIQLog.e("HIQUtil", e);
		}
	}

	/**
	 * Whether the holiday call centre is open now (9:00 to 21:00).
	 */
	public static boolean isPackageCallTime() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour >= 9 && hour < 21;
	}

	// ---- numbers and text ----

	/**
	 * Indian digit grouping: "1234567" gives "12,34,567" and "1234.50" gives "1,234.50". Text that
	 * is not a number is returned as it is.
	 */
	public static String getNumberFormatter(String amount) {
		if (amount == null || !amount.matches("-?\\d+(\\.\\d+)?")) {
			return amount;
		}
		String sign = amount.startsWith("-") ? "-" : "";
		String digits = amount.substring(sign.length());
		String fraction = "";
		if (digits.contains(".")) {
			fraction = digits.substring(digits.indexOf('.'));
			digits = digits.substring(0, digits.indexOf('.'));
		}
		StringBuilder grouped = new StringBuilder();
		int length = digits.length();
		for (int i = 0; i < length; i++) {
			int fromEnd = length - i;
			if (i > 0 && (fromEnd == 3 || (fromEnd > 3 && (fromEnd - 3) % 2 == 0))) {
				grouped.append(',');
			}
			grouped.append(digits.charAt(i));
		}
		return sign + grouped + fraction;
	}

	/**
	 * A package price in whole units with its currency sign, e.g. "₹ 12,499".
	 */
	public static String getPackagePrice(boolean isRupee, float price) {
		return (isRupee ? "\u20B9 " : "$ ") + getNumberFormatter(String.valueOf((long) price));
	}

	public static String getHolidayShareText(String title, String duration, String link) {
		String text = "Check out this holiday package: " + title + " (" + duration + ")";
		return (link == null) ? text : text + " " + link;
	}

	/**
	 * Whether the text is a number of at most the given digits, the way a failed request reports
	 * its HTTP status instead of a body.
	 */
	public static boolean isInteger(String text, int maxDigits) {
		return text != null && text.trim().matches("-?\\d{1," + maxDigits + "}");
	}

	public static boolean isEmailValid(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Splits "name, place" at the first comma.
	 */
	public static String[] spitString(String text) {
		return text.split(",", 2);
	}

	/**
	 * Word for a star rating of 1 to 5; empty when not rated.
	 */
	public static String getRatingValue(int rating) {
		return (rating >= 1 && rating <= HIQConstant.reviewArr.length) ? HIQConstant.reviewArr[rating - 1] : "";
	}

	public static String getRandomUploadText() {
		return UPLOAD_TEXT[new Random().nextInt(UPLOAD_TEXT.length)];
	}

	// Recording cues of the video review categories: count, and the cue at an index.

	public static int getSSText() {
		return SS_TEXT.length;
	}

	public static String getSSText(int index) {
		return SS_TEXT[index % SS_TEXT.length];
	}

	public static int getRoomText() {
		return ROOM_TEXT.length;
	}

	public static String getRoomText(int index) {
		return ROOM_TEXT[index % ROOM_TEXT.length];
	}

	public static int getLocationText() {
		return LOCATION_TEXT.length;
	}

	public static String getLocationText(int index) {
		return LOCATION_TEXT[index % LOCATION_TEXT.length];
	}

	public static int getFoodDrinkText() {
		return FOOD_DRINK_TEXT.length;
	}

	public static String getFoodDrinkText(int index) {
		return FOOD_DRINK_TEXT[index % FOOD_DRINK_TEXT.length];
	}

	public static int getFacilitiesText() {
		return FACILITIES_TEXT.length;
	}

	public static String getFacilitiesText(int index) {
		return FACILITIES_TEXT[index % FACILITIES_TEXT.length];
	}

	public static int getTransitAirportText() {
		return TRANSIT_AIRPORT_TEXT.length;
	}

	public static String getTransitAirportText(int index) {
		return TRANSIT_AIRPORT_TEXT[index % TRANSIT_AIRPORT_TEXT.length];
	}

	public static int getShoppingText() {
		return SHOPPING_TEXT.length;
	}

	public static String getShoppingText(int index) {
		return SHOPPING_TEXT[index % SHOPPING_TEXT.length];
	}

	public static int getFoodAirportText() {
		return FOOD_AIRPORT_TEXT.length;
	}

	public static String getFoodAirportText(int index) {
		return FOOD_AIRPORT_TEXT[index % FOOD_AIRPORT_TEXT.length];
	}

	public static int getFacilitiesAirportText() {
		return FACILITIES_AIRPORT_TEXT.length;
	}

	public static String getFacilitiesAirportText(int index) {
		return FACILITIES_AIRPORT_TEXT[index % FACILITIES_AIRPORT_TEXT.length];
	}

	/**
	 * Great-circle distance in kilometres.
	 */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---- device and screen ----

	public static int getAPILevel() {
		return Build.VERSION.SDK_INT;
	}

	public static float getDensity() {
		return appContext().getResources().getDisplayMetrics().density;
	}

	public static int dpToPixel(int dp) {
		return Math.round(dp * getDensity());
	}

	/** Width of the app's display area in pixels. */
	public static int getScreenWidth() {
		return appContext().getResources().getDisplayMetrics().widthPixels;
	}

	/** Full width of the device display in pixels. */
	public static int getDeviceWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/**
	 * Blur change per pixel of drag on the destination screen: one step per 10 dp.
	 */
	public static float getScreenFactor(Activity activity) {
		return 1f / (10f * activity.getResources().getDisplayMetrics().density);
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAppVersion() throws PackageManager.NameNotFoundException {
		return appContext().getPackageManager().getPackageInfo(appContext().getPackageName(), 0).versionName;
	}

	public static int getAppVersionCode() throws PackageManager.NameNotFoundException {
		return appContext().getPackageManager().getPackageInfo(appContext().getPackageName(), 0).versionCode;
	}

	/**
	 * How long to wait for the push registration id, in milliseconds.
	 */
	public static int getGCMTimeout() {
		return 10000;
	}

	public static boolean isPackageInstalled(String packageName) {
		try {
			appContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) appContext().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Google account e-mails on the device.
	 */
	public static ArrayList<String> getEmailIds() {
		ArrayList<String> emails = new ArrayList<String>();
		for (Account account : AccountManager.get(appContext()).getAccountsByType("com.google")) {
			if (isEmailValid(account.name) && !emails.contains(account.name)) {
				emails.add(account.name);
			}
		}
		return emails;
	}

	/**
	 * The first device e-mail, or null when there is none.
	 */
	public static String getPrimaryEmailId() {
		ArrayList<String> emails = getEmailIds();
		return emails.isEmpty() ? null : emails.get(0);
	}

	public static Interpolator loadInterpolator(int resourceId) throws XmlPullParserException, IOException {
		return AnimationUtils.loadInterpolator(appContext(), resourceId);
	}

	// ---- keyboard ----

	public static void hide_keyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideKeyboard(Context context, EditText editText) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showKeyboard(EditText editText, Context context) {
		editText.requestFocus();
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Reports when the soft keyboard appears or goes, judged by how much of the window it covers.
	 */
	public static void setKeyboardVisibilityListener(Activity activity, final KeyboardVisibilityListener listener) {
		final View rootView = activity.findViewById(android.R.id.content);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private boolean mWasVisible = false;

			@Override
			public void onGlobalLayout() {
				Rect visible = new Rect();
				rootView.getWindowVisibleDisplayFrame(visible);
				int screenHeight = rootView.getRootView().getHeight();
				boolean isVisible = screenHeight - visible.height() > screenHeight * 0.15;
				if (isVisible != mWasVisible) {
					mWasVisible = isVisible;
					listener.onKeyboardVisibilityChanged(isVisible);
				}
			}
		});
	}

	// ---- files and images ----

	/**
	 * Deletes a file or a directory with everything in it.
	 */
	public static void deleteDirectory(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDirectory(child.getAbsolutePath());
			}
		}
		file.delete();
	}

	/**
	 * Whether internal storage has room for an offline download (at least 50 MB free).
	 */
	public static boolean hasSufficientMemory() {
		return appContext().getFilesDir().getUsableSpace() >= 50L * 1024 * 1024;
	}

	public static String getFileContent(String directory, String fileName) throws IOException {
		return Files.asCharSource(new File(directory, fileName), Charsets.UTF_8).read();
	}

	/**
	 * The photo of a downloaded place: the first file in its directory that is not a text file,
	 * or null.
	 */
	public static File getLocalPath(String directory) {
		File[] files = new File(directory).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && !file.getName().endsWith(".txt")) {
					return file;
				}
			}
		}
		return null;
	}

	/**
	 * Creates the empty file, named as the given photo, in the offline image folder.
	 */
	public static void createNewOfflineImage(File image, String folder) throws IOException {
		File directory = new File(folder);
		directory.mkdirs();
		new File(directory, image.getName()).createNewFile();
	}

	/**
	 * Removes the images of the given URLs from both image caches.
	 */
	public static void deleteCachedImage(ArrayList<String> urls, MemoryCache memoryCache, DiskCache diskCache) {
		for (String url : urls) {
			MemoryCacheUtils.removeFromCache(url, memoryCache);
			DiskCacheUtils.removeFromCache(url, diskCache);
		}
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Shows a profile photo as a circle.
	 */
	public static void setUserProfileImage(ImageView imageView, String url) {
		if (imageView == null) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(160))
				.showImageOnLoading(R.drawable.ic_p_placeholder_circle_icon)
				.showImageForEmptyUri(R.drawable.ic_p_placeholder_circle_icon)
				.showImageOnFail(R.drawable.ic_p_placeholder_circle_icon)
				.cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	// ---- themes and fonts ----

	public static int getHotelThemeColor() {
		return appContext().getResources().getColor(R.color.hotel_theme_color);
	}

	public static int getDestinationThemeColor() {
		return appContext().getResources().getColor(R.color.destination_theme_color);
	}

	public static int getSightseeingThemeColor() {
		return appContext().getResources().getColor(R.color.sightseeing_theme_color);
	}

	public static int getPackageThemeColor() {
		return appContext().getResources().getColor(R.color.package_theme);
	}

	public static int getBlogThemeColor() {
		return appContext().getResources().getColor(R.color.blog_color);
	}

	/** Profile screens use the hotel colour. */
	public static int getProfileThemeColor() {
		return getHotelThemeColor();
	}

	public static void changeFontFace(TextView textView, Context context) {
		textView.setTypeface(Typeface.DEFAULT);
	}

	public static void changeFontFaceBold(TextView textView) {
		textView.setTypeface(Typeface.DEFAULT_BOLD);
	}

	public static void changeFontFaceItalic(TextView textView) {
		textView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
	}

	public static void changeFontFaceEditText(EditText editText) {
		editText.setTypeface(Typeface.DEFAULT);
	}

	// ---- calls, video reviews, deep links ----

	/**
	 * Dials a holiday vendor's IVR number (with the call key after a pause) from the popup flow.
	 */
	public static void callIVRPhone(String ivrPhone, String key, String packageId, String vendorName, String source, String price) {
		Context context = appContext();
		sendHolidaysCallEvents(context, packageId, vendorName, source, "IVR", price);
		showToast(context, "Your call key is " + key, Toast.LENGTH_LONG);
		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ivrPhone));
		callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(callIntent);
	}

	public static void sendHolidaysCallEvents(Context context, String packageId, String vendorName, String source, String callType,
			String price) {
		HashMap<String, Object> events = new HashMap<String, Object>();
		events.put("Package Id", packageId);
		events.put("Vendor Name", vendorName);
		events.put("Source", source);
		events.put("Call Type", callType);
		events.put("Price", price);
		HIQWizRocketLayer.getInstance().pushEvents("Holiday Call", events);
		sendEventToGAFromObject("Holiday Call", "Holiday Call in Android", events);
		Bundle bundle = new Bundle();
		bundle.putString("package_id", packageId);
		bundle.putString("call_type", callType);
		sendFacebookEvent(context, "Holiday Call", bundle);
	}

	/**
	 * Opens the video reviews of a destination.
	 */
	public static void callExploreVideo(Context context, String destinationId, String destinationName) {
		Intent intent = new Intent(context, VideoReviewsListActivity.class);
		intent.putExtra("destinationId", Integer.parseInt(destinationId));
		intent.putExtra("object_name", destinationName);
		intent.putExtra("autoStart", true);
		context.startActivity(intent);
	}

	/**
	 * Remembers the destination of a deep-linked item, so the destination screens can load it.
	 */
	public static void toFetchDestinationLater(String destinationId) {
		HIQSharedPrefrence.putString("destination_id", destinationId, appContext());
	}

	/**
	 * Takes the campaign of an incoming link: its utm_source becomes the install channel sent with
	 * reviews, and the campaign parameters go to Google Analytics.
	 */
	public static void PassReferalInformation(Uri data) {
		if (data == null || !data.isHierarchical()) {
			return;
		}
		String source = data.getQueryParameter("utm_source");
		if (source != null) {
			HIQSharedPrefrence.putString("utm_source", source, appContext());
			HIQConstant.INSTALL_CHANNEL = source;
			tracker().send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(data.toString()).build());
		}
	}

	/**
	 * Body of the Facebook sign-in request to the backend.
	 */
	public static JSONObject prepareJsonForFb(String accessToken) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("access_token", accessToken);
		json.put("device_id", getDeviceId());
		return json;
	}

	// ---- analytics ----

	private static Tracker tracker() {
		HotelBaseActivity.initGATracker();
		return HotelBaseActivity.eventTracker;
	}

	private static void sendScreenView(String screenName, HitBuilders.ScreenViewBuilder builder) {
		Tracker tracker = tracker();
		tracker.setScreenName(screenName);
		tracker.send(builder.build());
	}

	public static void sendScreenNameToGA(String screenName) {
		sendScreenNameToGA(screenName, true);
	}

	/**
	 * With withLoginState the hit carries the sign-in state as custom dimension 3.
	 */
	public static void sendScreenNameToGA(String screenName, boolean withLoginState) {
		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
		if (withLoginState) {
			builder.setCustomDimension(3, String.valueOf(FbSharedPrefrences.getInstance(appContext()).isLoggedIn()));
		}
		sendScreenView(screenName, builder);
	}

	public static void sendScreenNameToGAWithDimension(String screenName, int index, String value) {
		sendScreenView(screenName, new HitBuilders.ScreenViewBuilder().setCustomDimension(index, value));
	}

	public static void sendScreenNameToGAWithDimensionStartSession(String screenName, int index, String value) {
		sendScreenView(screenName, new HitBuilders.ScreenViewBuilder().setNewSession().setCustomDimension(index, value));
	}

	public static void sendScreenNameToGAWithDimensionStartSession(String screenName, int index, String value, int index2,
			String value2) {
		sendScreenView(screenName, new HitBuilders.ScreenViewBuilder().setNewSession().setCustomDimension(index, value)
				.setCustomDimension(index2, value2));
	}

	public static void sendEventToGA(String category, String action, String label) {
		tracker().send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}

	/**
	 * Sends the event with the map as a JSON label.
	 */
	public static void sendEventToGAFromObject(String category, String action, HashMap<String, Object> values) {
		sendEventToGA(category, action, new JSONObject(values).toString());
	}

	public static void sendEventToGAFromObjectString(String category, String action, HashMap<String, String> values) {
		sendEventToGA(category, action, new JSONObject(values).toString());
	}

	public static void sendFacebookEvent(Context context, String eventName, Bundle parameters) {
		if (HIQConstant.RELEASE_BUILD) {
			AppEventsLogger.newLogger(context).logEvent(eventName, parameters);
		}
	}

	/**
	 * Tells Facebook app events which user is signed in.
	 */
	public static void sendFacebookName() {
		if (HIQConstant.RELEASE_BUILD) {
			FbSharedPrefrences prefs = FbSharedPrefrences.getInstance(appContext());
			if (prefs.isLoggedIn()) {
				AppEventsLogger.setUserID(prefs.getUserId());
			} else {
				AppEventsLogger.clearUserID();
			}
		}
	}

	/** Starts timing how long a screen takes to show its content. */
	public static void StartAppSpeed() {
		mAppSpeedStart = System.currentTimeMillis();
	}

	/** Sends the time since StartAppSpeed, in milliseconds, for the given screen. */
	public static void StopAndSendAppSpeed(String screenName) {
		if (mAppSpeedStart > 0) {
			sendEventToGA("App Speed", screenName, String.valueOf(System.currentTimeMillis() - mAppSpeedStart));
			mAppSpeedStart = 0;
		}
	}
}
