/*
 * Holds an AMapLocation result beside a request-code string, with no behavior.
 */
package com.velteto.accompanying.activity.event;

import com.amap.api.location.AMapLocation;

public class LocationSucess {
    public AMapLocation amapLocation;//location的所有数据
    public String requsetCode;//请求码
}
