/*
 * Turns game events into Google Play Games achievement and leaderboard calls. An integer level,
 * event code or score is matched to a string resource id, the resource is resolved to its text,
 * and that text goes to the platform achievements or leaderboards API, or to a Play Games client
 * for the two screens opened directly. Every method reads the shared static _activity, so it must
 * be set before any call. Most methods post their work with runOnUiThread, so callers may be on
 * any thread while the API calls happen on the UI thread. Only submitScoreLevels and
 * submitScorePuzzle check that Platform.getApiInstance() is non-null first.
 */
package bubble.shooter.ot.outsource.gamecenter;

import static bubble.shooter.ot.main.BubbleShooterOriginal._activity;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import bubble.shooter.ot.R;
import bubble.shooter.ot.api.AchievementsApi;
import bubble.shooter.ot.api.Platform;
import bubble.shooter.ot.api.PlatformRequestCode;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.nortarix.global_module.Logger;

/**
 * Has only static members apart from one empty private instance method, so it is used without
 * creating an instance.
 */
public class GameCenter {

    /**
     * Leaderboard resource ids, resolved to their strings only at call time; the puzzle methods
     * use the resource named for arcade mode.
     */
    private static int levelsLeaderBoardId = R.string.leaderboard_highest_level__levels_mode;
    private static int classicLeaderBoardId = R.string.leaderboard_high_scores__classic_mode;
    private static int puzzleLeaderBoardId = R.string.leaderboard_highest_level__arcade_mode;

    /**
     * Unlocks a level achievement only when scoreLevel is exactly 5, 10, 20, 100, 150, 200, 250,
     * 300, 350 or 400; any other value, such as 50 or 101, matches no case and the posted runnable
     * does nothing. The log line runs on the caller's thread before the work is posted.
     */
    public static void SubmitScoreForAchieve(int scoreLevel) {
        Logger.logmsg("Achievements ", "SubmitScoreForAchieve: " + scoreLevel);
        // runOnUiThread runs the lambda at once when already on the UI thread and otherwise queues
        // it, so the unlock may happen after this method returns.
        _activity.runOnUiThread(() -> {
            // The API is fetched inside the runnable with no null check, so it is whatever
            // instance Platform holds when the runnable runs.
            AchievementsApi achievementsApi = Platform.getApiInstance().getAchievementsApi();
            // The switch matches the exact level number, not a range, so a caller that jumps from
            // 19 to 21 never triggers the level 20 unlock.
            switch (scoreLevel) {
                case 5:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_level_5));
                    break;
                case 10:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_level_10));
                    break;
                case 20:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_level_20));
                    break;
                case 100:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_level_100));
                    break;
                case 150:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_level_150));
                    break;
                case 200:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_level_200));
                    break;
                case 250:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_level_250));
                    break;
                case 300:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_level_300));
                    break;
                case 350:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_level_350));
                    break;
                case 400:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_level_400));
                    break;
            }
        });
    }

    /**
     * Advances a counted achievement by one step for codes 18 to 22, 34 to 39 and 46; any other
     * code is ignored. These codes share one numbering with submitAchievement, which unlocks for 0
     * to 17, 23 to 34 and 40 to 45, so only 34 reaches both methods, and both target the
     * clearing-screen-once achievement.
     */
    public static void increaseAchieve(int achieveType) {
        Logger.logmsg("Achievements", "increaseAchieve: " + achieveType);
        // Posted to the UI thread like the unlock methods; the code is logged on the caller's
        // thread first, so a logged code may still produce no call.
        _activity.runOnUiThread(() -> {
            AchievementsApi achievementsApi = Platform.getApiInstance().getAchievementsApi();

            switch (achieveType) {
                case 18:
                    // Each call adds exactly one step; nothing is accumulated here, so the caller
                    // must call once per occurrence.
                    achievementsApi.increment(_activity.getResources().getString(R.string.achievement_score_sequence_5_times_10k), 1);
                    break;
                case 19:
                    achievementsApi.increment(_activity.getResources().getString(R.string.achievement_score_sequence_5_times_50k), 1);
                    break;
                case 20:
                    achievementsApi.increment(_activity.getResources().getString(R.string.achievement_score_sequence_5_times_100k), 1);
                    break;
                case 21:
                    achievementsApi.increment(_activity.getResources().getString(R.string.achievement_score_sequence_5_times_1m), 1);
                    break;
                case 22:
                    achievementsApi.increment(_activity.getResources().getString(R.string.achievement_score_sequence_5_times_5m), 1);
                    break;

                // Case order does not matter in a switch, so listing 46 before 34 has no effect on
                // matching.
                case 46:
                    achievementsApi.increment(_activity.getResources().getString(R.string.achievement_clearing_screen_50_times), 1);
                    break;
                case 34:
                    achievementsApi.increment(_activity.getResources().getString(R.string.achievement_clearing_screen_1_time), 1);
                    break;
                case 35:
                    achievementsApi.increment(_activity.getResources().getString(R.string.achievement_clearing_screen_10_times), 1);
                    break;
                case 36:
                    achievementsApi.increment(_activity.getResources().getString(R.string.achievement_clearing_screen_25_times), 1);
                    break;
                case 37:
                    achievementsApi.increment(_activity.getResources().getString(R.string.achievement_clearing_screen_100_times), 1);
                    break;
                case 38:
                    achievementsApi.increment(_activity.getResources().getString(R.string.achievement_clearing_screen_500_times), 1);
                    break;
                case 39:
                    achievementsApi.increment(_activity.getResources().getString(R.string.achievement_clearing_screen_1000_times), 1);
                    break;
            }
        });
    }

    /**
     * Returns true when the package manager can build a launch intent for the Play Games app
     * package, meaning it is installed and launchable; a null intent gives false. Unlike most
     * methods here it runs on the caller's thread and does not touch the platform API.
     */
    public static boolean isGooglePlayGamesInstalled() {
        boolean isInstalled = _activity.getPackageManager()
                .getLaunchIntentForPackage("com.google.android.play.games") != null;

        if (isInstalled) {
            Logger.logmsg("isGooglePlayGamesInstalled", "isGooglePlayGamesInstalled = true");
        } else {
            Logger.logmsg("isGooglePlayGamesInstalled", "isGooglePlayGamesInstalled = false");
        }
        return isInstalled;
    }

    private void showLeaderboard() {

    }

    /**
     * Opens the Play Games achievements screen directly through PlayGames rather than through the
     * platform AchievementsApi.
     */
    public static void showAchievements() {
        // The activity is captured once in a final local so the lambda and both listeners use the
        // same instance even if _activity is reassigned later.
        final Activity activity = _activity;
        activity.runOnUiThread(() -> {
            // Fetching the intent is asynchronous; the screen starts only in the success listener,
            // and on failure the error is only logged, so the player sees nothing.
            PlayGames.getAchievementsClient(activity).getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // The ACHIEVEMENTS_UI request code lets the activity's
                            // onActivityResult tell this screen's result apart from others it
                            // launched.
                            activity.startActivityForResult(intent, PlatformRequestCode.ACHIEVEMENTS_UI.getId());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Only the exception message is logged; the stack trace is not passed on.
                    Logger.logmsg("qa_achivment", "Error achievments - %s", e.getMessage());
                }
            });
        });
    }

    /**
     * Goes through the platform LeaderboardsApi, not a Play Games client, and has no null check on
     * Platform.getApiInstance(), so the API must be ready before the call.
     */
    public static void showClassicLeaderBoard() {
        _activity.runOnUiThread(() -> {
            // The resource id is turned into its string on each call, so a change to the static
            // classicLeaderBoardId at run time changes the target board.
            Platform.getApiInstance().getLeaderboardsApi().showLeaderboards(_activity.getResources().getString(classicLeaderBoardId));
        });
    }

    /**
     * Same path as the classic board, but with the levels resource id.
     */
    public static void showLevelsLeaderBoard() {
        _activity.runOnUiThread(() -> {
            Platform.getApiInstance().getLeaderboardsApi().showLeaderboards(_activity.getResources().getString(levelsLeaderBoardId));
        });
    }

    /**
     * Follows the same steps as showAchievements but for one leaderboard, resolving the puzzle
     * resource id and starting the screen with the LEADERBOARD_UI request code.
     */
    public static void showPuzzleLeaderBoard() {
        final Activity activity = _activity;
        activity.runOnUiThread(() -> {
            // getString on the activity resolves the same resource text as the
            // getResources().getString calls used elsewhere.
            PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(activity.getString(puzzleLeaderBoardId))
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            activity.startActivityForResult(intent, PlatformRequestCode.LEADERBOARD_UI.getId());
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // A failed intent fetch is logged and not retried.
                            Logger.logmsg("qa_liderbord", "Error showing leader board - %s", e.getMessage());
                        }
                    });
        });
    }

    /**
     * Unlocks one achievement per event code: 0 and 1 both unlock the 1k total score, 2 to 8 the
     * higher total score tiers, 9 to 17 the high score tiers, 23 to 28 the combo tiers, 29 to 33
     * the bursting sequence tiers, 34 the first screen clear, 40 to 43 the minimal win tiers, 44
     * the 500k high score and 45 the x25 combo. Codes 18 to 22, 35 to 39, 46 and anything else
     * match no case here.
     */
    public static void submitAchievement(int level) {
        Logger.logmsg("Achievements ", "submitAchievement: " + level);
        _activity.runOnUiThread(() -> {
            AchievementsApi achievementsApi = Platform.getApiInstance().getAchievementsApi();

            switch (level) {
                case 0:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_total_score__1k));
                    break;
                case 1:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_total_score__1k));
                    break;
                case 2:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_total_score__50k));
                    break;
                case 3:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_total_score__100k));
                    break;
                case 4:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_total_score__200k));
                    break;
                case 5:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_total_score__500k));
                    break;
                case 6:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_total_score__1m));
                    break;
                case 7:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_total_score__5m));
                    break;
                case 8:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_total_score__10m));
                    break;
                case 9:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_high_score__500));
                    break;
                case 10:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_high_score__2k));
                    break;
                case 11:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_high_score__5k));
                    break;

                case 12:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_high_score__10k));
                    break;
                case 13:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_high_score__50k));
                    break;
                case 14:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_high_score__100k));
                    break;
                case 15:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_high_score__200k));
                    break;
                case 16:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_high_score__1m));
                    break;
                case 17:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_high_score__5m));
                    break;
                case 23:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_combo_x10));
                    break;
                case 24:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_combo_x15));
                    break;
                case 25:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_combo_x20));
                    break;
                case 26:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_combo_x30));
                    break;
                case 27:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_combo_x40));
                    break;
                case 28:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_combo_x50));
                    break;
                case 29:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_bursting_sequences_3));
                    break;
                case 30:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_bursting_sequences_5));
                    break;
                case 31:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_bursting_sequences_7));
                    break;
                case 32:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_bursting_sequences_10));
                    break;
                case 33:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_bursting_sequences_20));
                    break;
                case 34:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_clearing_screen_1_time));
                    break;

                case 40:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_minimal_win_25k));
                    break;
                case 41:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_minimal_win_10k));
                    break;
                case 42:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_minimal_win_5k));
                    break;
                case 43:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_minimal_win_3k));
                    break;
                case 44:
                    // Code 44 fills the 500k high score tier that the 9 to 17 run skips between
                    // 200k (15) and 1m (16).
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_high_score__500k));
                    break;
                case 45:
                    // Code 45 fills the x25 combo between the x20 (25) and x30 (26) cases.
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_combo_x25));
                    break;

            }
        });
    }

    /**
     * Submits the raw score to the classic leaderboard, with no null check on the platform API,
     * unlike the levels and puzzle submitters.
     */
    public static void submitScoreClassic(int score) {
        _activity.runOnUiThread(() -> {
            Platform.getApiInstance().getLeaderboardsApi().submitScore(_activity.getResources().getString(classicLeaderBoardId), score);
        });
    }

    /**
     * Unlocks a puzzle-win achievement only for exact levels 3, 5, 10, 20, 25, 30, 50, 70, 100,
     * and then every 50 from 150 to 900; a level between milestones, such as 60, or above 900 does
     * nothing.
     */
    public static void submitScoreForAchievePuzzle(int scoreLevel) {
        Logger.logmsg("Achievements ", "submitScoreForAchieve: sending achievement for win level " + scoreLevel);
        _activity.runOnUiThread(() -> {
            final AchievementsApi achievementsApi = Platform.getApiInstance().getAchievementsApi();
            // As in the other switches there is no default branch, so an unmatched value leaves no
            // trace beyond the log line written before posting.
            switch (scoreLevel) {
                case 3:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_3_won));
                    break;
                case 5:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_5_won));
                    break;
                case 10:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_10_won));
                    break;
                case 20:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_20_won));
                    break;
                case 25:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_25_won));
                    break;
                case 30:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_30_won));
                    break;
                case 50:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_50_won));
                    break;
                case 70:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_70_won));
                    break;
                case 100:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_100_won));
                    break;
                case 150:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_150_won));
                    break;
                case 200:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_200_won));
                    break;
                case 250:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_250_won));
                    break;
                case 300:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_300_won));
                    break;
                case 350:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_350_won));
                    break;
                case 400:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_400_won));
                    break;
                case 450:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_450_won));
                    break;
                case 500:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_500_won));
                    break;
                case 550:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_550_won));
                    break;
                case 600:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_600_won));
                    break;
                case 650:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_650_won));
                    break;
                case 700:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_700_won));
                    break;
                case 750:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_750_won));
                    break;
                case 800:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_800_won));
                    break;
                case 850:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_850_won));
                    break;
                case 900:
                    achievementsApi.unlock(_activity.getResources().getString(R.string.achievement_puzzle_level_900_won));
                    break;
            }
        });
    }

    /**
     * Submits a level count, not a score, to the levels leaderboard. The null check on
     * Platform.getApiInstance() runs on the caller's thread before posting, so when the API is not
     * set up the call returns and the value is dropped rather than queued.
     */
    public static void submitScoreLevels(int levels) {
        if(Platform.getApiInstance() == null){
            return;
        }

        _activity.runOnUiThread(() -> {
            // The instance is looked up again inside the runnable rather than reused from the
            // check.
            Platform.getApiInstance().getLeaderboardsApi().submitScore(_activity.getResources().getString(levelsLeaderBoardId), levels);
        });
    }

    /**
     * Same guard and flow as submitScoreLevels, but the value goes to the leaderboard resource
     * held in puzzleLeaderBoardId.
     */
    public static void submitScorePuzzle(int levels) {
        if(Platform.getApiInstance() == null){
            return;
        }

        _activity.runOnUiThread(() -> {
            Platform.getApiInstance().getLeaderboardsApi().submitScore(_activity.getResources().getString(puzzleLeaderBoardId), levels);
        });
    }
}
