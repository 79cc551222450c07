/*
 * Bottom sheet with a text box for sending a comment into a live room's group chat. The text is
 * first checked by the server's filtrationTxt call, then sent as a custom group message through
 * LiveRoomIMService with a random colour, passed to the registered listener and reported to
 * liveSendMsg. When the server accepts it, the dialog dismisses, and if it was opened with
 * prefilled text it also posts a COMPANY_ADD_FU event. getInstance hands out one shared instance
 * until onDestroy clears it, so the group id, prefill and listener set by the caller stay on that
 * object between openings. dismiss hides the keyboard and drops the listener.
 */
package com.velteto.accompanying.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.accompanying.base.event.CompanyEventType;
import com.velteto.accompanying.base.event.CompanyVodEvent;
import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.base.model.bean.Result;
import com.velteto.accompanying.base.net.ApiService;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.LogS;
import com.velteto.accompanying.base.utils.ToastUtils;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.service.LiveRoomIMService;

import io.reactivex.Observable;

import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送评论
 */
public class SendCompanyMessageDialog extends NewBaseBottomSheetDialogFragment {

    @BindView(R2.id.etInput)
    EditText etInput;
    @BindView(R2.id.send)
    TextView send;


    /**
     * Six hex colour strings; randomColor picks one per message, and that one colour goes to the
     * IM payload, the local listener and the server request.
     */
    private String[] colors = new String[]{"#73C9E4", "#E4FDC7", "#FED4D5", "#F7DF76", "#F9DF77", "#8FE9E7",};


    /**
     * The shared instance; getInstance keeps returning it until it is destroyed.
     */
    public static SendCompanyMessageDialog messageDialog;


    public static SendCompanyMessageDialog getInstance() {
        if (messageDialog == null) {
            messageDialog = new SendCompanyMessageDialog();
        }
        return messageDialog;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only when the shared instance itself is destroyed, so an instance created
        // another way does not wipe it.
        if (messageDialog == this) {
            messageDialog = null;
        }
    }

    private LiveRoomIMService.LiveRoomMessageListener liveRoomMessageListener;

    public void setLiveRoomMessageListener(LiveRoomIMService.LiveRoomMessageListener liveRoomMessageListener) {
        this.liveRoomMessageListener = liveRoomMessageListener;
    }

    private String im_group_id;//分组id
    private String editStr;


    /**
     * g_id is the target of the IM message and the group_id request parameter; edit prefills the
     * box and also decides whether success posts COMPANY_ADD_FU. Both stay null until a setter is
     * called.
     */
    public void setLiveDataInfo(String g_id, String edit) {
        this.im_group_id = g_id;
        this.editStr = edit;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        LogS.i("tbNet==- onCreate editStr   " + editStr);

    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetEdit;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_company_send_message;
    }

    @Override
    public void init(Bundle savedInstanceState) {


        // Posted to the send view so it runs after layout. The cursor goes to the end, e.g. a
        // 5-character prefill gets selection 5. An empty or null prefill clears the box, so a
        // reused instance does not keep old text.
        send.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(editStr)) {
                    etInput.setText(editStr);
                    etInput.setSelection(editStr.length());
                } else {
                    etInput.setText("");
                }
            }
        });


        // Focus is requested only in portrait rotations (0 or 180); in landscape the keyboard
        // request below still runs.
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();

        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            etInput.setFocusable(true);
            etInput.setFocusableInTouchMode(true);
            etInput.requestFocus();
        }

        // The 200 ms delay gives the dialog window time to attach before the keyboard is
        // requested.
        etInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etInput, 0);
            }
        }, 200);
    }

    @OnClick(R2.id.send)
    void sendClick() {
        String s = etInput.getText().toString();
        // Only an empty string is rejected here; whitespace-only text still goes to the server
        // filter.
        if (s.isEmpty()) {

            ToastUtils.showToast("请输入内容！");

            return;
        }

        validMessage(s);
    }


    private void validMessage(String message) {
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService api) {
                // The words parameter must pass the server check with code 200 before anything is
                // sent; any other code shows the server message and keeps the text.
                params.put("words", message);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params));
                return api.filtrationTxt(body);
            }

            @Override
            public void postResult(Result<Object> result) {
                if (result.code == 200) {
                    // The box is cleared as soon as the filter passes, before the message is sent.
                    etInput.setText("");
                    sendMessage(message);
                } else {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void errorResult(int code, String message) {
                ToastUtils.showToast(message);
            }

        });
    }

    /**
     * 注册监听
     */
    public void setLiveRoomMessageListener(LiveRoomIMService.LiveRoomMessageListener liveRoomMessageListener,
                                           String fuContent) {
        // This overload also replaces the prefill, which changes both the initial text and whether
        // the success path posts the event.
        this.liveRoomMessageListener = liveRoomMessageListener;
        this.editStr = fuContent;
    }


    /**
     * 取消注册监听
     */
    public void removeLiveRoomMessageListener() {
        if (liveRoomMessageListener != null) {
            liveRoomMessageListener = null;
        }
    }


    private void sendMessage(String message) {
        String randomColor = randomColor();
        // The IM payload is built twice from the same message and colour: once sent to the group
        // and once given as bytes to receiveGroupMessage, so the local listener handles it like an
        // incoming group message.
        LiveRoomIMService.getInstance().sendRoomCustomMsg(CheckTextUtil.sendTxtMsg(message, randomColor), im_group_id);
        if (liveRoomMessageListener != null) {
            liveRoomMessageListener.receiveGroupMessage(im_group_id, CheckTextUtil.sendTxtMsg(message, randomColor).getBytes());
        }
        // The server record is sent after the IM message, whatever happened to the IM send.
        execute(new FragmentTask<Object>() {
            @Override
            public Observable<Result<Object>> doInBackground(Map<String, Object> params, ApiService api) {
                params.put("group_id", im_group_id);
                params.put("msg", message);
                params.put("color", randomColor);
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), CheckTextUtil.getGson().toJson(params));
                return api.liveSendMsg(body);
            }

            @Override
            public void postResult(Result<Object> result) {
                if (result.code == 200) {
                    // A non-empty prefill leads to the COMPANY_ADD_FU event and the success toast.
                    if (!TextUtils.isEmpty(editStr)) {
                        EventBus.getDefault().post(new CompanyVodEvent(0, 0, CompanyEventType.COMPANY_ADD_FU));
                        ToastUtils.showToast("已成功参与福袋");
                    }
                    // The dialog closes only on a 200 result; on failure it stays open with the
                    // input already cleared.
                    dismiss();

                } else {
                    ToastUtils.showToast(result.message);
                }
            }

            @Override
            public void errorResult(int code, String message) {
                ToastUtils.showToast(message);
            }

        });

    }

    private String randomColor() {
        // nextInt(colors.length) gives an index from 0 to 5.
        return colors[new Random().nextInt(colors.length)];
    }

    private void tryCloseKeyboard() {
        // Exceptions are caught so dismissal continues, for example when getContext returns null
        // after the fragment is detached.
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the input view is still attached, and the listener is
        // dropped so no later echo reaches it, before the base dismiss runs.
        tryCloseKeyboard();
        removeLiveRoomMessageListener();
        super.dismiss();
    }

}
