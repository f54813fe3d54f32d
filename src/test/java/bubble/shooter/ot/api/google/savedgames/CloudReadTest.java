/*
 * Checks the read path of cloud saves from start to finish. A stored saved game is read through
 * GoogleSavedGamesManager and becomes the cloud snapshot, and its coins are reported to the C++
 * side before reading is said to be finished. The same saved game also seeds the local snapshot,
 * which later payloads from C++ are merged into.
 */
package bubble.shooter.ot.api.google.savedgames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cpp.AppHost;
import cpp.CppSide;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Cloud saves, reading: a valid saved game becomes the cloud snapshot, seeds the local one and sends its coins to C++. */
@RunWith(RobolectricTestRunner.class)
public class CloudReadTest {
    /**
     * Holds every key the read accepts, coinsCount included; the queue test's saved game leaves
     * coinsCount out and is not used. The time-out test reuses SAVED as a valid saved game. Its
     * two levels read back through Cloud.levels as "l1s3t1200l4s1t700": level, stars, then t for
     * each entry.
     */
    static final String SAVED = "{\"data\":{\"json_key_support_id\":\"S-9\",\"puzzle_levels\":[{\"l\":1,\"t\":1200,\"s\":3},"
            + "{\"l\":4,\"t\":700,\"s\":1}],\"arcade_greatest_level\":5,\"coinsCount\":150,\"json_key_segment\":3,"
            + "\"json_key_bomb_amount\":2,\"json_key_fireball_amount\":1,\"json_key_is_premium\":true}}";

    @Test
    public void savedGameIsReadAndItsCoinsGoToCpp() throws Exception {
        AppHost.start();
        Cloud.store(SAVED);
        CppSide.reset();

        GoogleSavedGamesManager.readSnapShotFromCloud();
        Cloud.waitFor(() -> CppSide.calls.contains("notifyCPPFinishedReadingFromCloud"), 5000, true);

        // The coins call comes first, so C++ already holds 150 coins when it hears that reading
        // finished.
        assertEquals(Arrays.asList("notifyCPPCoinsUpdated(150)", "notifyCPPFinishedReadingFromCloud"), CppSide.calls);
        // getCloudSnapShotAsAString returns the JSON text of the snapshot read from the cloud; the
        // time-out test shows it is "Invalid" when no read completed.
        JSONObject cloud = new JSONObject(GoogleSavedGamesManager.getCloudSnapShotAsAString()).getJSONObject("data");
        assertEquals("S-9", cloud.getString("json_key_support_id"));
        assertEquals(150, cloud.getInt("coinsCount"));
        assertEquals("l1s3t1200l4s1t700", Cloud.levels(cloud));

        // the local snapshot was seeded from the cloud: a payload without levels keeps the cloud's
        GoogleSavedGamesManager.sendAllInformationToJava("{\"json_key_fireball_amount\":1,\"json_key_bomb_amount\":2}");
        // The write for this payload runs on the main looper, so it must be idled before the save
        // game is read back.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject saved = Cloud.data();
        assertEquals("S-9", saved.getString("json_key_support_id"));
        assertEquals(5, saved.getInt("arcade_greatest_level"));
        // The payload carried neither support id, arcade level nor levels, so these three values
        // can only have come from the seeded cloud snapshot.
        assertEquals("l1s3t1200l4s1t700", Cloud.levels(saved));
    }
}
