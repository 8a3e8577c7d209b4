package com.mironex.viewer;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;

/**
 * A cover image with the Ken Burns effect: the picture slowly zooms and pans, and every
 * SWAP_MS it cross-fades to the other of its two images (setResourceIds takes their URLs).
 */
public class KenBurnsSupportView extends FrameLayout {

	private static final int SWAP_MS = 10000;
	private static final int FADE_MS = 1000;
	private static final float MAX_SCALE = 1.3f;

	private final ImageView[] mImageViews = new ImageView[2];
	private final Random mRandom = new Random();
	private int mActive;

	private final Runnable mSwapImage = new Runnable() {
		@Override
		public void run() {
			ImageView shown = mImageViews[mActive];
			mActive = 1 - mActive;
			ImageView next = mImageViews[mActive];
			animateView(next);
			ObjectAnimator.ofFloat(next, View.ALPHA, 0f, 1f).setDuration(FADE_MS).start();
			ObjectAnimator.ofFloat(shown, View.ALPHA, 1f, 0f).setDuration(FADE_MS).start();
			postDelayed(this, SWAP_MS);
		}
	};

	public KenBurnsSupportView(Context context) {
		super(context);
		init(context);
	}

	public KenBurnsSupportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		for (int i = 0; i < mImageViews.length; i++) {
			mImageViews[i] = new ImageView(context);
			mImageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(mImageViews[i], LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		mImageViews[1].setAlpha(0f);
	}

	/**
	 * Loads the two images (URLs) and starts the effect on the first.
	 */
	public void setResourceIds(String firstUrl, String secondUrl) {
		ImageLoader.getInstance().displayImage(firstUrl, mImageViews[0]);
		ImageLoader.getInstance().displayImage(secondUrl, mImageViews[1]);
		removeCallbacks(mSwapImage);
		animateView(mImageViews[mActive]);
		postDelayed(mSwapImage, SWAP_MS);
	}

	/**
	 * Zooms and pans the view between two random framings for as long as it is shown.
	 */
	private void animateView(View view) {
		float fromScale = 1f + mRandom.nextFloat() * (MAX_SCALE - 1f);
		float toScale = 1f + mRandom.nextFloat() * (MAX_SCALE - 1f);
		ObjectAnimator.ofPropertyValuesHolder(view,
				PropertyValuesHolder.ofFloat(View.SCALE_X, fromScale, toScale),
				PropertyValuesHolder.ofFloat(View.SCALE_Y, fromScale, toScale),
				PropertyValuesHolder.ofFloat(View.TRANSLATION_X, pan(fromScale, getWidth()), pan(toScale, getWidth())),
				PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, pan(fromScale, getHeight()), pan(toScale, getHeight())))
				.setDuration(SWAP_MS + FADE_MS)
				.start();
	}

	/**
	 * A random shift that keeps the zoomed image covering the view.
	 */
	private float pan(float scale, int size) {
		float room = (scale - 1f) * size / 2f;
		return (mRandom.nextFloat() * 2f - 1f) * room;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mSwapImage);
		super.onDetachedFromWindow();
	}
}
