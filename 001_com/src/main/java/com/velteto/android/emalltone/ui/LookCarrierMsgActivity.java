/*
 * Displays one Carrier record received in the "carrier" intent extra. init finds the text views,
 * then bindData copies the carrier's fields into them, adds one inflated row per carrier detail,
 * and sets up the sign button. Tapping a detail row opens LogisticsActivity for that row's order
 * code, passing the same carrier along. The sign button is disabled for an already signed carrier;
 * otherwise it opens SignOrderFragment. signOrder, the SignOrderFragment.Listener method, sends
 * the sign request and closes the screen when the request succeeds.
 */
package com.velteto.android.emalltone.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.CarrierDetail;
import com.velteto.android.emalltone.task.Carrier;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.SessionActivity;
import com.velteto.android.oa.fragment.SignOrderFragment;
import com.velteto.android.oa.webservice.Webservice;

import java.util.List;

/**
 * 找货运单 明细Activity
 * 
 */
public class LookCarrierMsgActivity extends SessionActivity implements
		SignOrderFragment.Listener {
	private TextView carry_msg_num;
	private TextView carry_msg_type;
	private TextView carry_msg_out_num;
	private TextView carry_msg_order_num;
	private TextView carry_msg_com;
	private TextView carry_msg_contact_person;
	private TextView carry_msg_contact_mode;
	private TextView carry_msg_time;
	private TextView carry_msg_address;
	private TextView carry_msg_receiver;
	private TextView carry_msg_phone;
	private TextView carry_msg_zip_code;
	private TextView carry_msg_user_address;
	private TextView carry_msg_remark;

	/**
	 * Assigned once in init; disableSignBtn, showLogistics and signOrder all read this field
	 * rather than taking a parameter.
	 */
	private Carrier carrier;

	@Override
	protected void init() {
		// initUI must come before bindData, because bindData writes into the views that initUI
		// looks up.
		initUI();
		carrier = (Carrier) getIntent().getSerializableExtra("carrier");
		bindData(carrier);
	}

	private void bindData(Carrier carrier) {
		carry_msg_num.setText(carrier.varCarCode);
		carry_msg_type.setText(carrier.chrSOuType);
		carry_msg_out_num.setText(carrier.varSOuCode);
		carry_msg_order_num.setText(carrier.varDsOGoCode);
		carry_msg_com.setText(carrier.nvrCarCompany);
		carry_msg_contact_person.setText(carrier.nvrCarMan);
		carry_msg_contact_mode.setText(carrier.varCarContact);
		carry_msg_time.setText(carrier.dtmCarDate);
		carry_msg_address.setText(carrier.nvrCarCompanyAdr);
		carry_msg_receiver.setText(carrier.nvrRCoMan);
		carry_msg_phone.setText(carrier.varRecPhone);
		carry_msg_zip_code.setText(carrier.varRecPost);
		carry_msg_user_address.setText(carrier.varReciveAdr);
		carry_msg_remark.setText(carrier.nvrRemarks);
		bindCarrierDetail(carrier.CarriersInfoDetials);
		bindSignBtn(carrier);
	}

	/**
	 * Does nothing for an empty detail list; otherwise rows are appended to carry_detail_container
	 * in list order.
	 */
	private void bindCarrierDetail(List<CarrierDetail> carriersInfoDetials) {
		if (!NOP.isEmpty(carriersInfoDetials)) {
			ViewGroup container = (ViewGroup) findViewById(R.id.carry_detail_container);
			for (final CarrierDetail detail : carriersInfoDetials) {
				View view = createDetailView(detail);
				container.addView(view);
			}
		}
	}

	private View createDetailView(final CarrierDetail detail) {
		// Inflated without a parent; bindCarrierDetail attaches the returned view to the
		// container.
		View view = View.inflate(this, R.layout.item_carrier_detail, null);
		TextView varCarOrderCode = (TextView) view
				.findViewById(R.id.varCarOrderCode);
		TextView intCarNumber = (TextView) view
				.findViewById(R.id.intCarNumber);
		TextView fltCarWeight = (TextView) view
				.findViewById(R.id.fltCarWeight);
		varCarOrderCode.setText(detail.varCarOrderCode);
		intCarNumber.setText(detail.intCarNumber);
		fltCarWeight.setText(detail.fltCarWeight);
		// The listener captures this row's detail, so each row opens tracking for its own
		// varCarOrderCode.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLogistics(detail.varCarOrderCode);
			}
		});
		return view;
	}
	
	

	protected void showLogistics(String orderCode) {
		// The carrier goes along because LogisticsActivity's non-shop path reads its exception
		// message and receive address.
		Intent intent = LogisticsActivity.createIntent(this, carrier, orderCode);
		startActivity(intent);

	}

	private void bindSignBtn(Carrier carrier) {
		// The label and enabled state are decided once, when the carrier is bound.
		if (isSigned(carrier)) {
			disableSignBtn();
		} else {
			enableSignBtn();
		}
	}

	private void enableSignBtn() {
		Button signBtn = (Button) findViewById(R.id.sign);
		// The label reads "确认签收". The dialog below is shown under the tag "signOrder".
		signBtn.setText("确认签收");
		signBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SignOrderFragment signOrderFragment = new SignOrderFragment();
				signOrderFragment.show(getSupportFragmentManager(), "signOrder");
			}
		});
	}

	private void disableSignBtn() {
		Button signBtn = (Button) findViewById(R.id.sign);
		// A signed carrier's button shows its nvrSingIn text and can no longer be tapped.
		signBtn.setText(carrier.nvrSingIn);
		signBtn.setEnabled(false);
	}

	private boolean isSigned(Carrier carrier) {
		// Any nonzero intSingIn counts as signed; only 0 means unsigned.
		return carrier.intSingIn != 0;
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_carry_msg;
	}

	private void initUI() {
		carry_msg_num = (TextView) findViewById(R.id.carry_msg_num);
		carry_msg_type = (TextView) findViewById(R.id.carry_msg_type);
		carry_msg_out_num = (TextView) findViewById(R.id.carry_msg_out_num);
		carry_msg_order_num = (TextView) findViewById(R.id.carry_msg_order_num);
		carry_msg_com = (TextView) findViewById(R.id.carry_msg_com);
		carry_msg_contact_person = (TextView) findViewById(R.id.carry_msg_contact_person);
		carry_msg_contact_mode = (TextView) findViewById(R.id.carry_msg_contact_mode);
		carry_msg_time = (TextView) findViewById(R.id.carry_msg_time);
		carry_msg_address = (TextView) findViewById(R.id.carry_msg_address);
		carry_msg_receiver = (TextView) findViewById(R.id.carry_msg_receiver);
		carry_msg_phone = (TextView) findViewById(R.id.carry_msg_phone);
		carry_msg_zip_code = (TextView) findViewById(R.id.carry_msg_zip_code);
		carry_msg_user_address = (TextView) findViewById(R.id.carry_msg_user_address);
		carry_msg_remark = (TextView) findViewById(R.id.carry_msg_remark);
	}

	@Override
	public void signOrder() {
		// The wait dialog stays up until postResult dismisses it.
		showWaitDialog("正在处理...");
		execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				// Identifies the user by getVarUserID and the shipment by the carrier's
				// varCarCode.
				return Webservice.SignOrder(getUser_2().getVarUserID(),
						carrier.varCarCode);
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				dismissWaitDialog();
				// The message toast appears for both outcomes. finish runs only on success, so
				// after a failed request the user stays here and can retry.
				UIHelper.showToast(result.getMessage());
				if (result.isSuccess()) {
					finish();
				}
			}
		});
	}
}
