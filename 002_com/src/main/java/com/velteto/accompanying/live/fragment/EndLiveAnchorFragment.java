/*
 * Shows the anchor's summary screen after a live stream ends. init makes the status bar
 * translucent and sizes a spacer view for it. It then fills in the avatar and the passed duration
 * text, and after 300 ms requests the income figures for live_id. When that request returns,
 * whether it succeeded or failed, a further 100 ms delay triggers the viewer-count request, so the
 * two calls run one after another. The shared Handler carries both delays and is emptied in
 * onDestroyView.
 */
package com.velteto.accompanying.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.model.bean.LiveIncomeInfo;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.base.widget.OvalImageView;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/*
 * 结束直播页面
 */
public class EndLiveAnchorFragment extends NewBaseFragment {

    @BindView(R2.id.liveAnchorHeader)
    OvalImageView liveAnchorHeader;


    @BindView(R2.id.mailang)
    TextView mailang;
    @BindView(R2.id.pv)
    TextView pv;
    @BindView(R2.id.tv_people)
    TextView tv_people;
    @BindView(R2.id.tv_time)
    TextView tv_time;

    /**
     * Read from the arguments in init and sent as live_id in both requests.
     */
    private int live_id;
    private String live_time = "";

    /**
     * Stores both values in the arguments Bundle so they survive fragment re-creation; init reads
     * them back under the same keys.
     */
    public static EndLiveAnchorFragment getInstance(int live_id, String live_time) {
        EndLiveAnchorFragment fragment = new EndLiveAnchorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("live_id", live_id);
        bundle.putString("live_time", live_time);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R2.id.statusBarView)
    View statusBarView;


    @OnClick(R2.id.close)
    void close() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_end_live_anchor;
    }

    /**
     * Returns without doing anything when there is no activity, because both the window flag and
     * the status-bar height need one.
     */
    private void initScreen() {
        if (getActivity() == null) {
            return;
        }
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // statusBarView is resized to the real status-bar height, so the content below it clears
        // the now-translucent bar.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(getActivity());
        statusBarView.setLayoutParams(layoutParams);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initScreen();
        live_id = getArguments().getInt("live_id");
        live_time = getArguments().getString("live_time");
        // The avatar comes from BaseApplication.userBean, not from the arguments; head_s shows
        // until it loads.
        Glide.with(getActivity()).load(BaseApplication.userBean.avatar).placeholder(R.mipmap.head_s).into(liveAnchorHeader);
        tv_time.setText(live_time);
        // The 300 ms delay runs on mHandler, so onDestroyView can cancel it if the view goes away
        // first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadLiveIncome();
            }
        }, 300);
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    Handler mHandler = new Handler();

    @Override
    public void onDestroyView() {
        // Passing null removes every pending runnable, so no delayed load runs against unbound
        // views.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void loadLiveIncome() {
        this.execute(new FragmentTask<LiveIncomeInfo>() {
            @Override
            public Observable<Result<LiveIncomeInfo>> doInBackground(Map<String, Object> params, ApiService api) {
                // params comes from execute. With live_id 42, the Gson JSON body holds
                // "live_id":42 alongside whatever execute already put in params.
                params.put("live_id", live_id);
                return api.getLiveIncome(RequestBody.create(MediaType.parse("application/json"),
                        new Gson().toJson(params)));
            }

            @Override
            public void postResult(Result<LiveIncomeInfo> result) {
                // Both figures are cast to int before display. A non-200 code or null data leaves
                // the text as laid out.
                if (result.code == 200 && result.data != null) {
                    mailang.setText(String.valueOf((int) result.data.mailang));
                    pv.setText(String.valueOf((int) result.data.pv));
                }
                // The viewer-count request is chained here and in errorResult, so it runs whether
                // the income call returns a result or an error.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadLiveNum();
                    }
                }, 100);
            }

            @Override
            public void errorResult(int code, String error) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadLiveNum();
                    }
                }, 100);
            }
        });
    }

    private void loadLiveNum() {
        this.execute(new FragmentTask<Integer>() {
            @Override
            public Observable<Result<Integer>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("live_id", live_id);
                return api.liveNum(RequestBody.create(MediaType.parse("application/json"),
                        new Gson().toJson(params)));
            }

            @Override
            public void postResult(Result<Integer> result) {
                // Only a 200 code with non-null data updates the viewer count.
                if (result.code == 200 && result.data != null) {
                    tv_people.setText("" + String.valueOf(result.data));
                }
            }

            @Override
            public void errorResult(int code, String error) {

            }
        });
    }
}
