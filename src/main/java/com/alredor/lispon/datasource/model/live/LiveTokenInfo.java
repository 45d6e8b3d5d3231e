/*
 * Holds message token values and the gift update timestamp in one flat object.
 */
package com.alredor.lispon.datasource.model.live;

import com.alredor.library.utils.INoProGuard;

public class LiveTokenInfo implements INoProGuard {
    public String msgTokenSeed;
    public String msgToken;
    public long giftUpdateTimestamp;
}
