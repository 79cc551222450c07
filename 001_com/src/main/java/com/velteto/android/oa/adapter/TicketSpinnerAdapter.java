/*
 * Turns a comma-separated string of numbers into Ticket entries for a spinner, each rendered as
 * its number followed by 张.
 */
package com.velteto.android.oa.adapter;

import android.content.Context;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.utils.StringUtils;

public class TicketSpinnerAdapter extends
		ArrayAdapter<TicketSpinnerAdapter.Ticket> {

	public TicketSpinnerAdapter(Context context) {
		super(context, R.layout.simple_spinner_item);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Clears first, so each call replaces the list. For "1,2,5" it holds three Tickets rendered
	 * 1张, 2张 and 5张; an empty string still yields one empty element for StringUtils.toInt.
	 */
	public void setTicket(String ticket) {
		clear();
		String[] array = ticket.split(",");
		for (String number : array) {
			add(new Ticket(StringUtils.toInt(number)));
		}
	}

	public static final class Ticket {
		int number;

		public Ticket(int number) {
			super();
			this.number = number;
		}

		public int getNumber() {
			return number;
		}

		@Override
		public String toString() {
			return String.format("%d张", number);
		}
	}
}
