/* Stand-in for React Native (its JavaScript engine is native code that cannot load here): makes
 * and converts bridge maps; here they are plain Java maps. */
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new JavaMap();
    }

    public static Bundle toBundle(ReadableMap readableMap) {
        if (readableMap == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        ReadableMapKeySetIterator keys = readableMap.keySetIterator();
        while (keys.hasNextKey()) {
            String key = keys.nextKey();
            switch (readableMap.getType(key)) {
                case Null:
                    bundle.putString(key, null);
                    break;
                case Boolean:
                    bundle.putBoolean(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    bundle.putDouble(key, readableMap.getDouble(key));
                    break;
                case String:
                    bundle.putString(key, readableMap.getString(key));
                    break;
                case Map:
                    bundle.putBundle(key, toBundle(readableMap.getMap(key)));
                    break;
            }
        }
        return bundle;
    }

    private static final class JavaMap implements WritableMap {
        private final Map<String, Object> mValues = new LinkedHashMap<String, Object>();

        @Override
        public boolean hasKey(String name) {
            return mValues.containsKey(name);
        }

        @Override
        public ReadableType getType(String name) {
            // A key that was never put reports Null here, while React Native's native map throws
            // NoSuchKeyException for it.
            Object value = mValues.get(name);
            return value == null ? ReadableType.Null : value instanceof Boolean ? ReadableType.Boolean
                    : value instanceof Number ? ReadableType.Number : value instanceof ReadableMap ? ReadableType.Map : ReadableType.String;
        }

        @Override
        public boolean getBoolean(String name) {
            return (Boolean) mValues.get(name);
        }

        @Override
        public double getDouble(String name) {
            return ((Number) mValues.get(name)).doubleValue();
        }

        @Override
        public int getInt(String name) {
            return ((Number) mValues.get(name)).intValue();
        }

        @Override
        public String getString(String name) {
            return (String) mValues.get(name);
        }

        @Override
        public ReadableMap getMap(String name) {
            return (ReadableMap) mValues.get(name);
        }

        @Override
        public ReadableMapKeySetIterator keySetIterator() {
            final Iterator<String> keys = mValues.keySet().iterator();
            return new ReadableMapKeySetIterator() {
                @Override
                public boolean hasNextKey() {
                    return keys.hasNext();
                }

                @Override
                public String nextKey() {
                    return keys.next();
                }
            };
        }

        @Override
        public void putInt(String key, int value) {
            mValues.put(key, value);
        }

        @Override
        public void putString(String key, String value) {
            mValues.put(key, value);
        }

        @Override
        public void putMap(String key, WritableMap value) {
            mValues.put(key, value);
        }

        @Override
        public String toString() {
            return mValues.toString();
        }
    }
}
