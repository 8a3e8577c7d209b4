package com.mironex.videos;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the phone's camcorder: Robolectric's recorder keeps its settings; this one also
 * writes a small clip to the output file when recording stops, as the device would.
 */
@Implements(MediaRecorder.class)
public class PhoneCamera extends ShadowMediaRecorder {

	/** The back camera records 480p, as a typical phone offers. */
	public static void install() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
				30, CamcorderProfile.QUALITY_480P, 2, 2, 1000000, 30, 640, 480, 3, 96000, 44100, 1));
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		try {
			FileOutputStream out = new FileOutputStream(getOutputPath());
			out.write(("clip recorded at " + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
