/*
 * Implemented by the object ConsentManager calls after each setConsent.
 */
package app.consent;

/**
 * Told when the player's consent changes.
 */
public interface ConsentCallback {
    void updateConsent();
}
