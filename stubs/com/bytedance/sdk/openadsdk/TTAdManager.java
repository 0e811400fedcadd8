/* Stand-in for the ByteDance (CSJ/Pangle) ad SDK (not rebuilt): makes ad loaders. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
