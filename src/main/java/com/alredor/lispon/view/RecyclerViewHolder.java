/*
 * Adds nothing to RecyclerView.SimpleOnItemTouchListener, so it keeps that class's no-op touch
 * handling.
 */
package com.alredor.lispon.view;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.SimpleOnItemTouchListener {
}
