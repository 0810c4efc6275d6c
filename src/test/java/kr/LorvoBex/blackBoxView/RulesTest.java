/*
 * Pins the rules the screens build on, each with worked values. These are the parsing of the
 * recorder's setup entries into BBOX_Settings, the TimeZoneUTC table lookups, the hex offsets of
 * apexp1_PopUps, apexp1_Util's time, date and number formats, and the behaviour of apexp1_Button
 * and apexp1_ComboBox. The setup test and the controls test start mainActivity against a closed
 * port first. The other tests call static helpers or freshly built objects.
 */
package kr.LorvoBex.blackBoxView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.LorvoBex.blackBoxView.util.apexp1_Button;
import kr.LorvoBex.blackBoxView.util.apexp1_ComboBox;
import kr.LorvoBex.blackBoxView.util.apexp1_PopUps;
import kr.LorvoBex.blackBoxView.util.apexp1_Util;
import kr.LorvoBex.config.BBOX_Settings;
import kr.LorvoBex.config.MainConfig;
import kr.LorvoBex.config.TimeZoneUTC;
import kr.SDBXDVV.R;

/**
 * The rules the jobs rest on: setup parsing, time zones, hex offsets, date and number formats, and
 * the controls.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends RecorderTestBase
{
	/**
	 * What makeLoadFile returns when it meets an entry it cannot take.
	 */
	private static final String BAD_PARSE = "";

	@Test
	public void setupFileGivesThirteenPairsAndStopsAtABadEntry() throws Exception
	{
		start(false, true);
		// The setup file from the same tree mRecorder is built on, read straight from disk as
		// EUC-KR.
		String sSetup = new String(Files.readAllBytes(Paths.get("stubs/recorder/etc/dvr_setup.cfg")), "EUC-KR");
		String sSummary = BBOX_Settings.makeLoadFile(sSetup);
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one counts the
		// title markers: 13 titles.
		assertEquals(13, sSummary.split(MainConfig.STR_RETERAL, -1).length - 1);
		// A whole pair: marker, title, the same value separator BBOX_ListView splits on, value,
		// then the next marker.
		assertTrue(sSummary.contains(MainConfig.STR_RETERAL + "Vehicle ID\u0432\u0402\u00a012GA3456" + MainConfig.STR_RETERAL));
		assertEquals("Seoul", BBOX_Settings.wTimeZone);

		// Each bad entry sits between two good ones. makeLoadFile returns BAD_PARSE,
		// VideoQuality=1 before it is still applied, and ParkRecord keeps the file's "2" because
		// parsing stops before ParkRecord=1.
		for (String sBad : new String[] { "Buzzer", "PwrOffVolt=high", "TimeZone=0x00007e90", "SpeedLimit=1", "RecordDur=180" })
		{
			assertEquals(sBad, BAD_PARSE, BBOX_Settings.makeLoadFile("VideoQuality=1#" + sBad + "#ParkRecord=1"));
			assertEquals("1", BBOX_Settings.VideoQuality);
			assertEquals("2", BBOX_Settings.ParkRecord);
		}
		// unknown keys are skipped, keys match in any case, an empty vehicle id is allowed
		assertTrue(BBOX_Settings.makeLoadFile("Colour=red#parkrecord=3#VehicleId=").length() > 0);
		// "parkrecord=3" matched its key regardless of case and reads as "Impact"; "Colour" was
		// passed over.
		assertEquals("Impact", BBOX_Settings.wParkRecord);
		assertEquals("", BBOX_Settings.VehicleId);

		// Unlike makeLoadFile, SetValueItem matches keys by exact case. "buzzer" leaves Buzzer at
		// "1", while "Buzzer" sets the label to "Buzzer:Off".
		BBOX_Settings.SetValueItem("buzzer", "0");
		assertEquals("1", BBOX_Settings.Buzzer);
		BBOX_Settings.SetValueItem("Buzzer", "0");
		assertEquals("Buzzer:Off", BBOX_Settings.wBuzzer);
		// 240 s shows as "4 min"; the part after the comma does not appear in this label.
		BBOX_Settings.SetValueItem("RecordDur", "240,30");
		assertEquals("4 min", BBOX_Settings.wInfRecDuration);
		assertEquals("", BBOX_Settings.GetVolString(12));
	}

	@Test
	public void timeZoneLookups()
	{
		TimeZoneUTC utc = new TimeZoneUTC();
		// Offsets are in seconds: Seoul is 32400 = 9 × 3600. City lookup is case-sensitive, and an
		// offset that matches no zone gives -1.
		assertEquals("Seoul", TimeZoneUTC.mTimeZoneTbl.get(TimeZoneUTC.GetIndexByCity("Seoul")).getCity());
		assertEquals(-1, TimeZoneUTC.GetIndexByCity("seoul"));
		assertEquals("Seoul", TimeZoneUTC.mTimeZoneTbl.get(TimeZoneUTC.GetIndex(32400)).getCity());
		assertEquals(-1, TimeZoneUTC.GetIndex(1));
		// GetTimeValue turns "(UTC+05:30)" into 5 × 3600 + 30 × 60 = 19800, and gives 0 for
		// "(UTC+99:00)".
		assertEquals(19800, utc.GetTimeValue("(UTC+05:30)"));
		assertEquals(0, utc.GetTimeValue("(UTC+99:00)"));
		assertEquals("Greenwich Mean Time: Dublin", TimeZoneUTC.GetUTCStringByTime(0));
		assertEquals("", TimeZoneUTC.GetUTCStringByTime(1));
		// Negative offsets, with and without a half hour: Caracas is -16200 = -4.5 h, Brasilia is
		// -10800 = -3 h.
		assertEquals(-16200, TimeZoneUTC.mTimeZoneTbl.get(TimeZoneUTC.GetIndexByCity("Caracas")).getTime());
		assertEquals(-10800, TimeZoneUTC.mTimeZoneTbl.get(TimeZoneUTC.GetIndexByCity("Brasilia")).getTime());
	}

	@Test
	public void hexOffsetsRoundTripWithSignMagnitudeNegatives()
	{
		apexp1_PopUps popUps = new apexp1_PopUps();
		// Offsets are written as "0x" plus eight lowercase hex digits: 32400 is 0x7e90, and
		// HexStringToDec reads it back.
		assertEquals("0x00007e90", popUps.DecToHexString(32400));
		assertEquals(32400, apexp1_PopUps.HexStringToDec(popUps.DecToHexString(32400)));
		// as the time dialog builds a negative offset: magnitude with bit 31 set
		int nTime = -540;
		// A negative offset is sent as its magnitude with bit 31 set: -540 → 540 = 0x21c →
		// 0x8000021c. Parsing accepts either case and works with or without "0x".
		long lDec = (nTime < 0 ? ((long) nTime * (-1) | 0x80000000) : nTime);
		assertEquals("0x8000021c", popUps.DecToHexString(lDec));
		assertEquals(0x8000021CL, apexp1_PopUps.HexStringToDec("0X8000021C"));
		assertEquals("0x80000005", popUps.DecToHexString(0x100000005L));
		assertEquals(0x21C, apexp1_PopUps.HexStringToDec("21c"));
	}

	@Test
	public void timeDateAndNumberFormats()
	{
		// Converts milliseconds to "m:s" or "h:m:s" with unpadded fields: 65000 ms = 1 min 5 s,
		// and 3725000 ms = 1 h 2 min 5 s.
		assertEquals("1:5", apexp1_Util.getTimeString(65000));
		assertEquals("1:2:5", apexp1_Util.getTimeString(3725000));
		// Strings are read as hex milliseconds: 0xEA60 = 60000 gives "1:0", and 0x38d7e8 = 3725288
		// gives "1:2:5" with the leftover ms dropped. A non-hex string comes back as given.
		assertEquals("1:0", apexp1_Util.getTimeString("0x0000EA60"));
		assertEquals("1:2:5", apexp1_Util.getTimeString("38d7e8"));
		assertEquals("later", apexp1_Util.getTimeString("later"));

		// Six space-separated fields become "yyyy-MM-dd HH:mm:ss", 19 characters, and so does
		// getDateTimeForDSN's output. Three fields throw ArrayIndexOutOfBoundsException.
		assertEquals("2024-03-15 08:15:00", apexp1_Util.ChangeDateFormat("2024 03 15 08 15 00"));
		assertEquals(19, apexp1_Util.ChangeDateFormat(apexp1_Util.getDateTimeForDSN()).length());
		try
		{
			apexp1_Util.ChangeDateFormat("2024 03 15");
			throw new AssertionError("three fields");
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
		}

		// Keeps month, day, hour and minute, joining month and day with the given separator or
		// ".". A date alone leaves a trailing space, and a short time or null gives the fixed
		// fallback string.
		assertEquals("03.15 08 15", apexp1_Util.getTimeCustShotStamp("2024-03-15 08:15:00"));
		assertEquals("03-15 08 15", apexp1_Util.getTimeCustShotStamp("2024-03-15 08:15:00", "-"));
		assertEquals("03.15 ", apexp1_Util.getTimeCustShotStamp("2024-03-15"));
		String sFallback = "\u043f\u0457\u0405\u043f\u0457\u0405\u043f\u0457\u0405\u043f\u0457\u0405";
		assertEquals(sFallback, apexp1_Util.getTimeCustShotStamp("2024-03-15 0"));
		assertEquals(sFallback, apexp1_Util.getTimeCustShotStamp(null));

		// Rounds to whole units and groups thousands: 1234567.5 gives "1,234,568". Already grouped
		// or non-numeric text comes back as given, and null gives "0".
		assertEquals("1,234,568", apexp1_Util.getMoneyDot("1234567.5"));
		assertEquals("1,234", apexp1_Util.getMoneyDot("1,234"));
		assertEquals("0", apexp1_Util.getMoneyDot(null));
		assertEquals("12 kg", apexp1_Util.getMoneyDot("12 kg"));
		assertEquals("1-2", apexp1_Util.getMoneyDot("1-2"));

		// Pinned outputs for three codes.
		assertEquals("01", apexp1_Util.getCarGroupItem("04"));
		assertEquals("02", apexp1_Util.getCarGroupItem("06"));
		assertEquals("04", apexp1_Util.getCarGroupItem("99"));
	}

	@Test
	public void buttonShowsPressedAndDisabledImages_comboBoxOffersItsChoices() throws Exception
	{
		start(false, true);
		apexp1_Button btn = new apexp1_Button(mActivity);
		// Down shows the pressed image and up the normal one. Once the button is disabled, a touch
		// shows the disabled image, and setEnable brings back the normal one.
		btn.setInit(R.drawable.btn_public, R.drawable.btn_public_p, R.drawable.ok_cancel_btn, false);
		assertEquals(R.drawable.btn_public, background(btn));
		touch(btn, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.btn_public_p, background(btn));
		touch(btn, MotionEvent.ACTION_UP);
		assertEquals(R.drawable.btn_public, background(btn));
		btn.setDisble();
		touch(btn, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.ok_cancel_btn, background(btn));
		btn.setEnable();
		assertEquals(R.drawable.btn_public, background(btn));

		apexp1_Button disabled = new apexp1_Button(mActivity);
		// Set up with the last flag true, the button shows no pressed image on touch, even after
		// setEnable.
		disabled.setInit(R.drawable.btn_public, R.drawable.btn_public_p, R.drawable.ok_cancel_btn, true);
		disabled.setEnable();
		touch(disabled, MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.btn_public, background(disabled));

		// The combo box starts on "Select". setNormalDate offers 24 entries ending at "24",
		// setUserData swaps in the given list, and setUserDataInit removes the adapter.
		apexp1_ComboBox combo = new apexp1_ComboBox(mActivity);
		assertEquals("Select", combo.getText());
		combo.setNormalDate();
		assertEquals(24, combo._text.getAdapter().getCount());
		assertEquals("24", combo._text.getAdapter().getItem(23));
		combo.setUserData(new String[] { "Front", "Rear" }, 200, 18f);
		assertEquals(2, combo._text.getAdapter().getCount());
		combo.setUserDataInit();
		assertEquals(null, combo._text.getAdapter());
	}

	/**
	 * Dispatches a single event of the given action at (5, 5).
	 */
	private static void touch(android.view.View view, int nAction)
	{
		long lNow = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, nAction, 5, 5, 0));
	}
}
