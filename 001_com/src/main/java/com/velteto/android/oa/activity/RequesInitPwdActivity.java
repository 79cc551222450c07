/*
 * Form that an operator fills in to apply, on an applicant's behalf, through
 * Webservice.applyPasswordInitialization. Each text row opens InputYBActivity, and
 * onActivityResult writes the returned text back into the row chosen by the layout id. ID photos
 * are picked in a gallery into mPhotoList, which the grid adapter, the preview and the upload
 * queue all share. commit runs doCheck, then the password dialog. onPasswordVerifyed queues the
 * photos for upload, and upLoadFinish submits the form with the first upload result. When reCommit
 * is set, afterLoadDataFinish refills the form from an earlier application.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.ApplyDetail;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.ui.photo.GalleryFinal;
import com.velteto.android.emalltone.ui.photo.PhotoPreviewActivity;
import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;
import com.velteto.android.oa.adapter.ChoosePhotoListAdapter;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.List;

public class RequesInitPwdActivity extends BaseRequesActivity {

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
	@InjectView(R.id.init_requesNo)
	TextView init_requesNo;
	@InjectView(R.id.init_requesName)
	TextView init_requesName;
	@InjectView(R.id.init_requesID)
	TextView init_requesID;
	@InjectView(R.id.init_requesYY)
	TextView init_requesYY;
	@InjectView(R.id.init_phoneCode)
	TextView init_phoneCode;
	@InjectView(R.id.init_phoneCode_Progress)
	ProgressBar init_phoneCode_Progress;
	@InjectView(R.id.lv_photo)
	GridView lv_photo;

	/**
	 * A single list instance is handed to the adapter in initView. Callbacks change it in place
	 * with clear and addAll, so the adapter keeps showing the current data.
	 */
	private ArrayList<PhotoInfo> mPhotoList;
	private ChoosePhotoListAdapter choosePhotoListAdapter;

	@OnClick(R.id.commit)
	void commit() {
		// Nothing is sent unless every check passes. The entered password then arrives in
		// onPasswordVerifyed.
		if (doCheck()) {
			showPasswordDialog();
		}
	}

	@OnClick(R.id.mz_lable)
	void mz_lable() {
		showSculdDialog(2);
	}

	@OnClick(R.id.init_requesNo_layout)
	void init_requesNo_layout() {
		// The row's current text seeds the input screen. The row's layout id is passed along so
		// that onActivityResult can tell which field the returned text belongs to.
		redirectTo(InputYBActivity.class, readValue(init_requesNo),
				R.id.init_requesNo_layout, "请输入申请人编号");
	}

	@OnClick(R.id.init_requesName_layout)
	void init_requesName_layout() {
		redirectTo(InputYBActivity.class, readValue(init_requesName),
				R.id.init_requesName_layout, "请输入申请人姓名");
	}

	@OnClick(R.id.init_requesID_layout)
	void init_requesID_layout() {
		redirectTo(InputYBActivity.class, readValue(init_requesID),
				R.id.init_requesID_layout, "请输入申请人证件号码");
	}

	@OnClick(R.id.init_requesYY_layout)
	void init_requesYY_layout() {
		redirectTo(InputYBActivity.class, readValue(init_requesYY),
				R.id.init_requesYY_layout, "请输入申请原因", 5);
	}

	@OnClick(R.id.init_uploadID_layout)
	void init_uploadID_layout() {
		// A null PicNumLimit stops the gallery from opening at all. Otherwise the string is parsed
		// as the selection cap, so "3" allows three photos.
		if (PicNumLimit == null) {
			showToast("获取最小上传数量失败");
			return;
		}
		functionConfigBuilder.setMutiSelectMaxSize(Integer
				.parseInt(PicNumLimit));
		// Passing the current list preselects the photos already chosen, so reopening the gallery
		// edits the selection instead of starting empty.
		functionConfigBuilder.setSelected(mPhotoList);
		GalleryFinal.openGalleryMuti(1, functionConfigBuilder.build(),
				mOnHanlderResultCallback);
	}

	@OnClick(R.id.init_uploadID_simple)
	void init_uploadID_simple() {
		startTempleActivity(1);
	}

	@Override
	protected int getLayout() {
		return R.layout.act_reques_init_pwd;
	}

	@Override
	protected String getType() {
		return "1";
	}

	@Override
	protected void init() {
		super.init();
		initView();
	}

	private void initView() {
		// The underline sets the disclaimer label apart; tapping it calls mz_lable.
		mz_lable.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		mPhotoList = new ArrayList<PhotoInfo>();
		choosePhotoListAdapter = new ChoosePhotoListAdapter(this, mPhotoList);
		lv_photo.setAdapter(choosePhotoListAdapter);
		lv_photo.setOnItemClickListener(onItemClickListener);
		// The operator's user id fills init_proxyNo, and that text is later sent with the
		// submission.
		init_proxyNo.setText(getUser_2().getVarUserID());
	}

	// Looks up the applicant's mobile number and shows it masked
	private void readPhoneCode() {
		// postResult hides the spinner on both success and failure.
		init_phoneCode_Progress.setVisibility(View.VISIBLE);
		execute(new MainTask<Result>() {
			@Override
			public Result doInBackground() {
				// The lookup uses whatever applicant number is in the field at this moment,
				// together with the operator's UID.
				return Webservice.GetUserModel(readValue(init_requesNo), getUser_2()
						.getVarUID());
			}

			@Override
			public void postResult(Result result) {
				init_phoneCode_Progress.setVisibility(View.GONE);
				if (result.bSuccess) {
					String phoneNum = result.UserModel.get(0).varMobile;
					if (phoneNum != null) {
						// The mask keeps the first three characters and everything from index 7
						// on, so "13812345678" becomes "138****5678". A null number is set as-is.
						phoneNum = phoneNum.substring(0, 3) + "****"
								+ phoneNum.substring(7);
					}
					init_phoneCode.setText(phoneNum);
				} else {
					// Clearing the field means doCheck's phone-code test blocks commit until a
					// lookup succeeds.
					init_phoneCode.setText("");
					showToast(result.strMsg);
				}
			}
		});
	}

	private boolean doCheck() {
		// The checks run in order and only the first failure is shown; canCommit becomes true only
		// when every check passes.
		boolean canCommit = false;
		if (TextUtils.isEmpty(readValue(init_requesNo))) {
			showAlert("错误提示", "请输入申请人编号", R.drawable.icon_alert_cry, false);
		} else if (TextUtils.isEmpty(readValue(init_requesName))) {
			showAlert("错误提示", "请输入申请人姓名", R.drawable.icon_alert_cry, false);
		} else if (TextUtils.isEmpty(readValue(init_requesID))) {
			showAlert("错误提示", "请输入申请人证件号码", R.drawable.icon_alert_cry, false);
		} else if (TextUtils.isEmpty(readValue(init_requesYY))) {
			showAlert("错误提示", "请输入申请原因", R.drawable.icon_alert_cry, false);
		} else if (TextUtils.isEmpty(readValue(init_phoneCode))) {
			showAlert("错误提示", "短信接收码不能为空", R.drawable.icon_alert_cry, false);
		} else if (!mz_checkbox.isChecked()) {
			showAlert("错误提示", "请确认免责声明", R.drawable.icon_alert_cry, false);
		} else if (mPhotoList == null || mPhotoList.isEmpty()) {
			showAlert("错误提示", "请上传身份证明", R.drawable.icon_alert_cry, false);
		} else {
			canCommit = true;
		}
		return canCommit;
	}

	@Override
	protected void onPasswordVerifyed(final String password) {
		// The photos are queued before doQueryUpLoad starts, and the password is carried along to
		// upLoadFinish.
		addUpLoadQuery(mPhotoList, "正在上传证件照片...");
		showProgress("正在准备提交..");
		doQueryUpLoad(password);
	}

	@Override
	protected void upLoadFinish(final String password) {
		setProgressMessage("上传完成正在提交...");
		execute(new MainTask<Result>() {
			@Override
			public Result doInBackground() {
				// getQueryResult(0) reads the first upload result, the same index that
				// afterLoadDataFinish fills with earlier pictures.
				return Webservice.applyPasswordInitialization(getUser_2().getVarUID(),
						getUser_2().getVarBranch(), readValue(reques_proxyNo),
						readValue(init_proxyNo), readValue(init_requesNo),
						readValue(init_requesName), readValue(init_requesID),
						readValue(init_requesYY), getQueryResult(0), password);
			}

			@Override
			public void postResult(Result result) {
				dismissProgress();
				if (result.bSuccess) {
					showSingleAlertAndGoToNext(result.strMsg,
							PwdInitRecordActivity.class);
				} else {
					cleanUpLoadQuery();
					showFailMsg(result.strMsg, PwdInitRecordActivity.class);
				}
			}
		});
	}

	@Override
	protected void afterLoadDataFinish(ApplyDetail detail, String OAOnLineCode) {
		// Fields are refilled only on a re-submission with loaded details, but reques_proxyNo is
		// set in every case.
		if (reCommit && detail != null) {
			init_requesNo.setText(detail.varApplyCode);
			// readPhoneCode must run after init_requesNo is set, because the lookup reads that
			// field.
			readPhoneCode();
			init_requesName.setText(detail.varApplyName);
			init_requesID.setText(detail.varApplyIdentity);
			init_requesYY.setText(detail.varReason);
			// The earlier pictures are both shown in the grid and stored as upload result 0.
			addPicToList(detail.getVarApplyPic(), mPhotoList);
			addPicToResult(detail.getVarApplyPic(), 0);
		}
		reques_proxyNo.setText(OAOnLineCode);
	}

	private void addPicToList(String[] pics, List<PhotoInfo> mPhotoList) {
		if (pics != null) {
			for (String str : pics) {
				PhotoInfo photoInfo = new PhotoInfo();
				// Stored names are joined to PicUploadUrl, so "a.jpg" becomes PicUploadUrl +
				// "a.jpg". A null array leaves the list and adapter untouched.
				photoInfo.setPhotoPath(PicUploadUrl + str);
				mPhotoList.add(photoInfo);
			}
			choosePhotoListAdapter.notifyDataSetChanged();
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(RequesInitPwdActivity.this,
					PhotoPreviewActivity.class);
			// The whole list is sent together with the tapped position, so the preview can open at
			// that photo.
			intent.putExtra("photo_list", mPhotoList);
			intent.putExtra("currentPosition", position);
			startActivity(intent);
		}
	};

	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// A null result keeps the current selection. Otherwise the selection is replaced in
			// place so the adapter sees the change.
			if (resultList != null) {
				mPhotoList.clear();
				mPhotoList.addAll(resultList);
				choosePhotoListAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			showToast(errorMsg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, matched against the layout ids the row handlers pass to
		// redirectTo; any other code is ignored. A new applicant number triggers a fresh phone
		// lookup.
		switch (resultCode) {
		case R.id.init_requesNo_layout:
			init_requesNo.setText(readInputStr(data));
			readPhoneCode();
			break;
		case R.id.init_requesName_layout:
			init_requesName.setText(readInputStr(data));
			break;
		case R.id.init_requesID_layout:
			init_requesID.setText(readInputStr(data));
			break;
		case R.id.init_requesYY_layout:
			init_requesYY.setText(readInputStr(data));
			break;
		default:
			break;
		}
	}
}
