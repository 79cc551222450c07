/*
 * Shows the current user's invite code. After view injection it runs a background request and, in
 * the result callback, fills the TextView on success or shows the server message as a toast.
 */
package com.velteto.android.oa.activity;

import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.webservice.Webservice;

public class InivteCodeActivity extends SessionActivity {

	@InjectView(R.id.inivte_code)
	TextView inivte_code;
	
	@Override
	protected int getLayout() {
		return R.layout.act_inivte_code;
	}

	@Override
	protected void init() {
		// Injection must come before the task starts, so inivte_code is set by the time postResult
		// writes to it.
		ButterKnife.inject(this);
		
		execute(new MainTask<Result>() {

            @Override
            public Result doInBackground() {
                return Webservice.getInivteCode(getUser_2().getVarUserID(), "2");
            }

            @Override
            public void postResult(Result result) {
                if (result.bSuccess){
                    inivte_code.setText(result.inviteCode);
                }else {
                	showToast(result.strMsg);
                }
            }
        });
	}

}
