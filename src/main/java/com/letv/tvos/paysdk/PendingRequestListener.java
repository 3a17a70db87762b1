/*
 * Counts down the owning tracker's pendingCount on each request completion, treating failure the
 * same as success, and fires onAllComplete when the count reaches exactly zero. For example, with
 * pendingCount 2 the first callback leaves 1, and the second reaches 0 and notifies the callback.
 */
package com.letv.tvos.paysdk;

import com.letv.tvos.paysdk.application.network.IRequest;
import com.letv.tvos.paysdk.application.network.OnNetworkCompleteListener;

final class PendingRequestListener implements OnNetworkCompleteListener<String> {
	final PendingTaskTracker owner;

	PendingRequestListener(PendingTaskTracker tracker) {
		owner = tracker;
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<String> request, String responseMessage, int responseCode) {
		owner.pendingCount--;
		// The callback fires only on the step that lands exactly on zero, and only if it is set at
		// that moment.
		if (owner.pendingCount == 0 && owner.callback != null) {
			owner.callback.onAllComplete();
		}
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<String> request, String object) {
		owner.pendingCount--;
		if (owner.pendingCount == 0 && owner.callback != null) {
			owner.callback.onAllComplete();
		}
	}
}
