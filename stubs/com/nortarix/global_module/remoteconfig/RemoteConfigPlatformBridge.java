// Small working replacement for the maker's remote-config bridge for the platform layer: answers
// from the held remote-config values.
package com.nortarix.global_module.remoteconfig;

public class RemoteConfigPlatformBridge {
    public static boolean getIsJavaAnrHandlerEnabled() {
        return RemoteConfigDefaultValues.JAVA_ANR_HANDLER_ENABLED;
    }
}
