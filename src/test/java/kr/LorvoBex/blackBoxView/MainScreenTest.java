/*
 * Drives mainActivity's main screen through RecorderTestBase by playing the page's answers with
 * direct apexp1_JavaScriptHandler calls and by running the main looper by hand. Each test either
 * starts against a closed port, where the controls stay disabled, or waits for the connection
 * watch to find mRecorder. The tests cover the button bar, the camera highlights and the
 * ChannelChanged gate, the status line, the web client's error and link handling, and the
 * landscape overlay. Every check reads the app's last load through lastUrl, so it must come before
 * the next load replaces it.
 */
package kr.LorvoBex.blackBoxView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import kr.LorvoBex.blackBoxView.util.apexp1_WebView;
import kr.LorvoBex.config.MainConfig;
import kr.SDBXDVV.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends RecorderTestBase
{
	@Test
	public void startShowsMainScreenAndLoadsPreview() throws Exception
	{
		// No recorder answers, so the watch never connects and the buttons keep the state that
		// onCreate's ShowControl(false) left.
		start(false, true);
		assertSame(mainActivity.mMainView, ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0));
		String[] saWords = { "Front", "Rear", "File", "Settings", "Event", "Wi-Fi" };
		int[] naIds = { R.id.Front, R.id.Rear, R.id.File, R.id.Settings, R.id.Event, R.id.Wifi };
		for (int i = 0; i < naIds.length; i++)
			assertEquals(saWords[i], button(naIds[i]).getText().toString());
		assertFalse(button(R.id.File).isEnabled());
		assertEquals(MainConfig.mUrl, lastUrl());
	}

	@Test
	public void connectingEnablesControlsAsksCamerasAndReloads_losingDisables() throws Exception
	{
		start(false, true);
		assertFalse(button(R.id.File).isEnabled());
		// the recorder appears; its answer runs on the UI thread, and the reload it asks for after it
		MainConfig.mCmdUrl = mRecorder.getBaseUrl() + "/cgi-bin/mdtcmd.cgi";
		MainConfig.mUrl = mRecorder.getBaseUrl() + "/preview_front_apexp1.html";
		// Runs one main-looper task per 50 ms step instead of idle(). This stops right after the
		// connection answer enables the controls and before the queued reload replaces the last
		// URL. The 200 steps give the watch up to 10 s.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 200 && !button(R.id.File).isEnabled(); i++)
		{
			Thread.sleep(50);
			if (!looper.isIdle())
				looper.runOneTask();
		}
		assertTrue(button(R.id.File).isEnabled() && button(R.id.Rear).isEnabled());
		// The active-channel request is onConnectionChanged's last page call, so it is still the
		// last load here.
		assertAsked("setResultGetDvrActiveCameraChannel", "getValueSync('/getDvrActiveCameraChannel')");
		// Only now does the queued reload run, loading the repointed mUrl.
		idle();
		assertEquals(MainConfig.mUrl, lastUrl());

		// Once the recorder is gone, the watch's next check reports the change, and
		// ShowControl(false) disables the buttons and hides the web view.
		mRecorder.stop();
		waitFor(() -> !button(R.id.File).isEnabled());
		assertEquals(View.INVISIBLE, mainActivity.mMainView.mWebView.getVisibility());
	}

	@Test
	public void frontOnlyRecorderDisablesRearAndSelectsFront() throws Exception
	{
		// Without a rear camera, the page-load camera check disables Rear, gives Front the pressed
		// image and reopens the gate.
		startConnected(false);
		pageFinished();
		assertFalse(button(R.id.Rear).isEnabled());
		assertEquals(R.drawable.btn_public_p, background(button(R.id.Front)));
		assertAsked("setResultCameraChannel", "CheckBB_preview_apexp1()");
		assertTrue(mainActivity.ChannelChanged);
	}

	@Test
	public void twoCameraRecorderKeepsRearAndActiveChannelIsHighlighted() throws Exception
	{
		startConnected(true);
		// Plays the page's answer of two channels before the load finishes, so the camera check
		// keeps both the bar's Rear and the overlay's Rear enabled.
		page().setResultGetDvrCameraChannels("2");
		pageFinished();
		assertTrue(button(R.id.Rear).isEnabled() && mainActivity.mMainView.mbtnWebRear.isEnabled());

		// An active-channel answer of "2" reaches mHandler as what 13. Once idle() runs it, it
		// sets the last view index and highlights Rear.
		page().setResultGetDvrActiveCameraChannel("2");
		idle();
		assertEquals(R.drawable.btn_public_p, background(button(R.id.Rear)));
		assertEquals(BBOX_mainView.EnumButtonIndex.ButtonRear, mainActivity.mMainView.getLastViewIndex());
	}

	@Test
	public void cameraButtonsHighlightOnlyAfterThePageAnswers() throws Exception
	{
		startConnected(true);
		pageFinished();
		BBOX_mainView view = mainActivity.mMainView;

		// The click waits for the page's answer, so the answer is played from another thread once
		// this URL is loaded. The highlight is already in place when performClick returns.
		String sRear = "javascript:window.apexp1_Handle.setResultCameraChannel(CheckBB_preview_back_apexp1())";
		answerWhenLoaded(sRear, () -> page().setResultCameraChannel("2"));
		button(R.id.Rear).performClick();
		assertEquals(R.drawable.btn_public_p, background(button(R.id.Rear)));
		assertEquals(R.drawable.btn_public, background(button(R.id.Front)));

		// the overlay's Front: the page does not answer, so nothing is highlighted and the gate stays shut
		view.mbtnWebFront.performClick();
		// With no answer, the overlay's Front leaves the front check as the last ask, shows no
		// highlight and leaves the gate shut.
		assertAsked("setResultCameraChannel", "CheckBB_preview_apexp1()");
		assertEquals(R.drawable.btn_public, background(view.mbtnWebFront));
		assertFalse(mainActivity.ChannelChanged);
		// With the gate shut, the overlay's Rear sends nothing new, so the front check stays the
		// last load.
		view.mbtnWebRear.performClick();
		assertAsked("setResultCameraChannel", "CheckBB_preview_apexp1()");

		// Opening the gate by hand lets the overlay's Rear ask again, and the played answer
		// highlights it.
		mainActivity.ChannelChanged = true;
		answerWhenLoaded(sRear, () -> page().setResultCameraChannel("2"));
		view.mbtnWebRear.performClick();
		assertEquals(R.drawable.btn_public_p, background(view.mbtnWebRear));
	}

	@Test
	public void statusLineShowsStateAnswersAndKeepsItOnUndefined() throws Exception
	{
		startConnected(true);
		// mCheckDvrState is posted CHECK_INTERVAL (3 s) after connecting, so moving the clock 3 s
		// runs its first state request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertAsked("setResultGetDvrStateInfo", "getValueSync('/getDvrStateInfo')");
		page().setResultGetDvrStateInfo("REC 1080p 42km/h");
		idle();
		TextView tvStatus = (TextView) mainActivity.mMainView.findViewById(R.id.Status);
		assertEquals("REC 1080p 42km/h", tvStatus.getText().toString());
		// This answer is dropped on its way to the status line, so the earlier state stays.
		page().setResultGetDvrStateInfo("undefined");
		idle();
		assertEquals("REC 1080p 42km/h", tvStatus.getText().toString());
	}

	@Test
	public void eventRecordsAndWifiOpensThePicker() throws Exception
	{
		startConnected(true);
		// Event asks the recorder for a manual event through the page; Wi-Fi starts the system
		// network picker.
		button(R.id.Event).performClick();
		assertAsked("setResultEvent", "getValueSync('/setDvrManualEvent')");
		button(R.id.Wifi).performClick();
		assertEquals("android.net.wifi.PICK_WIFI_NETWORK", shadowOf(mActivity).getNextStartedActivity().getAction());
	}

	@Test
	public void loadErrorShowsErrorPage_rtspOpensViewer_aviShowsMessage() throws Exception
	{
		start(false, true);
		apexp1_WebView web = mainActivity.mMainView.mWebView;
		// Error -2 on the preview URL swaps the page for the bundled WebError.html. Opening that
		// asset throws if it is not among the assets.
		web.mWebC.onReceivedError(web, -2, "host not found", MainConfig.mUrl);
		idle();
		assertEquals("file:///android_asset/WebError.html", lastUrl());
		mActivity.getAssets().open("WebError.html").close();

		// An rtsp link is handed to another activity as ACTION_VIEW, with the link as its data.
		web.mWebC.shouldOverrideUrlLoading(web, "rtsp://127.0.0.1/live");
		Intent viewer = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("rtsp://127.0.0.1/live", viewer.getDataString());

		// An .avi link shows the toast, and the web view still loads it.
		web.mWebC.shouldOverrideUrlLoading(web, "http://127.0.0.1/a.avi");
		assertEquals("avi : Fie Down...", ShadowToast.getTextOfLatestToast());
		assertEquals("http://127.0.0.1/a.avi", lastUrl());
	}

	@Test
	public void landscapeShowsOverlayTouchTogglesItTimerHidesIt() throws Exception
	{
		start(false, true);
		BBOX_mainView view = mainActivity.mMainView;
		// The overlay starts hidden in portrait. A configuration change to landscape shows it and
		// sets llbtn1's weight to 0.
		assertEquals(View.INVISIBLE, view.mWebLL.getVisibility());
		RuntimeEnvironment.setQualifiers("+land");
		mController.configurationChange();
		assertEquals(View.VISIBLE, view.mWebLL.getVisibility());
		assertEquals(0f, ((android.widget.LinearLayout.LayoutParams) mActivity.findViewById(R.id.llbtn1).getLayoutParams()).weight, 0);

		// Each touch flips the overlay. After the last one shows it, the overlay timer (mHandler
		// what 40) hides it again within waitFor's 10 s.
		touch(view.mWebView);
		assertEquals(View.INVISIBLE, view.mWebLL.getVisibility());
		touch(view.mWebView);
		assertEquals(View.VISIBLE, view.mWebLL.getVisibility());
		waitFor(() -> view.mWebLL.getVisibility() == View.INVISIBLE);
	}

	/**
	 * A lone ACTION_DOWN, with no UP, is enough to flip the overlay.
	 */
	private static void touch(View view)
	{
		long lNow = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	private static void pageFinished()
	{
		// Runs the web client's page-finished step by hand on the preview URL, then idles so that
		// the camera check's posted work runs.
		apexp1_WebView web = mainActivity.mMainView.mWebView;
		web.mWebC.onPageFinished(web, MainConfig.mUrl);
		idle();
	}
}
