/*
 * Lists the four hit marker kinds and reads each kind's lifetime in milliseconds from the client
 * config on every call. A config change therefore also affects pulses already on screen.
 */
package dev.solrovik.taczhitmarker.client;

import dev.solrovik.taczhitmarker.config.HitmarkerClientConfig;

public enum HitmarkerType {
    HIT,
    HEADSHOT,
    KILL,
    HEADSHOT_KILL;

    public int durationMs() {
        return switch (this) {
            case HIT -> HitmarkerClientConfig.HIT_DURATION_MS.get();
            case HEADSHOT -> HitmarkerClientConfig.HEADSHOT_DURATION_MS.get();
            case KILL -> HitmarkerClientConfig.KILL_DURATION_MS.get();
            case HEADSHOT_KILL -> HitmarkerClientConfig.HEADSHOT_KILL_DURATION_MS.get();
        };
    }
}
