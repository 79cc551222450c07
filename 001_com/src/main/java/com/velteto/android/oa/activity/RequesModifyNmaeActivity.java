/*
 * Runs the name-change application form. The user fills in the current name, corrected name, ID
 * number and reason on a separate input screen, ticks the disclaimer and picks proof photos.
 * commit validates with doCheck and then opens the password dialog. onPasswordVerifyed queues
 * mPhotoList for upload, and upLoadFinish sends the field values plus the upload result to
 * Webservice.applyChangeName in a background task. Text values come back through onActivityResult,
 * matched by the layout id of the tapped row. On a resubmission, afterLoadDataFinish refills the
 * fields and photos from the earlier application.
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

/**
 * Description : 修改姓名申请
 */
public class RequesModifyNmaeActivity extends BaseRequesActivity {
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
    /*
     * 申请原因
     */
    @InjectView(R.id.init_requesYY)
    TextView init_requesYY;

    @InjectView(R.id.lv_photo)
    GridView lv_photo;

    private ChoosePhotoListAdapter choosePhotoListAdapter;
    /**
     * The one photo list shared by the grid adapter, the gallery selection, the preview screen,
     * validation and the upload queue; it is created in initView.
     */
    private ArrayList<PhotoInfo> mPhotoList;

    /**
     * Nothing is uploaded or sent unless every doCheck rule passes; the real work starts only
     * after the password dialog succeeds.
     */
    @OnClick(R.id.commit)
    void commit() {
        if (doCheck())
            showPasswordDialog();
    }

    @OnClick(R.id.mz_lable)
    void mz_lable() {
        showSculdDialog(2);
    }

    /**
     * Each row opens InputYBActivity with the current text and the row's layout id, and that same
     * id later picks the field to update in onActivityResult.
     */
    @OnClick(R.id.init_requesName_new_layout)
    void init_requesName_new() {
        redirectTo(InputYBActivity.class, readValue(init_requesName_new), R.id.init_requesName_new_layout, "请输入更正后姓名");
    }

    @OnClick(R.id.init_requesName_layout)
    void init_requesName_layout() {
        redirectTo(InputYBActivity.class, readValue(init_requesName), R.id.init_requesName_layout, "请输入现姓名");
    }

    @OnClick(R.id.init_requesID_layout)
    void init_requesID_layout() {
        redirectTo(InputYBActivity.class, readValue(init_requesID), R.id.init_requesID_layout, "请输入证件号码");
    }

    @OnClick(R.id.init_requesYY_layout)
    void init_requesYY_layout() {
        redirectTo(InputYBActivity.class, readValue(init_requesYY), R.id.init_requesYY_layout, "请输入申请原因", 5);
    }

	/*
	 * ==========照片部分==========
	 */

    @OnClick(R.id.init_uploadID_layout)
    void init_uploadID_layout() {
        // PicNumLimit is null until it has been loaded, and without it the gallery cannot be
        // limited, so the picker does not open.
        if (PicNumLimit == null) {
            showToast("获取最小上传数量失败");
            return;
        }

        // PicNumLimit is used as the most photos that can be selected, and parseInt throws if it
        // is not a plain integer. Passing mPhotoList as the current selection lets the gallery
        // open with earlier picks already ticked.
        functionConfigBuilder.setMutiSelectMaxSize(Integer.parseInt(PicNumLimit));
        functionConfigBuilder.setSelected(mPhotoList);
        GalleryFinal.openGalleryMuti(1, functionConfigBuilder.build(), mOnHanlderResultCallback);
    }
    @OnClick(R.id.init_uploadID_simple)
    void init_uploadID_simple() {
        startTempleActivity(1);
    }

    @Override
    protected int getLayout() {
        return R.layout.act_reques_modify_name;
    }

    @Override
    protected String getType() {
        // Type code "2" is the same value RequesModifyNmaeRecordActivity returns, which ties this
        // form to its record list.
        return "2";
    }

    @Override
    protected void init() {
        super.init();
        // super.init runs first, so base-class state is set up before views and the photo list are
        // built.
        initView();
    }

    private void initView() {
        mz_lable.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mPhotoList = new ArrayList<PhotoInfo>();
        // The adapter keeps this list instance, so later code must change the list in place rather
        // than assign a new one.
        choosePhotoListAdapter = new ChoosePhotoListAdapter(this, mPhotoList);
        lv_photo.setAdapter(choosePhotoListAdapter);
        lv_photo.setOnItemClickListener(onItemClickListener);

        // The proxy number is filled from the logged-in user and never typed in.
        init_proxyNo.setText(getUser_2().getVarUserID());
    }

    /**
     * Checks run in screen order and stop at the first failure, so only one alert shows. For
     * example, an empty current name and an unticked disclaimer report only the name.
     */
    private boolean doCheck() {
        if (TextUtils.isEmpty(readValue(init_requesName))) {
            showAlert("错误提示", "请输入现姓名", R.drawable.icon_alert_cry, false);
            return false;
        }

        if (TextUtils.isEmpty(readValue(init_requesName_new))) {
            showAlert("错误提示", "请输入更正后姓名", R.drawable.icon_alert_cry, false);
            return false;
        }

        if (TextUtils.isEmpty(readValue(init_requesID))) {
            showAlert("错误提示", "请输入证件号码", R.drawable.icon_alert_cry, false);
            return false;
        }

        if (TextUtils.isEmpty(readValue(init_requesYY))) {
            showAlert("错误提示", "请输入申请原因", R.drawable.icon_alert_cry, false);
            return false;
        }

        if (!mz_checkbox.isChecked()) {
            showAlert("错误提示", "请确认免责声明", R.drawable.icon_alert_cry, false);
            return false;
        }

        // mPhotoList is null only if initView has not run; an empty list means no proof photo was
        // picked.
        if (mPhotoList == null || mPhotoList.isEmpty()) {
            showAlert("错误提示", "请上传身份证明", R.drawable.icon_alert_cry, false);
            return false;
        }
        return true;
    }

    @Override
    protected void onPasswordVerifyed(String trim) {
        // Photos are queued before the upload starts, so doQueryUpLoad has the photo list to send
        // along with the verified password.
        addUpLoadQuery(mPhotoList, "正在上传证件照片...");
        showProgress("正在准备提交..");
        doQueryUpLoad(trim);
    }

    @Override
    protected void upLoadFinish(final String pwd) {
        setProgressMessage("上传完成正在提交...");
        execute(new MainTask<Result>() {

            @Override
            public Result doInBackground() {

                // getQueryResult(0) reads the upload result at index 0, the same index
                // afterLoadDataFinish fills through addPicToResult on a resubmission.
                return Webservice.applyChangeName(
                        getUser_2().getVarUID(),
                        getUser_2().getVarBranch(),
                        readValue(reques_proxyNo),
                        readValue(init_proxyNo),
                        readValue(init_requesName),
                        readValue(init_requesID),
                        readValue(init_requesName_new),
                        readValue(init_requesYY),
                        getQueryResult(0),
                        pwd
                );
            }

            @Override
            public void postResult(Result result) {
                dismissProgress();
                // Both outcomes lead to the record screen; on failure the upload queue is cleared
                // first, so a new submit queues the photos again.
                if (result.bSuccess)
                    showSingleAlertAndGoToNext(result.strMsg, RequesModifyNmaeRecordActivity.class);
                else {
                    cleanUpLoadQuery();
                    showFailMsg(result.strMsg, RequesModifyNmaeRecordActivity.class);
                }

            }

        });
    }

    @Override
    protected void afterLoadDataFinish(ApplyDetail apply, String OAOnLineCode) {
        // Fields are refilled only when resubmitting and an earlier application was loaded. The
        // online code is always written to reques_proxyNo, even if apply is null.
        if (reCommit && apply != null) {
            init_requesName.setText(apply.varApplyName);
            init_requesName_new.setText(apply.varNewName);
            init_requesID.setText(apply.varApplyIdentity);
            init_requesYY.setText(apply.varReason);
            // Earlier photos go both into the visible list and into upload result slot 0, so a
            // resubmission without new uploads still has picture data to send.
            addPicToList(apply.getVarApplyPic(), mPhotoList);
            addPicToResult(apply.getVarApplyPic(), 0);
        }

        reques_proxyNo.setText(OAOnLineCode);
    }

    private void addPicToList(String[] pics, List<PhotoInfo> mPhotoList) {
        if (pics != null) {
            for (String url : pics) {
                PhotoInfo photo = new PhotoInfo();
                // Stored paths are relative, so the upload base is put in front: "a.jpg" becomes
                // PicUploadUrl + "a.jpg". A null array leaves the list and grid unchanged.
                photo.setPhotoPath(PicUploadUrl + url);
                mPhotoList.add(photo);
            }
            choosePhotoListAdapter.notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(RequesModifyNmaeActivity.this,
                    PhotoPreviewActivity.class);
            // The whole current list and the tapped index are passed, so the preview can open on
            // the photo that was tapped.
            intent.putExtra("photo_list", mPhotoList);
            intent.putExtra("currentPosition", position);
            startActivity(intent);
        }
    };

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback =
            new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                    // A null result keeps the earlier selection. clear plus addAll replaces the
                    // contents while keeping the list instance the adapter holds.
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

        // The switch keys on resultCode, not requestCode, matched against the layout ids each row
        // passed to redirectTo. Any other code, such as a cancelled input, changes no field.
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
        }
    }
}
