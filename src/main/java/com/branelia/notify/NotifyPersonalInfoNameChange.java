/*
 * NotifyManager observer type whose notifications pass listeners a String.
 */
package com.branelia.notify;

public interface NotifyPersonalInfoNameChange extends NotifyManager.NotifyObserver<String> {
}
