/*
 * Lets a scheduler trigger a HomePresenter refresh without holding the presenter strongly. run may
 * be called on any thread and reposts the work to the main thread, where the nested runner
 * refreshes only if the presenter is still reachable.
 */
package com.alredor.lispon.ui.home.refresh;

import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.ui.home.HomePresenter;

import java.lang.ref.WeakReference;

public class WeakRefreshTask implements Runnable {

    private HomeRefreshRunner runner;

    public WeakRefreshTask(WeakReference<HomePresenter> homeRef) {
        runner = new HomeRefreshRunner(homeRef);
    }

    @Override
    public void run() {
        ThreadUtil.postOnMainThread(runner);
    }

    /**
     * Static, so it holds no reference to the outer task, only the weak one to the presenter.
     */
    private static class HomeRefreshRunner implements Runnable {

        private WeakReference<HomePresenter> homeRef;

        HomeRefreshRunner(WeakReference<HomePresenter> ref) {
            this.homeRef = ref;
        }

        @Override
        public void run() {
            if (homeRef.get() != null) {
                homeRef.get().refresh();
            }
        }

    }

}
