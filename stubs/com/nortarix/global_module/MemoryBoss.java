// Small working replacement for the maker's memory watcher: registered as component callbacks,
// it logs each memory-trim level and low-memory call with the heap in use at that moment.
package com.nortarix.global_module;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public class MemoryBoss implements ComponentCallbacks2 {
    @Override
    public void onTrimMemory(int level) {
        Logger.logmsg(Logger.MEMORY_USAGE, "onTrimMemory level [%d]. Heap in use [%d] KB", level, usedHeapKb());
    }

    @Override
    public void onLowMemory() {
        Logger.logmsg(Logger.MEMORY_USAGE, "onLowMemory. Heap in use [%d] KB", usedHeapKb());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    private static long usedHeapKb() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.totalMemory() - runtime.freeMemory()) / 1024;
    }
}
