// Small working replacement for the maker's remote-config fetch listener.
package com.nortarix.global_module.remoteconfig;

public interface OnFireBaseRemoteConfigFetchCompleted {
    void onFetchCompleted(boolean isFetchSuccess);
}
