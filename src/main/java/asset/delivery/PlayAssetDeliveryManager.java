package asset.delivery;

import android.util.Log;

/**
 * Play asset delivery hook of the main activity. The game names no asset pack, so there is nothing
 * to request or to release.
 */
public class PlayAssetDeliveryManager {

    private static final String TAG = "play_asset_delivery";
    private static PlayAssetDeliveryManager sInstance;

    public static synchronized PlayAssetDeliveryManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlayAssetDeliveryManager();
        }
        return sInstance;
    }

    public void initAssetDelivery() {
        Log.i(TAG, "initAssetDelivery: no asset packs to fetch");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
