/*
 * Shows one member's profile. startFrom puts the member's varUID into the intent under EXTRA_UID.
 * init reads it back, shows a wait dialog and fetches the profile asynchronously, and then
 * bindData fills the layout's text views through MyQuery.
 */
package com.velteto.android.emalltone.ui;

import android.app.Activity;
import android.content.Intent;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.RecommendUserInfo;
import com.velteto.android.emalltone.model.ServiceBean;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;

/**
 * 会员服务
 * 
 */
public class ServiceUserInfoActivity extends SessionActivity {

	private static final String EXTRA_UID = "extra_uid";

	public static void startFrom(Activity act, ServiceBean item) {
		Intent intent = new Intent(act, ServiceUserInfoActivity.class);
		intent.putExtra(EXTRA_UID, item.varUID);
		act.startActivity(intent);
	}

	@Override
	protected void init() {
		loadData();
	}

	private void loadData() {
		showWaitDialog(StringUtils.getString(getApplicationContext(),
				R.string.waiting_dialog_loading));
		String uid = getIntent().getStringExtra(EXTRA_UID);
		Api.getRecomendUserInfoAsync(uid, new TaskCallback() {

			@Override
			public void onTaskComplete(Task task, Result result) {
				// No UI work is done if the activity is finishing when the response arrives;
				// otherwise the dialog is closed before either result branch runs.
				if (!isFinishing()) {
					dismissWaitDialog();
					if (result.isSuccess()) {
						bindData(result.recommendUserInfo);
					} else {
						UIHelper.doCheckSystem(
								ServiceUserInfoActivity.this, result);
					}
				}
			}
		});
	}

	/**
	 * Each view is found by id and given one field; tree place, agent grade and welfare rank come
	 * from the model's getters rather than from its raw fields.
	 */
	void bindData(RecommendUserInfo model) {
		MyQuery aq = new MyQuery(this);
		aq.id(R.id.service_dealer_num).text(model.varUserID);
		// The name is the only field trimmed before display.
		aq.id(R.id.service_user_name).text(model.varUserName.trim().toString());
		aq.id(R.id.service_person_num).text(model.varReName);
		aq.id(R.id.service_sale_num).text(model.varFatherName);
		aq.id(R.id.service_join_date).text(model.dtmAddTime);
		aq.id(R.id.service_node_pos).text(model.getTreePlace());
		aq.id(R.id.service_agent_level).text(model.getUserGrade());
		aq.id(R.id.service_welfare_level).text(model.getWelfareRank());
	}

	@Override
	protected int getLayout() {
		return R.layout.service_user_info;
	}

}
