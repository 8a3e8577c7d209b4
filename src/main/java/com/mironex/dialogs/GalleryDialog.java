/*
 * Shows a title-less, full-width dialog listing photo albums, one row per AlbumDetails with its
 * name, photo count and first image as thumbnail. Rows come from the list given to the
 * constructor, which the inner adapter reads by position once onCreate attaches it. The static
 * image loader of HotelBaseActivity draws the thumbnails.
 */
package com.mironex.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.util.CustomGalleryActivity;
import com.mironex.util.HIQUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class GalleryDialog extends Dialog {

    private Context mContext;
    /**
     * Read directly by the adapter, so the caller's list object itself backs the rows.
     */
    private ArrayList<CustomGalleryActivity.AlbumDetails> mAllAlbums = null;
    public ListView dialogList;

    public GalleryDialog(Context context) {
        super(context);
        mContext = context;
        // Starts empty so getCount returns 0 instead of failing on null.
        mAllAlbums = new ArrayList<CustomGalleryActivity.AlbumDetails>();
    }


    public GalleryDialog(Context context, ArrayList<CustomGalleryActivity.AlbumDetails> allAlbum ) {
        super(context);
        this.mAllAlbums = allAlbum;
        mContext = context;
        // Fills the static loader field if it is still unset, before any row asks it to display a
        // thumbnail.
        if (HotelBaseActivity.imageLoader == null) {
            HotelBaseActivity.imageLoader = ImageLoader.getInstance();

        }
        HotelBaseActivity.checkImageLoaderInit(context);



    }


    /**
     * bucketMap and imageLoader are not kept and mAllAlbums stays empty, so only the album-list
     * constructor gives the adapter rows.
     */
    public GalleryDialog(Context context, LinkedHashMap<String, ArrayList<String>> bucketMap, ImageLoader imageLoader) {
        super(context);
        mContext = context;
        mAllAlbums = new ArrayList<CustomGalleryActivity.AlbumDetails>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gallery_dialog);
        // Stretches the dialog window to full width while its height wraps the list.
        getWindow().setLayout(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT);
        dialogList = (ListView) findViewById(R.id.dialog_list);
        // The adapter is created only here, on first creation of the dialog.
        dialogList.setAdapter(new DialogAdapter());
    }


    /**
     * Returns its argument unchanged.
     */
    public String getSelectedText(String getText) {
        return getText;
    }

    public class DialogAdapter extends BaseAdapter {

        /**
         * Holds the holder of the row being bound; reassigned on every getView call.
         */
        DialogHolder holder;
        LayoutInflater li = LayoutInflater.from(mContext);

        @Override
        public int getCount() {

            return mAllAlbums.size();
        }

        @Override
        public Object getItem(int position) {

            return mAllAlbums.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated and their views cached in a DialogHolder tag; recycled rows
            // reuse that tag instead of searching the layout again.
            if (convertView == null) {
                convertView = li.inflate(R.layout.gallery_dialog_item, null);
                holder = new DialogHolder();
                holder.bucketName = (TextView) convertView.findViewById(R.id.bucket_name);
                holder.bucketSize = (TextView) convertView.findViewById(R.id.total_photos);
                holder.bucketIsselected = (ImageView) convertView.findViewById(R.id.selected);
                holder.bucketImg = (ImageView) convertView.findViewById(R.id.bucket_thumb);
                convertView.setTag(holder);
                HIQUtil.changeFontFaceBold(holder.bucketName);
                HIQUtil.changeFontFace(holder.bucketSize,mContext);
            } else {
                holder = (DialogHolder) convertView.getTag();
            }

            // Every row gets the selected icon, whatever its position.
            holder.bucketIsselected.setImageResource(R.drawable.ic_camera_selected_icon);
            holder.bucketName.setText(mAllAlbums.get(position).bucketName);
            // Label rules: 0 gives "No Photos", 1 gives "1 Photo", and e.g. 4 gives "4 Photos".
            if (mAllAlbums.get(position).images.size() == 0) {
                holder.bucketSize.setText("No Photos");
                // A recycled row may still show another album's thumbnail, so empty albums set a
                // transparent image in its place.
                holder.bucketImg.setImageResource(R.drawable.trasparent);
            } else if (mAllAlbums.get(position).images.size() == 1) {
                holder.bucketSize.setText("1 Photo");
                String imgPath = "file:///" + mAllAlbums.get(position).images.get(0);
                HotelBaseActivity.imageLoader.displayImage(imgPath, holder.bucketImg);
            } else {

                holder.bucketSize.setText("" + mAllAlbums.get(position).images.size() + " Photos");
                String imgPath = "file:///" + mAllAlbums.get(position).images.get(0);
                HotelBaseActivity.imageLoader.displayImage(imgPath, holder.bucketImg);
            }



            return convertView;
        }

    }

    /**
     * Caches one row's views so binding avoids repeated lookups.
     */
    public class DialogHolder {
        TextView bucketName;
        ImageView bucketImg, bucketIsselected;
        TextView bucketSize;

    }
}
