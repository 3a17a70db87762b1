package galritix;

/**
 * Receives a selection together with an option type string.
 */
public interface ConsumeOptionListener {
    void onSelect(String optionType);
}
