/*
 * Runnable that advances the book list's fling by calling updateFling when run.
 */
package com.branelia.widget;

class BookListUpdater implements Runnable {
    final TvHorizontalBookListView listView;

    BookListUpdater(TvHorizontalBookListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.updateFling();
    }
}
