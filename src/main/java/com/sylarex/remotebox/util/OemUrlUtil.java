/*
 * Supplies per-vendor settings through static methods, each switching on a vendor number. They
 * return the website Uri, the contact Uri, a list of preview drawable resource ids, and two
 * storage path prefixes. Every switch selector is the constant 0, so each method always returns
 * the same value. The website method takes case 0, while the icon list and both path prefixes have
 * no case 0 and take their default branch. The other cases hold alternative values for other
 * vendor numbers and are not reached while the selector stays 0.
 */
package com.sylarex.remotebox.util;

import android.net.Uri;
import android.util.Log;

import com.sylarex.remotebox.R;

public class OemUrlUtil {

	/**
	 * 获取该用户的厂商官网
	 */
	public static Uri getWebsiteUrl(){
		// The Uri starts as null and stays null for a selector with no case, such as 1 or 11.
		Uri url = null;
		switch (0) {
			case 0:
				// The constant selector picks this case, so this is the only Uri the method
				// returns.
				url = Uri.parse("http://www.brand-a.example");
				break;
			case 2:
				url = Uri.parse("http://www.brand-b.example");
				break;
			case 3:
				url = Uri.parse("http://www.brand-c.example/"); 
				break;
			case 4:
				url = Uri.parse("http://www.brand-d.example/"); 
				break;
			case 5:
				url = Uri.parse("http://www.brand-e.example"); 
				break;
			case 6:
				url = Uri.parse("http://www.brand-f.example"); 
				break;
			case 7:
				url = Uri.parse("http://www.brand-g.example"); 
				break;
			case 8:
				url = Uri.parse("http://www.brand-h.example/");
				break;
			case 9:
				url = Uri.parse("http://www.brand-i.example");
				break;
			case 10:
				url = Uri.parse("http://www.brand-j.example");
				break;
			case 12:
				url = Uri.parse("http://www.brand-k.example/");
				break;	
			case 13:
				url = Uri.parse("http://www.brand-l.example/");
				break;
			case 15:
				url = Uri.parse("http://www.brand-m.example/home/");
				break;
			case 18:
				url = Uri.parse("http://www.brand-n.example/");
				// This is the only case that also logs, at error level, when it is chosen.
				Log.e("OemUrlUtil", "BRANDN");
				break;
			default:
				break;
		}
		return url;
	}


	/**
	 * 获取联系厂商的网站
	 */
	public static Uri getContactUrl(){
		Uri url = null;
		// There is no selector here, and every call parses the same address into a new Uri.
		url = Uri.parse("http://www.brand-a.example/contact/");
		return url;
	}
	
	/**
	 * 获取自定义的遥控面板界面作为用户编辑RC的备选项的数量和序列
	 */
	public static int[] getDragItemsIcon(){
		// No case matches 0, so the constant selector lands in the default list of 42 ids. Each
		// id's position in the array is its slot in the list.
		int[] dragItemsIconCode = null;
		switch (0) {
			case 17:
				int[] dragItemsIconCodeEduardo = {
						R.drawable.preview_gy_rect,
						R.drawable.preview_gy_a,
						R.drawable.preview_gy_ab,
						R.drawable.preview_gy_abc,

						// IOS7Remote
						R.drawable.preview_ios7_rect,
						R.drawable.preview_ios7_roundrect,
						R.drawable.preview_ios7_round,
						R.drawable.preview_ios7_direction,
						R.drawable.preview_ios7_volumn,
						R.drawable.preview_ios7_channel,

						R.drawable.preview_ios7_playstop,
						R.drawable.preview_ios7_forward,
						R.drawable.preview_ios7_backward,
						R.drawable.preview_ios7_next,
						R.drawable.preview_ios7_previous,

						R.drawable.preview_ios7_plus,
						R.drawable.preview_ios7_minus,

						R.drawable.preview_ios7_volplus,
						R.drawable.preview_ios7_volminus,

						R.drawable.preview_ios7_random,
						R.drawable.preview_ios7_repeat,

						R.drawable.preview_ios7_exit,
						R.drawable.preview_ios7_return,

						R.drawable.preview_ios7_smallsw,

						R.drawable.preview_ios7_nosound,
						R.drawable.preview_ios7_moveout,

						//ios7 air
						R.drawable.preview_ios7_acsw,
						R.drawable.preview_ios7_cool,
						R.drawable.preview_ios7_acwind,
						R.drawable.preview_ios7_auto,
						R.drawable.preview_ios7_dry,
						R.drawable.preview_ios7_heat,

						R.drawable.preview_ios7_wind,
						R.drawable.preview_ios7_coolwind,
						R.drawable.preview_ios7_winddirection,
						R.drawable.preview_ios7_o2,
						R.drawable.preview_ios7_windspeed,

						R.drawable.preview_ios7_clock,
						R.drawable.preview_ios7_outlet,
						R.drawable.preview_ios7_bigsw,
						// 空按键 为了占位
						R.drawable.view_preview_transparent,

						R.drawable.preview_gy_abcd,

						R.drawable.eduardo_btn_equal,
						R.drawable.eduardo_btn_link,
						R.drawable.eduardo_btn_horn,
						R.drawable.eduardo_btn_bulb,
						R.drawable.eduardo_btn_up,
						R.drawable.eduardo_btn_down,
						R.drawable.eduardo_btn_editavel,

				};
				// Case 17 keeps all 42 default entries in the same order and appends 7 more, so
				// positions 0 to 41 name the same drawable in both lists.
				dragItemsIconCode = dragItemsIconCodeEduardo;
				break;

			// Only three entries: the drawables at default positions 4 to 6, moved here to
			// positions 0 to 2.
			case 18:
				int[] dragItemsIconCodeRemoteHome = {
						// 添加更多按键图片，请按照顺序往后延长
						// IOS7Remote
						R.drawable.preview_ios7_rect,
						R.drawable.preview_ios7_roundrect,
						R.drawable.preview_ios7_round,
				};
				dragItemsIconCode = dragItemsIconCodeRemoteHome;
				break;

			// This list leaves out the leading rect preview, so it has 41 entries and each
			// drawable sits one position earlier than in the default list. The inline numbers
			// count positions within this list.
			case 16:
				int[] dragItemsIconCodeTejes = {
						R.drawable.preview_gy_a,//0
						R.drawable.preview_gy_ab,
						R.drawable.preview_gy_abc, 

						// IOS7Remote
						R.drawable.preview_ios7_rect,
						R.drawable.preview_ios7_roundrect,
						R.drawable.preview_ios7_round,

						R.drawable.preview_ios7_direction,//6
						R.drawable.preview_ios7_volumn,
						R.drawable.preview_ios7_channel,

						R.drawable.preview_ios7_playstop,//9
						R.drawable.preview_ios7_forward,
						R.drawable.preview_ios7_backward,
						R.drawable.preview_ios7_next,
						R.drawable.preview_ios7_previous,

						R.drawable.preview_ios7_plus,//14
						R.drawable.preview_ios7_minus,

						R.drawable.preview_ios7_volplus,//16
						R.drawable.preview_ios7_volminus,

						R.drawable.preview_ios7_random,//18
						R.drawable.preview_ios7_repeat,

						R.drawable.preview_ios7_exit,//20
						R.drawable.preview_ios7_return,

						R.drawable.preview_ios7_smallsw,

						R.drawable.preview_ios7_nosound,
						R.drawable.preview_ios7_moveout,
						
						//ios7 air
						R.drawable.preview_ios7_acsw,
						R.drawable.preview_ios7_cool,
						R.drawable.preview_ios7_acwind,
						R.drawable.preview_ios7_auto,
						R.drawable.preview_ios7_dry,
						R.drawable.preview_ios7_heat,
						
						R.drawable.preview_ios7_wind,
						R.drawable.preview_ios7_coolwind,
						R.drawable.preview_ios7_winddirection,
						R.drawable.preview_ios7_o2,
						R.drawable.preview_ios7_windspeed,
						
						R.drawable.preview_ios7_clock,
						R.drawable.preview_ios7_outlet,
						R.drawable.preview_ios7_bigsw,
						// 空按键 为了占位
						R.drawable.view_preview_transparent,
						
						R.drawable.preview_gy_abcd,
				};
				dragItemsIconCode = dragItemsIconCodeTejes;
				break;

			default:
				
				// In this list, position 40 is the transparent placeholder and position 41 is the
				// last preview.
				int[]  dragItemsIconCodeNormal = {
						R.drawable.preview_gy_rect,
						R.drawable.preview_gy_a,
						R.drawable.preview_gy_ab,
						R.drawable.preview_gy_abc,

						// IOS7Remote
						R.drawable.preview_ios7_rect,
						R.drawable.preview_ios7_roundrect,
						R.drawable.preview_ios7_round,
						R.drawable.preview_ios7_direction,
						R.drawable.preview_ios7_volumn,
						R.drawable.preview_ios7_channel,
						R.drawable.preview_ios7_playstop,
						R.drawable.preview_ios7_forward,
						R.drawable.preview_ios7_backward,
						R.drawable.preview_ios7_next,
						R.drawable.preview_ios7_previous,
						R.drawable.preview_ios7_plus,
						R.drawable.preview_ios7_minus,
						R.drawable.preview_ios7_volplus,
						R.drawable.preview_ios7_volminus,
						R.drawable.preview_ios7_random,
						R.drawable.preview_ios7_repeat,
						R.drawable.preview_ios7_exit,
						R.drawable.preview_ios7_return,
						R.drawable.preview_ios7_smallsw,
						R.drawable.preview_ios7_nosound,
						R.drawable.preview_ios7_moveout,
						//ios7 air
						R.drawable.preview_ios7_acsw,
						R.drawable.preview_ios7_cool,
						R.drawable.preview_ios7_acwind,
						R.drawable.preview_ios7_auto,
						R.drawable.preview_ios7_dry,
						R.drawable.preview_ios7_heat,
						R.drawable.preview_ios7_wind,
						R.drawable.preview_ios7_coolwind,
						R.drawable.preview_ios7_winddirection,
						R.drawable.preview_ios7_o2,
						R.drawable.preview_ios7_windspeed,
						R.drawable.preview_ios7_clock,
						R.drawable.preview_ios7_outlet,
						R.drawable.preview_ios7_bigsw,
						// 空按键 为了占位
						R.drawable.view_preview_transparent,
						R.drawable.preview_gy_abcd,
				};

				dragItemsIconCode = dragItemsIconCodeNormal;
				break;
		}
		return dragItemsIconCode;
	}
	
	//初次进入用户编辑RC的时候，需要加载的背景以及需要放置的CodeId
	public static String initBackgroundUrl(){
		// No case handles 0, so every call returns the default prefix. Every branch assigns a
		// value, so the result is never null.
		String dragItemsTextCode;
		switch (0) {
            case 16:
                dragItemsTextCode =  "/BrandP/temp_";
                break;
            case 17:
                dragItemsTextCode =  "/BrandQ/temp_";
                break;
            case 18:
                dragItemsTextCode =  "/BrandN/temp_";
                break;
			case 4:
				dragItemsTextCode =  "/BrandD/temp_";
				break;
			case 9:
				dragItemsTextCode =  "/BrandI/temp_";
				break;
			case 10:
				dragItemsTextCode =  "/BrandJ/temp_";
				break;
			case 8:
				dragItemsTextCode =  "/BrandH/temp_";
				break;
			case 3:
				dragItemsTextCode =  "/BrandC/temp_";
				break;
			case 5:
				dragItemsTextCode =  "/BrandE/temp_";
				break;
			case 6:
				dragItemsTextCode =  "/BrandF/temp_";
				break;
			case 7:
				dragItemsTextCode =  "/BrandG/temp_";
				break;
			case 11:
				dragItemsTextCode =  "/BrandO/temp_";
				break;
			case 12:
				dragItemsTextCode =  "/BrandK/temp_";
				break;
			case 13:
				dragItemsTextCode =  "/BrandL/temp_";
				break;
			case 19:
				dragItemsTextCode =  "/BrandR/temp_";
				break;
			default:
				dragItemsTextCode =  "/BrandA/temp_";
				break;
		}
		return dragItemsTextCode;
	}
	
	//获取厂商图标SnapShot的保存路径前缀
	public static String initSnapshotUrl(){
		// The folder names match those of initBackgroundUrl without the trailing temp_ part. There
		// is no case 18 here, so that selector would take the default. With the constant 0, the
		// default prefix is returned.
		String dragItemsTextCode;
		switch (0) {
            case 16:
                dragItemsTextCode =  "/BrandP";
                break;
            case 17:
                dragItemsTextCode =  "/BrandQ";
                break;
			case 4:
				dragItemsTextCode =  "/BrandD";
				break;
			case 9:
				dragItemsTextCode =  "/BrandI";
				break;
			case 10:
				dragItemsTextCode =  "/BrandJ";
				break;
			case 8:
				dragItemsTextCode =  "/BrandH";
				break;
			case 3:
				dragItemsTextCode =  "/BrandC";
				break;
			case 5:
				dragItemsTextCode =  "/BrandE";
				break;
			case 6:
				dragItemsTextCode =  "/BrandF";
				break;
			case 7:
				dragItemsTextCode =  "/BrandG";
				break;
			case 11:
				dragItemsTextCode =  "/BrandO";
				break;
			case 12:
				dragItemsTextCode =  "/BrandK";
				break;
			case 13:
				dragItemsTextCode =  "/BrandL";
				break;
			case 19:
				dragItemsTextCode =  "/BrandR";
				break;
			default:
				dragItemsTextCode =  "/BrandA";
				break;
		}
		return dragItemsTextCode;
	}
	
}
