/*
 * Plain holder carrying one format string as a public field.
 */
package com.sylarex.remotebox.util;

public class IRLibFormatsData {
	public String formatString;
}
