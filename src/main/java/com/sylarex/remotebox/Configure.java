package com.sylarex.remotebox;

/**
 * Screen sizes and page counters shared by the main screen, the key picker and the key views.
 * The sizes are filled in once the main screen is laid out; the real height is the part below
 * the status bar and the title header.
 */
public class Configure {

	public static int screenWidth;
	public static int screenHeight;
	public static int realScreenWidth;
	public static int realScreenHeight;

	/** Pages of the current remote on the main screen and the page shown. */
	public static int countPages = 3;
	public static int curentPage = 0;

	/** Pages of the remote being edited and the page shown there. */
	public static int countEditPages = 3;
	public static int curentEditPage = 0;

	/** Pages of the remote shown in the key picker, used when it has no stored page count. */
	public static int defaultPagesChoose = 3;
	public static int countPagesChoose = 3;
	public static int curentPageChoose = 0;
}
