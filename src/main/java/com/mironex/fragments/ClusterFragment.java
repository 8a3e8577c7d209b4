/*
 * Renders one location card from a Locations object passed in the fragment arguments under
 * LOCATION_DATA, and routes taps on it to detail, write-review, review-list or video screens.
 * onCreate reads the location, and onCreateView fills in the name, the parent name and the type
 * icon. Depending on the location's source, onCreateView then shows either the write-review icon
 * or the view-review icon with an optional rating. A single clickListener dispatches on the tapped
 * view's id and needs mContext, which onAttach sets. For locations that are neither hotels nor
 * attractions, it hands the location to the host activity through OnFragmentInteractionListener,
 * which the host must implement or attaching fails.
 */
package com.mironex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mironex.DestinationContributionActivity;
import com.mironex.HotelContrbutionActivity;
import com.mironex.HotelOverviewActivity;
import com.mironex.R;
import com.mironex.ReviewsActivity;
import com.mironex.SSDetailActivity;
import com.mironex.SightSeeingContributionActivity;
import com.mironex.manager.bean.Locations;
import com.mironex.videoreviews.VideoReviewsPlayer;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ClusterFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class ClusterFragment extends Fragment
{

    /**
     * The host activity, cast in onAttach and cleared in onDetach; the click handler calls it only
     * when it is non-null, so the callback is skipped after detach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Location shown by the card, set from the arguments in onCreate; onCreateView and the click
     * handler dereference it directly, so the fragment must be created with LOCATION_DATA in its
     * arguments.
     */
    private Locations mLocation = null;

    /**
     * The host activity kept as a Context for building and starting intents; the click handler
     * also casts it back to Activity to override transition animations.
     */
    private Context mContext = null;


    /**
     * the argument key to store the location data in the bundle
     */
    public static final String LOCATION_DATA = "locationData";



    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        /**
         * retrieve the location data from the bundle
         */
        if (getArguments() != null) {
            // The bundle holds the location as a Serializable, so it is cast back to Locations;
            // the creator must store it under the same LOCATION_DATA key.
            mLocation = (Locations) getArguments().getSerializable(LOCATION_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View locationView = inflater.inflate(R.layout.fragment_cluster, container, false);
        ImageView ivLocationType = (ImageView)locationView.findViewById(R.id.fc_imageview_type);
        TextView tvName = (TextView)locationView.findViewById(R.id.fc_textview_name);
        TextView tvParent = (TextView)locationView.findViewById(R.id.fc_textview_parent);
        /**
         * set the location name
         */
        tvName.setText(mLocation.getObjectName());

        /**
         * set the parent name
         */
        tvParent.setText(mLocation.getObjectParentName());

        /**
         * get the rating bar
         */

        RatingBar ratingBar = (RatingBar)locationView.findViewById(R.id.fc_ratingbar);
        /** make the rating bar as read only */
        ratingBar.setIsIndicator(true);

        /**
         * get the rating text
         */
        TextView tvRating = (TextView)locationView. findViewById(R.id.fc_textview_rating);
        // Chooses the type icon: "state" falls through to the destination icon, and any unlisted
        // type keeps the layout's default image.
        switch (mLocation.getObjectType())
        {
            case "state" :
                case "destination" :
                    ivLocationType.setImageResource(R.drawable.destination_search_icon);
                break;

            case "hotel" :
                ivLocationType.setImageResource(R.drawable.hotel_search_icon);
                break;

            case "attraction" :
                ivLocationType.setImageResource(R.drawable.sight_seeing_search_icon);

                break;
        }

        /** view review icon */
        ImageView ivViewReview = (ImageView)locationView.findViewById(R.id.fc_imageview_view_review_been_here);

        /** write review icon */
        ImageView ivWriteReview = (ImageView)locationView.findViewById(R.id.fc_imageview_write_review);



            // A missing source is treated as "beenhere" and written back into mLocation, so the
            // switch below never sees null and later reads of getSource see the same value.
            if(mLocation.getSource() == null) {
                mLocation.setSource("beenhere");
            }

            // The source decides which review icon is shown and receives the click listener:
            // "review" shows the view-review icon and possibly a rating, "beenhere" shows the
            // write-review icon; any other value leaves both icons and the rating as the layout
            // defines them.
            switch (mLocation.getSource())
            {
                case "review" :
                    ivWriteReview.setVisibility(View.GONE);
                    ivViewReview.setVisibility(View.VISIBLE);
                    ivViewReview.setOnClickListener(clickListener);

                    // A rating of exactly 0 means there is none to show: 4.5 sets the bar to 4.5
                    // and the text to getRatingString(), while 0 hides both views.
                    if(mLocation.getRating() != 0f){
                        ratingBar.setVisibility(View.VISIBLE);
                        tvRating.setVisibility(View.VISIBLE);
                        ratingBar.setRating(mLocation.getRating());
                        tvRating.setText(mLocation.getRatingString());
                    }
                    else {
                        ratingBar.setVisibility(View.GONE);
                        tvRating.setVisibility(View.GONE);
                    }

                    break;

                case "beenhere" :
                    ivWriteReview.setVisibility(View.VISIBLE);
                    ivViewReview.setVisibility(View.GONE);

                    ivWriteReview.setOnClickListener(clickListener);

                    ratingBar.setVisibility(View.GONE);
                    tvRating.setVisibility(View.GONE);

                    break;
            }


        /**
         * set the click listener to view the details of the object
         */
        locationView.setOnClickListener(clickListener);

        return locationView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mContext = activity;
        try
        {
            // Fails at attach time with a message naming the activity, rather than later when a
            // card is tapped.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding its former activity; clicks after
        // this point skip the listener callback.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener
    {
        /**
         * Receives the card's location when a card whose type is neither "hotel" nor "attraction"
         * is tapped.
         */
        public void onFragmentInteraction(Locations location);
    }


    /**
     * the click listener to get the view for the locations
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            // Dispatches on the id of the tapped view: the card itself, the write-review icon or
            // the view-review icon; any other id does nothing.
            switch (v.getId())
            {
                case R.id.card_view :

                    // Hotels and attractions open their own detail screens directly; every other
                    // type, such as states and destinations, is passed to the host activity.
                    if(mLocation.getObjectType().equals("hotel"))
                    {

                        Intent data = new Intent(mContext, HotelOverviewActivity.class);

                        data.putExtra("partnerAvailable", 0);
                        // The numeric object id is sent as a string by concatenating it with an
                        // empty string.
                        data.putExtra("hotelId", "" + mLocation.getObjectId());
                        data.putExtra("hotel_image", "");
                        data.putExtra("hotel_intent_count", 1);
                        data.putExtra("hotelName", mLocation.getObjectName());
                        data.putExtra("deepLinkFlow", false);

                        mContext.startActivity(data);

                    }

                    else if(mLocation.getObjectType().equals("attraction"))
                    {
                        Intent data = new Intent(mContext, SSDetailActivity.class);
                        data.putExtra("sightseeingId", "" + mLocation.getObjectId());
                        data.putExtra("hotel_image", "");
                        data.putExtra("sightseeingName", mLocation.getObjectName());
                        data.putExtra("deepLinkFlow", true);

                        mContext.startActivity(data);
                    }
                    else
                    {
                        if (mListener != null)
                        {
                            mListener.onFragmentInteraction(mLocation);
                        }
                    }
                    break;

                case R.id.fc_imageview_write_review :

                    Intent intent = null;
                    // Each branch picks a contribution screen with its own extra keys for the id
                    // and name; anything that is not a hotel or an attraction, including states,
                    // goes to the destination contribution screen.
                    if (mLocation.getObjectType().equals("hotel"))
                    {
                        intent = new Intent(mContext, HotelContrbutionActivity.class);
                        intent.putExtra("search_for", "hotel_details");
                        intent.putExtra("hotel_id", String.valueOf(mLocation.getObjectId()));
                        intent.putExtra("hotel_name", mLocation.getObjectName());
                    }
                    else if(mLocation.getObjectType().equals("attraction"))
                    {
                        intent = new Intent(mContext, SightSeeingContributionActivity.class);
                        intent.putExtra("search_for", "sight_review");
                        intent.putExtra("sight_id", String.valueOf(mLocation.getObjectId()));
                        intent.putExtra("sight_name", mLocation.getObjectName());
                    }
                    else
                    {
                        intent = new Intent(mContext, DestinationContributionActivity.class);
                        intent.putExtra("search_for", "dest_review");
                        intent.putExtra("destination_id", String.valueOf(mLocation.getObjectId()));
                        intent.putExtra("dest_name", mLocation.getObjectName());
                    }

                    if(intent != null)
                    {
                        mContext.startActivity(intent);

                        ((Activity) mContext).overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);

                    }

                    break;

                case R.id.fc_imageview_view_review_been_here :


                    /**
                     * Check here user has been to video reviews or not
                     * If it is video review need to play video else need to
                     * got to review
                     */

                    if(mLocation.getType() != null && mLocation.getType().equalsIgnoreCase("video")) {
                        Intent intentVideoPlayer = new Intent(mContext, VideoReviewsPlayer.class);
                        // Video reviews, whose type equals "video" ignoring case, open the player
                        // with the review id; CLEAR_TOP removes activities above an existing
                        // player in the task. The flow extra is "Hotel" for hotels and
                        // "Sightseeing" for every other object type.
                        intentVideoPlayer.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentVideoPlayer.putExtra("reviewId", mLocation.getReviewId());
                        String oObjType = "Hotel";
                        if(mLocation.getObjectType().equals("hotel")) {
                            oObjType = "Hotel";
                        } else {
                            oObjType = "Sightseeing";
                        }
                        intentVideoPlayer.putExtra("flow=", oObjType);
                        mContext.startActivity(intentVideoPlayer);
                        ((Activity) mContext).overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                    }
                    else {
                        // Text reviews open the review list; flow_checker selects the destination,
                        // hotel or sightseeing list, and only the non-destination branches also
                        // pass the parent name as dest_name.
                        Intent reviewIntent = new Intent(mContext, ReviewsActivity.class);
                        if (mLocation.getObjectType().equals("state") || mLocation.getObjectType().equals("destination")) {
                            reviewIntent.putExtra("flow_checker", "destination_list");
                        } else if (mLocation.getObjectType().equals("hotel")) {
                            reviewIntent.putExtra("flow_checker", "hotel_list");

                            reviewIntent.putExtra("dest_name", mLocation.getObjectParentName());
                        } else {
                            reviewIntent.putExtra("flow_checker", "sight_seeing");

                            reviewIntent.putExtra("dest_name", mLocation.getObjectParentName());
                        }

                        // reviewId is fixed at -1, while the location's review id travels as the
                        // objectId string.
                        reviewIntent.putExtra("reviewId", -1);
                        reviewIntent.putExtra("review_title", mLocation.getObjectName());
                        reviewIntent.putExtra("objectId", String.valueOf(mLocation.getReviewId()));
                        reviewIntent.putExtra("dataDeepLinkFlow", true);

                        mContext.startActivity(reviewIntent);

                        ((Activity) mContext).overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                    }
                    break;

            }
        }
    };
}
