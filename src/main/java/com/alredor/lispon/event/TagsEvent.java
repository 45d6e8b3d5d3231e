/*
 * Toggle-state event carrying a list of tag strings, null until assigned.
 */
package com.alredor.lispon.event;

import com.alredor.lispon.ui.base.ToggleState;

import java.util.List;

public class TagsEvent extends ToggleState {
    public List<String> tags;
}
