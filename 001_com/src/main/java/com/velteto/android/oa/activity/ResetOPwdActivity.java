/*
 * Resets the session user's secondary password after a phone verification code is checked. The
 * user-name field is filled from the session and locked. Typing or tapping the code field sends
 * the code to Webservice in an AsyncTask, and a successful check locks the code field and unlocks
 * submit. Submit asks for confirmation before the presenter resets the password with the session
 * UID and the code. `sculudTime` counts the send button down through a main-thread Handler.
 */
package com.velteto.android.oa.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.presenter.ResetOPwdPresenter;
import com.velteto.android.oa.webservice.Webservice;

import java.util.Timer;
import java.util.TimerTask;

public class ResetOPwdActivity extends SessionActivity{

    @InjectView(R.id.single_input_edit)
    EditText mUserNameEd;
    @InjectView(R.id.postCode)
    Button mPostCode;
    ResetOPwdPresenter presenter;
    @InjectView(R.id.verivication_ed)
    EditText vericationCodeEd;
    @InjectView(R.id.get_verivication_code)
    Button vericationCodeBtn;
    @InjectView(R.id.verivication_image)
    ImageView verivication_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reset_pwd);
        ButterKnife.inject(this);
        presenter = initPresenter(ResetOPwdPresenter.class);
        // Submit starts greyed and disabled; only the success branch of `checkVerificationCode`
        // enables it.
        mPostCode.setBackgroundResource(R.drawable.enable_btn_bg);
        mPostCode.setEnabled(false);
        // Shows the session user's ID read-only, while the checks below send `getVarUID` instead.
        mUserNameEd.setText(getUser_2().getVarUserID());
        mUserNameEd.setEnabled(false);
        vericationCodeEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field reruns the check on a non-empty code, e.g. after a failed
                // check, without editing it.
                if (readName(vericationCodeEd).length() > 0) {
                    checkVerificationCode(getUser_2().getVarUID(), vericationCodeEd.getText().toString().trim());
                }
            }
        });

        vericationCodeEd.addTextChangedListener(new TextWatcher() {
            CharSequence current = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                current = s;
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // When the captured text holds more than five characters a server check runs, so
                // six characters trigger one and five only show the wrong icon.
                if (current.length() > 5) {
                    checkVerificationCode(getUser_2().getVarUID(), vericationCodeEd.getText().toString().trim());
                } else {
                    verivication_image.setImageResource(R.drawable.wrong);
                }
            }
        });
    }
    private void checkVerificationCode(String mUserName, String inputCode){
        new AsyncTask<Void, Void, Result>(){
            @Override
            protected Result doInBackground(Void... params) {
                return Webservice.VerifyVerificationCode(mUserName, inputCode, "1");
            }
            @Override
            protected void onPostExecute(Result result) {
                // The result can arrive after the user has left, so views are only touched while
                // the activity is not finishing.
                if(!isFinishing()){
                    if (result.bSuccess)
                    {
                        show3SecondToast(result.strMsg);
                        mPostCode.setEnabled(true);
                        // Locking the inputs after success keeps the verified code from changing
                        // before submit.
                        vericationCodeEd.setEnabled(false);
                        mUserNameEd.setEnabled(false);
                        mPostCode.setBackgroundResource(R.drawable.bg_btn_dark);
                        verivication_image.setImageResource(R.drawable.right);
                    }
                    else
                    {
                        show3SecondToast(result.strMsg);
                        verivication_image.setImageResource(R.drawable.wrong);
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further countdown ticks once the screen is gone; `timer` is null if `sculudTime`
        // never ran.
        if(timer != null) timer.cancel();
    }
    public String readName(EditText editText) {
        return readValue(editText);
    }
    private int loginlimit = 0;
    private Timer timer;
    /**
     * Built without a Looper argument, it binds to the thread constructing the activity, the main
     * thread, so messages from the Timer thread update the button on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // A positive count keeps the send button disabled and shows the seconds left; zero
                // cancels the timer and offers a resend. For `sculudTime(60)`, ticks show 60 down
                // to 1, and the 61st tick, carrying 0, restores the button.
                if (msg.arg1 > 0) {
                    vericationCodeBtn.setEnabled(false);
                    vericationCodeBtn.setBackgroundResource(R.drawable.enable_btn_bg);
                    vericationCodeBtn.setText(msg.arg1 + "秒");
                } else {
                    timer.cancel();
                    vericationCodeBtn.setEnabled(true);
                    vericationCodeBtn.setBackgroundResource(R.drawable.bg_btn_dark);
                    vericationCodeBtn.setText("重新发送");
                }
            }
            // Returning false also lets the Handler's own `handleMessage` run, which does nothing
            // here.
            return false;
        }
    });

    // Counts down from limit once per second, updating the send button through the handler.
    public void sculudTime(int limit) {
        loginlimit = limit;
        timer = new Timer();
        // With zero delay the first message carries `limit` itself, then one follows every 1000
        // ms; the count drops after each post.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = 1;
                message.arg1 = loginlimit;
                handler.sendMessage(message);
                loginlimit--;
            }
        }, 0, 1000);
    }
    @OnClick(R.id.get_verivication_code)
    void getVerivicationCode() {
        // Requests a new code through the presenter without reading any field.
        presenter.postCode();
    }
    @OnClick(R.id.postCode)
    void onPostCode()
    {
        // An empty code stops here with a prompt to enter the phone verification code.
        if(StringUtils.isEmpty(readName(vericationCodeEd))){
            showToast("请输入手机验证码");
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示")
                    .setMessage("您确定要重置二级密码吗？");
            // Cancel has no listener and only closes the dialog; confirm reads the code again at
            // that moment and sends it with the session UID.
            builder.setNegativeButton("取消",null)
                    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.reSetPwd(getUser_2().getVarUID(), readName(vericationCodeEd));
                        }
                    });
            builder.show();
        }
    }
}
