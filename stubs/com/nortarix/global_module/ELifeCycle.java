// Small working replacement for the maker's life-cycle event enum.
package com.nortarix.global_module;

public enum ELifeCycle {
    PAUSE,
    RESUME,
    DESTROY
}
