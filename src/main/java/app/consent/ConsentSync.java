package app.consent;

/**
 * 同意回调
 *
 * Consent callback
 */
public final class ConsentSync implements ConsentCallback {

    /**
     * The restricted flag always ends as the inverse of hasConsent.
     */
    @Override
    public void updateConsent() {
        // Both branches write the flag, so consent revoked later turns restricted mode back on.
        if (!ConsentManager.getInstance().hasConsent()) {
            /*
             * 未获同意：启用受限模式
             *
             * No consent: enable restricted mode
             */
            com.ew.sdk.SdkConfig.setConsentRestricted(true);
        } else {
            /*
             * 已获同意：关闭受限模式
             *
             * Consent given: disable restricted mode
             */
            com.ew.sdk.SdkConfig.setConsentRestricted(false);
        }
    }
}
