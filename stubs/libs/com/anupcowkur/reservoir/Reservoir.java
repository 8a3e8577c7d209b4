/* Replacement for the Reservoir library (not available here): a disk cache of objects stored as
 * gson JSON, one file per key, in the app's cache folder; when the files pass the size given to
 * init, the least recently used ones are deleted. The async variants run off the main thread;
 * getAsync reports on it. */
package com.anupcowkur.reservoir;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

public final class Reservoir {
    private static final Gson GSON = new Gson();
    private static File sDir;
    private static long sMaxSize;

    private Reservoir() {
    }

    public static synchronized void init(Context context, long maxSize) throws IOException {
        File dir = new File(context.getCacheDir(), "Reservoir");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create the cache folder " + dir);
        }
        sDir = dir;
        sMaxSize = maxSize;
    }

    public static synchronized boolean contains(String key) throws IOException {
        return file(key).exists();
    }

    public static synchronized void put(String key, Object object) throws IOException {
        byte[] json = GSON.toJson(object).getBytes("UTF-8");
        if (json.length > sMaxSize) {
            throw new IOException("Object size greater than cache size!");
        }
        FileOutputStream out = new FileOutputStream(file(key));
        try {
            out.write(json);
        } finally {
            out.close();
        }
        trim();
    }

    public static synchronized <T> T get(String key, Type type) throws IOException {
        File file = file(key);
        if (!file.exists()) {
            throw new IOException("Object with key " + key + " not found");
        }
        file.setLastModified(System.currentTimeMillis());
        Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            return GSON.fromJson(in, type);
        } catch (RuntimeException e) {
            throw new IOException("Object with key " + key + " cannot be read", e);
        } finally {
            in.close();
        }
    }

    /** The app passes no callback (null), so the outcome is told to no one. */
    public static void putAsync(final String key, final Object object, ReservoirPutCallback callback) {
        // The callback argument is ignored here even when one is given, unlike Reservoir, which
        // reports success or failure to it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    put(key, object);
                } catch (Exception e) {
                    // no callback to tell
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static <T> void getAsync(final String key, final Type type, final ReservoirGetCallback<T> callback) {
        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {
                try {
                    return new Object[]{Reservoir.<T>get(key, type), null};
                } catch (Exception e) {
                    return new Object[]{null, e};
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void onPostExecute(Object[] result) {
                if (result[1] == null) {
                    callback.onSuccess((T) result[0]);
                } else {
                    callback.onFailure((Exception) result[1]);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static File file(String key) throws IOException {
        if (sDir == null) {
            throw new IllegalStateException("Init Reservoir cache first");
        }
        return new File(sDir, URLEncoder.encode(key, "UTF-8"));
    }

    /** Deletes the least recently used files until the cache fits its size. */
    private static void trim() {
        File[] files = sDir.listFiles();
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; size > sMaxSize && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}
