package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.api.j;

/**
 * Every c_2 callback is an empty body, so a subclass can override only the header, footer or
 * kernel events it needs.
 */
public class g implements c_2 {
    @Override
    public void a(com.scwang.smartrefresh.layout.a.g header, boolean isDragging, float percent, int offset, int headOffset, int totalOffset) {
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.g header, int totalOffset, int frameCount) {
    }

    @Override
    public void b(com.scwang.smartrefresh.layout.a.g header, int totalOffset, int frameCount) {
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.g header, boolean isDragging) {
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.f footer, boolean isDragging, float percent, int offset, int footOffset, int totalOffset) {
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.f footer, int footOffset, int frameCount) {
    }

    @Override
    public void b(com.scwang.smartrefresh.layout.a.f footer, int footOffset, int frameCount) {
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.f footer, boolean isDragging) {
    }

    @Override
    public void b(j kernel) {
    }

    @Override
    public void a(j kernel) {
    }

    /**
     * This one also takes the old and new b_2 values; it is ignored here like the rest.
     */
    @Override
    public void a(j kernel, com.scwang.smartrefresh.layout.b.b_2 oldStyle, com.scwang.smartrefresh.layout.b.b_2 newStyle) {
    }
}
