/*
 * Shows travel-photo groups in a RecyclerView: each item has an object name, a destination, a
 * formatted posted date, and up to six images in a two-row TableLayout. onBindViewHolder first
 * hides every cell, then fills cells in index order. The first three images go in row 0 and the
 * next two in row 1. The sixth slot is a RelativeLayout that adds a "+N" overflow label. Tapping
 * an image calls the view holder's onClick, which looks up the item at the holder's current
 * position and opens HIQPhotoScreen with that item parceled. The mode decides the item count and
 * whether row 0 is shown, and setData and setMode swap the list or the mode after construction.
 */
package com.mironex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mironex.HIQPhotoScreen;
import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.TravelPicsFragment;
import com.mironex.manager.bean.userprofile.TravelPics;
import com.mironex.util.HIQUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.util.ArrayList;

public class TravelPicsRecyclerAdapter extends RecyclerView.Adapter<TravelPicsRecyclerAdapter.TravelPicsViewHolder>{
    private ArrayList<TravelPics> mTravelPics = new ArrayList<TravelPics>();
    /**
     * Cap on image cells per item: three in row 0 and three in row 1, the last being the overflow
     * cell.
     */
    private static final int MAX_IMAGE_SIZE = 6;
    private DisplayImageOptions mOptions;
    private Context mContext = null;
    private TravelPicsFragment.Mode mMode;
    public boolean isSelf = false;
    public int profileId = -1;

    public TravelPicsRecyclerAdapter(Context context, ArrayList<TravelPics> travelPicsArray, TravelPicsFragment.Mode mode, boolean self, int profileId){

        mContext = context;
        mTravelPics = travelPicsArray;

        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_destination_img)
                .showImageForEmptyUri(R.drawable.placeholder_destination_img)
                .showImageOnFail(R.drawable.placeholder_destination_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        mMode = mode;
        isSelf = self;
        this.profileId = profileId;

    }
    @Override
    public TravelPicsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.travel_pics_items,parent,false);
        return new TravelPicsViewHolder(root);
    }

    @Override
    public void onBindViewHolder(TravelPicsViewHolder holder, int position) {

        TravelPics currentDestinationPics = getItem(position);
        holder.mObjectName.setText(currentDestinationPics.getObjectName());
        holder.mDestinationName.setText(currentDestinationPics.getDestinationName());
        // On a ParseException the exception is logged and the posted-on view is cleared.
        try {
            holder.mPostedOn.setText(HIQUtil.convertDateFomatToDDMMMYYYY(currentDestinationPics.getPostedOn()));
        } catch (ParseException e) {
            holder.mPostedOn.setText("");
            e.printStackTrace();
        }

        // Only the individual screen shows row 0; in any other mode row 0 is GONE even though the
        // loop below still fills its cells.
        if(mMode == TravelPicsFragment.Mode.INDIVIDUAL_SCREEN){
            holder.mImageTable.getChildAt(0).setVisibility(View.VISIBLE);
        }else{
            holder.mImageTable.getChildAt(0).setVisibility(View.GONE);
        }

        int availableImageSize = currentDestinationPics.getThumbnailUrls().size();
        ImageView imageView ;
        TableRow row ;
        RelativeLayout relativeLayout;

        // Holders are recycled, so every cell is reset to INVISIBLE first. Without this, an item
        // with fewer images would keep cells from the previous item; INVISIBLE keeps the cells'
        // space in the row.
        for(int rowCount = 0; rowCount < holder.mImageTable.getChildCount(); rowCount++){
            row = (TableRow)holder.mImageTable.getChildAt(rowCount);
            for(int imageCount = 0; imageCount < row.getChildCount(); imageCount++){
                row.getChildAt(imageCount).setVisibility(View.INVISIBLE);
            }
        }

        // The bound counts thumbnail URLs, but the URL displayed is getFullImageUrls().get(i). The
        // full-image list therefore needs at least as many entries, or get(i) throws.
        for(int i = 0; i< MAX_IMAGE_SIZE && i < availableImageSize; i++){

            if(i != 5){
                // With three or fewer images, row 1 is collapsed and image i goes in row 0's cell
                // i. For example, two images fill cells 0 and 1 of row 0 and leave cell 2
                // invisible.
                if(availableImageSize <= 3){

                    //remove from visibility
                    holder.mImageTable.getChildAt(1).setVisibility(View.GONE);
                    row = (TableRow) holder.mImageTable.getChildAt(0);
                    imageView = (ImageView) row.getChildAt(i);
                }else{
                    holder.mImageTable.getChildAt(1).setVisibility(View.VISIBLE);
                    // With four or five images, indices 0 to 2 fill row 0 and indices 3 and 4 fill
                    // row 1's cells 0 and 1. Row 1's third cell stays invisible unless a sixth
                    // image exists.
                    if (i < 3) {
                        row = (TableRow) holder.mImageTable.getChildAt(0);
                        imageView = (ImageView) row.getChildAt(i);
                    } else {

                        row = (TableRow) holder.mImageTable.getChildAt(1);

                        if(row.getVisibility() != View.VISIBLE){
                            row.setVisibility(View.VISIBLE);
                        }

                        imageView = (ImageView) row.getChildAt(i - 3);
                    }
                }
                imageView.setTag(i);
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(holder);
            }else {

                row = (TableRow) holder.mImageTable.getChildAt(1);
                relativeLayout = (RelativeLayout) row.getChildAt(i - 3);
                relativeLayout.setTag(i);
                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout.setOnClickListener(holder);
                imageView = (ImageView)relativeLayout.getChildAt(0);
                TextView photoCountOverflowTextView = (TextView)relativeLayout.getChildAt(1);
                // The label counts images beyond six: an item with an image count of 9 shows "+
                // 3". At six or fewer the label is INVISIBLE, so it keeps its space.
                if(currentDestinationPics.getImageCount() > 6){
                    int overFlowCount = currentDestinationPics.getImageCount() - 6;
                    photoCountOverflowTextView.setText("+ " + overFlowCount);
                    photoCountOverflowTextView.setVisibility(View.VISIBLE);
                }else{
                    photoCountOverflowTextView.setVisibility(View.INVISIBLE);
                }
            }

            // Runs for both kinds of slot. For index 5, imageView was taken from inside the
            // RelativeLayout.
            imageView.setVisibility(View.VISIBLE);
            HotelBaseActivity.imageLoader
                    .displayImage(
                            currentDestinationPics.getFullImageUrls()
                                    .get(i), imageView, mOptions);
        }

    }

    @Override
    public int getItemCount() {
        // In PART_OF_PROFILE the count is fixed at 2, whatever the list size, so the list must
        // then hold at least two items. In other modes a null list gives zero items.
        return mMode == TravelPicsFragment.Mode.PART_OF_PROFILE ? 2 : ((mTravelPics != null) ? mTravelPics.size() : 0);
    }

    /**
     * Returns null when no list is set; onBindViewHolder dereferences the result without a check.
     */
    public TravelPics getItem(int position){
        return mTravelPics != null ? mTravelPics.get(position) : null;
    }


    public class TravelPicsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mObjectName;
        private TextView mDestinationName;
        private TextView mPostedOn;
        private TableLayout mImageTable;
        private int mThumbnailPosition;
        private TravelPics mCurrentDestinationPics;


        public TravelPicsViewHolder(View itemView) {
            super(itemView);
            mObjectName = (TextView)itemView.findViewById(R.id.object_name_text_view);
            mDestinationName = (TextView)itemView.findViewById(R.id.destination_name_text_view);
            mPostedOn = (TextView)itemView.findViewById(R.id.posted_on_text_view);
            mImageTable = (TableLayout)itemView.findViewById(R.id.grid_layout);
            // Listeners are attached here only when the holder already has an adapter position.
            // onBindViewHolder attaches the same listener to each filled cell on every bind
            // anyway.
            if(getAdapterPosition() >=0) {
                mCurrentDestinationPics = getItem(getAdapterPosition());

                for (int i = 0; i < MAX_IMAGE_SIZE && i < mCurrentDestinationPics.getThumbnailUrls().size(); i++) {

                    TableRow row;
                    ImageView imageView;
                    RelativeLayout relativeLayout;

                    if (i != 5) {

                        if (i < 3) {
                            row = (TableRow) mImageTable.getChildAt(0);
                            imageView = (ImageView) row.getChildAt(i);
                        } else {
                            row = (TableRow) mImageTable.getChildAt(1);
                            imageView = (ImageView) row.getChildAt(i - 3);
                        }
                        imageView.setOnClickListener(this);

                    }else{
                        row = (TableRow) mImageTable.getChildAt(1);
                        relativeLayout = (RelativeLayout) row.getChildAt(i - 3);
                        relativeLayout.setOnClickListener(this);
                    }

                }
            }


        }

        @Override
        public void onClick(View v) {
            // Uses the holder's current adapter position rather than the item captured at bind
            // time, so the item opened matches the list as it stands at click time.
            mCurrentDestinationPics = getItem(getAdapterPosition());

            Intent intent = new Intent(mContext, HIQPhotoScreen.class);

            // "0" marks the viewer's own profile and "1" another user's; it feeds the share URL's
            // other parameter.
            String other = (isSelf ? "0" : "1");
            // The timestamp makes the URL different on each click.
            String ink = "http://www.travelsite.example/app/share-profile/"+ profileId +"?view_type=profile&src=android&other="+other+"&ts="+System.currentTimeMillis();
            intent.putExtra("urlToLoad", ink);
            String objectType = "destination_list";
            String uploadType = "destination";

            // Matching ignores case. sightseeing and attraction map to the sightseeing types,
            // hotel and resort map to the hotel types, and any other value keeps the destination
            // defaults set above. A null object type throws NullPointerException.
            if(mCurrentDestinationPics.getObjectType().equalsIgnoreCase("sightseeing") || mCurrentDestinationPics.getObjectType().equalsIgnoreCase("attraction"))
            {
                uploadType = "sightseeing";
                objectType = "sight_seeing";
            }
            else if(mCurrentDestinationPics.getObjectType().equalsIgnoreCase("hotel") || mCurrentDestinationPics.getObjectType().equalsIgnoreCase("resort")){
                uploadType = "hotel";
                objectType = "hotel_list";
            }
            intent.putExtra("object_type",uploadType);
            intent.putExtra("id", mCurrentDestinationPics.getObjectId());
            intent.putExtra("from", "travelPics");
            // The cast requires TravelPics to implement Parcelable; otherwise it throws
            // ClassCastException.
            intent.putExtra("images_array", (Parcelable) mCurrentDestinationPics);
            intent.putExtra("", objectType);
            intent.putExtra("isSelf", isSelf);
            intent.putExtra("dest_name", mCurrentDestinationPics.getObjectName());
            mContext.startActivity(intent);
        }
    }

    /**
     * Only replaces the list reference; it does not notify the RecyclerView, so the caller must
     * trigger a refresh.
     */
    public void setData(ArrayList<TravelPics> travelPicsArray){

        mTravelPics = travelPicsArray;

    }

    /**
     * Changes both getItemCount and row-0 visibility, but takes effect only on the next rebind or
     * data-change notification.
     */
    public void setMode(TravelPicsFragment.Mode mode){

        this.mMode = mode;

    }

}
