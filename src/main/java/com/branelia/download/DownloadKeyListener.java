/*
 * Consumes only the search key, so a search press on the download progress dialog is swallowed and
 * other keys are left to the dialog.
 */
package com.branelia.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DownloadKeyListener
        implements DialogInterface.OnKeyListener
{
    final DownloadTask owner;

    DownloadKeyListener(DownloadTask paramDownloadTask)
    {
        this.owner = paramDownloadTask;
    }

    @Override
    public boolean onKey(DialogInterface paramDialogInterface, int keyCode, KeyEvent paramKeyEvent)
    {
       return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
