/*
 * Shows a fixed list of release notes in a RecyclerView. getLog builds the entries in memory,
 * newest first. Each release is a header item with a version and date, followed by a content item
 * describing it. ChangelogAdapter renders the mixed list, and nothing is fetched or changed after
 * creation.
 */
package com.veltanix.android.activity.setting;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.adapter.ChangelogAdapter;
import com.veltanix.android.widget.ChangelogContent;
import com.veltanix.android.widget.ChangelogHeader;
import com.veltanix.android.widget.DisplayableItem;

import java.util.ArrayList;
import java.util.List;

public class ChangelogActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ChangelogAdapter mAdapter;
    private LinearLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changelog);
        // mToolbar is not declared in this class, so it comes from a superclass; it is assigned
        // before setSubActivity is called.
        mToolbar = findViewById(R.id.toolbar);
        mContainer = findViewById(R.id.container);
        mRecyclerView = findViewById(R.id.recycler_view);
        setSubActivity(R.string.setting_changelog);

        // The list is built once and never changed afterwards, so adapter content cannot alter the
        // RecyclerView's size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChangelogAdapter(this, getLog());
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Builds the changelog entries of the "fleetb" list.
     */
    private List<DisplayableItem> getLog() {
        List<DisplayableItem> log = new ArrayList<>();

        // The switch value is a constant string, so only the "fleetb" branch runs, and the other
        // cases and the default are never reached. That branch adds four header and content pairs,
        // eight items in all.
        switch ("fleetb") {
            case "fleeta":
                log.add(new ChangelogHeader("Versi 1.0.2 Juni 20, 2019"));
                log.add(new ChangelogContent("Fix: Fix wrong data"));
                log.add(new ChangelogHeader("Versi 1.0.1 Juni 19, 2019"));
                log.add(new ChangelogContent("New: Some Updates"));
                log.add(new ChangelogHeader("Versi 1.0 Juni 14, 2019"));
                log.add(new ChangelogContent("New: Release Apps"));
                break;
            case "fleetb":
                log.add(new ChangelogHeader("Versi 1.0.3 Agustus 06, 2020"));
                log.add(new ChangelogContent("Update: Optimalisasi Apps"));
                log.add(new ChangelogHeader("Versi 1.0.2 Februari 21, 2020"));
                log.add(new ChangelogContent("Update: Optimalisasi Apps"));
                log.add(new ChangelogHeader("Versi 1.0.1 Januari 28, 2020"));
                log.add(new ChangelogContent("Update: Optimalisasi Apps"));
                log.add(new ChangelogHeader("Versi 1.0 Juni 14, 2019"));
                log.add(new ChangelogContent("New: Release Apps"));
                break;
            default:
                log.add(new ChangelogHeader("Versi 1.0.2 Februari 21, 2020"));
                log.add(new ChangelogContent("Update: Optimalisasi Apps"));
                log.add(new ChangelogHeader("Versi 1.0.1 Januari 28, 2020"));
                log.add(new ChangelogContent("Update: Optimalisasi Apps"));
                log.add(new ChangelogHeader("Versi 1.0 Juni 14, 2019"));
                log.add(new ChangelogContent("New: Release Apps"));
                break;
        }

        return log;
    }
}
