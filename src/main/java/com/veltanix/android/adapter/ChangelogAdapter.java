/*
 * Shows a mixed list of DisplayableItem entries by handing view-type lookup, view creation and
 * binding to an AdapterDelegatesManager. The manager holds a header, a content and a license
 * delegate. Every call passes the same items list the adapter was built with, so type lookup and
 * binding always read the same data.
 */
package com.veltanix.android.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanix.android.widget.AdapterDelegatesManager;
import com.veltanix.android.widget.ChangelogContentAdapter;
import com.veltanix.android.widget.DisplayableItem;

import java.util.List;

public class ChangelogAdapter extends RecyclerView.Adapter {
    private List<DisplayableItem> items;
    private AdapterDelegatesManager<List<DisplayableItem>> delegatesManager;

    public ChangelogAdapter(FragmentActivity context, List<DisplayableItem> items) {
        this.items = items;

        delegatesManager = new AdapterDelegatesManager<>();
        // Each delegate is built with its own view type number (0, 1 and 2), so no two delegates
        // report the same type.
        delegatesManager.addDelegate(new ChangelogHeaderAdapter(context,0));
        delegatesManager.addDelegate(new ChangelogContentAdapter(context,1));
        delegatesManager.addDelegate(new ChangelogLicenseAdapter(context,2));
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(items, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(items, position, holder);
    }

    @Override
    public int getItemCount() {
        // Counts the list held by reference since construction, so changes made elsewhere show up
        // here.
        return items.size();
    }
}
