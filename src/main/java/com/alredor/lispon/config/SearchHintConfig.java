/*
 * Returns the search hint that SearchOperationCallback stored under server_config/search_hint, or
 * the default search bar string if none was saved.
 */
package com.alredor.lispon.config;

import com.alredor.library.base.AppContext;
import com.alredor.library.utils.PreferenceStoreFactory;
import com.voice.live.lispon.R;

public class SearchHintConfig {

    public static String getSearchHint() {
        String word = PreferenceStoreFactory.getPreferences("server_config").getString("search_hint", AppContext.getContext().getString(R.string.search_bar_default));
        return word;
    }
}
