// Stand-in for the stfalcon ChatKit library (not served): asks the message adapter for older
// messages when the reversed list is scrolled close to its last (oldest) row.
package com.stfalcon.chatkit.messages;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * When the last visible row nears the item count, bumps the page and asks the adapter for more,
 * then waits until the count grows.
 */
class RecyclerScrollMoreListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private final MessagesListAdapter<?> adapter;

    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    RecyclerScrollMoreListener(LinearLayoutManager layoutManager, MessagesListAdapter<?> adapter) {
        this.layoutManager = layoutManager;
        this.adapter = adapter;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            adapter.onLoadMore(currentPage, adapter.getMessagesCount());
            loading = true;
        }
    }
}
