/*
 * Backs a spinner with a list of strings, drawing every row from the spinner_dropdown layout and
 * writing the string into its text1 view. Dropdown rows are the same views with side margins
 * added. Rows are black only when the context is a VideoIntroActivity.
 */
package com.mironex.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.R;
import com.mironex.videoreviews.VideoIntroActivity;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {

	private Context context;
	private ArrayList<String> data;
	public Resources res;
	private LayoutInflater inflater;


	/*************  CustomAdapter Constructor *****************/
	public CustomSpinnerAdapter(Context activitySpinner, ArrayList<String> objects) {

		/********** Take passed values **********/
		super(activitySpinner, R.layout.spinner_dropdown, objects);
		// The same list is also handed to the superclass, which uses it for the item count.
		context = activitySpinner;
		data     = objects;
		inflater = ( LayoutInflater )context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	// Dropdown row: same as the normal row with side margins
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View oView=getCustomView(position, convertView, parent);
		TextView tvCategory=(TextView)oView.findViewById(android.R.id.text1);
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)tvCategory.getLayoutParams();
		// Margins are set in pixels, not dp. The text view's parent must be a RelativeLayout, or
		// the cast above throws ClassCastException.
		layoutParams.setMargins(12, 0, 12, 0);
		tvCategory.setLayoutParams(layoutParams);
		return oView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {

		/********** Inflate spinner_dropdown.xml file for each row ************/
		View row = inflater.inflate(R.layout.spinner_dropdown, parent, false);
		TextView tvCategory = (TextView)row.findViewById(android.R.id.text1);

		if(context instanceof VideoIntroActivity) {
			tvCategory.setTextColor(context.getResources().getColor(R.color.custom_black));
		}

		tvCategory.setText(data.get(position));

		return row;
	}

}
