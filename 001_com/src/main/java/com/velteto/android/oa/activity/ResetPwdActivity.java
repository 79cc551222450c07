/*
 * Resets the login password for a user name typed on screen, gated by a phone verification code.
 * The code field and send button stay disabled until the name field gets text. The send button
 * then asks the presenter for a code, and typing or tapping the code field checks it with
 * `Webservice.ValidSmsCode` in an AsyncTask. A successful check locks both inputs and enables
 * submit, which validates both fields and confirms before the presenter resets the password.
 * `sculudTime` counts the send button down through a main-thread Handler.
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
import com.velteto.android.oa.presenter.ResetPwdPresenter;
import com.velteto.android.oa.webservice.Webservice;

import java.util.Timer;
import java.util.TimerTask;

public class ResetPwdActivity extends BaseActivity {

    @InjectView(R.id.single_input_edit)
    EditText mUserNameEd;
    @InjectView(R.id.postCode)
    Button mPostCode;
    ResetPwdPresenter presenter;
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
        presenter = initPresenter(ResetPwdPresenter.class);
        // Submit, the code field and the send button all start disabled. The name watcher unlocks
        // the last two, and only a successful check unlocks submit.
        mPostCode.setBackgroundResource(R.drawable.enable_btn_bg);
        mPostCode.setEnabled(false);
        vericationCodeEd.setEnabled(false);
        vericationCodeBtn.setEnabled(false);
        vericationCodeBtn.setBackgroundResource(R.drawable.enable_btn_bg);
        mUserNameEd.addTextChangedListener(new TextWatcher() {
            CharSequence current = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                current = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text in the name field enables sending and code entry. This watcher never
                // disables them again if the field is cleared, so the click handlers recheck the
                // name.
                if (current.length() > 0) {
                    vericationCodeBtn.setEnabled(true);
                    vericationCodeEd.setEnabled(true);
                    vericationCodeBtn.setBackgroundResource(R.drawable.bg_btn_dark);
                }
            }
        });
        
        vericationCodeEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readName(vericationCodeEd).length() > 0) {
                    // Tapping a non-empty code field reruns the check with the current name, e.g.
                    // after the name was corrected.
                    checkVerificationCode(mUserNameEd.getText().toString().trim(), vericationCodeEd.getText().toString().trim());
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
                // More than five captured characters send the code for checking; shorter input
                // only shows the wrong icon.
                if (current.length() > 5) {
                    checkVerificationCode(mUserNameEd.getText().toString().trim(),vericationCodeEd.getText().toString().trim());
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
                // Runs off the UI thread; name and code were read and trimmed on the UI thread
                // before the task started.
                return Webservice.ValidSmsCode(mUserName, inputCode);
            }
            @Override
            protected void onPostExecute(Result result) {
                // The result may arrive after the user leaves, so views are only touched while the
                // activity is not finishing.
                if(!isFinishing()){
                    if (result.bSuccess)
                    {
                        showToast(result.strMsg);
                        mPostCode.setEnabled(true);
                        vericationCodeEd.setEnabled(false);
                        // Locking the name too keeps submit tied to the name the code was checked
                        // against.
                        mUserNameEd.setEnabled(false);
                        mPostCode.setBackgroundResource(R.drawable.bg_btn_dark);
                        verivication_image.setImageResource(R.drawable.right);
                    }
                    else
                    {
                        showToast(result.strMsg);
                        verivication_image.setImageResource(R.drawable.wrong);
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown; the null check covers a screen where `sculudTime` was
        // never called.
        if(timer != null) timer.cancel();
    }
    public String readName(EditText editText) {
        return readValue(editText);
    }
    private int loginlimit = 0;
    private Timer timer;
    /**
     * Bound to the main thread's Looper because the activity is constructed there, so button
     * changes requested from the Timer thread run on the UI thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // A positive count shows the seconds left on a disabled button; zero cancels the
                // timer and re-enables the button to resend. E.g. a limit of 3 shows 3, 2, 1 a
                // second apart, and the fourth tick restores the button.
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
            // False lets the Handler's default `handleMessage` run as well, which does nothing.
            return false;
        }
    });

    // Counts down from limit once per second, updating the send button through the handler.
    public void sculudTime(int limit) {
        loginlimit = limit;
        timer = new Timer();
        // Zero delay then a 1000 ms period: the first message carries `limit` itself, and the
        // count drops after each post.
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
        String mUserName = readName(mUserNameEd);
        // An empty name stops the request with a prompt to enter the dealer number.
        if (StringUtils.isEmpty(mUserName)) {
            showToast("请输入经销商编号");
        }
        else {
            presenter.postCode(mUserName);
        }
    }
    @OnClick(R.id.postCode)
    void onPostCode()
    {
        String mUserName = readName(mUserNameEd);
        // Checks run in order, so a missing name is reported before a missing code.
        if (StringUtils.isEmpty(mUserName))
        {
            showToast("请输入经销商编号");
        }
        else if(StringUtils.isEmpty(readName(vericationCodeEd))){
            showToast("请输入手机验证码");
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示")
                    .setMessage("您确定要重置登录密码吗？");
            builder.setNegativeButton("取消",null)
                    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both fields are read again on confirm. Submit is only enabled after
                            // a successful check has disabled them, so they hold the checked
                            // values.
                            presenter.reSetPwd(readName(mUserNameEd), readName(vericationCodeEd));
                        }
                    });
            builder.show();
        }
    }
}
