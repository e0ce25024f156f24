/*
 * Serializable holder of three public int fields describing a format, key count and key file.
 */
package com.sylarex.remotebox.util;

import java.io.Serializable;

public class ModelTableData implements Serializable {
	private static final long serialVersionUID = -7021436133885413808L;

	public int m_format_id;   			//格式
	public int m_key_sequence;        	//按键数目
	public int m_keyfile; 				//按键文件代码
}
