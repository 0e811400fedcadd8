/* Stand-in for the Baidu location SDK (not rebuilt): receives the location results. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
