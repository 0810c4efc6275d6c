/*
 * Receives results from scripts in a WebView page: each @JavascriptInterface method takes the
 * result as a string and either stores it in a static field of mainActivity or BBOX_Settings, or
 * wraps it in a Message whose what code tells mainActivity.mRoot.mHandler which result arrived.
 */
package kr.LorvoBex.blackBoxView.util;

import android.os.Message;
import android.webkit.JavascriptInterface;

import kr.LorvoBex.blackBoxView.mainActivity;
import kr.LorvoBex.config.BBOX_Settings;

public final class apexp1_JavaScriptHandler 
{
    @JavascriptInterface
    public void setState(String val)
    {
    }

    @JavascriptInterface
    public void setResult(String val)
    {
    }
    
    @JavascriptInterface
    public void setResultSettings(String val)
    {
    }

    @JavascriptInterface
    public void setResultCameraChannel(String val)
    {
        mainActivity.ChannelChanged = true;
    }

    @JavascriptInterface
    public void setResultGetDvrStateInfo(String val)
    {
    	// WebView calls these methods on a background thread, so results meant for views are
    	// posted to the handler to be dealt with on the thread that owns it.
    	Message msg = new Message();
    	msg.what = 0;
    	msg.obj  = val;
        mainActivity.mRoot.mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setResultEvent(String val)
    {
    }

    @JavascriptInterface
    public void setResultGetKernelVer(String val)
    {
        // Settings strings are kept only while mainActivity.mPopUps exists; otherwise the value is
        // dropped.
        if (mainActivity.mPopUps != null)
            BBOX_Settings.KernelVer = val;
    }

    @JavascriptInterface
    public void setResultGetDvrVer(String val)
    {
        if (mainActivity.mPopUps != null)
            BBOX_Settings.DvrVer = val;
    }

    @JavascriptInterface
    public void setResultGetWIFI_Ssid(String val)
    {
        if (mainActivity.mPopUps != null)
            BBOX_Settings.mWifiName = val;
    }

    @JavascriptInterface
    public void setResultGetWIFI_Ssid_Pw(String val)
    {
        if (mainActivity.mPopUps != null)
            BBOX_Settings.mWifiPassword = val;
    }

    @JavascriptInterface
    public void setResultGetDvrCurrVolLevel(String val)
    {
    	Message msg = new Message(); 
    	msg.what = 4; 
    	msg.obj  = val;
        mainActivity.mRoot.mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setResultGetDvrTime(String val)
    {
    	Message msg = new Message();
    	msg.what = 2;
    	msg.obj  = val;
    	mainActivity.mRoot.mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setResultGetDvrCameraChannels(String val)
    {
        // Integer.valueOf throws NumberFormatException on text that is not a whole number, leaving
        // the flags below unchanged. For example "2" sets mbRearCamera true and "1" leaves it
        // false; either way mbChNoRespRcvd records that an answer came.
        int ncameras = Integer.valueOf(val);
        mainActivity.mMainView.mbRearCamera = false;
        if (ncameras >= 2) mainActivity.mMainView.mbRearCamera = true;
        mainActivity.mMainView.mbChNoRespRcvd = true;
    }

    @JavascriptInterface
    public void setResultGetDvrActiveCameraChannel(String val)
    {
    	Message msg = new Message();
    	msg.what = 13;
    	msg.obj  = val;
    	mainActivity.mRoot.mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void setResultGetDvrFormatStatus(String val)
    {
        Message msg = new Message();
        msg.what = 18;
        msg.obj  = val;
        mainActivity.mRoot.mHandler.sendMessage(msg);
    }
 }
