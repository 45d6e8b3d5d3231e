/*
 * Carries the page position that CategoryRankFragment reloads its list with.
 */
package com.alredor.lispon.ui.sp.category;

public class RankPageEvent {

    public int position;

    public RankPageEvent(int position){
        this.position = position;
    }
}
