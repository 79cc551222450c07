/*
 * Shows the detail of one application record fetched from the web service, choosing which rows
 * appear and how they are labelled by a numeric request type. init reads the record code and the
 * type from the Intent extras, binds the views, and calls loadData, which runs a MainTask that
 * fetches the record through Webservice.readApplyDetail. On success bindData fills the rows; on
 * failure the scroll area is hidden and the service message is shown in no_data. strOlCode is sent
 * with the request, and type later picks the switch branch in bindData.
 */
package com.velteto.android.oa.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.ApplyDetail;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.webservice.Webservice;

/** 
 * 申请详情页面
 */
public class RequesRecordDetailActivity extends SessionActivity {

    /**
     * bindData sets this container VISIBLE, and the failure branch of postResult sets it GONE.
     */
    @InjectView(R.id.data_scroll)ScrollView data_scroll;
	/**
	 * Each row N pairs a value view tN with a label view tN_lable whose text bindData sets per
	 * type; rows 2, 4 and 6 have no layout field, so they cannot be hidden and each of the nine
	 * branches fills them.
	 */
	@InjectView(R.id.t1)
	TextView t1;
	
	@InjectView(R.id.t2)
	TextView t2;
	
	@InjectView(R.id.t2_lable)
	TextView t2_lable;
	
	@InjectView(R.id.t3)
	TextView t3;
	
	@InjectView(R.id.t3_lable)
	TextView t3_lable;
	
	/**
	 * Setting a tN_layout to GONE is how bindData drops row N for a type; no code in this class
	 * sets one back to VISIBLE.
	 */
	@InjectView(R.id.t3_layout)
	RelativeLayout t3_layout;
	
	@InjectView(R.id.t4)
	TextView t4;
	
	@InjectView(R.id.t4_lable)
	TextView t4_lable;
	
	@InjectView(R.id.t5)
	TextView t5;
	
	@InjectView(R.id.t5_lable)
	TextView t5_lable;
	
	@InjectView(R.id.t5_layout)
	RelativeLayout t5_layout;
	
	@InjectView(R.id.t6)
	TextView t6;
	
	@InjectView(R.id.t6_lable)
	TextView t6_lable;
	
	@InjectView(R.id.t7)
	TextView t7;
	
	@InjectView(R.id.t7_lable)
	TextView t7_lable;
	
	@InjectView(R.id.t7_layout)
	RelativeLayout t7_layout;
	
	@InjectView(R.id.t8)
	TextView t8;
	
	@InjectView(R.id.t8_lable)
	TextView t8_lable;
	
	@InjectView(R.id.t8_layout)
	RelativeLayout t8_layout;
	
	@InjectView(R.id.t9)
	TextView t9;
	
	@InjectView(R.id.t9_lable)
	TextView t9_lable;
	
	@InjectView(R.id.t9_layout)
	RelativeLayout t9_layout;
	
	@InjectView(R.id.t10)
	TextView t10;
	
	@InjectView(R.id.t10_lable)
	TextView t10_lable;
	
	@InjectView(R.id.t10_layout)
	RelativeLayout t10_layout;
	
	@InjectView(R.id.t11)
	TextView t11;
	
	@InjectView(R.id.t11_lable)
	TextView t11_lable;
	
	@InjectView(R.id.t11_layout)
	RelativeLayout t11_layout;
	
	@InjectView(R.id.t12)
	TextView t12;
	
	@InjectView(R.id.t12_lable)
	TextView t12_lable;
	
	@InjectView(R.id.t12_layout)
	RelativeLayout t12_layout;
	
	@InjectView(R.id.t13)
	TextView t13;
	
	@InjectView(R.id.t13_lable)
	TextView t13_lable;
	
	@InjectView(R.id.t13_layout)
	RelativeLayout t13_layout;
	
	@InjectView(R.id.t14)
	TextView t14;
	
	@InjectView(R.id.t14_lable)
	TextView t14_lable;
	
	@InjectView(R.id.t14_layout)
	RelativeLayout t14_layout;
	
	@InjectView(R.id.t15)
	TextView t15;
	
	@InjectView(R.id.t15_lable)
	TextView t15_lable;
	
	@InjectView(R.id.t15_layout)
	RelativeLayout t15_layout;
	
	@InjectView(R.id.t16)
	TextView t16;
	
	@InjectView(R.id.t16_lable)
	TextView t16_lable;
	
	@InjectView(R.id.t16_layout)
	RelativeLayout t16_layout;
	
	/**
	 * Shown in place of data_scroll when the service reports failure, with result.strMsg as its
	 * text.
	 */
	@InjectView(R.id.no_data)
	TextView no_data;
	/**
	 * Record code from the "strOlCode" extra, sent to Webservice.readApplyDetail together with the
	 * user's varUID.
	 */
	private String strOlCode;
	/**
	 * Kept as a string and parsed with Integer.parseInt in bindData, so it must hold a decimal
	 * integer there; only 1 to 9 have a branch.
	 */
	private String type;
	
	@Override
	protected int getLayout() {
		// Layout resource holding the views that the InjectView ids name.
		return R.layout.activity_req_rec_detail;
	}

	@Override
	protected void init() {
		doCheckPsw(1);
		// Must run before loadData, because postResult and bindData write to the injected views.
		ButterKnife.inject(this);
		Bundle bundle = getIntent().getExtras();
		// Without extras neither field is set and loadData is not called, so no request is made
		// and the views stay as the layout defines them.
		if(bundle != null) {
			strOlCode = bundle.getString("strOlCode");
			type = bundle.getString("type");
			loadData();
		}
	}
	
	private void loadData() {
		// postResult dismisses this progress first, on both outcomes.
		this.showProgress("加载中...");
		MainTask<Result> task = new MainTask<Result>() {

			@Override
			public Result doInBackground() {
				// The user's varUID from getUser_2 and the record code together select the record;
				// the Result carries bSuccess, ApplyDetail and strMsg, which postResult reads.
				return Webservice.readApplyDetail(getUser_2().getVarUID(), strOlCode);
			}

			@Override
			public void postResult(Result result) {
				dismissProgress();
				// The detail goes straight to bindData, which relies on the type field read in
				// init.
				if(result.bSuccess){
					bindData(result.ApplyDetail);
				}else{
					// The whole row area is hidden and the service's message is shown in its
					// place.
					data_scroll.setVisibility(View.GONE);
					no_data.setVisibility(View.VISIBLE);
					no_data.setText(result.strMsg);
				}
				
			}
		};
		// Runs the task through the inherited execute method; the views change only in postResult.
		this.execute(task);
	}
	
	private void bindData(ApplyDetail detail) {
		// Shown here because the failure branch of postResult sets it GONE.
		data_scroll.setVisibility(View.VISIBLE);
		// Row 1 is set before the switch, so it shows the record code for any type, including one
		// with no branch.
		t1.setText(detail.varOLCode);
		// Each branch sets label texts and values for the rows it uses and hides the rest through
		// their layouts; for example type "5" parses to 5 and uses rows 2 to 15 except 12, while
		// type "7" hides rows 3, 5, 7 and 12 to 16.
		switch (Integer.parseInt(type)) {
		// Type 1 is the only branch that shows varBankCode in row 2 and the mobile number in row
		// 7.
		case 1:
			t2_lable.setText("代理编号");
			t2.setText(detail.varBankCode);
			t3_lable.setText("申请人编号");
			t3.setText(detail.varApplyCode);
			t4_lable.setText("申请人姓名");
			t4.setText(detail.varApplyName);
			t5_lable.setText("申请人身份证号码");
			t5.setText(detail.varApplyIdentity);
			t6_lable.setText("申请原因");
			t6.setText(detail.varReason);
			t7_lable.setText("申请人手机");
			String phoneNum = detail.varMobile;
			// mask the middle digits of the mobile number
			if (phoneNum != null && phoneNum.length() >= 7) {
				// Keeps the first three characters, replaces characters 3 to 6 with four asterisks
				// and keeps the rest; "13812345678" becomes "138" + "****" + "5678" =
				// "138****5678", and a seven-character value such as "1234567" becomes "123****".
				// Null or shorter values are shown unchanged.
				phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
			}
			t7.setText(phoneNum);
			t8_lable.setText("申请时间");
			t8.setText(detail.dtmApplyTime);
			t9_lable.setText("状态");
			t9.setText(detail.ApplyStatus);
			t10_lable.setText("审核时间");
			t10.setText(detail.dtmAuditTime);
			t11_lable.setText("备注");
			t11.setText(detail.varAuditRemark);
			// Rows 12 to 16 are hidden, leaving rows 1 to 11 for type 1.
			t12_layout.setVisibility(View.GONE);
			t13_layout.setVisibility(View.GONE);
			t14_layout.setVisibility(View.GONE);
			t15_layout.setVisibility(View.GONE);
			t16_layout.setVisibility(View.GONE);
			break;
		// Row 5 shows the requested new name from varNewName and row 7 is hidden; rows 8 to 11
		// carry the apply time, status, audit time and remark as in type 1.
		case 2:
			//变更姓名
			t2_lable.setText("申请人编号");
			t2.setText(detail.varApplyCode);
			t3_lable.setText("现姓名");
			t3.setText(detail.varApplyName);
			t4_lable.setText("证件号码");
			t4.setText(detail.varApplyIdentity);
			t5_lable.setText("姓名更正");
			t5.setText(detail.varNewName);
			t6_lable.setText("申请原因");
			t6.setText(detail.varReason);
			t7_layout.setVisibility(View.GONE);
			t8_lable.setText("申请时间");
			t8.setText(detail.dtmApplyTime);
			t9_lable.setText("状态");
			t9.setText(detail.ApplyStatus);
			t10_lable.setText("审核时间");
			t10.setText(detail.dtmAuditTime);
			t11_lable.setText("备注");
			t11.setText(detail.varAuditRemark);
			t12_layout.setVisibility(View.GONE);
			t13_layout.setVisibility(View.GONE);
			t14_layout.setVisibility(View.GONE);
			t15_layout.setVisibility(View.GONE);
			t16_layout.setVisibility(View.GONE);
			break;
		// Same rows as type 2, with row 4 labelled as the current ID number and row 5 showing
		// varNewIdentity.
		case 3:
			//变更证件号码
			t2_lable.setText("申请人编号");
			t2.setText(detail.varApplyCode);
			t3_lable.setText("姓名");
			t3.setText(detail.varApplyName);
			t4_lable.setText("现证件号码");
			t4.setText(detail.varApplyIdentity);
			t5_lable.setText("身份证号码更正");
			t5.setText(detail.varNewIdentity);
			t6_lable.setText("申请原因");
			t6.setText(detail.varReason);
			t7_layout.setVisibility(View.GONE);
			t8_lable.setText("申请时间");
			t8.setText(detail.dtmApplyTime);
			t9_lable.setText("状态");
			t9.setText(detail.ApplyStatus);
			t10_lable.setText("审核时间");
			t10.setText(detail.dtmAuditTime);
			t11_lable.setText("备注");
			t11.setText(detail.varAuditRemark);
			t12_layout.setVisibility(View.GONE);
			t13_layout.setVisibility(View.GONE);
			t14_layout.setVisibility(View.GONE);
			t15_layout.setVisibility(View.GONE);
			t16_layout.setVisibility(View.GONE);
			break;
		// Like type 3 but with no correction row: row 5 is hidden along with row 7, leaving the
		// applicant code, name, ID number, reason and rows 8 to 11.
		case 4:
			t2_lable.setText("申请人编号");
			t2.setText(detail.varApplyCode);
			t3_lable.setText("姓名");
			t3.setText(detail.varApplyName);
			t4_lable.setText("证件号");
			t4.setText(detail.varApplyIdentity);
			t5_layout.setVisibility(View.GONE);
			t6_lable.setText("申请原因");
			t6.setText(detail.varReason);
			t7_layout.setVisibility(View.GONE);
			t8_lable.setText("申请时间");
			t8.setText(detail.dtmApplyTime);
			t9_lable.setText("状态");
			t9.setText(detail.ApplyStatus);
			t10_lable.setText("审核时间");
			t10.setText(detail.dtmAuditTime);
			t11_lable.setText("备注");
			t11.setText(detail.varAuditRemark);
			t12_layout.setVisibility(View.GONE);
			t13_layout.setVisibility(View.GONE);
			t14_layout.setVisibility(View.GONE);
			t15_layout.setVisibility(View.GONE);
			t16_layout.setVisibility(View.GONE);
			break;
		// Type 5 is the only branch that uses rows 13 and 14; the new name, ID number and bank
		// details fill rows 6 to 10, the apply time row 11, and status, audit time and remark rows
		// 13 to 15, with rows 12 and 16 hidden.
		case 5:
			//账户姓名、身份证号码、开户行信息变更
			t2_lable.setText("申请人编号");
			t2.setText(detail.varApplyCode);
			t3_lable.setText("姓名");
			t3.setText(detail.varApplyName);
			t4_lable.setText("现身份证号码");
			t4.setText(detail.varApplyIdentity);
			t5_lable.setText("申请原因");
			t5.setText(detail.varReason);
			t6_lable.setText("新姓名");
			t6.setText(detail.varNewName);
			t7_lable.setText("新证件号码");
			t7.setText(detail.varNewIdentity);
			t8_lable.setText("新开户银行");
			t8.setText(detail.varBankName);
			t9_lable.setText("新开户地址");
			t9.setText(detail.varBankAddress);
			t10_lable.setText("新银行账号");
			t10.setText(detail.varBankCode);
			t11_lable.setText("申请时间");
			t11.setText(detail.dtmApplyTime);
			t12_layout.setVisibility(View.GONE);
			t13_lable.setText("状态");
			t13.setText(detail.ApplyStatus);
			t14_lable.setText("审核时间");
			t14.setText(detail.dtmAuditTime);
			t15_lable.setText("备注");
			t15.setText(detail.varAuditRemark);
			t16_layout.setVisibility(View.GONE);
			break;
		// Row 3 shows the current mobile from varMobile without the masking that type 1 applies to
		// row 7.
		case 6:
			//手机号变更
			t2_lable.setText("申请人编号");
			t2.setText(detail.varApplyCode);
			t3_lable.setText("现手机号");
			t3.setText(detail.varMobile);
			t4_lable.setText("证件号码");
			t4.setText(detail.varApplyIdentity);
			t5_lable.setText("手机号更正");
			t5.setText(detail.varNewName);
			t6_lable.setText("申请原因");
			t6.setText(detail.varReason);
			t7_layout.setVisibility(View.GONE);
			t8_lable.setText("申请时间");
			t8.setText(detail.dtmApplyTime);
			t9_lable.setText("状态");
			t9.setText(detail.ApplyStatus);
			t10_lable.setText("审核时间");
			t10.setText(detail.dtmAuditTime);
			t11_lable.setText("备注");
			t11.setText(detail.varAuditRemark);
			t12_layout.setVisibility(View.GONE);
			t13_layout.setVisibility(View.GONE);
			t14_layout.setVisibility(View.GONE);
			t15_layout.setVisibility(View.GONE);
			t16_layout.setVisibility(View.GONE);
			break;
		// Types 7, 8 and 9 all hide rows 3, 5 and 7; type 7 also shows nothing past row 11.
		case 7:
			t2_lable.setText("申请人编号");
			t2.setText(detail.varApplyCode);
			t3_layout.setVisibility(View.GONE);
			t4_lable.setText("证件号码");
			t4.setText(detail.varApplyIdentity);
			t5_layout.setVisibility(View.GONE);
			t6_lable.setText("申请原因");
			t6.setText(detail.varReason);
			t7_layout.setVisibility(View.GONE);
			t8_lable.setText("申请时间");
			t8.setText(detail.dtmApplyTime);
			t9_lable.setText("状态");
			t9.setText(detail.ApplyStatus);
			t10_lable.setText("审核时间");
			t10.setText(detail.dtmAuditTime);
			t11_lable.setText("备注");
			t11.setText(detail.varAuditRemark);
			t12_layout.setVisibility(View.GONE);
			t13_layout.setVisibility(View.GONE);
			t14_layout.setVisibility(View.GONE);
			t15_layout.setVisibility(View.GONE);
			t16_layout.setVisibility(View.GONE);
			break;
		// Same rows as type 7, plus row 12, which shows the address from varBankAddress.
		case 8:
			//旗舰店地址变更
			t2_lable.setText("申请人编号");
			t2.setText(detail.varApplyCode);
			t3_layout.setVisibility(View.GONE);
			t4_lable.setText("证件号码");
			t4.setText(detail.varApplyIdentity);
			t5_layout.setVisibility(View.GONE);
			t6_lable.setText("申请原因");
			t6.setText(detail.varReason);
			t7_layout.setVisibility(View.GONE);
			t8_lable.setText("申请时间");
			t8.setText(detail.dtmApplyTime);
			t9_lable.setText("状态");
			t9.setText(detail.ApplyStatus);
			t10_lable.setText("审核时间");
			t10.setText(detail.dtmAuditTime);
			t11_lable.setText("备注");
			t11.setText(detail.varAuditRemark);
			t12_lable.setText("旗舰店地址");
			t12.setText(detail.varBankAddress);
			t13_layout.setVisibility(View.GONE);
			t14_layout.setVisibility(View.GONE);
			t15_layout.setVisibility(View.GONE);
			t16_layout.setVisibility(View.GONE);
			break;
		// Puts the address from varBankAddress in row 11 and moves the remark to row 15, the one
		// row from 12 to 16 left visible for this type.
		case 9:
			t2_lable.setText("申请人编号");
			t2.setText(detail.varApplyCode);
			t3_layout.setVisibility(View.GONE);
			t4_lable.setText("证件号码");
			t4.setText(detail.varApplyIdentity);
			t5_layout.setVisibility(View.GONE);
			t6_lable.setText("申请原因");
			t6.setText(detail.varReason);
			t7_layout.setVisibility(View.GONE);
			t8_lable.setText("申请时间");
			t8.setText(detail.dtmApplyTime);
			t9_lable.setText("状态");
			t9.setText(detail.ApplyStatus);
			t10_lable.setText("审核时间");
			t10.setText(detail.dtmAuditTime);
			t11_lable.setText("旗舰店地址");
			t11.setText(detail.varBankAddress);
			t12_layout.setVisibility(View.GONE);
			t13_layout.setVisibility(View.GONE);
			t14_layout.setVisibility(View.GONE);
			t15_lable.setText("备注");
			t15.setText(detail.varAuditRemark);
			t16_layout.setVisibility(View.GONE);
			break;
		// Any other type leaves rows 2 to 16 with the text and visibility the layout gives them;
		// only row 1 and data_scroll have been set.
		default:
			break;
		}
	}
}
