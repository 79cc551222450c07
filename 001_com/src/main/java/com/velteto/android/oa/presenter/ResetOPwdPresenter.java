/*
 * Resets the operation password of the logged-in user in two steps: postCode asks the web service
 * to send a verification code, and reSetPwd submits the entered code. Both show a progress dialog
 * while the call runs and report the service message back to the view.
 */
package com.velteto.android.oa.presenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.activity.ResetOPwdActivity;
import com.velteto.android.oa.webservice.Webservice;

public class ResetOPwdPresenter extends BasePresenter<ResetOPwdActivity> {
    /**
     * These lifecycle overrides only delegate to the base class.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
    }


    public void postCode() {
        view.showProgress("正在处理...");
        execute(new PresenterTask<Result>() {
            @Override
            public Result doInBackground() {
                // The code is requested with the session user's UID and user ID, not with values
                // entered on screen.
                return Webservice.SendOperateCode(getUser().getVarUID(), getUser().getVarUserID());
            }

            @Override
            public void postResult(Result result) {
                view.dismissProgress();
                if (result.bSuccess) {

                    String limit = result.strSeconds;
                    // strSeconds must hold a decimal integer: "60" gives sculudTime(60), while
                    // null or non-numeric text makes parseInt throw.
                    view.sculudTime(Integer.parseInt(limit));
                    view.show3SecondToast(result.getMessage());

                } else {
                    view.showSingleAlert(result.getMessage());
                }

            }
        });


    }

    public void reSetPwd(final String username, final String verifivationCode) {
        view.showProgress("正在处理...");
        execute(new PresenterTask<Result>() {
            @Override
            public Result doInBackground() {
                return Webservice.ResetOperatePwd(username, verifivationCode);

            }

            @Override
            public void postResult(Result result) {
                view.dismissProgress();
                if (result.bSuccess) {
                    // The new password is stored on the application object before the dialog
                    // appears, so it is kept even if the dialog is closed without its button. Only
                    // the button finishes the screen.
                    MainApp.getInstance().setOperatPwd(result.strNewPWD);
                    new AlertDialog.Builder(view)
                            .setTitle("提示")
                            .setMessage(result.getMessage())
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    view.finish();
                                }
                            }).show();
                } else {
                    view.showToast(result.getMessage());
                }

            }
        });
    }
}
