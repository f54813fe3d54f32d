/*
 * Drives the write path of cloud saves. Each method feeds JSON payloads to
 * sendAllInformationToJava as the C++ side would, idles the main looper so the queued write runs,
 * then reads back the "save_game" saved game through Cloud. All methods share one start and the
 * same save game, so NAME_ASCENDING order matters: b to d build on support id S-42 and on the
 * levels already written, and e deletes the game last. Payloads that are null, empty, not JSON, or
 * missing the support id or bomb count are dropped without stopping later ones.
 */
package bubble.shooter.ot.api.google.savedgames;

import static bubble.shooter.ot.api.google.savedgames.GoogleSavedGamesManager.sendAllInformationToJava;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bubble.shooter.ot.api.Segment;

import cpp.AppHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/** Cloud saves, writing: the C++ side's payloads become the saved game "save_game" (one start, methods in order). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CloudWriteTest {
    /**
     * Static so that AppHost.start runs only before the first method; every later method works on
     * that same start and its save game.
     */
    private static boolean started;

    @Before
    public void start() throws Exception {
        if (!started) {
            AppHost.start();
            started = true;
        }
    }

    /**
     * Runs every task queued on the main looper, which is where writes to the save game are
     * carried out.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void a_emptyInvalidOrPartialPayloadsWriteNothingAndBlockNothing() throws Exception {
        sendAllInformationToJava(null);
        sendAllInformationToJava("");
        // no support id known yet: the snapshot is invalid and nothing is uploaded
        sendAllInformationToJava("{\"json_key_fireball_amount\":1,\"json_key_bomb_amount\":1}");
        sendAllInformationToJava("not json");
        sendAllInformationToJava("{\"json_key_support_id\":\"S-1\",\"json_key_fireball_amount\":1}");
        idle();
        // Null means none of the five payloads above created a save game.
        assertNull(Cloud.open());

        // This is the first payload with support id, fireball and bomb counts together; the coins
        // and segment it leaves out are written as 0.
        sendAllInformationToJava("{\"json_key_support_id\":\"S-1\",\"json_key_fireball_amount\":1,\"json_key_bomb_amount\":1}");
        idle();
        JSONObject data = Cloud.data();
        assertEquals("S-1", data.getString("json_key_support_id"));
        assertEquals(0, data.getInt("coinsCount"));
        assertEquals(0, data.getInt("json_key_segment"));
    }

    @Test
    public void b_payloadIsWrittenToTheSaveGame() throws Exception {
        // Cloud.payload builds a full payload from a support id, a coin count and a level string;
        // this test expects segment 3, 2 bombs, 3 fireballs and premium from it.
        sendAllInformationToJava(Cloud.payload("S-42", 150, "l1s3t1200l2s2t900"));
        idle();
        JSONObject data = Cloud.data();
        assertEquals("S-42", data.getString("json_key_support_id"));
        assertEquals(150, data.getInt("coinsCount"));
        assertEquals(3, data.getInt("json_key_segment"));
        assertEquals(2, data.getInt("json_key_bomb_amount"));
        assertEquals(3, data.getInt("json_key_fireball_amount"));
        assertTrue(data.getBoolean("json_key_is_premium"));
        assertEquals("l1s3t1200l2s2t900", Cloud.levels(data));
        // The progress value matches the number of levels saved: 2 here, and 3 once the next
        // method adds level 3.
        assertEquals(2, Cloud.open().getMetadata().getProgressValue());

        // The segment travels by name in the payload and is stored as the ordinal of the matching
        // Segment constant, so swapping "ROI" for "VID" changes only that number.
        sendAllInformationToJava(Cloud.payload("S-42", 150, "l1s3t1200l2s2t900").replace("ROI", "VID"));
        idle();
        assertEquals(Segment.VID.ordinal(), Cloud.data().getInt("json_key_segment"));
    }

    @Test
    public void c_levelsKeepTheBestStarsAndScoreAcrossReports() throws Exception {
        sendAllInformationToJava(Cloud.payload("S-42", 150, "l1s2t1500l3s1t300"));
        idle();
        sendAllInformationToJava(Cloud.payload("S-42", 150, "l2s3t100"));
        idle();
        // Levels are merged with those already saved and kept best per field. Level 1 had s3t1200
        // and now reports s2t1500, giving s3t1500. Level 2 had s2t900 and now reports s3t100,
        // giving s3t900. Level 3 is new. The result is listed in level order.
        assertEquals("l1s3t1500l2s3t900l3s1t300", Cloud.levels(Cloud.data()));
        assertEquals(3, Cloud.open().getMetadata().getProgressValue());

        // a snapshot whose level has other stars is other progress
        GameSnapShot earlier = new GameSnapShot();
        // Stars are part of a snapshot's equality, so two snapshots that differ only in one
        // level's stars are not equal.
        GameSnapShot later = new GameSnapShot();
        earlier.setLevelsData(new JSONArray("[{\"l\":1,\"s\":2,\"t\":100}]"));
        later.setLevelsData(new JSONArray("[{\"l\":1,\"s\":3,\"t\":100}]"));
        assertNotEquals(earlier, later);
    }

    @Test
    public void d_payloadsArrivingDuringAWriteWaitAndAreHandledInOrder() throws Exception {
        sendAllInformationToJava(Cloud.payload("S-42", 10, ""));
        // a payload without the bomb count is skipped and the next one is still handled
        sendAllInformationToJava("{\"json_key_support_id\":\"S-42\",\"json_key_fireball_amount\":1}");
        sendAllInformationToJava(Cloud.payload("S-42", 20, ""));
        idle();
        // Coins end at 20, not 10: payloads queued behind a running write are handled in arrival
        // order, so the last one wins.
        assertEquals(20, Cloud.data().getInt("coinsCount"));
    }

    @Test
    public void e_deleteDeletesTheSaveGameAndDropsLaterPayloads() throws Exception {
        // The plain string "delete" is taken as a command rather than as a payload.
        sendAllInformationToJava("delete");
        idle();
        assertNull(Cloud.open());
        sendAllInformationToJava(Cloud.payload("S-42", 30, ""));
        idle();
        // After a delete, later payloads are dropped: no save game is created again.
        assertNull(Cloud.open());
    }
}
