/* Stand-in for AMap's com.amap.api.location.AMapLocationListener (see AMapLocationClient). */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
