/*
 * Presents a picker grid of local images with a camera tile fixed at grid position 0 and images at
 * positions 1 onward. addAll replaces the data set and redraws. changeSelection flips or clears an
 * item's selected flag and mirrors it in the caller-supplied selectedImages path list. getView
 * shows the selection tick only in multiple-pick mode. Constructing the adapter clears the
 * supplied loader's disk and memory caches.
 */
package com.mironex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mironex.R;
import com.mironex.util.CustomGallery;
import com.mironex.viewer.GalleryImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter
{
    public ArrayList<CustomGallery> data = new ArrayList<>();
    private Context mContext = null;
    private ImageLoader imageLoader;
    private ArrayList<String> selectedImages;
    private boolean isActionMultiplePick;
    private DisplayImageOptions options;


    public GalleryAdapter(Context c, ImageLoader imageLoader, ArrayList<String> selectedImages)
    {
        mContext = c;
        this.imageLoader = imageLoader;
        this.selectedImages = selectedImages;

        // Memory caching is off and disk caching is on, and a transparent drawable covers the
        // loading, empty and failure states.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.trasparent)
                .showImageForEmptyUri(R.drawable.trasparent).showImageOnFail(R.drawable.trasparent)
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
        clearCache();
    }

    @Override
    public int getCount()
    {
        // The extra cell is the camera tile. With 3 images the grid has 4 cells, and grid
        // positions 1 to 3 show data entries 0 to 2.
        return data.size()+1;
    }

    @Override
    public CustomGallery getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public void setMultiplePick(boolean isMultiplePick)
    {
        this.isActionMultiplePick = isMultiplePick;
    }

    public void addAll(ArrayList<CustomGallery> files)
    {
        // The existing list is cleared and reused when present, so callers holding the public data
        // field keep the same object.
        if (data != null)
            data.clear();
        else
            data = new ArrayList<CustomGallery>();

        // A null argument leaves the grid with only the camera tile.
        if (files != null)
            data.addAll(files);

        notifyDataSetChanged();
    }

    public void changeSelection(View v, int position, boolean check)
    {
        // With check true the flag toggles, adding or removing the path in selectedImages. With
        // check false the item is always deselected. Here position indexes data directly, not the
        // grid.
        if (check)
        {
            if (data.get(position).isSeleted)
            {
                data.get(position).isSeleted = false;
                selectedImages.remove(data.get(position).sdcardPath);
            }
            else
            {
                data.get(position).isSeleted = true;
                selectedImages.add(data.get(position).sdcardPath);
            }
        }
        else
        {
            data.get(position).isSeleted = false;
            selectedImages.remove(data.get(position).sdcardPath);
        }
        ((ViewHolder) v.getTag()).imgQueueMultiSelected.setSelected(data.get(position).isSeleted);
    }

    public class ViewHolder
    {
        GalleryImageView imgQueue;
        ImageView imgQueueMultiSelected,cam_image;
        RelativeLayout galleryLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        if (convertView == null)
        {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.gallery_item, parent, false);

            holder = new ViewHolder();
            holder.galleryLayout = (RelativeLayout)convertView.findViewById(R.id.gallery_Layout);
            holder.cam_image = (GalleryImageView) convertView.findViewById(R.id.cam_image);
            holder.imgQueue = (GalleryImageView) convertView.findViewById(R.id.imgQueue);
            holder.imgQueueMultiSelected = (ImageView) convertView.findViewById(R.id.imgQueueMultiSelected);

            // The tick's visibility is set at inflation and reset on every bind below, because
            // recycled cells can move between the camera tile and image cells.
            if (this.isActionMultiplePick)
                holder.imgQueueMultiSelected.setVisibility(View.VISIBLE);
            else
                holder.imgQueueMultiSelected.setVisibility(View.GONE);

            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // The image view carries the grid position, including 0 for the camera tile.
        holder.imgQueue.setTag(position);

        // The camera tile has a black background and shows the camera icon. The image is made
        // INVISIBLE rather than GONE, so the cell keeps its layout size.
        if(position==0)
        {
            holder.imgQueueMultiSelected.setVisibility(View.GONE);
            holder.galleryLayout.setBackgroundColor(Color.BLACK);
            holder.cam_image.setVisibility(View.VISIBLE);
            holder.cam_image.setBackgroundResource(R.drawable.landing_camera_icon);
            holder.imgQueue.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.cam_image.setVisibility(View.GONE);
            holder.galleryLayout.setBackgroundColor(Color.WHITE);
            String url = "file://" +data.get(position-1).sdcardPath;
            imageLoader.displayImage(url, holder.imgQueue,options);
            holder.imgQueueMultiSelected.setVisibility(isActionMultiplePick ? View.VISIBLE : View.GONE);
            holder.imgQueue.setVisibility(View.VISIBLE);
            // The selection state is restored on each bind, since a recycled cell may still show
            // another item's tick.
            if (isActionMultiplePick)
                holder.imgQueueMultiSelected.setSelected(data.get(position-1).isSeleted);
        }
        return convertView;
    }

    private void clearCache()
    {
        // Both caches of the supplied loader are cleared, which affects anything else using the
        // same loader.
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
    }
}
