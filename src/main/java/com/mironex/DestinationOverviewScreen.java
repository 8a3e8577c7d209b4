/*
 * Shows a destination's name and its short and long HTML descriptions. initView picks the source
 * from the "from" extra: "destination" carries an id string under "destination_object" and always
 * fetches, while "search" carries a Destinations parcelable under the same key, which is shown
 * directly when both descriptions are present and fetched by id otherwise. getAboutDestination
 * fetches from the server when online, from the local database when the screen was opened offline,
 * or else shows a no-network message. Both the server and the database responses go through
 * onSuccess, where JSONParser builds a Destinations object for setDatainView; failures end in a
 * dialog that either retries or closes the screen.
 */
package com.mironex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mironex.dialogs.HIQDialogs;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.util.DBManager;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;

import java.util.HashMap;

/**
 * Receives the network callbacks for the overview request started in getOverViewData.
 */
public class DestinationOverviewScreen extends HotelBaseActivity implements NetworkResponseHandler {

    private TextView infoHeader, shortHeader, shortDesc, longHeader, longDesc;
    /**
     * Destination being shown; it comes from the intent in the search flow and from the parsed
     * response otherwise.
     */
    private Destinations destOverView;
    /**
     * Entry path, "destination" or "search"; onFailure's retry uses it to pick the id source
     * again.
     */
    private String from;
    private ProgressBar ovr_prog;
    /**
     * True only when the intent's offlineStatus extra says so; it lets getAboutDestination fall
     * back to the database without a network.
     */
    private boolean isOffline = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destination_overview);

        initToolbar();
        initView();
        setToolbarBgColorNC(HIQUtil.getDestinationThemeColor());
        // The header string and the destination name are rendered as HTML and then turned into
        // plain text for the title.
        setToolbarTitleNC(String.valueOf(Html.fromHtml(getResources().getString(R.string.abt_header) + " " + getIntent().getStringExtra("app_var_dest"))));
        setToolbarChanges();

        HIQUtil.sendScreenNameToGA("About Page");

    }

    public void initView() {
        ovr_prog = (ProgressBar) findViewById(R.id.ovr_prog);

        infoHeader = (TextView) findViewById(R.id.info_header_text);
        shortHeader = (TextView) findViewById(R.id.short_desc_header);
        shortDesc = (TextView) findViewById(R.id.short_desc_text);
        longHeader = (TextView) findViewById(R.id.long_desc_header);
        longDesc = (TextView) findViewById(R.id.long_desc_text);

        HIQUtil.changeFontFace(infoHeader, DestinationOverviewScreen.this);
        HIQUtil.changeFontFace(shortHeader, DestinationOverviewScreen.this);
        HIQUtil.changeFontFace(shortDesc, DestinationOverviewScreen.this);
        HIQUtil.changeFontFace(longHeader, DestinationOverviewScreen.this);
        HIQUtil.changeFontFace(longDesc, DestinationOverviewScreen.this);

        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("from");
            if (intent.hasExtra("offlineStatus")) {
                // Without the extra, isOffline keeps its default of false.
                isOffline = intent.getBooleanExtra("offlineStatus", false);
            }
            if (from.equals("destination")) {
                String id = intent.getStringExtra("destination_object");
                if (id != null) {
                    getAboutDestination(id);
                }
            } else if (from.equals("search")) {
                destOverView = intent.getParcelableExtra("destination_object");
                // Both descriptions must be present, since setDatainView dereferences them;
                // otherwise the overview is fetched by id.
                if (destOverView != null && destOverView.getShortDescription() != null && destOverView.getLongDescription() != null) {
                    setDatainView();
                } else {
                    getAboutDestination(destOverView.getId());
                }
            }
        }
    }

    private void getAboutDestination(String id) {
        // The network is preferred even when offline data exists; the database is read only when
        // there is no network and the offline flag is set.
        if (HIQUtil.isNetworkAvailable()) {
            getOverViewData(id);
        } else if (isOffline) {
            getOfflineOverview(id);
        } else {
            HIQUtil.noNetworkMessage();
        }
    }

    private void getOfflineOverview(final String id) {
        ovr_prog.setVisibility(View.VISIBLE);
        // The database read runs on the thread pool, and onPostExecute returns to the main thread
        // to update the views.
        new AsyncTask<Void, Void, Void>() {

            String dbResponse = null;

            @Override
            protected Void doInBackground(Void... params) {
                DBManager db = new DBManager();
                dbResponse = db.getDestinationOverview(id);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // With no stored overview the progress bar is hidden and a no-network message is shown.
                if (dbResponse != null) {
                    // The stored text is handed to the network success handler with a null URL, so
                    // it must be the same JSON as the server response.
                    onSuccess(RequestId.GET_DESTINATION_OVERVIEW.getId(), null, dbResponse);
                } else {
                    ovr_prog.setVisibility(View.GONE);
                    HIQDialogs.showInfoDialog(DestinationOverviewScreen.this,
                            getString(R.string.error), getString(R.string.no_internet_msg), mInfoDialogClickListener);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void getOverViewData(String id) {
        ovr_prog.setVisibility(View.VISIBLE);
        // The request URL is the destination list endpoint, then "/" and the id; the answer
        // arrives in onSuccess or onFailure.
        NetworkManager manager = new NetworkManager(this, HIQConstant.GET_DESTINATION_LIST + "/" + id, this, RequestId.GET_DESTINATION_OVERVIEW);
        manager.executeGet();
    }

    public void setDatainView() {
        infoHeader.setText(Html.fromHtml(destOverView.getDisplayName() + " Info"));
        // Replaces &nbsp; with a plain space before the HTML is rendered.
        shortDesc.setText(Html.fromHtml(destOverView.getShortDescription().replace("&nbsp;", " ")));
        longDesc.setText(Html.fromHtml(destOverView.getLongDescription().replace("&nbsp;", " ")));

        // Analytics event with the shown destination's name and id.
        HashMap<String, Object> about = new HashMap<String, Object>();
        about.put("destination_name", destOverView.getDisplayName());
        about.put("ID", destOverView.getId());
        HIQWizRocketLayer.getInstance().pushEvents("Destination About Screen Loaded", about);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super, with the same transition as the other exits.
        finish();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by the error dialogs that close the screen: any button finishes it with the back
     * transition.
     */
    private HIQDialogs.SingleCLickListener mInfoDialogClickListener = new HIQDialogs.SingleCLickListener() {
        @Override
        public void onAnyCLick() {
            finish();
            overridePendingTransition(R.anim.open_scale, R.anim.close_translate);

        }
    };


    @Override
    public void onSuccess(int requestId, String urlRequest, String response) {
        // Only the overview request is handled; a null response is ignored.
        if (requestId == RequestId.GET_DESTINATION_OVERVIEW.getId() && response != null) {
            new JSONParser(response, Destinations.class) {
                @Override
                public void onJsonSuccess(HIQJson parsedData) {
                    // The progress bar is hidden once parsing succeeds, before the result is
                    // checked.
                    ovr_prog.setVisibility(View.GONE);
                    if (parsedData != null) {
                        destOverView = (Destinations) parsedData;
                        if (destOverView != null) {
                            setDatainView();
                        } else {
                            HIQDialogs.showInfoDialog(DestinationOverviewScreen.this,
                                    getString(R.string.error), getString(R.string.invalid_server_response), mInfoDialogClickListener);
                        }
                    } else {
                        HIQDialogs.showInfoDialog(DestinationOverviewScreen.this,
                                getString(R.string.error), getString(R.string.invalid_server_response), mInfoDialogClickListener);
                    }
                }

                @Override
                public void onJsonFailure(String message) {
                    HIQDialogs.showInfoDialog(DestinationOverviewScreen.this,
                            getString(R.string.error), getString(R.string.invalid_server_response), mInfoDialogClickListener);
                }
            };
        }
    }

    /**
     * The remaining callbacks are not used by this screen's single request.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
        ovr_prog.setVisibility(View.GONE);
        // With a network present the server is taken to have failed, so a retry is offered;
        // without one an info dialog closes the screen.
        if (HIQUtil.isNetworkAvailable()) {
            HIQDialogs.showConfirmationDialog(DestinationOverviewScreen.this,
                    getString(R.string.error), getString(R.string.invalid_server_response), getString(R.string.try_again), getString(R.string.cancel), new HIQDialogs.ClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            // Retry uses the same id source as initView: the parcelable's id in
                            // the search flow, the intent's id string otherwise; it always goes to
                            // the server, never to the database.
                            getOverViewData("search".equals(from) ? destOverView.getId() : getIntent().getStringExtra("destination_object"));
                        }

                        @Override
                        public void onNegativeButtonClick() {
                            finish();
                            overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }
                    });
        } else {
            HIQDialogs.showInfoDialog(DestinationOverviewScreen.this,
                    getString(R.string.error), getString(R.string.no_internet_msg), mInfoDialogClickListener);

        }
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(int current, int total) {

    }
}
