/*
 * Adapter delegate for ChangelogContent entries in a List<DisplayableItem>. It claims an item by
 * its runtime type, inflates list_item_changelog_content for each row, and puts the entry's text
 * into the holder class that ChangelogHeaderAdapter defines.
 */
package com.veltanix.android.widget;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanix.android.R;
import com.veltanix.android.adapter.ChangelogHeaderAdapter;

import java.util.List;

/**
 * Delegate for ChangelogContent items; its rows use the header's holder.
 */
public class ChangelogContentAdapter extends AbsAdapterDelegate<List<DisplayableItem>> {
    private final LayoutInflater inflater;

    public ChangelogContentAdapter(FragmentActivity context, int viewType) {
        super(viewType);
        // The inflater is taken once from the activity, so rows inflate with the activity's theme.
        inflater = context.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DisplayableItem> items, int position) {
        return items.get(position) instanceof ChangelogContent;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ChangelogHeaderAdapter.ViewHolder(inflater.inflate(R.layout.list_item_changelog_content, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ((ChangelogHeaderAdapter.ViewHolder) holder).mTextView.setText(((ChangelogContent) items.get(position)).getText());
    }
}
