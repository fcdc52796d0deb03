package com.google.android.gms.games;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for PlayGamesSdk: the games service's state for one app: signed out at start, the best
 * submitted score per leaderboard and the unlocked achievements, kept in memory.
 */
public final class PlayGamesSdk {
    private static final Map<Context, PlayGamesSdk> SERVICES = new WeakHashMap<>();

    boolean signedIn;
    final Map<String, Long> scores = new HashMap<>();
    final Set<String> unlocked = new HashSet<>();

    static synchronized PlayGamesSdk of(Context context) {
        return SERVICES.computeIfAbsent(context.getApplicationContext(), key -> new PlayGamesSdk());
    }

    public static void initialize(Context context) {
        of(context);
    }
}
