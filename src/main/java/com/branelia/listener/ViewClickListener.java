/*
 * Callback with a single method that receives the clicked View.
 */
package com.branelia.listener;

import android.view.View;

public interface ViewClickListener {

    public void onClick(View view);

}
