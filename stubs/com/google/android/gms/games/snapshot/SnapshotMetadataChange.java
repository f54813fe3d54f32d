// Stand-in for a Google Play Games v2 saved game metadata change; values left unset keep the old ones.
package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

public class SnapshotMetadataChange {
    final String mDescription;
    final Long mProgressValue;
    final Bitmap mCoverImage;

    private SnapshotMetadataChange(Builder builder) {
        mDescription = builder.mDescription;
        mProgressValue = builder.mProgressValue;
        mCoverImage = builder.mCoverImage;
    }

    /**
     * Only description, progress and cover image change here; Play Games also lets a change set
     * the played time.
     */
    public static class Builder {
        private String mDescription;
        private Long mProgressValue;
        private Bitmap mCoverImage;

        public Builder setDescription(String description) {
            mDescription = description;
            return this;
        }

        public Builder setProgressValue(long progressValue) {
            mProgressValue = progressValue;
            return this;
        }

        public Builder setCoverImage(Bitmap coverImage) {
            mCoverImage = coverImage;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(this);
        }
    }
}
