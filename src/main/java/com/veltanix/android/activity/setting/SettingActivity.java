/*
 * Shows the settings screen: it inflates its layout and sets up the toolbar with the title
 * "Setting" through Utils.setToolbar.
 */
package com.veltanix.android.activity.setting;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.veltanix.android.R;
import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.utils.Utils;

public class SettingActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        toolbar = findViewById(R.id.toolbar);
        Utils.setToolbar(toolbar, "Setting", this);
    }
}
