/*
 * A TextView with white or chosen-colour text, centred vertically, that outlines itself with a
 * black border each time it draws. The two extra constructors set text, width, size and line count
 * in one call.
 */
package kr.LorvoBex.blackBoxView.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class apexp1_LineTextView extends TextView 
{
	public apexp1_LineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public apexp1_LineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public apexp1_LineTextView(Context context, String _content, int _width, float _fontX, int _lines, boolean isLabel) {
		super(context);
		setPadding(2,2, 0, 0);
		setText(_content);
		setWidth(_width);
		setTextSize(_fontX);
		setLines(_lines);
		setTextColor(Color.WHITE);
		// Both branches give a fully transparent background, so isLabel does not change the look.
		if(isLabel)
			setBackgroundColor(Color.argb(0, 0, 0, 0));
		else
			setBackgroundColor(Color.TRANSPARENT);
		setGravity(Gravity.CENTER_VERTICAL);
	}
	public apexp1_LineTextView(Context context, String _content, int _width, float _fontX, int _lines, int _bgColor, int _fontColor) {
		super(context);
		setPadding(10,0, 0, 0);
		setText(_content);
		setWidth(_width);
		setTextSize(_fontX);
		setLines(_lines);
		setBackgroundColor(_bgColor);
		setTextColor(_fontColor);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);
		// The visible rectangle is in the view's own coordinates, so the 3-pixel stroke is drawn
		// around the part on screen, over the text drawn just above.
		getLocalVisibleRect(rect);
		canvas.drawRect(rect, paint);
	}

}
