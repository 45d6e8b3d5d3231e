/*
 * Field-less toggle-state event; its type alone carries the meaning.
 */
package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

public class DeleteSampleEvent extends ToggleState {
}
