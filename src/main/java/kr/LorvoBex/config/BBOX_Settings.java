/*
 * Holds a dash camera's settings as static strings shared by every caller. Each setting is kept
 * twice: the raw code from the device, and a localized display text built from that code through
 * mainActivity.mRoot's string resources. makeLoadFile splits a '#'-separated buffer of key=value
 * entries, passes them to SetValues, and on success formats the display texts into one summary
 * string. SetValueItem updates a single setting with the same mapping, and GetListContent formats
 * the current state without parsing anything. init blanks most display texts, so calling it after
 * a parse wipes those results.
 */
package kr.LorvoBex.config;

import kr.LorvoBex.blackBoxView.mainActivity;
import kr.SDBXDVV.R;

public class BBOX_Settings {
	
	/**
	 * These are the keys expected on the left of each incoming "key=value" entry. SetValues
	 * matches them ignoring case, while SetValueItem needs an exact match. Only some of these keys
	 * have a branch in either method, and an entry whose key matches no branch is skipped without
	 * error.
	 */
	public static final String
		VIDEO_QUALITY = "VideoQuality",
		PARK_RECORD = "ParkRecord",
		GSEN_SENS = "GSenSens",
		PWR_OFF_VOLT = "PwrOffVolt",
		PWR_OFF_TIME = "PwrOffTime",
		MIC_VOLUME = "MicVolume",
		PARK_VIDEO_QUALITY="ParkVideoQuality",
		RECORD_FPS="RecordFps",
		PARK_RECORD_FPS="ParkRecordFps",
		PARK_GSEN_SENS="ParkGSenSens",
		DAYLIGHT_SAVE="DaylightSave",
		TIME_ZONE="TimeZone",
		BUZZER="Buzzer",
		SPEED_LIMIT="SpeedLimit",
		RECORD_DUR="RecordDur",
		VEHICLE_ID="VehicleId",
		USER_RSVD1="UserRsvd1",
		USER_RSVD2="UserRsvd2",
		USER_RSVD3="UserRsvd3",
		USER_END="UserEnd";
	
	// DVR setting values
	public static String
		VideoQuality = "",
		ParkRecord = "",
		GSenSens = "",
		PwrOffVolt = "",
		PwrOffTime = "",
		FormatAlarm = "",
		SpkVolume = "",
		MicVolume = "",
		ParkVideoQuality="",
		RecordFps="",
		ParkRecordFps="",
		ParkGSenSens="",
		DaylightSave="",
		TimeZone="",
		Buzzer="",
		SpeedLimit="",
		RecordDur="",
		VehicleId="",
		UserRsvd1="",
		UserRsvd2="",
		UserRsvd3="",
		UserEnd="";
	// City Name
	public static String CityName="";

	// SpEvent Name
	public static String
		SpEvent = "",
		SpEventFlag = "",
		SpEventLimit = "";

	// RecDuration Name
	public static String
		RecDuration = "",
		InfRecDuration = "",
		EvtRecDuration = "";
	
	/**
	 * Both summaries join these two with " / " in their first row, and within this class only init
	 * assigns them, clearing both to empty.
	 */
	public static String
		KernelVer = "",
		DvrVer = "";
	
	/**
	 * These are the display texts derived from the raw codes above, and the two summary methods
	 * read only these, never the raw codes. A raw code outside the values its branch knows leaves
	 * the display text as it was, so the text can describe an earlier code.
	 */
	public static String
		wVideoQuality = "",
		wParkRecord = "",
		wGSenSens = "",
		wPwrOffVolt = "",
		wPwrOffTime = "",
		wFormatAlarm = "",
		wSpkVolume = "",
		wMicVolume = "",
		wParkVideoQuality="",
		wRecordFps="",
		wParkRecordFps="",
		wParkGSenSens="",
		wDaylightSave="",
		wTimeZone="",
		wBuzzer="",
		wVehicleId="",
		wUserRsvd1="",
		wUserRsvd2="",
		wUserRsvd3="",
		wUserEnd="";

	// City Name
	public static String wCityName="";

	// SpEvent Name
	public static String
		wSpEvent = "",
		wSpEventFlag = "",
		wSpEventLimit = "";

	// RecDuration Name
	public static String
		wRecDuration = "",
		wInfRecDuration = "",
		wEvtRecDuration = "";

	public static boolean mWiFiSettings = false;
	/**
	 * mWifiName is printed unchanged as the value of the last row in both summaries.
	 */
	public static String  mWifiName = "", 
						  mWifiPassword = "",
						  WiFiSettings;

	/**
	 * Restores default raw codes and empties the version strings and most display texts, but does
	 * not rebuild any display text from the new defaults. After init, the rows it clears show
	 * empty values until SetValues or SetValueItem runs. The speed-event and recording-duration
	 * display texts, mWifiName, and the raw Buzzer, SpeedLimit, RecordDur and VehicleId fields are
	 * not touched and keep their previous contents.
	 */
	public static void init() {
		VideoQuality = "3";
		ParkRecord = "3";
		GSenSens= "2";
		PwrOffVolt= "6";
		PwrOffTime= "3";
		SpkVolume= "3";
		MicVolume= "3";
		ParkVideoQuality="3";
		RecordFps="3";
		ParkRecordFps="3";
		ParkGSenSens="3";
		DaylightSave="0";
		TimeZone="0x00002A30";
		UserRsvd1="0";
		UserRsvd2="0";
		UserRsvd3="0";
		UserEnd="0";
		
		KernelVer = "";
		DvrVer	 = "";
		wVideoQuality = "";
		wParkRecord = "";
		wGSenSens = "";
		wPwrOffVolt = "";
		wPwrOffTime = "";
		wSpkVolume = "";
		wMicVolume = "";
		wParkVideoQuality="";
		wRecordFps="";
		wParkRecordFps="";
		wParkGSenSens="";
		wDaylightSave="";
		wTimeZone="";
		wBuzzer="";
		wVehicleId="";
		wUserRsvd1="";
		wUserRsvd2="";
		wUserRsvd3="";
		wUserEnd="";
	}
	
	/**
	 * Applies each "key=value" entry of the array, in order, to its raw and display fields, so a
	 * repeated key ends with its last value. The key is the text before the first '=', trimmed.
	 * The value is the text between the first and second '='. Any exception stops the loop and
	 * returns false, while the entries handled before it stay applied. Causes include an entry
	 * with no '=' or an empty value, a non-numeric number, or a missing comma. An empty array
	 * returns true.
	 */
	private static boolean SetValues(String [] _values){
		boolean _result = false;
		try{
			for(int i=0; i < _values.length; i++){
				if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.PARK_VIDEO_QUALITY)){
					// Codes 1, 2 and 3 become the low, mid and high texts after the park label and
					// ':'. Any other code updates only the raw field.
					ParkVideoQuality = _values[i].split("=")[1].trim();
					if(ParkVideoQuality.equals("1"))
						wParkVideoQuality = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_low);
					else if (ParkVideoQuality.equals("2"))
						wParkVideoQuality = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_mid);
					else if (ParkVideoQuality.equals("3"))
						wParkVideoQuality = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_high);

				}else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.VIDEO_QUALITY)){
					// Same three-level mapping as parking quality, but prefixed with the drive
					// label.
					VideoQuality = _values[i].split("=")[1].trim();
					if(VideoQuality.equals("1"))
						wVideoQuality = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_low);
					else if (VideoQuality.equals("2"))
						wVideoQuality =mainActivity.mRoot.getString(R.string.setting_drive) + ":" +  mainActivity.mRoot.getString(R.string.setting_mid);
					else if (VideoQuality.equals("3"))
						wVideoQuality = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_high);

				} else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.RECORD_FPS)){
					// Codes 1 to 3 select the 10, 20 and 30 fps texts. For example, RecordFps=2
					// gives the drive label, ':' and the 20 fps text.
					RecordFps = _values[i].split("=")[1].trim();
					if(RecordFps.equals("1"))
						wRecordFps = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_10fps);
					else if (RecordFps.equals("2"))
						wRecordFps = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_20fps);
					else if (RecordFps.equals("3"))
						wRecordFps = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_30fps);

				} else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.PARK_RECORD_FPS)){
					ParkRecordFps = _values[i].split("=")[1].trim();
					if(ParkRecordFps.equals("1"))
						wParkRecordFps = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_10fps);
					else if (ParkRecordFps.equals("2"))
						wParkRecordFps = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_20fps);
					else if (ParkRecordFps.equals("3"))
						wParkRecordFps = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_30fps);

				}else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.PARK_RECORD)){
					// Parking mode is mapped to a bare mode text, with no drive or park prefix,
					// unlike the neighbouring settings.
					ParkRecord = _values[i].split("=")[1].trim();
					if( ParkRecord.equals("1"))
						wParkRecord = mainActivity.mRoot.getString(R.string.setting_always);
					else if ( ParkRecord.equals("2"))
						wParkRecord = mainActivity.mRoot.getString(R.string.setting_motion_impact);
					else if ( ParkRecord.equals("3"))
						wParkRecord = mainActivity.mRoot.getString(R.string.setting_impact);

				}else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.PARK_GSEN_SENS)){
					// Sensitivity adds code 0, which selects the off text, on top of the three
					// levels.
					ParkGSenSens = _values[i].split("=")[1].trim();
					if(ParkGSenSens.equals("0"))
						wParkGSenSens = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_off);
					else if (ParkGSenSens.equals("1"))
						wParkGSenSens = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_low_sens);
					else if (ParkGSenSens.equals("2"))
						wParkGSenSens = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_mid_sens);
					else if (ParkGSenSens.equals("3"))
						wParkGSenSens = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_high_sens);

				}else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.GSEN_SENS)){
					GSenSens = _values[i].split("=")[1].trim();
					if(GSenSens.equals("0"))
						wGSenSens = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_off);
					else if (GSenSens.equals("1"))
						wGSenSens = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_low_sens);
					else if (GSenSens.equals("2"))
						wGSenSens = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_mid_sens);
					else if (GSenSens.equals("3"))
						wGSenSens = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_high_sens);

				}else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.PWR_OFF_TIME)){
					// Each of the seven codes 0 to 6 selects one parking-time text, and 0 selects
					// the no-park text.
					PwrOffTime = _values[i].split("=")[1].trim();
					if(PwrOffTime.equals("0"))
						wPwrOffTime = mainActivity.mRoot.getString(R.string.setting_no_park);
					else if (PwrOffTime.equals("1"))
						wPwrOffTime = mainActivity.mRoot.getString(R.string.setting_30m);
					else if (PwrOffTime.equals("2"))
						wPwrOffTime = mainActivity.mRoot.getString(R.string.setting_1h);
					else if (PwrOffTime.equals("3"))
						wPwrOffTime = mainActivity.mRoot.getString(R.string.setting_6h);
					else if (PwrOffTime.equals("4"))
						wPwrOffTime = mainActivity.mRoot.getString(R.string.setting_12h);
					else if (PwrOffTime.equals("5"))
						wPwrOffTime = mainActivity.mRoot.getString(R.string.setting_24h);
					else if (PwrOffTime.equals("6"))
						wPwrOffTime = mainActivity.mRoot.getString(R.string.setting_park_no_timeout);

				}
				else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.PWR_OFF_VOLT)){
					PwrOffVolt = _values[i].split("=")[1].trim();
					// Integer.valueOf throws on a non-numeric code, which ends the whole parse
					// with false after PwrOffVolt is already stored. For example, "6" gives
					// 12.5(24.5)V.
					wPwrOffVolt = GetVolString(Integer.valueOf(PwrOffVolt));
				}
				else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.MIC_VOLUME)){
					MicVolume = _values[i].split("=")[1].trim();
					// The volume is shown as the bare number after the mic label, with no range
					// check.
					wMicVolume = mainActivity.mRoot.getString(R.string.setting_mic) + ":" + MicVolume;
				} else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.DAYLIGHT_SAVE)){
					DaylightSave = _values[i].split("=")[1].trim();
					if (DaylightSave.equals("0"))
						wDaylightSave = mainActivity.mRoot.getString(R.string.setting_daylight) + ":" + mainActivity.mRoot.getString(R.string.setting_off);
					else if (DaylightSave.equals("1"))
						wDaylightSave = mainActivity.mRoot.getString(R.string.setting_daylight) + ":" + mainActivity.mRoot.getString(R.string.setting_on);

				}	else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.TIME_ZONE)){
					TimeZone = _values[i].split("=")[1].trim();
					// Only the part after the first comma is displayed. A value without a comma
					// throws here and aborts the parse, after TimeZone itself has been stored.
					wTimeZone = TimeZone.split(",")[1].trim();

				}	else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.BUZZER)){
					Buzzer = _values[i].split("=")[1].trim();
					if (Buzzer.equals("0"))
						wBuzzer = mainActivity.mRoot.getString(R.string.setting_buzzer) + ":" + mainActivity.mRoot.getString(R.string.setting_off);
					else if (Buzzer.equals("1"))
						wBuzzer = mainActivity.mRoot.getString(R.string.setting_buzzer) + ":" +  mainActivity.mRoot.getString(R.string.setting_on);
				}	else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.SPEED_LIMIT)){

					// The value as a whole is not trimmed, but both of its comma-separated parts
					// are. For example, "SpeedLimit= 1, 80" gives flag "1", shown as the enable
					// text, and limit "80", which the summaries print with the km suffix.
					SpEvent = _values[i].split("=")[1];
					SpEventFlag = SpEvent.split(",")[0].trim();
					// Any flag other than exactly "1" shows the disable text, including codes no
					// branch knows.
					if (SpEventFlag.equals("1"))
						wSpEventFlag = mainActivity.mRoot.getString(R.string.setting_enable);
					else
						wSpEventFlag = mainActivity.mRoot.getString(R.string.setting_disable);

					SpEventLimit = SpEvent.split(",")[1].trim();
					wSpEventLimit = SpEventLimit;

				}	else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.RECORD_DUR)){
					// The raw pair is also kept for display as given, before either part is
					// parsed.
					RecDuration = _values[i].split("=")[1];
					wRecDuration = RecDuration;
					InfRecDuration = RecDuration.split(",")[0].trim();
					// The first part is a count of seconds, shown in whole minutes by integer
					// division. For example, "90,20" gives 1 plus the minute text, and 20 plus the
					// second text. A non-numeric first part throws and aborts the parse with the
					// event part unchanged.
					wInfRecDuration = String.valueOf(Integer.parseInt(InfRecDuration)/60)+mainActivity.mRoot.getString(R.string.setting_minute);
					EvtRecDuration = RecDuration.split(",")[1].trim();
					wEvtRecDuration = EvtRecDuration+mainActivity.mRoot.getString(R.string.setting_second);
				}	else if(_values[i].split("=")[0].trim().equalsIgnoreCase(BBOX_Settings.VEHICLE_ID)){
					// A bare "VehicleId=" splits into a single element, so indexing [1] would
					// throw. Comparing the entry's length with the key plus '=' catches that case
					// and stores an empty id instead.
					String str_tmp = VEHICLE_ID+"=";
					if(_values[i].length() > str_tmp.length())
						VehicleId = _values[i].split("=")[1];
					else
						VehicleId = "";
					// The id is shown verbatim, without trimming.
					wVehicleId = VehicleId;
				}
			}
			// Reached only when no entry threw, which is the sole way to return true.
			_result = true;
		}catch(Exception e){}
		return _result;
	}
	/**
	 * Applies one setting given as a separate key and value, using the same code-to-text mapping
	 * as SetValues. Here the key must match exactly, including case, and the value is used
	 * untrimmed. Exceptions are swallowed and no result is reported, so a failed update can leave
	 * the raw field changed and its display text unchanged.
	 */
	public static void SetValueItem(String sItem, String sValue)
	{
		try{
			if(sItem.equals(BBOX_Settings.PARK_VIDEO_QUALITY)){
				ParkVideoQuality = sValue;
				if(ParkVideoQuality.equals("1"))
					wParkVideoQuality = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_low);
				else if (ParkVideoQuality.equals("2"))
					wParkVideoQuality = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_mid);
				else if (ParkVideoQuality.equals("3"))
					wParkVideoQuality = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_high);

			}else if(sItem.equals(BBOX_Settings.VIDEO_QUALITY)){
				VideoQuality = sValue;
				if(VideoQuality.equals("1"))
					wVideoQuality = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_low);
				else if (VideoQuality.equals("2"))
					wVideoQuality =mainActivity.mRoot.getString(R.string.setting_drive) + ":" +  mainActivity.mRoot.getString(R.string.setting_mid);
				else if (VideoQuality.equals("3"))
					wVideoQuality = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_high);

			} else if(sItem.equals(BBOX_Settings.RECORD_FPS)){
				RecordFps = sValue;
				if(RecordFps.equals("1"))
					wRecordFps = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_10fps);
				else if (RecordFps.equals("2"))
					wRecordFps = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_20fps);
				else if (RecordFps.equals("3"))
					wRecordFps = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_30fps);

			} else if(sItem.equals(BBOX_Settings.PARK_RECORD_FPS)){
				ParkRecordFps = sValue;
				if(ParkRecordFps.equals("1"))
					wParkRecordFps = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_10fps);
				else if (ParkRecordFps.equals("2"))
					wParkRecordFps = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_20fps);
				else if (ParkRecordFps.equals("3"))
					wParkRecordFps = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_30fps);

			}else if(sItem.equals(BBOX_Settings.PARK_RECORD)){
				ParkRecord = sValue;
				if( ParkRecord.equals("1"))
					wParkRecord = mainActivity.mRoot.getString(R.string.setting_always);
				else if ( ParkRecord.equals("2"))
					wParkRecord = mainActivity.mRoot.getString(R.string.setting_motion_impact);
				else if ( ParkRecord.equals("3"))
					wParkRecord = mainActivity.mRoot.getString(R.string.setting_impact);

			}else if(sItem.equals(BBOX_Settings.PARK_GSEN_SENS)){
				ParkGSenSens = sValue;
				if(ParkGSenSens.equals("0"))
					wParkGSenSens = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_off);
				else if (ParkGSenSens.equals("1"))
					wParkGSenSens = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_low_sens);
				else if (ParkGSenSens.equals("2"))
					wParkGSenSens = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_mid_sens);
				else if (ParkGSenSens.equals("3"))
					wParkGSenSens = mainActivity.mRoot.getString(R.string.setting_park) + ":" + mainActivity.mRoot.getString(R.string.setting_high_sens);

			}else if(sItem.equals(BBOX_Settings.GSEN_SENS)){
				GSenSens = sValue;
				if(GSenSens.equals("0"))
					wGSenSens = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_off);
				else if (GSenSens.equals("1"))
					wGSenSens = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_low_sens);
				else if (GSenSens.equals("2"))
					wGSenSens = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_mid_sens);
				else if (GSenSens.equals("3"))
					wGSenSens = mainActivity.mRoot.getString(R.string.setting_drive) + ":" + mainActivity.mRoot.getString(R.string.setting_high_sens);

			}else if(sItem.equals(BBOX_Settings.PWR_OFF_TIME)){
				PwrOffTime = sValue;
				if(PwrOffTime.equals("0"))
					wPwrOffTime = mainActivity.mRoot.getString(R.string.setting_no_park);
				else if (PwrOffTime.equals("1"))
					wPwrOffTime = mainActivity.mRoot.getString(R.string.setting_30m);
				else if (PwrOffTime.equals("2"))
					wPwrOffTime = mainActivity.mRoot.getString(R.string.setting_1h);
				else if (PwrOffTime.equals("3"))
					wPwrOffTime = mainActivity.mRoot.getString(R.string.setting_6h);
				else if (PwrOffTime.equals("4"))
					wPwrOffTime = mainActivity.mRoot.getString(R.string.setting_12h);
				else if (PwrOffTime.equals("5"))
					wPwrOffTime = mainActivity.mRoot.getString(R.string.setting_24h);
				else if (PwrOffTime.equals("6"))
					wPwrOffTime = mainActivity.mRoot.getString(R.string.setting_park_no_timeout);

			}
			else if(sItem.equals(BBOX_Settings.PWR_OFF_VOLT)){
				PwrOffVolt = sValue;
				// A non-numeric value throws here and is swallowed, after PwrOffVolt has already
				// been replaced.
				wPwrOffVolt = GetVolString(Integer.valueOf(PwrOffVolt));
			}
			else if(sItem.equals(BBOX_Settings.MIC_VOLUME)){
				MicVolume = sValue;
				wMicVolume = mainActivity.mRoot.getString(R.string.setting_mic) + ":" + MicVolume;
			} else if(sItem.equals(BBOX_Settings.DAYLIGHT_SAVE)){
				DaylightSave = sValue;
				if (DaylightSave.equals("0"))
					wDaylightSave = mainActivity.mRoot.getString(R.string.setting_daylight) + ":" + mainActivity.mRoot.getString(R.string.setting_off);
				else if (DaylightSave.equals("1"))
					wDaylightSave = mainActivity.mRoot.getString(R.string.setting_daylight) + ":" + mainActivity.mRoot.getString(R.string.setting_on);

			}	else if(sItem.equals(BBOX_Settings.TIME_ZONE)){
				TimeZone = sValue;
				// As in SetValues, a value without a comma throws after TimeZone is stored,
				// leaving wTimeZone with its old text.
				wTimeZone = TimeZone.split(",")[1].trim();

			}	else if(sItem.equals(BBOX_Settings.BUZZER)){
				Buzzer = sValue;
				if (Buzzer.equals("1"))
					wBuzzer = mainActivity.mRoot.getString(R.string.setting_buzzer) + ":" + mainActivity.mRoot.getString(R.string.setting_on);
				else if (Buzzer.equals("0"))
					wBuzzer = mainActivity.mRoot.getString(R.string.setting_buzzer) + ":" +  mainActivity.mRoot.getString(R.string.setting_off);
			}	else if(sItem.equals(BBOX_Settings.SPEED_LIMIT)){

				// A value without a comma stores the flag and its text, then throws before the
				// limit fields change.
				SpEvent = sValue;
				SpEventFlag = SpEvent.split(",")[0].trim();
				if (SpEventFlag.equals("1"))
					wSpEventFlag = mainActivity.mRoot.getString(R.string.setting_enable);
				else
					wSpEventFlag = mainActivity.mRoot.getString(R.string.setting_disable);

				SpEventLimit = SpEvent.split(",")[1].trim();
				wSpEventLimit = SpEventLimit;

			}	else if(sItem.equals(BBOX_Settings.RECORD_DUR)){
				// Unlike SetValues, this branch does not update wRecDuration. A non-numeric first
				// part stops it before the event duration is read.
				RecDuration = sValue;
				InfRecDuration = RecDuration.split(",")[0].trim();
				wInfRecDuration = String.valueOf(Integer.parseInt(InfRecDuration)/60)+mainActivity.mRoot.getString(R.string.setting_minute);
				EvtRecDuration = RecDuration.split(",")[1].trim();
				wEvtRecDuration = EvtRecDuration+mainActivity.mRoot.getString(R.string.setting_second);
			}	else if(sItem.equals(BBOX_Settings.VEHICLE_ID)){
				// An empty value is stored as it is, since nothing here is split or indexed.
				VehicleId = sValue;
				wVehicleId = sValue;
			}

		}catch(Exception e){}
	}
	/**
	 * Maps indexes 1 to 11 to cut-off voltage labels that rise by 0.1 V per step. For example, 1
	 * gives 12.0(24.0)V and 11 gives 13.0(25.0)V. Any other index, including 0 and negatives,
	 * returns the empty string.
	 */
	public static String GetVolString(int nIndex){
		String sVol="";
		switch(nIndex){
			case 1:
				sVol = "12.0(24.0)V";
				break;
			case 2:
				sVol = "12.1(24.1)V";
				break;
			case 3:
				sVol = "12.2(24.2)V";
				break;
			case 4:
				sVol = "12.3(24.3)V";
				break;
			case 5:
				sVol = "12.4(24.4)V";
				break;
			case 6:
				sVol = "12.5(24.5)V";
				break;
			case 7:
				sVol = "12.6(24.6)V";
				break;
			case 8:
				sVol = "12.7(24.7)V";
				break;
			case 9:
				sVol = "12.8(24.8)V";
				break;
			case 10:
				sVol = "12.9(24.9)V";
				break;
			case 11:
				sVol = "13.0(25.0)V";
				break;
		}
		return sVol;
	}
	/**
	 * Splits the buffer on '#' into entries, parses them with SetValues, and returns the 13-row
	 * summary only if that succeeded. Otherwise it returns the empty string, although entries
	 * parsed before the failure have already changed the shared fields. An empty buffer becomes a
	 * single empty entry that matches no key, so it yields a summary of the current state.
	 */
	public static String makeLoadFile(String _strBuff){
		String _result = "";
		String [] _strBuffs  = _strBuff.split("#");
		if(SetValues(_strBuffs)){
			// Each row is a fixed marker string, a label from resources, a second marker string,
			// and the value. Paired drive and park texts are joined with " / ". The instant-format
			// row always has an empty value, and the speed-event row appends the km suffix even
			// when the limit is empty.
			_result = String.format(
					"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
					"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
					"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
					"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
					"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
					"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
					"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
					"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
					"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
					"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
					"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
					"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
					"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s"
					, mainActivity.mRoot.getString(R.string.setting_version_info), (KernelVer + " / " + DvrVer)
					, mainActivity.mRoot.getString(R.string.setting_vehicle_id), wVehicleId
					, mainActivity.mRoot.getString(R.string.setting_video_quality), (wVideoQuality + " / " + wParkVideoQuality)
					, mainActivity.mRoot.getString(R.string.setting_gsensor_sens), (wGSenSens + " / " + wParkGSenSens)
					, mainActivity.mRoot.getString(R.string.setting_park_recording), wParkRecord
					, mainActivity.mRoot.getString(R.string.setting_recording_fps), (wRecordFps + " / " + wParkRecordFps)
					, mainActivity.mRoot.getString(R.string.setting_recording_duration), (wInfRecDuration + " / " + wEvtRecDuration)
					, mainActivity.mRoot.getString(R.string.setting_volume), (wMicVolume + " / " + wBuzzer)
					, mainActivity.mRoot.getString(R.string.setting_auto_pwr_off), (wPwrOffVolt + " / " + wPwrOffTime)
					, mainActivity.mRoot.getString(R.string.setting_time_setting), (wTimeZone + " / " + wDaylightSave)
					, mainActivity.mRoot.getString(R.string.setting_instant_format), ""
					, mainActivity.mRoot.getString(R.string.setting_speed_event), (wSpEventFlag + " / " + wSpEventLimit+mainActivity.mRoot.getString(R.string.setting_speed_km))
					, mainActivity.mRoot.getString(R.string.setting_wifi_setting), mWifiName
				);
		}
		return _result;
	}
	/**
	 * Formats the same 13 rows from the current display texts without parsing, so it shows
	 * whatever init, SetValues and SetValueItem last left. Its only layout difference from
	 * makeLoadFile is the video-quality row, where the drive and park texts are separated by a
	 * newline instead of " / ".
	 */
	public static String GetListContent()
	{
		return String.format(
				"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
						"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
						"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
						"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
						"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
						"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
						"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
						"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
						"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
						"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
						"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
						"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s" +
						"\u0432\u0402\u040e%s\u0432\u0402\u00a0%s"
				, mainActivity.mRoot.getString(R.string.setting_version_info), (KernelVer + " / " + DvrVer)
				, mainActivity.mRoot.getString(R.string.setting_vehicle_id), wVehicleId
				, mainActivity.mRoot.getString(R.string.setting_video_quality), (wVideoQuality + "\n" + wParkVideoQuality)
				, mainActivity.mRoot.getString(R.string.setting_gsensor_sens), (wGSenSens + " / " + wParkGSenSens)
				, mainActivity.mRoot.getString(R.string.setting_park_recording), wParkRecord
				, mainActivity.mRoot.getString(R.string.setting_recording_fps), (wRecordFps + " / " + wParkRecordFps)
				, mainActivity.mRoot.getString(R.string.setting_recording_duration), (wInfRecDuration + " / " + wEvtRecDuration)
				, mainActivity.mRoot.getString(R.string.setting_volume), (wMicVolume + " / " + wBuzzer)
				, mainActivity.mRoot.getString(R.string.setting_auto_pwr_off), (wPwrOffVolt + " / " + wPwrOffTime)
				, mainActivity.mRoot.getString(R.string.setting_time_setting), (wTimeZone + " / " + wDaylightSave)
				, mainActivity.mRoot.getString(R.string.setting_instant_format), ""
				, mainActivity.mRoot.getString(R.string.setting_speed_event), (wSpEventFlag + " / " + wSpEventLimit+mainActivity.mRoot.getString(R.string.setting_speed_km))
				, mainActivity.mRoot.getString(R.string.setting_wifi_setting), mWifiName
		);
	}
}
