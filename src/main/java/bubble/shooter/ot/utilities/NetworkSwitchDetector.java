/*
 * Reports connectivity to one listener each time a broadcast arrives. onReceive asks NetworkUtils
 * for a real-time internet check on the application context, then calls onNetWorkConnected or
 * onNetWorkDisconnected and logs the result. It reports on every broadcast, not only on changes,
 * so the listener can hear the same state several times in a row.
 */
package bubble.shooter.ot.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BaseBundle;
import android.os.IBinder;

import com.nortarix.global_module.Logger;
import com.nortarix.global_module.utils.NetworkUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p> Provides an easy to access API to receive network connectivity change events
 * (and receive notifications for network connectivity state).</p>
 */
public class NetworkSwitchDetector extends BroadcastReceiver {
    private final String CLASS_NAME = "NetworkSwitchDetector";

    /**
     * Public alias of the platform's connectivity-change broadcast action.
     */
    public final static String NETWORK_INTENT_ACTIONS = ConnectivityManager.CONNECTIVITY_ACTION;

    private final AtomicBoolean mIsConnectedToNetWork = new AtomicBoolean();
    /**
     * Receives every report and must be non-null, since the handlers call it without a check.
     */
    private final OnNetWorkStateChanged mOnNetWorkStateChangeListener;


    /**
     * Keeps the listener for the receiver's whole life; it cannot be replaced later.
     */
    public NetworkSwitchDetector(OnNetWorkStateChanged onNetWorkStateChangeListener) {
        this.mOnNetWorkStateChangeListener = onNetWorkStateChangeListener;
    }

    private void NetWorkStateChanged(NetworkInfo networkInfo) {
        Logger.logmsg("netWorkbr", "isAvailable = %b , isConnected = %b DetailedState %s getTypeName %s", networkInfo.isAvailable(), networkInfo.isConnected(), networkInfo.getDetailedState().toString(), networkInfo.getTypeName());

        boolean connectionStateUpdated = networkInfo.isConnected() && networkInfo.isAvailable() && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED;

        mIsConnectedToNetWork.set(connectionStateUpdated);

        if (connectionStateUpdated) {
            handleNetWorkConnected();
        } else {
            handleNetWorkDisConnected();
        }
    }

    private void handleBroadcastNetWorkStateChanged(Intent intent) {
        BaseBundle intentExtras = intent.getExtras();
        if (intentExtras != null) {
            NetworkInfo networkInfo = (NetworkInfo) intentExtras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null) {
                if (mIsConnectedToNetWork.get() != networkInfo.isConnected())
                    NetWorkStateChanged(networkInfo);

            } else {
                Logger.logmsg("netWorkbr", "%s network info received is NULL", CLASS_NAME);
            }
        } else {
            Logger.logmsg("netWorkbr", "%s Intent had no extras", CLASS_NAME);
        }
    }

    /**
     * Logs, then forwards to the listener; handleNetWorkDisConnected mirrors this for the
     * disconnected case.
     */
    private void handleNetWorkConnected() {
        Logger.logmsg("netWorkbr", "%s NetWork Connected ", CLASS_NAME);
        mOnNetWorkStateChangeListener.onNetWorkConnected();
    }

    private void handleNetWorkDisConnected() {
        Logger.logmsg("netWorkbr", "%s NetWork Disconnected ", CLASS_NAME);
        mOnNetWorkStateChangeListener.onNetWorkDisconnected();
    }

    /**
     * Ignores the intent's contents, so the outcome comes from the real-time check alone and any
     * broadcast delivered here triggers a report.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isInternetAvailableRealTime(context.getApplicationContext())) {
            handleNetWorkConnected();
        } else {
            handleNetWorkDisConnected();
        }
    }

    /**
     * Only delegates to BroadcastReceiver's own implementation.
     */
    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }
}
