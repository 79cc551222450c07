/*
 * Shows a full-screen bottom sheet where the user types a chat message for a live room. A send
 * click passes the text through a server filter request; only if that returns 200 is the input
 * cleared and the message sent. Sending pushes a custom message into the room's IM group, echoes
 * the same payload to an optional local listener and then records it on the server, with one
 * random color shared by all three. One static instance is reused across getInstance calls, and
 * dismissing hides the keyboard and drops the listener.
 */
package com.velteto.accompanying.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.base.model.bean.LiveDetail;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.service.LiveRoomIMService;
import com.velteto.accompanying.live.service.LiveRoomIMService.LiveRoomMessageListener;

import io.reactivex.Observable;

import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SendMessageDialog extends NewBaseBottomSheetDialogFragment {

    /**
     * Shared instance handed out by getInstance; it is created once and kept for later calls.
     */
    public static SendMessageDialog messageDialog = null;

    private LiveDetail liveDetail;

    @BindView(R2.id.etInput)
    AppCompatEditText etInput;

    /**
     * Blocks empty text with a toast; text made only of spaces still goes on to the filter
     * request.
     */
    @OnClick(R2.id.send)
    void sendClick() {
        String message = etInput.getText().toString();
        if (message.isEmpty()) {
            ToastUtils.showToast("请输入内容！");
            return;
        }
        validMessage(message);
    }

    private String[] colors = new String[]{"#73C9E4", "#E4FDC7", "#FED4D5", "#F7DF76", "#F9DF77", "#8FE9E7"};

    /**
     * Synchronized so two threads cannot both create an instance; each call replaces the arguments
     * with the new live detail, read back in onCreate.
     */
    public synchronized static SendMessageDialog getInstance(LiveDetail liveDetail) {
        if (messageDialog == null) {
            messageDialog = new SendMessageDialog();
        }
        Bundle args = new Bundle();
        args.putSerializable("liveDetail", liveDetail);
        messageDialog.setArguments(args);
        return messageDialog;
    }

    /**
     * Same full-screen, immersive window setup as the gift dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                View view = window.getDecorView();
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        liveDetail = (LiveDetail) args.getSerializable("liveDetail");
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetEdit;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_send_message_layout;
    }

    /**
     * Opens the keyboard 200 ms later so the input view is laid out by then; the context check
     * skips this if the fragment was detached in the meantime.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        etInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (context == null)
                    return;
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.showSoftInput(etInput, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    /**
     * The text goes out only when the filter returns 200; otherwise the server's message is shown
     * and the input keeps the text. Network errors are ignored, so nothing is shown.
     */
    private void validMessage(String message) {
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService apiService) {
                params.put("words", message);
                return apiService.filtrationTxt(RequestBody.create(MediaType.parse("application/json"),
                        CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<Object> result) {
                if (result.code == 200) {
                    etInput.setText("");
                    sendMessage(message);
                } else {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void errorResult(int code, String message) {
            }
        });
    }

    /**
     * Optional local receiver that gets a copy of each sent message as if it came from the group.
     */
    private LiveRoomMessageListener liveRoomMessageListener;

    public void setLiveRoomMessageListener(LiveRoomMessageListener liveRoomMessageListener) {
        this.liveRoomMessageListener = liveRoomMessageListener;
    }

    public void removeLiveRoomMessageListener() {
        if (liveRoomMessageListener != null) {
            liveRoomMessageListener = null;
        }
    }

    /**
     * The IM push and the local echo happen before the server call, so the message is already
     * shown even if liveSendMsg later fails.
     */
    private void sendMessage(String message) {
        String color = randomColor();
        // The same color string is used for the IM payload, the echo and the server request, so
        // all three match.
        LiveRoomIMService.getInstance().sendRoomCustomMsg(CheckTextUtil.sendTxtMsg(message, color), liveDetail.im_group_id);
        if (liveRoomMessageListener != null) {
            liveRoomMessageListener.receiveGroupMessage(liveDetail.im_group_id, CheckTextUtil.sendTxtMsg(message, color).getBytes());
        }
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService apiService) {
                params.put("group_id", liveDetail.im_group_id);
                params.put("msg", message);
                params.put("color", color);
                return apiService.liveSendMsg(RequestBody.create(MediaType.parse("application/json"),
                        CheckTextUtil.getGson().toJson(params)));
            }

            @Override
            public void postResult(Result<Object> result) {
                if (result.code == 200) {
                    // Closes only on a 200 reply; otherwise the server message is shown and the
                    // dialog stays open.
                    dismiss();
                } else {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void errorResult(int code, String message) {
            }
        });
    }

    private String randomColor() {
        Random random = new Random();
        return colors[random.nextInt(colors.length)];
    }

    /**
     * getContext can be null after detaching; any exception here is caught and printed, so dismiss
     * still runs.
     */
    private void tryCloseKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the keyboard and clears the listener before closing, so the next getInstance caller
     * sets a fresh listener on the shared instance.
     */
    @Override
    public void dismiss() {
        tryCloseKeyboard();
        removeLiveRoomMessageListener();
        super.dismiss();
    }
}
