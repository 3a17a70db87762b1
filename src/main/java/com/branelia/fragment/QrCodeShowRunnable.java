/*
 * Step that QrCodeThread posts to the fragment's handler; it shows the generated QR bitmap only
 * while the fragment is still active.
 */
package com.branelia.fragment;

class QrCodeShowRunnable implements Runnable {
    final QrCodeThread thread;

    QrCodeShowRunnable(QrCodeThread qc) {
        thread = qc;
    }

    public void run() {
        if (thread.fragment.isFragmentActive()) {
            thread.fragment.qrcode_img.setImageBitmap(thread.fragment.qrBitmap);
        }
    }
}
