/*
 * Callback-style contract for fetching gifts by type and voice_id; the result is passed to a
 * ResponseListener instead of being returned.
 */
package com.alredor.lispon.datasource.remote;

import com.alredor.lispon.datasource.model.ListGift;
import com.alredor.lispon.net.ResponseListener;

public interface ListGiftLoader {

    void loadGifts(int type, int voice_id, ResponseListener<ListGift> listener);
}
