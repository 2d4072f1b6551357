// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.source.MediaSource.
package com.google.android.exoplayer2.source;

public interface MediaSource {

    final class MediaPeriodId {

        public final Object periodUid;
        public final int adGroupIndex;
        public final int adIndexInAdGroup;

        public MediaPeriodId(Object periodUid) {
            this.periodUid = periodUid;
            this.adGroupIndex = -1;
            this.adIndexInAdGroup = -1;
        }

        /**
         * Always false here, because the only constructor sets adGroupIndex to -1.
         */
        public boolean isAd() {
            return adGroupIndex != -1;
        }
    }
}
