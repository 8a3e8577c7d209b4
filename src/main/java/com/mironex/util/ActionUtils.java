/*
 * Toggles a destination's shortlist state optimistically. The local shortlist table changes at
 * once, a POST goes to the shortlist endpoint, and the change is undone only if that request
 * fails. mDestData.isShortListed() is read as the state wanted after the call: false sends a
 * delete and drops the row, true inserts one. Adding also opens a notes dialog whose input updates
 * the new row. Analytics events go out in both directions. Without a network only an error popup
 * is shown.
 */
package com.mironex.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.mironex.HIQConstant;
import com.mironex.R;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.destination.DestList;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionUtils {

    /**
     * Returns the id of the row inserted when adding, and -1 when removing or offline.
     */
    public static int setShortlist(final DestList mDestData,final Context context,final DBManager dbManager,Activity activity,final BaseAdapter adapter)
    {
        int rowId = -1;
        if (HIQUtil.isNetworkAvailable()) {
            JSONObject jObj = new JSONObject();
            StringEntity se = null;
            // oObj collects the analytics properties sent at the end for both directions.
            HashMap<String, Object> oObj = new HashMap<String, Object>();

            try {
                jObj.put("object_id", String.valueOf(mDestData.getId()));
                oObj.put("inspiration type", "shortlist");
                // A getIsState() value of 1 sends object_type state; any other value sends
                // destination.
                if (mDestData.getIsState() == 1) {
                    jObj.put("object_type",
                            "state");
                    oObj.put("type", "STATE");
                } else {
                    jObj.put("object_type",
                            "destination");
                    oObj.put("type", "DESTINATIONS");
                }

                // A removal adds delete 1 to the same object fields; an add sends no delete key.
                if (!mDestData.isShortListed()) {
                    jObj.put("delete", "1");
                    oObj.put("flow type", "Remove");
                } else {
                    oObj.put("flow type", "add");
                }

                // If either exception is caught, se stays null, and that null is what executePost
                // receives.
                se = new StringEntity(jObj.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Removal: the request is sent and the local row is dropped straight away, without
            // waiting for the answer.
            if (!mDestData.isShortListed()) {
                NetworkManager oManager = new NetworkManager(
                        context,
                        HIQConstant.BLOG_ADDSHORTLIST_URL,
                        new NetworkResponseHandler() {
                            @Override
                            public void onSuccess(int requestId, String requestUrl,
                                                  String requestType, String response) {
                            }

                            @Override
                            public void onSuccess(int statusCode, String result,
                                                  String requestTag) {
                            }

                            @Override
                            public void onSuccess(int statusCode, String result,
                                                  String requestTag, Object object, View view) {

                            }

                            @Override
                            public void onProgress(int progress, int total) {

                            }

                            @Override
                            public void onFailure(int statusCode, int requestId,
                                                  String strMessage, Exception exception) {
                                // The id checked is the one this NetworkManager was created with,
                                // so only this request's failure triggers the rollback.
                                if (requestId == RequestId.LAND_SHORTLIST_DELETE
                                        .getId()) {
                                    HIQUtil.showToast(
                                            context,
                                            context.getResources()
                                                    .getString(
                                                            R.string.short_list_failure),
                                            Toast.LENGTH_SHORT);
                                    // The removal failed: the row removed at once is put back
                                    // (strMessage is the destination id set as customTag).
                                    ShortlistBeenhereData oData = new ShortlistBeenhereData();
                                    oData.objectId = Integer.valueOf(strMessage);
                                    oData.objectType = "destination";
                                    // The restored row gets a new id, which is stored back on
                                    // mDestData so that a later removal targets it.
                                    mDestData.shortlistRowId = dbManager.insertShortlist(oData);
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }

                                }
                            }
                        }, RequestId.LAND_SHORTLIST_DELETE);
                oManager.customTag(String.valueOf(mDestData.getId()));
                oManager.executePost(se);
                dbManager.removeShortlistBeenHere(mDestData.shortlistRowId);
                // -1 records that no local row now exists for this destination.
                mDestData.shortlistRowId=-1;

             } else {

                // Adding: the row is inserted before the request, so its id can be returned,
                // captured by the failure handler and used by the notes dialog.
                final ShortlistBeenhereData oData = new ShortlistBeenhereData();
                oData.objectId = mDestData.getId();
                oData.objectType = "destination";
                // Final so the anonymous failure handler and the dialog listener can capture it.
                final int insertedRowId = dbManager.insertShortlist(oData);
                mDestData.shortlistRowId=insertedRowId;
                rowId = insertedRowId;
                NetworkManager oManager = new NetworkManager(
                        context,
                        HIQConstant.BLOG_ADDSHORTLIST_URL,
                        new NetworkResponseHandler() {
                            @Override
                            public void onSuccess(int requestId, String requestUrl,
                                                  String requestType, String response) {
                            }

                            @Override
                            public void onSuccess(int statusCode, String result,
                                                  String requestTag) {
                            }

                            @Override
                            public void onSuccess(int statusCode, String result,
                                                  String requestTag, Object ntag, View view) {

                            }

                            @Override
                            public void onProgress(int progress, int total) {

                            }

                            @Override
                            public void onFailure(int statusCode, int requestId,
                                                  String strMessage, Exception exception) {
                                if (requestId == RequestId.LAND_SHORTLIST
                                        .getId()) {
                                    HIQUtil.showToast(
                                            context,
                                            context.getResources()
                                                    .getString(
                                                            R.string.short_list_failure),
                                            Toast.LENGTH_SHORT);

                                    // The add failed: the row inserted at once is taken out.
                                    dbManager.removeShortlistBeenHere(insertedRowId);
                                    // An exception from notifyDataSetChanged is logged and does
                                    // not end the callback.
                                    try{
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }catch (Exception e)
                                    {   ExceptionUtils.logException(e);
                                    }
                                }
                            }
                        }, RequestId.LAND_SHORTLIST);
                // No custom tag is set here, because the rollback uses the captured insertedRowId
                // instead.
                oManager.executePost(se);

                // The notes dialog opens in the same call as the request, without waiting for the
                // server's answer.
                HIQDialogs.AddShortListNotes(activity, "", 0,
                        new  HIQDialogs.NotesListener() {
                            @Override
                            public void onUserInput(String input, int size) {
                                // The typed notes are stored on oData and written to the row
                                // inserted above.
                                oData.userNotes = input;
                                dbManager.updateShortlistNotes(insertedRowId, oData);
                                HashMap<String, Object> oMAp = new HashMap<String, Object>();
                                oMAp.put("Name", mDestData.getDisplayName());
                                oMAp.put("type", "Destination List");
                                oMAp.put("ID", String.valueOf(mDestData.getId()));
                                HIQWizRocketLayer.getInstance().pushEvents("Shortlist Comment Added", oMAp);
                                HIQUtil.sendEventToGAFromObject("Shortlist Comment Added", "Shortlist Comment Added in Android", oMAp);

                            }
                        });
            }

            // Name and ID are added after the branch, so both directions send the same Shortlist
            // event.
            oObj.put("Name", mDestData.getDisplayName());
            oObj.put("ID", String.valueOf(mDestData.getId()));
            HIQWizRocketLayer.getInstance().pushEvents("Shortlist", oObj);
            HIQUtil.sendEventToGAFromObject("Shortlist", "Shortlist in Android", oObj);
        } else {
            // Offline: the table is left unchanged and the method returns -1.
            HIQUtil.showErrorPopUp(
                    context.getResources().getString(
                            R.string.no_internet_msg), false, context.getResources()
                            .getString(R.string.ok),context);
        }

        return rowId;
    }
}
