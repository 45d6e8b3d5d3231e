package com.alredor.lispon.presenter;

/**
 * Represents a Presenter in the MVP (Model-View-Presenter) pattern. A Presenter is responsible to
 * update the view as per the changes in the model and to notify the model as per the user actions
 * reported to it via the view.
 *
 */

public abstract class BasePresenter {
    /**
     * Method that control the lifecycle of the paresenter, by tipically calling subscribe on observables
     */
    public void start() {}

    /**
     * Utility method to check whether a view is active or not.
     *
     * @param view view to be checked against null and being inactive
     * @return true if view is not null and is active, false otherwise
     */
    public boolean isViewActive(BaseView view) {
        // Null is checked first, so a missing view counts as inactive without calling isActive on
        // it.
        return view != null && view.isActive();
    }
}
