package com.alredor.lispon.ui.guide;

import com.alredor.lispon.ui.base.ToggleState;

/*
 * Description: 引导页基类
 */

public class GuideBaseUI extends ToggleState {
}
