/*
 * Shows announcements ten at a time in a list whose footer is a "more" button, and opens a detail
 * screen when a row is tapped. init builds the list, then loads the first page if the user is
 * logged in and otherwise starts the login screen. Each load sends pageIndex to Api.getNewsList,
 * and the callback advances pageIndex only while more records remain. The callback hands each page
 * to bindData, which creates the adapter once and appends later pages to the same list. The footer
 * is removed once the last page has arrived.
 */
package com.velteto.android.emalltone.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.NewAdapter;
import com.velteto.android.emalltone.model.News;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.SessionActivity;

import java.util.List;

public class AnnouncementActivity extends SessionActivity {

    private ListView anListView;
    private Button moreButton;
    private Button btn_back;
    private Button btn_setting;
    private NewAdapter anAdapter;
    private List<News> newList;

    private Context mContext;
    /**
     * 1-based page number for the next request; it only moves forward after a successful response
     * that shows more records exist.
     */
    private int pageIndex = 1;

    private View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == moreButton) {
                // bindData resets this label to the "more" text when a later page is appended.
                moreButton.setText(StringUtils.getString(mContext,
                        R.string.waiting_dialog_loading));
                loadData();
            }

            if (v == btn_back) {
                finish();
                System.gc();
                System.gc();
            }

            if (v == btn_setting) {
                // Clearing both fields makes the next bindData build a fresh adapter from page 1,
                // and the footer is re-added if the last page had removed it.
                pageIndex = 1;
                newList = null;
                if (anListView.getFooterViewsCount() == 0) {
                    anListView.addFooterView(moreButton);
                }
                loadData();
            }
        }
    };

    public static void startFrom(Activity activity) {
        Intent mIntent = new Intent(activity, AnnouncementActivity.class);
        activity.startActivity(mIntent);
    }

    @Override
    protected void init() {
        mContext = this;

        initUI();

        if (getSession().isLogin()) {
            // 加载数据
            loadData();
        } else {
            // 登录
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
        }
    }

    private void initUI() {

        moreButton = new Button(this);
        moreButton.setText(StringUtils.getString(mContext,
                R.string.get_more_btn));
        moreButton.setOnClickListener(buttonListener);
        anListView = (ListView) findViewById(R.id.announcement_listview);
        anListView.addFooterView(moreButton);
        anListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                redirectTo((News) parent.getItemAtPosition(position));
            }
        });
    }

    private void redirectTo(News news) {
        Intent mIntent = AnnounceDetailActivity.createIntent(this, news);
        startActivity(mIntent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_announcement;
    }

    private void loadData() {

        // No second dialog is shown if one is already up, so repeated loads do not stack dialogs.
        if (!isWaitDialogShowing()) {
            showWaitDialog(StringUtils.getString(mContext,
                    R.string.waiting_dialog_loading));
        }

        Api.getNewsList(10, pageIndex, new TaskCallback() {
            @Override
            public void onTaskComplete(Task task, com.velteto.android.emalltone.task.Result result) {
                if (!isFinishing()) {
                    dismissWaitDialog();
                    if (result.bSuccess) {
                        List<News> newsList = result.NewsList;
                        // Example with TotalRecord 25: page 1 gives 25 > 10, so pageIndex becomes
                        // 2; page 2 gives 25 > 20, so pageIndex becomes 3; page 3 gives 25 > 30,
                        // which is false, so the footer is dropped. The 10 here must match the
                        // page size passed to getNewsList.
                        if (result.TotalRecord > pageIndex * 10) {
                            pageIndex += 1;
                            bindData(newsList);
                        } else {
                            bindData(newsList);
                            if (anListView.getAdapter() != null) {
                                anListView.removeFooterView(moreButton);
                            }
                        }
                    } else {
                        UIHelper.doCheckSystem(AnnouncementActivity.this,
                                result);
                    }
                }
            }
        });

    }

    protected void bindData(List<News> newsList) {
        // The first page's list becomes the adapter's backing list, and later pages are added into
        // that same object, so the adapter only needs notifyDataSetChanged.
        if (newList == null) {
            newList = newsList;
            anAdapter = new NewAdapter(this, newList);
            anListView.setAdapter(anAdapter);
        } else {
            newList.addAll(newsList);
            anAdapter.notifyDataSetChanged();
            moreButton.setText(StringUtils.getString(mContext,
                    R.string.get_more_btn));
        }
    }
}
