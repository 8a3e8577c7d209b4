/*
 * Lets the user choose how to share a memory: take a photo, record a video, pick an image from the
 * gallery, or search for a destination. Each choice starts another activity for a result with its
 * own request code. Only a search result is acted on: its name and id are kept, and the name is
 * shown.
 */
package com.mironex;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.videoreviews.SelectPlaces;

public class ImageTypeSelectionActivity extends HotelBaseActivity
{

	private String mId;

	private String mName;

	/**
	 * Request codes 121 to 124 tell apart the four activities started from this screen when their
	 * results return.
	 */
	private int CAMERA_INTENT = 121;

	private int GALLERY_INTENT = 122;

	private int VIDEO_INTENT = 123;

	private int SEARCH_INTENT = 124;

	private TextView mTvSearch = null;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.image_selection);
		initToolbar();
		setToolbarBgColorNC(getResources().getColor(R.color.hotel_theme_color));
		setToolbarTitleNC("Share your memory");
		setToolbarChanges();
		initViews();
	}

	private void initViews()
	{
		mTvSearch = (TextView) findViewById(R.id.tvSearch);
		RelativeLayout rlSearch = (RelativeLayout) findViewById(R.id.rlSearchLyt);

		rlSearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent search_intent = new Intent(ImageTypeSelectionActivity.this, SearchScreen.class);
				search_intent.putExtra("search_for", "destination");
				// CLEAR_TOP brings an existing SearchScreen to the front instead of stacking a
				// second one.
				search_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(search_intent, SEARCH_INTENT);
			}
		});

		findViewById(R.id.rlTakePhoto).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, CAMERA_INTENT);
			}
		});

		findViewById(R.id.rlRecVideo).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ImageTypeSelectionActivity.this, SelectPlaces.class);
				startActivityForResult(intent, VIDEO_INTENT);
			}
		});

		findViewById(R.id.rlGallery).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_INTENT);

			}
		});

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A result without data is ignored, whatever its request code.
		if (data != null)
		{

			if (requestCode == CAMERA_INTENT)
			{

			} else if (requestCode == VIDEO_INTENT)
			{

			} else if (requestCode == GALLERY_INTENT)
			{

			} else if (requestCode == SEARCH_INTENT)
			{
				String name = data.getStringExtra("name");
				// Keeps only the text before the first comma, so "Goa, India" is shown and stored
				// as "Goa".
				if (name.contains(","))
				{
					name = name.split(",")[0];
				}
				mName = name;
				mId = data.getStringExtra("id");
				mTvSearch.setText(name);
			}
		}
	}

}
