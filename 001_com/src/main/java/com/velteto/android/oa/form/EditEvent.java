package com.velteto.android.oa.form;

/**
 * Otto 事件：InputActivity 输入完成，title 为输入项标题，value 为输入值。
 */
public class EditEvent {
	public final String title;
	public final String value;

	public EditEvent(String title, String value) {
		this.title = title;
		this.value = value;
	}
}
