/*
 * Builds a custom share chooser for the given intent. It asks the package manager which activities
 * accept the intent, loads their labels and icons on a background thread, and reorders them so
 * some matched packages and label groups sit at the top. The background task fills mAppsList,
 * which the adapter, the click listener and the dialog all read afterwards. The dialog is created
 * only after that list proves non-empty. Picking an entry may log an analytics event, then does
 * one of three things: it calls the calling activity's own shareToFb for one matched package,
 * copies text to the clipboard, or relaunches the share intent aimed at the chosen package.
 */
package com.mironex.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.BlogOverviewActivity;
import com.mironex.DestinationOverviewNew;
import com.mironex.FeaturedAwesomeReview;
import com.mironex.HIQPhotoScreen;
import com.mironex.HIQWebViewActivity;
import com.mironex.HotelListScreen;
import com.mironex.HotelOverviewActivity;
import com.mironex.HotelPhotoScreen;
import com.mironex.InviteFlowActivity;
import com.mironex.LandingPageActivity;
import com.mironex.MapsActivity;
import com.mironex.NativeBlogListActivity;
import com.mironex.ProfileBadgesActivity;
import com.mironex.R;
import com.mironex.SSDetailActivity;
import com.mironex.SightSeeingListActivity;
import com.mironex.UserProfileScreen;
import com.mironex.VideoReviewsListActivity;
import com.mironex.holidays.EnquiryActivity;
import com.mironex.holidays.ItineraryActivity;
import com.mironex.holidays.PackageDetailsActivity;
import com.mironex.holidays.PackagesListActivity;
import com.mironex.manager.bean.blog.Blogs;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoreviews.VideoReviewsPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MiroNexShareDialog {

	/**
	 * Dismissed in onPostExecute when it is non-null and the activity is still alive.
	 */
	private ProgressDialog mLoadingDialog = null;
	/**
	 * Share targets in display order. It is replaced by the background task and read by position
	 * in the adapter and the click listener, so its order is the order shown on screen.
	 */
	private ArrayList<AppHolder> mAppsList = null;
	private Activity mCalledActivity = null;
	private PackageManager mPackageManager = null;
	/**
	 * Created only in onPostExecute when at least one app was found; the click listener dismisses
	 * it.
	 */
	private CustomShareDialog mShareDialog = null;
	/**
	 * Intent supplied by the caller. It is used for the activity query and relaunched on click,
	 * and the click path overwrites its EXTRA_TEXT and package.
	 */
	private Intent mShareIntent = null;
	/**
	 * Set only by the three-argument constructor. The click path passes it to
	 * NativeBlogListActivity.shareToFb and skips that call while it is null.
	 */
	private Blogs mBlog = null;

	/**
	 * One resolved share target: the label shown in the list, the package used for matching and
	 * set on the outgoing intent, and its icon.
	 */
	private class AppHolder {
		public String appName = null;
		public String appPackage = null;
		public Drawable appIcon = null;
	}

	/**
	 * Row view holder kept in each row's tag, so recycled rows skip findViewById.
	 */
	private class AppsListHolder {
		public TextView tvAppName = null;
		public ImageView ivAppIcon = null;
	}

	/**
	 * Constructor to initialize the shared dialog
	 *
	 * @param activity
	 *            Activity from which share is clicked
	 * @param intent
	 *            intent to be shared
	 */
	public MiroNexShareDialog(Activity activity, Intent intent) {
		// Both constructors start the app query at once. setProperties may still be called
		// afterwards, because its values are read only when an entry is clicked.
		mShareIntent = intent;
		mCalledActivity = activity;
		getSharingApps();
	}

	/**
	 * Constructor to initialize blog share dialog
	 *
	 * @param activity
	 *            Activity from which share is clicked
	 * @param intent
	 *            Share intent
	 * @param blog
	 *            Blog which is shared
	 */
	public MiroNexShareDialog(Activity activity, Intent intent, Blogs blog) {
		mShareIntent = intent;
		mBlog = blog;
		mCalledActivity = activity;
		getSharingApps();
	}

	/**
	 * Analytics values used to build the share event when no map was supplied through the other
	 * setProperties overload.
	 */
	private String mScreenName = null;
	private String mObjectId = null;
	private String mObjectName = null;
	private HashMap<String, Object> mPropertiesMap;

	public void setProperties(String screenName, String objectId, String objectName) {
		mScreenName = screenName;
		mObjectId = objectId;
		mObjectName = objectName;
	}

	/**
	 * When set, this map is sent unchanged as the share event and the three separate values are
	 * not used.
	 */
	public void setProperties(HashMap<String, Object> oMap) {
		mPropertiesMap = oMap;
	}

	private void getSharingApps() {
		// The query itself runs synchronously on the caller's thread; only label and icon loading
		// moves to the background.
		mPackageManager = mCalledActivity.getPackageManager();
		final List<ResolveInfo> allInfo = mPackageManager.queryIntentActivities(mShareIntent, 0);
		// With a null or empty result no task runs and no dialog appears, only a toast.
		if ((allInfo != null) && (allInfo.size() > 0)) {
			new AsyncTask<Void, Void, Void>() {
				// Each field holds a single entry pulled out of the list for one matched package
				// or label; a later match reassigns the field.
				AppHolder dmHolder = null;
				AppHolder twHolder = null;
				AppHolder gmHolder = null;
				AppHolder hoHolder = null;
				AppHolder gpHolder = null;
				AppHolder fbHolder = null;
				AppHolder waHolder = null;

				@Override
				protected Void doInBackground(Void... params) {
					// Runs on a pool thread and builds the list fresh. onPostExecute and
					// everything after it read the list only once this method has returned.
					mAppsList = new ArrayList<AppHolder>();
					String selfPackageName = mCalledActivity.getPackageName();
					for (ResolveInfo info : allInfo) {
						// The app's own activities are left out of the chooser.
						if (info.activityInfo.packageName.equals(selfPackageName) == true)
							continue;
						AppHolder holder = new AppHolder();
						holder.appPackage = info.activityInfo.packageName;
						holder.appName = info.loadLabel(mPackageManager).toString();
						holder.appIcon = info.loadIcon(mPackageManager);
						mAppsList.add(holder);
					}

					// Case-insensitive alphabetical base order; entries not pulled out below keep
					// this order at the bottom of the final list.
					Collections.sort(mAppsList, new Comparator<AppHolder>() {
						@Override
						public int compare(AppHolder aLhs, AppHolder aRhs) {
							return aLhs.appName.compareToIgnoreCase(aRhs.appName);
						}
					});
					ArrayList<AppHolder> messaging = new ArrayList<AppHolder>();
					ArrayList<AppHolder> mail = new ArrayList<AppHolder>();
					AppHolder holder = null;
					// Walks from the end so remove(index) never shifts an element that has not
					// been checked yet.
					for (int index = mAppsList.size() - 1; index >= 0; index--) {
						if (mAppsList.get(index).appPackage.equals("com.whatsapp")) {
							waHolder = mAppsList.remove(index);
						} else if (mAppsList.get(index).appPackage.equals("com.facebook.katana")) {
							fbHolder = mAppsList.remove(index);
						} else if (mAppsList.get(index).appPackage.equals("com.twitter.android")) {
							// The package com.twitter.android can resolve to several targets; the
							// one labelled Direct Message goes to its own slot.
							if (mAppsList.get(index).appName.equalsIgnoreCase("Direct Message"))
								dmHolder = mAppsList.remove(index);
							else
								twHolder = mAppsList.remove(index);
						} else if (mAppsList.get(index).appName.equals("Messaging")
								|| mAppsList.get(index).appName.equals("Messenger")) {
							holder = mAppsList.remove(index);
							messaging.add(holder);
						} else if (mAppsList.get(index).appPackage.equals("com.google.android.gm")) {
							gmHolder = mAppsList.remove(index);
						} else if (mAppsList.get(index).appPackage.equals("com.google.android.talk")) {
							hoHolder = mAppsList.remove(index);
						} else if (mAppsList.get(index).appPackage.equals("com.google.android.apps.plus")) {
							gpHolder = mAppsList.remove(index);
						} else if (!mAppsList.get(index).appPackage.equals("com.google.android.apps.docs")) {
							if ((mAppsList.get(index).appName.equalsIgnoreCase("email") == true ||
									mAppsList.get(index).appName.equalsIgnoreCase("mail") == true)) {
								holder = mAppsList.remove(index);
								mail.add(holder);
							}
						}
					}

					// Preferred apps are inserted at the top, so the last one added ends up first
					if (gpHolder != null) {
						// Insertions run gp, mail group, clipboard, gm, ho, messaging group, dm,
						// tw, fb, wa. The final top-down order is therefore wa, fb, tw, dm,
						// messaging group, ho, gm, clipboard, mail group, gp, then the rest
						// alphabetically.
						mAppsList.add(0, gpHolder);
					}

					if (mail.size() > 0) {
						// Sorted ascending, then each entry is inserted at index 0, so the group
						// shows reversed: mail entries labelled A, B, C appear as C, B, A.
						Collections.sort(mail, new Comparator<AppHolder>() {
							@Override
							public int compare(AppHolder aLhs, AppHolder aRhs) {
								return aLhs.appName.compareToIgnoreCase(aRhs.appName);
							}
						});

						for (AppHolder mailHolder : mail) {
							mAppsList.add(0, mailHolder);
						}

						mail.clear();
					}

					// Local flag; the clipboard entry below is added only when it is true.
					boolean m_bCopyClipboadExists = false;

					if (m_bCopyClipboadExists) {
						AppHolder clipBoardHolder = new AppHolder();
						clipBoardHolder.appPackage = "com.mironex.clipboard";
						clipBoardHolder.appName = "Copy to Clipboard";
						// Context.getDrawable(int) exists from API 21; older versions go through
						// Resources instead.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							clipBoardHolder.appIcon = mCalledActivity.getDrawable(R.drawable.ic_content_copy_black_48dp);
						} else {
							clipBoardHolder.appIcon = mCalledActivity.getResources().getDrawable(R.drawable.ic_content_copy_black_48dp);
						}

						mAppsList.add(0, clipBoardHolder);
					}

					if (gmHolder != null) {
						mAppsList.add(0, gmHolder);
					}

					if (hoHolder != null) {
						mAppsList.add(0, hoHolder);
					}

					if (messaging.size() > 0) {
						// The same reversal applies here: labels sorted ascending end up in
						// descending order at the top.
						Collections.sort(messaging, new Comparator<AppHolder>() {
							@Override
							public int compare(AppHolder aLhs, AppHolder aRhs) {
								return aLhs.appName.compareToIgnoreCase(aRhs.appName);
							}
						});

						for (AppHolder msgHolder : messaging) {
							mAppsList.add(0, msgHolder);
						}

						messaging.clear();
					}

					// These four are inserted last and so sit above everything else, with the
					// com.whatsapp entry first.
					if (dmHolder != null)
						mAppsList.add(0, dmHolder);

					if (twHolder != null)
						mAppsList.add(0, twHolder);

					if (fbHolder != null)
						mAppsList.add(0, fbHolder);

					if (waHolder != null)
						mAppsList.add(0, waHolder);

					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					// Runs on the main thread. The dialog shows itself from its constructor, so
					// creating it is enough.
					if ((mAppsList != null) && (mAppsList.size() > 0)) {
						mShareDialog = new CustomShareDialog(mCalledActivity);
					} else {
						// Reached when every resolved activity belonged to this app, since those
						// entries were filtered out.
						HIQUtil.showToast(mCalledActivity, "No appropriate app to share", Toast.LENGTH_SHORT);
					}
					// Progress indicators are cleared whether or not apps were found, but only
					// while the activity is not finishing.
					if ((mCalledActivity != null) && (mCalledActivity.isFinishing() == false)) {
						if (mLoadingDialog != null)
							mLoadingDialog.dismiss();

						// Blog screens use their own progress bar rather than mLoadingDialog.
						if (mCalledActivity instanceof NativeBlogListActivity) {
							((NativeBlogListActivity) mCalledActivity).toggleProgressBar(false);
						} else if (mCalledActivity instanceof BlogOverviewActivity) {
							((BlogOverviewActivity) mCalledActivity).dismissProgressBar();
						}
					}
					return;
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			HIQUtil.showToast(mCalledActivity, "No appropriate app to share", Toast.LENGTH_SHORT);
		}
	}

	private class AppsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the shared list directly. The list is already filled here because the dialog,
			// and with it this adapter, is created only in onPostExecute.
			return mAppsList.size();
		}

		@Override
		public AppHolder getItem(int i) {
			return mAppsList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Position doubles as the id; rows have no other identity.
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			AppsListHolder holder = null;
			AppHolder appHolder = mAppsList.get(position);
			// New rows are inflated against the parent without attaching to it, and their holder
			// is stored in the tag; recycled rows reuse that holder.
			if (view == null) {
				LayoutInflater layoutInflater = (LayoutInflater) mCalledActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.layout_apps_share, parent, false);
				holder = new AppsListHolder();
				holder.tvAppName = (TextView) view.findViewById(R.id.las_textview_title);
				holder.ivAppIcon = (ImageView) view.findViewById(R.id.las_imageview_icon);
				view.setTag(holder);
			} else {
				holder = (AppsListHolder) view.getTag();
			}
			holder.tvAppName.setText(appHolder.appName);
			// Entries without an icon fall back to the app's launcher mipmap.
			if (appHolder.appIcon != null)
				holder.ivAppIcon.setImageDrawable(appHolder.appIcon);
			else
				holder.ivAppIcon.setImageResource(R.mipmap.ic_launcher);

			return view;
		}
	}

	private AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			// Clicks that arrive after the activity has started finishing are ignored, with no
			// analytics and no share.
			if ((mCalledActivity == null) || (mCalledActivity.isFinishing()) == true)
				return;
			mShareDialog.dismiss();
			String packageName = mAppsList.get(position).appPackage;
			// Blog screens skip the analytics below entirely.
			if (!(mCalledActivity instanceof NativeBlogListActivity
					|| mCalledActivity instanceof BlogOverviewActivity)) {
				// A supplied map takes priority and goes as is to both analytics calls. Unlike the
				// built map, it gets no Shared To value.
				if (mPropertiesMap != null) {
					HIQWizRocketLayer.getInstance().pushEvents("Share",
							mPropertiesMap);
					HIQUtil.sendEventToGAFromObject("Share",
							"Share in Android", mPropertiesMap);
				} else {
					// Built from the setProperties values, which stay null if never set, plus the
					// activity class name and the chosen label.
					HashMap<String, Object> shareEvents = new HashMap<>();
					shareEvents.put("Share Type", "send");
					shareEvents.put("Object Type", mScreenName);
					shareEvents.put("Object Name", mObjectName);
					shareEvents.put("Object Id", mObjectId);
					shareEvents.put("Screen Name", mCalledActivity.getClass()
							.getName());
					shareEvents.put("Shared To", mAppsList.get(position).appName);
					HIQWizRocketLayer.getInstance().pushEvents("Share",
							shareEvents);
					HIQUtil.sendEventToGAFromObject("Share",
							"Share in Android", shareEvents);
				}
			}
			// For this package no intent is launched. The calling activity's own shareToFb handles
			// the share, with arguments read from mShareIntent extras, and an activity type absent
			// from this chain gets no share at all.
			if (packageName.equalsIgnoreCase("com.facebook.katana")) {
				if (mCalledActivity instanceof NativeBlogListActivity) {
					// NativeBlogListActivity needs the blog from the three-argument constructor;
					// without it nothing happens.
					if (mBlog != null) {
						((NativeBlogListActivity) mCalledActivity).shareToFb(mBlog);
					}
				} else if (mCalledActivity instanceof BlogOverviewActivity) {
					((BlogOverviewActivity) mCalledActivity).shareToFb();
				} else if (mCalledActivity instanceof PackageDetailsActivity) {
					((PackageDetailsActivity) mCalledActivity).shareToFb();
				} else if (mCalledActivity instanceof ItineraryActivity) {
					((ItineraryActivity) mCalledActivity).shareToFb();
				} else if (mCalledActivity instanceof EnquiryActivity) {
					((EnquiryActivity) mCalledActivity).shareToFb();
				} else if (mCalledActivity instanceof HotelListScreen) {
					((HotelListScreen) mCalledActivity).shareToFb(mShareIntent
							.getStringExtra(Intent.EXTRA_TEXT));
				} else if (mCalledActivity instanceof SightSeeingListActivity) {
					((SightSeeingListActivity) mCalledActivity)
							.shareToFb(mShareIntent
									.getStringExtra(Intent.EXTRA_TEXT));
				} else if (mCalledActivity instanceof HotelOverviewActivity) {
					((HotelOverviewActivity) mCalledActivity).shareToFb(mShareIntent
									.getStringExtra(Intent.EXTRA_TEXT), mShareIntent
							.getStringExtra("profileDescription"), mShareIntent
							.getStringExtra("profileTitle"));
				} else if (mCalledActivity instanceof SSDetailActivity) {
					((SSDetailActivity) mCalledActivity).shareToFb(mShareIntent
							.getStringExtra(Intent.EXTRA_TEXT),
							mShareIntent
									.getStringExtra("profileDescription"),
							mShareIntent.getStringExtra("profileTitle"));
				} else if (mCalledActivity instanceof PackagesListActivity) {
					((PackagesListActivity) mCalledActivity)
							.shareToFb(mShareIntent
									.getStringExtra(Intent.EXTRA_TEXT));
				} else if (mCalledActivity instanceof MapsActivity) {
					((MapsActivity) mCalledActivity).shareToFb(mShareIntent
							.getStringExtra(Intent.EXTRA_TEXT));
				} else if (mCalledActivity instanceof UserProfileScreen) {
					// The image argument is passed only when both the profileTitle and imageURL
					// extras exist. With only profileTitle it is null, and with neither only the
					// text goes through.
					if (mShareIntent.hasExtra("profileTitle") && mShareIntent.hasExtra("imageURL")) {
						((UserProfileScreen) mCalledActivity)
								.shareToFb(mShareIntent.getStringExtra(Intent.EXTRA_TEXT),
										mShareIntent.getStringExtra("profileDescription"),
										mShareIntent.getStringExtra("profileTitle"),
										mShareIntent.getStringExtra("imageURL"));
					} else if (mShareIntent.hasExtra("profileTitle")) {
						((UserProfileScreen) mCalledActivity).shareToFb(mShareIntent.getStringExtra(Intent.EXTRA_TEXT),
										mShareIntent.getStringExtra("profileDescription"),
										mShareIntent.getStringExtra("profileTitle"), null);
					} else {
						((UserProfileScreen) mCalledActivity).shareToFb(mShareIntent.getStringExtra(Intent.EXTRA_TEXT), null, null, null);
					}

				} else if (mCalledActivity instanceof ProfileBadgesActivity) {
					((ProfileBadgesActivity) mCalledActivity)
							.shareToFb(mShareIntent
											.getStringExtra(Intent.EXTRA_TEXT), mShareIntent
											.getStringExtra("profileDescription"),
									mShareIntent.getStringExtra("profileTitle"),
									mShareIntent.getStringExtra("imageURL")

					);
				} else if (mCalledActivity instanceof FeaturedAwesomeReview) {
					((FeaturedAwesomeReview) mCalledActivity)
							.shareToFb(mShareIntent
											.getStringExtra(Intent.EXTRA_TEXT), mShareIntent
											.getStringExtra("profileDescription"),
									mShareIntent.getStringExtra("profileTitle"),
									mShareIntent.getStringExtra("imageURL")

					);
				} else if (mCalledActivity instanceof InviteFlowActivity) {
					((InviteFlowActivity) mCalledActivity)
							.shareToFb();
				} else if (mCalledActivity instanceof LandingPageActivity) {
					((LandingPageActivity) mCalledActivity)
							.shareToFb(mShareIntent.getStringExtra(Intent.EXTRA_TEXT));
				} else if (mCalledActivity instanceof VideoReviewsListActivity) {
					((VideoReviewsListActivity) mCalledActivity)
							.shareToFb(mShareIntent.getStringExtra(Intent.EXTRA_TEXT), mShareIntent
											.getStringExtra("profileDescription"),
									mShareIntent.getStringExtra("profileTitle"));
				} else if (mCalledActivity instanceof DestinationOverviewNew) {
					((DestinationOverviewNew) mCalledActivity)
							.shareToFb(mShareIntent.getStringExtra(Intent.EXTRA_TEXT), mShareIntent
											.getStringExtra("profileDescription"),
									mShareIntent.getStringExtra("profileTitle"));
				} else if (mCalledActivity instanceof VideoReviewsPlayer) {
					((VideoReviewsPlayer) mCalledActivity)
							.shareToFb(mShareIntent.getStringExtra(Intent.EXTRA_TEXT), mShareIntent
									.getStringExtra("profileDescription"), mShareIntent.getStringExtra("profileTitle"));
				} else if (mCalledActivity instanceof HIQPhotoScreen) {
					((HIQPhotoScreen) mCalledActivity).shareToFb(mShareIntent.getStringExtra(Intent.EXTRA_TEXT), mShareIntent
									.getStringExtra("profileDescription"),
							mShareIntent.getStringExtra("profileTitle"));
				} else if (mCalledActivity instanceof HotelPhotoScreen) {
					((HotelPhotoScreen) mCalledActivity).shareToFb(mShareIntent.getStringExtra(Intent.EXTRA_TEXT), mShareIntent
									.getStringExtra("profileDescription"),
							mShareIntent.getStringExtra("profileTitle"));
				} else if (mCalledActivity instanceof HIQWebViewActivity) {
					((HIQWebViewActivity) mCalledActivity).shareToFb(mShareIntent.getStringExtra(Intent.EXTRA_TEXT), mShareIntent
									.getStringExtra("profileDescription"),
							mShareIntent.getStringExtra("profileTitle"));
				}
			} else {
				// Builds the text for every other target: the profileTitle and profileDescription
				// lines when present, then EXTRA_TEXT. Example: title T, description D and text X
				// give "T\nD\nX".
				StringBuilder shareableText = new StringBuilder();
				if (mShareIntent.hasExtra("profileTitle")) {
					shareableText.append(mShareIntent
							.getStringExtra("profileTitle"));
					shareableText.append("\n");
				}
				if (mShareIntent.hasExtra("profileDescription")) {
					shareableText.append(mShareIntent
							.getStringExtra("profileDescription"));
					shareableText.append("\n");
				}
				// Invite shares get a suffix chosen by target package: &m=B for com.whatsapp, &m=C
				// for com.twitter.android, &m=Z for any other.
				if (mCalledActivity instanceof InviteFlowActivity) {
					String val = mShareIntent.getStringExtra(Intent.EXTRA_TEXT);
					shareableText.append(val);
					if (packageName.equals("com.whatsapp")) {
						shareableText.append("&m=B");
					} else if (packageName.equals("com.twitter.android")) {
						shareableText.append("&m=C");
					} else {
						shareableText.append("&m=Z");
					}
				} else {
					shareableText.append(mShareIntent
							.getStringExtra(Intent.EXTRA_TEXT));
				}
				
				// The clipboard entry copies only the raw EXTRA_TEXT, without the title and
				// description lines built above.
				if (packageName.equalsIgnoreCase("com.mironex.clipboard") == true) {
					ClipboardManager clipboard = (ClipboardManager) mCalledActivity.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("Copied to clipboard", mShareIntent.getStringExtra(Intent.EXTRA_TEXT));
					clipboard.setPrimaryClip(clip);

					HIQUtil.showToast(mCalledActivity, "Copied to Clipboard", Toast.LENGTH_SHORT);
				} else {
					// Writes the combined text back into the caller's intent and pins it to the
					// chosen package, so the system starts that app directly instead of showing
					// its own chooser.
					mShareIntent.putExtra(Intent.EXTRA_TEXT,
							shareableText.toString());
					mShareIntent.setPackage(packageName);
					mCalledActivity.startActivity(mShareIntent);
				}
			}
		}
	};

	/**
	 * Dialog listing mAppsList; showing it triggers onCreate, which builds the list view.
	 */
	private class CustomShareDialog extends Dialog {

		private ListView mLvApps = null;

		public CustomShareDialog(Context context) {
			super(context);
			// show() from the constructor drives onCreate. It is skipped while the activity is
			// finishing, so no dialog opens over a closing screen.
			if ((mCalledActivity != null) && (mCalledActivity.isFinishing() == false))
				show();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The no-title feature has to be requested before setContentView adds content,
			// otherwise Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_custom_share);
			mLvApps = (ListView) findViewById(R.id.dcs_listview_apps);
			mLvApps.setAdapter(new AppsListAdapter());
			// Shared listener from the outer class, so clicks resolve positions against the same
			// list the adapter shows.
			mLvApps.setOnItemClickListener(listClickListener);
			setCancelable(true);
		}
	}
}
