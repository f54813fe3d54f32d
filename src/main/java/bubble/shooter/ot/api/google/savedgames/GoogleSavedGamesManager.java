/*
 * Connects the native C++ game to a Google Play Games saved game named "save_game". C++ pushes its
 * whole state as a JSON string through sendAllInformationToJava. Each string is queued, then
 * parsed into static fields, folded into a local GameSnapShot and written to the cloud once no
 * other cloud read or write is running. readSnapShotFromCloud polls a timer until the manager
 * exists and the cloud is idle, then loads the saved bytes into a cloud snapshot; when no local
 * snapshot exists yet, that cloud snapshot is adopted and C++ is told the coins. The atomic flags
 * mNowReadingDataFromCloud and mNowWritingDataToCloud keep reads and writes apart, and finished
 * writes call inspectQueue to start the next queued string.
 */
package bubble.shooter.ot.api.google.savedgames;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bubble.shooter.ot.R;
import bubble.shooter.ot.api.LevelMetaData;
import bubble.shooter.ot.api.Segment;
import bubble.shooter.ot.main.BubbleShooterOriginal;
import bubble.shooter.ot.outsource.notifications.Notifications;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.nortarix.global_module.Logger;
import com.nortarix.global_module.remoteconfig.RemoteConfigManger;
import com.nortarix.global_module.utils.NortarixTimeUtils;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import com.nortarix.global_module.utils.Validator;
import com.nortarix.monetization.ads.AdsModule;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class GoogleSavedGamesManager implements OnCloudOperationFinished {
    /**
     * When a payload from C++ equals this string, handleAllInformation deletes the cloud save
     * instead of uploading one.
     */
    public static final String DELETE_ACCOUNT_DATA_STRING       = "delete";
    public static final int INTERVAL_IO_CLOUD_SECONDS           = 2;
    /**
     * The read timeout starts counting when the read is requested: 10 seconds becomes a one-shot
     * 10000 ms delay through secondsToMilliseconds.
     */
    public static final int READ_FROM_CLOUD_TIME_OUT_SECONDS    = 10;

    /**
     * Once the delete payload sets this flag, nothing in this class sets it back. After that,
     * getGameSnapShotLocal returns a placeholder, takeASnapShotOfThisLocalGame does nothing, and
     * handleAllInformation drops every later payload.
     */
    public static boolean CLEAR_CLOUD_DATA  = false;
    /**
     * Returned to C++ when there is no usable cloud snapshot, and used as the support id of the
     * placeholder snapshot while clearing.
     */
    static final String INVALID_STRING      = "Invalid";
    /**
     * Sentinel for a version code that is missing from preferences or could not be read from the
     * package manager.
     */
    private static final int DOES_NOT_EXIST = -1;
    private static final String LOG_END             = "**********************************************************************************";
    /**
     * The read path and the write path open this same snapshot name, so a write replaces what a
     * later read returns.
     */
    private static final String SAVE_NAME           = "save_game";
    private static final String VERSION_CODE_KEY    = "version_code";
    /**
     * Preference flag that is set to true after a cloud read has completed.
     */
    private static final String HAS_READ_KEY        = "has_read_from_cloud";

    private static boolean                              sCanWatchVideo;
    /**
     * Set by constructCloudSnapShot after a valid read. writeSnapshot also overwrites it with a
     * copy of the local snapshot just before each commit, so it follows the latest content sent to
     * the cloud.
     */
    private static GameSnapShot                         mGameSnapShotFromCloud;
    private static String                               sSupportId;
    private static String                               sSegment;
    /**
     * Amounts last reported by C++ in handleAllInformation. takeASnapShotOfThisLocalGame copies
     * them into the local snapshot on every write.
     */
    private static int                                  sFireBallAmount;
    private static int                                  sBombsAmount;
    private static int                                  sCoinsAmount;
    private static int                                  sDailyRewardForMultiple;
    private static int                                  sDailyBonusContinuityOfDays;
    private static int                                  sDailyBonusTimeFromLastCollection;
    private static boolean                              sIsPremium;
    /**
     * Singleton assigned by the constructor. Static entry points reach the instance state through
     * it, and several return early while it is null.
     */
    private static GoogleSavedGamesManager              sInstance;
    /**
     * Held weakly so the manager does not keep the activity alive. getActivity refills it from
     * BubbleShooterOriginal._activity after it is cleared.
     */
    private static WeakReference<Activity>              mActivity;
    /**
     * Levels joined by 'l', each written as "<level>s<stars>t<score>", for example
     * "l3s2t1500l4s3t2200". notifyLevelsDataAsString keeps it merged, and
     * getLocalLevelsDataLastReported turns it into JSON.
     */
    private static String                               sLevelsDataAsString;
    private static Timer                                mTimeOutWorker;
    private static Timer                                mReadingFromCloudScheduler;
    private static Timer                                mWritingFromCloudScheduler;

    /**
     * Set by the constructor. The read scheduler keeps polling until it is true.
     */
    public        static boolean                        sHasInitiatedAll;
    /**
     * Set to true by either a completed read or the read timeout, whichever comes first.
     */
    public static final  AtomicBoolean                  mHasFinishedFetchingCloudData   = new AtomicBoolean(false);
    /**
     * Set only by the read timeout and never cleared in this class. Once it is true, the scheduler
     * starts no read and a read that completes later has its result dropped.
     */
    private static final AtomicBoolean                  sReadTaskCancelled              = new AtomicBoolean(false);
    /**
     * Payloads that arrived while a cloud operation was running. inspectQueue drains them one per
     * finished operation, oldest first.
     */
    private static final Queue<String>                  fifoQueue                       = new LinkedList<>();
    /**
     * Parsed cache of sLevelsDataAsString keyed by level number. It is built on the second merge
     * and updated in place afterwards, so later merges do not parse the stored string again.
     */
    private static       String[]                       existingLevelDataArray          = null;
    private static       Map<Integer, String>           levelDataMap                    = new HashMap<>();
    /**
     * While either flag is true, new payloads wait in fifoQueue and the read scheduler keeps
     * waiting.
     */
    public static final  AtomicBoolean                  mNowReadingDataFromCloud        = new AtomicBoolean(false);
    public static final  AtomicBoolean                  mNowWritingDataToCloud          = new AtomicBoolean(false);

    /**
     * Built from C++ data by takeASnapShotOfThisLocalGame, or adopted from the cloud when none
     * existed. It is set to null when a built snapshot is invalid.
     */
    private GameSnapShot            mGameSnapShotLocal;
    /**
     * Copy of the local snapshot taken just before an upload or delete is started, not after it
     * succeeds.
     */
    private GameSnapShot            mLastSnapShotUploadedToCloud;

    /**
     * Implemented in the native library. getCostumerSupportIdFromCpp backs getUniqueUserId.
     */
    public static native void notifyCPPFinishedReadingFromCloud();
    public static native String getCostumerSupportIdFromCpp();
    public static native void notifyCPPCoinsUpdated(int value);

    /**
     * Registers this object as the singleton, holds the activity weakly and sets sHasInitiatedAll,
     * which releases a pending read. Constructing a second instance replaces sInstance, and the
     * new instance starts without local snapshots.
     */
    public GoogleSavedGamesManager(Activity theActivity) {
        mActivity   = new WeakReference<>(theActivity);
        sInstance   = this;

        Log.i("nortarix_game_snapshot", String.format("%s\nCreating Google Saved Games client", LOG_END));
        sHasInitiatedAll = true;
    }

    /**
     * Stored in shared preferences so that checkAppInstallType can compare it with the installed
     * version on the next launch.
     */
    private static void saveVersionCode(int versionCode) {
        SharedPreferncesManager.setInt(VERSION_CODE_KEY, versionCode);
    }

    private static int getSavedVersionCode() {
        return SharedPreferncesManager.getInt(VERSION_CODE_KEY, DOES_NOT_EXIST);
    }

    /**
     * Walks activity, package manager, package name and package info. Any missing step, or any
     * exception such as an unknown package name, leaves the result at DOES_NOT_EXIST.
     */
    private static int getAppVersionCode() {
        int versionCode = DOES_NOT_EXIST;
        try {
            Activity activity = getActivity();

            if (Validator.activityIsValid(activity)) {
                PackageManager packageManager = activity.getPackageManager();

                if (Validator.isNotNull(packageManager)) {
                    String packageName = activity.getPackageName();

                    if (Validator.stringIsNotEmpty(packageName)) {
                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

                        if (Validator.isNotNull(packageInfo)) {
                            versionCode = packageInfo.versionCode;
                        }
                    }
                }
            }
        }
        catch (Exception exc) {
            // Version code stays DOES_NOT_EXIST
        }

        return versionCode;
    }

    /**
     * Example: saved 41 and installed 42 stores 42 and returns UPDATE; equal or lower versions
     * return REGULAR_LAUNCH and store nothing. On NEW_INSTALL the current code is stored; if that
     * value is DOES_NOT_EXIST itself, the next launch is classified NEW_INSTALL again.
     */
    private static AppInstallType checkAppInstallType() {
        int         versionCode = GoogleSavedGamesManager.getAppVersionCode();
        int savedVersionCode    = GoogleSavedGamesManager.getSavedVersionCode();

        if (savedVersionCode == DOES_NOT_EXIST) {
            GoogleSavedGamesManager.saveVersionCode(versionCode);
            return AppInstallType.NEW_INSTALL;
        } else if (versionCode > savedVersionCode) {
            GoogleSavedGamesManager.saveVersionCode(versionCode);

            return AppInstallType.UPDATE;
        }

        return AppInstallType.REGULAR_LAUNCH;
    }

    /**
     * The timers are scheduled from the UI thread. Without a valid activity nothing is scheduled,
     * so neither the read nor the timeout notification happens.
     */
    public static void readSnapShotFromCloud() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.i("nortarix_game_snapshot", "In Java Google saved game manager got an instruction to read from cloud");
                // When the time out passes, mark the cloud data as fetched, notify cocos
                // and cancel any read that has not completed yet.
                Timer timeOutWorker = GoogleSavedGamesManager.getTimeOutWorker();
                // The timeout runs once and is not cancelled when the read completes, so its C++
                // notification can arrive after onReadingFromCloudComplete has already sent one.
                timeOutWorker.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        GoogleSavedGamesManager.mHasFinishedFetchingCloudData.set(true);
                        GoogleSavedGamesManager.notifyCPPFinishedReadingFromCloud();
                        GoogleSavedGamesManager.sReadTaskCancelled.set(true);

                    }
                }, NortarixTimeUtils.secondsToMilliseconds(GoogleSavedGamesManager.READ_FROM_CLOUD_TIME_OUT_SECONDS));

                // Poll until initialization is done and no other IO operation
                // to the cloud is ongoing before reading from the cloud.
                Timer readingFromCloudScheduler = GoogleSavedGamesManager.getReadingFromCloudScheduler();
                // Ticks immediately and then every 500 ms. Cancelling the timer on the first idle
                // tick starts exactly one read.
                readingFromCloudScheduler.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // A write in progress defers the read, which keeps a read from loading
                        // data that is only half replaced.
                        if ((sHasInitiatedAll && !sReadTaskCancelled.get()) && (noIOOperationToCloud()))
                        {
                            GoogleSavedGamesManager.getReadingFromCloudScheduler().cancel();
                            Logger.logmsg(
                                    "nortarix_game_snapshot",
                                    "In Java, reading from the cloud scheduler tick. " +
                                    "Finished initialize Firebase, cocos, sign in to Google, and authentication in Google Play games."
                            );
                            internalCloudReadExecution();
                        }
                        else {
                            Logger.logmsg(
                                    "nortarix_game_snapshot",
                                    "In Java, reading from the cloud scheduler tick. " +
                                    "still did not initialize Firebase, cocos, sign in to Google, and authentication in Google Play games."
                            );
                        }
                    }
                }, 0L, 500L);
            }
        };

        if (Validator.activityIsValid(getActivity())) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Checks whether it's possible to perform an IO operation to the cloud.
     * @return - true if neither a read from nor a write to the Google Cloud
     * is ongoing at the moment.
     */
    public static boolean noIOOperationToCloud() {
        return !GoogleSavedGamesManager.mNowReadingDataFromCloud.get()
                && !GoogleSavedGamesManager.mNowWritingDataToCloud.get();
    }

    /**
     * Reads the snap shot from the cloud while marking that a read is
     * ongoing, so we don't attempt to write and read concurrently.
     */
    private static void internalCloudReadExecution()
    {
        Log.i("nortarix_game_snapshot", "Starting task of requesting information from Google cloud...");
        try {
            // The flag is raised before the task starts, so payloads sent from C++ during the read
            // are queued rather than written concurrently.
            GoogleSavedGamesManager.mNowReadingDataFromCloud.set(true);
            Task<byte[]> result = GoogleSavedGamesManager.loadSnapShot();

            if (Validator.isNotNull(result))
            {
                // onComplete runs on both success and failure, so the read flag is always released
                // here; on failure onFailure also runs and clears it again.
                result.addOnCompleteListener(new OnCompleteListener<byte[]>() {
                    @Override
                    public void onComplete(@NonNull Task<byte[]> task) {
                        GoogleSavedGamesManager.mNowReadingDataFromCloud.set(false);
                        if (task.isSuccessful()) {
                            // Only use the result if the read time out
                            // has not cancelled the task yet.
                            if (!GoogleSavedGamesManager.sReadTaskCancelled.get()) {
                                // The cloud snapshot has to be stored before
                                // onReadingFromCloudComplete checks it in order to adopt it as the
                                // local snapshot.
                                GoogleSavedGamesManager.getInstance().constructCloudSnapShot(task);
                                GoogleSavedGamesManager.getInstance().onReadingFromCloudComplete();
                            }

                        } else {
                            Log.i("nortarix_game_snapshot", String.format("Could not retrieve data from Google cloud. Reason is [%s]", GoogleSavedGamesManager.getResultMessageFromTask(task)));
                        }
                        // Runs even when the result was dropped because of the timeout, so at most
                        // one payload deferred during the read is processed now.
                        inspectQueue();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        GoogleSavedGamesManager.mNowReadingDataFromCloud.set(false);
                        Log.i("nortarix_game_snapshot", String.format("Load snap shot task was failed. Reason is [%s]", e.getMessage()));
                    }
                });
            }
            else
            {
                // loadSnapShot returns null when there is no activity to build a snapshots client
                // from.
                Log.i("nortarix_game_snapshot", "Load snap shot task was failed. Reason is result not valid");
                GoogleSavedGamesManager.mNowReadingDataFromCloud.set(false);
            }
        }
        catch (NullPointerException e) {
            // Clearing the flag here keeps a failed start from blocking all later writes, which
            // wait on noIOOperationToCloud.
            Log.i("nortarix_game_snapshot", String.format("Load snap shot task was failed. Exception is %s", e.getMessage()));
            GoogleSavedGamesManager.mNowReadingDataFromCloud.set(false);
        }
    }

    /**
     * Returns the task exception's toString, or "Unknown" when there is no task or no exception.
     */
    private static String getResultMessageFromTask(Task<byte[]> task) {
        String resultText = "Unknown";

        if (null != task) {
            if (null != task.getException()) {
                resultText = task.getException().toString();
            }
        }

        return resultText;
    }

    /**
     * Clears notifications first, then finishes the activity returned by getActivity.
     */
    public static void closeApp() {
        Notifications.clearAll();
        getActivity().finish();
    }

    /**
     * Copies the support id obtained from C++ as plain text. Nothing happens when no activity is
     * available.
     */
    public static void copyUserIdToClipBoard() {
        if (getActivity() != null) {
            ClipboardManager  clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", GoogleSavedGamesManager.getUniqueUserId());
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * An empty array counts as not legit, so takeASnapShotOfThisLocalGame skips merging in that
     * case.
     */
    static boolean isLegitJSONArray(JSONArray levelsArray) {
        return levelsArray != null && levelsArray.length() != 0;
    }

    /**
     * A null or zero-length array is rejected both for cloud reads and before writes.
     */
    static boolean isValidByteArrayObject(byte[] byteArray) {
        return byteArray != null && byteArray.length > 0;
    }

    static GoogleSavedGamesManager getInstance()
    {
        return sInstance;
    }

    /**
     * When the weak reference has been cleared, the app's static activity is re-wrapped if it is
     * valid; otherwise null is returned and the reference stays stale.
     */
    @Nullable
    private static Activity getActivity() {
        if (!Validator.weakReferenceIsValid(mActivity)) {
            BubbleShooterOriginal activity = BubbleShooterOriginal._activity;

            if (Validator.activityIsValid(activity)) {
                mActivity = new WeakReference<>(activity);
            }  else {
                return null;
            }
        }

        return mActivity.get();
    }

    private boolean getIsPremium() {
        return GoogleSavedGamesManager.sIsPremium;
    }

    public static boolean shouldReadFromCloud() {
        return true;
    }

    public static int getDailyRewardForMultiple() {
        return sDailyRewardForMultiple;
    }

    public static int getDailyBonusContinuityOfDays() {
        return sDailyBonusContinuityOfDays;
    }

    private int getBombJoltAmount() {
        return 0;
    }

    public static boolean getCanWatchVideo()
    { return sCanWatchVideo; }

    private int getCoinsAmount()
    {
        return sCoinsAmount;
    }

    private static int getBombAmount()
    {
        return sBombsAmount;
    }

    private static int getFireBallAmount() {
        return sFireBallAmount;
    }

    private int getColorJoltAmount() {
        return 0;
    }

    /**
     * Text placed in the snapshot metadata description on every upload.
     */
    private String getSnapShotDescription() {
        return "Testing the implementation";
    }

    private static String getSegment() {
        return sSegment;
    }

    @Nullable
    static Task<byte[]> loadSnapShot() {
        SnapshotsClient snapshotsClient = GoogleSavedGamesManager.getSnapshotsClient();

        if (Validator.isNotNull(snapshotsClient)) {
            // createIfNotFound is true, so a missing save is created instead of failing. The name
            // and the conflict policy argument match the open in writeLocalSnapShotToCloud.
            return snapshotsClient.open(SAVE_NAME, true, 4)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                        }
                    })
                    // snapshotsClient.open function will provide either a conflict
                    // or data in the form of a snap shot...
                    .continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                        @Override
                        public byte[] then(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                            // getData is null when the open returned a conflict instead of a
                            // snapshot.
                            Snapshot snapshot = task.getResult().getData();

                            if (null != snapshot) {
                                try {
                                    return snapshot.getSnapshotContents().readFully();
                                } catch (IOException ignore) {
                                }
                            }

                            return null;
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<byte[]>() {
                                               @Override
                                               public void onComplete(@NonNull Task<byte[]> task) {
                                               }
                                           }
                    );
        }

        return null;
    }

    /**
     * Asks C++ on every call; nothing is cached on the Java side.
     */
    public static String getUniqueUserId() {
        return GoogleSavedGamesManager.getCostumerSupportIdFromCpp();
    }

    /**
     * The Facebook check in remote config is made per user, using the support id from C++.
     */
    public static boolean isFaceBookActive() {
        return RemoteConfigManger.getInstance().isFaceBookActive(GoogleSavedGamesManager.getUniqueUserId());
    }

    public static boolean isDeleteAccountActiveInFireBase() {
        return RemoteConfigManger.getInstance().isDeleteAccountActiveInFireBase();
    }

    public static boolean isActiveInFireBase() {
        return RemoteConfigManger.getInstance().isGoogleSavedGamesActive();
    }

    /**
     * Gets the snapshots client if there is an activity. Otherwise, returns null.
     */
    @Nullable
    private static SnapshotsClient getSnapshotsClient() {
        if (GoogleSavedGamesManager.getActivity() != null) {
            return PlayGames.getSnapshotsClient(GoogleSavedGamesManager.getActivity());
        }

        return null;
    }

    private static String getSupportId() {
        return sSupportId;
    }

    @NonNull
    private static String getClassName() {
        return GoogleSavedGamesManager.class.getSimpleName();
    }

    /**
     * Returns the cloud snapshot serialised for C++. It returns INVALID_STRING when there is no
     * manager, no valid cloud snapshot, or an empty serialisation.
     */
    public static String getCloudSnapShotAsAString() {
        if (null == GoogleSavedGamesManager.getInstance()) { return GoogleSavedGamesManager.INVALID_STRING; }

        if (null != GoogleSavedGamesManager.getGameSnapShotFromCloud() && GoogleSavedGamesManager.getGameSnapShotFromCloud().isValid()) {
            String cloudSnapShotAsAString = GoogleSavedGamesManager.getGameSnapShotFromCloud().toString();
            if (!TextUtils.isEmpty(cloudSnapShotAsAString)) {
                Log.i("nortarix_game_snapshot", String.format("JAVA got a request to send C++ Cloud snap shot. It looks like this [%s]", cloudSnapShotAsAString));

                return cloudSnapShotAsAString;
            }
        }

        return GoogleSavedGamesManager.INVALID_STRING;
    }

    private static GameSnapShot getGameSnapShotFromCloud() {
        return mGameSnapShotFromCloud;
    }

    /**
     * Digits before the first 's': "12s3t900" gives 12. Data without an 's' makes substring throw,
     * because indexOf returns -1.
     */
    private static int extractLevelNumber(String levelData) {
        int sPosition = levelData.indexOf('s');
        return Integer.parseInt(levelData.substring(0, sPosition));
    }

    /**
     * First run of digits between 's' and 't': "12s3t900" gives 3. A string without that pattern
     * throws IllegalArgumentException.
     */
    private static int extractStars(String levelData) {
        Pattern pattern = Pattern.compile("s(\\d+)t");
        Matcher matcher = pattern.matcher(levelData);

        if (matcher.find()) {
            return Integer.parseInt(matcher.group(1));
        } else {
            throw new IllegalArgumentException("Invalid levelData format: " + levelData);
        }
    }

    /**
     * Digits after the last 't' up to the end: "12s3t900" gives 900.
     */
    private static int extractScore(String levelData) {
        Pattern pattern = Pattern.compile("t(\\d+)$");
        Matcher matcher = pattern.matcher(levelData);

        if (matcher.find()) {
            return Integer.parseInt(matcher.group(1));
        } else {
            throw new IllegalArgumentException("Invalid levelData format: " + levelData);
        }
    }

    /**
     * Stars and score are maximised independently, so the result can combine the stars of one play
     * with the score of another. Example: old "5s2t3000" and new "5s3t2500" give "5s3t3000". The
     * level number is taken from the new data.
     */
    private static String compareAndUpdateLevelData(String oldLevelData, String newLevelData) {
        int oldStars = GoogleSavedGamesManager.extractStars(oldLevelData);
        int oldScore = GoogleSavedGamesManager.extractScore(oldLevelData);
        int newStars = GoogleSavedGamesManager.extractStars(newLevelData);
        int newScore = GoogleSavedGamesManager.extractScore(newLevelData);

        int maxStars = Math.max(oldStars, newStars);
        int maxScore = Math.max(oldScore, newScore);

        return String.format("%ds%dt%d", GoogleSavedGamesManager.extractLevelNumber(newLevelData), maxStars, maxScore);
    }

    /**
     * The java part of a call that goes from c++ when loading user levels from the server starts.
     */
    public static void onLoadUserLevelsFromServerInitiatedFromCpp() {
        GoogleSavedGamesManager.getInstance();
    }

    /**
     * The java part of a call that goes from c++ when loading user levels from the server finishes.
     */
    public static void onLoadUserLevelsFromServerFinishedFromCpp() {
        GoogleSavedGamesManager   instance        = GoogleSavedGamesManager.getInstance();

        if (null == instance) {
            return;
        }

        GoogleSavedGamesManager.mNowReadingDataFromCloud.set(false);
    }

    /**
     * Merges the levels data reported from C++ into the stored levels data,
     * keeping the best stars and score of each level.
     * @param levelsDataAsString The levels data sent by the c++ platform.
     */
    public static void notifyLevelsDataAsString(String levelsDataAsString) {
        Log.i("nortarix_game_snapshot", String.format("JAVA got from C++ START levels string [%s]", levelsDataAsString));

        // Split the incoming string into levels
        String[] newLevels = levelsDataAsString.split("l");

        // If sLevelsDataAsString is null or empty, assign the incoming string to it and return
        if (sLevelsDataAsString == null || sLevelsDataAsString.isEmpty()) {
            sLevelsDataAsString = levelsDataAsString;
            return;
        }

        // Only parse existing levels if not already parsed
        if (existingLevelDataArray == null || (levelDataMap.isEmpty())) {
            existingLevelDataArray = sLevelsDataAsString.split("l");

            // Populate the map for quick access to existing levels
            for (String level : existingLevelDataArray) {
                if (!level.isEmpty()) {
                    int levelNumber = GoogleSavedGamesManager.extractLevelNumber(level);
                    levelDataMap.put(levelNumber, level);
                }
            }
        }

        // Process new levels
        for (String newLevel : newLevels) {
            if (!newLevel.isEmpty()) {
                int levelNumber = GoogleSavedGamesManager.extractLevelNumber(newLevel);
                // Example: existing "3s2t1500" and incoming "3s1t1800" merge to "3s2t1800"; a
                // level number not yet in the map is added as it is.
                if (levelDataMap.containsKey(levelNumber)) {
                    // Level exists in current map, compare and update
                    String existingLevelData    = levelDataMap.get(levelNumber);
                    String updatedLevelData     = GoogleSavedGamesManager.compareAndUpdateLevelData(existingLevelData, newLevel);
                    levelDataMap.put(levelNumber, updatedLevelData);
                } else {
                    // Level not found, add new level
                    levelDataMap.put(levelNumber, newLevel);
                }
            }
        }

        // Convert the updated map back to a string
        StringBuilder updatedLevelsData = new StringBuilder();
        // Entries are written out in HashMap iteration order, each prefixed with 'l'. The rebuilt
        // string is therefore not guaranteed to be sorted by level number.
        for (Map.Entry<Integer, String> entry : levelDataMap.entrySet()) {
            updatedLevelsData.append("l").append(entry.getValue());
        }

        Log.i("nortarix_game_snapshot", String.format("JAVA got from C++ END levels string [%s]", updatedLevelsData));
        sLevelsDataAsString = updatedLevelsData.toString();
    }

    @Override
    public void onReadingFromCloudComplete() {

        Log.i("nortarix_game_snapshot", "Reading from the cloud completed. ");
        // Remember that the cloud has been read.
        SharedPreferncesManager.setBool(GoogleSavedGamesManager.HAS_READ_KEY, true);

        GoogleSavedGamesManager.mHasFinishedFetchingCloudData.set(true);

        if ((null == this.getGameSnapShotLocal()) && (null != this.getGameSnapShotFromCloud())) {
            GameSnapShot gameSnapShotFromCloud = new GameSnapShot(this.getGameSnapShotFromCloud());

            if (gameSnapShotFromCloud.isValid()) {
                updateLocalStaticDailyBonusMembers(gameSnapShotFromCloud);
                updateCoinsOnCocos(gameSnapShotFromCloud);

                Log.i("nortarix_game_snapshot", "Constructing a local game snap shot from cloud snap shot");
                this.setGameSnapShotLocal(gameSnapShotFromCloud);
                GoogleSavedGamesManager.setCoinsAmount(gameSnapShotFromCloud.getCoinsAmount());
            } else {
                Log.i("nortarix_game_snapshot", "Tried to construct a local game snap shot from cloud snap shot but the cloud snap shot is invalid");
            }
        }

        GoogleSavedGamesManager.notifyCPPFinishedReadingFromCloud();
    }

    public static void removeJavaValues() {
        Activity activity = getActivity();
        SharedPreferncesManager.clearAndDestroyAllValues(null, activity);
    }

    private static void updateLocalStaticDailyBonusMembers(GameSnapShot gameSnapShotFromCloud) {

    }

    /**
     * Unlike the other daily bonus setters, this one stores its value even before the manager has
     * been constructed.
     */
    public static void notifyJavaDailyBonusCanWatchVideo(boolean canWatchVideo) {
        GoogleSavedGamesManager.sCanWatchVideo = canWatchVideo;
    }

    public static void notifyJavaDailyBonusTimeOfLastCollectionInSeconds(int secondsFromLastCollection) {
        if (null == GoogleSavedGamesManager.getInstance()) { return; }

        GoogleSavedGamesManager.sDailyBonusTimeFromLastCollection = secondsFromLastCollection;
    }

    public static int getDailyBonusTimeFromLastCollection() {
        return sDailyBonusTimeFromLastCollection;
    }

    /**
     * Queues the data sent from C++ and handles it once no IO operation
     * to the cloud is ongoing.
     * @param allData - JSON string which represents current state of all
     *                data such as levels, coins, etc...
     */
    public static void sendAllInformationToJava(String allData) {
        if (TextUtils.isEmpty(allData)) {
            Log.i("nortarix_game_snapshot", String.format("%s%s got a string from C++ representing all data but its empty", LOG_END, GoogleSavedGamesManager.getClassName()));

            return;
        }

        fifoQueue.add(allData); // Add item to the queue

        if (noIOOperationToCloud()) {
            handleAllInformation(fifoQueue.remove()); // Remove item from the queue
        } else {
            Log.i("nortarix_game_snapshot", String.format("%s%s noIOOperationToCloud = false", LOG_END, GoogleSavedGamesManager.getClassName()));
        }

    }

    /**
     * Handles at most one payload. The write it starts calls this method again when it finishes,
     * which drains the queue one item at a time.
     */
    private static void inspectQueue() {
        if (!fifoQueue.isEmpty()) {
            handleAllInformation(fifoQueue.remove());
        }
    }

    /**
     * The write flag is raised first so that payloads arriving during parsing or writing are
     * queued instead of starting a second write.
     */
    private static void handleAllInformation(String allData) {
        mNowWritingDataToCloud.set(true);

        // Once clearing has started, or when no manager exists, all pending payloads are discarded
        // and the flag is released.
        if (CLEAR_CLOUD_DATA || null == GoogleSavedGamesManager.getInstance()) {
            Log.i("nortarix_game_snapshot", "CLEAR_CLOUD_DATA || null == getInstance() == true");
            fifoQueue.clear();
            mNowWritingDataToCloud.set(false);
            return;
        }

        // The flag is cleared so writeLocalSnapShotToCloud can take it. With CLEAR_CLOUD_DATA
        // set, the snapshot step is skipped and the write deletes the cloud save instead of
        // uploading.
        if (DELETE_ACCOUNT_DATA_STRING.contentEquals(allData)) {
            Log.i("nortarix_game_snapshot", "JNeed to delete data");
            CLEAR_CLOUD_DATA = true;
            fifoQueue.clear();
            mNowWritingDataToCloud.set(false);
            executeWritingToCloud();
            return;
        }

        Log.i("nortarix_game_snapshot", String.format("%s\n%s got a string from C++ representing all data - [%s]", LOG_END, GoogleSavedGamesManager.getClassName(), allData));

        // Fireball and bomb amounts are required. A missing key throws JSONException after
        // premium, segment and support id have already been stored; the flag is then released and
        // the next queued payload is tried.
        try {
            JSONObject jsonBootObject = new JSONObject(allData);
            // Premium
            boolean isPremium = jsonBootObject.optBoolean(GameSnapShot.JSON_KEY_IS_PREMIUM, false);
            GoogleSavedGamesManager.setPremium(isPremium);

            // Segment
            String segmentLetter = jsonBootObject.optString(GameSnapShot.JSON_KEY_SEGMENT, Segment.NO_STATE.name());
            GoogleSavedGamesManager.setSegment(segmentLetter);

            // Support Id
            String costumerId = jsonBootObject.optString(GameSnapShot.JSON_KEY_SUPPORT_ID, "");
            // An empty or missing support id leaves the previously stored id in place.
            if (!TextUtils.isEmpty(costumerId)) {
                GoogleSavedGamesManager.setSupportId(jsonBootObject.getString(GameSnapShot.JSON_KEY_SUPPORT_ID));
            }

            // Fireball
            int fireBallAmount = jsonBootObject.getInt(GameSnapShot.JSON_KEY_FIREBALL_AMOUNT);
            GoogleSavedGamesManager.setFireBallAmount(fireBallAmount);

            // Bombs
            int bombsAmount = jsonBootObject.getInt(GameSnapShot.JSON_KEY_BOMB_AMOUNT);
            GoogleSavedGamesManager.setBombAmount(bombsAmount);

            //levels
            String levelsDataAsString = jsonBootObject.optString(GameSnapShot.JSON_KEY_LEVELS_DATA, "");
            // Level data is merged only when present, so a payload without levels keeps the
            // earlier merged levels.
            if (!TextUtils.isEmpty(levelsDataAsString)) {
                GoogleSavedGamesManager.notifyLevelsDataAsString(jsonBootObject.optString(GameSnapShot.JSON_KEY_LEVELS_DATA, ""));
            }

            //Coins
            int coinsAmount = jsonBootObject.optInt(GameSnapShot.JSON_KEY_COINS_AMOUNT, 0);
            GoogleSavedGamesManager.setCoinsAmount(coinsAmount);

            GoogleSavedGamesManager.executeWritingToCloud();
        }
        catch (JSONException e) {
            Log.i("nortarix_game_snapshot", "ERROR while extracting  data");
            mNowWritingDataToCloud.set(false);
            inspectQueue();
        }
    }

    /**
     * The snapshot has to be built from the static fields before it is serialised by the write.
     * writeLocalSnapShotToCloud raises the write flag again on its own.
     */
    private static void executeWritingToCloud() {
        GoogleSavedGamesManager.getInstance().takeASnapShotOfThisLocalGame();
        GoogleSavedGamesManager.getInstance().writeLocalSnapShotToCloud();
    }

    public static void setSegment(String segmentLetter) {
        sSegment = segmentLetter;

        Log.i("nortarix_game_snapshot", String.format("Java got from C++ segment [%s]", segmentLetter));
    }

    private static void setSupportId(String customerSupportId) {
        sSupportId = customerSupportId;

        Log.i("nortarix_game_snapshot", String.format("Java got from C++ support id [%s]", customerSupportId));
    }

    private static void setCoinsAmount(int coinsAmount) {
        sCoinsAmount = coinsAmount;

        Log.i("nortarix_game_snapshot", String.format("Java got from C++ coins amount [%d]", coinsAmount));
    }

    private static void setBombAmount(int bombsAmount) {
        sBombsAmount = bombsAmount;

        Log.i("nortarix_game_snapshot", String.format("Java got from C++ bomb amount [%d]", bombsAmount));
    }

    public static void setFireBallAmount(int fireBallAmount) {
        sFireBallAmount = fireBallAmount;

        Log.i("nortarix_game_snapshot", String.format("Java got from C++ fireball amount [%d]", fireBallAmount));
    }

    public static void notifyJavaDailyBonusContinuityOfDays(int continuityOfDays) {
        if (null == GoogleSavedGamesManager.getInstance()) { return; }

        sDailyBonusContinuityOfDays = continuityOfDays;
    }

    public static void notifyJavaDailyBonusDailyRewardForMultiple(int dailyRewardForMultiple) {
        if (null == GoogleSavedGamesManager.getInstance()) { return; }

        sDailyRewardForMultiple = dailyRewardForMultiple;
    }

    @Nullable
    GameSnapShot getGameSnapShotLocal() {
        // While clearing, each call returns a new placeholder, so changes made to it are not kept.
        // The delete only proceeds if that placeholder serialises to non-empty bytes, because the
        // write checks the byte array before opening the save.
        return CLEAR_CLOUD_DATA ? new GameSnapShot(INVALID_STRING, null, 0, 0, Segment.NO_STATE, 0, 0, false) : this.mGameSnapShotLocal;
    }

    /**
     * Created on first use and reused by later calls.
     */
    public static Timer getTimeOutWorker() {
        if (Validator.isNull(GoogleSavedGamesManager.mTimeOutWorker)) {
            GoogleSavedGamesManager.mTimeOutWorker = new Timer();
        }

        return GoogleSavedGamesManager.mTimeOutWorker;
    }

    public static Timer getReadingFromCloudScheduler() {
        if (Validator.isNull(GoogleSavedGamesManager.mReadingFromCloudScheduler)) {
            GoogleSavedGamesManager.mReadingFromCloudScheduler = new Timer();
        }

        return GoogleSavedGamesManager.mReadingFromCloudScheduler;
    }

    /**
     * Builds or refreshes the local snapshot from the static fields that C++ reported. Levels are
     * merged, while support id, coins, segment, bombs, fireballs and premium are overwritten. An
     * invalid result discards the whole local snapshot, and the following write then finds no
     * bytes and only releases the flag.
     */
    void takeASnapShotOfThisLocalGame() {
        if (CLEAR_CLOUD_DATA) {
            return;
        }

        Log.i("nortarix_game_snapshot", "Trying to take a snap shot of this locale game");

        if (null == this.getGameSnapShotLocal()) {
            this.setGameSnapShotLocal(new GameSnapShot());
        }

        JSONArray jsonLevelsArray = this.getLocalLevelsDataLastReported();

        if (isLegitJSONArray(jsonLevelsArray)) {
            this.getGameSnapShotLocal().mergeLevelsData(jsonLevelsArray);
        }

        GameSnapShot localGameSnapShot      = this.getGameSnapShotLocal();

        localGameSnapShot.setSupportId(GoogleSavedGamesManager.getSupportId());
        localGameSnapShot.setCoinsAmount(this.getCoinsAmount());
        localGameSnapShot.setSegment(this.getSegmentFromString(GoogleSavedGamesManager.getSegment()));
        localGameSnapShot.setBombAmount(GoogleSavedGamesManager.getBombAmount());
        localGameSnapShot.setFireBallAmount(GoogleSavedGamesManager.getFireBallAmount());
        localGameSnapShot.setPremium(this.getIsPremium());

        if (!localGameSnapShot.isValid()) {
            Log.i("nortarix_game_snapshot", String.format("Object of local snap shot created is invalid [%s]", localGameSnapShot));
            this.setGameSnapShotLocal(null);

            return;
        }

        Log.i("nortarix_game_snapshot", String.format("Took a snap shot of this locale game and it looks like that [%s]\n%s", localGameSnapShot, LOG_END));
    }

    /**
     * Maps exact segment names to Segment constants and returns null for any other text. A null
     * argument makes the String switch throw NullPointerException.
     */
    private Segment getSegmentFromString(String segmentLetter) {
        switch (segmentLetter) {
            case "CPI":
                return Segment.CPI;
            case "ROI":
                return Segment.ROI;
            case "ORG_HT":
                return Segment.ORG_HT;
            case "HYB":
                return Segment.HYB;
            case "ORG_LT":
                return Segment.ORG_LT;
            case "NO_STATE":
                return Segment.NO_STATE;
            case "VID":
                return Segment.VID;
        }

        return null;
    }

    /**
     * Turns sLevelsDataAsString into a JSONArray of LevelMetaData, or returns null when nothing is
     * stored. Each record is split on 's' and on the characters of
     * LevelMetaData.JSON_KEY_TOP_SCORE into level, stars and score. Stars are parsed as a byte, so
     * values above 127 throw NumberFormatException.
     */
    private JSONArray getLocalLevelsDataLastReported() {
        if (!TextUtils.isEmpty(sLevelsDataAsString)) {
            JSONArray jsonArray = new JSONArray();
            String[] levels = sLevelsDataAsString.split(String.format("[%s]", "l"));

            for (String level : levels) {

                if (TextUtils.isEmpty(level)) {
                    continue;
                }

                String[] values = level.split(String.format("[%s%s]", "s", LevelMetaData.JSON_KEY_TOP_SCORE));

                LevelMetaData levelMetaData = new LevelMetaData(Integer.parseInt(values[0]), Integer.parseInt(values[2]), Byte.parseByte(values[1]));
                jsonArray.put(levelMetaData.toJson());
            }

            return jsonArray;
        }

        return null;
    }

    private void setGameSnapShotFromCloud(GameSnapShot gameSnapShotFromCloud) {
        GoogleSavedGamesManager.mGameSnapShotFromCloud = gameSnapShotFromCloud;
    }

    /**
     * Records what is about to be committed as the cloud state before the commit result is known.
     * With no local snapshot, the copy constructor receives null.
     */
    private void updateSnapShotFromCloud() {
        GameSnapShot gameSnapShotLocal = this.getGameSnapShotLocal();
        this.setGameSnapShotFromCloud(new GameSnapShot(gameSnapShotLocal));
    }

    /**
     * Only called for a successful task. Null, empty or invalid bytes are logged and leave the
     * previous cloud snapshot unchanged.
     */
    void constructCloudSnapShot(Task<byte[]> task) {
        Log.i("nortarix_game_snapshot", "Task of reading completed successfully");

        byte[] bytes = task.getResult();

        if (GoogleSavedGamesManager.isValidByteArrayObject(bytes)) {
            GameSnapShot gameSnapShotFromCloud = new GameSnapShot(bytes);

            if (gameSnapShotFromCloud.isValid())
            {
                this.setGameSnapShotFromCloud(gameSnapShotFromCloud);
                Log.i("nortarix_game_snapshot", String.format("Got a snap shot from the cloud:%s", this.getGameSnapShotFromCloud().toHumanReadableString()));
                Log.i("nortarix_game_snapshot", "Task completed successfully and set Game Snap Shot From Cloud");
            }
            else {
                Log.i("nortarix_game_snapshot", "Snap shot from the cloud is invalid");
            }
        }
        else {
            Log.i("nortarix_game_snapshot", "No data received from Google cloud");
        }
    }

    @Override
    public void onTakingLocalSnapShotCompleted() {
        Log.i("nortarix_game_snapshot", "Performing some actions after I took this locale game snap shot");
    }

    private void setGameSnapShotLocal(GameSnapShot gameSnapShotLocal) {
        this.mGameSnapShotLocal = gameSnapShotLocal;
    }

    /**
     * True only when both snapshots exist and are equal by GameSnapShot.equals.
     */
    private boolean isLastSnapShotUploadedToCloudSameAsCurrentGameState() {
        return (null != this.getGameSnapShotLocal()) && (null != this.mLastSnapShotUploadedToCloud) && this.mLastSnapShotUploadedToCloud.equals(this.getGameSnapShotLocal());
    }

    /**
     * Adds the difference to the local snapshot's coins only, for example 500 plus 120 gives 620.
     * The next takeASnapShotOfThisLocalGame overwrites coins with sCoinsAmount, so the change
     * lasts only until then.
     */
    private static void updateCoinsOnCloud(int collectedCoins)
    {
        Log.i("nortarix_game_snapshot", String.format("JAVA got a call to update coins with difference of [%d]", collectedCoins));

        GameSnapShot localGameSnapShot = GoogleSavedGamesManager.getInstance().getGameSnapShotLocal();

        if (null != localGameSnapShot) {
            int newAmountOfCoins = (localGameSnapShot.getCoinsAmount() + collectedCoins);

            Log.i("nortarix_game_snapshot", String.format("Updating total amount of coins to [%d]", newAmountOfCoins));

            localGameSnapShot.setCoinsAmount(newAmountOfCoins);
        }
        else {
            Log.i("nortarix_game_snapshot", "Unfortunately the local game snap shot object is null. Can't update");
        }
    }

    /**
     * Sends C++ the absolute coin total from the cloud snapshot, not a difference.
     */
    private void updateCoinsOnCocos(@NonNull GameSnapShot gameSnapShotFromCloud) {
        GoogleSavedGamesManager.notifyCPPCoinsUpdated(gameSnapShotFromCloud.getCoinsAmount());
    }

    /**
     * Writes the local game snap shot to the cloud, or deletes the cloud
     * snap shot when the cloud data should be cleared.
     */
    void writeLocalSnapShotToCloud() {
        GoogleSavedGamesManager.mNowWritingDataToCloud.set(true);
        Log.i("nortarix_game_snapshot", "Got a call to write game snap shot to the cloud looks like this");

        byte[] byteArray = null;
        if (null != this.getGameSnapShotLocal()) {
            byteArray = this.getGameSnapShotLocal().toByteArray();
        }

        if (GoogleSavedGamesManager.isValidByteArrayObject(byteArray)) {
            SnapshotsClient snapshotsClient = GoogleSavedGamesManager.getSnapshotsClient();

            if (Validator.isNotNull(snapshotsClient)) {
                Task<SnapshotsClient.DataOrConflict<Snapshot>> theSnapShot = snapshotsClient.open(SAVE_NAME, true, 4);
                Log.i("nortarix_game_snapshot", "Starting to open Google save game client");

                // A local copy is needed because an anonymous listener can only capture
                // effectively final variables.
                byte[] finalByteArray = byteArray;
                theSnapShot.addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        Log.i("nortarix_game_snapshot", "Completed opening Google save game client");

                        if (task.isSuccessful()) {
                            Log.i("nortarix_game_snapshot", "Opened Google save game successfully");
                            SnapshotsClient.DataOrConflict<Snapshot> resultOfOpening = task.getResult();

                            if (null != resultOfOpening) {
                                Snapshot snapShot               = resultOfOpening.getData();
                                Bitmap   coversImage            = null;
                                // The activity serves as the Context for loading the launcher
                                // icon; without one the upload goes out with no cover image.
                                Context  androidContext         = GoogleSavedGamesManager.getActivity();

                                if (null != androidContext) {
                                    coversImage = BitmapFactory.decodeResource(androidContext.getResources(), R.drawable.ic_launcher);
                                }

                                String description = GoogleSavedGamesManager.this.getSnapShotDescription();

                                if (null != snapShot) {
                                    Log.i("nortarix_game_snapshot", "Snap shot from result looks ok. Calling to upload to cloud");

                                    // Stored before the delete or commit result is known, so it
                                    // reflects what was sent rather than what was confirmed.
                                    mLastSnapShotUploadedToCloud = new GameSnapShot(getGameSnapShotLocal());

                                    if (CLEAR_CLOUD_DATA) {
                                        snapshotsClient.delete(snapShot.getMetadata())
                                                .addOnSuccessListener(metadata -> {
                                                    Log.i("nortarix_game_snapshot", "Snapshot save_game successfully deleted.");
                                                    mNowWritingDataToCloud.set(false);
                                                    inspectQueue();
                                                })
                                                .addOnFailureListener(e -> {
                                                    Log.e("nortarix_game_snapshot", "Failed to delete snapshot save_game", e);
                                                    mNowWritingDataToCloud.set(false);
                                                    inspectQueue();
                                                });
                                    } else {
                                        // The progress value is the number of level entries in the
                                        // local snapshot, and 0 when it has none.
                                        int progressValue = getGameSnapShotLocal().getLevelsData() != null
                                                ? getGameSnapShotLocal().getLevelsData().size()
                                                : 0;
                                        GoogleSavedGamesManager.this.writeSnapshot(snapShot, finalByteArray, coversImage, description, progressValue);
                                    }
                                }
                                else {
                                    mNowWritingDataToCloud.set(false);
                                    inspectQueue();
                                    Log.i("nortarix_game_snapshot", "Snap shot from result is not valid");
                                }
                            }
                            else {
                                mNowWritingDataToCloud.set(false);
                                inspectQueue();
                                Log.i("nortarix_game_snapshot", "Result of opening is null");
                            }
                        }
                        else {
                            mNowWritingDataToCloud.set(false);
                            inspectQueue();
                            Log.i("nortarix_game_snapshot", String.format(Locale.getDefault(), "Could not open Google save game successfully. Reason is [%s]", (null != task.getException()) ? task.getException().getMessage() : "null"));
                        }
                    }
                });
            }
            else {
                mNowWritingDataToCloud.set(false);
                inspectQueue();
            }
        }
        else {
            mNowWritingDataToCloud.set(false);
            inspectQueue();
            Log.i("nortarix_game_snapshot", "Locale game snap shot is null");
        }
    }

    /**
     * Writes the data into the snapshot and commits it asynchronously.
     */
    private void writeSnapshot(Snapshot snapshot, byte[] data, @Nullable Bitmap coversImage, String description, int progressValue) {

        // Set the data payload for the snapshot.
        snapshot.getSnapshotContents().writeBytes(data);

        SnapshotMetadataChange metadataChange;

        if (null != coversImage) {
            metadataChange = new SnapshotMetadataChange.Builder()
                    .setCoverImage(coversImage)
                    .setDescription(description)
                    .setProgressValue(progressValue)
                    .build();
        }
        else {
            metadataChange = new SnapshotMetadataChange.Builder()
                    .setDescription(description)
                    .setProgressValue(progressValue)
                    .build();
        }

         Log.i("nortarix_game_snapshot", "writeSnapshot to cloud ProgressValue is " + progressValue);

        // Updates the cloud copy before committing, so getCloudSnapShotAsAString already returns
        // the new data while the commit is still running.
        this.updateSnapShotFromCloud();
        SnapshotsClient snapshotsClient = GoogleSavedGamesManager.getSnapshotsClient();

        if (Validator.isNotNull(snapshotsClient)) {
            try {
                snapshotsClient.commitAndClose(snapshot, metadataChange)
                               .addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                                   @Override
                                   public void onComplete(@NonNull Task<SnapshotMetadata> task) {
                                       Log.i("nortarix_game_snapshot", String.format("finished Writing snap shot to google cloud %s", GoogleSavedGamesManager.this.getGameSnapShotLocal() != null ? GoogleSavedGamesManager.this.getGameSnapShotLocal().toHumanReadableString() : "Unknown"));
                                       mNowWritingDataToCloud.set(false);
                                       inspectQueue();
                                   }
                               });
            }
            catch (Exception e) {
                // The commit did not start, so the flag is released here as on its completion.
                mNowWritingDataToCloud.set(false);
                inspectQueue();
            }
        }
        else {
            mNowWritingDataToCloud.set(false);
            inspectQueue();
        }
    }

    private static void setPremium(boolean isPremium) {
        // Read back by getIsPremium when the next local snapshot is taken.
        GoogleSavedGamesManager.sIsPremium = isPremium;

        Log.i("nortarix_game_snapshot", String.format("Java got from C++ is premium [%b]", isPremium));
    }

    /**
     * Values returned by checkAppInstallType, based on the installed version code compared with
     * the saved one.
     */
    private enum AppInstallType {
        NEW_INSTALL, UPDATE, REGULAR_LAUNCH
    }
}
