// Stand-in for Google Play Games v2 saved game metadata: the save's name and what its commits set.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadata {
    private final String mUniqueName;
    private final String mDescription;
    private final Long mProgressValue;
    private final Bitmap mCoverImage;

    public SnapshotMetadata(String uniqueName) {
        mUniqueName = uniqueName;
        mDescription = null;
        mProgressValue = null;
        mCoverImage = null;
    }

    /** The metadata after a commit: each value the change sets replaces the old one. */
    public SnapshotMetadata(SnapshotMetadata old, SnapshotMetadataChange change) {
        mUniqueName = old.mUniqueName;
        mDescription = change.mDescription != null ? change.mDescription : old.mDescription;
        mProgressValue = change.mProgressValue != null ? change.mProgressValue : old.mProgressValue;
        mCoverImage = change.mCoverImage != null ? change.mCoverImage : old.mCoverImage;
    }

    public String getUniqueName() {
        return mUniqueName;
    }

    /** -1 while no commit has set it. */
    public long getProgressValue() {
        return mProgressValue != null ? mProgressValue : -1;
    }
}
