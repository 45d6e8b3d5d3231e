/*
 * Reports whether a view's content sits at its top or bottom edge.
 */
package com.alredor.library.widget.pullableview;

public interface Pullable
{
    boolean isAtTop();

    boolean isAtBottom();
}
