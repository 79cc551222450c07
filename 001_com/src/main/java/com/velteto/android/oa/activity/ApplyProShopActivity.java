/*
 * Collects a flagship-shop application form: text fields, two address pickers, a disclaimer
 * checkbox and four photo groups, each shown in its own grid. On start it reads an UploadFlag
 * extra, binds the photo lists to their adapters, then asks the server for a commit type. That
 * commit type, together with UploadFlag, decides which sections become visible, which fields
 * doCheck requires, and which submit path runs once a password is given. The plain path posts the
 * form directly. The other path queues the four photo lists for upload in a fixed order and posts
 * the form in upLoadFinish with those upload results.
 */
package com.velteto.android.oa.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.ApplyDetail;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.ui.AddressManaActivity;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.ui.photo.GalleryFinal;
import com.velteto.android.emalltone.ui.photo.PhotoPreviewActivity;
import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;
import com.velteto.android.oa.adapter.ChoosePhotoListAdapter;
import com.velteto.android.oa.webservice.Webservice;
import com.velteto.android.oa.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ApplyProShopActivity extends BaseRequesActivity {

	@InjectView(R.id.reques_proxyNo)
	TextView reques_proxyNo;

	@InjectView(R.id.init_proxyNo)
	TextView init_proxyNo;

	@InjectView(R.id.init_requesID)
	TextView init_requesID;

	@InjectView(R.id.init_proxyNo_layout)
	RelativeLayout init_proxyNo_layout;

	@InjectView(R.id.init_requesID_layout)
	RelativeLayout init_requesID_layout;

	@InjectView(R.id.init_address)
	TextView init_address;

	@InjectView(R.id.init_address_layout)
	RelativeLayout init_address_layout;

	@InjectView(R.id.init_requesYY)
	TextView init_requesYY;

	@InjectView(R.id.init_requesYY_layout)
	RelativeLayout init_requesYY_layout;

	@InjectView(R.id.upload_id_layout)
	LinearLayout upload_id_layout;

	@InjectView(R.id.upload_yyzz_layout)
	LinearLayout upload_yyzz_layout;

	@InjectView(R.id.upload_zlht_layout)
	LinearLayout upload_zlht_layout;

	@InjectView(R.id.upload_shop_photo_layout)
	LinearLayout upload_shop_photo_layout;

	@InjectView(R.id.init_receive_layout)
	LinearLayout init_receive_layout;

	@InjectView(R.id.init_receiveman)
	TextView init_receiveman;

	@InjectView(R.id.init_receiveman_layout)
	RelativeLayout init_receiveman_layout;

	@InjectView(R.id.init_receivephone)
	TextView init_receivephone;

	@InjectView(R.id.init_receivephone_layout)
	RelativeLayout init_receivephone_layout;

	@InjectView(R.id.init_receiveaddress)
	TextView init_receiveaddress;

	@InjectView(R.id.init_receiveaddress_layout)
	RelativeLayout init_receiveaddress_layout;

	@InjectView(R.id.mz_checkbox)
	CheckBox mz_checkbox;

	@InjectView(R.id.mz_lable)
	TextView mz_lable;

	@InjectView(R.id.lv_photo)
	GridView lv_photo;

	@InjectView(R.id.license_lv_photo)
	GridView license_lv_photo;

	@InjectView(R.id.zlht_lv_photo)
	MyGridView zlht_lv_photo;

	@InjectView(R.id.shop_photo_lv_photo)
	MyGridView shop_photo_lv_photo;

	/**
	 * Identity-proof photos, filled by gallery request code 1 and queued first, so upLoadFinish
	 * reads them as getQueryResult(0).
	 */
	private ArrayList<PhotoInfo> mPhotoList;

	/**
	 * Business-licence photos, filled by gallery request code 2 and read back as
	 * getQueryResult(1).
	 */
	private ArrayList<PhotoInfo> mLicensePhotoList;

	/**
	 * Lease-contract photos, filled by gallery request code 3 and read back as getQueryResult(2);
	 * required only when the commit type is "1" and UploadFlag is set.
	 */
	private ArrayList<PhotoInfo> mZlhtPhotoList;

	/**
	 * Shop photos, filled by gallery request code 4 and read back as getQueryResult(3); required
	 * under the same condition as the lease-contract list.
	 */
	private ArrayList<PhotoInfo> mShopPhotoList;

	@Override
	protected int getLayout() {
		return R.layout.act_apply_pro_shop;
	}

	@OnClick(R.id.commit)
	void commit() {
		if (doCheck()) {
			showPasswordDialog();
		}
	}

	@OnClick(R.id.init_receiveman_layout)
	void inputReceiveMan() {
		redirectTo(InputYBActivity.class, readValue(init_receiveman),
				R.id.init_receiveman_layout, "请输入收件人");
	}

	@OnClick(R.id.init_receivephone_layout)
	void inputReceivePhone() {
		redirectTo(InputYBActivity.class, readValue(init_receivephone),
				R.id.init_receivephone_layout, "请输入收件人电话");
	}

	@OnClick(R.id.init_receiveaddress_layout)
	void selectReceiveAddress() {
		Intent intent = new Intent(getApplicationContext(),
				AddressManaActivity.class);
		intent.putExtra("id", R.id.init_receiveaddress_layout);
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.init_address_layout)
	void selectAddress() {
		Intent intent = new Intent(getApplicationContext(),
				AddressManaActivity.class);
		intent.putExtra("id", R.id.init_address_layout);
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.mz_lable)
	void mz_lable() {
		showSculdDialog(2);
	}

	@OnClick(R.id.init_requesID_layout)
	void init_requesID_layout() {
		redirectTo(InputYBActivity.class, readValue(init_requesID),
				R.id.init_requesID_layout, "请输入证件号码");
	}

	@OnClick(R.id.init_requesYY_layout)
	void init_requesYY_layout() {
		redirectTo(InputYBActivity.class, readValue(init_requesYY),
				R.id.init_requesYY_layout, "请输入申请原因",
				5);
	}

	@OnClick(R.id.init_uploadID_layout)
	void init_uploadID_layout() {

		if (PicNumLimit == null) {
			showToast("获取最大上传数量失败");
		} else {
			// The configuration builder is shared by all four pickers, so the max size and the
			// preselected list must be set again on each click. Passing the current list lets the
			// gallery open with the user's earlier choice already marked.
			functionConfigBuilder
					.setMutiSelectMaxSize(Integer.parseInt(PicNumLimit));
			functionConfigBuilder.setSelected(mPhotoList);
			// The first argument is the request code that onHanlderSuccess uses to route the
			// chosen photos back to this list.
			GalleryFinal.openGalleryMuti(
					1, functionConfigBuilder.build(),
					mOnHanlderResultCallback);
		}
	}

	@OnClick(R.id.init_license_layout)
	void init_license_layout() {
		if (PicNumLimit == null) {
			showToast("获取最大上传数量失败");
		} else {
			functionConfigBuilder
					.setMutiSelectMaxSize(Integer.parseInt(PicNumLimit));
			functionConfigBuilder.setSelected(mLicensePhotoList);
			GalleryFinal.openGalleryMuti(
					2, functionConfigBuilder.build(),
					mOnHanlderResultCallback);
		}
	}

	@OnClick(R.id.init_zlht_layout)
	void init_zlht_layout() {
		// The lease-contract and shop-photo pickers use PicMultNumLimit as their maximum, while
		// the ID and licence pickers use PicNumLimit.
		if (PicMultNumLimit == null) {
			showToast("获取最大上传数量失败");
		} else {
			functionConfigBuilder
					.setMutiSelectMaxSize(Integer.parseInt(PicMultNumLimit));
			functionConfigBuilder.setSelected(mZlhtPhotoList);
			GalleryFinal.openGalleryMuti(
					3, functionConfigBuilder.build(),
					mOnHanlderResultCallback);
		}
	}

	@OnClick(R.id.init_shop_photo_layout)
	void init_shop_photo_layout() {
		if (PicMultNumLimit == null) {
			showToast("获取最大上传数量失败");
		} else {
			functionConfigBuilder
					.setMutiSelectMaxSize(Integer.parseInt(PicMultNumLimit));
			functionConfigBuilder.setSelected(mShopPhotoList);
			GalleryFinal.openGalleryMuti(
					4, functionConfigBuilder.build(),
					mOnHanlderResultCallback);
		}
	}

	@OnClick(R.id.init_uploadID_simple)
	void init_uploadID_simple() {
		startTempleActivity(1);
	}

	@OnClick(R.id.init_license_simple)
	void init_license_simple() {
		startTempleActivity(7);
	}

	@OnClick(R.id.init_shop_photo_simple)
	void init_shop_photo_simple() {
		startTempleActivity(9);
	}

	private ChoosePhotoListAdapter choosePhotoListAdapter;

	private ChoosePhotoListAdapter chooseLicensePhotoListAdapter;

	private ChoosePhotoListAdapter chooseZlhtPhotoListAdapter;

	private ChoosePhotoListAdapter chooseShopPhotoListAdapter;

	/**
	 * Stays false unless the starting intent carries a boolean UploadFlag extra; it then switches
	 * the form to the upload variant.
	 */
	private boolean UploadFlag = false;

	@Override
	protected void init() {
		super.init();
		// The flag is read before checkIfShowUpLoadLayout runs, because the visibility decision in
		// that callback depends on it.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("UploadFlag")) {
			UploadFlag = getIntent().getExtras().getBoolean("UploadFlag");
		}
		initView();
		checkIfShowUpLoadLayout();
	}

	private void initView() {
		mz_lable.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Each list is created once and handed to its adapter. Later updates clear and refill the
		// same object rather than replacing it, so the adapter keeps showing the live data.
		mPhotoList = new ArrayList<PhotoInfo>();
		choosePhotoListAdapter = new ChoosePhotoListAdapter(
				ApplyProShopActivity.this, mPhotoList);
		lv_photo.setAdapter(choosePhotoListAdapter);
		lv_photo.setOnItemClickListener(onItemClickListener);

		mLicensePhotoList = new ArrayList<PhotoInfo>();
		chooseLicensePhotoListAdapter = new ChoosePhotoListAdapter(
				ApplyProShopActivity.this, mLicensePhotoList);
		license_lv_photo.setAdapter(chooseLicensePhotoListAdapter);
		license_lv_photo.setOnItemClickListener(onItemClickListener);

		mZlhtPhotoList = new ArrayList<PhotoInfo>();
		chooseZlhtPhotoListAdapter = new ChoosePhotoListAdapter(
				ApplyProShopActivity.this, mZlhtPhotoList);
		zlht_lv_photo.setAdapter(chooseZlhtPhotoListAdapter);
		zlht_lv_photo.setOnItemClickListener(onItemClickListener);

		mShopPhotoList = new ArrayList<PhotoInfo>();
		chooseShopPhotoListAdapter = new ChoosePhotoListAdapter(
				ApplyProShopActivity.this, mShopPhotoList);
		shop_photo_lv_photo.setAdapter(chooseShopPhotoListAdapter);
		shop_photo_lv_photo.setOnItemClickListener(onItemClickListener);
		// The shown proxy number comes from the logged-in user.
		init_proxyNo.setText(getUser_2().getVarUserID());
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(ApplyProShopActivity.this,
					PhotoPreviewActivity.class);
			// All four grids share this listener, so the source grid is found by comparing parent
			// with each view. The preview receives that grid's whole list plus the tapped
			// position.
			if (parent == lv_photo) {
				intent.putExtra("photo_list", mPhotoList);
			}
			if (parent == license_lv_photo) {
				intent.putExtra("photo_list", mLicensePhotoList);
			}
			if (parent == zlht_lv_photo) {
				intent.putExtra("photo_list", mZlhtPhotoList);
			}
			if (parent == shop_photo_lv_photo) {
				intent.putExtra("photo_list", mShopPhotoList);
			}
			intent.putExtra("currentPosition", position);
			startActivity(intent);
		}
	};

	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
		@Override
		public void onHanlderSuccess(int reqeustCode,
				List<PhotoInfo> resultList) {
			// A null result leaves every list unchanged. Otherwise only the list matching the
			// request code (1 to 4) is replaced with the new selection and its adapter refreshed;
			// any other code is ignored.
			if (resultList != null) {
				if (reqeustCode == 1) {
					mPhotoList.clear();
					mPhotoList.addAll(resultList);
					choosePhotoListAdapter.notifyDataSetChanged();
				}
				if (reqeustCode == 2) {
					mLicensePhotoList.clear();
					mLicensePhotoList.addAll(resultList);
					chooseLicensePhotoListAdapter.notifyDataSetChanged();
				}
				if (reqeustCode == 3) {
					mZlhtPhotoList.clear();
					mZlhtPhotoList.addAll(resultList);
					chooseZlhtPhotoListAdapter.notifyDataSetChanged();
				}
				if (reqeustCode == 4) {
					mShopPhotoList.clear();
					mShopPhotoList.addAll(resultList);
					chooseShopPhotoListAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			showToast(errorMsg);
		}
	};

	private void checkIfShowUpLoadLayout() {
		// The server answer is stored in chrCommitType, which doCheck, onPasswordVerifyed and this
		// method all branch on. Until the answer arrives the field is null, so doCheck still
		// requires receiver data and photos, and submission takes the upload path.
		execute(new SessionActivity.MainTask<Result>() {
			@Override
			public Result doInBackground() {
				return Webservice
						.GetFlagShopApplyWay(getUser_2().getVarUID());
			}

			@Override
			public void postResult(Result result) {
				if (result.bSuccess) {
					chrCommitType = result.strMsg;
					// With type "2", the ID, licence and receiver sections are made visible. With
					// type "1" and UploadFlag set, the lease and shop-photo sections are shown as
					// well. With type "1" and no UploadFlag, or any other value, nothing is made
					// visible here.
					if (chrCommitType != null
							&& (chrCommitType.equals("2") || (chrCommitType
									.equals("1") && UploadFlag))) {
						upload_id_layout.setVisibility(View.VISIBLE);
						upload_yyzz_layout.setVisibility(View.VISIBLE);
						init_receive_layout.setVisibility(View.VISIBLE);
					}
					if (chrCommitType != null && chrCommitType.equals("1")
							&& UploadFlag) {
						upload_zlht_layout.setVisibility(View.VISIBLE);
						upload_shop_photo_layout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Checks fields in a fixed order, shows one alert for the first gap and returns false. It
	 * returns true only when all required fields are present. Example: with type "2", filled text
	 * fields, a checked disclaimer, receiver data and at least one ID photo and one licence photo,
	 * the final else returns true, and lease or shop photos are never checked.
	 */
	private boolean doCheck() {
		if (TextUtils.isEmpty(readValue(init_requesID))) {
			showAlert("错误提示", "请输入证件号码", R.drawable.icon_alert_cry, false);
		} else if (TextUtils.isEmpty(readValue(init_requesYY))) {
			showAlert("错误提示", "请输入申请原因", R.drawable.icon_alert_cry, false);
		} else if (TextUtils.isEmpty(readValue(init_address))) {
			showAlert("错误提示", "请输入旗舰店地址", R.drawable.icon_alert_cry, false);
		} else if (!mz_checkbox.isChecked()) {
			showAlert("错误提示", "请确认免责声明", R.drawable.icon_alert_cry, false);
		} else if (chrCommitType != null && chrCommitType.equals("1")
				&& !UploadFlag) {
			// Normal shop transfer needs no receiver data or photos
			return true;
		} else {
			if (TextUtils.isEmpty(readValue(init_receiveman))) {
				showAlert("错误提示", "请输入收件人", R.drawable.icon_alert_cry, false);
			} else if (TextUtils.isEmpty(readValue(init_receivephone))) {
				showAlert("错误提示", "请输入收件人电话", R.drawable.icon_alert_cry, false);
			} else if (TextUtils.isEmpty(readValue(init_receiveaddress))) {
				showAlert("错误提示", "请输入授权书邮寄地址", R.drawable.icon_alert_cry, false);
			} else if (mPhotoList == null || mPhotoList.isEmpty()) {
				showAlert("错误提示", "请上传身份证明", R.drawable.icon_alert_cry, false);
			} else if (mLicensePhotoList == null
					|| mLicensePhotoList.isEmpty()) {
				showAlert("错误提示", "请上传营业执照", R.drawable.icon_alert_cry, false);
			} else if (chrCommitType != null && chrCommitType.equals("1")
					&& UploadFlag) {
				if (mZlhtPhotoList == null || mZlhtPhotoList.isEmpty()) {
					showAlert("错误提示", "请上传租赁合同", R.drawable.icon_alert_cry, false);
				} else if (mShopPhotoList == null || mShopPhotoList.isEmpty()) {
					showAlert("错误提示", "请上传店铺照", R.drawable.icon_alert_cry, false);
				} else {
					return true;
				}
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPasswordVerifyed(String password) {
		// The condition matches the early-return branch in doCheck, so the path taken here always
		// agrees with what validation required.
		if (chrCommitType != null && chrCommitType.equals("1") && !UploadFlag) {
			transfulNormalShop(password);
		} else {
			// Queue order fixes the result indices 0 to 3 that upLoadFinish reads. Empty lists are
			// still queued, so the positions of later lists do not shift.
			addUpLoadQuery(mPhotoList, "正在上传证件照片...");
			addUpLoadQuery(mLicensePhotoList, "正在上传营业执照照片...");
			addUpLoadQuery(mZlhtPhotoList, "正在上传租赁合同照片...");
			addUpLoadQuery(mShopPhotoList, "正在上传店铺照片...");
			showProgress("正在准备提交..");
			doQueryUpLoad(password);
		}
	}

	private void transfulNormalShop(final String password) {
		showProgress("正在提交...");
		execute(new SessionActivity.MainTask<Result>() {
			@Override
			public Result doInBackground() {
				// The six empty strings fill the photo and receiver parameters, which this path
				// does not collect.
				return Webservice.applyFlagShop(getUser_2().getVarUID(),
						getUser_2().getVarBranch(), readValue(reques_proxyNo),
						readValue(init_proxyNo), readValue(init_requesID),
						intCountyID, address, readValue(init_requesYY), "", "",
						"", "", "", "", password);
			}

			@Override
			public void postResult(Result result) {
				dismissProgress();
				if (result.bSuccess) {
					showSingleAlertAndGoToNext(result.strMsg,
							ApplyProShopRecordActivity.class);
				} else {
					// On failure the upload queue is cleared before the failure message is shown.
					cleanUpLoadQuery();
					showFailMsg(result.strMsg,
							ApplyProShopRecordActivity.class);
				}
			}
		});
	}

	@Override
	protected void upLoadFinish(final String password) {
		setProgressMessage("上传完成正在提交...");
		execute(new SessionActivity.MainTask<Result>() {
			@Override
			public Result doInBackground() {

				// With UploadFlag set, the upload-specific call sends all four photo results and
				// the receiver data, but not the ID number, reason or shop address. Without it,
				// applyFlagShop sends only results 0 and 1 alongside the form fields, so lease and
				// shop photos are not posted.
				return UploadFlag ? Webservice.applyFlagShopUpload(
						getUser_2().getVarUID(), readValue(reques_proxyNo),
						readValue(init_proxyNo), getQueryResult(0),
						getQueryResult(1), readValue(init_receiveman),
						readValue(init_receivephone), receiveintCountyID,
						receiveaddress, getQueryResult(2), getQueryResult(3),
						password) :

				Webservice.applyFlagShop(getUser_2().getVarUID(),
						getUser_2().getVarBranch(), readValue(reques_proxyNo),
						readValue(init_proxyNo), readValue(init_requesID),
						intCountyID, address, readValue(init_requesYY),
						getQueryResult(0), getQueryResult(1),
						readValue(init_receiveman), readValue(init_receivephone),
						receiveintCountyID, receiveaddress, password);
			}

			@Override
			public void postResult(Result result) {
				dismissProgress();
				if (result.bSuccess) {
					showSingleAlertAndGoToNext(result.strMsg,
							ApplyProShopRecordActivity.class);
				} else {
					cleanUpLoadQuery();
					showFailMsg(result.strMsg,
							ApplyProShopRecordActivity.class);
				}
			}
		});
	}

	@Override
	protected String getType() {
		// Returns "9" when the user's shop type is "1", otherwise "8".
		return getUser_2().getChrShopType().equals("1") ? "9" : "8";
	}

	@Override
	protected void afterLoadDataFinish(ApplyDetail detail,
			String OAOnLineCode) {
		// Re-filling an earlier application adds its stored photos to the ID and licence grids. It
		// also records them under indices 0 and 1, the same indices upLoadFinish reads for those
		// two lists.
		if (reCommit && detail != null) {
			reques_proxyNo.setText(OAOnLineCode);

			addPicToList(detail.getVarApplyPic(), mPhotoList,
					choosePhotoListAdapter);

			addPicToResult(detail.getVarApplyPic(), 0);

			addPicToList(detail.getVarNewPic(), mLicensePhotoList,
					chooseLicensePhotoListAdapter);

			addPicToResult(detail.getVarNewPic(), 1);

			init_requesID.setText(detail.varApplyIdentity);
			init_requesYY.setText(detail.varReason);

			init_receiveman.setText(detail.varPartPic1);

			init_receivephone.setText(detail.varPartPic2);
		}
		// In the upload variant, the proxy, ID, address and reason rows stop responding to clicks,
		// so the values loaded from the earlier application cannot be edited. In that case
		// reques_proxyNo ends up as detail.varOLCode, even when the reCommit branch above first
		// set it to OAOnLineCode.
		if (UploadFlag && detail != null) {
			init_proxyNo_layout.setClickable(false);
			init_requesID_layout.setClickable(false);
			init_address.setText(detail.varBankAddress);
			init_address_layout.setClickable(false);
			init_requesYY_layout.setClickable(false);
			reques_proxyNo.setText(detail.varOLCode);
		} else {
			reques_proxyNo.setText(OAOnLineCode);
		}
	}

	/**
	 * Each stored path is prefixed with PicUploadUrl and appended to the given list without
	 * clearing it first. A null array adds nothing and skips the adapter refresh.
	 */
	private void addPicToList(String[] stringPath,
			List<PhotoInfo> mPhotoList, ChoosePhotoListAdapter adapter) {
		if (stringPath != null) {
			for (String url : stringPath) {
				PhotoInfo info = new PhotoInfo();
				info.setPhotoPath(PicUploadUrl + url);
				mPhotoList.add(info);
			}
			adapter.notifyDataSetChanged();
		}
	}

	// The result code carries the id of the layout whose input is returned
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case R.id.init_requesID_layout:
			init_requesID.setText(readInputStr(data));
			break;
		case R.id.init_address_layout:
			// The picker returns its data in a nested bundle. The "" prefix turns a missing
			// province into the text "null" rather than a null reference. getInt yields 0 for a
			// missing county id, so a county id of 1234 is stored as "1234" and a missing one as
			// "0".
			Bundle bundle = data.getBundleExtra("bundle");
			varProvince = "" + bundle.getString("varProvince");
			varCity = bundle.getString("varCity");
			intCountyID = "" + bundle.getInt("intCountyID");
			varCounty = bundle.getString("varCounty");
			address = bundle.getString("address");
			// The displayed address joins province, city, county and street with no separators,
			// while intCountyID and address are the values actually sent to the server.
			init_address.setText(varProvince + varCity + varCounty + address);
			break;
		case R.id.init_receiveman_layout:
			init_receiveman.setText(readInputStr(data));
			break;
		case R.id.init_receivephone_layout:
			init_receivephone.setText(readInputStr(data));
			break;
		case R.id.init_receiveaddress_layout:
			// Same unpacking as the shop address, but into the receive* fields. Those fields are
			// sent as the mailing address for the authorisation letter.
			Bundle bundle2 = data.getBundleExtra("bundle");
			receivevarProvince = "" + bundle2.getString("varProvince");
			receivevarCity = bundle2.getString("varCity");
			receiveintCountyID = "" + bundle2.getInt("intCountyID");
			receivevarCounty = bundle2.getString("varCounty");
			receiveaddress = bundle2.getString("address");
			init_receiveaddress.setText(receivevarProvince + receivevarCity
					+ receivevarCounty + receiveaddress);
			break;
		case R.id.init_requesYY_layout:
			init_requesYY.setText(readInputStr(data));
			break;
		default:
			break;
		}
	}

	/**
	 * Shop address parts, set by the address picker. Only intCountyID and address are sent to the
	 * server.
	 */
	private String varProvince;

	private String varCity;

	private String intCountyID;

	private String varCounty;

	private String address;

	/**
	 * Receiver mailing address parts, set by the second address picker. receiveintCountyID and
	 * receiveaddress are sent with the upload path.
	 */
	private String receivevarProvince;

	private String receivevarCity;

	private String receiveintCountyID;

	private String receivevarCounty;

	private String receiveaddress;

	/**
	 * Server-supplied commit type from checkIfShowUpLoadLayout. It is null until that response
	 * succeeds, and only the values "1" and "2" change behaviour.
	 */
	private String chrCommitType;

}
