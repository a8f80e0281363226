/*
 * Delegate in the changelog list that claims positions holding a ChangelogHeader. It inflates
 * list_item_changelog_header for them and puts the header's text into that row's text view. Its
 * view type number goes straight to AbsAdapterDelegate.
 */
package com.veltanix.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanix.android.R;
import com.veltanix.android.widget.AbsAdapterDelegate;
import com.veltanix.android.widget.ChangelogHeader;
import com.veltanix.android.widget.DisplayableItem;

import java.util.List;

public class ChangelogHeaderAdapter extends AbsAdapterDelegate<List<DisplayableItem>> {
    private LayoutInflater inflater;

    public ChangelogHeaderAdapter(FragmentActivity context, int viewType) {
        super(viewType);
        // Takes the inflater once from the activity and reuses it for every row this delegate
        // creates.
        inflater = context.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<DisplayableItem> items, int position) {
        return items.get(position) instanceof ChangelogHeader;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // With attachToRoot false, the RecyclerView attaches the row itself, while parent still
        // supplies the row's layout params.
        return new ChangelogHeaderAdapter.ViewHolder(inflater.inflate(R.layout.list_item_changelog_header, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<DisplayableItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // Both casts rely on isForViewType having matched this position. For any other item or
        // holder type they throw ClassCastException.
        ChangelogHeaderAdapter.ViewHolder vh = (ChangelogHeaderAdapter.ViewHolder) holder;
        ChangelogHeader header = (ChangelogHeader) items.get(position);

        vh.mTextView.setText(header.getText());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView mTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
