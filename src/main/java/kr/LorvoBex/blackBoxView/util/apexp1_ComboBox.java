/*
 * A drop-down picker made of an AutoCompleteTextView and an arrow ImageButton side by side;
 * tapping either one opens the suggestion list. The setUserData variants and setNormalDate swap in
 * an ArrayAdapter of fixed strings and resize the two parts, setSuggestionSource binds a database
 * Cursor instead, and getText/setText read and write the shown text.
 */
package kr.LorvoBex.blackBoxView.util;

import android.content.Context;
import android.database.Cursor;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;

import java.util.List;

public class apexp1_ComboBox extends LinearLayout {

	public AutoCompleteTextView _text;
	private ImageButton _button;

	public apexp1_ComboBox(Context context) {
		super(context);
		createChildControls(context);
	}

	public apexp1_ComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		createChildControls(context);
	}

	private void createChildControls(Context context) {
		this.setOrientation(HORIZONTAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		_text = new AutoCompleteTextView(context);
		// Not focusable in touch mode, so a tap reaches the click listener and opens the list
		// instead of raising the keyboard for typing.
		_text.setFocusableInTouchMode(false);
		_text.setText("Select");
		_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
		_text.setRawInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
		_text.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
					_text.showDropDown();
			}
		});
		this.addView(_text);

		_button = new ImageButton(context);
		// This fixed 50 by 55 pixel size is replaced by the WRAP_CONTENT params passed to addView
		// below, and again by each setUserData call.
		_button.setLayoutParams(new LinearLayout.LayoutParams(50, 55));
		_button.setImageResource(android.R.drawable.arrow_down_float);
		_button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
					_text.showDropDown();
			}
		});
		this.addView(_button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setSuggestionSource(Cursor source, String column_name)
	{
		String[] from = new String[] { column_name };
		int[] to = new int[] {android.R.id.text1 };
		SimpleCursorAdapter cursorAdpater = new SimpleCursorAdapter(this.getContext(),android.R.layout.simple_dropdown_item_1line, source, from, to);
		// The string conversion column makes choosing a row put that column's text into the field
		// rather than the Cursor's toString.
		cursorAdpater.setStringConversionColumn(source.getColumnIndex(column_name));
		_text.setAdapter(cursorAdpater);
	}
	
	public void setNormalDate()
	{
		// Twenty-four zero-padded entries, "01" through "24", shown at a 100-pixel width and text
		// size 22.
		String[] _Item = new String[] {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17","18", "19", "20", "21", "22", "23", "24"};
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.getContext(),android.R.layout.simple_dropdown_item_1line, _Item);
		_text.setAdapter(dataAdapter);
		_text.setWidth(100);
		_text.setTextSize(22);
	}
	
	public void setUserData(String[] _Item, int _width, float _fontX)
	{
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.getContext(),android.R.layout.simple_dropdown_item_1line, _Item);
		_text.setAdapter(dataAdapter);
		_text.setWidth(_width);
		_text.setTextSize(_fontX);
		// This overload forces the arrow to 50 by 50 pixels whatever width it gives the text.
		_button.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
	}

	public void setUserData(String[] _Item, int _width, int _height, int _buttomWid, String _currentText, float _fontX, boolean _buttonVis)
	{
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.getContext(),android.R.layout.simple_dropdown_item_1line, _Item);
		_text.setTextSize(_fontX);
		_text.setAdapter(dataAdapter);
		_text.setLayoutParams(new LinearLayout.LayoutParams(_width, _height));
		// With _buttonVis false the arrow is GONE and takes no space, though its layout params are
		// still set to the row height below.
		if(!_buttonVis)
			_button.setVisibility(ImageButton.GONE);
		_button.setLayoutParams(new LinearLayout.LayoutParams(_buttomWid, _height));
	}
	
	public void setUserData(List<String> _Item, int _width, int _height, int _buttomWid, float _fontX)
	{
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.getContext(),android.R.layout.simple_dropdown_item_1line, _Item);
		_text.setAdapter(dataAdapter);
		_text.setTextSize(_fontX);
		_text.setLayoutParams(new LinearLayout.LayoutParams(_width, _height));
		_button.setLayoutParams(new LinearLayout.LayoutParams(_buttomWid, _height));
	}	
	
	public void setUserDataInit()
	{
		// Clearing the adapter leaves the field with no suggestions to show.
		if(_text!=null)
			_text.setAdapter(null);
	}
	
	public void setUserDataTitle(List<String> _Items, int _width, int _height, float _fontX)
	{
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.getContext(),android.R.layout.simple_dropdown_item_1line, _Items);
		_text.setAdapter(dataAdapter);
		_text.setWidth(_width);
		_text.setTextSize(_fontX);
		// Only the arrow's height follows the argument; its width stays 50 pixels.
		_button.setLayoutParams(new LinearLayout.LayoutParams(50, _height));
	}

	public String getText()
	{
		return _text.getText().toString();
	}

	public void setText(String text) 
	{
		_text.setText(text);
	}

	public int getIndex() 
	{
		// Returns the view id of the inner text field, not the position of a chosen item.
		return _text.getId();
	}
}
