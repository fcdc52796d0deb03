package games;

import common.ApiException;

import tasks.Task;

/**
 * Stand-in for AchievementsClient: keeps the unlocked achievements; signed out, unlock fails with
 * SIGN_IN_REQUIRED (4).
 */
public class AchievementsClient {
    private final GamesSdk service;

    AchievementsClient(GamesSdk service) {
        this.service = service;
    }

    public Task<Void> unlock(String achievementId) {
        if (!service.signedIn) {
            return Task.forException(new ApiException(4));
        }
        service.unlocked.add(achievementId);
        return Task.forResult(null);
    }

    public boolean isUnlocked(String achievementId) {
        return service.unlocked.contains(achievementId);
    }
}
