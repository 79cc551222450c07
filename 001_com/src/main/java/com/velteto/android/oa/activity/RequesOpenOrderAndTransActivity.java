/*
 * Collects the init_requesID and init_requesYY text values, a checked mz_checkbox and at least one
 * photo, then uploads the photos and submits the request under type "7". A commit click goes
 * through doCheck and a password dialog. onPasswordVerifyed queues mPhotoList for upload, and
 * upLoadFinish sends the field values plus getQueryResult(0) to Webservice.applyOpenTurnMoney
 * inside execute. mPhotoList is one list that is handed to the grid adapter, the gallery picker,
 * the preview screen and the re-commit prefill, and it is changed in place after initView rather
 * than reassigned.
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
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.ui.InputYBActivity;
import com.velteto.android.emalltone.ui.photo.GalleryFinal;
import com.velteto.android.emalltone.ui.photo.PhotoPreviewActivity;
import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;
import com.velteto.android.oa.adapter.ChoosePhotoListAdapter;
import com.velteto.android.oa.webservice.Webservice;

import java.util.ArrayList;
import java.util.List;

public class RequesOpenOrderAndTransActivity extends BaseRequesActivity {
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
    @InjectView(R.id.init_requesID)
    TextView init_requesID;
    @InjectView(R.id.init_requesYY)
    TextView init_requesYY;
    @InjectView(R.id.lv_photo)
    GridView lv_photo;
    /**
     * Created in initView and afterwards only cleared or appended to, so it must not be used
     * before init has run.
     */
    private ArrayList<PhotoInfo> mPhotoList;
    private ChoosePhotoListAdapter choosePhotoListAdapter;

    @OnClick(R.id.commit)
    void commit() {
        // Nothing is sent from here; a failed check has already shown its own alert, and a passing
        // one continues only through the password dialog.
        if (doCheck())
            showPasswordDialog();
    }

    @OnClick(R.id.mz_lable)
    void mz_lable() {
        showSculdDialog(2);
    }

    @OnClick(R.id.init_requesID_layout)
    void init_requesID_layout() {
        // Passes the current text and this row's layout id; onActivityResult matches the same id
        // to write the returned text into init_requesID.
        redirectTo(InputYBActivity.class, readValue(init_requesID), R.id.init_requesID_layout, "请输入证件号码");
    }

    @OnClick(R.id.init_requesYY_layout)
    void init_requesYY_layout() {
        redirectTo(InputYBActivity.class, readValue(init_requesYY), R.id.init_requesYY_layout, "请输入申请原因", 5);
    }

    @OnClick(R.id.init_uploadID_layout)
    void init_uploadID_layout() {
        // When PicNumLimit is null, the picker is not opened and only a toast is shown.
        if (PicNumLimit == null) {
            showToast("获取最小上传数量失败");
        } else {
            // Integer.parseInt throws NumberFormatException for a non-numeric PicNumLimit. For
            // example, "3" caps the multi-select at three photos.
            functionConfigBuilder.setMutiSelectMaxSize(Integer.parseInt(PicNumLimit));
            // Passes the current photos as the selection, and opens the picker with request code
            // 1; onHanlderSuccess then replaces the list with whatever the picker returns.
            functionConfigBuilder.setSelected(mPhotoList);
            GalleryFinal.openGalleryMuti(1, functionConfigBuilder.build(), mOnHanlderResultCallback);
        }
    }

    @OnClick(R.id.init_uploadID_simple)
    void init_uploadID_simple() {
        startTempleActivity(1);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Passes the entire list and the tapped grid position as extras.
            Intent intent = new Intent(RequesOpenOrderAndTransActivity.this, PhotoPreviewActivity.class);
            intent.putExtra("photo_list", mPhotoList);
            intent.putExtra("currentPosition", position);
            startActivity(intent);
        }
    };

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result leaves the current photos untouched. Otherwise the list is emptied and
            // refilled: for example, three old photos and two newly picked ones leave two.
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
    protected int getLayout() {
        return R.layout.act_reques_open_oat;
    }

    @Override
    protected void init() {
        super.init();
        initView();
    }

    private void initView() {
        mz_lable.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The list must exist before the adapter is built on it and before any callback or doCheck
        // reads it.
        mPhotoList = new ArrayList<PhotoInfo>();
        choosePhotoListAdapter = new ChoosePhotoListAdapter(this, mPhotoList);
        lv_photo.setAdapter(choosePhotoListAdapter);
        lv_photo.setOnItemClickListener(onItemClickListener);
        // init_proxyNo shows the user's VarUserID, and upLoadFinish later reads it back as one of
        // the submitted values.
        init_proxyNo.setText(getUser_2().getVarUserID());
    }

    private boolean doCheck() {
        // Checks run in a fixed order and stop at the first failure, which is the only one to get
        // an alert. For example, an empty init_requesID together with an unchecked box reports
        // only the init_requesID message.
        boolean bSuccess = false;
        if (TextUtils.isEmpty(readValue(init_requesID)))
            showAlert("错误提示", "请输入证件号码", R.drawable.icon_alert_cry, false);
        else if (TextUtils.isEmpty(readValue(init_requesYY)))
            showAlert("错误提示", "请输入申请原因", R.drawable.icon_alert_cry, false);
        else if (!mz_checkbox.isChecked())
            showAlert("错误提示", "请确认免责声明", R.drawable.icon_alert_cry, false);
        else if (mPhotoList == null || mPhotoList.isEmpty())
            showAlert("错误提示", "请上传身份证明", R.drawable.icon_alert_cry, false);
        else
            bSuccess = true;
        return bSuccess;
    }

    @Override
    protected void onPasswordVerifyed(String password) {
        // Photos are queued before doQueryUpLoad starts, and the verified password is handed to
        // doQueryUpLoad.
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
                // Argument order is fixed: UID, branch, reques_proxyNo, init_proxyNo,
                // init_requesID, init_requesYY, the query result at index 0, then the password.
                // Index 0 is also the slot that addPicToResult fills on re-commit.
                return Webservice.applyOpenTurnMoney(getUser_2().getVarUID(),
                        getUser_2().getVarBranch(),
                        readValue(reques_proxyNo),
                        readValue(init_proxyNo),
                        readValue(init_requesID),
                        readValue(init_requesYY),
                        getQueryResult(0),
                        password);
            }

            @Override
            public void postResult(Result result) {
                dismissProgress();
                // Both outcomes lead to RequesOpenOrderAndTransRecordActivity; only a failure
                // calls cleanUpLoadQuery first.
                if (result.bSuccess) {
                    showSingleAlertAndGoToNext(result.strMsg, RequesOpenOrderAndTransRecordActivity.class);
                } else {
                    cleanUpLoadQuery();
                    showFailMsg(result.strMsg, RequesOpenOrderAndTransRecordActivity.class);
                }

            }
        });
    }

    @Override
    protected String getType() {
        // This is the same value that RequesOpenOrderAndTransRecordActivity.getType returns.
        return "7";
    }

    @Override
    protected void afterLoadDataFinish(ApplyDetail applyDetail, String OAOnLineCode) {
        // Prefill happens only when reCommit is set and applyDetail is non-null. reques_proxyNo is
        // set from OAOnLineCode in every case.
        if (reCommit && applyDetail != null) {
            init_requesID.setText(applyDetail.varApplyIdentity);
            init_requesYY.setText(applyDetail.varReason);
            // Pictures from applyDetail are appended to the grid list and, through addPicToResult,
            // placed at result index 0, the index that upLoadFinish reads.
            addPicToList(applyDetail.getVarApplyPic(), mPhotoList);
            addPicToResult(applyDetail.getVarApplyPic(), 0);
        }
        reques_proxyNo.setText(OAOnLineCode);

    }

    private void addPicToList(String[] vars, List<PhotoInfo> mPhotoList) {
        if (vars != null) {
            for (String var : vars) {
                PhotoInfo photo = new PhotoInfo();
                // Each stored name becomes a full path by prefixing PicUploadUrl, so "a.jpg"
                // becomes PicUploadUrl + "a.jpg". Entries are appended to the existing list, and a
                // null array adds nothing and skips the adapter refresh.
                photo.setPhotoPath(PicUploadUrl + var);
                mPhotoList.add(photo);
            }
            choosePhotoListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode and compares it with the layout ids given to redirectTo; any
        // other code leaves both fields unchanged.
        switch (resultCode) {
            
            case R.id.init_requesID_layout:
                init_requesID.setText(readInputStr(data));
                break;
            case R.id.init_requesYY_layout:
                init_requesYY.setText(readInputStr(data));
                break;

        }
    }

}
