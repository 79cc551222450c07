/*
 * Stand-in for DroidPlugin's com.morgoo.droidplugin.pm.PluginManager (served by no registry; the real one runs
 * other APKs inside the host through hooks of the framework that can't run here). installPackage reads the
 * APK's package information with the host's PackageManager, from a copy of the file as it is now, and keeps it as an
 * installed plugin, which getInstalledPackages lists. Service connections are told at once that the plugin service is connected.
 */
package com.morgoo.droidplugin.pm;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PluginManager {
    public static final int INSTALL_FAILED_INVALID_APK = -100001;
    private static final PluginManager INSTANCE = new PluginManager();
    private final List<PackageInfo> installed = Collections.synchronizedList(new ArrayList<>());

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public void addServiceConnection(ServiceConnection connection) {
        connection.onServiceConnected(new ComponentName("com.morgoo.droidplugin", "PluginManagerService"), new Binder());
    }

    public void removeServiceConnection(ServiceConnection connection) {
    }

    /** @return 1 when installed, INSTALL_FAILED_INVALID_APK when the file is no APK. */
    public int installPackage(String filepath, int flags) throws RemoteException {
        PackageInfo info = read(filepath);
        if (info == null) {
            return INSTALL_FAILED_INVALID_APK;
        }
        synchronized (installed) {
            installed.removeIf(p -> p.packageName.equals(info.packageName));
            installed.add(info);
        }
        return 1;
    }

    /** The package in the file as it is now: the host remembers a package by its path, so this reads a copy at a new path. */
    private static PackageInfo read(String filepath) {
        Context context = context();
        try {
            File copy = File.createTempFile("plugin", ".apk", context.getCacheDir());
            Files.copy(Paths.get(filepath), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(copy.getPath(), 0);
            copy.delete();
            return info;
        } catch (IOException | RuntimeException e) {   // no such file, or no host
            return null;
        }
    }

    public List<PackageInfo> getInstalledPackages(int flags) throws RemoteException {
        synchronized (installed) {
            return new ArrayList<>(installed);
        }
    }
}
