package kr.LorvoBex.blackBoxView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import kr.LorvoBex.blackBoxView.util.GlobalDefine;
import kr.LorvoBex.blackBoxView.util.GlobalFn;
import kr.LorvoBex.blackBoxView.util.apexp1_PopUps;
import kr.LorvoBex.blackBoxView.util.apexp1_Util;
import kr.LorvoBex.config.MainConfig;
import kr.SDBXDVV.R;

/**
 * The one activity: it holds the main view, the settings list and the recordings list, shows one
 * of them at a time (changeContain), watches the connection to the recorder and answers the
 * messages that the page's answers and the dialogs' timers send to mHandler.
 */
public class mainActivity extends Activity
{
	private static String Tag = mainActivity.class.getSimpleName();

	public static mainActivity mRoot;
	public static BBOX_mainView mMainView;
	public static BBOX_ListView mConfView;
	public static apexp1_PopUps mPopUps;
	/**
	 * The gate every camera button checks; reopened by the page's answer to a channel change and
	 * by the camera check after a page load.
	 */
	public static boolean ChannelChanged = false;

	/**
	 * Milliseconds between two connection checks, and between two status requests while connected.
	 */
	private static final int CHECK_INTERVAL = 3000;

	private int mnContain = 0;
	private boolean mbConnected = false;
	private volatile boolean mbWatching = false;
	private Thread mThdWatch;

	@SuppressLint("HandlerLeak")
	public final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{
				case 0:		// DvrStateInfo answer
					mMainView.UpdateStatus((String) msg.obj);
					break;
				case 1:		// time dialog, every second
					mMainView.callBackGetDvrTimeJS("getValueSync('/getDvrTime')");
					break;
				case 2:		// the recorder's clock, "yyyy MM dd HH mm ss"
					setDialogText(R.id.tvDvrTime, apexp1_Util.ChangeDateFormat((String) msg.obj));
					break;
				case 3:		// power dialog, every 3 s
					mMainView.callBackGetDvrCurrVolLevelJS("getValueSync('/getDvrCurrVolLevel')");
					break;
				case 4:		// the live voltage
					setDialogText(R.id.tvsetting_current_vol, (String) msg.obj);
					break;
				case 13:	// active channel: 1 front, 2 rear
					int nChannel = Integer.valueOf((String) msg.obj);
					mMainView.setLastViewIndex(nChannel);
					mMainView.drawBtnImageDown(nChannel);
					break;
				case 16:	// format started
					mMainView.callBackJS("getValueSync('/setDvrFormat')");
					break;
				case 17:	// format dialog, every 2 s
					mMainView.callBackGetDvrFormatStatusJS("getValueSync('/getDvrFormatStatus')");
					break;
				case 18:	// format status: "1" when finished, or when the dialog's wait ran out
					if (mPopUps.mbFormatStatusThread && "1".equals(msg.obj))
					{
						mPopUps.mbFormatStatusThread = false;
						mPopUps.mDlgSettingInfo.dismiss();
						showDialogMsg(getString(R.string.setting_format_end));
					}
					break;
				case 40:	// overlay buttons' timer
					mMainView.ShowCameraWebBtn(false);
					break;
				}
			}
			catch (RuntimeException e)
			{
				// An answer the page could not give (e.g. "undefined") is dropped.
				GlobalFn.Log.e(Tag, e);
			}
		}
	};

	/**
	 * CheckDvrState: asks the recorder its state while connected; the answer comes back as what 0.
	 */
	private final Runnable mCheckDvrState = new Runnable()
	{
		public void run()
		{
			mMainView.callBackGetDvrStateInfoJS("getValueSync('/getDvrStateInfo')");
			mHandler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// BBOX_mainView reads mRoot while it is built.
		mRoot = this;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		MainConfig.screenWidth = displayMetrics.widthPixels;
		MainConfig.screenHeight = displayMetrics.heightPixels;

		mPopUps = new apexp1_PopUps();
		mMainView = new BBOX_mainView(this);
		mConfView = new BBOX_ListView(this, "CONFVIEW");
		MainConfig.vfConfigView = mConfView;
		MainConfig.vfVodView = new BBOX_ListView(this, "VODVIEW");

		changeContain(0);
		// Disabled until the connection watch finds the recorder.
		mMainView.ShowControl(false);
		mMainView.mWebView.LoadURL(MainConfig.mUrl);
		startConnectionWatch();
	}

	@Override
	protected void onDestroy()
	{
		mbWatching = false;
		mThdWatch.interrupt();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * IsDVRWifi blocks for seconds, so it is asked on a thread of its own; a change of answer is
	 * handed to the UI thread.
	 */
	private void startConnectionWatch()
	{
		mbWatching = true;
		mThdWatch = new Thread(new Runnable()
		{
			public void run()
			{
				while (mbWatching)
				{
					final boolean bConnected = GlobalFn.IsDVRWifi();
					if (mbWatching && bConnected != mbConnected)
					{
						mbConnected = bConnected;
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								onConnectionChanged(bConnected);
							}
						});
					}
					try
					{
						Thread.sleep(CHECK_INTERVAL);
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		});
		mThdWatch.start();
	}

	private void onConnectionChanged(boolean bConnected)
	{
		mMainView.ShowControl(bConnected);
		mHandler.removeCallbacks(mCheckDvrState);
		if (bConnected)
		{
			mMainView.getHandlerMainView().sendEmptyMessage(GlobalDefine.EnumMessageWhat.Wifi_Connected.ordinal());
			mMainView.callBackGetDvrCameraChannelsJS("getValueSync('/getDvrCameraChannels')");
			mMainView.callBackGetDvrActiveCameraChannelJS("getValueSync('/getDvrActiveCameraChannel')");
			mHandler.postDelayed(mCheckDvrState, CHECK_INTERVAL);
		}
	}

	private void setDialogText(int nId, String sText)
	{
		TextView tv = mPopUps.mDlgSettingInfo == null ? null : mPopUps.mDlgSettingInfo.findViewById(nId);
		if (tv != null)
			tv.setText(sText);
	}

	/**
	 * 0 the main view, 1 the recordings list, 2 the settings list. Showing the recordings stops
	 * recording, and coming back from them starts it again.
	 */
	public void changeContain(int nView)
	{
		if (nView == 1 || mnContain == 1)
			mMainView.ControlRecording(nView);
		mnContain = nView;
		switch (nView)
		{
		case 1:
			MainConfig.vfVodView.LoadVodList();
			setContentView(MainConfig.vfVodView);
			break;
		case 2:
			setContentView(mConfView);
			break;
		default:
			setContentView(mMainView);
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		if (mnContain == 1)
			MainConfig.vfVodView.GoBack();
		else if (mnContain == 2)
			changeContain(0);
		else
			super.onBackPressed();
	}

	public void showDialogMsg(String sMsg)
	{
		Toast.makeText(this, sMsg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Whether the recorder's card is an SD/MMC one: asked, as GlobalFn.GetCamera asks its
	 * channels, by listing the card's block device.
	 */
	public static boolean CheckSDMMC()
	{
		return !GlobalFn.SendCommandBySync("ls -1p /dev/mmcblk0", 2000).isEmpty();
	}
}
