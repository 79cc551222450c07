/*
 * Shows the comments on a live item as a paged list, lets a user post a comment, and deletes a
 * comment when an event-bus delete event points at one written by this user. getData reloads page
 * 1 and replaces the list. Scrolling to the bottom calls loadMoreData, which appends the next
 * page; both share page, tottleSize and the loading flags. After each load or delete,
 * checkIfShowBottom compares the list size with the server total to choose a footer. The input row
 * is hidden when userId is "-1", and the keyboard listener swaps the hint text and the edit box as
 * the keyboard shows and hides.
 */
package com.velteto.accompanying.activity.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.adapter.LiveCommentAdapter;
import com.velteto.accompanying.activity.chat.callback.SoftKeyBoardListener;
import com.velteto.accompanying.activity.entity.LiveComment;
import com.velteto.accompanying.activity.event.DeleteLIveCommentEvent;
import com.velteto.accompanying.activity.request.ApiService;
import com.velteto.accompanying.activity.view.LineDecoration;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveCommentFragment extends BaseFragment {
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.inputEdit)
    EditText inputEdit;
    @InjectView(R.id.hintText)
    TextView hintText;
    @InjectView(R.id.totleNum)
    TextView totleNum;
    @InjectView(R.id.send_layout)
    RelativeLayout send_layout;
    @InjectView(R.id.send)
    TextView send;
    /**
     * page is the next page to request. getData resets it to 1 and every successful response
     * increments it, so after the first load loadMoreData asks for page 2.
     */
    private int page  = 1;
    private int page_size = 10;
    /**
     * tottleSize is the server-reported total, lowered by one locally on each delete. It decides
     * both further loading and which footer is shown.
     */
    private int tottleSize = 0;
    /**
     * isLoadingMore blocks overlapping loadMoreData calls from repeated scroll events. noMoreData
     * is set once an empty page comes back; getData clears both flags.
     */
    private boolean isLoadingMore = false;
    private boolean noMoreData = false;
    LiveCommentAdapter adapter;
    List<LiveComment> liveCommentList = new ArrayList<>();

    /**
     * userId must parse as an int, because onViewCreated and deleteComment pass it to
     * Integer.parseInt.
     */
    String userId;
    String liveId;


    @OnClick(R.id.hintText)
    void showInput(){
        showKeyboard();
    }

    @OnClick(R.id.send)
    void send(){
        // An empty box shows a toast; any other text goes to sendComment, which sends it trimmed.
        if (inputEdit.getText().toString().isEmpty()){
            Toast.makeText(getActivity(),"请先输入评论内容",Toast.LENGTH_SHORT).show();
        }else {
            //发送请求
            sendComment();
        }
    }

    public static LiveCommentFragment getInstence(String userId,String liveId){
        LiveCommentFragment liveCommentFragment = new LiveCommentFragment();
        Bundle args = new Bundle();
        args.putString("userId",userId);
        args.putString("liveId",liveId);
        liveCommentFragment.setArguments(args);
        return liveCommentFragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle!=null){
            userId = bundle.getString("userId");
            // A missing or empty id becomes "-1". That value parses as an int for the adapter and
            // hides the input row.
            if (userId == null || userId.isEmpty()){
                userId = "-1";
            }
            liveId = bundle.getString("liveId");
        }
        // Registration in onCreate is paired with unregistration in onDestroy, so delete events
        // reach this fragment for its whole lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_comment,container,false);
        ButterKnife.inject(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new LineDecoration(getActivity(),1));
        adapter = new LiveCommentAdapter(liveCommentList,getActivity(), Integer.parseInt(userId));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        recyclerView.addOnScrollListener(mOnScrollListener);
        // Users with id "-1" get no input row, and the send-state watcher is only added for other
        // users.
        if (userId == null || userId.isEmpty() || userId.equals("-1")){
            send_layout.setVisibility(View.GONE);
        }else {
            send_layout.setVisibility(View.VISIBLE);
            inputEdit.addTextChangedListener(new TextWatcher() {

                CharSequence charSequence;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    charSequence =s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The send button is marked selected whenever the box holds any text.
                    if (charSequence.length() > 0){
                        send.setSelected(true);
                    }else {
                        send.setSelected(false);
                    }
                }
            });
        }

        Drawable drawable = getResources().getDrawable(R.drawable.ic_write);
        // setCompoundDrawables uses the bounds exactly as set, so they must be given here or the
        // icon is not drawn.
        drawable.setBounds(0,0,45,45);
        hintText.setCompoundDrawables(drawable,null,null,null);

        softKeyboardListnenr();
        // getData runs only after the adapter and listeners exist, because its response updates
        // both.
        getData();
    }



    public void getData(){
        // Paging state is reset before the request, so a pull-to-refresh drops any earlier
        // load-more progress.
        swipeRefreshLayout.setRefreshing(true);
        page = 1;
        isLoadingMore = false;
        noMoreData = false;
        execute(new RetrofitTask() {

            @Override
            public void parameters(Map<String, String> params) {
                params.put("live_id",liveId);
                params.put("page",String.valueOf(page));
                params.put("page_size",String.valueOf(page_size));
            }

            @Override
            public Observable<ResponseBody> doInBackground(ApiService api) {
                return api.getLiveComment(params);
            }

            @Override
            public void postResponse(String response) {
                com.velteto.accompanying.activity.entity.Result result = invoke(response,com.velteto.accompanying.activity.entity.Result.class);
                swipeRefreshLayout.setRefreshing(false);
                // Only status "1" updates the list; on any other status the spinner simply stops.
                // On success page becomes 2 and the list is replaced and scrolled to the top.
                if (result.status.equals("1")){
                    page++;
                    tottleSize = Integer.parseInt(result.totleNum);
                    liveCommentList.clear();
                    liveCommentList.addAll(result.lives);
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(0);
                    checkIfShowBottom();
                }
            }
        });
    }

    public void loadMoreData(){
        // The flag is set before the request and cleared when the response arrives, so scroll
        // callbacks in between do not start a second load.
        isLoadingMore = true;
        execute(new RetrofitTask() {

            @Override
            public void parameters(Map<String, String> params) {
                params.put("live_id",liveId);
                params.put("page",String.valueOf(page));
                params.put("page_size",String.valueOf(page_size));
            }

            @Override
            public Observable<ResponseBody> doInBackground(ApiService api) {
                return api.getLiveComment(params);
            }

            @Override
            public void postResponse(String response) {
                com.velteto.accompanying.activity.entity.Result result = invoke(response,com.velteto.accompanying.activity.entity.Result.class);
                isLoadingMore = false;
                if (result.status.equals("1")){
                    page++;
                    // An empty page sets noMoreData, which stops scroll-triggered loads until the
                    // next getData.
                    if (result.lives==null || result.lives.isEmpty()){
                        noMoreData = true;
                        Toast.makeText(getContext(),result.message,Toast.LENGTH_SHORT).show();
                    }else {
                        liveCommentList.addAll(result.lives);
                        adapter.notifyDataSetChanged();
                        checkIfShowBottom();
                    }
                }else {
                    Toast.makeText(getContext(),result.message,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void checkIfShowBottom(){
        totleNum.setText("评论"+tottleSize);
        // Examples: 10 loaded of 10 gives "all loaded"; a total of 0 gives "no comments"; 10 of 25
        // gives no footer. The old footer is always removed first, so footers never stack.
        if (liveCommentList.size() >= tottleSize && tottleSize > 0){
            adapter.removeFootView();
            TextView nomore_text = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_more, null);
            // The view is inflated with no parent, so the width from its layout file is not
            // applied; setting the display width makes it span the screen.
            WindowManager wm = getActivity().getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            nomore_text.setWidth(width);
            nomore_text.setText("已加载所有评论");
            adapter.addFootView(nomore_text);
        }else if (tottleSize <= 0){
            adapter.removeFootView();
            TextView nomore_text = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_no_more, null);
            WindowManager wm = getActivity().getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            nomore_text.setWidth(width);
            nomore_text.setText("暂无评论");
            adapter.addFootView(nomore_text);
        }else {
            adapter.removeFootView();
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getData();
        }
    };

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

           // canScrollVertically(1) is false once the list is at its bottom. A load starts only if
           // fewer items are loaded than the total and no load is running or exhausted.
           if (!recyclerView.canScrollVertically(1)) {
                if (liveCommentList.size() < tottleSize && !isLoadingMore && !noMoreData){
                    loadMoreData();
                }
            }
        }


    };

    @Subscribe
    public void deleteComment(DeleteLIveCommentEvent deleteLIveCommentEvent){
        if (deleteLIveCommentEvent!=null){
            LiveComment liveComment = liveCommentList.get(deleteLIveCommentEvent.position);
            if (liveComment.user_id != Integer.parseInt(userId)){
                Toast.makeText(getActivity(),"权限错误，不能删除",Toast.LENGTH_SHORT).show();
            }else {
                deleteComment(deleteLIveCommentEvent.position);
            }
        }
    }


    /**
     * Guests with id "-1" never see the send button, because onViewCreated hides the input row.
     */
    private void sendComment(){
        if (userId!= null && !userId.isEmpty()){
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("正在发表...");
            dialog.show();

            execute(new RetrofitTask() {

                @Override
                public void parameters(Map<String, String> params) {
                    params.put("live_id",liveId);
                    params.put("user_id",userId);
                    // The content is trimmed when the parameters are built, after the non-empty
                    // check in send.
                    params.put("content",inputEdit.getText().toString().trim());
                }

                @Override
                public Observable<ResponseBody> doInBackground(ApiService api) {
                    return api.addLiveComment(params);
                }

                @Override
                public void postResponse(String response) {
                    com.velteto.accompanying.activity.entity.Result result = invoke(response,com.velteto.accompanying.activity.entity.Result.class);
                    dialog.dismiss();
                    Toast.makeText(getActivity(),result.message,Toast.LENGTH_SHORT).show();
                    if (result.status.equals("1")){
                        // On success the box is cleared, the keyboard is hidden and the list
                        // reloads from page 1, so the new comment appears.
                        hiddenKeyboard();
                        getData();
                    }
                }
            });
        }else {
            Toast.makeText(getActivity(),"没有登录不能发表评论",Toast.LENGTH_SHORT).show();
        }
    }


    private void showKeyboard() {
        // The edit box is shown and focused before the keyboard request is posted, so the keyboard
        // opens for a visible, focused field.
        inputEdit.setVisibility(View.VISIBLE);
        inputEdit.requestFocus();
        hintText.setVisibility(View.GONE);
        inputEdit.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    private void hiddenKeyboard(){
        // Hiding also clears the text, which resets the send button's selected state through the
        // watcher.
        inputEdit.setText("");
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
    }

    private void softKeyboardListnenr(){
        // The edit box is visible only while the keyboard is open; otherwise the hint text takes
        // its place.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                inputEdit.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                hintText.setVisibility(View.VISIBLE);
                inputEdit.setVisibility(View.GONE);
            }
        });
    }


    private void deleteComment(final int position){
        if (userId!= null && !userId.isEmpty()){
            // The comment is read before the request so its id is known. The response still
            // removes the item by position.
            final LiveComment liveComment = liveCommentList.get(position);
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("正在发表...");
            dialog.show();

            execute(new RetrofitTask() {

                @Override
                public void parameters(Map<String, String> params) {
                    params.put("id",String.valueOf(liveComment.id));
                }

                @Override
                public Observable<ResponseBody> doInBackground(ApiService api) {
                    return api.deleteLiveComment(params);
                }

                @Override
                public void postResponse(String response) {
                    com.velteto.accompanying.activity.entity.Result result = invoke(response,com.velteto.accompanying.activity.entity.Result.class);

                    dialog.dismiss();
                    Toast.makeText(getActivity(),result.message,Toast.LENGTH_SHORT).show();
                    if (result.status.equals("1")){
                        // On success the item is removed and the total drops by one, so the footer
                        // stays correct: 10 of 10 becomes 9 of 9 and still reads "all loaded".
                        liveCommentList.remove(position);
                        adapter.notifyDataSetChanged();
                        tottleSize--;
                        checkIfShowBottom();
                    }
                }
            });
        }else {
            Toast.makeText(getActivity(),"没有登录不能发表评论",Toast.LENGTH_SHORT).show();
        }
    }
}
