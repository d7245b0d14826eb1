/*
 * Runnable that fills a shared AtomicReference according to its mode, so another thread can wait
 * on that reference for the answer. Modes 1 to 4, and any other non-zero mode, read a config value
 * for the runtime's app id, each with its own flag. Each of these reads happens inside a block
 * synchronized on result and notifies in finally, so a waiter is woken even if the read throws.
 * Mode 0 instead builds a Bundle from the default parameters in prefs and passes result to a
 * SubMenuOpenTask submitted on an RpcClient.
 */
package measurement;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

public final class ServiceTask implements Runnable {

    public final int mode;
    /**
     * These are public and non-final so they can be assigned after the no-argument constructor;
     * run needs context in every branch, and the non-zero modes also lock on result.
     */
    public TaskContext context;
    public AtomicReference result;

    public ServiceTask(final TaskContext context, final AtomicReference result, final int mode) {
        this.mode = mode;
        this.result = result;
        this.context = context;
    }

    public ServiceTask() {
        this.mode = 0;
    }

    private final void loadNormal() {
        // Holding result's monitor is required in order to call notify on it, and notify wakes
        // only one waiting thread.
        synchronized(this.result) {
            try {
                final MeasurementRuntime runtime = (MeasurementRuntime) this.context.owner;
                this.result.set(runtime.config.readNormal(runtime.appInfo().appId(), Analytics.NORMAL_FLAG));
            }
            finally {
                this.result.notify();
            }
        }
    }

    private final void loadOptimal() {
        synchronized(this.result) {
            try {
                final MeasurementRuntime runtime = (MeasurementRuntime) this.context.owner;
                this.result.set(runtime.config.readOptimal(runtime.appInfo().appId(), Analytics.OPTIMAL_FLAG));
            }
            finally {
                this.result.notify();
            }
        }
    }

    private final void loadQuery() {
        synchronized(this.result) {
            try {
                final MeasurementRuntime runtime = (MeasurementRuntime) this.context.owner;
                this.result.set(runtime.config.readQuery(runtime.appInfo().appId(), Analytics.QUERY_FLAG));
            }
            finally {
                this.result.notify();
            }
        }
    }

    private final void loadPending() {
        synchronized(this.result) {
            try {
                final MeasurementRuntime runtime = (MeasurementRuntime) this.context.owner;
                this.result.set(runtime.config.readPending(runtime.appInfo().appId(), Analytics.PENDING_FLAG));
            }
            finally {
                this.result.notify();
            }
        }
    }

    // The mode picks which value is loaded into result; waiters on result are notified afterwards.
    @Override
    public final void run() {
        final int mode = this.mode;

        switch (mode) {
            case 1: {
                loadNormal();
                return;
            }
            case 2: {
                loadOptimal();
                return;
            }
            case 3: {
                loadQuery();
                return;
            }
            case 4: {
                loadPending();
                return;
            }
            // Any mode outside 0 to 4, such as 5 or -1, lands here and reads the fallback value;
            // Java still matches case 0 even though it is written after default.
            default: {
                synchronized (this.result) {
                    try {
                        final MeasurementRuntime runtime = (MeasurementRuntime) this.context.owner;
                        this.result.set(runtime.config.readFallback(runtime.appInfo().appId(), Analytics.FALLBACK_FLAG));
                    } finally {
                        this.result.notify();
                    }
                }
                return;
            }
            case 0: {
                final TaskContext context = this.context;
                final Bundle is = context.prefs().defaultParams.toBundle();
                // Unlike the other branches, this one does not set or notify result itself; result
                // is handed to the submitted task.
                final RpcClient m = com.google.android.gms.internal.play_billing.a_2.m((MeasurementRuntime) context.owner);
                m.submit(new tasks.SubMenuOpenTask(m, this.result, m.buildCaller(false), is, 12, false));
            }
        }
    }
}
