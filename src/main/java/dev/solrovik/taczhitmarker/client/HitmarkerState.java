/*
 * Keeps a static list of hit marker pulses in push order, each stamped with its push time in
 * milliseconds. Every push, snapshot and hasActivePulse call first drops pulses older than their
 * type's configured duration, so readers only see live pulses. push then trims the oldest entries
 * until at most eight remain.
 */
package dev.solrovik.taczhitmarker.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stores the active hit marker pulses rendered by the client overlay.
 *
 * <p>Several pulses may be active at once, up to a hard cap; the oldest are dropped first.</p>
 */
public final class HitmarkerState {
    private static final int MAX_ACTIVE_PULSES = 8;
    private static final List<Pulse> PULSES = new ArrayList<>();

    private HitmarkerState() {
    }

    public static void pushHit() {
        push(HitmarkerType.HIT);
    }

    public static void pushHeadshot() {
        push(HitmarkerType.HEADSHOT);
    }

    public static void pushKill() {
        push(HitmarkerType.KILL);
    }

    public static void pushHeadshotKill() {
        push(HitmarkerType.HEADSHOT_KILL);
    }

    public static void push(HitmarkerType type) {
        long now = System.currentTimeMillis();
        pruneExpired(now);
        PULSES.add(new Pulse(type, now));
        while (PULSES.size() > MAX_ACTIVE_PULSES) {
            PULSES.remove(0);
        }
    }

    /**
     * List.copyOf returns an unmodifiable copy, so callers cannot change the stored list.
     */
    public static List<Pulse> snapshot() {
        pruneExpired(System.currentTimeMillis());
        return List.copyOf(PULSES);
    }

    public static boolean hasActivePulse() {
        pruneExpired(System.currentTimeMillis());
        return !PULSES.isEmpty();
    }

    private static void pruneExpired(long now) {
        Iterator<Pulse> iterator = PULSES.iterator();
        while (iterator.hasNext()) {
            Pulse pulse = iterator.next();
            // The check is strictly greater than, so a pulse exactly at its duration survives this
            // check. The renderer then clamps its progress to 1, where alpha is 0 and nothing is
            // drawn.
            if (pulse.ageMs(now) > pulse.type().durationMs()) {
                iterator.remove();
            }
        }
    }

    /**
     * The start time comes from System.currentTimeMillis, so ageMs must be given a time from the
     * same clock.
     */
    public record Pulse(HitmarkerType type, long startTimeMs) {
        public long ageMs(long now) {
            return now - startTimeMs;
        }
    }
}
