package com.sylarex.remotebox.been;

/**
 * One row of the IR library's formats table as the intelligent match reads it: format id, the
 * comma-separated match values, format name, format string and c3rv.
 */
public class IntelligentMatchBeen {

	private String fid;
	private String match;
	private String formatName;
	private String formatString;
	private String c3rv;

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getMatch() {
		return match;
	}

	public void setMatch(String match) {
		this.match = match;
	}

	public String getFormatName() {
		return formatName;
	}

	public void setFormatName(String formatName) {
		this.formatName = formatName;
	}

	public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	public String getC3rv() {
		return c3rv;
	}

	public void setC3rv(String c3rv) {
		this.c3rv = c3rv;
	}
}
