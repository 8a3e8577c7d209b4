/*
 * Dialog showing a badge's name, description and round icon, with a share button only when the
 * dialog's user id matches the stored logged-in id. SetBadge must be called before sharing,
 * because the share work reads mBadge. A share tap detaches the button's listener and starts a
 * background task. That task composites the badge onto a share background and writes it as a JPEG.
 * Back on the main thread, it builds the tracking map and share URL, dismisses this dialog, opens
 * the share dialog and re-attaches the listener.
 */
package com.mironex.viewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mironex.HIQHomeScreen;
import com.mironex.HotelBaseActivity;
import com.mironex.ProfileBadgesActivity;
import com.mironex.R;
import com.mironex.UserProfileScreen;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.bean.userprofile.Badges;
import com.mironex.util.HIQUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public class BadgeDialog extends Dialog implements View.OnClickListener {
	
	private Badges mBadge;
	
	private TextView shareButton = null;
	
	private Context mContext;
	private int mUserId = -1;
	private ProgressBar mPbLoading = null;
	
	DisplayImageOptions options;

	
	
	public BadgeDialog(Context context, int userId) {
		super(context);
		mContext = context;
		mUserId = userId;
		init();
		// Images are shown with corners rounded at radius 160 and a placeholder while loading, on
		// empty URI or on failure; RGB_565 halves memory but drops alpha.
		options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(160)).showImageOnLoading(R.drawable.tag_placeholder).showImageForEmptyUri(R.drawable.tag_placeholder).showImageOnFail(R.drawable.tag_placeholder)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * This constructor skips init, so no views or share button are set up.
	 */
	protected BadgeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		
	
	}

	private void init(){
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.profile_badge_info);
		ImageButton dialogButton = (ImageButton)findViewById(R.id.ibBadgeInfoClose);
		// if button is clicked, close the custom dialog
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}

		});
		
		shareButton = (TextView)findViewById(R.id.ibBadgeInfoShare);
		
		// Compares the user id as text, case-insensitively, with the stored id; a dialog built for
		// another user never shows the share button.
		if(String.valueOf(mUserId).equalsIgnoreCase(FbSharedPrefrences.getInstance(mContext).getUserId())){
			shareButton.setVisibility(View.VISIBLE);
			
			shareButton.setOnClickListener(this);
		}else{
			shareButton.setVisibility(View.GONE);
		}
		
		mPbLoading = (ProgressBar)findViewById(R.id.pbi_progressbar_loading);
		// Sets the same dismiss behaviour again, replacing the listener set above.
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	
	
	/**
	 * Synchronized on the dialog instance.
	 */
	private synchronized void initShare(){
		
		
		shareTo();
		
	}
	
	public void SetBadge(Badges aBadge){
		mBadge = aBadge;
		TextView text = (TextView) findViewById(R.id.tvBadgeInfo);
		TextView texttile = (TextView) findViewById(R.id.tvBadgeName);
		texttile.setText(mBadge.getBadgeName());
		text.setText(mBadge.badgeDescription);
		 ImageView oImage = (ImageView) findViewById(R.id.ivBadgeIcon);
		 HotelBaseActivity.imageLoader.displayImage(mBadge.getBadgeImage(), oImage, options, null);
		 // INVISIBLE keeps the button's space; this overrides the VISIBLE set in init when the
		 // user lacks the badge.
		 if(!mBadge.isHasBadge())
		 findViewById(R.id.ibBadgeInfoShare).setVisibility(View.INVISIBLE);
		
		HIQUtil.sendScreenNameToGA("Badge Popup Screen");
	}

	
	
	 private void shareTo() {
		
		
		 AsyncTask<Void, Void, Void> oTask = new AsyncTask<Void, Void, Void>(){

			Bitmap userBitmap;
			Bitmap imageBitmap = null;
			Uri imageURI = null;
			
			@Override
			protected void onPreExecute() {
				mPbLoading.setVisibility(View.VISIBLE);
			}
			
			@Override
			protected Void doInBackground(Void... params) {
			
				// With no badge image the drawing is skipped, but onPostExecute still opens the
				// share dialog.
				if(mBadge.getBadgeImage() != null){
					
					Bitmap bitmapBadge = HotelBaseActivity.imageLoader.loadImageSync("drawable://" + R.drawable.badge_share_background);
					imageBitmap = HotelBaseActivity.imageLoader.loadImageSync(mBadge.getBadgeImage());
					if(imageBitmap == null){
						return null;
					}
											
					// The result is sized to the badge image, so the background is drawn from the
					// origin and clipped to that size.
					Bitmap bmOverlay = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), imageBitmap.getConfig());

					// crop the badge image to a circle, then draw it over the share background
					Bitmap output = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(),
							Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(output);

					final int color = 0xff424242;
					final Paint paint = new Paint();
					final Rect rect = new Rect(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());

					paint.setAntiAlias(true);
					// The opaque circle is drawn first; SRC_IN then keeps badge pixels only where
					// the circle was painted, so only its alpha matters. For a 200x200 badge the
					// circle has centre (100,100) and radius 100.
					canvas.drawARGB(0, 0, 0, 0);
					paint.setColor(color);
					canvas.drawCircle(imageBitmap.getWidth() / 2, imageBitmap.getHeight() / 2, imageBitmap.getWidth() / 2, paint);

					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(imageBitmap, rect, rect, paint);
										
					
					Canvas c = new Canvas(bmOverlay);
					c.drawBitmap(bitmapBadge, (float)0, (float)0, null);
					
					c.drawBitmap(output, 0, 0, null);
					
					OutputStream outStream=null;
					// The file is written only when the background image loaded.
					if(bitmapBadge!=null){
						File wallpaperDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
						File wallpaperDirectoryFile = new File(wallpaperDirectory, "TripPortal");
						if (!wallpaperDirectoryFile.exists()) {
							wallpaperDirectoryFile.mkdirs();
						}

						String path = wallpaperDirectoryFile.getAbsolutePath();

						// One fixed file name is deleted and rewritten on every share.
						File outFile = new File(path, "TripPortal_Image" + ".jpg");
						try {
							if (outFile.exists()) {
								outFile.delete();
						
							}
						
							outStream = new BufferedOutputStream(new FileOutputStream(outFile));
							bmOverlay.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

							outStream.flush();
							outStream.close();
							outFile.getAbsolutePath();
							imageURI  = Uri.fromFile(outFile);
							
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if (outStream != null) {
								try {
									outStream.close();
								} catch (IOException ignored) {
								}
							}
						}
					}
					
				} 
				
				return null;
			}
			
			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				
				String source="";
				
				// Labels the screen for tracking by the hosting activity's type; any other host
				// leaves it empty.
				if(mContext instanceof UserProfileScreen){
					source="userProfileScreen";
				}else if(mContext instanceof ProfileBadgesActivity){
					source="Bagde List Screen";
				}else if(mContext instanceof HIQHomeScreen){
					source="Home screen";
				}
				
				final HashMap<String, Object> oMap=new HashMap<String, Object>();
				oMap.put("BadgeID", mBadge.getBadgeId());
				oMap.put("BadgeName", mBadge.getBadgeName());
				oMap.put("userId", mUserId);
				oMap.put("type", "badge");
				oMap.put("Share Type","send");
				oMap.put("Screen Name",source);
				oMap.put("Object Id", mBadge.getBadgeId());
				oMap.put("Object Name", mBadge.getBadgeName());
				String other="0";
				
				// SELF is true only when a user is logged in and their stored id equals this
				// dialog's user; otherwise other becomes "1" in the URL.
				if (FbSharedPrefrences.getInstance(mContext).isLoggedIn()) {
					if(Integer.valueOf(FbSharedPrefrences.getInstance(mContext).getUserId())==mUserId){
						oMap.put("SELF", true);
					}else{
						oMap.put("SELF", false);
						other="1";
					}
				}else{
					oMap.put("SELF", false);
					other="1";
				}
				
				// The URL carries the user id, badge share id and other flag; the millisecond
				// timestamp makes each shared URL distinct.
				String mapsShareURL = "http://www.tripportal.example/app/share-profile/" + mUserId ;
				mapsShareURL += "?view_type=" + "badge";
				mapsShareURL+="&badge_id="+mBadge.getBadgeShareId();
				mapsShareURL+="&src=android";
				mapsShareURL+="&other="+other;
				mapsShareURL+="&ts=" + System.currentTimeMillis();
					
				Intent shareIntent = new Intent();

				shareIntent.setAction(Intent.ACTION_SEND);

				shareIntent.putExtra(Intent.EXTRA_TEXT, mapsShareURL);
				shareIntent.putExtra("profileTitle", mBadge.badgeShareTitle);
				shareIntent.putExtra("profileDescription", mBadge.badgeShareDescription);
				shareIntent.putExtra("imageURL", mBadge.getBadgeImage());
				
				if(imageURI!=null){
				}
				shareIntent.setType("text/plain");
			
				// The context must be an Activity, because the share dialog receives it cast to
				// one.
				dismiss();
				MiroNexShareDialog oDialog=new MiroNexShareDialog((Activity)mContext, shareIntent);
				oDialog.setProperties(oMap);
				
				mPbLoading.setVisibility(View.GONE);
				// Restores the listener that onClick cleared.
				shareButton.setOnClickListener(BadgeDialog.this);
			}
			 
		 };
		 // Runs on the thread pool, so it does not queue behind other AsyncTasks on the serial
		 // executor.
		 oTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onClick(View v) {
		// Clearing the listener stops repeated taps from starting more tasks until onPostExecute
		// restores it.
		shareButton.setOnClickListener(null);
		initShare();
	}
	
	
}
