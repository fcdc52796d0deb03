package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for AchievementsClient: keeps the unlocked achievements; signed out, unlock fails with
 * SIGN_IN_REQUIRED (4).
 */
public class AchievementsClient {
    private final PlayGamesSdk service;

    AchievementsClient(PlayGamesSdk service) {
        this.service = service;
    }

    /**
     * Returns a Task, unlike the library's unlock, which returns void; unlockImmediate returns
     * Task there.
     */
    public Task<Void> unlock(String achievementId) {
        if (!service.signedIn) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        service.unlocked.add(achievementId);
        return Tasks.forResult(null);
    }

    public boolean isUnlocked(String achievementId) {
        return service.unlocked.contains(achievementId);
    }
}
