/*
 * Completion callback reporting a success flag together with a result of type T.
 */
package com.velteto.accompanying.activity.chat.callback;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result);
}
