/*
 * Wraps a full-screen Dialog inflated from a fixed layout and set up through chained setters that
 * each return this. Left and right buttons, plus an optional center button, close the dialog and
 * call their callback. With the auto form of setCenterButton a Timer counts down on the center
 * label and, when it runs out, closes the dialog and calls the center callback. The timer field is
 * shared, so the left and right buttons and the auto center button cancel a running countdown.
 */
package com.velteto.accompanying.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velteto.accompanying.live.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog for Finish Live
 */
public class LiveDialog {
	private Context mContext;

	private TextView title;
	private TextView message;
	private TextView leftButton;
	private TextView centerButton;
	private TextView rightButton;

	private Dialog mDialog;
	/**
	 * Null whenever no countdown is running; the tick code uses this as its signal to stop.
	 */
	private Timer timer;

	/**
	 * Countdown length in seconds; it is never reset, so a second countdown on the same instance
	 * ends at once.
	 */
	private int totalSecond = 3;

	public LiveDialog(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_live_finsh, null);

		leftButton = (TextView) view.findViewById(R.id.leftButton);
		centerButton = (TextView) view.findViewById(R.id.centerButton);
		rightButton = (TextView) view.findViewById(R.id.rightButton);
		title = (TextView) view.findViewById(R.id.title);
		message = (TextView) view.findViewById(R.id.message);

		mDialog = new Dialog(context, R.style.themeDialog);
		mDialog.setContentView(view);

		//设置Dialog的宽高为屏幕的宽高
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;

		layoutParams.width = width;
		layoutParams.height = height;

		view.setLayoutParams(layoutParams);
	}

	/**
	 * 倒计时
	 */
	public void startSchedule(final LiveDialogCallBack callBack) {

		// Timer ticks come on a background thread, so each tick posts its work to the main looper,
		// where the views can be changed.
		timer = new Timer();

		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(() -> {
				// Drops ticks that were already posted before the countdown was cancelled.
				if (timer == null) return;

				// With the starting value 3, the label reads 2, 1, 0 after 1, 2 and 3 seconds; the
				// fourth tick finds 0, closes the dialog, calls the callback, then sets the value
				// to -1, which is shown as 0.
				if(totalSecond <= 0){
					timer.cancel();
					timer = null;

					mDialog.dismiss();

					if (callBack != null) {
						callBack.onClick(mDialog);
					}
				}

				totalSecond--;
				centerButton.setText("确定("+(totalSecond > -1 ? totalSecond : 0)+")");
				});
			}
		}, 1000, 1000);
	}
	
	
	/**
	 * Stops any running countdown before closing, so the timer can't call the center callback as
	 * well.
	 */
	public LiveDialog setLeftButton(String text, final LiveDialogCallBack callBack){
		if(null != leftButton){
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(text);
			leftButton.setOnClickListener(view->{
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				 mDialog.dismiss();
				 
				 if(null != callBack){
					 callBack.onClick(mDialog);
				 }
			});
		}
		
		return this;
	}
	
	/**
	 * Does not start or cancel a countdown.
	 */
	public LiveDialog setCenterButton(String text, final LiveDialogCallBack callBack){
		if(null != centerButton){
			centerButton.setVisibility(View.VISIBLE);
			centerButton.setText(text);
			centerButton.setOnClickListener(view->{
				 mDialog.dismiss();
				 
				 if(null != callBack){
					 callBack.onClick(mDialog);
				 }
			});
		}

		return this;
	}

	/**
	 * Closes and calls the callback first, then cancels the timer; with isAuto the countdown
	 * starts as soon as this setter runs, not when show is called.
	 */
	public LiveDialog setCenterButton(String text, final LiveDialogCallBack callBack, boolean isAuto){
		if(null != centerButton){
			centerButton.setVisibility(View.VISIBLE);
			centerButton.setText(text);
			centerButton.setOnClickListener(view->{
				mDialog.dismiss();

				if(null != callBack){
					callBack.onClick(mDialog);
				}

				if (timer != null) {
					timer.cancel();
					timer = null;
				}
			});
		}

		// The same callback is reused, so it runs both on a click and when the countdown ends.
		if (isAuto) startSchedule(callBack);

		return this;
	}

	/**
	 * Handles clicks the same way as setLeftButton.
	 */
	public LiveDialog setRightButton(String text, final LiveDialogCallBack callBack){
		if(null != rightButton){
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(text);
			rightButton.setOnClickListener(view->{
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				 mDialog.dismiss();
				 
				 if(null != callBack){
					 callBack.onClick(mDialog);
				 }
			});
		}
		
		return this;
	}
	
	public LiveDialog setTitle(String text){
		 if(null != title){
			 title.setText(text);
		 }
		
		return this;
	}
	
	public LiveDialog setMessage(String text){
		if(null != message){
			message.setText(text);
		}
		return this;
	}
	
	/**
	 * The setters only change views, so they may be called before or after show.
	 */
	public void show() {
		if (null != mDialog) {
			mDialog.show();
		}
	}
	
	public interface LiveDialogCallBack{
		void onClick(Dialog dialog);
	}
}
