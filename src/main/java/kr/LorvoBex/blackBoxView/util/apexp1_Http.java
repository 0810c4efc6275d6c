package kr.LorvoBex.blackBoxView.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class apexp1_Http
{
	/**
	 * HTTP GET that waits at most nTimeOut ms to connect and as long again for the answer. Returns
	 * the body, its lines joined by "\n"; throws on a failed request.
	 */
	public static String HttpSendWait(String sUrl, int nTimeOut) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(sUrl).openConnection();
		conn.setConnectTimeout(nTimeOut);
		conn.setReadTimeout(nTimeOut);
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "EUC-KR"));
			StringBuilder sbBody = new StringBuilder();
			String sLine;
			while ((sLine = reader.readLine()) != null)
			{
				if (sbBody.length() > 0) sbBody.append("\n");
				sbBody.append(sLine);
			}
			return sbBody.toString();
		}
		finally
		{
			conn.disconnect();
		}
	}
}
