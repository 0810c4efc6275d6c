/*
 * Robolectric tests that drive the recorder's settings screen the way a user would. Each test
 * first calls openSettings. It then finds a row by its title string and clicks it to open that
 * row's dialog. After changing widgets it presses Apply, then checks the setValue call recorded
 * for the page and the row's redrawn value text. Every helper reads the list held by
 * mainActivity.mConfView, so openSettings must run before any of them.
 */
package kr.LorvoBex.blackBoxView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.LorvoBex.config.TimeZoneUTC;
import kr.LorvoBex.config.vfMemList;
import kr.SDBXDVV.R;

/**
 * Inherits startConnected, page, idle, lastUrl, waitFor, assertAsked and the activity fields from
 * RecorderTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends RecorderTestBase
{
	@Test
	public void settingsListShowsTheRecordersThirteenRows() throws Exception
	{
		openSettings();
		// The settings view must be the first child of the content frame, which shows it took over
		// the screen.
		assertSame(mainActivity.mConfView, ((android.view.ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0));
		ListAdapter adapter = mainActivity.mConfView.mListView.getAdapter();
		// Only ten of the thirteen rows are checked here; the version, format and Wi-Fi rows are
		// checked in their own tests.
		assertEquals(13, adapter.getCount());
		assertEquals("12GA3456", rowValue(R.string.setting_vehicle_id));
		assertEquals("Drive:High / Park:Mid", rowValue(R.string.setting_video_quality));
		assertEquals("Drive:Mid / Park:Low", rowValue(R.string.setting_gsensor_sens));
		assertEquals("Motion and impact", rowValue(R.string.setting_park_recording));
		assertEquals("Drive:30 fps / Park:10 fps", rowValue(R.string.setting_recording_fps));
		assertEquals("3 min / 20 sec", rowValue(R.string.setting_recording_duration));
		assertEquals("Mic:3 / Buzzer:On", rowValue(R.string.setting_volume));
		assertEquals("12.5(24.5)V / 6 hours", rowValue(R.string.setting_auto_pwr_off));
		assertEquals("Seoul / Daylight saving:Off", rowValue(R.string.setting_time_setting));
		assertEquals("Enabled / 80 km/h", rowValue(R.string.setting_speed_event));
		// Passing a null convertView inflates a fresh row, so the icon and separator are read from
		// a newly bound view.
		View row = adapter.getView(row(R.string.setting_time_setting), null, mainActivity.mConfView.mListView);
		assertEquals(R.drawable.setting_icon_time_setting, background(row.findViewById(R.id.iv_view_image)));
		assertEquals(">", ((TextView) row.findViewById(R.id.dtg_view_sperator)).getText().toString());
		// Opening the screen and drawing rows must not mark the settings as changed.
		assertFalse(mainActivity.mConfView.mbChangedSetting);
	}

	@Test
	public void versionInfoShowsThePagesAnswers_vehicleIdIsSentAndKeptTo16() throws Exception
	{
		openSettings();
		// The answers are set before the row is opened so that the dialog can read them when it
		// opens.
		page().setResultGetKernelVer("4.9.88");
		page().setResultGetDvrVer("DVR 2.0.3");
		Dialog dialog = openRow(R.string.setting_version_info);
		assertEquals("4.9.88", text(dialog, R.id.KernelVer));
		assertEquals("DVR 2.0.3", text(dialog, R.id.DVRVer));

		dialog = openRow(R.string.setting_vehicle_id);
		EditText evId = (EditText) dialog.findViewById(R.id.VehicleId);
		// A 17-character id disables Apply, while the 8-character id below enables it again.
		evId.setText("12345678901234567");
		assertFalse(dialog.findViewById(R.id.Apply).isEnabled());
		evId.setText("34NA7890");
		assertTrue(dialog.findViewById(R.id.Apply).isEnabled());
		apply(dialog);
		assertSent("/setDvrVehicleId", "34NA7890");
		assertEquals("34NA7890", rowValue(R.string.setting_vehicle_id));
	}

	@Test
	public void choiceDialogsSendTheirPicksAndUpdateTheirRows() throws Exception
	{
		openSettings();
		Dialog dialog = openRow(R.string.setting_video_quality);
		check(dialog, R.id.rg_SettingInfo_VideoQuality_Driving, R.id.Low);
		apply(dialog);
		assertSent("/setDvrCfg_ParkMode_RecVideoQuality", "2");
		// After this pick the row shows the drive and park values on two lines, where the initial
		// value used " / ".
		assertEquals("Drive:Low\nPark:Mid", rowValue(R.string.setting_video_quality));

		dialog = openRow(R.string.setting_gsensor_sens);
		check(dialog, R.id.rg_SettingInfo_GSensorSensitivity_Driving01, R.id.Drive_Off);
		check(dialog, R.id.rg_SettingInfo_GSensorSensitivity_Parking02, R.id.Park_High);
		// Checking Park_High in the same RadioGroup clears the earlier park choice, so Park_Low
		// must read unchecked.
		assertFalse(((RadioButton) dialog.findViewById(R.id.Park_Low)).isChecked());
		apply(dialog);
		assertSent("/setDvrCfg_ParkMode_ImpactSensi", "3");
		assertEquals("Drive:Off / Park:High", rowValue(R.string.setting_gsensor_sens));

		dialog = openRow(R.string.setting_park_recording);
		check(dialog, R.id.rg_SettingInfo_ParkRecording, R.id.Always);
		apply(dialog);
		assertSent("/setDvrCfg_ParkMode_EvtDetect", "1");
		assertEquals("Always", rowValue(R.string.setting_park_recording));

		dialog = openRow(R.string.setting_recording_fps);
		check(dialog, R.id.rg_SettingInfo_ParkRecordingFPS, R.id.Park_FPS30);
		apply(dialog);
		assertSent("/setDvrParkRecordFps", "3");
		assertEquals("Drive:30 fps / Park:30 fps", rowValue(R.string.setting_recording_fps));
	}

	@Test
	public void sliderDialogsSendTheirValuesAndUpdateTheirRows() throws Exception
	{
		openSettings();
		Dialog dialog = openRow(R.string.setting_recording_duration);
		((SeekBar) dialog.findViewById(R.id.sbInfRec)).setProgress(3);
		// The slider label updates as soon as the progress changes: progress 3 shows "5 min", and
		// Apply then sends it as 300 seconds together with the 60-second choice, giving "300,60".
		assertEquals("5 min", text(dialog, R.id.tvInfRec));
		check(dialog, R.id.rg_SettingInfo_RecordDuration2, R.id.rd_60Sec);
		apply(dialog);
		assertSent("/setDvrRecordingTime", "300,60");
		assertEquals("5 min / 60 sec", rowValue(R.string.setting_recording_duration));

		dialog = openRow(R.string.setting_volume);
		((SeekBar) dialog.findViewById(R.id.sbMic)).setProgress(5);
		check(dialog, R.id.rg_SettingInfo_VolumnConfig, R.id.Off);
		apply(dialog);
		assertSent("/setDvrMicVolume", "5");
		assertEquals("Mic:5 / Buzzer:Off", rowValue(R.string.setting_volume));

		dialog = openRow(R.string.setting_speed_event);
		((SeekBar) dialog.findViewById(R.id.sbSpeedLimit)).setProgress(10);
		((ToggleButton) dialog.findViewById(R.id.tgSpeedEventTrigger)).setChecked(false);
		// Turning the trigger off hides the speed slider. The value sent then starts with 0, and
		// the row keeps 60 km/h even though the slider was moved to 10.
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.sbSpeedLimit).getVisibility());
		apply(dialog);
		assertSent("/setDvrSpeedLimit", "0,60");
		assertEquals("Disabled / 60 km/h", rowValue(R.string.setting_speed_event));
	}

	@Test
	public void powerDialogShowsLiveVoltageAndSendsCutOff() throws Exception
	{
		openSettings();
		Dialog dialog = openRow(R.string.setting_auto_pwr_off);
		// waitFor polls until the dialog's background reader has asked for the voltage. Only then
		// is the page's answer set, and idle lets the posted label update run.
		waitFor(() -> lastUrl().contains("getDvrCurrVolLevel"));
		assertAsked("setResultGetDvrCurrVolLevel", "getValueSync('/getDvrCurrVolLevel')");
		page().setResultGetDvrCurrVolLevel("12.7V");
		idle();
		assertEquals("12.7V", text(dialog, R.id.tvsetting_current_vol));

		((SeekBar) dialog.findViewById(R.id.sbTrigerVol)).setProgress(10);
		check(dialog, R.id.rg_SettingInfo_PowerOff03, R.id._24H);
		// Picking _24H clears _6H. After Apply, slider progress 10 appears in the row as
		// 13.0(25.0)V and the cut-off time as 24 hours.
		assertFalse(((RadioButton) dialog.findViewById(R.id._6H)).isChecked());
		apply(dialog);
		assertSent("/setDvrPwrOffTime", "5");
		assertEquals("13.0(25.0)V / 24 hours", rowValue(R.string.setting_auto_pwr_off));
	}

	@Test
	public void timeDialogShowsRecorderClockSyncsAndSendsZone() throws Exception
	{
		openSettings();
		Dialog dialog = openRow(R.string.setting_time_setting);
		Spinner spZone = (Spinner) dialog.findViewById(R.id.spTimeZone);
		// The zone spinner opens on the city the row showed, Seoul.
		assertEquals(TimeZoneUTC.GetIndexByCity("Seoul"), spZone.getSelectedItemPosition());
		waitFor(() -> lastUrl().contains("getDvrTime"));
		assertAsked("setResultGetDvrTime", "getValueSync('/getDvrTime')");
		// The recorder's answer is six space-separated groups, and the dialog shows it with dashes
		// and colons.
		page().setResultGetDvrTime("2024 03 15 08 15 00");
		idle();
		assertEquals("2024-03-15 08:15:00", text(dialog, R.id.tvDvrTime));

		dialog.findViewById(R.id.Sync).performClick();
		// Sync sends the current clock, so the regex checks only its shape: four digits followed
		// by five two-digit groups.
		assertTrue(lastUrl(), lastUrl().matches(".*setValue\\('/setDvrTime', '\\d{4} \\d\\d \\d\\d \\d\\d \\d\\d \\d\\d'\\)\\)"));

		spZone.setSelection(TimeZoneUTC.GetIndexByCity("Hawaii"));
		((CheckBox) dialog.findViewById(R.id.cbDalightSaving)).setChecked(true);
		apply(dialog);
		assertEquals("Hawaii / Daylight saving:On", rowValue(R.string.setting_time_setting));
		assertSent("/setDvrDayLightSave", "1");
		// Apply also stores the chosen zone, with its city name, in the global settings field.
		assertEquals("0x80008ca0,Hawaii", kr.LorvoBex.config.BBOX_Settings.TimeZone);
	}

	@Test
	public void timeAndPowerDialogsStopAskingWhenClosedByBack() throws Exception
	{
		openSettings();
		// A back press has to stop the polling loop; join waits at most 3000 ms, so a thread that
		// never ends fails the next assertion instead of hanging the run.
		openRow(R.string.setting_time_setting).onBackPressed();
		idle();
		assertFalse(mainActivity.mPopUps.mbCurTimeThread);
		mainActivity.mPopUps.thdTime.join(3000);
		assertFalse(mainActivity.mPopUps.thdTime.isAlive());

		openRow(R.string.setting_auto_pwr_off).onBackPressed();
		idle();
		assertFalse(mainActivity.mPopUps.mbCurVolThread);
	}

	@Test
	public void formatAsksTheRecorderAndEndsOnlyOnOne() throws Exception
	{
		openSettings();
		Dialog dialog = openRow(R.string.setting_instant_format);
		// Apply starts the format, which sets mbSDMMC and disables Close while the format runs.
		dialog.findViewById(R.id.Apply).performClick();
		assertTrue(mainActivity.mPopUps.mbSDMMC);
		assertFalse(dialog.findViewById(R.id.Close).isEnabled());
		// Advancing the main looper by 100 ms lets the delayed status poll start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		waitFor(() -> lastUrl().contains("getDvrFormatStatus"));
		assertAsked("setResultGetDvrFormatStatus", "getValueSync('/getDvrFormatStatus')");
		// Status "0" keeps the dialog open. Only "1" closes it, stops the polling flag and raises
		// the end toast.
		page().setResultGetDvrFormatStatus("0");
		idle();
		assertTrue(dialog.isShowing());
		page().setResultGetDvrFormatStatus("1");
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(mainActivity.mPopUps.mbFormatStatusThread);
		assertEquals(mActivity.getString(R.string.setting_format_end), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wifiDialogNeedsEightCharactersAndSendsTheNewNetwork() throws Exception
	{
		openSettings();
		page().setResultGetWIFI_Ssid("DASHCAM_01");
		page().setResultGetWIFI_Ssid_Pw("12345678");
		Dialog dialog = openRow(R.string.setting_wifi_setting);
		assertEquals("DASHCAM_01", text(dialog, R.id.evSSID));
		EditText evPassword = (EditText) dialog.findViewById(R.id.evPasssword);
		// Seven characters keep Apply disabled, and the nine-character "road-trip" enables it.
		evPassword.setText("1234567");
		assertFalse(dialog.findViewById(R.id.Apply).isEnabled());
		evPassword.setText("road-trip");
		((EditText) dialog.findViewById(R.id.evSSID)).setText("CAR_CAM");
		apply(dialog);
		assertSent("/setWIFI_Ssid_Pw", "road-trip");
		// Only the password's setValue call is asserted, but mbChangedWifi and the new SSID in the
		// row show the whole change was taken.
		assertTrue(mainActivity.mConfView.mbChangedWifi);
		assertEquals("CAR_CAM", rowValue(R.string.setting_wifi_setting));
	}

	private void openSettings() throws Exception
	{
		// The recorder connection must be up before Settings is clicked, and idle lets the list be
		// built before any row is read.
		startConnected(true);
		button(R.id.Settings).performClick();
		idle();
	}

	/**
	 * Linear search that compares each vfMemList item's DTG_VIEW_ITEM with the resource text, so
	 * the first matching row wins. A title with no row throws AssertionError so the test fails
	 * with the missing title named.
	 */
	private int row(int nTitle)
	{
		ListAdapter adapter = mainActivity.mConfView.mListView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (((vfMemList) adapter.getItem(i)).DTG_VIEW_ITEM.equals(mActivity.getString(nTitle)))
				return i;
		throw new AssertionError("no row " + mActivity.getString(nTitle));
	}

	/**
	 * The value the row shows, as the list draws it.
	 */
	private String rowValue(int nTitle)
	{
		ListView lv = mainActivity.mConfView.mListView;
		// A fresh view is built on each call, so the value reflects the adapter's data after the
		// latest Apply.
		View row = lv.getAdapter().getView(row(nTitle), null, lv);
		return ((TextView) row.findViewById(R.id.dtg_view_detail)).getText().toString();
	}

	private Dialog openRow(int nTitle)
	{
		int nRow = row(nTitle);
		// The click passes a null view and uses the position as the id, which is enough to reach
		// the list's item-click listener.
		mainActivity.mConfView.mListView.performItemClick(null, nRow, nRow);
		// The latest dialog is the one the click opened, and it has to be showing before the test
		// goes on.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void apply(Dialog dialog)
	{
		dialog.findViewById(R.id.Apply).performClick();
		// idle runs the posted work before the check, so the dialog has to have closed once
		// Apply's handling finishes.
		idle();
		assertFalse(dialog.isShowing());
	}

	/**
	 * RadioGroup.check also fires the group's change listener, as a user's tap would.
	 */
	private static void check(Dialog dialog, int nGroup, int nButton)
	{
		((android.widget.RadioGroup) dialog.findViewById(nGroup)).check(nButton);
	}

	private static String text(Dialog dialog, int nId)
	{
		return ((TextView) dialog.findViewById(nId)).getText().toString();
	}

	private static void assertSent(String sPath, String sValue)
	{
		// A sent setting is matched as the page's setValue call with the path and value quoted,
		// for example setValue('/setDvrMicVolume', '5').
		assertAsked("setResultSettings", "setValue('" + sPath + "', '" + sValue + "')");
	}
}
