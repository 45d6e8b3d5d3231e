// Stand-in for Twitter Kit 3's com.twitter.sdk.android.core.internal.UserUtils: screen-name
// formatting.
package com.twitter.sdk.android.core.internal;

import android.text.TextUtils;

public class UserUtils {
    /** Prefixes "@" unless already there; null or empty gives "". */
    public static CharSequence formatScreenName(CharSequence screenName) {
        if (TextUtils.isEmpty(screenName)) {
            return "";
        }
        if (screenName.charAt(0) == '@') {
            return screenName;
        }
        return "@" + screenName;
    }
}
