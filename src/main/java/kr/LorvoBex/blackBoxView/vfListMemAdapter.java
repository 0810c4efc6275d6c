/*
 * Builds list rows from a vfMemList array for two screens chosen by msMode: "CONFVIEW" fills a
 * settings row with a title, a separator, a scrolling value and an icon picked from the title, and
 * "VODVIEW" fills a file row with a name, a type icon and a checkbox whose state lives in the
 * item's isChecked. Any other mode, including the default "LOC", returns the inflated or reused
 * row unchanged. Setting titles are compared with strings from mainActivity.mRoot, which must
 * exist before rows are drawn.
 */
package kr.LorvoBex.blackBoxView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.LorvoBex.config.vfMemList;
import kr.SDBXDVV.R;

/**
 * Binds vfMemList rows in one of two layouts chosen by msMode: settings rows ("CONFVIEW") or
 * file rows ("VODVIEW").
 */
public class vfListMemAdapter extends ArrayAdapter<vfMemList>
{
	private Context 	mContext;
	private int 		mResource;
	private ArrayList<vfMemList> mList;
	private LayoutInflater mInflater;
	/**
	 * The owner must set this to "CONFVIEW" or "VODVIEW" before the list draws for rows to be
	 * filled.
	 */
	public String msMode = "LOC";

	public vfListMemAdapter(Context context, int layoutResource, ArrayList<vfMemList> objects)
	{
		super(context, layoutResource, objects);

		mContext = context;
		mResource = layoutResource;
		mList = objects;
		mInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
 		// Get the current row data
		vfMemList _vfListData = this.mList.get(position);

		// Check if an existing row view is being reused, otherwise inflate the view
		if (convertView == null) {
 			// With no parent given, the layout_ attributes on the layout file's root element are
 			// ignored.
 			convertView = mInflater.inflate(mResource, null);
		}

		if (_vfListData != null)
		{
			if(msMode.equals("CONFVIEW"))
			{
				// Title
				TextView tvName = convertView.findViewById(R.id.dtg_view_name);
				tvName.setText(_vfListData.DTG_VIEW_ITEM);
				tvName.setSingleLine(true);
				tvName.setEllipsize(TextUtils.TruncateAt.END);

				// The instant format row gets a blank separator; every other setting row shows
				// ">".
				if (_vfListData.DTG_VIEW_ITEM.equals(mainActivity.mRoot.getString(R.string.setting_instant_format)))
					((TextView) convertView.findViewById(R.id.dtg_view_sperator)).setText("");
				else
					((TextView) convertView.findViewById(R.id.dtg_view_sperator)).setText(">");

				// Data				
				TextView tvDetail = convertView.findViewById(R.id.dtg_view_detail);
				tvDetail.setText(_vfListData.DTG_VIEW_ITEM_VAULE);
				tvDetail.setSingleLine(true);	
				tvDetail.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				tvDetail.setMarqueeRepeatLimit(-1);
				// A marquee only scrolls while its view is selected, so selecting it lets long
				// values scroll, and the -1 limit repeats the scroll without end.
				tvDetail.setSelected(true);

				setItemIcon(convertView, _vfListData.DTG_VIEW_ITEM);
			}
			else if(msMode.equals("VODVIEW"))
			{
				// VOD Title
				TextView tvName = convertView.findViewById(R.id.vod_list_name);
				tvName.setText( _vfListData.VOD_VIEW_ITEM_VAULE);			

				ImageView iv = convertView.findViewById(R.id.vod_list_screen_image);
				final CheckBox cCheckBox = convertView.findViewById(R.id.vod_list_check);
				
				// A name containing ".avi" is a recording whose type letter sits at index 18, so
				// such names must be at least 19 characters long: E gives the event icon, M
				// motion, U manual, any other letter the plain video icon. Other names show as
				// folders with the checkbox hidden.
				if(_vfListData.VOD_VIEW_ITEM_VAULE.contains(".avi"))
				{
					// Recording type letter at a fixed position in the file name
					if(_vfListData.VOD_VIEW_ITEM_VAULE.substring(18, 19).equalsIgnoreCase("E"))
					{
						iv.setBackgroundResource(R.drawable.list_icon_event);
					}
					else if(_vfListData.VOD_VIEW_ITEM_VAULE.substring(18, 19).equalsIgnoreCase("M"))
					{
						iv.setBackgroundResource(R.drawable.list_icon_motion);
					}
					else if(_vfListData.VOD_VIEW_ITEM_VAULE.substring(18, 19).equalsIgnoreCase("U"))
					{
						iv.setBackgroundResource(R.drawable.list_icon_manual);
					}
					else
					{
						iv.setBackgroundResource(R.drawable.list_icon_avi);
					}
					cCheckBox.setVisibility(View.VISIBLE);
				}
				else
				{
					iv.setBackgroundResource(R.drawable.list_icon_dir);
					cCheckBox.setVisibility(View.INVISIBLE);
				}

				// The tag is updated before setChecked, so a listener left on a reused checkbox
				// reads the new position and stores the value it is being set to, leaving the
				// previous row's flag alone.
				cCheckBox.setTag(Integer.valueOf(position));

				if (mList.get((Integer)cCheckBox.getTag()).isChecked)
				{
					cCheckBox.setChecked(true);
				}
				else
				{
					cCheckBox.setChecked(false);
				}

				cCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The position is read from the tag rather than captured, so the flag
						// always lands on the row the checkbox currently shows.
						mList.get((Integer)cCheckBox.getTag()).isChecked = isChecked ;
					}					 
				});
			}
		}

		// Return the completed view to render on screen
		return convertView;
	}

	/**
	 * Picks the setting icon by comparing the title with localized setting names. Version info and
	 * vehicle id share one icon, volume matches any title containing its name, and an unmatched
	 * title leaves whatever icon the reused row already had.
	 */
	private void setItemIcon(View vItem, String sTitle)
	{
		ImageView ivIcon;

		ivIcon = vItem.findViewById(R.id.iv_view_image);

		if (sTitle.equals(mainActivity.mRoot.getString(R.string.setting_version_info)))
		{
			ivIcon.setBackgroundResource(R.drawable.setting_icon_version_info);
		}
		else if (sTitle.equals(mainActivity.mRoot.getString(R.string.setting_vehicle_id)))
		{
			ivIcon.setBackgroundResource(R.drawable.setting_icon_version_info);
		}
		else if (sTitle.equals(mainActivity.mRoot.getString(R.string.setting_video_quality)))
		{
			ivIcon.setBackgroundResource(R.drawable.setting_icon_video_quality);
		}
		else if (sTitle.equals(mainActivity.mRoot.getString(R.string.setting_gsensor_sens)))
		{
			ivIcon.setBackgroundResource(R.drawable.setting_icon_gsensor_sens);
		}
		else if (sTitle.equals(mainActivity.mRoot.getString(R.string.setting_park_recording)))
		{
			ivIcon.setBackgroundResource(R.drawable.setting_icon_park_recording);
		}
		else if (sTitle.equals(mainActivity.mRoot.getString(R.string.setting_recording_fps)))
		{
			ivIcon.setBackgroundResource(R.drawable.setting_icon_park_rec_fps);
		}
		else if (sTitle.equals(mainActivity.mRoot.getString(R.string.setting_recording_duration)))
		{
			ivIcon.setBackgroundResource(R.drawable.setting_icon_rec_duration);
		}
		else if (sTitle.contains(mainActivity.mRoot.getString(R.string.setting_volume)))
		{
			ivIcon.setBackgroundResource(R.drawable.setting_icon_volume);
		}
		else if (sTitle.equals(mainActivity.mRoot.getString(R.string.setting_auto_pwr_off)))
		{
			ivIcon.setBackgroundResource(R.drawable.setting_icon_auto_pwr_off);
		}
		else if (sTitle.equals(mainActivity.mRoot.getString(R.string.setting_time_setting)))
		{
			ivIcon.setBackgroundResource(R.drawable.setting_icon_time_setting);
		}
		else if (sTitle.equals(mainActivity.mRoot.getString(R.string.setting_instant_format)))
		{
			ivIcon.setBackgroundResource(R.drawable.setting_icon_instant_format);
		}
		else if (sTitle.equals(mainActivity.mRoot.getString(R.string.setting_speed_event)))
		{
			ivIcon.setBackgroundResource(R.drawable.setting_icon_speed_event);
		}
		else if (sTitle.equals(mainActivity.mRoot.getString(R.string.setting_wifi_setting)))
		{
			ivIcon.setBackgroundResource(R.drawable.setting_icon_wifi_setting);
		}
	}
}
