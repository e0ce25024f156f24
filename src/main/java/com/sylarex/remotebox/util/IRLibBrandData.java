/*
 * A plain, mutable holder for three brand text fields, with no behaviour.
 */
package com.sylarex.remotebox.util;

public class IRLibBrandData {
	public String brandName;
	public String brandEName;
	public String modeList;
}
