/*
 * Shows one paged list of machine records in a ListView and lets the user filter it by an order
 * number. The integer list type comes from the fragment arguments and picks both the row adapter
 * and the web service query. loadData wraps that adapter in an endless adapter whose background
 * callback fetches 10 records per page and sends a no-data flag through nodataHandler to the UI
 * thread. The search buttons re-run loadData. showOrHidden slides the container by the search
 * bar's height, and checkIfHiddenSearchLayout slides it back. onViewCreated uses the views that
 * init assigns, so init must run first.
 */
package com.velteto.android.oa.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonsware.cwac.endless.EndlessAdapter;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.AbsEndlessAdapter;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.model.MachineData;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.adapter.InstalledAdapter;
import com.velteto.android.oa.adapter.UnRepairAdapter;
import com.velteto.android.oa.adapter.UnistallAdapter;
import com.velteto.android.oa.adapter.WaistallAdapter;
import com.velteto.android.oa.adapter.WaitRepairAdapter;
import com.velteto.android.oa.webservice.Webservice;

public class FragmentInstall extends BaseInstallFragment{


    /*布局解析成的View*/

    RelativeLayout search_layout;
    LinearLayout container;
    ListView listView;
    EditText edit_search;//输入框
    TextView btn_search;//搜索按钮
    TextView btn_searchAll;//显示全部
    TextView nodata_text;//无数据提示


    /**
     * Selects the list: 0, 1 and 2 use the install list query with the type sent as a string; 4
     * and 5 use the repair list query; any other value leaves loadData with a null adapter.
     */
    int type; //列表类型
    private static final String PARAM_TYPE = "type";

    /**
     * Keeps the type in the arguments bundle, so it is still there when the framework recreates
     * the fragment; onCreate reads it back.
     */
    public static FragmentInstall newInstence(int type){

        FragmentInstall fragmentInstall = new FragmentInstall();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_TYPE,type);
        fragmentInstall.setArguments(bundle);
        return fragmentInstall;

    }

    /**
     * cacheInBackground runs off the UI thread, so it posts here to change the view's visibility;
     * msg.obj must be a Boolean, because it is unboxed.
     */
    private  Handler nodataHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            boolean noData = (boolean) msg.obj;//是否没有数据
            if (noData){
                nodata_text.setVisibility(View.VISIBLE);//显示提示
            }else{
                nodata_text.setVisibility(View.GONE);//隐藏提示
            }
            return false;
        }
    });



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was not built through newInstence, and this
        // line would then throw.
        type = getArguments().getInt(PARAM_TYPE);
    }

    //初始化控件
    @Override
    public void init(View root) {
        search_layout = (RelativeLayout)root.findViewById(R.id.search_layout);
        container = (LinearLayout)root.findViewById(R.id.container);
        listView = (ListView)root.findViewById(android.R.id.list);
        edit_search = (EditText) root.findViewById(R.id.edit_search);
        btn_search = (TextView) root.findViewById(R.id.btn_search);
        btn_searchAll = (TextView) root.findViewById(R.id.btn_searchAll);
        nodata_text = (TextView) root.findViewById(R.id.nodata_text);

    }

    //加载项
    public void loadData(){

        // Read once per load and captured as final, so every page fetched by this adapter uses the
        // same trimmed filter text.
        final String orderNo = edit_search.getText().toString().trim();
        //绑定ListView数据源
        ArrayAdapter<MachineData> adapter = null;
        // Case 3 is not handled, so that type gets a null adapter.
        switch (type){
            case 0:
                adapter = new UnistallAdapter(FragmentInstall.this);
                break;
            case 1:
                adapter = new WaistallAdapter(FragmentInstall.this);
                break;
            case 2:
                adapter = new InstalledAdapter(FragmentInstall.this);
                break;
            case 4:
                adapter = new UnRepairAdapter(FragmentInstall.this);
                break;
            case 5:
                adapter = new WaitRepairAdapter(FragmentInstall.this);
                break;
        }


        // A new endless adapter is built on each call, so a search starts again from the first
        // page instead of appending to the old rows.
        EndlessAdapter endlessAdapter = new AbsEndlessAdapter<MachineData>(sessionActivity, adapter) {
            @Override
            protected boolean cacheInBackground() throws Exception {


                Result listResult = null;
                // Both repair lists call the same query and differ only in the third argument, "0"
                // for type 4 and "1" for type 5; "10" is the page size used in the paging test
                // below.
                if (type == 4){
                    listResult = Webservice.GetRepairMachineList(getUser().getVarUserID(),orderNo,"0","10",String.valueOf(nextPage));
                }else if(type == 5){
                    listResult = Webservice.GetRepairMachineList(getUser().getVarUserID(),orderNo,"1","10",String.valueOf(nextPage));

                }else{
                    listResult = Webservice.GetMachineInstallList(getUser().getVarUserID(),orderNo,String.valueOf(type), "10", String.valueOf(nextPage));

                }

                // Example: TotalRecord 25 with nextPage 2 gives 25 > 20, so another page is
                // requested; at nextPage 3, 25 > 30 is false and loading stops.
                if (listResult.checkMachineResultIsOk()) {
                    boolean haveMore = false;
                    itemList = listResult.data;
                    nodataHandler.obtainMessage(0,listResult.TotalRecord == 0).sendToTarget();
                    if (listResult.TotalRecord > nextPage * 10) {
                        haveMore = true;
                    }
                    return haveMore;
                } else {
                    // A failed result goes to the shared handler, and returning false stops
                    // further page requests.
                    handler.obtainMessage(0, listResult).sendToTarget();
                    return false;
                }

            }
        };
        listView.setAdapter(endlessAdapter);

    }

    /**
     * True while the container is at its resting position with the search bar shown.
     */
    boolean isShow = true;
    //用于判断是否要显示隐藏搜索框
    public void checkIfHiddenSearchLayout(){
        // Slides the bar back only when it is hidden and the search text is empty; the null check
        // covers calls made before init has run.
        if(edit_search != null && !isShow && edit_search.getText().toString().isEmpty()){
            container.animate().cancel();
            isShow = true;
            container.animate().translationX(0f).translationY(0f).setDuration(500).start();
        }
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        btn_search.setOnClickListener(new View.OnClickListener() {//搜索按钮
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        btn_searchAll.setOnClickListener(new View.OnClickListener() {//显示所有按钮
            @Override
            public void onClick(View v) {
                // Clears the filter first, because loadData reads the search text.
                edit_search.setText("");
                loadData();
                checkIfHiddenSearchLayout();
            }
        });

        // Loads the first page as soon as the view exists.
        loadData();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_install;
    }


    public void showOrHidden(){

        // Cancels any running slide so the new animation starts from the current position.
        container.animate().cancel();
        //searchLayout
        if (isShow){
            //隐藏
            isShow = false;
            // Moves the container down by the search bar's height; before layout that height is 0
            // and nothing moves.
            container.animate().translationX(0f).translationY(search_layout.getHeight()).setDuration(500).start();
        }else{
            //显示
            isShow = true;
            container.animate().translationX(0f).translationY(0f).setDuration(500).start();
        }

    }

}
