package kr.LorvoBex.blackBoxView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import kr.SDBXDVV.R;

import kr.LorvoBex.blackBoxView.util.apexp1_JavaScriptHandler;
import kr.LorvoBex.config.MainConfig;
import stubs.RecorderStub;

/**
 * Starts mainActivity against the recorder's stand-in on loopback. Robolectric's web view runs no
 * JavaScript, so the tests play the page: they read the javascript: URL the app loaded and call
 * the apexp1_JavaScriptHandler method it names.
 */
public abstract class RecorderTestBase
{
	protected RecorderStub mRecorder;
	protected ActivityController<mainActivity> mController;
	protected mainActivity mActivity;

	/**
	 * bRecorder false points the app at a closed port: no recorder answers.
	 */
	protected void start(boolean bRecorder, boolean bRearCamera) throws Exception
	{
		mRecorder = new RecorderStub(new File("stubs/recorder"), bRearCamera);
		String sBase = bRecorder ? mRecorder.getBaseUrl() : "http://127.0.0.1:9";
		MainConfig.mUrl = sBase + "/preview_front_apexp1.html";
		MainConfig.mCmdUrl = sBase + "/cgi-bin/mdtcmd.cgi";
		MainConfig.BBOX_VOD_PATH = "";
		mController = Robolectric.buildActivity(mainActivity.class).setup();
		mActivity = mController.get();
	}

	/**
	 * Starts with the recorder and runs the connection watch's first answer.
	 */
	protected void startConnected(boolean bRearCamera) throws Exception
	{
		start(true, bRearCamera);
		waitFor(() -> button(R.id.File).isEnabled());
	}

	@After
	public void stopAll()
	{
		if (mController != null)
			mController.pause().stop().destroy();
		if (mRecorder != null)
			mRecorder.stop();
	}

	protected static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the UI thread's tasks until the condition holds, for 10 s at most.
	 */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(50);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Plays the page on its own thread, as a real web view does: once the app has loaded sUrl,
	 * runs the page's answer.
	 */
	protected static void answerWhenLoaded(String sUrl, Runnable answer)
	{
		new Thread(() -> {
			for (int i = 0; i < 300; i++)
			{
				if (sUrl.equals(lastUrl()))
				{
					answer.run();
					return;
				}
				try
				{
					Thread.sleep(10);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}).start();
	}

	protected static int background(View view)
	{
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	protected Button button(int nId)
	{
		return (Button) mainActivity.mMainView.findViewById(nId);
	}

	protected static String lastUrl()
	{
		return shadowOf(mainActivity.mMainView.mWebView).getLastLoadedUrl();
	}

	protected static apexp1_JavaScriptHandler page()
	{
		return (apexp1_JavaScriptHandler) shadowOf(mainActivity.mMainView.mWebView).getJavascriptInterface("apexp1_Handle");
	}

	/**
	 * Asserts that the app last asked the page for jsCall through the named handler method.
	 */
	protected static void assertAsked(String sMethod, String sJsCall)
	{
		assertEquals("javascript:window.apexp1_Handle." + sMethod + "(" + sJsCall + ")", lastUrl());
	}
}
