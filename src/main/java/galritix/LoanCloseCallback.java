/*
 * Outcome callbacks for turning deferred payment off, supplied to disableDeferredPay.
 */
package galritix;

public interface LoanCloseCallback {
    void onDisableSuccess();

    void onDisableFailed(String error, String errorDetail);

    void onDisableExpired();

    void onDisableError(String error, String errorDetail);
}
