/*
 * Receives true if the user agreed in ProtocolDialog, or false if they declined.
 */
package galritix;

public interface ProtocolListener {
    void onProtocolResult(boolean agree);
}
