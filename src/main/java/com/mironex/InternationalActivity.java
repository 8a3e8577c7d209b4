/*
 * Opens the onboarding flow with m_bInternational set to true before the parent's onCreate runs.
 */
package com.mironex;

import android.os.Bundle;

public class InternationalActivity extends OnBoardingActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		m_bInternational = true;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
