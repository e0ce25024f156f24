/*
 * Plain mutable holder for a key: a name and four integer fields.
 */
package com.sylarex.remotebox.util;

public class KeyData {
	public int pos;
	public int study;
	public String name;
	public int state;
	public int vcount;
}
