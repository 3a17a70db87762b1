/*
 * Delayed task that returns focus to the search keyboard grid, reaching the activity through the
 * click listener that scheduled it.
 */
package com.branelia.tv;

class KeyboardRefocusTask implements Runnable {
    final KeyboardKeyClickListener owner;
    KeyboardRefocusTask(KeyboardKeyClickListener owner){
        this.owner=owner;
    }

    @Override
    public void run() {
        owner.activity.searchKeyboardGridView.requestFocus();
    }
}
