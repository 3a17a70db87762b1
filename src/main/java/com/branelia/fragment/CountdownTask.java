/*
 * Once-per-second countdown for TVADFragment that keeps its state only in the text of timeTxt.
 * Each run parses that number and decrements it unless the fragment is paused, then either closes
 * the fragment or reschedules timeTask.
 */
package com.branelia.fragment;

import com.cyrerex.lib.utils.GyLog;

class CountdownTask implements Runnable {
    final TVADFragment fragment;

    CountdownTask(TVADFragment f) {
        fragment = f;
    }

    public void run() {
        int num = Integer.valueOf(fragment.timeTxt.getText().toString());
        GyLog.d("TVWatchStoryActivity---" + num);
        if (!fragment.isFragmentPause) {
            --num;
            fragment.timeTxt.setText(String.valueOf(num));
        }
        if (num <= 0) {
            fragment.finishSelf();
        } else {
            // While paused the number is not decremented, yet the task keeps rescheduling. For
            // example, 3 stays at 3 until the fragment resumes.
            fragment.getHandler().postDelayed(fragment.timeTask, 1000);
        }
    }
}
