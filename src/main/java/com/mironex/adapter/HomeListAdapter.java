/*
 * Feeds home-screen rows where each row is a carousel-with-dots widget built from a HomeListData
 * entry. A new row constructs the widget and keeps it in a holder tagged on its view. A recycled
 * row takes the widget back from that holder. On both paths the widget is refreshed with the
 * current entry and position. mContext must be an HIQHomeScreen, because it is cast when a widget
 * is built.
 */
package com.mironex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mironex.HIQHomeScreen;
import com.mironex.manager.bean.home.HomeListData;
import com.mironex.viewer.HIQFullCarouselPagerWithDots;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter
{
    private ArrayList<HomeListData> mHomeListData = null;
    private Context mContext = null;


    public HomeListAdapter(Context context, ArrayList<HomeListData> oListData)
    {
        this.mContext = context;
        this.mHomeListData = oListData;

    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows instead of throwing.
        return (mHomeListData != null) ? (mHomeListData.size()) : (0);
    }

    @Override
    public Object getItem(int position)
    {
        return mHomeListData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        HomeListData aHomeListData = mHomeListData.get(position);
        HomeListHolder oHolder = null;
        View oRetView = null;
        if (convertView == null)
        {
            // The entry's index is set only when a new widget is built; recycled rows rely on
            // Refresh receiving the position.
            aHomeListData.index = position;
            HIQFullCarouselPagerWithDots oCarDots = new HIQFullCarouselPagerWithDots((HIQHomeScreen) mContext, aHomeListData, false, position);
            oRetView = oCarDots.GetView();
            oHolder = new HomeListHolder();
            oHolder.oCarDots = oCarDots;
            oRetView.setTag(oHolder);

        } else {
            oHolder = (HomeListHolder) convertView.getTag();
            // The view returned comes from the held widget, not convertView directly.
            oRetView = oHolder.oCarDots.GetView();
        }
        // Refresh runs on both paths, so a freshly built widget is refreshed once more right after
        // construction.
        oHolder.oCarDots.Refresh(aHomeListData, position);

        return oRetView;
    }

    private class HomeListHolder
    {
        HIQFullCarouselPagerWithDots oCarDots = null;
    }
}
