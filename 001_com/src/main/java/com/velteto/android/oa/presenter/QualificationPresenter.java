/*
 * Runs a qualification-confirmation screen. On view ready it fires two independent requests, one
 * for the info text and one for the status, with no fixed order between their callbacks. onSubmit
 * requests confirmation. On success it marks the session certified, broadcasts
 * AgreementSignedEvent, and asks the user to confirm before closing, opening a gift page first
 * when one is given.
 */
package com.velteto.android.oa.presenter;

import android.content.Intent;
import android.net.Uri;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.activity.QualificationActivity;
import com.velteto.android.oa.event.AgreementSignedEvent;

public class QualificationPresenter extends BasePresenter<QualificationActivity> {
    @Override
    protected void onViewReady() {
        super.onViewReady();
        getQCI();
        getQC();
    }

    private void getQCI() {
        Api.getQCIAsync(new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                if (result.bSuccess) {
                    // Only the info request checks bSuccess; on failure strMsg is shown as a toast
                    // instead.
                    view.setQCInfo(result.remarks);
                } else {
                    view.showToast(result.strMsg);
                }
            }
        });
    }

    private void getQC() {
        Api.getQCAsync(new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, Result result) {
                // The whole Result goes to the view whether or not it succeeded, so the view must
                // read the outcome itself.
                view.setStatus(result);
            }
        });
    }

    public void getGift(String url) {
        // An empty URL is ignored; otherwise it is opened with an ACTION_VIEW intent.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    public void onSubmit() {
        view.showProgress("正在认证");
        Api.getQCCAsync(new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, final Result result) {
                view.dismissProgress();
                if (result.bSuccess) {
                    // Session and event bus are updated before the dialog, so they reflect
                    // certification even if the user never taps confirm.
                    getSession().setCertificated(true);
                    MainApp.getBus().post(new AgreementSignedEvent());
                    // An empty strUrl means there is no gift link, so confirming only closes the
                    // screen. Otherwise confirming opens the link and then finishes.
                    if (StringUtils.isEmpty(result.strUrl)) {
                        view.confirm("亲，您已经资格认证确认成功", new Runnable() {
                            @Override
                            public void run() {
                                view.finish();
                            }
                        });
                    } else {
                        view.confirm("亲，点击确认按钮马上去品质365商场领取大礼包,如果进入商城后领取失败可再次登陆商场领取", new Runnable() {
                            @Override
                            public void run() {
                                getGift(result.strUrl);
                                view.finish();
                            }
                        });
                    }
                } else {
                    view.showAlertDialog("系统提示", result.strMsg, R.drawable.icon_alert_cry, true);
                }
            }
        });
    }
}
