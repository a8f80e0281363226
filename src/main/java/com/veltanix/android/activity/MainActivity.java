/*
 * Shows the four menu entries in a two-column grid. MenuAdapter receives both a context and this
 * activity and handles what happens on a tap. The toolbar's options menu opens the profile, promo
 * and settings screens and passes any other item on to the superclass.
 */
package com.veltanix.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanix.android.R;
import com.veltanix.android.activity.profil.ProfilActivity;
import com.veltanix.android.activity.promo.PromoListActivity;
import com.veltanix.android.activity.setting.SettingActivity;
import com.veltanix.android.adapter.MenuAdapter;
import com.veltanix.android.model.MenuLanding;

import java.util.Arrays;

/**
 * Main menu. The item names are the ones MenuAdapter opens screens for.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Assigns the inherited field so that getToolbar and setSubActivity in BaseActivity reuse
        // this toolbar.
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        MenuAdapter adapter = new MenuAdapter(this);
        adapter.setActivity(this);
        // List order is display order, and the grid fills each row before the next, so Reservasi
        // and Riwayat form the first row and Bus Terdekat and Cara Bayar the second.
        adapter.setArray(Arrays.asList(
                new MenuLanding("Reservasi", R.drawable.ic_menu_reservasi),
                new MenuLanding("Riwayat", R.drawable.ic_menu_riwayat),
                new MenuLanding("Bus Terdekat", R.drawable.ic_menu_nearby),
                new MenuLanding("Cara Bayar", R.drawable.ic_menu_carabayar)));
        RecyclerView rvMenu = findViewById(R.id.rv_menu);
        rvMenu.setLayoutManager(new GridLayoutManager(this, 2));
        rvMenu.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_profil) {
            startActivity(new Intent(this, ProfilActivity.class));
        } else if (item.getItemId() == R.id.action_promo) {
            startActivity(new Intent(this, PromoListActivity.class));
        } else if (item.getItemId() == R.id.action_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        } else {
            // Unhandled items return whatever the superclass decides, while the three handled
            // items return true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
