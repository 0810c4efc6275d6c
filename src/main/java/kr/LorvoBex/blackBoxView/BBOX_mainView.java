/*
 * A vertical layout that holds a camera recorder's live video web view. It also holds front and
 * rear camera buttons, both in the inflated row and as a translucent pair laid over the video,
 * plus file, settings, event and Wi-Fi buttons. Requests to the device go out by loading
 * javascript: URLs into the web view, which wrap a page function call so its result reaches the
 * Java object registered as apexp1_Handle. mHandlerMainView handles messages for page finished,
 * page error and Wi-Fi connected. The static fields LastViewButtonIndex, CamChannelNo and
 * NeedCheckAfterWebloaded, together with mainActivity.ChannelChanged, carry the camera selection
 * across page reloads and clicks. The constructor runs init before ConfigLayout because
 * ConfigLayout resizes the web view that init creates, and both read the window metrics of
 * mainActivity.mRoot, so that must already be set.
 */
package kr.LorvoBex.blackBoxView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.LorvoBex.blackBoxView.util.GlobalDefine;
import kr.LorvoBex.blackBoxView.util.GlobalFn;
import kr.LorvoBex.blackBoxView.util.apexp1_JavaScriptHandler;
import kr.LorvoBex.blackBoxView.util.apexp1_WebView;
import kr.LorvoBex.config.MainConfig;
import kr.SDBXDVV.R;

public class BBOX_mainView extends LinearLayout
{		
	private static String Tag = BBOX_mainView.class.getSimpleName();
	
	/**
	 * Web view that plays the video stream; created in init and also used as the container for the
	 * overlay button row mWebLL.
	 */
	public apexp1_WebView 						mWebView;	
    /**
     * Horizontal row added inside the web view that holds the overlay front and rear buttons;
     * ShowCameraWebBtn switches its visibility.
     */
    public LinearLayout mWebLL;
    public Button mbtnWebFront;
    public Button mbtnWebRear;
    
    /**
     * Channel codes passed to ChangeCamera, drawBtnImageDown and setLastViewIndex and compared
     * with the value from GlobalFn.GetCamera; a CAMERA_FRONT reading disables the rear buttons,
     * and the rear click handlers then ignore clicks.
     */
    public static final int CAMERA_NONE = 0;
    public static final int CAMERA_FRONT = 1;
    public static final int CAMERA_REAR = 2;
    /**
     * Gates the rear button state: EnableRearCamera acts only while this is true and
     * DisableRearCamera only while it is false.
     */
    public boolean   							mbRearCamera = false;
    
    /**
     * Number of page-finished events still to be used for camera setup; static, so all instances
     * share it. Example: starting from 2, the first finish leaves 1, the second leaves 0, and
     * later finishes are ignored until a Wi-Fi connect resets it to RELOAD_MAXCNT.
     */
    private static int 							NeedCheckAfterWebloaded = 2;
	private static final int 					RELOAD_MAXCNT = 2;
    /**
     * Tick counter for the overlay-button timer: 0 means no timer is counting, and 1 to 40 means
     * the timer thread is counting; setting it to 1 from a click restarts the count.
     */
    public int 									CameraBtnCnt = 0;
    public boolean 								mbShowCameraWebBtn = false;
    public boolean 								mbRearButtonEnable = true;
    public boolean 								mbChNoRespRcvd = false;
    /**
     * Video frame size, used only for its 4:3 ratio when sizing the web view.
     */
    public static final int 					VOD_WIDTH = 640;
    public static final int 					VOD_HEIGHT = 480;
    /**
     * Last camera button selected; static, so it outlives one view instance and is read on page
     * reload to reselect the same camera.
     */
    private static EnumButtonIndex 				LastViewButtonIndex = EnumButtonIndex.ButtonInit;
    /**
     * Last value read from GlobalFn.GetCamera; rear clicks are ignored while it equals
     * CAMERA_FRONT.
     */
    private static int 							CamChannelNo = 0;
    Context 									mContext;
	
	/**
	 * The no-argument Handler binds to the looper of the constructing thread; init hands this
	 * handler to the web view through setHandler.
	 */
	@SuppressLint("HandlerLeak")
	private final	Handler	mHandlerMainView	=	new Handler(){
        @Override
        public void handleMessage(Message msg) {
            GlobalFn.Log.d(Tag,	"handleMessage" + msg.toString());
            
            // msg.what must be an ordinal of GlobalDefine.EnumMessageWhat, or values()[] throws;
            // other enum constants fall through with no action.
            switch (GlobalDefine.EnumMessageWhat.values()[msg.what]){
                case Webview_PageFinished:
                        // Only the first RELOAD_MAXCNT page loads after start or after a Wi-Fi
                        // connect reapply the camera selection.
                        if ( NeedCheckAfterWebloaded > 0 ) {
                            NeedCheckAfterWebloaded--;
                            CamChannelNo = GlobalFn.GetCamera();
                            // With no camera reported, the counter is zeroed so later page loads
                            // do nothing until the next Wi-Fi connect.
                            if (CamChannelNo == CAMERA_NONE) {				
                                NeedCheckAfterWebloaded = 0;
                                break;
                            }
                            // A front-only reading disables the rear buttons and forces the front
                            // selection; any other reading re-enables them, subject to
                            // mbRearCamera.
                            if ( CamChannelNo == CAMERA_FRONT ) {
                                DisableRearCamera();
                                LastViewButtonIndex = EnumButtonIndex.ButtonFront;
                            }
                            else {
                                EnableRearCamera();
                            }				
                            if ( LastViewButtonIndex == EnumButtonIndex.ButtonInit ) LastViewButtonIndex = EnumButtonIndex.ButtonFront;

                            // Reapplies the saved selection: ButtonRear maps to CAMERA_REAR, and
                            // any other value has already become ButtonFront. ChannelChanged is
                            // then set true so the camera buttons accept clicks again.
                            ChangeCamera(( LastViewButtonIndex == EnumButtonIndex.ButtonFront ? CAMERA_FRONT : CAMERA_REAR ));
                            drawBtnImageDown(( LastViewButtonIndex == EnumButtonIndex.ButtonFront ? CAMERA_FRONT : CAMERA_REAR )); 
                            mainActivity.ChannelChanged = true;			     
                        }
                        break;
                         
            	case Webview_ReceivedError:
            		// Replaces the stream page with an error page bundled in the app's assets.
            		mWebView.LoadURL("file:///android_asset/WebError.html");
            		break;
            
            	case Wifi_Connected:
    				// A new connection re-arms the page-finished setup and reloads the stream so
    				// the camera gets chosen again.
    				NeedCheckAfterWebloaded = RELOAD_MAXCNT;
    				mWebView.ReLoadURL();
            		break;
            }		
        }
	};
	
	/**
	 * Exposes the handler so other code can send EnumMessageWhat messages to this view.
	 */
	public Handler getHandlerMainView(){
        return mHandlerMainView;
    }	
	
	public BBOX_mainView(Context context)
	{
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setWeightSum(100);
		this.mContext = context;
		this.init();
		// Applies the layout for the current orientation once init has built the views.
		Configuration 							config	=	this.getResources().getConfiguration();
		this.ConfigLayout(config.orientation);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		
		ConfigLayout(newConfig.orientation);
	}
	
	/**
	 * Shows or hides the overlay camera buttons. Showing starts a background timer unless one is
	 * already counting; hiding zeroes the counter, which ends a running timer at its next loop
	 * check.
	 */
	public void ShowCameraWebBtn(boolean bShow){
		this.mbShowCameraWebBtn = bShow;
		
		if (mbShowCameraWebBtn)
        {
            mWebLL.setVisibility(View.VISIBLE);
            if (CameraBtnCnt <= 0)
            {
               CameraBtnCnt = 1;
               // Counts up to 40 in 100 ms steps, then notifies the main activity
               new Thread (new Runnable()
               {
            	   public void run()
            	   {		   
	                   // Trace: the counter goes 1 to 2 and sleeps, continues up to 39 and sleeps,
	                   // then reaching 40 sends message what 40 with obj 0 and resets to 0, ending
	                   // the loop after 38 sleeps of 100 ms, about 3.8 s.
	                   while(CameraBtnCnt > 0 && CameraBtnCnt <= 40)
	                   {
	                       try
	                       {
	                           CameraBtnCnt += 1;
	                           if (CameraBtnCnt == 40)
	                           {
	                               Message msg = new Message();
	                               msg.what = 40;
	                               msg.obj = 0;
	
	                               // The message is queued on mainActivity.mRoot's handler, so it
	                               // is handled on that handler's thread and not on this timer
	                               // thread.
	                               mainActivity.mRoot.mHandler.sendMessage(msg);
	                               CameraBtnCnt = 0;
	                           }
	                           else
	                               Thread.sleep(100);
	                       }
	                       catch(Throwable e)
	                       {
	                           // Any throwable, including an interrupted sleep, just re-checks the
	                           // loop condition.
	                           continue;
	                       }
	                   }
            		}
               }).start();            
            }
        }else
        {
            CameraBtnCnt = 0;
            mWebLL.setVisibility(View.INVISIBLE);
        }
	}
	
	public boolean GetCameraWebBtn(){
		return this.mbShowCameraWebBtn;
	}
	
	/**
	 * Resizes the status text, camera row, video area and both button rows for the given
	 * orientation. Only ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE are handled; any other
	 * value leaves the layout unchanged. It needs init to have run, since it reads mWebView's
	 * layout params.
	 */
	public void ConfigLayout(int nOrientation)
	{
		TextView 								tvStatus	=	findViewById(R.id.Status);
		
		LinearLayout 							layoutCamera		=	findViewById(R.id.llCamera);
		LinearLayout 							layoutVod	=	findViewById(R.id.vod_view);
		LinearLayout 							layoutbtn1			=	findViewById(R.id.llbtn1);	
		LinearLayout 							layoutbtn2			=	findViewById(R.id.llbtn2);
		
		LinearLayout.LayoutParams 				ParamstvStatus = (LinearLayout.LayoutParams) tvStatus.getLayoutParams();
		LinearLayout.LayoutParams 				ParamsllCamera = (LinearLayout.LayoutParams) layoutCamera.getLayoutParams();
		LinearLayout.LayoutParams 				ParamsllVod = (LinearLayout.LayoutParams) layoutVod.getLayoutParams();
		LinearLayout.LayoutParams 				ParamsWebView = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
		LinearLayout.LayoutParams 				ParamsllBtn1 = (LinearLayout.LayoutParams) layoutbtn1.getLayoutParams();
		LinearLayout.LayoutParams 				ParamsllBtn2 = (LinearLayout.LayoutParams) layoutbtn2.getLayoutParams();
		
		// The metrics supply the density for dp margins and the pixel sizes for the video box.
		DisplayMetrics 							displayMetrics = new DisplayMetrics();
		mainActivity.mRoot.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		
		switch (nOrientation)
		{
		case	Configuration.ORIENTATION_PORTRAIT:
			
			// Portrait hides the overlay buttons, since the inflated camera row is visible.
			ShowCameraWebBtn(false);
			// Height 0 with weight 1 lets the weights share out the rows' heights.
			ParamstvStatus.weight = 1;
			ParamstvStatus.height = 0;
			ParamstvStatus.setMargins((int)(5*displayMetrics.density), (int)(48*displayMetrics.density), (int)(5*displayMetrics.density), 0);
			
			ParamsllCamera.weight = 1;
			ParamsllCamera.height = 0;
			ParamsllCamera.setMargins((int)(20*displayMetrics.density), (int)(5*displayMetrics.density), (int)(20*displayMetrics.density), 0);
			
			ParamsllVod.height = 0;
			ParamsllVod.setMargins(0, (int)(10*displayMetrics.density), 0, 0);
			ParamsWebView.width = WindowManager.LayoutParams.MATCH_PARENT;
			// Keeps 4:3 at full width: a 1080-pixel-wide screen gives 1080 * 480 / 640 = 810
			// pixels high.
			ParamsWebView.height = displayMetrics.widthPixels * VOD_HEIGHT/VOD_WIDTH;
			
			ParamsllBtn1.weight = 1;
			ParamsllBtn1.height = 0;
			ParamsllBtn1.setMargins((int)(20*displayMetrics.density), (int)(10*displayMetrics.density), (int)(20*displayMetrics.density), 0);
			
			ParamsllBtn2.weight = 1;
			ParamsllBtn2.height = 0;
			ParamsllBtn2.setMargins((int)(20*displayMetrics.density), (int)(5*displayMetrics.density), (int)(20*displayMetrics.density), (int)(10*displayMetrics.density));
			
			// Setting the changed params back on each view makes the new sizes take effect.
			tvStatus.setLayoutParams(ParamstvStatus);
			layoutCamera.setLayoutParams(ParamsllCamera);
			layoutVod.setLayoutParams(ParamsllVod);
			mWebView.setLayoutParams(ParamsWebView);
			layoutbtn1.setLayoutParams(ParamsllBtn1);
			layoutbtn2.setLayoutParams(ParamsllBtn2);
			
			break;
		case	Configuration.ORIENTATION_LANDSCAPE:
			// Landscape shows the overlay buttons, which also starts their hide timer, because the
			// other rows are collapsed.
			ShowCameraWebBtn(true);
			// Weight 0 and height 0 collapse the status text, camera row and both button rows.
			ParamstvStatus.weight = 0;
			ParamstvStatus.height = 0;
			ParamstvStatus.setMargins(0, 0, 0, 0);
			
			ParamsllCamera.weight = 0;
			ParamsllCamera.height = 0;
			ParamsllCamera.setMargins(0, 0, 0, 0);
			
			ParamsllVod.height = WindowManager.LayoutParams.MATCH_PARENT;
			ParamsllVod.setMargins(0, 0, 0, 0);
			// Keeps 4:3 at full height: a 1080-pixel-high screen gives 1080 * 640 / 480 = 1440
			// pixels wide.
			ParamsWebView.width = displayMetrics.heightPixels * VOD_WIDTH/VOD_HEIGHT;
			ParamsWebView.height = WindowManager.LayoutParams.MATCH_PARENT;
			
			ParamsllBtn1.weight = 0;
			ParamsllBtn1.height = 0;
			ParamsllBtn1.setMargins(0, 0, 0, 0);
			
			ParamsllBtn2.weight = 0;
			ParamsllBtn2.height = 0;
			ParamsllBtn2.setMargins(0, 0, 0, 0);
			
			tvStatus.setLayoutParams(ParamstvStatus);
			layoutCamera.setLayoutParams(ParamsllCamera);
			layoutVod.setLayoutParams(ParamsllVod);
			mWebView.setLayoutParams(ParamsWebView);
			layoutbtn1.setLayoutParams(ParamsllBtn1);
			layoutbtn2.setLayoutParams(ParamsllBtn2);
			
			break;
		}
	}
	/**
	 * Builds the view tree: inflates view_main, wires the inflated buttons, creates the web view
	 * in vod_view with its JavaScript bridge, and adds the translucent overlay row of front and
	 * rear buttons inside the web view.
	 */
	public void init()
	{
		LayoutInflater 							li				= (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching, so that addView can add it explicitly.
		View 									v 				= li.inflate(R.layout.view_main, this, false);
		addView(v);
		
		Button 									btnFront = findViewById(R.id.Front);
		btnFront.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// ChannelChanged acts as a busy flag: a click is taken only while it is true and
				// clears it, so later clicks are ignored until it becomes true again.
				if (mainActivity.ChannelChanged)
                {
                    mainActivity.ChannelChanged = false;
                    ChangeCamera(CAMERA_FRONT);
                    try{
                        // Waits one second; the highlight and saved selection change only if
                        // ChannelChanged is true again by then, and in this class only the
                        // page-finished branch of mHandlerMainView sets it true.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {}
                    if (mainActivity.ChannelChanged){
                        drawBtnImageDown(CAMERA_FRONT);
                        LastViewButtonIndex = EnumButtonIndex.ButtonFront;
                    }
                }
			}
		});
	
		Button 									btnRear = findViewById(R.id.Rear);
		btnRear.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Also ignored while the last camera reading was front-only.
				if (mainActivity.ChannelChanged && CamChannelNo != CAMERA_FRONT)
                {
				    mainActivity.ChannelChanged = false;
				    ChangeCamera(CAMERA_REAR);
				    try{
				        Thread.sleep(1000);
				    } catch (InterruptedException e) {}
				    if (mainActivity.ChannelChanged){
				        drawBtnImageDown(CAMERA_REAR);
				        LastViewButtonIndex = EnumButtonIndex.ButtonRear;
				    }
                }				
			}
		});	
		
		
		LinearLayout 							layoutVod = findViewById(R.id.vod_view);
		mWebView = new apexp1_WebView(getContext());	
		mWebView.setHandler(mHandlerMainView);
		// Registers the bridge object under the name that the callBack and callSetting methods
		// below call into.
		mWebView.addJavascriptInterface(new apexp1_JavaScriptHandler(), "apexp1_Handle");
		
		int nVodWidth = MainConfig.screenWidth;
		// Integer division truncates first: with screenWidth 1080, 1080 / 640 = 1 and the height
		// is 480; ConfigLayout replaces this size for portrait and landscape.
		int nVodHeight = (nVodWidth / VOD_WIDTH) * VOD_HEIGHT;
		layoutVod.addView(
				mWebView, 
				new LinearLayout.LayoutParams( nVodWidth, nVodHeight ) );
		mWebView.setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				// In landscape, a touch-down toggles the overlay buttons; returning true consumes
				// every touch event, so the web view's own touch handling does not run.
				switch ( event.getAction() ) {
					case MotionEvent.ACTION_DOWN:
						Configuration 			config	=	BBOX_mainView.this.getResources().getConfiguration();
						if(config.orientation == Configuration.ORIENTATION_LANDSCAPE)
						{
							mainActivity.mMainView.ShowCameraWebBtn(!mainActivity.mMainView.GetCameraWebBtn());
						}				
						break;
				}			
				return true;
			}
		});
		
		
		DisplayMetrics 							displayMetrics = new DisplayMetrics();
		mainActivity.mRoot.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
        // The row is added to the web view itself so that the buttons float over the video.
        mWebLL	=	new LinearLayout(mContext);
        LinearLayout.LayoutParams 				WebLLParams	=	new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        WebLLParams.gravity = Gravity.CENTER_HORIZONTAL;
        mWebLL.setLayoutParams(WebLLParams);
        mWebLL.setOrientation(LinearLayout.HORIZONTAL);
        mWebLL.setGravity(Gravity.CENTER_HORIZONTAL);
        mWebView.addView(mWebLL);
        
        mbtnWebFront = new Button(mContext);
        mbtnWebFront.setGravity(Gravity.CENTER);
        mbtnWebFront.setBackgroundResource(R.drawable.ok_cancel_btn);
        Drawable 							IconFront = getResources().getDrawable(R.drawable.btn_icon_front);
        IconFront.setBounds(0,0,IconFront.getIntrinsicWidth(),IconFront.getIntrinsicHeight());
        mbtnWebFront.setCompoundDrawables(IconFront, null, null, null);
        mbtnWebFront.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mbtnWebFront.setText(mainActivity.mRoot.getString(R.string.main_btn_front));
        // Alpha 0.8 keeps the video partly visible behind the overlay button.
        mbtnWebFront.setAlpha(0.8f);

        // Width 0 with weight 1 gives both overlay buttons equal halves; the 70 dp outer margin
        // sits on the left here and on the right for the rear button.
        LinearLayout.LayoutParams 				LLParamsBtnFront = new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f );
        LLParamsBtnFront.setMargins((int)(70*displayMetrics.density), (int)(20*displayMetrics.density), (int)(20*displayMetrics.density), 0);
        mbtnWebFront.setLayoutParams(LLParamsBtnFront);
        mWebLL.addView(mbtnWebFront);
        
        mbtnWebFront.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                // Resetting the counter to 1 restarts the hide timer on each overlay click, even
                // when the switch itself is ignored.
                CameraBtnCnt = 1;
                if (mainActivity.ChannelChanged)
                {
                    mainActivity.ChannelChanged = false;
                    ChangeCamera(CAMERA_FRONT);
                    try{
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {}
                    if (mainActivity.ChannelChanged){
                        drawBtnImageDown(CAMERA_FRONT);
                        LastViewButtonIndex = EnumButtonIndex.ButtonFront;
                    }
                }
            }
        });
        
        mbtnWebRear = new Button(mContext);
        mbtnWebRear.setGravity(Gravity.CENTER);
        mbtnWebRear.setBackgroundResource(R.drawable.ok_cancel_btn);
        Drawable 							IconRear = getResources().getDrawable(R.drawable.btn_icon_rear);
        IconRear.setBounds(0,0,IconRear.getIntrinsicWidth(),IconRear.getIntrinsicHeight());
        mbtnWebRear.setCompoundDrawables(null, null, IconRear, null);
        mbtnWebRear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mbtnWebRear.setText(mainActivity.mRoot.getString(R.string.main_btn_rear));
        mbtnWebRear.setAlpha(0.8f);
        
        LinearLayout.LayoutParams 			LLParamsBtnRear = new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f );
        LLParamsBtnRear.setMargins((int)(20*displayMetrics.density), (int)(20*displayMetrics.density), (int)(70*displayMetrics.density), 0);
        mbtnWebRear.setLayoutParams(LLParamsBtnRear);
        mWebLL.addView(mbtnWebRear);
        
        mbtnWebRear.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                CameraBtnCnt = 1;
                // Same flow as the front overlay button, with the added rule that a front-only
                // reading blocks the switch.
                if (mainActivity.ChannelChanged && CamChannelNo != CAMERA_FRONT)
                {
                    mainActivity.ChannelChanged = false;
                    ChangeCamera(CAMERA_REAR);
                    try{
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {}
                    if (mainActivity.ChannelChanged){
                        drawBtnImageDown(CAMERA_REAR);
                        LastViewButtonIndex = EnumButtonIndex.ButtonRear;
                    }
                }               
            }
        });
        
		Button 									btnFile = findViewById(R.id.File);
		btnFile.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Switches the main container to index 1; changeContain decides what that index
				// shows.
				mainActivity.mRoot.changeContain(1);
			}
		});

		Button 									btnSettings = findViewById(R.id.Settings);
		btnSettings.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Order matters here: values are reset, version and Wi-Fi queries are queued
				// through the web view, and after a further 200 ms pause the setup file is loaded
				// and the container switches to index 2.
				mainActivity.mConfView.InitializeValue();
				GetDeviceVersion();
				GetWifiInfo();
				try
                {
				    Thread.sleep(200);
                } catch (InterruptedException e)
                {
                }
				mainActivity.mConfView.LoadSetupFile();
				mainActivity.mRoot.changeContain(2);				
			}
		});
		
		Button 									btnEvent = findViewById(R.id.Event);
		btnEvent.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// The result of the manual-event request is delivered to setResultEvent on the
				// bridge.
				callBackEventJS("getValueSync('/setDvrManualEvent')");
			}
		});
		
		Button 									btnWifi = findViewById(R.id.Wifi);
		btnWifi.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Opens the system Wi-Fi network picker by its intent action.
				getContext().startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
			}
		});		
	}
	
    /**
     * Enables or disables the camera, file, settings and event buttons together, greying their
     * text when disabled, and shows the video web view or makes it invisible with them. The Wi-Fi
     * button is left unchanged.
     */
    public void ShowControl(boolean	bShow){
        Button 									btnFront = findViewById(R.id.Front);
        Button 									btnRear = findViewById(R.id.Rear);
        Button 									btnFile = findViewById(R.id.File);
        Button 									btnSettings = findViewById(R.id.Settings);
        Button 									btnEvent = findViewById(R.id.Event);
        LinearLayout 							layout = findViewById(R.id.vod_view);
        
        btnFront.setEnabled(bShow);
        btnRear.setEnabled(bShow);
        mbtnWebFront.setEnabled(bShow);
        mbtnWebRear.setEnabled(bShow);
        if(bShow){
            mWebView.setVisibility(View.VISIBLE);
            btnFront.setTextColor(getResources().getColor(R.color.white));
            btnRear.setTextColor(getResources().getColor(R.color.white));
            mbtnWebFront.setTextColor(getResources().getColor(R.color.white));
            mbtnWebRear.setTextColor(getResources().getColor(R.color.white));
            btnFile.setTextColor(getResources().getColor(R.color.white));
            btnSettings.setTextColor(getResources().getColor(R.color.white));
            btnEvent.setTextColor(getResources().getColor(R.color.white));
        }else
        {
            mWebView.setVisibility(View.INVISIBLE);
            btnFront.setTextColor(getResources().getColor(R.color.light_grey));
            btnRear.setTextColor(getResources().getColor(R.color.light_grey));
            mbtnWebFront.setTextColor(getResources().getColor(R.color.light_grey));
            mbtnWebRear.setTextColor(getResources().getColor(R.color.light_grey));
            btnFile.setTextColor(getResources().getColor(R.color.light_grey));
            btnSettings.setTextColor(getResources().getColor(R.color.light_grey));
            btnEvent.setTextColor(getResources().getColor(R.color.light_grey));
        }
        btnFile.setEnabled(bShow);
        btnSettings.setEnabled(bShow);
        btnEvent.setEnabled(bShow);
    }
    
	/**
	 * Marks the selected camera: all four camera buttons get the normal background, then the pair
	 * for nMode gets the pressed one. Any other mode, such as CAMERA_NONE, leaves all four
	 * unpressed.
	 */
	public void drawBtnImageDown(int	nMode){
        Button btnFront = findViewById(R.id.Front);
        Button btnRear = findViewById(R.id.Rear);
        
        btnFront.setBackgroundResource(R.drawable.btn_public);
        btnRear.setBackgroundResource(R.drawable.btn_public);
        mbtnWebFront.setBackgroundResource(R.drawable.btn_public);
        mbtnWebRear.setBackgroundResource(R.drawable.btn_public);
        switch(nMode)
        {
        case    CAMERA_FRONT:
               btnFront.setBackgroundResource(R.drawable.btn_public_p);
               mbtnWebFront.setBackgroundResource(R.drawable.btn_public_p);
                break;
        case    CAMERA_REAR:
               btnRear.setBackgroundResource(R.drawable.btn_public_p);
               mbtnWebRear.setBackgroundResource(R.drawable.btn_public_p);
                break;    
        }
	}
	
    /**
     * Maps a channel code to the saved button index; other codes leave it unchanged.
     */
    public void setLastViewIndex(int	nMode){            
        switch(nMode){
           case    CAMERA_FRONT:
                LastViewButtonIndex = EnumButtonIndex.ButtonFront;
                break;
           case    CAMERA_REAR:
                LastViewButtonIndex = EnumButtonIndex.ButtonRear;
                break;    
        }
    }
    
    public EnumButtonIndex getLastViewIndex(){
        return LastViewButtonIndex;
    }    
	
    /**
     * Asks the page to switch camera by evaluating a preview function and passing its result to
     * setResultCameraChannel. It only clears the other camera's highlight, while drawBtnImageDown
     * sets the pressed one. Modes other than front and rear do nothing.
     */
    public void ChangeCamera(int	nMode){
        Button btnFront = findViewById(R.id.Front);
        Button btnRear = findViewById(R.id.Rear);
                
        switch(nMode)
        {
        case    CAMERA_FRONT:            
            // When the last reading was front-only, the rear buttons are left as they are.
            if(CamChannelNo != CAMERA_FRONT){
               btnRear.setBackgroundResource(R.drawable.btn_public);
               mbtnWebRear.setBackgroundResource(R.drawable.btn_public);
            }
            callBackSetCameraChannel("CheckBB_preview_apexp1()");
            break;        
        case    CAMERA_REAR:
           btnFront.setBackgroundResource(R.drawable.btn_public);
           mbtnWebFront.setBackgroundResource(R.drawable.btn_public);
           callBackSetCameraChannel("CheckBB_preview_back_apexp1()");
            break;
        }
    }
      
	/**
	 * Only ButtonInit, ButtonFront and ButtonRear are assigned in this class.
	 */
	public enum EnumButtonIndex{
		ButtonInit,
		ButtonFront,
		ButtonRear,
		ButtonFile,
		ButtonSetting,
		ButtonEvent,
		ButtonWifi,
		ButtonCount;
	}	
	
    /**
     * Mode 1 requests a recording stop and mode 0 a start, and other values send nothing; the
     * result goes to setResult on the bridge.
     */
    public void ControlRecording(int nViewMode){
        if ( nViewMode == 1 ) {
            callBackJS("getValueSync('/setDvrStop')");
        }
        else if ( nViewMode == 0 ) {
            callBackJS("getValueSync('/setDvrStart')");
        }
    }
    
    public void UpdateStatus(String sStatus){
    	
    	// Null, empty or text containing "undefined" is dropped, so the last good status stays
    	// shown.
    	if(sStatus == null || sStatus.isEmpty() || sStatus.contains("undefined")){
    		return;
    	}
    	
    	// Finds the status view through mainActivity.mMainView rather than through this instance.
    	TextView tvStatus = mainActivity.mMainView.findViewById(R.id.Status);
    	
    	if (tvStatus != null)
    	{
    		tvStatus.setText(sStatus);
    		tvStatus.setSingleLine(true);
    		tvStatus.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    		// A repeat limit of -1 scrolls the marquee forever, and setSelected(true) is what
    		// starts a single-line marquee moving.
    		tvStatus.setMarqueeRepeatLimit(-1);
    		tvStatus.setSelected(true);
    	}
    }
    
    /**
     * Queues two requests; each result arrives separately through its own bridge callback.
     */
    public void GetDeviceVersion(){
        callBackGetKernelVerJS("getValueSync('/getDvrKernelVersion')");
        callBackGetDvrVerJS("getValueSync('/getDvrVersion')");
    }
    
    /**
     * Requests the Wi-Fi config file load, then the SSID, then the password, with sleeps of 500,
     * 100 and 100 ms on the calling thread, so a call blocks for about 700 ms.
     */
    public void GetWifiInfo(){
        mainActivity.mMainView.callBackJS("getValueSync('/getWIFICfg_LoadFile')");
        try
        {
            Thread.sleep(500);
        } catch (InterruptedException e)
        {
        }
        callBackGetWifiSSIDJS("getValueSync('/getWIFI_Ssid')");
        try
        {
            Thread.sleep(100);
        } catch (InterruptedException e)
        {
        }
        callBackGetWifiPasswordJS("getValueSync('/getWIFI_Ssid_Pw')");
        try
        {
            Thread.sleep(100);
        } catch (InterruptedException e)
        {
        }
    }
    
    /**
     * Greys and disables both rear buttons; mbRearButtonEnable records that they are off, so
     * repeated calls do nothing, and nothing happens while mbRearCamera is true.
     */
    public void DisableRearCamera(){
        if(!mbRearCamera && mbRearButtonEnable ){
            Button btnRear = findViewById(R.id.Rear);
            btnRear.setTextColor(getResources().getColor(R.color.light_grey));
            btnRear.setEnabled(false);
            
            mbtnWebRear.setTextColor(getResources().getColor(R.color.light_grey));
            mbtnWebRear.setEnabled(false);
            mbRearButtonEnable = false;
        }        
    }
    
    /**
     * Re-enables both rear buttons only when mbRearCamera is true and they are currently disabled.
     */
    public void EnableRearCamera(){
        if(mbRearCamera && !mbRearButtonEnable){
            Button btnRear = findViewById(R.id.Rear);
            btnRear.setTextColor(getResources().getColor(R.color.white));
            btnRear.setEnabled(true);
            
            mbtnWebRear.setTextColor(getResources().getColor(R.color.white));
            mbtnWebRear.setEnabled(true);
            mbRearButtonEnable = true;
        }        
    }
    
    /**
     * Runs jsName as a javascript: URL without wrapping it in a bridge call.
     */
    public void callJS(String jsName){
       mWebView.LoadURL("javascript:" + jsName);
    }
   
    /**
     * The callBack methods share one pattern: jsName is inserted unchanged as the argument of a
     * method on the apexp1_Handle bridge, so it must be a complete JavaScript expression. Example:
     * callBackJS("getValueSync('/setDvrStop')") loads
     * javascript:window.apexp1_Handle.setResult(getValueSync('/setDvrStop')).
     */
    public void callBackSetCameraChannel(String jsName){
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResultCameraChannel(" + jsName + ")");
    }
   
    public void callBackJS(String jsName){
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResult(" + jsName + ")");
    }
   
    /**
     * Same pattern, with the result delivered to setResultSettings.
     */
    public void callSettingBackJS(String jsName){
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResultSettings(" + jsName + ")");    
    }
   
    public void callBackEventJS(String jsName){
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResultEvent(" + jsName + ")");
    }
   
    /**
     * Same pattern, with the result delivered to setResultGetDvrStateInfo.
     */
    public void callBackGetDvrStateInfoJS(String jsName){
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResultGetDvrStateInfo(" + jsName + ")");
    }
   
    public void callBackGetKernelVerJS(String jsName){
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResultGetKernelVer(" + jsName + ")");
    }
   
    public void callBackGetDvrVerJS(String jsName){
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResultGetDvrVer(" + jsName + ")");
    }
   
    public void callBackGetWifiSSIDJS(String jsName){
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResultGetWIFI_Ssid(" + jsName + ")");
    }
   
    public void callBackGetWifiPasswordJS(String jsName){
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResultGetWIFI_Ssid_Pw(" + jsName + ")");
    }
   
    /**
     * Same pattern, with the result delivered to setResultGetDvrTime.
     */
    public void callBackGetDvrTimeJS(String jsName){
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResultGetDvrTime(" + jsName + ")");    
    }
   
    public void callBackGetDvrCurrVolLevelJS(String jsName){
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResultGetDvrCurrVolLevel(" + jsName + ")");
    }
   
    /**
     * Same pattern, with the result delivered to setResultGetDvrCameraChannels.
     */
    public void callBackGetDvrCameraChannelsJS(String jsName){    
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResultGetDvrCameraChannels(" + jsName + ")");
    }
   
    public void callBackGetDvrActiveCameraChannelJS(String jsName){
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResultGetDvrActiveCameraChannel(" + jsName + ")");
    }
   
    public void callBackGetDvrFormatTimeJS(String jsName){
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResultGetDvrFormatTime(" + jsName + ")");
    }
   
    /**
     * Same pattern, with the result delivered to setResultGetDvrFormatStatus.
     */
    public void callBackGetDvrFormatStatusJS(String jsName){
        mWebView.LoadURL("javascript:window.apexp1_Handle.setResultGetDvrFormatStatus(" + jsName + ")");
    }
}
