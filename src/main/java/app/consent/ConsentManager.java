/*
 * Process-wide consent holder. The flag starts false, and every setConsent stores the value and
 * then calls the single registered callback, even when the value did not change. A later
 * registerCallback replaces the earlier callback, and registering does not call it.
 */
package app.consent;

/**
 * The player's consent: none until given. A change reaches the registered callback.
 */
public final class ConsentManager {
    private static final ConsentManager instance = new ConsentManager();
    private boolean consent;
    private ConsentCallback callback;

    public static ConsentManager getInstance() {
        return instance;
    }

    public boolean hasConsent() {
        return consent;
    }

    public void setConsent(boolean consent) {
        this.consent = consent;
        if (callback != null) {
            callback.updateConsent();
        }
    }

    public void registerCallback(ConsentCallback callback) {
        this.callback = callback;
    }
}
