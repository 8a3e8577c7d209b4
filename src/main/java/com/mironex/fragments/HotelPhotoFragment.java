/*
 * Shows a hotel's professional photos in a paged grid, loading the first page when the view is
 * created and further pages as the user nears the end of the grid. getPhotoTask fetches a page off
 * the main thread and parses it with Gson into photoData. Back on the main thread it either
 * rebuilds photosList, imagesList and the adapter (first load) or appends to them (scroll load).
 * EndlessScrollListener reads the next-page link from the latest photoData, so each page response
 * decides the following request. Tapping a cell opens the full-image viewer at the tapped index,
 * and onSuccess offers a second route that parses a PROFESSIONAL_PHOTOS network response into the
 * same lists.
 */
package com.mironex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hiq.library_listanimation.AnimationAdapter;
import com.hiq.library_listanimation.ScaleInAnimationAdapter;
import com.mironex.HIQConstant;
import com.mironex.HotelPhotoScreen;
import com.mironex.R;
import com.mironex.ViewFullImageActivity;
import com.mironex.adapter.PhotoGridAdapter;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.WebserviceManager;
import com.mironex.manager.bean.photos.PagerDataModel;
import com.mironex.manager.bean.photos.PhotoParent;
import com.mironex.manager.bean.photos.Photos;
import com.mironex.util.HIQUtil;

import java.io.IOException;
import java.util.ArrayList;

public class HotelPhotoFragment extends Fragment implements NetworkResponseHandler {
    private GridView photoGrid;
    private TextView no_data_text;
    /**
     * Hotel id from the host activity's intent extras, "0" when the key is absent; appended to
     * GET_ADMIN_PHOTO to form the first-page URL.
     */
    private String id;
    private ProgressBar pb;
    /**
     * Static, so the latest total is shared by all instances; set from total_items on a first load
     * and written into the first tab label, e.g. total_items "42" gives "Professional (42)".
     */
    public static int total_photos;
    private ArrayList<Photos> photosList = new ArrayList<Photos>();
    /**
     * Kept index-aligned with photosList: every photo added there also goes through addImagedata,
     * so a grid position is also the viewer's position in this list.
     */
    private ArrayList<PagerDataModel> imagesList;
    private PhotoGridAdapter photoAdapter = null;
    /**
     * Last parsed page; its next link drives the next scroll load. Every fetch overwrites it, with
     * null when the fetch fails or the body is rejected, which leaves the scroll listener with no
     * next link.
     */
    private PhotoParent photoData;
    /**
     * Set in onAttach, before onCreateView uses it for the font, the adapter and the first
     * request.
     */
    private Context mContext = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagesList = new ArrayList<PagerDataModel>();
        // Extras come from the activity's intent, not from fragment arguments, so the id is
        // whatever the hosting screen was started with.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id", "0");
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.photo_grid_layout, container, false);
        photoGrid = (GridView) rootView.findViewById(R.id.gridview);
        no_data_text = (TextView) rootView.findViewById(R.id.no_data_text);
        pb = (ProgressBar) rootView.findViewById(R.id.pd);
        HIQUtil.changeFontFace(no_data_text, mContext);

        // Tagged "oncreate" so getPhotoTask shows the progress bar and replaces the lists instead
        // of appending to them.
        new getPhotoTask(HIQConstant.GET_ADMIN_PHOTO + id, "oncreate").execute();

        photoGrid.setOnScrollListener(new EndlessScrollListener());
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                startImagePagerActivity(position);
            }
        });
        return rootView;
    }


    private void startImagePagerActivity(int position) {
        Intent intent = new Intent(mContext, ViewFullImageActivity.class);
        // Passes every photo loaded so far, so the viewer can page through all of them starting at
        // the tapped index.
        intent.putExtra("images_list", imagesList);
        intent.putExtra("img_position", position);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("fetchData", false);
        // count and next_link are added only when the latest page supplied them, so they describe
        // the most recent response.
        if (photoData != null && photoData.getTotal_items() != null && !photoData.getTotal_items().equals("")) {
            intent.putExtra("count", Integer.valueOf(photoData.getTotal_items()));
        }
        if (photoData != null && photoData.get_links() != null && photoData.get_links().getNext() != null
                && photoData.get_links().getNext().getHref() != null) {
            intent.putExtra("next_link", photoData.get_links().getNext().getHref());
        }
        startActivity(intent);
    }

    private void setScaleAdapter() {
        // Wraps the grid adapter so cells scale in as they appear; the wrapper is given the grid
        // before it becomes the grid's adapter.
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(photoAdapter);
        animAdapter.setAbsListView(photoGrid);
        photoGrid.setAdapter(animAdapter);
    }

    /**
     * Requests the next page when the end of the data comes within visibleThreshold items of the
     * first visible one, then holds back further requests until the grid's item count grows.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        // how many entries earlier to start loading
        private int visibleThreshold = 5;
        // page position
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // loading starts true and is cleared only once the grid holds more items than at the
            // last request, i.e. after a page has been appended; before the first page arrives the
            // count is 0 and nothing happens.
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            // With 20 items, 12 visible and the first visible at index 3: 20 - 12 = 8 <= 3 + 5, so
            // the next page is requested. When all items fit on screen the left side is 0, and a
            // request fires at once.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // load the next page, if there is one
                if (photoData != null && photoData.get_links() != null && photoData.get_links().getNext() != null) {
                    String s = photoData.get_links().getNext().getHref();
                    new getPhotoTask(s, "onscroll").execute();
                }
                // Set even when there is no next link, so no further request is made until the
                // item count grows.
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }


    /**
     * Turns a photo into the caption and URL pair that the full-image viewer pages through.
     */
    private void addImagedata(Photos data) {
        PagerDataModel pdmData = new PagerDataModel();
        pdmData.setTitle(data.getCaption());
        pdmData.setUrl(data.getUrl());
        imagesList.add(pdmData);

    }


    @Override
    public void onSuccess(int requestId, String urlrequest, String response) {
        // Only the PROFESSIONAL_PHOTOS request is handled; other ids and null bodies are ignored.
        if (requestId == RequestId.PROFESSIONAL_PHOTOS.getId() && response != null) {
            new JSONParser(response, PhotoParent.class) {
                @Override
                public void onJsonSuccess(HIQJson parsedData) {
                    if (parsedData != null) {
                        photoData = (PhotoParent) parsedData;
                        if (photoData != null && photoData.get_embedded().getHotel_admin_photos() != null) {
                            // A null photoAdapter means no page has been shown yet, so this
                            // response is treated as the first page; otherwise its photos are
                            // appended.
                            if (photoAdapter == null) {
                                photosList.clear();
                                if (photosList != null) {
                                    photosList.clear();
                                    imagesList.clear();
                                }
                                photosList.addAll(photoData.get_embedded().getHotel_admin_photos());
                                // An empty first page shows the no-data text and creates no
                                // adapter, so a later response takes this first-page branch again.
                                if (photosList.size() < 1) {
                                    no_data_text.setVisibility(View.VISIBLE);
                                } else {
                                    for (Photos str : photosList) {
                                        addImagedata(str);
                                    }
                                    photoAdapter = new PhotoGridAdapter(mContext, photosList, "hotel_list", imagesList);
                                    setScaleAdapter();
                                    if (photoData.getTotal_items() != null && !photoData.getTotal_items().equals("")) {
                                        total_photos = Integer.parseInt(photoData.getTotal_items());
                                        HotelPhotoScreen.tabTexts.get(0).setText("Professional (" + total_photos + ")");
                                    }
                                }
                                pb.setVisibility(View.GONE);
                            } else {
                                ArrayList<Photos> tempHotelList = photoData.get_embedded().getHotel_admin_photos();
                                photosList.addAll(tempHotelList);
                                for (Photos data : tempHotelList) {
                                    addImagedata(data);
                                }
                                photoAdapter.notifyDataSetChanged();
                                tempHotelList.clear();
                            }
                        }
                    }
                }

                @Override
                public void onJsonFailure(String message) {
                }
            };
        }
    }

    @Override
    public void onSuccess(int statusCode, String requestUrl, String responseBody, Object obj, View view) {

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestUrl, Exception exception) {

    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {

    }


    /**
     * Fetches one page: mUrl is the first-page or next-page URL, and mFrom ("oncreate" or
     * "onscroll") selects whether the result replaces or extends the lists.
     */
    public class getPhotoTask extends AsyncTask<Void, Void, Void> {
        Exception exception = null;
        String mUrl, mFrom;

        public getPhotoTask(String url, String from) {
            mUrl = url;
            mFrom = from;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mFrom.equals("oncreate")) {
                pb.setVisibility(View.VISIBLE);
            }
        }


        @Override
        protected Void doInBackground(Void... params) {
            PhotoParent result = null;
            try {

                String photoResp = WebserviceManager.getWebserviceManager().retrieveRespone(mUrl, mContext);
                // an integer response is a service error code
                if (photoResp != null && !HIQUtil.isInteger(photoResp, 3)) {
                    Gson gson = new Gson();
                    result = gson.fromJson(photoResp, PhotoParent.class);
                }
            } catch (JsonSyntaxException | IOException e) {
                exception = e;
            }
            // Assigned even when null, so a failed page clears the next link the scroll listener
            // depends on.
            photoData = result;

            return null;
        }

        @Override
        protected void onPostExecute(Void object) {
            if (exception != null) {
                HIQExceptionHandler.getInstance().sendException(mContext, exception);
            }


            // Views are touched only while the fragment is attached and not being removed, because
            // the task can finish after the user has left the screen.
            if (isAdded() && !isRemoving()) {
                boolean check = false;
                if (photoData != null && photoData.get_embedded() != null && photoData.get_embedded().getHotel_admin_photos() != null
                        && photoData.get_embedded().getHotel_admin_photos().size() > 0) {
                    //condition to check data from create view and scroll action
                    if (mFrom.equals("oncreate")) {
                        // A first load clears any earlier photos so that both lists restart from
                        // index 0 in step.
                        ArrayList<Photos> tempPhotolList = photoData.get_embedded().getHotel_admin_photos();
                        if (photosList != null) {
                            photosList.clear();
                            imagesList.clear();
                        }

                        for (Photos str : tempPhotolList) {
                            photosList.add(str);
                            addImagedata(str);

                        }
                        check = true;

                        photoAdapter = new PhotoGridAdapter(mContext,
                                photosList, "hotel_list", imagesList);
                        setScaleAdapter();
                        if (photoData.getTotal_items() != null && !photoData.getTotal_items().equals("")) {
                            String s = String.valueOf(photoData.getTotal_items());
                            total_photos = Integer.parseInt(s);
                            HotelPhotoScreen.tabTexts.get(0).setText("Professional (" + total_photos + ")");
                        }
                        // When the screen was opened from a deep link, the first photo's
                        // destination id is handed to HIQUtil to fetch later.
                        if (HotelPhotoScreen.isByDeepLink) {
                            HIQUtil.toFetchDestinationLater(tempPhotolList.get(0).getDestinationId());
                        }
                    }
                    if (mFrom.equals("onscroll")) {
                        if (photoData.get_embedded() != null && photoData.get_embedded().getHotel_admin_photos().size() > 0) {
                            ArrayList<Photos> tempHotelList = photoData.get_embedded().getHotel_admin_photos();

                            // Appends to both lists in step and notifies the existing adapter
                            // rather than building a new one.
                            for (Photos data : tempHotelList) {
                                photosList.add(data);
                                addImagedata(data);
                            }
                            photoAdapter.notifyDataSetChanged();

                        } else {
                            photoAdapter.notifyDataSetChanged();
                        }
                        check = true;
                    }

                }

                // check stays false when the response held no photos; on the first load the
                // no-data text then appears.
                if (!check && mFrom.equals("oncreate")) {
                    no_data_text.setVisibility(View.VISIBLE);
                }

                // Only a first load makes the progress bar visible, so in practice this hides it
                // after that request.
                if (pb.isShown())
                    pb.setVisibility(View.GONE);
            }

            super.onPostExecute(object);
        }
    }
}
