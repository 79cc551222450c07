/*
 * Binds each MachineData item to a row showing dates, remarks, a comment block and a star rating,
 * where the comment block can expand and collapse. The expanded flag lives on the item (isShow),
 * so getView sets the block's height straight from it, while the arrow's click listener flips the
 * flag and animates the height and the arrow's rotation. A running height animator is kept in the
 * block's view tag so getView can cancel it when the row is reused for another item.
 */
package com.velteto.android.oa.adapter;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.model.MachineData;
import com.velteto.android.oa.widget.StarView;

/**
 * 已经维修工具单
 *
 */
public class RepairedAdapter extends ArrayAdapter<MachineData> {
	/**
	 * Reads the expanded height of the comment block once; getView and the click animation both
	 * use it.
	 */
	public RepairedAdapter(Context context) {
		super(context, 0);
		defultH = context.getResources().getDimensionPixelSize(
				R.dimen.text_layout_height);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoler holer;
		if (convertView == null) {
			holer = new ViewHoler();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_repaired, null);
			holer.apply_date = (TextView) convertView
					.findViewById(R.id.apply_date);
			holer.finish_date = (TextView) convertView
					.findViewById(R.id.finish_date);
			holer.desc = (TextView) convertView.findViewById(R.id.desc);
			holer.mark = (TextView) convertView.findViewById(R.id.mark);
			holer.mark_ly = (LinearLayout) convertView
					.findViewById(R.id.mark_ly);
			holer.starView = (StarView) convertView
					.findViewById(R.id.starView);
			holer.show_mark = (ImageView) convertView
					.findViewById(R.id.show_mark);
			convertView.setTag(holer);
		} else {
			holer = (ViewHoler) convertView.getTag();
		}
		MachineData item = getItem(position);
		holer.apply_date.setText(item.dtmCreDate);
		holer.finish_date.setText(item.dtmConfrimDate);
		holer.desc.setText(item.nvrRemarks);
		holer.mark.setText(item.nvrComment);
		// While a finger is on the comment text, the parent is asked not to intercept touches, so
		// the list does not take over the gesture; ACTION_UP releases that, and returning false
		// keeps the normal touch handling.
		holer.mark.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (v.getId()) {
				case R.id.mark:
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}

				return false;
			}
		});
		holer.starView.setStarNum(5);
		// A null or empty star count shows as 0 stars; any other text must parse as an integer, or
		// parseInt throws NumberFormatException.
		holer.starView
				.setCurrentChoose((item.intStarNum == null || item.intStarNum
						.isEmpty()) ? 0 : Integer
						.parseInt(item.intStarNum));
		// Cancels an animator left from the item this reused row showed before, so it cannot keep
		// resizing the block after the height below is set.
		Object runningAnim = holer.mark_ly.getTag();
		if (runningAnim instanceof ValueAnimator) {
			((ValueAnimator) runningAnim).cancel();
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holer.mark_ly
				.getLayoutParams();
		// Jumps to the final state without animation: expanded means full height with the arrow
		// turned 180 degrees, and collapsed means height 0 with the arrow at 0.
		if (item.isShow) {
			ViewCompat.setRotation(holer.show_mark, 180);
			params.bottomMargin = 0;
			params.height = defultH;
		} else {
			ViewCompat.setRotation(holer.show_mark, 0);
			params.bottomMargin = 0;
			params.height = 0;
		}
		holer.mark_ly.setLayoutParams(params);
		// The position tag is how the shared click listener finds which item to toggle.
		holer.show_mark.setTag(position);
		holer.show_mark.setOnClickListener(listener);
		return convertView;
	}

	class ViewHoler {
		TextView apply_date;
		TextView finish_date;
		TextView desc;
		TextView mark;
		LinearLayout mark_ly;
		StarView starView;
		ImageView show_mark;
	}

	/**
	 * One listener is shared by all rows. It animates from the block's current height, so a tap
	 * during an animation continues from where the block is. The row root, whose tag holds the
	 * ViewHoler, is reached by climbing four parents from the arrow.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			MachineData item = getItem(position);
			item.isShow = !item.isShow;
			View view = (View) v.getParent().getParent().getParent().getParent();
			ViewHoler holer = (ViewHoler) view.getTag();
			if (item.isShow) {
				perfromAnim(holer.mark_ly, holer.mark_ly.getHeight(), defultH);
			} else {
				perfromAnim(holer.mark_ly, holer.mark_ly.getHeight(), 0);
			}
			roateIcon(v, item);
		}
	};

	/**
	 * Runs 1 to 100 over 500 ms and maps each value/100 to a height between start and end. For
	 * example, with start 0 and end 120, the value 50 gives a fraction of 0.5 and a height of 60.
	 */
	void perfromAnim(final View view, final int start, final int end) {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
		valueAnimator.cancel();
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					IntEvaluator intEvaluator = new IntEvaluator();

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float fractionAnim = (float) ((int) animation
								.getAnimatedValue()) / 100f;
						view.getLayoutParams().height = intEvaluator.evaluate(
								fractionAnim, start, end);
						view.requestLayout();
					}
				});
		view.setTag(valueAnimator);
		valueAnimator.setDuration(500).start();
	}

	/**
	 * Turns the arrow to 180 when expanded or 0 when collapsed, delayed 500 ms so it begins as the
	 * 500 ms height animation ends.
	 */
	void roateIcon(View view, MachineData item) {
		float start = 0;
		if (item.isShow) {
			start = 180;
		}
		ViewCompat.animate(view).setDuration(500)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.rotation(start).setStartDelay(500).start();

	}

	/**
	 * Expanded height of the comment block in pixels, from the text_layout_height dimension.
	 */
	int defultH;
}
