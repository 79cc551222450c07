/*
 * Collects and submits an application to change an identity record. The user enters a name, the
 * current and corrected identity numbers and a reason through a separate input screen, ticks a
 * disclaimer checkbox and picks photos from a gallery. Commit validates the form and asks for a
 * password; once the password is verified, the photos are queued for upload. The form values and
 * the upload result at index 0 then go to Webservice.applyChangeCard on a background task. The
 * gallery callback, grid adapter, preview and upload queue all work on mPhotoList.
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

public class RequesModifyIDActivity extends BaseRequesActivity {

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

    @InjectView(R.id.init_requesName_new)
    TextView init_requesName_new;

    @InjectView(R.id.init_requesName)
    TextView init_requesName;

    @InjectView(R.id.init_requesID)
    TextView init_requesID;

    @InjectView(R.id.init_requesYY)
    TextView init_requesYY;

    @InjectView(R.id.lv_photo)
    GridView lv_photo;

    private ChoosePhotoListAdapter choosePhotoListAdapter;

    private ArrayList<PhotoInfo> mPhotoList;

    /**
     * Nothing is sent here: the password dialog opens only when doCheck passes, and submission
     * continues in onPasswordVerifyed.
     */
    @OnClick(R.id.commit)
    void commit() {
        if (doCheck()) {
            showPasswordDialog();
        }
    }

    @OnClick(R.id.mz_lable)
    void mz_lable() {
        showSculdDialog(2);
    }

    /**
     * This handler and the next three open InputYBActivity with the field's current text, their
     * own layout id and a prompt; the reason handler also passes 5. The entered text comes back
     * through onActivityResult.
     */
    @OnClick(R.id.init_requesID_new_layout)
    void init_requesID_new_layout() {
        redirectTo(InputYBActivity.class, readValue(init_requesName_new),
                R.id.init_requesID_new_layout, "请输入更正后证件号码");
    }

    @OnClick(R.id.init_requesName_layout)
    void init_requesName_layout() {
        redirectTo(InputYBActivity.class, readValue(init_requesName),
                R.id.init_requesName_layout, "请输入姓名");
    }

    @OnClick(R.id.init_requesID_layout)
    void init_requesID_layout() {
        redirectTo(InputYBActivity.class, readValue(init_requesID),
                R.id.init_requesID_layout, "请输入现证件号码");
    }

    @OnClick(R.id.init_requesYY_layout)
    void init_requesYY_layout() {
        redirectTo(InputYBActivity.class, readValue(init_requesYY),
                R.id.init_requesYY_layout, "请输入申请原因", 5);
    }

    /**
     * PicNumLimit is kept as a string and must hold a decimal integer, which becomes the gallery's
     * maximum selection. When it is null, a toast is shown and the gallery is not opened. The
     * current mPhotoList is passed as the already selected photos.
     */
    @OnClick(R.id.init_uploadID_layout)
    void init_uploadID_layout() {
        if (PicNumLimit == null) {
            showToast("获取最小上传数量失败");
            return;
        }
        functionConfigBuilder.setMutiSelectMaxSize(Integer.parseInt(PicNumLimit));
        functionConfigBuilder.setSelected(mPhotoList);
        GalleryFinal.openGalleryMuti(1,
                functionConfigBuilder.build(), mOnHanlderResultCallback);
    }

    @OnClick(R.id.init_uploadID_simple)
    void init_uploadID_simple() {
        startTempleActivity(1);
    }

    /**
     * Opens the preview with the whole photo list and the tapped grid position.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(RequesModifyIDActivity.this,
                    PhotoPreviewActivity.class);
            intent.putExtra("photo_list", mPhotoList);
            intent.putExtra("currentPosition", position);
            startActivity(intent);
        }
    };

    /**
     * On success the list is cleared and refilled in place, so mPhotoList stays the same object
     * that was handed to the adapter. A null result keeps the previous picks, and a failure only
     * shows the message.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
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
        return R.layout.act_reques_modify_id;
    }

    @Override
    protected void init() {
        super.init();
        initView();
    }

    /**
     * mPhotoList is created here before the adapter receives it, so every handler that touches it
     * assumes init has run.
     */
    private void initView() {
        mz_lable.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mPhotoList = new ArrayList<PhotoInfo>();

        choosePhotoListAdapter = new ChoosePhotoListAdapter(this, mPhotoList);
        lv_photo.setAdapter(choosePhotoListAdapter);
        lv_photo.setOnItemClickListener(onItemClickListener);

        init_proxyNo.setText(getUser_2().getVarUserID());
    }

    /**
     * The checks run in a fixed order and stop at the first gap, showing one alert: name, current
     * ID, corrected ID, reason, disclaimer, then at least one photo. For example, a filled name
     * with an empty current ID shows only the current-ID alert and returns false.
     */
    private boolean doCheck() {
        boolean doit = false;

        if (TextUtils.isEmpty(readValue(init_requesName))) {
            showAlert("错误提示", "请输入姓名", R.drawable.icon_alert_cry, false);
        } else if (TextUtils.isEmpty(readValue(init_requesID))) {
            showAlert("错误提示", "请输入现证件号码", R.drawable.icon_alert_cry, false);
        } else if (TextUtils.isEmpty(readValue(init_requesName_new))) {
            showAlert("错误提示", "请输入更正后证件号码", R.drawable.icon_alert_cry, false);
        } else if (TextUtils.isEmpty(readValue(init_requesYY))) {
            showAlert("错误提示", "请输入申请原因", R.drawable.icon_alert_cry, false);
        } else if (!mz_checkbox.isChecked()) {
            showAlert("错误提示", "请确认免责声明", R.drawable.icon_alert_cry, false);
        } else if (mPhotoList == null || mPhotoList.isEmpty()) {
            showAlert("错误提示", "请上传身份证明", R.drawable.icon_alert_cry, false);
        } else {
            doit = true;
        }
        return doit;
    }

    /**
     * Fields and pictures are refilled only when reCommit is set and detail is non-null, while
     * reques_proxyNo is set in every case. addPicToResult gets index 0, the same index
     * upLoadFinish passes to getQueryResult.
     */
    @Override
    protected void afterLoadDataFinish(ApplyDetail detail, String proxyNO) {
        if (reCommit) {
            if (detail != null) {
                init_requesName.setText(detail.varApplyName);
                init_requesName_new.setText(detail.varNewIdentity);
                init_requesID.setText(detail.varApplyIdentity);
                init_requesYY.setText(detail.varReason);
                addPicToList(detail.getVarApplyPic(), mPhotoList);
                addPicToResult(detail.getVarApplyPic(), 0);
            }
        }
        reques_proxyNo.setText(proxyNO);
    }

    /**
     * Each name becomes a PhotoInfo whose path is PicUploadUrl followed by that name, for example
     * PicUploadUrl + "a.jpg". Entries are appended after any already present. A null array changes
     * nothing and triggers no adapter refresh.
     */
    private void addPicToList(String[] varApplyPic,
                              List<PhotoInfo> mPhotoList) {
        if (varApplyPic != null) {
            for (String e : varApplyPic) {
                PhotoInfo p = new PhotoInfo();
                p.setPhotoPath(PicUploadUrl + e);
                mPhotoList.add(p);
            }
            choosePhotoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The photos are queued before doQueryUpLoad starts, and the verified password is passed along
     * for the final request.
     */
    @Override
    protected void onPasswordVerifyed(String userPassword) {
        addUpLoadQuery(mPhotoList, "正在上传证件照片...");
        showProgress("正在准备提交..");

        doQueryUpLoad(userPassword);
    }

    /**
     * Each form field is read inside doInBackground, so the values sent are those on screen when
     * the task runs.
     */
    @Override
    protected void upLoadFinish(final String userPassword) {
        setProgressMessage("上传完成正在提交...");
        execute(new SessionActivity.MainTask<Result>() {

            @Override
            public Result doInBackground() {
                return Webservice.applyChangeCard(getUser_2().getVarUID(),
                        getUser_2().getVarBranch(),
                        readValue(reques_proxyNo),
                        readValue(init_proxyNo),
                        readValue(init_requesName),
                        readValue(init_requesID),
                        readValue(init_requesName_new),
                        readValue(init_requesYY),
                        getQueryResult(0), userPassword);
            }

            // Both branches pass RequesModifyIDRecordActivity as the next screen; only a failure
            // also clears the upload queue.
            @Override
            public void postResult(Result result) {
                dismissProgress();
                if (result.bSuccess) {
                    showSingleAlertAndGoToNext(result.strMsg,
                            RequesModifyIDRecordActivity.class);
                } else {
                    cleanUpLoadQuery();
                    showFailMsg(result.strMsg,
                            RequesModifyIDRecordActivity.class);
                }
            }
        });
    }

    /**
     * Same type string as RequesModifyIDRecordActivity returns.
     */
    @Override
    protected String getType() {
        return "3";
    }

    /**
     * The switch is on resultCode, not requestCode: each case is a layout id given to redirectTo,
     * and the returned text goes into the matching field. The init_requesID_new_layout result goes
     * into init_requesName_new, the field that handler read from. Any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
            case R.id.init_requesID_new_layout:
                init_requesName_new.setText(readInputStr(data));
                break;

        }
    }
}
