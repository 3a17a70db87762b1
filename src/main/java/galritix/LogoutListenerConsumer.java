/*
 * Called with a session id and an auth listener, it calls onLogout on a non-null listener and
 * ignores the session id.
 */
package galritix;

import com.de.aligame.core.api.Listeners;

final class LogoutListenerConsumer implements ListenerRegistry.ListenerConsumer<String, Listeners.IAuthListener> {



    @Override
    public void accept(String sessionId, Listeners.IAuthListener listener) {
        if (listener != null)
            listener.onLogout();
    }

}
