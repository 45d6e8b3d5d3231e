/*
 * Declares a subclass of ToggleState that adds no members of its own.
 */
package com.alredor.lispon.ui.home;

import com.alredor.lispon.ui.base.ToggleState;

public class HomeBaseUI extends ToggleState {
}
