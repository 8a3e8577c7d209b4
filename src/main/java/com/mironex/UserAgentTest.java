/*
 * Sends one GET request to a fixed echo endpoint when the screen is created and the network is
 * available, and shows the returned text. Each of the three onSuccess overloads writes its last
 * string argument into the text view. A failure is only logged, and when offline nothing is
 * requested.
 */
package com.mironex;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;

public class UserAgentTest extends HotelBaseActivity  implements NetworkResponseHandler {

	private TextView mTvUserAgent;
	private ImageView mIvTest;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agent_test);
		mTvUserAgent = (TextView) findViewById(R.id.tvUserAgent);
		mIvTest = (ImageView) findViewById(R.id.ivTest);
		callApi();

	}


	private void callApi() {
		if(HIQUtil.isNetworkAvailable()){
			String mUrl= "http://agent-echo.example/useragent";
			NetworkManager oNetwork = new NetworkManager(this, mUrl, this, RequestId.USER_AGENT);
			oNetwork.executeGet();
		}
	}

	@Override
	public void onSuccess(int requestCode, String url, String method, String requestType) {
		HIQLog.v("AGENT_TEST","onSuccess"+requestType);
		mTvUserAgent.setText(requestType);
	}

	@Override
	public void onSuccess(int requestId, String requestTag, String type) {
		HIQLog.v("AGENT_TEST","onSuccess 3 param"+type);
		mTvUserAgent.setText(type);
	}


	@Override
	public void onSuccess(int requestCode, String url, String type, Object request, View view) {
		HIQLog.v("AGENT_TEST","onSuccess 5 param"+type);
		mTvUserAgent.setText(type);
	}

	@Override
	public void onProgress(int tag, int progressValue) {

	}

	@Override
	public void onFailure(int statusCode, int requestCode, String msg, Exception oException) {
		HIQLog.v("AGENT_TEST","onFailure"+oException);
	}
}
