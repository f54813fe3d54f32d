package bubble.shooter.ot.api.google.savedgames;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bubble.shooter.ot.main.BubbleShooterOriginal;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Test helper: payloads as the C++ side sends them, and the saved game as the Play Games server holds it. */
final class Cloud {
    static String payload(String supportId, int coins, String levels) {
        return "{\"json_key_is_premium\":true,\"json_key_segment\":\"ROI\",\"json_key_support_id\":\"" + supportId
                + "\",\"json_key_fireball_amount\":3,\"json_key_bomb_amount\":2,\"puzzle_levels\":\"" + levels
                + "\",\"coinsCount\":" + coins + "}";
    }

    /** The saved game "save_game", or null when there is none. */
    static Snapshot open() {
        Task<SnapshotsClient.DataOrConflict<Snapshot>> task =
                PlayGames.getSnapshotsClient(BubbleShooterOriginal._activity).open("save_game", false, 4);
        return task.isSuccessful() ? task.getResult().getData() : null;
    }

    /** The "data" object of the saved game. */
    static JSONObject data() throws Exception {
        byte[] bytes = open().getSnapshotContents().readFully();
        return new JSONObject(new String(bytes, StandardCharsets.UTF_8)).getJSONObject("data");
    }

    /** The saved levels written back in the C++ side's form, e.g. "l1s3t1200l2s2t900". */
    static String levels(JSONObject data) throws Exception {
        StringBuilder levels = new StringBuilder();
        JSONArray array = data.getJSONArray("puzzle_levels");
        for (int i = 0; i < array.length(); i++) {
            JSONObject level = array.getJSONObject(i);
            levels.append('l').append(level.getInt("l")).append('s').append(level.getInt("s")).append('t').append(level.getInt("t"));
        }
        return levels.toString();
    }

    /** Puts a saved game on the server, as another device would have. */
    static void store(String json) {
        SnapshotsClient client = PlayGames.getSnapshotsClient(BubbleShooterOriginal._activity);
        Snapshot snapshot = client.open("save_game", true, 4).getResult().getData();
        snapshot.getSnapshotContents().writeBytes(json.getBytes(StandardCharsets.UTF_8));
        client.commitAndClose(snapshot, new SnapshotMetadataChange.Builder().build());
    }

    /** Waits for the app's timer threads, running the main looper between looks when idle is set. */
    static void waitFor(BooleanSupplier done, long millis, boolean idle) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            if (idle) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
