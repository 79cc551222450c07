/* Stand-in for AMap's com.amap.api.location.CoordinateConverter (see AMapLocationClient): the distance of two points. */
package com.amap.api.location;

import android.location.Location;

public class CoordinateConverter {
    /** The distance in metres along the earth's surface. */
    public static float calculateLineDistance(DPoint start, DPoint end) {
        float[] result = new float[1];
        Location.distanceBetween(start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude(), result);
        return result[0];
    }
}
