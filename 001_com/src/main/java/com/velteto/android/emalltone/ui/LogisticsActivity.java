/*
 * Shows tracking details for one waybill. Callers build the launch intent with createIntent, which
 * stores a Carrier and a bill number as extras. init looks up the views, then loadData fetches the
 * waybill either through Api for shop users or through Webservice for other users. Both paths end
 * the same way: on success bindLogistics fills the header fields, keeps the company link as a Uri
 * for the link's tap handler, and hands the detail entries to bindData, which joins them into one
 * text block; on failure the result message is shown as a toast.
 */
package com.velteto.android.emalltone.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.WayBillDetial;
import com.velteto.android.emalltone.task.Carrier;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息Activity
 * 
 */
public class LogisticsActivity extends SessionActivity {
	private static final String TAG = LogisticsActivity.class.getSimpleName();
	TextView varBillNO;
	TextView varCompany;
	TextView chrState;
	TextView varCompanyURL;
	TextView varCompanyPhone;
	TextView varReciveAddress;
	TextView varDetail;
	/**
	 * Starts as an empty list and is replaced by the result's detail list in bindLogistics;
	 * bindData reads this field while iterating.
	 */
	List<WayBillDetial> data;
	/**
	 * Null until bindLogistics parses the company URL; the click handler set up in init checks it
	 * before opening a viewer.
	 */
	Uri uri;

	/**
	 * The extra keys "carrier" and "orderCode" must match the ones read back in getCarrier and
	 * getOrderCode.
	 */
	public static Intent createIntent(Context context, Carrier carrier,
			String billNo) {
		Intent intent = new Intent(context, LogisticsActivity.class);
		intent.putExtra("carrier", carrier);
		intent.putExtra("orderCode", billNo);
		return intent;
	}

	@Override
	protected void init() {
		// initView has to run first, because loadData's callbacks and the listener below both
		// write to or use the view fields it assigns.
		initView();
		loadData();
		varCompanyURL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// uri stays null until bindLogistics runs, so a tap before the load completes
				// does nothing.
				if (uri == null) {
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		varBillNO = (TextView) findViewById(R.id.bill_info_no);
		varCompany = (TextView) findViewById(R.id.bill_info_campany);
		chrState = (TextView) findViewById(R.id.bill_info_state);
		varCompanyURL = (TextView) findViewById(R.id.bill_info_url);
		varCompanyPhone = (TextView) findViewById(R.id.bill_info_phone);
		varReciveAddress = (TextView) findViewById(R.id.bill_info_add);
		varDetail = (TextView) findViewById(R.id.bill_info_detail);
		data = new ArrayList<WayBillDetial>();
	}

	private void loadData() {
		final Carrier carrier = getCarrier();
		final String orderCode = getOrderCode();
		showProgress(getString(R.string.waiting_dialog_loading));
		// Shop users send the whole carrier through Api.GetWayBillInfo. Other users call
		// Webservice.GetWayBillInfo_Personal with the order code, the carrier's exception message
		// and receive address, and the user's UID. Both branches dismiss the progress dialog and
		// treat the result identically.
		if (getUser_2().isChrIsShop()) {
			Api.GetWayBillInfo(getUser_2(), carrier, orderCode,
					new TaskCallback() {
						@Override
						public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
							dismissProgress();
							if (result.isSuccess()) {
								bindLogistics(result);
							} else {
								showToast(result.getMessage());
							}
						}
					});
		} else {
			execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
				@Override
				public com.velteto.android.emalltone.task.Result doInBackground() {
					return Webservice.GetWayBillInfo_Personal(orderCode,
							carrier.nvrExceptionMsg, carrier.varReciveAdr,
							getUser_2().getVarUID());
				}

				@Override
				public void postResult(com.velteto.android.emalltone.task.Result result) {
					dismissProgress();
					if (result.isSuccess()) {
						bindLogistics(result);
					} else {
						showToast(result.getMessage());
					}
				}
			});
		}
	}

	private Carrier getCarrier() {
		return (Carrier) getIntent().getSerializableExtra("carrier");
	}

	private String getOrderCode() {
		return getIntent().getStringExtra("orderCode");
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_way_bill_info;
	}

	private void bindLogistics(com.velteto.android.emalltone.task.Result result) {
		varBillNO.setText(result.varBillNO);
		varCompany.setText(result.varCompany);
		chrState.setText(result.chrState);
		// setFlags replaces all paint flags with the underline flag alone, so the company URL is
		// drawn underlined like a link.
		varCompanyURL.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		varCompanyURL.setText(result.varCompanyURL);
		varCompanyPhone.setText(result.varCompanyPhone);
		varReciveAddress.setText(result.varReciveAddress);
		data = result.WayBillDetial;
		// Setting uri here enables the tap handler on varCompanyURL.
		uri = Uri.parse(result.varCompanyURL);
		bindData(data);
	}

	private void bindData(List<WayBillDetial> data) {
		// An empty detail list, as NOP.isEmpty judges it, shows the placeholder string in red
		// instead of tracking lines.
		if (NOP.isEmpty(data)) {
			varDetail.setTextColor(Color.RED);
			varDetail.setText(getString(R.string.new_defult_news));
		} else {
			// Each entry adds a date line, a content line and a blank separator line. For example,
			// two entries give "d1\nc1\n\nd2\nc2\n\n".
			StringBuilder sb = new StringBuilder();
			for (WayBillDetial detial : this.data) {
				sb.append(detial.getDtmOldDate());
				sb.append("\n");
				sb.append(detial.getVarContent());
				sb.append("\n");
				sb.append("\n");
			}
			varDetail.setText(sb.toString());
		}
	}
}
