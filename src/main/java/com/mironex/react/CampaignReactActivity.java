/*
 * Hosts a React Native screen for campaigns: the component to mount comes from the "bundelName"
 * intent extra, the "params" extra becomes its initial props, and in release builds the JavaScript
 * is loaded from a campaign bundle file in app storage.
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

public class CampaignReactActivity extends ReactActivity {
	private String componentName; 
	@Override
	protected String getMainComponentName() {
		this.componentName = getIntent().getStringExtra("bundelName");
		return componentName;
	}

	@Override
	protected boolean getUseDeveloperSupport() {
		return false;
	}

	@Nullable
	@Override
	protected String getBundleAssetName() {
		// In release builds both this and getJSBundleFile point at
		// <filesDir>/react/campaign.dynamic.bundle; otherwise both return null.
		return (HIQConstant.RELEASE_BUILD == true) ? getApplicationContext().getFilesDir() + "/react/" + "campaign.dynamic.bundle" : null;
	}

	@Override
	@Nullable
	protected String getJSBundleFile() {
		return (HIQConstant.RELEASE_BUILD == true) ? getApplicationContext().getFilesDir() + "/react/" + "campaign.dynamic.bundle" : null;
	}

	@Override
	protected List<ReactPackage> getPackages() {
		return Arrays.<ReactPackage>asList(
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
			// A missing or non-map "params" extra throws inside the try and leaves the bundle
			// empty; each map entry becomes a string launch option.
			HashMap<String,String> params = (HashMap<String,String>)getIntent().getSerializableExtra("params");
			for (String key : params.keySet()) {
				bdl.putString(key,params.get(key));
			}
		}catch(Exception e){

		}
		return bdl;
	}
}
