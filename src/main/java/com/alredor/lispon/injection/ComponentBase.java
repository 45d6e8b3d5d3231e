/*
 * Contract for a component that supplies a WalletManager and injects it into AnswerViewHolder.
 */
package com.alredor.lispon.injection;

import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.alredor.lispon.theme.WalletManager;

public abstract class ComponentBase {
    public abstract WalletManager getRepository();

    public abstract void inject(AnswerViewHolder viewHolder);
}
