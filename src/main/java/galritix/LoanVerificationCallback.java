/*
 * Reports verification-code outcomes to the screen. LoanAuthCallback uses the expiry, error and
 * failed methods when a code send does not succeed.
 */
package galritix;

public interface LoanVerificationCallback {
    void onAuthExpired();

    void onAuthError(String error, String errorDetail);

    void onCodeVerified();

    void onAuthFailed(String error, String errorDetail);

    void onCodeCancelled();

    void onCodeRejected(String error, String errorDetail);

    void onCodeError(String error, String errorDetail);
}
