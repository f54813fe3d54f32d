/*
 * Measures the app cache directory recursively and, when its total passes the limit, deletes
 * everything inside it while the directory itself stays. checkCacheSize is the entry point: it
 * takes the context from BubbleShooterOriginal._activity, sums sizes with sizeOf and clears with
 * delete. It is synchronized on the singleton, so two checks never interleave.
 */
package bubble.shooter.ot.tools;

import android.content.Context;

import bubble.shooter.ot.main.BubbleShooterOriginal;

import com.nortarix.global_module.Logger;

import java.io.File;

/**
 * Keeps the app's cache folder small: once its content is larger than MAX_CACHE_SIZE_BYTES it is
 * emptied. Runs on the main thread (onCreate) or in a background task.
 */
public class DataCleaner {

    private static final String TAG = "data_cleaner";
    /**
     * 50 × 1024 × 1024 = 52,428,800 bytes; the long literal keeps the product in long arithmetic.
     */
    private static final long MAX_CACHE_SIZE_BYTES = 50L * 1024 * 1024;
    private static DataCleaner sInstance;

    public static synchronized DataCleaner getInstance() {
        if (sInstance == null) {
            sInstance = new DataCleaner();
        }
        return sInstance;
    }

    public synchronized void checkCacheSize() {
        Context context = BubbleShooterOriginal._activity;
        // Without an activity there is no context, so the check is skipped.
        if (context == null) {
            return;
        }
        File cacheDir = context.getCacheDir();
        long size = sizeOf(cacheDir);
        Logger.logmsg(TAG, "Cache size is [%d] bytes, limit is [%d]", size, MAX_CACHE_SIZE_BYTES);
        if (size > MAX_CACHE_SIZE_BYTES) {
            File[] children = cacheDir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
            Logger.logmsg(TAG, "Cache emptied");
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, so its length is counted; an empty directory
        // adds zero.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because File.delete fails on a non-empty directory.
        file.delete();
    }
}
