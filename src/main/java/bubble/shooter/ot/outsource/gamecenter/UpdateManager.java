/*
 * Runs the Play in-app update flow for the update type that remote config picks. checkForUpdate
 * creates the Play update manager for the given activity and asks for update info asynchronously.
 * It then either installs an update that is already downloaded or starts a new flow. startUpdate
 * registers the install listener first, so a flexible download that reaches DOWNLOADED is
 * installed through onUpdateDownloaded. The host activity must forward its results to
 * onActivityResult.
 */
package bubble.shooter.ot.outsource.gamecenter;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;

public final class UpdateManager {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static UpdateManager instance;
    private static final int UPDATE_REQUEST_CODE = 420;
    private final String ERROR_TAG = "UPDATE_ERROR";
    private AppUpdateManager appUpdateManager;
    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Unregistering first stops later install states from calling back again; completeUpdate then
     * installs the downloaded update.
     */
    private void onUpdateDownloaded() {
        if (appUpdateManager == null) return;
        appUpdateManager.unregisterListener(listener);
        appUpdateManager.completeUpdate();
    }

    private final InstallStateUpdatedListener listener = (InstallState state) -> {
        if (state.installStatus() == InstallStatus.DOWNLOADED) onUpdateDownloaded();
    };

    private void registerListener() {
        if (appUpdateManager == null) return;
        appUpdateManager.registerListener(listener);
    }

    private void startUpdate(AppUpdateInfo info, Activity activity, int updateType) throws IntentSender.SendIntentException {
        if (appUpdateManager == null) return;
        registerListener();
        appUpdateManager.startUpdateFlowForResult(info, updateType, activity, UPDATE_REQUEST_CODE);
    }
    public void checkForUpdate(final Activity activity) {
        @AppUpdateType final int updateType = RemoteConfigManger.getInstance().getInAppUpdateType();
        // Only flexible and immediate update types are handled
        switch (updateType) {
            case AppUpdateType.FLEXIBLE:
            case AppUpdateType.IMMEDIATE:
                break;
            default:
                return;
        }
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // An update that was downloaded earlier but not yet installed is completed here,
            // without starting a new flow.
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                onUpdateDownloaded();
            } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
                if (info.isUpdateTypeAllowed(updateType)) {
                    // A finishing activity cannot host the update flow, so the flow is skipped; a
                    // SendIntentException from starting it is ignored.
                    if (!activity.isFinishing()) {
                        try {
                            startUpdate(info, activity, updateType);
                        } catch (IntentSender.SendIntentException e) {
                        }
                    }
                }
        });
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int inAppUpdateType = RemoteConfigManger.getInstance().getInAppUpdateType();
        // Only an immediate update ends the process when its flow returns anything but RESULT_OK,
        // with 420 as the exit status; a declined flexible update is left alone.
        if (requestCode == UPDATE_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            if(inAppUpdateType==AppUpdateType.IMMEDIATE) System.exit(requestCode);
        }
    }
}
