/*
 * NotifyManager observer type delivering an Integer to every registered listener.
 */
package com.branelia.notify;

public interface NotifySearchSheetSuccess extends NotifyManager.NotifyObserver<Integer>{

}
