/*
 * Screen that links the signed-in user to a wx account in two stages: first get the account data
 * from a separate login app, then send it to the server. init binds the remote login service,
 * registers a local receiver for the login-success broadcast, and starts the password check; after
 * that check, onPwdChecked asks the server whether the user is already bound. A button press runs
 * goWX. While isBind is false it asks the remote service to log in. The receiver then passes the
 * account data to showData, which stores it in the session as "wx-info" and sets isBind. The next
 * press runs bindWx, which reads that session entry back and posts it to the server.
 */
package com.velteto.android.emalltone;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.velteto.accompanying.activity.WXLoginAidlInterface;
import com.velteto.android.emalltone.entity.BaseUserInfo;
import com.velteto.android.emalltone.entity.Info;
import com.velteto.android.emalltone.model.BaseInfo;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.webservice.Webservice;

public class BindWxActivity extends SessionActivity {

    @InjectView(R.id.info_tv)
    TextView info_tv;

    @InjectView(R.id.wx_headericon)
    ImageView wx_headericon;

    @InjectView(R.id.wx_nickname)
    TextView wx_nickname;

    @InjectView(R.id.line)
    View line;

    @InjectView(R.id.bind_btn)
    Button bind_btn;

    @Override
    protected int getLayout() {
        return R.layout.act_bindwx;
    }

    /**
     * Set in onServiceConnected and set back to null on disconnect, so it is null before the
     * asynchronous bind completes; goWX's catch also covers the resulting exception.
     */
    private WXLoginAidlInterface serviceInterface;

    /**
     * 标识是否已获取到微信信息，可以开始绑定
     */
    private boolean isBind = false;

    /**
     * 已获取微信信息则开始绑定，否则先调起微信登录
     */
    void goWX() {
        // isBind means account data has been received and stored, not that the server has bound
        // it; false sends the user through login first.
        if (isBind)
            bindWx();
        else {
            try {
                // A null serviceInterface or a remote failure both land in the catch below, which
                // shows a retry toast instead of crashing.
                serviceInterface.doLogin();
            } catch (Exception e) {
                e.printStackTrace();
                showToast("微信登录服务暂不可用，请稍后重试！");
            }
        }
    }

    @Override
    public void onPwdChecked() {
        super.onPwdChecked();
        // The bind-state query is started only here, so nothing is loaded until the password check
        // succeeds.
        loadData();
    }

    private void loadData() {
        showProgress("查询中");
        new AsyncTask<Void, Void, com.velteto.android.emalltone.task.Result>() {

            @Override
            protected com.velteto.android.emalltone.task.Result doInBackground(Void... params) {
                // Runs off the main thread; getUser_2 supplies the user id the server checks.
                return Webservice
                        .isBindWX(getUser_2().getVarUserID());
            }

            @Override
            protected void onPostExecute(com.velteto.android.emalltone.task.Result result) {
                dismissProgress();
                // On failure the server message replaces the screen content and the button is
                // hidden, so no bind can be started.
                if (result.bSuccess) {
                    BaseInfo info = result.baseInfo;
                    // Bound accounts show their server-side name and image; unbound ones just
                    // reveal the views with their layout defaults and the button.
                    if (info.isBind()) {
                        bindInfo(info);

                    } else {
                        wx_nickname.setVisibility(View.VISIBLE);

                        wx_headericon.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        info_tv.setVisibility(View.VISIBLE);

                        bind_btn.setVisibility(View.VISIBLE);
                    }
                } else {
                    info_tv.setVisibility(View.VISIBLE);
                    info_tv.setText(result.strMsg);
                    bind_btn.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    @Override
    protected void init() {
        ButterKnife.inject(this);
        Intent intent = new Intent(
                "com.velteto.accompanying.activity.WXLoginAidlService")
                .setPackage("com.velteto.accompanying.activity");
        // From Lollipop on, implicit service intents are rejected, so the component is also named
        // explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setComponent(new ComponentName(
                    "com.velteto.accompanying.activity",
                    "com.velteto.accompanying.activity.WXLoginAidlService"));
        }
        // BIND_AUTO_CREATE starts the remote service if needed; the interface arrives later
        // through serviceConnection.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        IntentFilter intentFilter = new IntentFilter();
        // The action must match the sender's string exactly; LocalBroadcastManager delivers only
        // within this app's process.
        intentFilter.addAction("com.velteto.wxlogin.sucessful");
        LocalBroadcastManager.getInstance(this).registerReceiver(wxLoginSucessfulReceiver, intentFilter);
        bind_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击开始绑定
                goWX();
            }
        });
        doCheckPsw(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the bind and the receiver registration made in init; both are needed to avoid
        // leaking the connection and receiver.
        unbindService(serviceConnection);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxLoginSucessfulReceiver);
    }

    /**
     * Shows an account already bound on the server; the button becomes "更改绑定", and pressing it
     * goes through goWX, which logs in again because isBind is still false.
     */
    private void bindInfo(BaseInfo info) {
        wx_nickname.setVisibility(View.VISIBLE);
        wx_nickname.setText(info.nickName);

        // The same icon serves as placeholder and error image, so a missing or failing headImg
        // still shows an icon.
        Glide.with(this)
                .load(info.headImg)
                .placeholder(R.drawable.finger_icon)
                .error(R.drawable.finger_icon)
                .into(wx_headericon);

        wx_headericon.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        info_tv.setVisibility(View.VISIBLE);
        info_tv.setText("已绑定");
        bind_btn.setVisibility(View.VISIBLE);
        bind_btn.setText("更改绑定");
    }

    /**
     * 接收微信登录成功广播的广播
     */
    private BroadcastReceiver wxLoginSucessfulReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra leaves that field null; showData still runs and shows what it has.
            Info info = new Info();
            info.openid = intent.getStringExtra("openid");
            info.unionid = intent.getStringExtra("unionid");
            info.nickname = intent.getStringExtra("nickname");
            info.headimgurl = intent.getStringExtra("headimgurl");
            showData(info);
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the user returns to this screen, the view is restored from the session only if both
        // the "wx-is-bind" flag and the stored info exist; the button stays hidden.
        Info info = (Info) getSession().getObj("wx-info");
        boolean isBind = getSession().getBoolean("wx-is-bind");
        if (isBind && info != null) {
            wx_nickname.setVisibility(View.VISIBLE);
            wx_nickname.setText(info.nickname);

            Glide.with(this)
                    .load(info.headimgurl)
                    .placeholder(R.drawable.finger_icon)
                    .error(R.drawable.finger_icon)
                    .into(wx_headericon);

            wx_headericon.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            info_tv.setVisibility(View.VISIBLE);
            info_tv.setText("已绑定");
            bind_btn.setVisibility(View.GONE);
        }
    }

    /**
     * 展示返回的获取到的用户信息
     */
    private void showData(final Info info) {
        Log.i("wxbind", "info = " + info.toString());
        wx_nickname.setVisibility(View.VISIBLE);
        wx_nickname.setText(info.nickname);

        Glide.with(this)
                .load(info.headimgurl)
                .placeholder(R.drawable.finger_icon)
                .error(R.drawable.finger_icon)
                .into(wx_headericon);
        wx_headericon.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        info_tv.setVisibility(View.VISIBLE);
        info_tv.setText("加载成功，点击下方按钮开始绑定！");
        bind_btn.setVisibility(View.VISIBLE);
        bind_btn.setText("开始绑定");

        // bindWx reads the account from the session, not from this parameter, so this store must
        // happen before a bind can work.
        getSession().set("wx-info", info);
        // From now on a button press binds instead of starting another login.
        isBind = true;

    }

    /**
     * 绑定微信
     */
    private void bindWx() {
        showProgress("正在绑定中...");
        // A null entry resets isBind, so the next press starts a fresh login.
        final Info info = (Info) getSession().getObj("wx-info");

        if (info == null) {
            dismissProgress();
            showToast("信息有误，请重新尝试！");
            isBind = false;
            return;
        }
        new AsyncTask<Void, Void, com.velteto.android.emalltone.task.Result>() {
            @Override
            protected com.velteto.android.emalltone.task.Result doInBackground(Void... params) {
                // info is final so the background thread can use the snapshot taken before the
                // task started.
                return Webservice.bindWXInfo(getUser_2().getVarUserID(),
                        info.openid, info.unionid, info.nickname,
                        info.headimgurl);
            }

            @Override
            protected void onPostExecute(com.velteto.android.emalltone.task.Result result) {
                dismissProgress();
                // A success flag without a baseUserInfo is still shown as an error.
                if (result.bSuccess) {
                    BaseUserInfo baseInfo = result.baseUserInfo;
                    if (baseInfo == null) {
                        showError(result.strMsg);
                    } else {
                        showSucessful(baseInfo);
                    }
                } else {
                    showError(result.strMsg);
                }
            }
        }.execute();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // serviceInterface 在服务连接成功时获取
            Log.i("wxbind", "WXLoginAidlInterface is creat");
            // asInterface wraps the binder so remote calls can be made through the interface
            // methods.
            serviceInterface = WXLoginAidlInterface.Stub.asInterface(service);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceInterface = null;
        }
    };

    /**
     * The button stays visible as "重新绑定"; clearing isBind makes that press log in again rather
     * than resend the old data.
     */
    private void showError(String msg) {
        info_tv.setText(msg);
        bind_btn.setText("重新绑定");
        isBind = false;

    }

    /**
     * Shows the server's view of the bound account and hides the button, ending the flow on this
     * screen.
     */
    private void showSucessful(BaseUserInfo baseInfo) {
        Glide.with(this)
                .load(baseInfo.headImg)
                .placeholder(R.drawable.finger_icon)
                .error(R.drawable.finger_icon)
                .into(wx_headericon);

        wx_nickname.setText(baseInfo.nickName);
        info_tv.setText("已成功绑定！");
        bind_btn.setVisibility(View.GONE);
    }
}
