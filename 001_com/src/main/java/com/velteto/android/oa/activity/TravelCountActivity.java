/*
 * Shows a travel-count screen. After the password check, it loads a message and a list of seats in
 * the background, fades both panels in and then scrolls the list by itself in a loop. The handler
 * reposts autoRunable every 30 ms, and each run moves the list down 6 pixels, until onDestroy sets
 * cancleSculd.
 */
package com.velteto.android.oa.activity;

import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.adapter.TravelAdapter;
import com.velteto.android.oa.model.Table;
import com.velteto.android.oa.webservice.Webservice;
import com.velteto.android.oa.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class TravelCountActivity extends SessionActivity {
	
	@InjectView(R.id.travel_layout)
	RelativeLayout travel_layout;
	
	@InjectView(R.id.travelTimes_layout)
	LinearLayout travelTimes_layout;
	
	@InjectView(R.id.travel)
	TextView travel;
	@InjectView(R.id.remainingTimes)
	TextView remainingTimes;
	@InjectView(R.id.autoList)
	MyListView autoList;
	
	TravelAdapter adapter ;
	
	private Handler handler=new Handler();
	@Override
	protected void init() {
		ButterKnife.inject(this);
		doCheckPsw(0);
	}
	
	@Override 
	protected int getLayout() {
		return R.layout.act_travel;
	}

	@Override
	public void onPwdChecked() {
		// Data is loaded only from this callback, so nothing is fetched before the password check
		// passes.
		loadTravel();
	}
	
	private void loadTravel() {
		showProgress("加载中...");
		execute(new MainTask<com.velteto.android.emalltone.task.Result>() {
			@Override
			public com.velteto.android.emalltone.task.Result doInBackground() {
				com.velteto.android.emalltone.task.Result result=Webservice.getTravelCount(getUser_2().getVarUID());
				// The scroll list is requested only when the count call succeeds. The combined
				// result keeps the first call's message and success flag and takes the other
				// fields, such as Table and remainingTimes, from the second call.
				if(result.bSuccess){
					com.velteto.android.emalltone.task.Result scrollResult=Webservice.getScrollaward(getUser_2().getVarUID());
					scrollResult.strMsg=result.strMsg;
					scrollResult.bSuccess=result.bSuccess;
					result=scrollResult;
				}
				return result;
			}

			@Override
			public void postResult(com.velteto.android.emalltone.task.Result result) {
				dismissProgress();
				if (result.bSuccess) {
					setTravel(result);
				} else {
					showToast(result.strMsg);
				}
			}
		});
	}

	private void setTravel(com.velteto.android.emalltone.task.Result result) {
		Spanned str=Html.fromHtml(result.strMsg);
		travel.setText(str);
		ViewCompat.animate(travel_layout).alpha(1).setDuration(300).start();
		// Without a table only the message is shown, and the list panel stays as the layout leaves
		// it, without the fade and with no scrolling.
		if(result.Table!=null){
			String times = result.remainingTimes+"";
			String remaining ="剩余<font color='#ff0000'>"+times+"</font>席位";
			remainingTimes.setText(Html.fromHtml(remaining));
			// Rows are added to the shared tables list, which the new adapter is built over.
			tables.addAll(result.Table);
			adapter = new TravelAdapter(tables);
			autoList.setAdapter(adapter);
			ViewCompat.animate(travelTimes_layout).alpha(1).setDuration(300).start();
			sculdScrollTime();
		}
	}
	
	
	List<Table> tables = new ArrayList<Table>();
	int index=0;
	// 自动滚动列表，接近底部时回到顶部以循环滚动
	Runnable autoRunable = new Runnable(){
        @Override
        public void run() {
        	Log.i("solmelix", "scroll");
        	// For example, with the list 600 px tall and the panel 300 px, the offset reaches 300
        	// after 50 runs of 6 px each, about 1.5 s at 30 ms each, and then returns to 0.
        	index += 6;
        	if(index>=autoList.getHeight()-travelTimes_layout.getHeight()){
        		// Once the offset nears the end, scrolling starts again from the top, so the list
        		// keeps its size for as long as the screen scrolls.
        		index = 0;
        	}
        	autoList.scrollTo(0,index);
        	sculdScrollTime();
        }
    };
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The flag stops any new posts. A run already queued still executes once, and it then does
    	// not schedule another.
    	cancleSculd = true;
    }
    
    private boolean cancleSculd = false;
    private void sculdScrollTime(){
    	if(!cancleSculd)
    		handler.postDelayed(autoRunable, 30);
    }
}
