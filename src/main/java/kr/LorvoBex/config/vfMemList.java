/*
 * Mutable holder for one list row: label and value strings for two views, extra text, latitude and
 * longitude strings, and a checked flag.
 */
package kr.LorvoBex.config;

public class vfMemList {
	
		public String DTG_VIEW_ITEM = "";
		public String DTG_VIEW_ITEM_VAULE = "";
		public String VOD_VIEW_ITEM = "";
		public String VOD_VIEW_ITEM_VAULE= "";
		public String VOD_VIEW_ITEM_ETC = "";
		public String str_Lat;
		public String str_Lon;
		public boolean isChecked = false;

}
