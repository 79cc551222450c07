/*
 * Holds two custom permission names as string constants in a nested class, each prefixed with the
 * application package.
 */
package com.velteto.accompanying.activity;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.velteto.accompanying.activity.permission.MIPUSH_RECEIVE";
        public static final String RECEIVE_MSG = "com.velteto.accompanying.activity.permission.RECEIVE_MSG";
    }
}
