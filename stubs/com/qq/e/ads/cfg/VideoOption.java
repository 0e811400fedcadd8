/* Stand-in for the GDT ad SDK's video options (not rebuilt). */
package com.qq.e.ads.cfg;

public class VideoOption {
    public final boolean autoPlayMuted;
    public final boolean detailPageMuted;

    VideoOption(boolean autoPlayMuted, boolean detailPageMuted) {
        this.autoPlayMuted = autoPlayMuted;
        this.detailPageMuted = detailPageMuted;
    }

    public static class Builder {
        private boolean autoPlayMuted = true;
        private boolean detailPageMuted;

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            detailPageMuted = muted;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(autoPlayMuted, detailPageMuted);
        }
    }
}
