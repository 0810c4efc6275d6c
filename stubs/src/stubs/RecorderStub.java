/*
 * Stand-in for the dash cam recorder, a device that is not rebuilt here: a small HTTP server on
 * 127.0.0.1. GET /cgi-bin/mdtcmd.cgi?cmd=<EUC-KR URL-encoded command> runs the two commands the
 * app sends, "ls -1p PATH" and "cat PATH", against a copy of a sample folder that stands for the
 * recorder's file system (other commands print nothing); any other path serves that folder's file,
 * e.g. /preview_front_apexp1.html. The page's JavaScript (getValueSync, setValue) is not run.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.stream.Stream;

public class RecorderStub
{
	private final HttpServer mServer;
	private final File mRoot;

	/**
	 * Serves a copy of the sample folder. Its dev/shm holds cam_ch_no_2, a recorder with front and
	 * rear cameras; without bRearCamera the copy holds cam_ch_no_1 instead, a front-only one.
	 */
	public RecorderStub(File sample, boolean bRearCamera) throws IOException
	{
		mRoot = Files.createTempDirectory("recorder").toFile();
		try (Stream<Path> files = Files.walk(sample.toPath()))
		{
			for (Path p : (Iterable<Path>) files::iterator)
			{
				Path target = mRoot.toPath().resolve(sample.toPath().relativize(p).toString());
				if (!Files.isDirectory(target))
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		if (!bRearCamera)
			Files.move(new File(mRoot, "dev/shm/cam_ch_no_2").toPath(), new File(mRoot, "dev/shm/cam_ch_no_1").toPath());
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public String getBaseUrl()
	{
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop()
	{
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String sPath = exchange.getRequestURI().getPath();
		byte[] body = null;
		if (sPath.equals("/cgi-bin/mdtcmd.cgi"))
			body = run(command(exchange.getRequestURI().getRawQuery())).getBytes("EUC-KR");
		else if (file(sPath).isFile())
			body = Files.readAllBytes(file(sPath).toPath());
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			if (body != null)
				out.write(body);
		}
	}

	private static String command(String sQuery) throws IOException
	{
		for (String sParam : sQuery == null ? new String[0] : sQuery.split("&"))
			if (sParam.startsWith("cmd="))
				return URLDecoder.decode(sParam.substring(4), "EUC-KR");
		return "";
	}

	private String run(String sCommand) throws IOException
	{
		String[] saArgs = sCommand.trim().split("\\s+");
		if (saArgs.length == 3 && saArgs[0].equals("ls") && saArgs[1].equals("-1p"))
			return ls(saArgs[2]);
		if (saArgs.length == 2 && saArgs[0].equals("cat") && file(saArgs[1]).isFile())
			return new String(Files.readAllBytes(file(saArgs[1]).toPath()), "EUC-KR");
		return "";
	}

	/**
	 * As ls -1p: a folder's names sorted, one a line, folders with a trailing "/"; a file's own path;
	 * nothing for a path that is absent.
	 */
	private String ls(String sPath)
	{
		File f = file(sPath);
		if (f.isFile())
			return sPath + "\n";
		String[] saNames = f.list();
		if (saNames == null)
			return "";
		Arrays.sort(saNames);
		StringBuilder sb = new StringBuilder();
		for (String sName : saNames)
			sb.append(sName).append(new File(f, sName).isDirectory() ? "/" : "").append("\n");
		return sb.toString();
	}

	private File file(String sPath)
	{
		return new File(mRoot, sPath);
	}
}
