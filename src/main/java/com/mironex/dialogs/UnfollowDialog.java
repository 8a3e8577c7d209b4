/*
 * Builds a title-less confirmation dialog with a user icon, a name, and Cancel and Unfollow
 * actions. The constructor inflates the layout at once, so the public view fields are usable as
 * soon as the object exists. Code holding the dialog can fill them and replace the click
 * listeners. The options prepare a rounded, memory-cached, placeholder-backed image setup.
 */
package com.mironex.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.mironex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class UnfollowDialog extends Dialog {

	private Context mContext;
	
	public ImageView mIvUserIcon;
	public TextView mTvUserName;
	private final DisplayImageOptions options;
	public TextView mTvCancel, mTvUnfollow;
	
	public UnfollowDialog(Context _context) {
		super(_context);
		mContext = _context;
		// initView requests the no-title feature before setting the content view, as the window
		// requires.
		initView();
		// Corner radius is 20*8 = 160 pixels. RGB_565 stores 2 bytes per pixel with no alpha,
		// halving the memory of ARGB_8888.
		options = new DisplayImageOptions.Builder()
    	.displayer(new RoundedBitmapDisplayer(20*8)) // rounded corner bitmap
    	.showImageOnLoading(R.drawable.tag_placeholder)
    	.showImageForEmptyUri(R.drawable.tag_placeholder)
		.showImageOnFail(R.drawable.tag_placeholder)
    	.cacheInMemory(true)
    	.bitmapConfig(Bitmap.Config.RGB_565)
    	.build();    
	}

	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unfollow_dialog);
		mIvUserIcon = (ImageView) findViewById(R.id.ivUserIcon);
		mTvUserName = (TextView) findViewById(R.id.tvUserName);
		
		mTvCancel = (TextView) findViewById(R.id.tvCancel);
		mTvUnfollow = (TextView) findViewById(R.id.tvUnfollow);
		
		mTvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		mTvUnfollow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

}
