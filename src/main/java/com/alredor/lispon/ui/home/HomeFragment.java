/*
 * Declares a class with no members; all of its behaviour comes from ToggleState.
 */
package com.alredor.lispon.ui.home;

import com.alredor.lispon.ui.base.ToggleState;

public class HomeFragment extends ToggleState {

}
