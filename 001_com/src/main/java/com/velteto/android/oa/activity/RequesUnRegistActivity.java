/*
 * The screen gathers a cancellation request: name, ID number, reason, a disclaimer checkbox and ID
 * photos. Each text field is edited in InputYBActivity, and the typed value comes back through
 * onActivityResult. The layout id comes back as the result code and selects the field to fill.
 * Photos are picked with GalleryFinal into mPhotoList, the same list the grid adapter and the
 * preview use. On commit, doCheck validates the fields and the base class asks for a password.
 * onPasswordVerifyed queues the photos for upload, and upLoadFinish sends everything through
 * Webservice. When reCommit is set, afterLoadDataFinish fills the form from an earlier
 * application.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.ApplyDetail;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.ui.photo.GalleryFinal;
import com.velteto.android.emalltone.ui.photo.PhotoPreviewActivity;
import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;
import com.velteto.android.oa.adapter.ChoosePhotoListAdapter;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * @see 购买资格--资格取消申请
 */

public class RequesUnRegistActivity extends BaseRequesActivity
{
	@InjectView(R.id.mz_checkbox)
	CheckBox mz_checkbox;
	@InjectView(R.id.reques_proxyNo)
	TextView reques_proxyNo;
	@InjectView(R.id.mz_lable)
	TextView mz_lable;

	@InjectView(R.id.init_proxyNo_layout)
	RelativeLayout init_proxyNo_layout;
	@InjectView(R.id.init_proxyNo)
	TextView init_proxyNo;
	@InjectView(R.id.init_requesName)
	TextView init_requesName;
	@InjectView(R.id.init_requesID)
	TextView init_requesID;
	@InjectView(R.id.init_requesYY)
	TextView init_requesYY;
	@InjectView(R.id.lv_photo)
	GridView lv_photo;

	private ChoosePhotoListAdapter choosePhotoListAdapter;

	/**
	 * mPhotoList is shared by the grid adapter, the gallery callback, the preview intent and the
	 * upload queue. Every change to it is followed by notifyDataSetChanged.
	 */
	private ArrayList<PhotoInfo> mPhotoList;

	@OnClick(2131493047)
	void commit()
	{
		// commit only opens the password dialog. The actual submission continues in
		// onPasswordVerifyed after the password is accepted.
		if (doCheck())
		{
			showPasswordDialog();
		}
	}

	@OnClick(2131493046)
	void mz_lable() {
		showSculdDialog(2);
	}

	@OnClick(2131493322)
	void init_requesName_layout()
	{
		// The layout id passed here is the value onActivityResult switches on to decide which
		// TextView receives the typed text.
		redirectTo(InputYBActivity.class, readValue(init_requesName), R.id.init_requesName_layout, "请输入现姓名");
	}

	@OnClick(2131492985)
	void init_requesID_layout()
	{
		redirectTo(InputYBActivity.class, readValue(init_requesID), R.id.init_requesID_layout, "请输入现证件号码");
	}

	@OnClick(2131493011)
	void init_requesYY_layout()
	{
		redirectTo(InputYBActivity.class, readValue(init_requesYY), R.id.init_requesYY_layout, "请输入申请原因", 5);
	}

	@OnClick(2131493017)
	void init_uploadID_layout()
	{
		// PicNumLimit is a String from the base class, and null means it was not loaded. A
		// non-numeric value makes parseInt throw.
		if (PicNumLimit == null) {
			showToast("获取最小上传数量失败");
			return;
		}
		functionConfigBuilder.setMutiSelectMaxSize(Integer.parseInt(PicNumLimit));
		// The current photos are handed in as the preselection. onHanlderSuccess then replaces the
		// whole list with whatever the user ends up with.
		functionConfigBuilder.setSelected(mPhotoList);
		GalleryFinal.openGalleryMuti(1, functionConfigBuilder.build(), mOnHanlderResultCallback);
	}

	@OnClick(2131493021)
	void init_uploadID_simple() {
		startTempleActivity(1);
	}

	@Override
	protected int getLayout() {
		return R.layout.act_reques_un_regist;
	}

	@Override
	protected void init() {
		super.init();
		initView();
	}

	private void initView()
	{
		mz_lable.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

		mPhotoList = new ArrayList();
		choosePhotoListAdapter = new ChoosePhotoListAdapter(this, mPhotoList);
		lv_photo.setAdapter(choosePhotoListAdapter);
		lv_photo
				.setOnItemClickListener(onItemClickListener);
		// The proxy field always shows the logged-in user's id and has no edit action.
		init_proxyNo.setText(getUser_2().getVarUserID());
	}

	private boolean doCheck()
	{
		// The checks run in a fixed order, and only the first failing one shows an alert. For
		// example, with the name filled but the ID empty, only the ID alert appears and the method
		// returns false.
		if (TextUtils.isEmpty(readValue(init_requesName)))
			showAlert("错误提示", "请输入姓名", R.drawable.icon_alert_cry, false);
		else if (TextUtils.isEmpty(readValue(init_requesID)))
			showAlert("错误提示", "请输入证件号码", R.drawable.icon_alert_cry, false);
		else if (TextUtils.isEmpty(readValue(init_requesYY)))
			showAlert("错误提示", "请输入申请原因", R.drawable.icon_alert_cry, false);
		else if (!mz_checkbox.isChecked())
			showAlert("错误提示", "请确认免责声明", R.drawable.icon_alert_cry, false);
		else if ((mPhotoList == null) || (mPhotoList.isEmpty())) {
			showAlert("错误提示", "请上传身份证明", R.drawable.icon_alert_cry, false);
		}
		else {
			return true;
		}
		return false;
	}

	protected void onPasswordVerifyed(String password)
	{
		// The photos must be queued before doQueryUpLoad starts, because upLoadFinish later reads
		// the upload result at index 0.
		addUpLoadQuery(mPhotoList, "正在上传证件照片...");
		showProgress("正在准备提交..");
		doQueryUpLoad(password);
	}

	protected void upLoadFinish(final String password)
	{
		setProgressMessage("上传完成正在提交...");
		execute(new SessionActivity.MainTask<com.velteto.android.emalltone.task.Result>()
		{
			public com.velteto.android.emalltone.task.Result doInBackground()
			{
				// getQueryResult(0) reads the slot filled by the single addUpLoadQuery call. On
				// re-submission, addPicToResult also fills slot 0.
				return Webservice.applyQualificationCancellation(getUser_2().getVarUID(), getUser_2().getVarBranch(), readValue(RequesUnRegistActivity.this.reques_proxyNo), readValue(init_proxyNo), readValue(init_requesName), readValue(init_requesID), readValue(init_requesYY), getQueryResult(0), password);
			}

			public void postResult(com.velteto.android.emalltone.task.Result result)
			{
				dismissProgress();
				// Both outcomes lead to RequesUnRegistRecordActivity. On failure, the upload queue
				// is cleared first, so the next commit uploads the photos again.
				if (result.bSuccess) {
					showSingleAlertAndGoToNext(result.strMsg, RequesUnRegistRecordActivity.class);
				} else {
					cleanUpLoadQuery();
					showFailMsg(result.strMsg, RequesUnRegistRecordActivity.class);
				}
			}
		});
	}

	protected String getType()
	{
		// The same type string "4" is returned by RequesUnRegistRecordActivity.
		return "4";
	}

	protected void afterLoadDataFinish(ApplyDetail mdetail, String OAOnLineCode)
	{
		// The form is filled from the earlier application only when re-submitting with details
		// loaded. The online code is shown in either case.
		if ((reCommit) && (mdetail != null))
		{
			init_requesName.setText(mdetail.varApplyName);
			init_requesID.setText(mdetail.varApplyIdentity);
			init_requesYY.setText(mdetail.varReason);
			addPicToList(mdetail.getVarApplyPic(), mPhotoList);
			addPicToResult(mdetail.getVarApplyPic(), 0);
		}

		reques_proxyNo.setText(OAOnLineCode);
	}

	/**
	 * A null array does nothing. Each stored name is prefixed with PicUploadUrl to form its path.
	 * For example, a name n becomes PicUploadUrl + n. The parameter hides the field of the same
	 * name, but the only caller passes that field.
	 */
	private void addPicToList(String[] vCar, List<PhotoInfo> mPhotoList)
	{
		if (vCar != null) {
			for (String car : vCar) {
				PhotoInfo info = new PhotoInfo();
				info.setPhotoPath(PicUploadUrl + car);
				mPhotoList.add(info);
			}
			choosePhotoListAdapter.notifyDataSetChanged();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The switch uses resultCode, not requestCode. Any other code, such as a cancelled input,
		// leaves every field unchanged.
		switch (resultCode) {
		case R.id.init_requesID_layout:
			init_requesID.setText(readInputStr(data));
			break;
		case R.id.init_requesYY_layout:
			init_requesYY.setText(readInputStr(data));
			break;
		case R.id.init_requesName_layout:
			init_requesName.setText(readInputStr(data));
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(RequesUnRegistActivity.this, PhotoPreviewActivity.class);
			// The preview gets the whole list and the tapped index, so it can open at that photo.
			intent.putExtra("photo_list", mPhotoList);
			intent.putExtra("currentPosition", position);
			startActivity(intent);
		}
	};

	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// A null result leaves the current selection unchanged. Otherwise the list is cleared
			// and refilled, so photos that were deselected are dropped.
			if (resultList != null) {
				mPhotoList.clear();
				mPhotoList.addAll(resultList);
				choosePhotoListAdapter.notifyDataSetChanged();
			}
		}

		public void onHanlderFailure(int requestCode, String errorMsg) {
			showToast(errorMsg);
		}
	};
}
