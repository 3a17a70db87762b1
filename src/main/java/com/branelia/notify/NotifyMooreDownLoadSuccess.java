/*
 * NotifyManager observer type; each notification passes listeners an Integer.
 */
package com.branelia.notify;

public interface NotifyMooreDownLoadSuccess extends NotifyManager.NotifyObserver<Integer>{
}
