/*
 * NotifyManager observer type whose notifications hand listeners a UserBean.
 */
package com.branelia.notify;

import com.branelia.network2.bean.UserBean;

public interface NotifyFocusChange extends NotifyManager.NotifyObserver<UserBean>{}
