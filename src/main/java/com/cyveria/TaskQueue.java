package com.cyveria;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The requests waiting to be sent, in order. CyveRia takes the head and runs one at a time in
 * the background; requests may be added from other threads.
 */
final class TaskQueue {

    private static TaskQueue instance;
    private final Preferences prefs;
    final List<ApiRequest> tasks = new CopyOnWriteArrayList<ApiRequest>();

    private TaskQueue(Context context) {
        prefs = Preferences.getInstance(context);
    }

    static synchronized TaskQueue getInstance(Context context) {
        if (instance == null) {
            instance = new TaskQueue(context);
        }
        return instance;
    }

    int size() {
        return tasks.size();
    }

    ApiRequest get(int index) {
        return tasks.get(index);
    }

    ApiRequest peek() {
        try {
            return tasks.get(0);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }

    void add(ApiRequest task) {
        tasks.add(task);
    }

    void clear() {
        tasks.clear();
    }

    boolean contains(Class<? extends ApiRequest> type) {
        for (ApiRequest task : tasks) {
            if (type.isInstance(task)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the first queued request of this type to the head.
     */
    void moveToFront(Class<? extends ApiRequest> type) {
        for (ApiRequest task : tasks) {
            if (type.isInstance(task)) {
                tasks.remove(task);
                tasks.add(0, task);
                return;
            }
        }
    }

    /**
     * Queues again every stored failed request (saved by CyveRia.saveFailedRequest) that is not
     * queued yet, each with the id of its stored copy; a success removes the copy.
     */
    void clearPending(Context context) {
        String failedRequests = prefs.getFailedRequests();
        if (failedRequests == null) {
            return;
        }
        try {
            JSONArray failed = new JSONArray(failedRequests);
            for (int i = 0; i < failed.length(); i++) {
                JSONObject stored = failed.getJSONObject(i);
                int id = stored.getInt("id");
                if (!isQueued(id)) {
                    ApiRequest task = replay(context,
                            Constants.Endpoints.valueOf(stored.getString("request_type")),
                            stored.getJSONObject("post_data"));
                    if (task != null) {
                        task.failedRequestId = id;
                        tasks.add(task);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean isQueued(int failedRequestId) {
        for (ApiRequest task : tasks) {
            if (task.failedRequestId != null && task.failedRequestId == failedRequestId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The request that sends the stored post data again, for the endpoints whose failures are
     * stored.
     */
    private static ApiRequest replay(Context context, Constants.Endpoints endpoint, JSONObject postData) {
        switch (endpoint) {
            case SaveConversionEvent:
                return new ConversionRequest(context, postData);
            case RecordImpressionsClicks:
                return new ImpressionsRequest(context, postData);
            case RecordSocialActions:
                return new SocialActionsRequest(context, postData);
            case RecordProductShares:
                return new ProductSharesRequest(context, postData);
            case RecordProductAttribution:
                return new ProductAttributionRequest(context, postData);
            case SetReferrerCode:
                return new SetReferrerCodeRequest(context, null, postData);
            case ConfirmReferrer:
                return new ConfirmReferrerTask(context, postData);
            default:
                return null;
        }
    }
}
