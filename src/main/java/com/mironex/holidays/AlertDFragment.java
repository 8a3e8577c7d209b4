/*
 * Shows a dialog that lists the hotels of one package destination. The arguments bundle supplies
 * the header text under "package_dest_name" and a parcelable hotel list under
 * "package_destination_hotels". onAttach keeps the context, onCreateView reads both arguments and
 * binds the views, and onActivityCreated then converts the list and gives it to
 * PackageHotelAdapter. That last step depends on the list and ListView set in onCreateView.
 */
package com.mironex.holidays;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mironex.R;
import com.mironex.adapter.PackageHotelAdapter;
import com.mironex.manager.bean.packages.HotelModel;

import java.util.ArrayList;

public class AlertDFragment extends DialogFragment implements AdapterView.OnItemClickListener {
	private Context mContext;
	private ListView m_lvPackageHotels;
	private TextView mtxtDialogHeader;

	private PackageHotelAdapter mPackageHotelAdapter;
	/**
	 * Starts empty but is replaced in onCreateView by the bundle's list, which onActivityCreated
	 * then iterates.
	 */
	private ArrayList<Parcelable> packageDestHotelList = new ArrayList<>();
	/**
	 * Typed copy of the bundle list that backs PackageHotelAdapter.
	 */
	private ArrayList<HotelModel> m_PackageEnqDestList = new ArrayList<>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_listview, null, false);

		m_lvPackageHotels = (ListView) view.findViewById(R.id.lvPackageHotels);
		mtxtDialogHeader = (TextView) view.findViewById(R.id.txtDialogHeader);
		mtxtDialogHeader.setText(getArguments().getString("package_dest_name"));


		packageDestHotelList = getArguments().getParcelableArrayList("package_destination_hotels");

		// requestFeature has to run before the dialog window's content is set, so the title bar is
		// removed here, while the view is still being built.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Each entry is cast to HotelModel, so any other Parcelable type in the list throws
		// ClassCastException here.
		for (int j = 0; j < packageDestHotelList.size(); j++) {
			m_PackageEnqDestList.add((HotelModel) packageDestHotelList.get(j));
		}
		mPackageHotelAdapter = new PackageHotelAdapter(mContext, m_PackageEnqDestList);
		m_lvPackageHotels.setAdapter(mPackageHotelAdapter);
		m_lvPackageHotels.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

	}
}
