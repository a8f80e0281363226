// Stand-in for the expandable RecyclerView adapter library (com.innodroid.expandablerecycler),
// which cannot be had here: no reachable registry serves it. A flat list of items where each
// header (type TYPE_HEADER) collapses or expands the items that follow it up to the next header.
package com.innodroid.expandablerecycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public abstract class ExpandableRecyclerAdapter<T extends ExpandableRecyclerAdapter.ListItem>
        extends RecyclerView.Adapter<ExpandableRecyclerAdapter<T>.ViewHolder> {

    public static final int TYPE_HEADER = 1000;

    protected Context mContext;
    /** What is shown: headers, plus the items of expanded headers. */
    protected List<T> visibleItems = new ArrayList<>();

    private List<T> allItems = new ArrayList<>();
    private final Set<T> expandedHeaders = Collections.newSetFromMap(new IdentityHashMap<>());

    public ExpandableRecyclerAdapter(Context context) {
        mContext = context;
    }

    /** Replaces all items; every header starts collapsed, so only the headers show. */
    public void setItems(List<T> items) {
        allItems = new ArrayList<>(items);
        expandedHeaders.clear();
        visibleItems = new ArrayList<>();
        for (T item : allItems) {
            if (item.ItemType == TYPE_HEADER) {
                visibleItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void expandAll() {
        for (int position = 0; position < visibleItems.size(); position++) {
            T item = visibleItems.get(position);
            if (item.ItemType == TYPE_HEADER && !expandedHeaders.contains(item)) {
                expand(position);
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return visibleItems.get(position).ItemType;
    }

    protected View inflate(int layoutRes, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
    }

    /** The items between this header and the next one in the full list. */
    private List<T> childrenOf(T header) {
        List<T> children = new ArrayList<>();
        int index = 0;
        while (allItems.get(index) != header) {
            index++;
        }
        for (index++; index < allItems.size() && allItems.get(index).ItemType != TYPE_HEADER; index++) {
            children.add(allItems.get(index));
        }
        return children;
    }

    private void expand(int headerPosition) {
        T header = visibleItems.get(headerPosition);
        List<T> children = childrenOf(header);
        expandedHeaders.add(header);
        visibleItems.addAll(headerPosition + 1, children);
        notifyItemRangeInserted(headerPosition + 1, children.size());
        rebindAfter(headerPosition + children.size());
    }

    private void collapse(int headerPosition) {
        T header = visibleItems.get(headerPosition);
        int count = childrenOf(header).size();
        expandedHeaders.remove(header);
        visibleItems.subList(headerPosition + 1, headerPosition + 1 + count).clear();
        notifyItemRangeRemoved(headerPosition + 1, count);
        rebindAfter(headerPosition);
    }

    /** Rows below a change moved; rebinding them refreshes positions their holders captured. */
    private void rebindAfter(int position) {
        int first = position + 1;
        if (first < visibleItems.size()) {
            notifyItemRangeChanged(first, visibleItems.size() - first);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    public class HeaderViewHolder extends ViewHolder {
        private final ImageView arrow;

        public HeaderViewHolder(View view, ImageView arrow) {
            super(view);
            this.arrow = arrow;
        }

        /** Shows the arrow for the header's state (0 collapsed, 180 expanded); a tap toggles it. */
        public void bind(int position) {
            setArrow(expandedHeaders.contains(visibleItems.get(position)));
            itemView.setOnClickListener(v -> {
                int current = getBindingAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                boolean expanded = expandedHeaders.contains(visibleItems.get(current));
                if (expanded) {
                    collapse(current);
                } else {
                    expand(current);
                }
                setArrow(!expanded);
            });
        }

        private void setArrow(boolean expanded) {
            if (arrow != null) {
                arrow.setRotation(expanded ? 180f : 0f);
            }
        }
    }

    public static class ListItem {
        public int ItemType;

        public ListItem(int itemType) {
            ItemType = itemType;
        }
    }
}
