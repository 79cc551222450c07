package com.velteto.android.oa.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.R;

import java.util.Timer;
import java.util.TimerTask;

public class SculdDialog extends Dialog{
	private Context mContext;
	
	private Activity mActivity;
	
	private WindowManager.LayoutParams lp;
	
	private LayoutInflater layoutInflater;
	Button sculd_btn_close;
	Button sculd_btn_sure;
	Button sculd_btn_Nosure;
	TextView sculd_time;
	TextView hintTv;
	TextView titleTv;
	TextView msgTv;
	
	LinearLayout sculd_layout;
	
	private SculdDialogCheck check;

  /**
   * Countdown start in seconds; it is never reset, so a second showDialog continues from where the
   * last count stopped.
   */
  int time = 5;

  /**
   * 
   * @param context 上下文
   * @param hint   提示
   * @param title   标题
   * @param msg  信息
   * @param activity  activity
   */
	public SculdDialog(Context context,Activity activity,String hint,String title,String msg) {
		super(context, R.style.AlertDialog);
		mContext = context;
		mActivity = activity;
		layoutInflater = LayoutInflater.from(mContext);
		View view = layoutInflater.inflate(R.layout.dialog_sculd, null);
		sculd_btn_close = (Button) view.findViewById(R.id.sculd_btn_close);
		sculd_btn_sure = (Button) view.findViewById(R.id.sculd_btn_sure);
		sculd_btn_Nosure = (Button) view.findViewById(R.id.sculd_btn_Nosure);
		
		sculd_time = (TextView) view.findViewById(R.id.sculd_time);
		hintTv = (TextView) view.findViewById(R.id.hint);
		titleTv = (TextView) view.findViewById(android.support.design.R.id.title);
		msgTv = (TextView) view.findViewById(R.id.msg);
		
		sculd_layout = (LinearLayout) view.findViewById(R.id.sculd_layout);
		
		setContentView(view);
		
		hintTv.setText(hint);
		titleTv.setText(title);
		msgTv.setText(msg);
		
		sculd_btn_close.setOnClickListener(listener);
		sculd_btn_sure.setOnClickListener(listener);
		sculd_btn_Nosure.setOnClickListener(listener);
		// 设置window属性
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;// 居中显示
		lp.dimAmount = 0.5f;// 背景黑暗度
		lp.alpha = 1f;

		getWindow().setAttributes(lp);

		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

  /**
   * 当前显示模式，回调时传出
   */
	int type = -1;
	
	/**
	 * 2 shows close at once; 1 counts down and then shows the sure/not-sure buttons; 3 counts down
	 * and then shows the close button. Other values change no visibility.
	 */
	public void showDialog(int type)
	{
	  if(type == 2){
      sculd_btn_close.setVisibility(View.VISIBLE);
      sculd_time.setVisibility(View.GONE);
      sculd_layout.setVisibility(View.GONE);
    }else if(type == 1){
      sculd_btn_close.setVisibility(View.GONE);
      sculd_time.setVisibility(View.VISIBLE);
      sculd_layout.setVisibility(View.GONE);
      sculdTime(type);
    }else if(type == 3){
      sculd_btn_close.setVisibility(View.GONE);
      // The close button is relabelled for type 3 but stays hidden until the countdown ends.
      sculd_btn_close.setText("同意");
      sculd_time.setVisibility(View.VISIBLE);
      sculd_layout.setVisibility(View.GONE);
      sculdTime(type);
    }
    // Stored so the callback reports the mode the dialog was opened in.
    this.type = type;
	  this.show();
	}
	
	public void setSculdDialogCheck(SculdDialogCheck check)
	{
		this.check = check;
	}
	
	 
//	 启动计时器
	 Timer timer;
	 Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			sculd_time.setText(msg.what+"S");
			// The timer thread posts values from time down to 0, and the timer stops at 0. The UI
			// changes run here on the handler's thread.
			if(msg.what == 0){
				timer.cancel();
				if(msg.arg1 == 1){
					sculd_time.setVisibility(View.GONE);
					sculd_layout.setVisibility(View.VISIBLE);
				}else if(msg.arg1 == 3){
					sculd_btn_close.setVisibility(View.VISIBLE);
					sculd_time.setVisibility(View.GONE);
					sculd_layout.setVisibility(View.GONE);
				}
			}
			return false;
		}
	});
	
	private void sculdTime(final int type)
	{
          timer = new Timer();
         // The first tick runs at once, so 5 shows right away and 0 arrives about five seconds
         // later.
         timer.schedule(new TimerTask() {
            @Override
			public void run() {
				 Message msg = handler.obtainMessage();
				 msg.arg1 = type;
				 msg.what = time;
				 handler.sendMessage(msg);
				 time--;
			}
		}, 0, 1000); // 两次开启定时器之间的间隔为1秒
}

	 private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == sculd_btn_close){
        if(check != null){
          check.dialogCheck(type);
        }
        SculdDialog.this.dismiss();
      }else if(v == sculd_btn_sure){
			  if(check != null){
          check.dialogCheck(type);
        }
				SculdDialog.this.dismiss();
			}
			else if(v == sculd_btn_Nosure){
				SculdDialog.this.dismiss();
				// Declining also finishes the host activity.
				mActivity.finish();
			}
		}
	};
	
	
	public interface SculdDialogCheck{
		/**
		 * 确定按钮得回调函数
		 * @param type   传递进取的值
		 */
		public void dialogCheck(int type);
	} 
}
