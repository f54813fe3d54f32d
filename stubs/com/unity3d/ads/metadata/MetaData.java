// Stand-in for Unity Ads' MetaData: values set are kept in committed once commit() is called.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    /** Every value committed so far, by key. */
    public static final Map<String, Object> committed = new HashMap<>();

    private final Map<String, Object> mValues = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        mValues.put(key, value);
        return true;
    }

    public void commit() {
        committed.putAll(mValues);
    }
}
