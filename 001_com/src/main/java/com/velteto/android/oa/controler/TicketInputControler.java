package com.velteto.android.oa.controler;

import android.app.Activity;
import android.widget.Spinner;

import com.velteto.android.oa.adapter.TicketSpinnerAdapter;

/**
 * 奖券张数选择：把可选张数（逗号分隔）放进下拉框，读取选中的张数，未选时为 0。
 */
public class TicketInputControler {
	private final Spinner spinner;
	private final TicketSpinnerAdapter adapter;

	public TicketInputControler(Activity activity, Spinner spinner) {
		this.spinner = spinner;
		adapter = new TicketSpinnerAdapter(activity);
		spinner.setAdapter(adapter);
	}

	public void setTicket(String ticket) {
		adapter.setTicket(ticket);
	}

	public int readTicket() {
		TicketSpinnerAdapter.Ticket ticket = (TicketSpinnerAdapter.Ticket) spinner.getSelectedItem();
		return ticket == null ? 0 : ticket.getNumber();
	}
}
