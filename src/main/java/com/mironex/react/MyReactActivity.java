/*
 * Hosts the main React Native screen: the component comes from the "bundelName" extra and the
 * "params" extra becomes initial props. Outside debug mode the JavaScript is read from the bundle
 * that ReactBundleDownloaderService unzipped into app storage, under the file name ReactHelper
 * recorded.
 */
package com.mironex.react;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.mironex.HIQConstant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

import pgsqlite.SQLitePluginPackage;

public class MyReactActivity extends ReactActivity {
	private String componentName;


	@Override
	protected String getMainComponentName() {
		componentName = getIntent().getStringExtra("bundelName");
		return componentName;
	}

	@Override
	protected boolean getUseDeveloperSupport() {
		return false;
	}

	@Nullable
	@Override
	protected String getBundleAssetName() {
		String bundleAssetName = null;
		if (!HIQConstant.REACT_NATIVE_DEBUG) {
			// With no recorded name the default applies, giving
			// <filesDir>/react/index.android.bundle.
			String bundeName = ReactHelper.getBundleFileName(this);
			bundeName = (bundeName == null) ? "index.android.bundle" : bundeName;
			bundleAssetName = getApplicationContext().getFilesDir() + "/react/" + bundeName;
		} else {
			// getUseDeveloperSupport always returns false, so debug mode always picks the packaged
			// asset bundle.
			bundleAssetName = (getUseDeveloperSupport()) ? "" : "assets://index.android.bundle";
		}


		return bundleAssetName;
	}

	@Override
	@Nullable
	protected String getJSBundleFile() {
		String jsBundleFile = null;
		if (!HIQConstant.REACT_NATIVE_DEBUG) {
			String bundeName = ReactHelper.getBundleFileName(this);
			bundeName = (bundeName == null) ? "index.android.bundle" : bundeName;
			jsBundleFile = getApplicationContext().getFilesDir() + "/react/" + bundeName;
		} else {
			jsBundleFile = (getUseDeveloperSupport()) ? null : "assets://index.android.bundle";
		}

		return jsBundleFile;
	}

	@Override
	protected List<ReactPackage> getPackages() {
		return Arrays.<ReactPackage> asList(
				new MainReactPackage(),
				new SQLitePluginPackage(),
	new HIQReactPackage()


		);
	}

	@Nullable
	@Override
	protected Bundle getLaunchOptions() {
		Bundle bdl = new Bundle();
		try{
			// A missing or non-map extra throws inside the try and yields empty launch options.
			HashMap<String,String> params = (HashMap<String,String>)getIntent().getSerializableExtra("params");
			for (String key : params.keySet()) {
				bdl.putString(key,params.get(key));
			}
		}catch(Exception e){

		}
		return bdl;
	}
}
