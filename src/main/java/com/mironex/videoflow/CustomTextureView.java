package com.mironex.videoflow;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mironex.util.HIQLog;
import com.mironex.util.HIQWizRocketLayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.HashMap;

/**
 * Plays one video review from its URL on a TextureView, with the thumbnail and a play button
 * over it until it plays. A tap pauses or plays; the listener hears start, end, errors, taps on
 * play and the loss of the drawing surface.
 */
public class CustomTextureView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        View.OnClickListener {

    private static final String TAG = "CustomTextureView";

    public interface CustomTextureViewListener {
        /** The drawing surface went away; mpProgress is the position reached, in ms. */
        void onSurfaceFinished(View customVideo, int mpProgress);

        /** Playback started; duration in ms. */
        void onMediaPlayed(View customVideo, int duration);

        void onMediaError(String msg);

        void onCompletionVideo();

        void onPlayClicked(View customVideo);
    }

    /** Set when the screen is being left: a player that gets ready afterwards is freed, not started. */
    public boolean isBackPressed;

    private final ImageView mThumbnail;
    private final ImageView mPlayButton;
    private final ProgressBar mProgressBar;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private String mVideoUrl;
    private VideoAdapterData mVideoData;
    private CustomTextureViewListener mListener;
    private boolean mPrepared;
    /** Paused in the middle of the video, by a tap or by pauseActivity. */
    private boolean mIsPause;
    private int mPosition;

    public CustomTextureView(Context context) {
        this(context, null);
    }

    public CustomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mThumbnail = new ImageView(context);
        mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumbnail, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPlayButton = new ImageView(context);
        mPlayButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mPlayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mPlayButton.setOnClickListener(this);
        setOnClickListener(this);
        showIdle();
    }

    /**
     * Sets the video to play: its thumbnail shows with the play button until autoPlay or a tap.
     */
    public void setValues(String thumbUrl, String videoUrl, VideoAdapterData videoData,
                          CustomTextureViewListener listener) {
        mVideoUrl = videoUrl;
        mVideoData = videoData;
        mListener = listener;
        isBackPressed = false;
        ImageLoader.getInstance().displayImage(thumbUrl, mThumbnail);
        stop();
    }

    public void autoPlay() {
        play();
    }

    public boolean isPause() {
        return mIsPause;
    }

    /**
     * The screen goes to the background: a playing video is paused where it is, one still
     * loading is dropped.
     */
    public void pauseActivity() {
        if (mMediaPlayer != null && !mPrepared) {
            stop();
        } else if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            pause();
        }
    }

    /**
     * The screen is back: a paused video waits for a tap on play to go on.
     */
    public void resumeActivity() {
        isBackPressed = false;
        if (mIsPause) {
            mPlayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the video and frees the player; the thumbnail and play button show again.
     */
    public void stop() {
        release();
        showIdle();
    }

    /**
     * Frees the player; a later play starts the video from the beginning.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mIsPause = false;
        mPosition = 0;
    }

    public void hideShowPlayBtn(boolean show) {
        mPlayButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            pause();
        } else if (mPlayButton.getVisibility() == View.VISIBLE) {
            if (mListener != null) {
                mListener.onPlayClicked(this);
            }
            play();
        }
    }

    private void play() {
        if (mVideoUrl == null) {
            return;
        }
        mPlayButton.setVisibility(View.GONE);
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
            mIsPause = false;
            return;
        }
        if (mMediaPlayer != null) {
            // Still getting ready.
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        try {
            mMediaPlayer.setDataSource(mVideoUrl);
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void pause() {
        mMediaPlayer.pause();
        mPosition = mMediaPlayer.getCurrentPosition();
        mIsPause = true;
        mPlayButton.setVisibility(View.VISIBLE);
    }

    private void showIdle() {
        mThumbnail.setVisibility(View.VISIBLE);
        mPlayButton.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (isBackPressed) {
            stop();
            return;
        }
        if (mPosition > 0) {
            mp.seekTo(mPosition);
        } else if (mVideoData != null) {
            HashMap<String, Object> event = new HashMap<String, Object>();
            event.put("Object Name", mVideoData.objectName);
            event.put("Object Id", mVideoData.objectId);
            event.put("Review Id", mVideoData.reviewId);
            event.put("Object Type", mVideoData.type);
            event.put("Screen Name", mVideoData.screenName);
            event.put("Destination Id", mVideoData.destinationId);
            event.put("Destination Name", mVideoData.destinationName);
            event.put("Title", mVideoData.title);
            HIQWizRocketLayer.getInstance().pushEvents("Video Review Playback Started", event);
        }
        mp.start();
        mIsPause = false;
        mThumbnail.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mPlayButton.setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onMediaPlayed(this, mp.getDuration());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mIsPause = false;
        mPosition = 0;
        mPlayButton.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onCompletionVideo();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String msg = "video error " + what + "/" + extra + ": " + mVideoUrl;
        HIQLog.e(TAG, msg);
        stop();
        if (mListener != null) {
            mListener.onMediaError(msg);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Nothing can be drawn any more, so the video stops where it is.
        pauseActivity();
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface.release();
        mSurface = null;
        if (mListener != null) {
            mListener.onSurfaceFinished(this, mPosition);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
