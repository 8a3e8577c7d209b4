/*
 * Callback interface the host activity implements; the subcategory fragment casts its activity to
 * it and reads getFilterCategory.
 */
package com.mironex.filtersort;

import android.widget.RadioButton;

import java.util.List;

public interface HotelFilterListener {
    void setRadioButtons(RadioButton[] radioButtons);

    void onPriceChanged();

    void onSubmit();

    void switchFragment(int fragmentType, int position);

    List<FilterSortActivity.CategoryChecked> getFilterCategory();
}
