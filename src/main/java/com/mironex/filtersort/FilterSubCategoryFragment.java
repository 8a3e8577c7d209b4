/*
 * Lists the subcategories of one filter category, chosen by its position in the category list the
 * host activity returns. The position comes in through the arguments set by getInstance, and the
 * host is captured in onAttach. onCreateView then builds the adapter from copies of that
 * category's subcategories. Checks made in the list change only those copies, and the host reads
 * them back through getSubCategoryList.
 */
package com.mironex.filtersort;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mironex.R;
import com.mironex.util.HIQLog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class FilterSubCategoryFragment extends Fragment {
    public static final String CATEGORY_POS = "CATEGORY_POS";

    private HotelFilterListener mListener;
    private FilterSubCategoryAdapter adapter;
    private int categoryPos = -1;

    /**
     * The position is read back from the arguments in initViews, so it survives the fragment being
     * recreated from its arguments.
     */
    public static Fragment getInstance(int categoryPos) {
        Fragment fragment = new FilterSubCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY_POS, categoryPos);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subcategory_filter, container, false);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        RecyclerView mainListview = (RecyclerView) view.findViewById(R.id.main_listview);

        // mListener must already be set by onAttach, which runs before onCreateView. The position
        // indexes into getFilterCategory.
        categoryPos = getArguments().getInt(CATEGORY_POS);
        ArrayList<FilterSortActivity.SubCategoryChecked> filterSub = createList();

        adapter = new FilterSubCategoryAdapter(getActivity(), mListener.getFilterCategory().get(categoryPos).getCategory_id(), filterSub);
        mainListview.setAdapter(adapter);
    }

    /**
     * Rows with a positive total come first and zero-total rows last, each group keeping its
     * original order; totals 0, 4, 2, 0 come out as 4, 2, 0, 0.
     */
    private ArrayList<FilterSortActivity.SubCategoryChecked> createList() {
        ArrayList<FilterSortActivity.SubCategoryChecked> filterSub = new ArrayList<>();
        ArrayList<FilterSortActivity.SubCategoryChecked> filterZero = new ArrayList<>();

        for (FilterSortActivity.SubCategoryChecked sub : mListener.getFilterCategory().get(categoryPos).getSubCategoryCheckedList()) {
            if (sub.getTotal() > 0)
                filterSub.add(sub.copy()); // send copy to adapter so that adapter performs action on that object only
            else
                filterZero.add(sub.copy());
        }
        filterSub.addAll(filterZero);
        return filterSub;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the interface, the cast fails and only a log line
            // is written, leaving mListener null.
            mListener = (HotelFilterListener) activity;
        } catch (ClassCastException e) {
            HIQLog.e("tag", activity.toString() + " must belong to FilterSortActivity");
        }
    }

    /**
     * Rebuilds fresh copies from the host's list, discarding checks made here since the host last
     * read them, and redraws. Needs the adapter that onCreateView creates.
     */
    public void resetCheck() {
        ArrayList<FilterSortActivity.SubCategoryChecked> list = createList();
        adapter.resetAdapterData(list);
    }

    /**
     * Returns the adapter's copies with their current check state, in createList order.
     */
    public List<FilterSortActivity.SubCategoryChecked> getSubCategoryList() {
        return adapter.getSubCategoryList();
    }
}
