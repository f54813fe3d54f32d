/*
 * Calls, one after another in a single test on the started app, the static GoogleSavedGamesManager
 * entry points that C++ uses besides writing and reading. It covers the daily-bonus setters and
 * getters, copying the support id to the clipboard, and the remote-config switches. It also covers
 * the end of a level read from the game's server, clearing stored values and closing the app. The
 * remote-config switches are driven by setting RemoteConfigDefaultValues fields directly.
 */
package bubble.shooter.ot.api.google.savedgames;

import static bubble.shooter.ot.api.google.savedgames.GoogleSavedGamesManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import bubble.shooter.ot.main.BubbleShooterOriginal;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.global_module.utils.SharedPreferncesManager;
import cpp.AppHost;
import cpp.CppSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The saved-games entry points the C++ side calls besides writing and reading. */
@RunWith(RobolectricTestRunner.class)
public class CloudEntryPointsTest {
    @Test
    public void entryPointsAnswerTheCppSide() throws Exception {
        notifyJavaDailyBonusContinuityOfDays(9); // no manager yet: ignored
        BubbleShooterOriginal main = AppHost.start();
        // The 9 sent before start was not kept, so the count is still 0.
        assertEquals(0, getDailyBonusContinuityOfDays());
        notifyJavaDailyBonusCanWatchVideo(true);
        notifyJavaDailyBonusContinuityOfDays(4);
        notifyJavaDailyBonusDailyRewardForMultiple(2);
        notifyJavaDailyBonusTimeOfLastCollectionInSeconds(3600);
        assertTrue(getCanWatchVideo());
        assertEquals(4, getDailyBonusContinuityOfDays());
        assertEquals(2, getDailyRewardForMultiple());
        assertEquals(3600, getDailyBonusTimeFromLastCollection());

        CppSide.supportId = "S-7";
        // The text copied is the support id the C++ side returns, here "S-7".
        copyUserIdToClipBoard();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("S-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // False until the current support id appears in FACEBOOK_ACTIVE_USER_IDS.
        assertFalse(isFaceBookActive());
        RemoteConfigDefaultValues.FACEBOOK_ACTIVE_USER_IDS = new String[] {"S-7"};
        assertTrue(isFaceBookActive());
        RemoteConfigDefaultValues.GOOGLE_SAVED_GAMES_ACTIVE = false;
        RemoteConfigDefaultValues.DELETE_ACCOUNT_ACTIVE = false;
        // With both defaults turned off, both switches read false.
        assertFalse(isActiveInFireBase() || isDeleteAccountActiveInFireBase());

        // the levels loaded from the game's server end what counted as a read
        mNowReadingDataFromCloud.set(true);
        onLoadUserLevelsFromServerInitiatedFromCpp();
        // Finishing the server load clears the cloud-read flag that was set as if a read were
        // running.
        onLoadUserLevelsFromServerFinishedFromCpp();
        assertFalse(mNowReadingDataFromCloud.get());

        SharedPreferncesManager.setInt("version_code", 5);
        // Removing the stored values also deletes version_code, so the lookup falls back to its
        // default of -1.
        removeJavaValues();
        assertEquals(-1, SharedPreferncesManager.getInt("version_code", -1));
        closeApp();
        // closeApp finishes the main activity.
        assertTrue(main.isFinishing());
    }
}
