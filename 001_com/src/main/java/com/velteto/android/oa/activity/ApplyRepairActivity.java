package com.velteto.android.oa.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.MachineData;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.webservice.Webservice;

/**
 * 申请维修：显示机器与售后单信息，填写故障描述后提交
 */
public class ApplyRepairActivity extends SessionActivity {
	private MachineData item;
	private TextView product_name;
	private TextView service_code;
	private TextView link_address;
	private EditText edit_remark;

	@Override
	protected int getLayout() {
		return R.layout.act_apply_repair;
	}

	@Override
	protected void init() {
		item = (MachineData) getIntent().getSerializableExtra("item");
		product_name = (TextView) findViewById(R.id.product_name);
		service_code = (TextView) findViewById(R.id.service_code);
		link_address = (TextView) findViewById(R.id.link_address);
		edit_remark = (EditText) findViewById(R.id.edit_remark);
		findViewById(R.id.commit).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				commit();
			}
		});
		if (item != null) {
			product_name.setText(item.nvrProName);
			service_code.setText(item.varCSvCode);
			loadDetail();
		}
	}

	// 售后单详情
	private void loadDetail() {
		execute(new MainTask<Result>() {
			@Override
			public Result doInBackground() {
				return Webservice.GetAfterSaleDetail(getUser_2().getVarUserID(), item.varCSvCode);
			}

			@Override
			public void postResult(Result result) {
				if (result.checkMachineResultIsOk() && result.data != null && !result.data.isEmpty()) {
					MachineData detail = result.data.get(0);
					link_address.setText(detail.varProvince + detail.varCity + detail.varCounty + detail.nvrAddress);
				} else if (!result.checkMachineResultIsOk()) {
					showToast(result.strMsg);
				}
			}
		});
	}

	private void commit() {
		if (item == null || StringUtils.isEmpty(item.varCSvCode)) {
			showAlert("错误提示", "售后单号获取失败", R.drawable.icon_alert_cry, false);
			return;
		}
		if (StringUtils.isEmpty(readValue(edit_remark))) {
			showAlert("错误提示", "请输入故障描述", R.drawable.icon_alert_cry, false);
			return;
		}
		showProgress("正在提交...");
		execute(new MainTask<Result>() {
			@Override
			public Result doInBackground() {
				return Webservice.ApplyRepair(getUser_2().getVarUserID(), item.varCSvCode, readValue(edit_remark));
			}

			@Override
			public void postResult(Result result) {
				dismissProgress();
				if (result.checkMachineResultIsOk()) {
					showAlert("提示信息", result.strMsg, R.drawable.icon_alert_smail, true);
				} else {
					showAlert("错误提示", result.strMsg, R.drawable.icon_alert_cry, false);
				}
			}
		});
	}

	@Override
	protected void afterAlertAction() {
		Intent data = new Intent();
		data.putExtra("whereGoType", 1);
		setResult(RESULT_OK, data);
		finish();
	}
}
