package bubble.shooter.ot.api.google.savedgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cpp.AppHost;
import cpp.CppSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Cloud saves: a payload that arrives during a read waits and is written when the read ends; a partial saved game is not used. */
@RunWith(RobolectricTestRunner.class)
public class CloudReadQueueTest {
    @Test
    public void payloadWaitsForTheReadAndPartialSavedGameIsIgnored() throws Exception {
        AppHost.start();
        // no coins: not a valid snapshot
        Cloud.store("{\"data\":{\"json_key_support_id\":\"S-9\",\"puzzle_levels\":[],\"arcade_greatest_level\":0,"
                + "\"json_key_segment\":0,\"json_key_bomb_amount\":0,\"json_key_fireball_amount\":0}}");
        CppSide.reset();

        GoogleSavedGamesManager.readSnapShotFromCloud();
        Cloud.waitFor(GoogleSavedGamesManager.mNowReadingDataFromCloud::get, 5000, false);
        GoogleSavedGamesManager.sendAllInformationToJava(Cloud.payload("S-5", 40, ""));
        assertFalse(Cloud.data().has("coinsCount"));

        Cloud.waitFor(() -> CppSide.calls.contains("notifyCPPFinishedReadingFromCloud"), 5000, true);
        assertEquals(Collections.singletonList("notifyCPPFinishedReadingFromCloud"), CppSide.calls);
        assertEquals(40, Cloud.data().getInt("coinsCount"));
    }
}
