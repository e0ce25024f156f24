/*
 * Plain holder carrying one integer format id as a public field.
 */
package com.sylarex.remotebox.util;

public class IRLibModelData {

	public int formatId;
}
