/*
 * Screen for network status. ButterKnife.inject in onCreate fills the annotated fields and the
 * click binding. Pressing the button posts a NetStatusConnectionEvent on the default EventBus and
 * closes the screen.
 */
package com.velteto.accompanying.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.event.NetStatusConnectionEvent;
import com.velteto.accompanying.activity.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class WifiStatusActivity extends BaseActivity {
    @InjectView(R.id.imageView)
    ImageView imageView;
    @InjectView(R.id.btn)
    Button button;

    @OnClick(R.id.btn) void netConnection(){
        // The event is posted before finish, so subscribers hear of it even as this screen closes.
        EventBus.getDefault().post(new NetStatusConnectionEvent());
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_status);
        ButterKnife.inject(this);
    }

    @Override
    public void netStatusChange(int status) {
        // Only status 1 reveals the button; any other value leaves its visibility unchanged.
        if (status == 1){
            button.setVisibility(View.VISIBLE);
        }
    }
}
