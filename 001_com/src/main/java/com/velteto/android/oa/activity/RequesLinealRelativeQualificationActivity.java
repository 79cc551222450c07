/*
 * Collects an application that names a current person and a replacement, with both ID numbers, a
 * new bank account, bank, address, a reason and six groups of photos, then uploads the photos and
 * submits everything through Webservice. Each text field is edited in InputYBActivity and the
 * address in a picker, and onActivityResult writes the returned value to the field whose layout id
 * comes back as the result code. Each photo group uses one number from 1 to 6 as its gallery
 * request code and owns a list that its grid adapter shares by reference. Commit runs doCheck and
 * then the password dialog; onPasswordVerifyed queues the six lists for upload, and upLoadFinish
 * sends the form. When a previous application is copied, afterLoadDataFinish refills the fields
 * and photo lists, and a bank name that arrives before the bank dictionary is held until the
 * dictionary loads.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.DicAdapter;
import com.velteto.android.emalltone.model.ApplyDetail;
import com.velteto.android.emalltone.model.DicBean;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.ui.photo.GalleryFinal;
import com.velteto.android.emalltone.ui.photo.PhotoPreviewActivity;
import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.adapter.ChoosePhotoListAdapter;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo groups use one numbering throughout, in openGallery, startTempleActivity and the
 * gallery callback: 1 applicant, 2 replacement, 3 to 5 the three branch groups, and 6 the relative
 * proof.
 */
public class RequesLinealRelativeQualificationActivity extends BaseRequesActivity {
	@InjectView(R.id.reques_apply_man_grid)
	GridView applyManGrid;
	@InjectView(R.id.reques_th_man_grid)
	GridView thManGrid;
	@InjectView(R.id.reques_cell1_grid)
	GridView cell1Grid;
	@InjectView(R.id.reques_cell2_grid)
	GridView cell2Grid;
	@InjectView(R.id.reques_cell3_grid)
	GridView cell3Grid;
	@InjectView(R.id.reques_relative_grid)
	GridView relativeGrid;

	/**
	 * initView builds each adapter around the list with the same prefix, so after
	 * notifyDataSetChanged it shows whatever that list holds.
	 */
	private ChoosePhotoListAdapter applyManAdapter;
	private ChoosePhotoListAdapter thManAdapter;
	private ChoosePhotoListAdapter cell1Adapter;
	private ChoosePhotoListAdapter cell2Adapter;
	private ChoosePhotoListAdapter cell3Adapter;
	private ChoosePhotoListAdapter relativeAdapter;

	/**
	 * initView creates these lists once and nothing reassigns them. The gallery callback and
	 * addPicToList change their contents in place, which keeps the adapters built around them in
	 * step.
	 */
	private ArrayList<PhotoInfo> applyManPhotoList;
	private ArrayList<PhotoInfo> thManPhotoList;
	private ArrayList<PhotoInfo> cell1PhotoList;
	private ArrayList<PhotoInfo> cell2PhotoList;
	private ArrayList<PhotoInfo> cell3PhotoList;
	private ArrayList<PhotoInfo> relativePhotoList;

	@InjectView(R.id.mz_lable)
	TextView mz_lable;
	@InjectView(R.id.mz_checkbox)
	CheckBox mz_checkbox;

	@OnClick(R.id.commit)
	void commit() {
		// The password dialog opens only when doCheck returns true. Otherwise doCheck has already
		// shown the alert for the first missing item.
		if (doCheck())
			showPasswordDialog();
	}

	@Override
	protected int getLayout() {
		return R.layout.act_reques_lrq;
	}

	@OnClick(R.id.mz_lable)
	void mz_lable() {
		showSculdDialog(2);
	}

	@OnClick(R.id.init_requesName_new_layout)
	void init_requesName_new() {
		// Each text field opens InputYBActivity with the current value, a prompt and its layout
		// id. onActivityResult later matches that same id to choose which TextView gets the typed
		// text.
		redirectTo(InputYBActivity.class,
				readValue(init_requesName_new),
				R.id.init_requesName_new_layout, "请输入替换人姓名");
	}

	@OnClick(R.id.init_requesName_layout)
	void init_requesName_layout() {
		redirectTo(InputYBActivity.class, readValue(init_requesName),
				R.id.init_requesName_layout, "请输入现姓名");
	}

	@OnClick(R.id.init_requesID_layout)
	void init_requesID_layout() {
		redirectTo(InputYBActivity.class, readValue(init_requesID),
				R.id.init_requesID_layout, "请输入现身份证号码");
	}
	
	@OnClick(R.id.init_requesID_new_layout)
	void init_requesID_new_layout(){
		redirectTo(InputYBActivity.class, readValue(init_requesID_new),
				R.id.init_requesID_new_layout, "请输入替换人身份证号码");
	}
	
	@OnClick(R.id.reques_bank_num_layout)
	void reques_bank_num_layout(){
		redirectTo(InputYBActivity.class, readValue(reques_bank_num),
				R.id.reques_bank_num_layout, "请输入新银行帐号");
	}
	
	@OnClick(R.id.reques_address_layout)
	void reques_address_layout(){
		// The picker receives the province, city and county ids and names and the detail address
		// stored from the last result. Before any pick, the ints are 0 and the strings are null.
		UIHelper.redirectToAddManager(this, R.id.reques_address_layout, varProvince, varCity, varCounty, address, intProvinceID, intCityID, intCountyID);
	}

	/***************** 申请原因 ****************/

	@OnClick(R.id.init_requesYY_layout)
	void init_requesYY_layout() {
		redirectTo(InputYBActivity.class, readValue(init_requesYY),
				R.id.init_requesYY_layout, "请输入申请原因", 5);
	}

	/***************** 图片选择 ****************/
	/* ********** 申请人登陆证件 *********** */
	@OnClick(R.id.reques_apply_man_layout)
	void reques_apply_man_layout() {
		openGallery(1);
	}

	/* ********** 替补人登陆证件 *********** */
	@OnClick(R.id.reques_th_man_layout)
	void reques_th_man_layout() {
		openGallery(2);
	}

	/* ********** 营销一分部登陆证件 *********** */
	@OnClick(R.id.reques_cell1_layout)
	void reques_cell1_layout() {
		openGallery(3);
	}

	/* ********** 营销二分部登陆证件 *********** */
	@OnClick(R.id.reques_cell2_layout)
	void reques_cell2_layout() {
		openGallery(4);
	}

	/* ********** 营销三分部登陆证件 *********** */
	@OnClick(R.id.reques_cell3_layout)
	void reques_cell3_layout() {
		openGallery(5);
	}

	/* ********** 亲属证明 *********** */
	@OnClick(R.id.reques_relative_layout)
	void reques_relative_layout() {
		openGallery(6);
	}

	/**
	 * Opens the multi-select gallery for one photo group. The type number picks the group's list
	 * and is also the request code that onHanlderSuccess later switches on.
	 */
	private void openGallery(int type) {
		// Without PicNumLimit there is no cap to set, so the gallery is not opened and only a
		// toast is shown.
		if (PicNumLimit == null) {
			showToast("获取最小上传数量失败");
			return;
		}
		// PicNumLimit is parsed as a decimal integer and becomes the maximum number of photos the
		// user can pick for the group.
		functionConfigBuilder.setMutiSelectMaxSize(Integer
				.parseInt(PicNumLimit));
		// The group's current list is preselected, so the gallery opens with the existing picks
		// already marked. The full selection returned then replaces that list in onHanlderSuccess.
		switch (type) {
		case 1:
			functionConfigBuilder.setSelected(applyManPhotoList);
			break;
		case 2:
			functionConfigBuilder.setSelected(thManPhotoList);
			break;
		case 3:
			functionConfigBuilder.setSelected(cell1PhotoList);
			break;
		case 4:
			functionConfigBuilder.setSelected(cell2PhotoList);
			break;
		case 5:
			functionConfigBuilder.setSelected(cell3PhotoList);
			break;
		case 6:
			functionConfigBuilder.setSelected(relativePhotoList);
			break;
		default:
			break;
		}
		GalleryFinal.openGalleryMuti(type, functionConfigBuilder.build(),
				mOnHanlderResultCallback);
	}

	@OnClick(R.id.init_uploadID_simple)
	void init_uploadID_simple() {
		// Uses the same 1 to 6 group numbering as openGallery.
		startTempleActivity(1);
	}

	@OnClick(R.id.th_man_simple)
	void th_man_simple() {
		startTempleActivity(2);
	}

	@OnClick(R.id.cell1_simple)
	void cell1_simple() {
		startTempleActivity(3);
	}

	@OnClick(R.id.cell2_simple)
	void cell2_simple() {
		startTempleActivity(4);
	}

	@OnClick(R.id.cell3_simple)
	void cell3_simple() {
		startTempleActivity(5);
	}

	@OnClick(R.id.relative_simple)
	void relative_simple() {
		startTempleActivity(6);
	}

	@InjectView(R.id.init_requesName)
	TextView init_requesName;
	@InjectView(R.id.init_requesName_new)
	TextView init_requesName_new;
	@InjectView(R.id.init_requesID)
	TextView init_requesID;
	@InjectView(R.id.init_requesID_new)
	TextView init_requesID_new;
	@InjectView(R.id.reques_proxyNo)
	TextView reques_proxyNo;
	@InjectView(R.id.init_proxyNo)
	TextView init_proxyNo;
	@InjectView(R.id.reques_address)
	TextView reques_address;
	@InjectView(R.id.init_proxyNo_layout)
	RelativeLayout init_proxyNo_layout;

	int intProvinceID;// 省id
	String varProvince;// 省名称
	int intCityID;// 城市id
	String varCity;// 城市名称
	int intCountyID;// 区县id
	String varCounty;// 区县名称
	String address;// 详细地址

	@InjectView(R.id.reques_bank_num)
	TextView reques_bank_num;
	@InjectView(R.id.reques_bank_spinner_right)
	ProgressBar reques_bank_spinner_right;
	@InjectView(R.id.reques_bank_spinner)
	Spinner reques_bank_spinner;
	@InjectView(R.id.init_requesYY)
	TextView init_requesYY;

	/* 控件定义结束 */
	private DicAdapter bankAdapter;
	private List<DicBean> bankList;
	private String pendingBankName;

	@Override
	protected void init() {
		super.init();
		initView();
	}

	private void initView() {
		mz_lable.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		// All six groups follow the same pattern: one list, one adapter wrapping that list, the
		// grid, and the shared preview click listener.
		applyManPhotoList = new ArrayList<PhotoInfo>();
		applyManAdapter = new ChoosePhotoListAdapter(this, applyManPhotoList);
		applyManGrid.setAdapter(applyManAdapter);
		applyManGrid.setOnItemClickListener(onItemClickListener);

		thManPhotoList = new ArrayList<PhotoInfo>();
		thManAdapter = new ChoosePhotoListAdapter(this, thManPhotoList);
		thManGrid.setAdapter(thManAdapter);
		thManGrid.setOnItemClickListener(onItemClickListener);

		cell1PhotoList = new ArrayList<PhotoInfo>();
		cell1Adapter = new ChoosePhotoListAdapter(this, cell1PhotoList);
		cell1Grid.setAdapter(cell1Adapter);
		cell1Grid.setOnItemClickListener(onItemClickListener);

		cell2PhotoList = new ArrayList<PhotoInfo>();
		cell2Adapter = new ChoosePhotoListAdapter(this, cell2PhotoList);
		cell2Grid.setAdapter(cell2Adapter);
		cell2Grid.setOnItemClickListener(onItemClickListener);

		cell3PhotoList = new ArrayList<PhotoInfo>();
		cell3Adapter = new ChoosePhotoListAdapter(this, cell3PhotoList);
		cell3Grid.setAdapter(cell3Adapter);
		cell3Grid.setOnItemClickListener(onItemClickListener);

		relativePhotoList = new ArrayList<PhotoInfo>();
		relativeAdapter = new ChoosePhotoListAdapter(this, relativePhotoList);
		relativeGrid.setAdapter(relativeAdapter);
		relativeGrid.setOnItemClickListener(onItemClickListener);

		init_proxyNo.setText(getUser_2().getVarUserID());// 传递代理工号
		initData();
	}

	private void initData() {
		Api.getDicByListAsync("bankType", new SessionActivity.TaskCallback() {
			@Override
			public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
				// The spinner's loading indicator is hidden on every reply, whether it succeeds or
				// fails.
				reques_bank_spinner_right.setVisibility(View.GONE);
				if (result.bSuccess) {
					// If a successful reply has no BankType, bankList stays null. The spinner then
					// stays empty and doCheck stops at the bank selection check.
					if (result.BankType != null) {
						bankList = result.BankType;
						bankAdapter = new DicAdapter(
								RequesLinealRelativeQualificationActivity.this,
								bankList);
						reques_bank_spinner.setAdapter(bankAdapter);
						// A name that bindBankAdapter saved before the list existed is applied now
						// that the adapter is on the spinner. It is then cleared so it is applied
						// only once.
						if (pendingBankName != null) {
							bindBankAdapter(pendingBankName);
							pendingBankName = null;
						}
					}
				} else {
					showToast(result.strMsg);
				}
			}
		});
	}

	/** 点击图片打开预览 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(
					RequesLinealRelativeQualificationActivity.this,
					PhotoPreviewActivity.class);
			// The tapped grid is found by reference comparison. The preview then receives that
			// group's list together with the tapped position.
			if (parent == applyManGrid)
				intent.putExtra("photo_list",
						applyManPhotoList);
			if (parent == thManGrid)
				intent.putExtra("photo_list", thManPhotoList);
			if (parent == cell1Grid)
				intent.putExtra("photo_list", cell1PhotoList);
			if (parent == cell2Grid)
				intent.putExtra("photo_list", cell2PhotoList);
			if (parent == cell3Grid)
				intent.putExtra("photo_list", cell3PhotoList);
			if (parent == relativeGrid)
				intent.putExtra("photo_list",
						relativePhotoList);
			intent.putExtra("currentPosition", position);
			startActivity(intent);
		}
	};

	private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			// A null result leaves every group unchanged, and a code outside 1 to 6 matches no
			// case and is ignored.
			if (resultList != null) {
				switch (reqeustCode) {
				case 1:
					// The list is cleared and refilled in place because applyManAdapter holds this
					// exact list object. Assigning a new list would leave the grid showing the old
					// one.
					applyManPhotoList.clear();
					applyManPhotoList.addAll(resultList);
					applyManAdapter.notifyDataSetChanged();
					break;
				case 2:
					thManPhotoList.clear();
					thManPhotoList.addAll(resultList);
					thManAdapter.notifyDataSetChanged();
					break;
				case 3:
					cell1PhotoList.clear();
					cell1PhotoList.addAll(resultList);
					cell1Adapter.notifyDataSetChanged();
					break;
				case 4:
					cell2PhotoList.clear();
					cell2PhotoList.addAll(resultList);
					cell2Adapter.notifyDataSetChanged();
					break;
				case 5:
					cell3PhotoList.clear();
					cell3PhotoList.addAll(resultList);
					cell3Adapter.notifyDataSetChanged();
					break;
				case 6:
					relativePhotoList.clear();
					relativePhotoList.addAll(resultList);
					relativeAdapter.notifyDataSetChanged();
					break;
				}
			}
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			// On failure only a toast is shown, and the group's list keeps its previous photos.
			showToast(errorMsg);
		}
	};

	/**
	 * 提交前检验
	 */
	private boolean doCheck() {
		// The checks run in the order written and stop at the first failure, which shows one alert
		// and returns false. For example, if both names are filled but the current ID is empty,
		// only the current ID message appears.
		if (TextUtils.isEmpty(readValue(init_requesName))) {
			showAlert("错误提示", "请输入现姓名", R.drawable.icon_alert_cry, false);
		} else if (TextUtils.isEmpty(readValue(init_requesName_new))) {
			showAlert("错误提示", "请输入替换人姓名", R.drawable.icon_alert_cry, false);
		} else if (TextUtils.isEmpty(readValue(init_requesID))) {
			showAlert("错误提示", "请输入现身份证号码", R.drawable.icon_alert_cry, false);
		} else if (TextUtils.isEmpty(readValue(init_requesID_new))) {
			showAlert("错误提示", "请输入替换人身份证号码", R.drawable.icon_alert_cry, false);
		} else if (TextUtils.isEmpty(readValue(reques_bank_num))) {
			showAlert("错误提示", "请输入新银行帐号", R.drawable.icon_alert_cry, false);
		} else if (reques_bank_spinner.getSelectedItem() == null) {
			// getSelectedItem is null when the bank dictionary has not loaded or returned nothing.
			// Because of this check, getBankName can cast the selection without testing for null.
			showAlert("错误提示", "请选择新开户银行", R.drawable.icon_alert_cry, false);
		} else if (TextUtils.isEmpty(readValue(init_requesYY))) {
			showAlert("错误提示", "请输入申请原因", R.drawable.icon_alert_cry, false);
		} else if (!mz_checkbox.isChecked()) {
			// The disclaimer checkbox must be ticked. Its underlined label opens
			// showSculdDialog(2).
			showAlert("错误提示", "请确认免责声明", R.drawable.icon_alert_cry, false);
		} else if (applyManPhotoList == null || applyManPhotoList.isEmpty()) {
			// All six photo checks show the same message, so the alert does not say which group is
			// empty.
			showAlert("错误提示", "请上传身份证明", R.drawable.icon_alert_cry, false);
		} else if (thManPhotoList == null || thManPhotoList.isEmpty()) {
			showAlert("错误提示", "请上传身份证明", R.drawable.icon_alert_cry, false);
		} else if (cell1PhotoList == null || cell1PhotoList.isEmpty()) {
			showAlert("错误提示", "请上传身份证明", R.drawable.icon_alert_cry, false);
		} else if (cell2PhotoList == null || cell2PhotoList.isEmpty()) {
			showAlert("错误提示", "请上传身份证明", R.drawable.icon_alert_cry, false);
		} else if (cell3PhotoList == null || cell3PhotoList.isEmpty()) {
			showAlert("错误提示", "请上传身份证明", R.drawable.icon_alert_cry, false);
		} else if (relativePhotoList == null || relativePhotoList.isEmpty()) {
			showAlert("错误提示", "请上传身份证明", R.drawable.icon_alert_cry, false);
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void onPasswordVerifyed(final String password) {
		// The groups are queued in this order: applicant, replacement, branch one to three, then
		// relative. This matches the getQueryResult indices 0 to 5 in upLoadFinish and the
		// addPicToResult indices in afterLoadDataFinish.
		addUpLoadQuery(applyManPhotoList, "正在上传申请人证件照片...");
		addUpLoadQuery(thManPhotoList, "正在上传替换人证件照片...");
		addUpLoadQuery(cell1PhotoList, "正在上传上传营销一分部证件照片...");
		addUpLoadQuery(cell2PhotoList, "正在上传上传营销二分部证件照片...");
		addUpLoadQuery(cell3PhotoList, "正在上传上传营销三分部证件照片...");
		addUpLoadQuery(relativePhotoList, "正在上传上传亲属证明照片...");
		showProgress("正在准备提交..");
		doQueryUpLoad(password);
	}

	private String getBankName() {
		// The cast holds because the only adapter set on this spinner is a DicAdapter built from
		// bankList. The value sent is the bean's varDicDesc.
		DicBean bean = (DicBean) reques_bank_spinner.getSelectedItem();
		return bean.varDicDesc;
	}

	@Override
	protected void upLoadFinish(final String password) {
		setProgressMessage("上传完成正在提交...");
		// The Webservice call is made in doInBackground, and its Result is handled in postResult.
		execute(new SessionActivity.MainTask<com.velteto.android.emalltone.task.Result>() {
			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				// The arguments are passed in this order: user id and branch, the two proxy
				// numbers, the current name and ID, the reason, the replacement name and ID, the
				// bank name, the address, the account number, the six photo upload results in
				// queue order, and the password.
				return Webservice.applyLinealRelativeQualificationReplacement(
						getUser_2().getVarUID(), getUser_2().getVarBranch(),
						readValue(reques_proxyNo), readValue(init_proxyNo),
						readValue(init_requesName), readValue(init_requesID),
						readValue(init_requesYY),
						readValue(init_requesName_new),
						readValue(init_requesID_new), getBankName(),
						readValue(reques_address), readValue(reques_bank_num),
						getQueryResult(0), getQueryResult(1),
						getQueryResult(2), getQueryResult(3),
						getQueryResult(4), getQueryResult(5), password);
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				dismissProgress();
				// Both branches lead to the record activity. On failure, the upload queue is
				// cleared before the message is shown.
				if (result.bSuccess) {
					showSingleAlertAndGoToNext(
							result.strMsg,
							RequesLinealRelativeQualificationRecordActivity.class);
				} else {
					cleanUpLoadQuery();
					showFailMsg(
							result.strMsg,
							RequesLinealRelativeQualificationRecordActivity.class);
				}
			}
		});
	}

	@Override
	protected String getType() {
		return "5";
	}

	// 绑定银行
	private void bindBankAdapter(String bankName) {
		// bankList is only set when the async dictionary call succeeds; until then the name is
		// kept and applied once the list arrives.
		if (bankList == null) {
			pendingBankName = bankName;
			return;
		}
		// Entries are matched by bean.toString(), and every match calls setSelection. With
		// duplicate names the last match stays selected, and with no match the selection is left
		// unchanged.
		for (DicBean bean : bankList) {
			if (bean.toString().equals(bankName)) {
				reques_bank_spinner.setSelection(bankList.indexOf(bean));
			}
		}
	}

	/***************** 复制上次配置 **********************/
	@Override
	protected void afterLoadDataFinish(ApplyDetail detail, String OAOnLineCode) {
		// Fields and photos are copied only when reCommit is set and detail is not null.
		// reques_proxyNo is set in every case.
		if (reCommit && detail != null) {
			init_requesName.setText(detail.varApplyName);
			init_requesName_new.setText(detail.varNewName);
			init_requesID.setText(detail.varApplyIdentity);
			init_requesID_new.setText(detail.varNewIdentity);
			bindBankAdapter(detail.varBankName);
			reques_address.setText(detail.varBankAddress);
			reques_bank_num.setText(detail.varBankCode);
			init_requesYY.setText(detail.varReason);
			
			// addPicToList appends rather than replaces, so photos already in a group stay there.
			// The index given to addPicToResult for each group matches that group's getQueryResult
			// index.
			addPicToList(detail.getVarApplyPic(), applyManPhotoList,
					applyManAdapter);
			addPicToResult(detail.getVarApplyPic(), 0);

			addPicToList(detail.getVarNewPic(), thManPhotoList, thManAdapter);
			addPicToResult(detail.getVarNewPic(), 1);

			addPicToList(detail.getVarPartPic1(), cell1PhotoList, cell1Adapter);
			addPicToResult(detail.getVarPartPic1(), 2);

			addPicToList(detail.getVarPartPic2(), cell2PhotoList, cell2Adapter);
			addPicToResult(detail.getVarPartPic2(), 3);

			addPicToList(detail.getVarPartPic3(), cell3PhotoList, cell3Adapter);
			addPicToResult(detail.getVarPartPic3(), 4);

			addPicToList(detail.getVarRelativesPic(), relativePhotoList,
					relativeAdapter);
			addPicToResult(detail.getVarRelativesPic(), 5);
		}
		reques_proxyNo.setText(OAOnLineCode);
	}

	/***************** 复制上次配置Finish **********************/
	private void addPicToList(String[] pics, List<PhotoInfo> mPhotoList,
			ChoosePhotoListAdapter adapter) {
		// Each stored path is prefixed with PicUploadUrl, so a stored "a.jpg" becomes PicUploadUrl
		// + "a.jpg". A null array adds nothing and skips the adapter refresh.
		if (pics != null) {
			for (String url : pics) {
				PhotoInfo info = new PhotoInfo();
				info.setPhotoPath(PicUploadUrl + url);
				mPhotoList.add(info);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode, and it matches the layout ids that were
		// handed to redirectTo and the address picker. A result code that matches none of the ids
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
			break;
		case R.id.init_requesName_new_layout:
			init_requesName_new.setText(readInputStr(data));
			break;
		case R.id.init_requesID_new_layout:
			init_requesID_new.setText(readInputStr(data));
			break;
		case R.id.reques_address_layout:// 地址
			// The separate parts are stored so the next address click can pass them back to the
			// picker. The display text joins them with no separator, so "A", "B", "C", "D" shows
			// as "ABCD".
			Bundle address_bundle = data.getBundleExtra("bundle");
			intProvinceID = address_bundle.getInt("intProvinceID");
			varProvince = address_bundle.getString("varProvince");
			intCityID = address_bundle.getInt("intCityID");
			varCity = address_bundle.getString("varCity");
			intCountyID = address_bundle.getInt("intCountyID");
			varCounty = address_bundle.getString("varCounty");
			address = address_bundle.getString("address");
			reques_address.setText(varProvince + varCity + varCounty + address);
			break;
		case R.id.reques_bank_num_layout:
			reques_bank_num.setText(readInputStr(data));
			break;
		}
	}

}
