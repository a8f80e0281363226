/*
 * Builds three pages, each with its own title and text and all with the same drawable, and gives
 * them to a ViewPager. The start button works on every page, not only the last. It opens
 * VerifyNoActivity and finishes this screen, so Back does not return to the introduction.
 */
package com.veltanix.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.veltanix.android.R;
import com.veltanix.android.activity.auth.VerifyNoActivity;
import com.veltanix.android.adapter.OnboardingAdapter;
import com.veltanix.android.model.OnBoardItem;

import java.util.ArrayList;

/**
 * Pages through a short introduction, then goes on to phone verification.
 */
public class OnboardingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        ArrayList<OnBoardItem> items = new ArrayList<>();
        items.add(new OnBoardItem(getString(R.string.onboard_title_1), getString(R.string.onboard_desc_1), R.drawable.ic_onboard));
        items.add(new OnBoardItem(getString(R.string.onboard_title_2), getString(R.string.onboard_desc_2), R.drawable.ic_onboard));
        items.add(new OnBoardItem(getString(R.string.onboard_title_3), getString(R.string.onboard_desc_3), R.drawable.ic_onboard));
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new OnboardingAdapter(this, items));

        findViewById(R.id.btn_mulai).setOnClickListener(view -> {
            startActivity(new Intent(this, VerifyNoActivity.class));
            finish();
        });
    }
}
