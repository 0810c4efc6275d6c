/*
 * A WebView that enables JavaScript and wide-viewport overview layout, hides scroll bars and
 * swallows every touch, so a page changes only through URL loads or script sent by callJS. Its
 * inner client hands rtsp links to another activity via an ACTION_VIEW intent and loads other
 * links in this view. It also reports page start, finish and load errors to the handler given by
 * setHandler. Each report is a message whose what is a GlobalDefine.EnumMessageWhat ordinal and
 * whose obj is the view.
 */
package kr.LorvoBex.blackBoxView.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.LorvoBex.blackBoxView.mainActivity;
import kr.LorvoBex.config.MainConfig;

public class apexp1_WebView extends WebView {

    private static String Tag = apexp1_WebView.class.getSimpleName();
    public WebViewClientClass mWebC;

    /**
     * Optional receiver of page events; while it is null, the client only logs them.
     */
    private Handler mHandler = null;

    @SuppressLint("SetJavaScriptEnabled")
    public apexp1_WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        mWebC = new WebViewClientClass();
        setWebViewClient(mWebC);

    }

    /**
     * @param jsName
     * ex) javascript:test를 수행할 때 javascript:test 제외
     */
    public void callJS(String jsName) {
        // The javascript: prefix makes loadUrl run the text as script in the current page, so
        // callJS("init()") calls init there.
        loadUrl("javascript:"+jsName);
    }

    public synchronized void LoadURL(String url){
        loadUrl(url);
    }
    public void ReLoadURL(){
        // Loads the shared MainConfig.mUrl, not this view's current URL.
        loadUrl(MainConfig.mUrl);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // consume every touch without passing it on
        return true;
    }

    /**
     * Inner class, so its callbacks can reach the enclosing view's mHandler.
     */
    public class WebViewClientClass extends WebViewClient {

        public WebViewClientClass() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            GlobalFn.Log.d(Tag, "shouldOverrideUrlLoading:" + view.toString()+","+url);
            if(url.contains("rtsp://")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mainActivity.mRoot.startActivity(intent);

            }else if(url.endsWith(".avi")) {
                mainActivity.mRoot.showDialogMsg("avi : Fie Down...");
                view.loadUrl(url);
            }else{
                view.loadUrl(url);
                return true;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            GlobalFn.Log.d(Tag, "onPageStarted:" + view.toString()+","+url);
            if(mHandler!=null){
                Message msg = mHandler.obtainMessage();
                msg.what = GlobalDefine.EnumMessageWhat.Webview_PageStarted.ordinal();
                msg.obj = view;
                msg.sendToTarget();

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
             GlobalFn.Log.d(Tag, "onPageFinished:" + view.toString()+","+url);
            if(mHandler!=null){
                Message msg = mHandler.obtainMessage();
                msg.what = GlobalDefine.EnumMessageWhat.Webview_PageFinished.ordinal();
                msg.obj = view;
                msg.sendToTarget();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            GlobalFn.Log.d(Tag, "onReceivedError:" + view.toString()+","+errorCode+","+description+","+failingUrl);
            // Same message shape as the page events, plus arg1 carrying the WebViewClient error
            // code.
            if(mHandler!=null){
                Message msg = mHandler.obtainMessage();
                msg.what = GlobalDefine.EnumMessageWhat.Webview_ReceivedError.ordinal();
                msg.obj = view;
                msg.arg1 = errorCode;
                msg.sendToTarget();
            }
        }
    }
}
