/*
 * Shows a dialog with an ad image and a countdown skip button, then leaves for the main screen or
 * for a screen chosen from the passed jump data. getInstence stores the JumpData in the arguments,
 * onCreate reads it back, and onViewCreated loads the image and starts a one-second countdown on a
 * Handler. The countdown, the skip button and the image click each end by starting an activity and
 * finishing the host. isAlreadySkip is set when navigation starts, and a pending tick then does
 * nothing.
 */
package com.velteto.accompanying.activity.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.entity.JumpData;
import com.velteto.accompanying.activity.ui.AddWebActivity;
import com.velteto.accompanying.activity.ui.NewMainActivity;
import com.velteto.accompanying.activity.utils.SharedPreferencesUtil;

/**
 * @Package com.velteto.accompanying.activity.ui.fragment
 * Comment 欢迎页广告页
 */

public class AddFragment extends DialogFragment {
    @InjectView(R.id.imageView)
    ImageView imageView;
    @InjectView(R.id.skipBtn)
    TextView skipBtn;


    /**
     * Set once navigation has begun; the runnable checks it first so a pending tick cannot
     * navigate a second time after a click.
     */
    private boolean isAlreadySkip = false;

    Handler handler = new Handler();
    /**
     * Seconds left on the countdown; onViewCreated resets it to 5.
     */
    int progress = 5;
    /**
     * Each run reschedules itself one second later and decrements before showing the value, so
     * from 5 the label reads 4s, 3s, 2s, 1s, 0s, and the tick after 0s opens the main screen,
     * about six seconds after the first post.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isAlreadySkip) return;
            try {
                if (progress <= 0) {
                    //启动主
                    startMainActivity();
                } else {
                    handler.postDelayed(this, 1000);
                    progress -= 1;
                    skipBtn.setText("跳过 " + progress + "s");
                }
            }catch (Exception e){
                e.printStackTrace();
                startMainActivity();
            }


        }
    };


    /**
     * Shared across calls: getInstence reuses this one instance and only replaces its arguments.
     */
    private static AddFragment fragment;

    /**
     * Wraps the data in a new Bundle under "jumpData", the key onCreate reads; null data later
     * makes an image click open the plain main screen.
     */
    public static AddFragment getInstence(JumpData data) {
        if (fragment == null) {
            fragment = new AddFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("jumpData", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.imageView)
    void imageViewOnclick() {
        jumpAddActivity();
    }

    @OnClick(R.id.skipBtn)
    void skipBtnClick() {
        startMainActivity();
    }

    /**
     * Marks navigation as taken before anything else so the countdown stays quiet, then chooses
     * the destination; without jump data it is the plain main screen.
     */
    private void jumpAddActivity() {
        isAlreadySkip = true;
        if (jumpData == null) {
            Intent intent = new Intent(getActivity(), NewMainActivity.class);
            startActivity(intent);
            getActivity().finish();
            return;
        }
        // This action value opens the web screen with url, share flag, title, description and
        // image url; any other action is forwarded with its ids and urls to the main screen.
        if (jumpData.action.equals("1999")) {


            Intent intent = new Intent(getActivity(), AddWebActivity.class);
            intent.putExtra("url", jumpData.url);
            intent.putExtra("needShare", jumpData.needShare);
            intent.putExtra("title", jumpData.title);
            intent.putExtra("description", jumpData.description);
            intent.putExtra("imageUrl", jumpData.imageUrl);

            startActivity(intent);
            getActivity().finish();

        } else {

            Intent intent = new Intent(getActivity(), NewMainActivity.class);
            intent.putExtra("action", jumpData.action);
            intent.putExtra("chatroom_id", jumpData.chatroom_id);
            intent.putExtra("title", jumpData.title);
            intent.putExtra("live_id", jumpData.live_id);

            intent.putExtra("url", jumpData.url);
            intent.putExtra("video_url", jumpData.video_url);

            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Does nothing when the fragment is detached or the host is already finishing, so a repeated
     * call such as a double click does not launch the main screen twice.
     */
    private void startMainActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            isAlreadySkip = true;
            Intent intent = new Intent(getActivity(), NewMainActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    JumpData jumpData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A failure reading the parcel is only logged; jumpData then stays null.
        try {
            jumpData = bundle.getParcelable("jumpData");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add, container, false);
        // Binds imageView and skipBtn and their clicks through the generated injector, so both are
        // set before onViewCreated uses them.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Resize the dialog content when a keyboard shows.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // The stored picture key, empty by default, is appended to a fixed base address; the image
        // cross-fades in over 300 ms and is cropped to fill the view.
        String addPicUrl = (String) SharedPreferencesUtil.get(getActivity(), "addPicUrl", "");
        Glide.with(this).load("http://images.example/view/" + addPicUrl).placeholder(R.drawable.placeholder).transition(DrawableTransitionOptions.withCrossFade(300)).centerCrop().into(imageView);
        // Resets the flag and counter and drops any pending tick before posting, so a recreated
        // view starts one fresh countdown rather than two overlapping ones.
        isAlreadySkip = false;
        progress = 5;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown with the view so no tick updates a gone view or navigates from a
        // detached fragment.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the dialog with the MainDialog style instead of the default theme.
        return new Dialog(getActivity(), R.style.MainDialog);
    }
}
