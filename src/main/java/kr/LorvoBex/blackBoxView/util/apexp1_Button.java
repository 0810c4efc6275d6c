/*
 * Image-swapping button: setInit stores the normal, pressed and disabled backgrounds, and while
 * the shared isDis flag is clear its touch listener switches between the pressed and normal images
 * and keeps each release's screen coordinates in mX and mY. setDisble and setEnable flip that
 * flag.
 */
package kr.LorvoBex.blackBoxView.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class apexp1_Button extends Button 
{
	private int normalImg, clickImg, disImg;
	public float mX, mY;
	private boolean isDis = false;
	private String mArg = "";
	
	public apexp1_Button(Context context) 
	{
		super(context);
	} 
	
	public void setInit(int _normalImg, int _clickImg, int _disImg, boolean isDisble)
	{
		normalImg = _normalImg;
		clickImg = _clickImg;
		disImg = _disImg;
		// When built disabled no touch listener is attached, so a later setEnable restores the
		// image but not the pressed effect.
		if(isDisble)
		{
			this.setBackgroundResource(disImg);
		}
		else
		{
			this.setBackgroundResource(normalImg);
			this.setOnTouchListener(new OnTouchListener() {
			
				@Override
				public boolean onTouch(View recvView, MotionEvent recvMotionEvent) 
				{
					if(!isDis)
					{
						if(recvMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
							setBackgroundResource(clickImg);
						else if(recvMotionEvent.getAction() == MotionEvent.ACTION_UP)
						{
							setBackgroundResource(normalImg);
							mX = recvMotionEvent.getRawX();
							mY = recvMotionEvent.getRawY();
						}
					}
					// Returning false leaves the event unconsumed, so the button's own click
					// handling and any click listener still run after the image swap.
					return false;
				}
			});
		}
	}
	
	public void setDisble()
	{
		isDis = true;
		setBackgroundResource(disImg);
	}
	
	public void setEnable()
	{
		isDis = false;
		setBackgroundResource(normalImg);
	}
	
	public void setClickDongTea(String _arg)
	{
		mArg = _arg;
		this.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View arg0) 
			{
				if(!isDis)
				{
				}
			}			
		});
	}
	
	public void setClickVoice()
	{
		this.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View arg0) 
			{
				if(!isDis)
				{
				}
			}
		});
	}
}
