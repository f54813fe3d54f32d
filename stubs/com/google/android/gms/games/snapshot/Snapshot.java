// Stand-in for a Google Play Games v2 opened saved game: its metadata and its contents.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class Snapshot {
    private final SnapshotMetadata mMetadata;
    private final SnapshotContents mContents;

    public Snapshot(SnapshotMetadata metadata, byte[] bytes) {
        mMetadata = metadata;
        mContents = new SnapshotContents(bytes);
    }

    public SnapshotMetadata getMetadata() {
        return mMetadata;
    }

    public SnapshotContents getSnapshotContents() {
        return mContents;
    }

    /** The saved bytes; writes stay in this opened copy until the client commits it. */
    public static class SnapshotContents {
        private byte[] mBytes;

        SnapshotContents(byte[] bytes) {
            mBytes = bytes.clone();
        }

        public void writeBytes(byte[] bytes) {
            mBytes = bytes.clone();
        }

        public byte[] readFully() throws IOException {
            return mBytes.clone();
        }
    }
}
