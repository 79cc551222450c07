/*
 * Hosts a WebFragment that loads the intent's url extra in the container, and reloads that page
 * whenever netStatusConnection is called.
 */
package com.velteto.accompanying.activity.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.ui.base.BaseActivity;
import com.velteto.accompanying.activity.ui.fragment.WebFragment;

public class WebActivity extends BaseActivity {
    WebFragment webFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_web);
        webFragment = WebFragment.getInstence(getIntent().getStringExtra("url"),true);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container,webFragment)
                .commit();
    }

    /**
     * webFragment is assigned in onCreate, so this callback depends on onCreate having already
     * run.
     */
    @Override
    public void netStatusConnection() {
        webFragment.reLoad();
    }
}
