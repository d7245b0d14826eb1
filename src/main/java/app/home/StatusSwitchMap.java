package app.home;

import app.connection.ConnectionMode;
import io.nekohasekai.sfa.constant.Status;

// Ordinal lookup tables used by switches over the connection mode and the service status.
public abstract class StatusSwitchMap {
    /**
     * The status table; the mode table built below is discarded.
     */
    public static final int[] $SwitchMap$io$nekohasekai$sfa$constant$Status;

    static {
        int[] modeMap = new int[ConnectionMode.values().length];
        // Each entry sits in its own try so that an enum constant missing at runtime skips just
        // that entry.
        try {
            modeMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionMode mode = ConnectionMode.Stopped;
            modeMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionMode mode = ConnectionMode.Stopped;
            modeMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionMode mode = ConnectionMode.Stopped;
            modeMap[4] = 4;
        } catch (NoSuchFieldError e) {}
        int[] statusMap = new int[Status.values().length];
        // Maps Stopped to 1 and Started to 2; other statuses stay 0, which a switch sends to its
        // default branch.
        try {
            statusMap[Status.Stopped.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            statusMap[Status.Started.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$nekohasekai$sfa$constant$Status = statusMap;
    }
}
