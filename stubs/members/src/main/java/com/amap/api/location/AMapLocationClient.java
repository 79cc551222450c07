/*
 * Stand-in for AMap's location SDK (com.amap.api.location.AMapLocationClient). The served SDK locates through AMap's
 * own positioning service, which can't be reached here; this one takes the device's fix from Android's
 * LocationManager: GPS for Device_Sensors, the network provider for Battery_Saving, the fresher of both for
 * Hight_Accuracy; the address is the first line of the device's android.location.Geocoder answer for that fix (empty
 * where the device has no geocoder or no address). Without a fix it reports AMap's error 13, without the location permission error 12. The listener is
 * called on the main thread; without setOnceLocation(true) it is called again every interval until stopLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        main.removeCallbacks(report);
        main.post(report);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (!started || listener == null) return;
        if (option.isOnceLocation()) started = false;
        else main.postDelayed(report, option.getInterval());
        listener.onLocationChanged(locate());
    }

    private AMapLocation locate() {
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        String[] providers = mode == AMapLocationClientOption.AMapLocationMode.Device_Sensors ? new String[] {LocationManager.GPS_PROVIDER}
                : mode == AMapLocationClientOption.AMapLocationMode.Battery_Saving ? new String[] {LocationManager.NETWORK_PROVIDER}
                : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        LocationManager manager = context.getSystemService(LocationManager.class);
        Location best = null;
        try {
            for (String provider : providers) {
                Location fix = manager.isProviderEnabled(provider) ? manager.getLastKnownLocation(provider) : null;
                if (fix != null && (best == null || fix.getTime() > best.getTime())) best = fix;
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "缺少定位权限");
        }
        if (best == null) return new AMapLocation(13, "定位失败，未获得定位信息");
        AMapLocation location = new AMapLocation(best);
        location.setLocationType(LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? AMapLocation.LOCATION_TYPE_GPS
                : AMapLocation.LOCATION_TYPE_CELL);
        try {
            List<Address> found = Geocoder.isPresent() ? new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1) : null;
            if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) location.setAddress(found.get(0).getAddressLine(0));
        } catch (IOException e) {
            // no address service reached: the address stays empty
        }
        return location;
    }
}
