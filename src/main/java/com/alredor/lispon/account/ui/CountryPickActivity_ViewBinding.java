/*
 * Fills CountryPickActivity's nav header and list fields from the layout and sets them back to
 * null on unbind. findRequiredViewAsType fails when an id is absent or the view has another type,
 * and a repeated unbind throws.
 */
package com.alredor.lispon.account.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alredor.lispon.view.NavHeadView;
import com.voice.live.lispon.R;

public class CountryPickActivity_ViewBinding implements Unbinder {
    private CountryPickActivity target;

    public CountryPickActivity_ViewBinding(CountryPickActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised for a missing or mistyped
        // view.
        target.mNavHeadView = Utils.findRequiredViewAsType(source, R.id.nav_head, "field 'mNavHeadView'", NavHeadView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.country_listview, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        CountryPickActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail at the check above.
        this.target = null;

        target.mNavHeadView = null;
        target.mListView = null;
    }
}
