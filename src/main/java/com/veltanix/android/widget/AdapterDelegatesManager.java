/*
 * Routes a RecyclerView adapter's three calls to registered delegates. getItemViewType asks each
 * delegate, in the order they were added, whether it claims the item. onCreateViewHolder finds the
 * delegate owning that type, and onBindViewHolder finds it again from the holder's own type. With
 * no delegates added, every lookup throws.
 */
package com.veltanix.android.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks, for each item, the first delegate that claims it, and routes holders by view type.
 */
public class AdapterDelegatesManager<T> {
    private final List<AbsAdapterDelegate<T>> delegates = new ArrayList<>();

    public void addDelegate(AbsAdapterDelegate<T> delegate) {
        delegates.add(delegate);
    }

    public int getItemViewType(T items, int position) {
        for (AbsAdapterDelegate<T> delegate : delegates) {
            if (delegate.isForViewType(items, position)) {
                return delegate.getItemViewType();
            }
        }
        // An item that no delegate claims fails loudly rather than getting a default type.
        throw new IllegalArgumentException("No delegate for the item at position " + position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder) {
        // The holder's type, not the item, picks the delegate, so a holder is bound by the
        // delegate that created it.
        delegate(holder.getItemViewType()).onBindViewHolder(items, position, holder);
    }

    private AbsAdapterDelegate<T> delegate(int viewType) {
        for (AbsAdapterDelegate<T> delegate : delegates) {
            // When two delegates share a view type, the first one registered wins here, for both
            // creating and binding.
            if (delegate.getItemViewType() == viewType) {
                return delegate;
            }
        }
        throw new IllegalArgumentException("No delegate for view type " + viewType);
    }
}
