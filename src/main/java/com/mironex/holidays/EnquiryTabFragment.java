/*
 * Shows one price category's destinations in a list, under a header with the category's formatted
 * price and price type. newInstance packs the category's data into arguments. onCreate reads them
 * and keeps only destinations that have hotels; onCreateView builds the views, and
 * onActivityCreated fills them and binds the adapter. Tapping a destination with several hotels
 * opens an AlertDFragment that lists them.
 */
package com.mironex.holidays;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mironex.R;
import com.mironex.adapter.PackageDestinationAdapter;
import com.mironex.manager.bean.packages.DestinationModel;
import com.mironex.manager.bean.packages.PackageCategoryModel;
import com.mironex.util.HIQUtil;

import java.util.ArrayList;
import java.util.List;

public class EnquiryTabFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Argument keys shared by newInstance and onCreate.
	 */
	public static final String ARG_SECTION_NUMBER = "section_number";
	public static final String PACKAGE_DESTINATION = "package_destination";

	private View m_RootView;
	private Context mContext;
	private TextView m_tvPerPersonNight;
	private TextView m_tvdestListHeader;
	private PackageDestinationAdapter m_PackageDestinationAdapter;
	/**
	 * Filtered destinations shown in the list; packageEnqDestList holds the unfiltered ones from
	 * the arguments.
	 */
	private List<DestinationModel> m_PackageEnqDestList = new ArrayList<DestinationModel>();
	private ArrayList<Parcelable> packageEnqDestList = new ArrayList<Parcelable>();
	private Long m_lonPackagePrice;
	private String m_strPriceName;
	private ListView m_lvDestination = null;

	/**
	 * sectionNumber must be a valid index into mPackageCategories, and the cast needs
	 * getDestinations() to return an ArrayList at runtime. n_longCurrency is stored as the package
	 * price.
	 */
	public static EnquiryTabFragment newInstance(int sectionNumber,
			List<PackageCategoryModel> mPackageCategories,
			Long n_longCurrency, String n_strPriceName, String n_strCurrencyCode) {

		EnquiryTabFragment f = new EnquiryTabFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_SECTION_NUMBER, sectionNumber);
		b.putParcelableArrayList(PACKAGE_DESTINATION,
				(ArrayList<? extends Parcelable>) mPackageCategories.get(
						sectionNumber).getDestinations());
		b.putLong("package_price", n_longCurrency);

		b.putString("package_currency_code", n_strCurrencyCode);
		b.putString("selected_pkg_cat_price_name", n_strPriceName);
		f.setArguments(b);

		return f;
	}

	@Override
	public void onAttach(Context context) {
		// Both onAttach overloads store the context used for fonts and the adapter.
		super.onAttach(context);
		mContext = context;

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageEnqDestList = getArguments().getParcelableArrayList(
				PACKAGE_DESTINATION);
		m_lonPackagePrice = getArguments().getLong("package_price");
		m_strPriceName = getArguments().getString("selected_pkg_cat_price_name");

		// keep only destinations that have hotels
		for (int i = 0; i < packageEnqDestList.size(); i++) {

			// For destinations with 0, 2 and 1 hotels, the first is dropped and the list shows two
			// rows.
			DestinationModel oModel = (DestinationModel) packageEnqDestList
					.get(i);

			if (oModel.getHotels().size() > 0) {
				m_PackageEnqDestList.add((DestinationModel) packageEnqDestList
						.get(i));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflates without a parent. initView has to run here because onActivityCreated uses the
		// views it finds.
		m_RootView = inflater.inflate(R.layout.fragment_section, null);
		initView();
		return m_RootView;
	}

	private void initView() {

		m_lvDestination = (ListView) m_RootView
				.findViewById(R.id.lvDestination);
		m_tvdestListHeader = (TextView) m_RootView
				.findViewById(R.id.tv_destListHeader);
		m_tvPerPersonNight = (TextView) m_RootView
				.findViewById(R.id.tv_perPersonNight);

		HIQUtil.changeFontFace(m_tvdestListHeader, mContext);
		HIQUtil.changeFontFace(m_tvPerPersonNight, mContext);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		m_tvdestListHeader.setText(getString(R.string.rupee_symbol)
				+ " "
				+ HIQUtil.getNumberFormatter(String.valueOf(m_lonPackagePrice)));
		m_tvPerPersonNight.setText(m_strPriceName);

		m_PackageDestinationAdapter = new PackageDestinationAdapter(mContext,
				m_PackageEnqDestList);
		m_lvDestination.setAdapter(m_PackageDestinationAdapter);

		m_lvDestination.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Only destinations with more than one hotel open the dialog; tapping a one-hotel row does
		// nothing.
		if (m_PackageEnqDestList.get(pos).getHotels().size() > 1) {
			FragmentManager fm = getFragmentManager();
			AlertDFragment alertdFragment = new AlertDFragment();
			Bundle b = new Bundle();
			b.putString("package_dest_name", m_PackageEnqDestList.get(pos)
					.getDestinationName());
			// The same ArrayList requirement as in newInstance applies to getHotels().
			b.putParcelableArrayList("package_destination_hotels",
					(ArrayList<? extends Parcelable>) m_PackageEnqDestList
							.get(pos).getHotels());

			alertdFragment.setArguments(b);
			alertdFragment.show(fm, "Alert Dialog Fragment");
		}
	}
}
