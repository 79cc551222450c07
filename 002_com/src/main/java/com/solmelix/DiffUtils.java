/*
 * Exposes native methods from the diffUtils library, loaded at class init; synchronized static
 * calls never overlap.
 */
package com.solmelix;

public class DiffUtils {
    static {
        System.loadLibrary("diffUtils");
    }

    public synchronized native static boolean make(String oldFilePath, String newFilePath, String patchFilePath);

    public synchronized native static boolean diff(String oldFilePath, String patchFilePath, String newFilePath);
}
