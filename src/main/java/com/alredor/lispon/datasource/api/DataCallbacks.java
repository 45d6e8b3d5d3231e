/*
 * Groups deprecated typed callback interfaces for data requests. Each extends IntCallback, so an
 * implementer supplies onResult for an integer code plus an onSuccess taking the typed payload: a
 * list for most, and a single RecommendUser for one.
 */
package com.alredor.lispon.datasource.api;

import com.alredor.lispon.datasource.model.RecommendUser;
import com.alredor.lispon.datasource.model.SearchVA;
import com.alredor.lispon.datasource.model.Tag;
import com.alredor.lispon.datasource.model.TagUsers;
import com.alredor.lispon.datasource.model.User;

import java.util.List;

@Deprecated
public interface DataCallbacks {
    /**
     * TagsCallback, TagListCallback and TagsListCallback share one signature but are distinct
     * types, so one cannot stand in for another.
     */
    interface TagsCallback extends IntCallback {
        void onSuccess(List<Tag> list);
    }

    interface TagListCallback extends IntCallback {
        void onSuccess(List<Tag> list);
    }

    interface UsersCallback extends IntCallback {
        void onSuccess(List<User> list);
    }

    interface UserListCallback extends IntCallback {
        void onSuccess(List<User> list);
    }

    interface TagUsersListCallback extends IntCallback {
        void onSuccess(List<TagUsers> list);
    }

    interface TagsListCallback extends IntCallback {
        void onSuccess(List<Tag> list);
    }

    interface RecommendedUserCallback extends IntCallback {
        void onSuccess(RecommendUser user);
    }

    interface SearchVACallback extends IntCallback {
        void onSuccess(List<SearchVA> list);
    }
}
