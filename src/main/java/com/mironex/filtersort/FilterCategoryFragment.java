/*
 * Builds the hotel filter screen: a list of filter categories under a header that holds sort radio
 * buttons and a price range slider. The host activity must implement HotelFilterListener. onAttach
 * stores it, and onCreateView then uses it for the category data and to share the radio buttons.
 * Sort and price values are read from the HotelFilterData singleton, and setPriceRangeResult
 * writes the chosen price range back. When distance sort is chosen, the fragment checks that a
 * location provider is enabled and asks the user to turn one on if not. It keeps the latest fix
 * from platform location updates in SplashActivity.userLoc.
 */
package com.mironex.filtersort;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.mironex.R;
import com.mironex.SplashActivity;
import com.mironex.filtersort.HotelFilterData.Sort;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class FilterCategoryFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener{

	/**
	 * Indexed by position in Sort.values(), which is also each button's view id.
	 */
	private RadioButton[] radioButtons                      ;
	private RangeSeekBar<Integer> rangeSeekBar				;
	private HotelFilterListener mListener                   ;
	private LayoutInflater mInflater;
	private ListView mainListview;
	private GoogleApiClient mGoogleApiClient;

	/**
	 * Returns a new fragment on each call, with no arguments set.
	 */
	public static FilterCategoryFragment getInstance() {
		return new FilterCategoryFragment();
	}

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category_filter, container,false);
		// Order matters: initViews sets mInflater and mainListview, which createList and
		// addHeaderView then use.
		initViews(view);
		createList();
		return view;
	}

	private void initViews(View view) {
        // Also sets mLocationManager, which onStop and every provider check read.
        initGoogleClient();
		mInflater = LayoutInflater.from(getActivity());
		mainListview = (ListView) view.findViewById(R.id.main_listview);
	}

    private void initGoogleClient() {
        mLocationManager                                   = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        LocationRequest locationRequest                    = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setInterval(5 * 1000);
        locationRequest.setFastestInterval(1000);
        mGoogleApiClient                                       = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // Connecting is asynchronous; the result arrives later through onConnected or
        // onConnectionFailed.
        mGoogleApiClient.connect();

    }

    private FilterCategoryAdapter adapter;
    private void createList() {
        // Needs mListener from onAttach, since the categories come from the host.
        adapter = new FilterCategoryAdapter(getActivity(), mListener.getFilterCategory(), mListener);
        // The header is added before setAdapter, because older Android versions reject
        // addHeaderView on a ListView that already has an adapter.
        addHeaderView();
        mainListview.setAdapter(adapter);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the cast fails, only a log line is written, mListener stays null, and createList
            // will throw a NullPointerException.
            mListener = (HotelFilterListener) activity;
        } catch (ClassCastException e) {
            HIQLog.e("tag", activity.toString() + " must belong to FilterSortActivity");
        }

    }

    private LocationManager mLocationManager=null;
    private void addHeaderView() {
        View parentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_hotel_filter_header, mainListview, false);
        final String parentName = "SORT";
        List<ChildMainItem> items = new ArrayList<>();
        Sort sort = HotelFilterData.getInstance().getSortParam();


        for(Sort sortVal : Sort.values()) {
            // Adds one row per Sort constant in declaration order, checked when it equals the
            // stored sort; the id stays -1.
            items.add(new ChildMainItem(-1, ChildMainItem.CHECKBOX, sortVal.getDisplayStr(), sort == sortVal, parentName));
        }
        RadioGroup radioGroup = (RadioGroup)parentView.findViewById(R.id.radio_sort);

        int count = items.size();
        radioButtons = new RadioButton[count];

        for(int i = 0; i < count; i++) {
            View view = mInflater.inflate(R.layout.item_simple_radiobtn, radioGroup, false);
            RadioButton radioButton = (RadioButton)view.findViewById(R.id.simple_checkbox);
            // Setting the id to the index lets the listener and the fallback code find a button
            // through Sort getId(), which must therefore equal the constant's position.
            radioButton.setId(i);
            radioButton.setText(items.get(i).getTitle());
            radioButton.setChecked(items.get(i).isChecked());
            tintRadioButton(radioButton, getResources(), R.color.hotel_theme_color);

            radioButtons[i] = radioButton;
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int btnId=buttonView.getId();
                    // Reacts only when distance becomes selected, not when another choice clears
                    // it.
                    if(btnId==Sort.DISTANCE.getId() && isChecked){
                        getCurrentLocation();
                    }
                }
            });
            radioGroup.addView(view);
        }

		// Passes the buttons to the host, which can then read or change the chosen sort.
		mListener.setRadioButtons(radioButtons);

        final TextView tvMin = (TextView)parentView.findViewById(R.id.tv_min);
        final TextView tvMax = (TextView)parentView.findViewById(R.id.tv_max);
		int minValue = HotelFilterData.getInstance().getMinTariff();
		tvMin.setText(minValue+"");

        final int maxValue = HotelFilterData.getInstance().getMaxTariff();
        tvMax.setText(maxValue+"");


		rangeSeekBar = (RangeSeekBar)parentView.findViewById(R.id.range_seekbar);
        // The track spans 0 to the highest hotel price, and the thumbs start at the saved tariff
        // bounds.
        rangeSeekBar.setRangeValues(0, HotelFilterData.getInstance().getMaxPriceHotel());
        rangeSeekBar.setSelectedMinValue(minValue);
        rangeSeekBar.setSelectedMaxValue(maxValue);
		rangeSeekBar.setMinMaxThumbValue(2500);
		rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Integer minValue, Integer maxValue) {
				// The labels follow the thumbs while dragging; the host is told only once the drag
				// ends, in the final-change callback.
				tvMin.setText(minValue + "");
                tvMax.setText(maxValue + "");
			}

			@Override
			public void onRangeSeekBarValuesFinalChanged(RangeSeekBar<?> rangeSeekBar, Integer minValue, Integer maxValue) {
                mListener.onPriceChanged();
			}
		});

		mainListview.addHeaderView(parentView);
	}


    /**
     * Moves both thumbs to the ends of the track, for example 0 and 8000 when the highest hotel
     * price is 8000. HotelFilterData stays unchanged until setPriceRangeResult runs.
     */
    public void resetPriceRange() {
        int minValue = 0,

        maxValue = HotelFilterData
                .getInstance()
                .getMaxPriceHotel();
        rangeSeekBar.setSelectedMinValue(minValue);
        rangeSeekBar.setSelectedMaxValue(maxValue);
        rangeSeekBar.notifyChange(false);
    }

    public void setPriceRangeResult() {
        HotelFilterData.getInstance().setMinMaxTariff(
                rangeSeekBar.getSelectedMinValue(), rangeSeekBar.getSelectedMaxValue());
    }

    /**
     * The adapter is null until onCreateView has run, so an earlier call does nothing.
     */
    public void notifyDataChanged() {
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

	/**
	 * These getters read the slider rather than HotelFilterData, so they include changes that have
	 * not been saved yet.
	 */
	public int getMaxPrice() {
		return rangeSeekBar.getSelectedMaxValue();
	}

	public int getMinPrice() {
		return rangeSeekBar.getSelectedMinValue();

	}

    @Override
    public void onStart() {
        super.onStart();
        // On a restart with the client already connected, this registers platform updates again;
        // on the first start, onConnected does it instead.
        if(mGoogleApiClient!=null && mGoogleApiClient.isConnected())
            CheckForUpdatesLocation();
    }

    @Override
    public void onStop() {
        // Stops platform updates while the fragment is stopped; onStart registers them again.
        if(mLocationManager!=null)
            mLocationManager.removeUpdates(locationListener);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Disconnects the client together with its view, because initViews builds a new client
        // each time the view is created.
        if(mGoogleApiClient!=null)
            mGoogleApiClient.disconnect();
        super.onDestroyView();
    }

    /**
     * Receives platform location updates and stores each non-null fix in the shared static
     * SplashActivity.userLoc.
     */
    private android.location.LocationListener locationListener                                   = new android.location.LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
        @Override
        public void  onProviderEnabled(String provider) {  }
        @Override
        public void  onProviderDisabled(String provider) { }
        @Override
        public void  onLocationChanged(Location location) {
            if(location!=null) {
                SplashActivity.userLoc = location;
            }
        }
    };

    /**
     * Handles fixes from the Google location callback the same way as the platform listener does.
     */
    @Override
    public void onLocationChanged(Location location) {
        if(location!=null) {
            SplashActivity.userLoc = location;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Falls back to rank sort by saving it in HotelFilterData and checking its radio button,
        // so the screen and the stored sort agree.
        HIQUtil.showToast(getActivity(), "Unable to get your location.", Toast.LENGTH_SHORT);
        HotelFilterData.getInstance().setSortParam(Sort.RANK);
        radioButtons[Sort.RANK.getId()].setChecked(true);
    }

    @Override
    public void onConnected(Bundle bundle) {
        CheckForUpdatesLocation();
    }

    private boolean checkForGPS() {
        return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    private boolean checkForNetwork() {
        return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
    private boolean checkForLocation() {
        // True when the network provider, the GPS provider or both are enabled.
        return (checkForNetwork() || checkForGPS());
    }

    /**
     * Prefers the network provider and uses GPS only when the network provider is off. It asks for
     * an update at most every 6000 ms and only after 200 m of movement; with both providers off,
     * nothing is registered.
     */
    private void CheckForUpdatesLocation() {
        if (checkForNetwork()) {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 6000, 200, locationListener);
        }else if (checkForGPS()){
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 6000, 200, locationListener);
        }
    }

    /**
     * Acts only when both providers are off; if either is on, fixes already arrive through the
     * listener registered in CheckForUpdatesLocation.
     */
    private void getCurrentLocation() {
        if(!checkForLocation()){
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage("MiroNex uses your current location to suggest nearby Hotels. " +
                    "It seems location services are disabled on your device.");

            dialog.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    Intent myIntent                                         = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                    // Opens the system location settings so the user can turn a provider on.
                    startActivityForResult(myIntent, 0);
                }
            });
            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Cancelling reverts to rank sort in both HotelFilterData and the radio group.
                    HotelFilterData.getInstance().setSortParam(Sort.RANK);
                    radioButtons[Sort.RANK.getId()].setChecked(true);
                }
            });
            // Showing a dialog on a finishing activity would fail, so the dialog is skipped in
            // that case.
            if(!getActivity().isFinishing()) {
                dialog.show();
            }
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Builds a two-state tint, grey when unchecked and the given theme color when checked, and
     * applies it to a wrapped copy of the check drawable.
     */
    @SuppressLint("PrivateResource")
	private void tintRadioButton(@NonNull RadioButton radioButton,
	                                    Resources resources, int colorResId) {
		int[][] states = new int[][]{
				new int[]{-android.R.attr.state_checked}, // unchecked
				new int[]{android.R.attr.state_checked}  // checked
		};

		int[] colors = new int[]{
				Color.parseColor("#FF757575"),
				resources.getColor(colorResId)
		};

		ColorStateList colorStateList = new ColorStateList(states, colors);

		Drawable wrappedDrawable = DrawableCompat.wrap(
				ContextCompat.getDrawable(
						radioButton.getContext(),
						R.drawable.abc_btn_check_material));

		DrawableCompat.setTintList(wrappedDrawable, colorStateList);
		// The tinted drawable goes in the right slot, with the left, top and bottom slots left
		// empty.
		radioButton.setCompoundDrawablesWithIntrinsicBounds(null, null, wrappedDrawable, null);
	}

}
