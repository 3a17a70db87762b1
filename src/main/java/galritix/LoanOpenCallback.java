/*
 * Outcome callbacks for turning deferred payment on, supplied to enableDeferredPay.
 */
package galritix;

public interface LoanOpenCallback {
    void onEnableSuccess();

    void onEnableFailed(String error, String errorDetail);

    void onEnableCooldown(long remainingTime);

    void onEnableError(String error, String errorDetail);
}
