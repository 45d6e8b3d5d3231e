/*
 * Pages the block list from RemoteApi into a BlockListView using a cursor. refresh resets the
 * cursor to 0 and shows a spinner, while loadMore reuses the current cursor. Both callbacks move
 * the cursor to the id of the last user in each successful page. Results and errors are tagged for
 * the view with 0 for a refresh and 1 for an appended page. Every view call is guarded by
 * isActive, so late responses are dropped once the view is gone.
 */
package com.alredor.lispon.ui.settings.product;

import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.BlockUser;
import com.alredor.lispon.datasource.remote.LspResponse;

import java.util.List;

public class BlockListPresenter {
    private BlockListView view;
    /**
     * Id of the last user received, where 0 means start from the top. Example: a page with ids 40,
     * 37, 12 leaves it at 12 for the next loadMore.
     */
    private long cursorId;

    public BlockListPresenter(BlockListView blockListView) {
        view = blockListView;
    }

    public void refresh() {
        cursorId = 0;
        if (view.isActive()) {
            view.setLoading(true);
            RemoteApi.getBlockList(cursorId, new RefreshCallback(this));
        }
    }

    /**
     * No spinner and no reset here. If the last page came back empty the cursor did not move, so
     * this asks for the same page again.
     */
    public void loadMore() {
        if (view.isActive()) {
            RemoteApi.getBlockList(cursorId, new LoadMoreCallback(this));
        }
    }


    /**
     * Static nested class that reaches the presenter only through its own field, both to read the
     * view and to write cursorId.
     */
    private static class RefreshCallback implements AccountCallback {
        private BlockListPresenter presenter;

        public RefreshCallback(BlockListPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onCallback(Object param) {
            handleResponse((LspResponse<List<BlockUser>>) param);
        }

        public void handleResponse(LspResponse<List<BlockUser>> response) {
            // A non-null response is required. The spinner is cleared whatever the success flag,
            // and a failed flag is shown as an error.
            if (presenter.view.isActive()) {
                presenter.view.setLoading(false);
            }
            if (presenter.view.isActive() && response.isSuccess()) {
                presenter.view.showUsers(0, response.data);
                if (!response.data.isEmpty()) {
                    presenter.cursorId = response.data.get(response.data.size() - 1).id;
                }
            } else if (presenter.view.isActive()) {
                presenter.view.onError(0, response.errno);
            }
        }

        /**
         * On a transport failure the incoming what is ignored, and the error is reported as a
         * refresh error (0) after the spinner is cleared.
         */
        @Override
        public void onError(int what, int errorCode) {
            if (presenter.view.isActive()) {
                presenter.view.setLoading(false);
                presenter.view.onError(0, errorCode);
            }
        }
    }

    private static class LoadMoreCallback implements AccountCallback {
        private BlockListPresenter presenter;

        public LoadMoreCallback(BlockListPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onCallback(Object param) {
            handleResponse((LspResponse<List<BlockUser>>) param);
        }

        public void handleResponse(LspResponse<List<BlockUser>> response) {
            if (presenter.view.isActive() && response.isSuccess()) {
                presenter.view.showUsers(1, response.data);
                if (!response.data.isEmpty()) {
                    presenter.cursorId = response.data.get(response.data.size() - 1).id;
                }
            } else if (presenter.view.isActive()) {
                presenter.view.onError(1, response.errno);
            }
        }

        /**
         * Load-more never shows the spinner, so only the error is reported, tagged 1.
         */
        @Override
        public void onError(int what, int errorCode) {
            if (presenter.view.isActive()) {
                presenter.view.onError(1, errorCode);
            }
        }
    }

}
