package kr.LorvoBex.blackBoxView.util;

public class GlobalDefine
{
	//////////////////////////////////////////////////////////////////////
	// Handler 메시지 정의 
	//////////////////////////////////////////////////////////////////////

	public static enum EnumMessageWhat  
	{
		/**
		 * Appending constants keeps existing ordinals unchanged; inserting or reordering shifts
		 * them.
		 */
		DvrStateInfoReceive,   // HTTP JSON DvrStateInfo 응답 수신시
		DvrCurrentVoltage,     // HTTP JSON getCurrentVoltage 응답 수신시
		CheckDvrState,         // predefined timer 에 의한 DvrStateInfo 요청을 발생

		// webview events
		Webview_PageStarted,
		Webview_PageFinished,
		Webview_ReceivedError,

		// wifi connected
		Wifi_Connected,
	};
}
