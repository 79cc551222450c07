/*
 * Collects a star rating and a written review for a repair service and submits them. init binds
 * the views, reads the order code from the "itemId" extra and attaches a character counter. commit
 * runs checkData and, only when that passes, calls doTransfData, which sends the user ID, code,
 * star index and review text in the background. afterAlertAction returns RESULT_OK with
 * whereGoType 3 and closes the screen.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.webservice.Webservice;
import com.velteto.android.oa.widget.StarView;

public class RepairMakeSureActivity extends SessionActivity {

	@InjectView(R.id.starView)
	StarView starView;
	@InjectView(R.id.edit_mark)
	TextView edit_mark;
	@InjectView(R.id.edit_mark_num)
	TextView edit_mark_num;

	private String varCSvCode;

	/**
	 * checkData shows its own alert for each failure, so a rejected commit never reaches the
	 * network.
	 */
	@OnClick(R.id.commit)
	void commit() {
		if (checkData()) {
			doTransfData();
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.act_repair_makesure;
	}

	@Override
	protected void init() {
		ButterKnife.inject(this);
		// Lets stars be picked by touch; checkData treats a chosen index of 0 as no rating.
		starView.setCanClick(true);
		Intent intent = getIntent();
		if (intent != null) {
			varCSvCode = intent.getStringExtra("itemId");
		}
		setInputChangeLintener();

	}

	private void setInputChangeLintener() {
		edit_mark.addTextChangedListener(new TextWatcher() {

			// Holds the latest text from onTextChanged, which afterTextChanged then measures.
			CharSequence currentmsg = "";

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {// 输入时发生的变化
				currentmsg = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) { // 输入后发生的变换
				String color = "#00ff00";
				// The count shows red from 200 characters up and green below. Example: 150
				// characters shows a green "150/200字", and 200 shows it red.
				if (currentmsg.length() >= 200) {
					color = "#ff0000";
				}
				Spanned text = Html.fromHtml("<font color=" + color + ">" + currentmsg.length() + "</font>/200字");
				edit_mark_num.setText(text);
			}
		});
	}

	private void doTransfData() {

		showProgress("正在提交...");
		execute(new MainTask<Result>() {
			@Override
			public Result doInBackground() {

				return Webservice.ConfirmRepair(getUser_2().getVarUserID(), varCSvCode,
						String.valueOf(starView.getCurrentChooseIndex()), readValue(edit_mark));
			}

			@Override
			public void postResult(Result result) {
				dismissProgress();
				// Success and failure use different titles and icons, and only the success alert
				// passes true as its last argument.
				if (result.checkMachineResultIsOk()) {
					showAlert("提示信息", result.strMsg, R.drawable.icon_alert_smail, true);
				} else {
					showAlert("错误提示", result.strMsg, R.drawable.icon_alert_cry, false);
				}

			}

		});

	}

	@Override
	protected void afterAlertAction() {// 返回结果并关闭页面
		Intent data = new Intent();
		data.putExtra("whereGoType", 3);
		setResult(RESULT_OK, data);
		finish();
	}

	private boolean checkData() {
		// The checks run in this order and stop at the first failure: rating, then order code,
		// then review text.
		if (starView.getCurrentChooseIndex() == 0) {
			showAlert("错误提示", "请选择安装服务的星数", R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(varCSvCode)) {
			showAlert("错误提示", "订单编号获取失败", R.drawable.icon_alert_cry, false);
		} else if (StringUtils.isEmpty(readValue(edit_mark))) {
			showAlert("错误提示", "请输入安装服务评价", R.drawable.icon_alert_cry, false);
		} else {
			return true;
		}

		return false;
	}
}
