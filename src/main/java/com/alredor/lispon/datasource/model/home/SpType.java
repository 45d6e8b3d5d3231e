/*
 * Ranking variants, each pairing a category ("all", "vaqa", "live") with a period ("day", "week",
 * "month"). Each constant's title is a localized string chosen by its category alone. The strings
 * are read from the app context when the enum class is first loaded, so that context must already
 * exist.
 */
package com.alredor.lispon.datasource.model.home;

import com.alredor.lispon.LisponApp;
import com.voice.live.lispon.R;

public enum SpType {
    ALL_DAY("all", "day"),
    ALL_WEEK("all", "week"),
    ALL_MONTH("all", "month"),
    VAQA_DAY("vaqa", "day"),
    VAQA_WEEK("vaqa", "week"),
    VAQA_MONTH("vaqa", "month"),
    LIVE_DAY("live", "day"),
    LIVE_WEEK("live", "week"),
    LIVE_MONTH("live", "month"),;

    private String type;
    private String category;
    private String title;

    /**
     * The arguments come in the order category, type, so VAQA_WEEK gets category "vaqa", type
     * "week", and the title from sp_title_qa.
     */
    SpType(String category, String type) {
        this.type = type;
        this.category = category;
        // Any other category would leave title null; all nine constants use one of the three
        // cases.
        switch (category) {
            case "all":
                title = LisponApp.getAppContext().getResources().getString(R.string.sp_title_all);
                break;

            case "vaqa":
                title = LisponApp.getAppContext().getResources().getString(R.string.sp_title_qa);
                break;
            case "live":
                title = LisponApp.getAppContext().getResources().getString(R.string.sp_title_live);
                break;
        }
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }
}
