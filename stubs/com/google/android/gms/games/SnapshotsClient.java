// Stand-in for the Google Play Games v2 saved games client: keeps saved games by name in memory.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    private static final Map<String, SnapshotMetadata> sMetadata = new HashMap<>();
    private static final Map<String, byte[]> sContents = new HashMap<>();

    /** With one player on one device there are never conflicts, so conflictPolicy is not used. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        if (!GamesSignInClient.isAuthenticated()) {
            return GamesSignInClient.notSignedIn();
        }
        synchronized (sMetadata) {
            SnapshotMetadata metadata = sMetadata.get(name);
            if (metadata == null) {
                if (!createIfNotFound) {
                    return Tasks.forException(new IOException("No saved game named " + name));
                }
                metadata = new SnapshotMetadata(name);
                sMetadata.put(name, metadata);
                sContents.put(name, new byte[0]);
            }
            return Tasks.forResult(new DataOrConflict<>(new Snapshot(metadata, sContents.get(name))));
        }
    }

    /**
     * The opened snapshot stays writable after commit here, while Play Games closes it so its
     * contents cannot be written again.
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        if (!GamesSignInClient.isAuthenticated()) {
            return GamesSignInClient.notSignedIn();
        }
        try {
            byte[] bytes = snapshot.getSnapshotContents().readFully();
            SnapshotMetadata metadata = new SnapshotMetadata(snapshot.getMetadata(), metadataChange);
            synchronized (sMetadata) {
                sMetadata.put(metadata.getUniqueName(), metadata);
                sContents.put(metadata.getUniqueName(), bytes);
            }
            return Tasks.forResult(metadata);
        }
        catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<SnapshotMetadata> delete(SnapshotMetadata metadata) {
        if (!GamesSignInClient.isAuthenticated()) {
            return GamesSignInClient.notSignedIn();
        }
        synchronized (sMetadata) {
            if (sMetadata.remove(metadata.getUniqueName()) == null) {
                return Tasks.forException(new IOException("No saved game named " + metadata.getUniqueName()));
            }
            sContents.remove(metadata.getUniqueName());
        }
        return Tasks.forResult(metadata);
    }

    /**
     * Always holds data, and this stub has no isConflict or getConflict, which Play Games'
     * DataOrConflict offers for a conflicting save.
     */
    public static class DataOrConflict<T> {
        private final T mData;

        DataOrConflict(T data) {
            mData = data;
        }

        public T getData() {
            return mData;
        }
    }
}
