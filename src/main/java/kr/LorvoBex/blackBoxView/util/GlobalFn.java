package kr.LorvoBex.blackBoxView.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.LorvoBex.config.MainConfig;

public class GlobalFn
{
	private static String mResultMsg = null;

	public static boolean IsDVRWifi()
	{
		boolean shouldCheckBBox = false;
		// The do-while with --nRetry >= 0 gives three attempts (2, 1, 0), each waiting up to 2000
		// ms.
		int nRetry = 2;
		String sUrl = "";

	    //Client Setting for DVR
		try
		{
			// Memo : URL을 사용할 때, cmd파라미터가 EUC-KR의 인코딩 설정이 필요하다. 
			String sCommand = URLEncoder.encode("ls -1p /mnt", "EUC-KR");
			sUrl = String.format(MainConfig.mCmdUrl + "?cmd=%s", sCommand);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		do
		{
			String sRecv = SendHttpBySync(sUrl, 2000);

			if (!sRecv.isEmpty())
			{
				shouldCheckBBox = true;
				return shouldCheckBBox;
			}
		}
		while(--nRetry >= 0);

		return shouldCheckBBox;
	}
	
	/**
	 * Returns 1 if the channel-1 listing answers, otherwise 2 if the channel-2 listing answers,
	 * otherwise 0.
	 */
	public static int GetCamera()
	{
		int nNumberOfCam = 1;
		String sUrl = "";

		try
		{
			// Memo : URL을 사용할 때, cmd파라미터가 EUC-KR의 인코딩 설정이 필요하다.
			String sCommand = URLEncoder.encode("ls -1p /dev/shm/cam_ch_no_1", "EUC-KR");
			sUrl = String.format(MainConfig.mCmdUrl + "?cmd=%s", sCommand);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		String sRecv = SendHttpBySync(sUrl, 2000);
		if (sRecv.isEmpty())
		{
			// Memo : URL을 사용할 때, cmd파라미터가 EUC-KR의 인코딩 설정이 필요하다.
			try
			{
				String sCommand = URLEncoder.encode("ls -1p /dev/shm/cam_ch_no_2", "EUC-KR");
				sUrl = String.format(MainConfig.mCmdUrl + "?cmd=%s", sCommand);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			sRecv = SendHttpBySync(sUrl, 2000);
			nNumberOfCam = sRecv.isEmpty() ? 0 : 2;
		}

		return nNumberOfCam;
	}

	/**
	 * Runs a shell command through the recorder's mdtcmd.cgi and returns what it printed, "" when
	 * the request fails.
	 */
	public static String SendCommandBySync(String sCommand, int wait)
	{
		try
		{
			// Memo : URL을 사용할 때, cmd파라미터가 EUC-KR의 인코딩 설정이 필요하다.
			return SendHttpBySync(String.format(MainConfig.mCmdUrl + "?cmd=%s", URLEncoder.encode(sCommand, "EUC-KR")), wait);
		}
		catch (UnsupportedEncodingException e)
		{
			return "";
		}
	}

	/**
	 * Blocks the calling thread until the request thread ends, then returns the shared result.
	 * Callers on different threads (the connection watch, the UI) take turns, so each gets its own
	 * request's result.
	 */
	public static synchronized String SendHttpBySync(String url, int wait)
	{
		ThreadCheckBBox thCheck = new ThreadCheckBBox(url, wait);
		thCheck.start(); // 쓰레드 동작

		synchronized (thCheck)
		{
			try
			{
				thCheck.join(); // 스레드가 끝날 때 까지 대기
			}
			catch (InterruptedException e)
			{
			}
		}

		return mResultMsg;
	}
	
	/**
	 * Title : BBOX 체크  
	 */
	private static class ThreadCheckBBox extends Thread
	{
		private String msUrl = "";
		private int mnTimeOut = 0;

		public ThreadCheckBBox(String url, int wait)
		{
			msUrl = url;
			mnTimeOut = wait;
		}

		public void run()
		{
			// Reset first so a request that throws yields an empty reply instead of the previous
			// call's result.
			mResultMsg = "";
			try
			{
				mResultMsg = apexp1_Http.HttpSendWait(msUrl, mnTimeOut);
			}
			catch (Throwable e)
			{
			}
			synchronized (this)
			{
				notify();
			}
		}
	}

    /////////////////////////////////////////////////////////////////////////////////
    // Name : Log
    // Desc : 개발 환경에 맞게 분리하여 동작
    /////////////////////////////////////////////////////////////////////////////////
    public static class Log
    {
		/**
		 * msg must not be null, since its toString() is what gets logged.
		 */
		private static boolean mLogging = true;
		
		public static void d(String tag, Object msg) 
		{ 
			if ( mLogging == true ) android.util.Log.d(tag, msg.toString()); 
		}
		public static void e(String tag, Object msg) 
		{ 
			if ( mLogging == true ) android.util.Log.e(tag, msg.toString());
		}
		public static void v(String tag, Object msg) 
		{ 
			if ( mLogging == true ) android.util.Log.v(tag, msg.toString()); 
		}
    }
}
