/*
 * Store entry built from a name with an empty code; toString returns the name.
 */
package com.velteto.android.emalltone.model;

public class StoreBean {
	public String varStoCode;
	public String nvrStoName;

	public StoreBean(String name) {
		this.nvrStoName = name;
		this.varStoCode = "";
	}

	@Override
	public String toString() {
		return nvrStoName;
	};
}
