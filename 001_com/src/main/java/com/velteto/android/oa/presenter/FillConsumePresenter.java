/*
 * Drives a sales-entry screen that records repayment. When the view is ready, it fetches a
 * comma-separated date list for the user and binds it. On commit, it sends the entered dealer,
 * products, quantities, points, password and repay data as one web-service call. Both calls go
 * through execute with a PresenterTask, which builds the request in doInBackground and handles the
 * result in postResult. The commit outcome is shown in an alert whose confirmation finishes the
 * activity on success.
 */
package com.velteto.android.oa.presenter;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.widget.MyAlertDialog;
import com.velteto.android.oa.activity.FillConsumeActivity;
import com.velteto.android.oa.webservice.Context;
import com.velteto.android.oa.webservice.Method;

public class FillConsumePresenter extends BasePresenter<FillConsumeActivity> {
	@Override
	protected void onViewReady() {
		super.onViewReady();
		loadDate();
	}

	private void loadDate() {
		execute(new PresenterTask<com.velteto.android.emalltone.task.Result>() {

			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				Method method = Context.current().method("GetNewSalesDate");
				method.add("varUID", getUser().getVarUID());
				return method.invoke(com.velteto.android.emalltone.task.Result.class,
						com.velteto.android.emalltone.task.Result.DEFAULT_RESULT);
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				// A failed date request is ignored and leaves the view without dates; on success a
				// strDate of "a,b" becomes a two-element array.
				if (result.isSuccess()) {
					view.bindDate(result.strDate.split(","));
				}
			}
		});
	}

	public void onCommit(final String varOperatPWD) {
		// The view getters below are read inside doInBackground when the task runs, not when
		// onCommit is called, and varOperatPWD is final so the anonymous task can capture it.
		execute(new PresenterTask<com.velteto.android.emalltone.task.Result>() {

			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				Method method = Context.current().method("UserSaleNewByRepay");
				method.add("varUserID", view.getDealerId());	//经销商编号
				method.add("varShopID", getUser().getVarUID());	//门店编号
				method.add("varProductNOs", view.getvarProductNOs());	//产品单号
				method.add("intPaymentQTYs", view.getintPaymentQTYs());	//数量
				method.add("intIntegralQTYs", view.getintIntegralQTYs());	//积分
				method.add("varOperatPWD", varOperatPWD);
				method.add("strRepay", view.getRepay());
				return method.invoke(com.velteto.android.emalltone.task.Result.class,
						com.velteto.android.emalltone.task.Result.DEFAULT_RESULT);
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				// The result message is shown whether or not the call succeeded, and the alert is
				// opened with isSucess set from the result, so confirming it finishes the activity
				// only on success.
				showAlert(StringUtils.getString(view, R.string.add_user_ts_title),
						result.getMessage(),
						R.drawable.icon_alert_smail, result.isSuccess());
			}
		});
	}

	private void showAlert(String title, String msg, int drawId,
			final boolean isSucess) {
		final MyAlertDialog alertDialog = new MyAlertDialog(view);
		alertDialog.OpenAlert(title, msg, drawId, isSucess);
		alertDialog.setAlertDialogListener(new MyAlertDialog.AlertDialogListener() {
			@Override
			public void onEnsureListener(boolean isSucess) {
				if (!isSucess) {
					alertDialog.CloseAlert();
				} else {
					alertDialog.CloseAlert();
					view.finish();
				}
			}
		});
	}
}
