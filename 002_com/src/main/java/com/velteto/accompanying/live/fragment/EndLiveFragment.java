/*
 * Shows a viewer's end-of-stream screen for an anchor and lets the viewer toggle following.
 * getInstance packs all display values into the arguments Bundle. init reads them back to fill in
 * the avatar, name, sex icon, gonghui badge, viewer count and elapsed time, and sets the follow
 * button's initial state from is_follow. followClick reads the button's current label to choose
 * between following and unfollowing, and sends one request. It changes the label and colour only
 * when the server answers 200.
 */
package com.velteto.accompanying.live.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.DateUtils;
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
public class EndLiveFragment extends NewBaseFragment {

    @BindView(R2.id.liveAnchorHeader)
    OvalImageView liveAnchorHeader;
    @BindView(R2.id.anchorName)
    TextView anchorNameTv;
    @BindView(R2.id.anchorSex)
    ImageView anchorSex;
    @BindView(R2.id.gonghui)
    ImageView gonghui;
    @BindView(R2.id.viewNum)
    TextView viewNumTv;
    @BindView(R2.id.viewDuration)
    TextView viewDurationTv;
    @BindView(R2.id.follow)
    TextView follow;
    /**
     * Set in init from the arguments and sent with each follow or unfollow request.
     */
    private int anchor_user_id;

    /**
     * start is a millisecond timestamp that init compares with System.currentTimeMillis. sex is
     * compared with 1, and is_follow and is_union with "1".
     */
    public static EndLiveFragment getInstance(String viewNum, String anchorName, String anchorHeader, int sex, long start, String is_follow, int anchor_user_id, String is_union) {
        EndLiveFragment fragment = new EndLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("viewNum", viewNum);
        bundle.putString("anchorName", anchorName);
        bundle.putString("anchorHeader", anchorHeader);
        bundle.putLong("start", start);
        bundle.putInt("sex", sex);
        bundle.putString("is_follow", is_follow);
        bundle.putString("is_union", is_union);
        bundle.putInt("anchor_user_id", anchor_user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R2.id.close)
    void close() {
        getActivity().finish();
    }

    @OnClick(R2.id.follow)
    void followClick(final TextView follow) {
        // The label is the only record of follow state. "✚关注" means the tap follows; any other
        // text, such as "已关注", makes it unfollow.
        final boolean isFollow = follow.getText().toString().equals("✚关注");
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("anchor_user_id", anchor_user_id);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"),
                        CheckTextUtil.getGson().toJson(params));
                // Both endpoints take the same body holding anchor_user_id, for example
                // "anchor_user_id":7 next to whatever execute put in params.
                if (isFollow) {
                    return api.followAnchor(body);
                } else {
                    return api.deleteFollowAnchor(body);
                }
            }

            @Override
            public void postResult(Result<Object> result) {
                // isFollow was captured before the request, so the button switches to the opposite
                // of what it showed when tapped. Non-200 results leave it unchanged.
                if (result.code == 200) {
                    if (isFollow) {
                        follow.setSelected(true);
                        follow.setText("已关注");
                        follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.face_red));
                    } else {
                        follow.setSelected(false);
                        follow.setText("✚关注");
                        follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.white));
                    }
                }
            }

            @Override
            public void errorResult(int code, String error) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_end_live;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        String anchorHeader = getArguments().getString("anchorHeader");
        String anchorName = getArguments().getString("anchorName");
        String viewNum = getArguments().getString("viewNum");
        int sex = getArguments().getInt("sex");
        anchor_user_id = getArguments().getInt("anchor_user_id");
        long start = getArguments().getLong("start");
        String is_follow = getArguments().getString("is_follow");
        // Only "1" gives the button its followed look, matching the state postResult sets after a
        // successful follow.
        if (is_follow.equals("1")) {
            follow.setSelected(true);
            follow.setText("已关注");
            follow.setTextColor(ActivityCompat.getColor(getContext(), R.color.face_red));
        }

        // Elapsed milliseconds since start. For example, a start 90,000 ms ago passes 90000 to
        // DateUtils.getSecond, which formats the duration shown.
        String second = DateUtils.getSecond(System.currentTimeMillis() - start);
        String is_union = getArguments().getString("is_union");
        // is_union may be null, so it is checked first. The badge keeps its layout visibility
        // unless the value is "1".
        if (is_union != null && is_union.equals("1")){
            gonghui.setVisibility(View.VISIBLE);
        }
        Glide.with(getActivity()).load(anchorHeader).placeholder(R.mipmap.head_s).into(liveAnchorHeader);
        anchorNameTv.setText(anchorName);
        // Any sex value other than 1 gets the woman icon, including a missing key, because getInt
        // then returns 0.
        if (sex == 1) {
            anchorSex.setImageResource(R.mipmap.icon_man);
        } else {
            anchorSex.setImageResource(R.mipmap.icon_woman);
        }
        viewNumTv.setText(viewNum);
        viewDurationTv.setText(second);
    }
}
