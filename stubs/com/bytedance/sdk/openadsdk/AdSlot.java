/* Stand-in for the ByteDance (CSJ/Pangle) ad SDK (not rebuilt): the description of one ad request. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final boolean supportDeepLink;
    private final int imageWidth;
    private final int imageHeight;

    AdSlot(Builder builder) {
        this.codeId = builder.codeId;
        this.supportDeepLink = builder.supportDeepLink;
        this.imageWidth = builder.imageWidth;
        this.imageHeight = builder.imageHeight;
    }

    @Override
    public String toString() {
        // The slot is used only in this log text; the stub loader answers every slot with no ad,
        // whatever it holds.
        return "AdSlot(" + codeId + ", deepLink=" + supportDeepLink + ", " + imageWidth + "x" + imageHeight + ")";
    }

    public static class Builder {
        String codeId;
        boolean supportDeepLink;
        int imageWidth;
        int imageHeight;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            this.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
