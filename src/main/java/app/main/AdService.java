package app.main;

/**
 * The ad part of the platform services, which AdController uses.
 */
public interface AdService {

    void showInterstitial();
}
