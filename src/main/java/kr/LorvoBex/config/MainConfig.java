/*
 * Static, mutable settings shared across the app: screen size, a config file name, separator
 * strings, two shared list views, current state text and two fixed HTTP endpoints.
 */
package kr.LorvoBex.config;

import kr.LorvoBex.blackBoxView.BBOX_ListView;

public class MainConfig {

	/**
	 * Both stay 0 until other code assigns them.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static String mWiFiConf = "vf_wifi_config.cfg";
	public static String STR_RETERAL = "\u0432\u0402\u040e";
	public static String STR_SEPARATE = "|";
	public static BBOX_ListView vfConfigView;
	public static BBOX_ListView vfVodView;
	public static String mCurrentState = "";
	public static String mUrl = "http://192.168.2.1/preview_front_apexp1.html";
	public static String mCmdUrl = "http://192.168.2.1/cgi-bin/mdtcmd.cgi";
	public static String vfCurrentMapArea = "";
	public static String BBOX_VOD_PATH = "";
}
