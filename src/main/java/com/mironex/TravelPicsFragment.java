/*
 * Shows a list of travel pictures in a vertical RecyclerView. The list can arrive through
 * newInstance arguments, but the host activity supplies the full data later through DataHandler.
 * setDataHandler immediately pulls the host's bundle and pushes the list, mode, self flag and
 * profile id into the adapter. Because refreshList writes to the adapter, setDataHandler must run
 * after onCreateView has created it.
 */
package com.mironex;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mironex.adapter.TravelPicsRecyclerAdapter;
import com.mironex.manager.bean.userprofile.TravelPics;
import com.mironex.util.HIQLog;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TravelPicsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TravelPicsFragment extends Fragment {
	/**
	 * The same key is used for the list in the creation arguments and in the bundle returned by
	 * DataHandler.
	 */
	private static final String DATA = "data";
	private DataHandler mDataHandler;
	private ArrayList<TravelPics> mTravelPicsList;
	private TravelPicsRecyclerAdapter mAdapter;
	private Mode mMode;
    private boolean mSelf;
    private int profileId;

	public static TravelPicsFragment newInstance(ArrayList<TravelPics> travelPicsArrayList) {
		Bundle args = new Bundle();
		args.putParcelableArrayList(DATA, travelPicsArrayList);
		TravelPicsFragment fragment = new TravelPicsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public TravelPicsFragment() {
		// Required empty public constructor
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HIQLog.d("Fragments", "fragment on create called");
		if (getArguments() != null) {
			mTravelPicsList = getArguments().getParcelableArrayList(DATA);
		}
	}

	/**
	 * Inflate the layout for this fragment
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		HIQLog.d("Fragments", "fragment on create view called");
		View v = inflater.inflate(R.layout.travel_pics_fragment, container, false);
		RecyclerView travelPicsList = (RecyclerView) v.findViewById(R.id.list);

		travelPicsList.setHasFixedSize(true);

		// use a linear layout manager
		travelPicsList.setLayoutManager(new LinearLayoutManager(getActivity()));

		// Until refreshList runs, the adapter gets the field defaults: a null mode, false for
		// self, and profile id 0.
		mAdapter = new TravelPicsRecyclerAdapter(getActivity(), mTravelPicsList, mMode, mSelf, profileId);
		travelPicsList.setAdapter(mAdapter);
		return v;
	}

	@Override
	public void onAttach(Context context) {
		HIQLog.d("Fragments", "fragment on Attach called");
		super.onAttach(context);
	}

	public void setDataHandler(DataHandler dataHandler) {
		HIQLog.d("Fragments", "set data handler called");
		mDataHandler = dataHandler;
		refreshList();

	}

	/**
	 * When the handler returns null, the adapter is handed the values it already had and is
	 * redrawn. A missing "userProfile" entry gives -1.
	 */
	private void refreshList() {
		Bundle data = mDataHandler.getData();
		if(data!=null){
			mTravelPicsList = data.getParcelableArrayList(DATA);
			mMode = (Mode) data.getSerializable("mode");
            mSelf = data.getBoolean("self", false);
            profileId = data.getInt("userProfile", -1);

		}
        mAdapter.isSelf = mSelf;
        mAdapter.profileId = profileId;
		mAdapter.setData(mTravelPicsList);
		mAdapter.setMode(mMode);
		mAdapter.notifyDataSetChanged();
	}

	public enum Mode{
		PART_OF_PROFILE,
		INDIVIDUAL_SCREEN
	}

	/**
	 * implement this in activity which contains fragment to recieve data and send it to fragment at correct time to load data.
	 */
	public interface DataHandler{
		Bundle getData();
	}

}
