/*
 * Supplies static default bodies for the scheduling methods of ListeningScheduledExecutorService,
 * and each one takes the executor as its first argument. The four TimeUnit variants pass the same
 * arguments to the executor's own method, so they return whatever the implementation returns. The
 * four Duration variants convert each Duration to nanoseconds with Internal.toNanosSaturated. They
 * then call the matching TimeUnit method with TimeUnit.NANOSECONDS, so every Duration path ends in
 * a TimeUnit overload.
 */
package com.google.common.util.concurrent;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ListeningScheduledExecutorService$_CC {
    public static ScheduledFuture $default$schedule(ListeningScheduledExecutorService _this, Runnable runnable, long delay, TimeUnit timeUnit) {
        return _this.schedule(runnable, delay, timeUnit);
    }

    public static ScheduledFuture $default$schedule(ListeningScheduledExecutorService _this, Callable callable, long delay, TimeUnit timeUnit) {
        return _this.schedule(callable, delay, timeUnit);
    }

    public static ScheduledFuture $default$scheduleAtFixedRate(ListeningScheduledExecutorService _this, Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        return _this.scheduleAtFixedRate(runnable, initialDelay, period, timeUnit);
    }

    public static ScheduledFuture $default$scheduleWithFixedDelay(ListeningScheduledExecutorService _this, Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit) {
        return _this.scheduleWithFixedDelay(runnable, initialDelay, delay, timeUnit);
    }

    public static ListenableScheduledFuture $default$schedule(ListeningScheduledExecutorService listeningScheduledExecutorService, Runnable delay, Duration duration) {
        // A Duration too large for a long count of nanoseconds is clamped by the saturated
        // conversion instead of wrapping around to a wrong value.
        return listeningScheduledExecutorService.schedule(delay, Internal.toNanosSaturated(duration), TimeUnit.NANOSECONDS);
    }

    public static ListenableScheduledFuture $default$schedule(ListeningScheduledExecutorService listeningScheduledExecutorService, Callable delay, Duration duration) {
        return listeningScheduledExecutorService.schedule(delay, Internal.toNanosSaturated(duration), TimeUnit.NANOSECONDS);
    }

    public static ListenableScheduledFuture $default$scheduleAtFixedRate(ListeningScheduledExecutorService listeningScheduledExecutorService, Runnable initialDelay, Duration period, Duration duration) {
        // The parameter names are shifted here: the Duration named period is the initial delay and
        // the one named duration is the repeat period, as their positions in the forwarded call
        // show.
        return listeningScheduledExecutorService.scheduleAtFixedRate(initialDelay, Internal.toNanosSaturated(period), Internal.toNanosSaturated(duration), TimeUnit.NANOSECONDS);
    }

    public static ListenableScheduledFuture $default$scheduleWithFixedDelay(ListeningScheduledExecutorService listeningScheduledExecutorService, Runnable initialDelay, Duration delay, Duration duration) {
        return listeningScheduledExecutorService.scheduleWithFixedDelay(initialDelay, Internal.toNanosSaturated(delay), Internal.toNanosSaturated(duration), TimeUnit.NANOSECONDS);
    }
}
