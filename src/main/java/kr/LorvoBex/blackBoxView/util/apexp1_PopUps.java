/*
 * Builds and runs the settings popups. A key from the settings list is routed to one show method,
 * which replaces the single shared Dialog with a new one laid out for that setting. Each popup
 * copies the current BBOX_Settings values into its views and into the scratch fields
 * _tmpChoice1/_tmpChoice2, which its listeners update as the user edits. On Apply, changed values
 * are written back into BBOX_Settings and flagged on mainActivity.mConfView. They are then sent as
 * setValue(...) script strings through mainActivity.mMainView.callSettingBackJS and, except for
 * Wi-Fi, stored with SetValueItem before the list view reloads. The time, voltage and format
 * popups also run background loops that post numbered messages to mainActivity.mRoot.mHandler
 * while a shared boolean flag stays true; helpers escape text for script literals and convert time
 * zone values to and from fixed-width hex strings.
 */
package kr.LorvoBex.blackBoxView.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

import kr.LorvoBex.blackBoxView.mainActivity;
import kr.LorvoBex.config.BBOX_Settings;
import kr.LorvoBex.config.TimeZoneObject;
import kr.LorvoBex.config.TimeZoneUTC;
import kr.SDBXDVV.R;

/**
 * Holds one dialog at a time: every public show method dismisses mDlgSettingInfo before building
 * its own, so opening a popup closes whichever one was showing and fires that dialog's dismiss
 * listener.
 */
public class apexp1_PopUps {
    /**
     * Context of the latest show call; each show method overwrites it and uses it only to
     * construct the Dialog.
     */
    private Context mContext;
    /**
     * The one live popup. Most listeners look their views up through this field when they run
     * instead of keeping references, so they act on whatever dialog the field holds at that
     * moment.
     */
    public Dialog mDlgSettingInfo = null;

    /**
     * Option codes are kept as strings because BBOX_Settings holds its values as strings and Apply
     * compares them with equals. Several popups reuse them as plain indexes, e.g. park recording
     * Always maps to LOW "1", and so does 10 fps.
     */
    static final String OFF = "0", LOW = "1", MID = "2", HIGH = "3";

    /**
     * Loop-control flags read by the background threads of showTimeZone, showVoltageCut and
     * showInstantFormat. Each thread tests its flag once per sleep interval, so it stops within
     * about one interval after the flag is cleared, possibly after posting one more message.
     * mbSDMMC holds the result of mainActivity.CheckSDMMC() taken when formatting starts.
     */
    public boolean mbCurVolThread = false, mbCurTimeThread = false, mbFormatStatusThread = false, mbSDMMC = false;
    /**
     * Guards raised while one radio group clears its partner groups, so the partners' listeners
     * ignore the resulting change. Being static, they are shared by every instance of this class.
     */
    static boolean mbIgnoreGSenseDriveListener = false, mbIgnoreGSenseParkListener = false, mbIgnoreCutOffTimeListener = false, mbIgnoreRecDurListener = false;
    /**
     * Scratch copies of the values the open popup edits. A popup resets them from BBOX_Settings
     * when it opens, its listeners change them, and Apply compares them with BBOX_Settings; the
     * next popup overwrites them, so they only mean anything for the current dialog.
     */
    private String _tmpChoice1 = "", _tmpChoice2 = "";

    /**
     * The time popup's loop thread, kept so Apply can join it after clearing mbCurTimeThread.
     */
    public Thread thdTime;

    /**
     * Used only for the city lookup that preselects the time zone spinner.
     */
    TimeZoneUTC mTimeZoneUTC = new TimeZoneUTC();

    /**
     * Routes a settings-list key to its popup by comparing it with localized strings from
     * mainActivity.mRoot. The tests run in order and the first match wins; nothing happens when
     * mainActivity.mPopUps is null or no string matches. Because the method is static, the popup
     * opens on mainActivity.mPopUps with mainActivity.mRoot as Context, not on any instance it is
     * called through.
     */
    public static void mselectPopUp(String _key) {
        if (mainActivity.mPopUps != null) {
            // Every test except the volume one needs an exact match; the volume test uses
            // contains, so any key that merely includes the volume text opens the volume popup,
            // unless an earlier test already matched.
            if (_key.equals(mainActivity.mRoot.getString(R.string.setting_version_info)))                mainActivity.mPopUps.showSystemVersion(mainActivity.mRoot);
            else if (_key.equals(mainActivity.mRoot.getString(R.string.setting_vehicle_id)))             mainActivity.mPopUps.showVehicleId(mainActivity.mRoot);
            else if (_key.equals(mainActivity.mRoot.getString(R.string.setting_video_quality)))          mainActivity.mPopUps.showVIDEOQAULITY(mainActivity.mRoot);
            else if (_key.equals(mainActivity.mRoot.getString(R.string.setting_gsensor_sens)))           mainActivity.mPopUps.showGsense(mainActivity.mRoot);
            else if (_key.equals(mainActivity.mRoot.getString(R.string.setting_park_recording)))         mainActivity.mPopUps.showParkingREC(mainActivity.mRoot);
            else if (_key.equals(mainActivity.mRoot.getString(R.string.setting_recording_fps)))          mainActivity.mPopUps.showRecording_FPS(mainActivity.mRoot);
            else if (_key.equals(mainActivity.mRoot.getString(R.string.setting_recording_duration)))     mainActivity.mPopUps.showRecordingDuration(mainActivity.mRoot);
            else if (_key.contains(mainActivity.mRoot.getString(R.string.setting_volume)))               mainActivity.mPopUps.showVolume(mainActivity.mRoot);
            else if (_key.equals(mainActivity.mRoot.getString(R.string.setting_auto_pwr_off)))           mainActivity.mPopUps.showVoltageCut(mainActivity.mRoot);
            else if (_key.equals(mainActivity.mRoot.getString(R.string.setting_time_setting)))           mainActivity.mPopUps.showTimeZone(mainActivity.mRoot);
            else if (_key.equals(mainActivity.mRoot.getString(R.string.setting_instant_format)))         mainActivity.mPopUps.showInstantFormat(mainActivity.mRoot);
            else if (_key.equals(mainActivity.mRoot.getString(R.string.setting_speed_event)))            mainActivity.mPopUps.showSpeedEvent(mainActivity.mRoot);
            else if (_key.equals(mainActivity.mRoot.getString(R.string.setting_wifi_setting)))           mainActivity.mPopUps.showWIFISetting(mainActivity.mRoot);
        }
    }

    /**
     * Shows the kernel and DVR version strings from BBOX_Settings read-only; Close is the only
     * button and nothing is written back.
     */
    public void showSystemVersion(Context context) {
        mContext = context;
        // Dismissing the previous popup first keeps a single dialog on screen. It also runs that
        // dialog's dismiss listener, which stops the loop of an open time or voltage popup.
        if (mDlgSettingInfo != null)
            mDlgSettingInfo.dismiss();

        mDlgSettingInfo = new Dialog(mContext);
        // requestWindowFeature has to come before setContentView, since Android refuses window
        // features once content is added; every popup here keeps that order.
        mDlgSettingInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside leaves the dialog open; Back can still dismiss it.
        mDlgSettingInfo.setCanceledOnTouchOutside(false);
        mDlgSettingInfo.setContentView(R.layout.setting_systemversion);

        final TextView tvKernelVer = mDlgSettingInfo.findViewById(R.id.KernelVer);
        tvKernelVer.setText(BBOX_Settings.KernelVer);

        final TextView tvDVRVer = mDlgSettingInfo.findViewById(R.id.DVRVer);
        tvDVRVer.setText(BBOX_Settings.DvrVer);

        Button btnClose = mDlgSettingInfo.findViewById(R.id.Close);
        btnClose.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgSettingInfo.dismiss();
            }
        });

        mDlgSettingInfo.show();
    }

    /**
     * Edits the vehicle ID text. Apply is enabled only while the text has 16 characters or fewer,
     * e.g. a 17th typed character greys it out until one is deleted.
     */
    public void showVehicleId(Context context) {
        mContext = context;
        if (mDlgSettingInfo != null)
            mDlgSettingInfo.dismiss();

        mDlgSettingInfo = new Dialog(mContext);
        mDlgSettingInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDlgSettingInfo.setCanceledOnTouchOutside(false);
        mDlgSettingInfo.setContentView(R.layout.setting_vehicleid);

        final EditText evVehicleId = mDlgSettingInfo.findViewById(R.id.VehicleId);
        // The watcher is attached before the setText below, so loading the stored ID runs it once
        // and sets Apply's state for the initial text as well.
        evVehicleId.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void afterTextChanged(Editable edit) {
                Button btnApply = mDlgSettingInfo.findViewById(R.id.Apply);
                if (edit.length() <= 16)
                    btnApply.setEnabled(true);
                else
                    btnApply.setEnabled(false);
            }
        });
        evVehicleId.setText(BBOX_Settings.wVehicleId);

        Button btnApply = mDlgSettingInfo.findViewById(R.id.Apply);
        btnApply.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText edVehicleId = mDlgSettingInfo.findViewById(R.id.VehicleId);
                // Nothing is sent or stored when the edited text equals BBOX_Settings.wVehicleId;
                // otherwise the text goes into BBOX_Settings.VehicleId and is pushed and saved.
                if(!BBOX_Settings.wVehicleId.equals(edVehicleId.getText().toString())) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.VehicleId = edVehicleId.getText().toString();
                    // The ID is free text placed inside a single-quoted script literal, so it
                    // passes through escapeJsString first; e.g. a quote typed in the ID arrives as
                    // \' and cannot close the literal.
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrVehicleId', '"+ escapeJsString(BBOX_Settings.VehicleId) +"')");
                    BBOX_Settings.SetValueItem(BBOX_Settings.VEHICLE_ID, BBOX_Settings.VehicleId);
                    mainActivity.mConfView.ReloadListView();
                }
                mDlgSettingInfo.dismiss();
            }
        });

        Button btnClose = mDlgSettingInfo.findViewById(R.id.Close);
        btnClose.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgSettingInfo.dismiss();
            }
        });
        mDlgSettingInfo.show();
    }

    /**
     * Chooses driving and parking video quality among LOW, MID and HIGH, with one radio group for
     * each mode.
     */
    public void showVIDEOQAULITY(Context context) {
        mContext = context;

        if (mDlgSettingInfo != null)
            mDlgSettingInfo.dismiss();

        mDlgSettingInfo = new Dialog(mContext);
        mDlgSettingInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDlgSettingInfo.setCanceledOnTouchOutside(false);
        mDlgSettingInfo.setContentView(R.layout.setting_videoquality);

        // Seeding the scratch fields from the settings means Apply finds no change when the user
        // touches nothing, even if a stored value matches none of the buttons.
        _tmpChoice1 = BBOX_Settings.VideoQuality; _tmpChoice2 = BBOX_Settings.ParkVideoQuality;

        RadioGroup rgDriving = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_VideoQuality_Driving);
        // Ids outside the three buttons, including -1 from a cleared group, leave the choice
        // untouched.
        rgDriving.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.Low:  _tmpChoice1 = LOW; break;
                    case R.id.Mid:  _tmpChoice1 = MID; break;
                    case R.id.High: _tmpChoice1 = HIGH; break;
                }
            }
        });

        // The listener is attached before check(), so preselecting the stored value runs it and
        // writes the same code back into _tmpChoice1. An unknown stored value leaves no button
        // checked.
        if(BBOX_Settings.VideoQuality.equals(LOW))         rgDriving.check(R.id.Low);
        else if(BBOX_Settings.VideoQuality.equals(MID))    rgDriving.check(R.id.Mid);
        else if(BBOX_Settings.VideoQuality.equals(HIGH))   rgDriving.check(R.id.High);

        RadioGroup rgParking = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_VideoQuality_Parking);
        rgParking.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.Low:  _tmpChoice2 = LOW; break;
                    case R.id.Mid:  _tmpChoice2 = MID; break;
                    case R.id.High: _tmpChoice2 = HIGH; break;
                }
            }
        });
        if(BBOX_Settings.ParkVideoQuality.equals(LOW))        rgParking.check(R.id.Low);
        else if(BBOX_Settings.ParkVideoQuality.equals(MID))   rgParking.check(R.id.Mid);
        else if(BBOX_Settings.ParkVideoQuality.equals(HIGH))  rgParking.check(R.id.High);

        // Both values are compared first; then, if mbChangedSetting is set, both are sent and
        // stored together, even if only one of them changed.
        Button btnApply = mDlgSettingInfo.findViewById(R.id.Apply);
        btnApply.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BBOX_Settings.VideoQuality.equals(_tmpChoice1)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.VideoQuality = _tmpChoice1;
                }

                if (!BBOX_Settings.ParkVideoQuality.equals(_tmpChoice2)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.ParkVideoQuality = _tmpChoice2;
                }

                // mbChangedSetting is only ever set to true in this class, so this block also runs
                // when an earlier popup has already left the flag set.
                if(mainActivity.mConfView.mbChangedSetting) {
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrCfg_RecVideoQuality', '" + BBOX_Settings.VideoQuality + "')");
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrCfg_ParkMode_RecVideoQuality', '" + BBOX_Settings.ParkVideoQuality + "')");
                    BBOX_Settings.SetValueItem(BBOX_Settings.VIDEO_QUALITY, BBOX_Settings.VideoQuality);
                    BBOX_Settings.SetValueItem(BBOX_Settings.PARK_VIDEO_QUALITY, BBOX_Settings.ParkVideoQuality);
                    mainActivity.mConfView.ReloadListView();
                }
                mDlgSettingInfo.dismiss();
            }
        });

        Button btnClose = mDlgSettingInfo.findViewById(R.id.Close);
        btnClose.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgSettingInfo.dismiss();
            }
        });
        mDlgSettingInfo.show();
    }

    /**
     * G-sensor sensitivity for driving and parking. Each mode's four choices are spread over two
     * radio groups, Off/Low and Mid/High, which the listeners keep mutually exclusive so that
     * together they act as one four-way choice.
     */
    public void showGsense(Context context) {
        mContext = context;

        if (mDlgSettingInfo != null)
            mDlgSettingInfo.dismiss();

        mDlgSettingInfo = new Dialog(mContext);
        mDlgSettingInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDlgSettingInfo.setCanceledOnTouchOutside(false);
        mDlgSettingInfo.setContentView(R.layout.setting_gsensorsensitivity);

        _tmpChoice1 = BBOX_Settings.GSenSens;
        _tmpChoice2 = BBOX_Settings.ParkGSenSens;

        RadioGroup rgDriving01 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_GSensorSensitivity_Driving01);
        rgDriving01.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The flag is raised while the partner group's listener clears this group; this
                // listener then returns without touching _tmpChoice1.
                if (mbIgnoreGSenseDriveListener) return;

                switch (checkedId) {
                    case R.id.Drive_Off: _tmpChoice1 = OFF; break;
                    case R.id.Drive_Low: _tmpChoice1 = LOW; break;
                    // -1 from clearCheck and any unknown id return here, so only a real selection
                    // reaches the clearing step.
                    default: return;
                }

                // After a pick in this group the other group is cleared with the flag raised. E.g.
                // choosing Drive_Low while Drive_High is checked sets _tmpChoice1 to "1" and
                // unchecks Drive_High without its listener changing the value.
                if (checkedId != -1) {
                    mbIgnoreGSenseDriveListener = true;
                    RadioGroup rgDriving02 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_GSensorSensitivity_Driving02);
                    rgDriving02.clearCheck();
                    mbIgnoreGSenseDriveListener = false;
                }
            }
        });

        RadioGroup rgDriving02 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_GSensorSensitivity_Driving02);
        rgDriving02.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mbIgnoreGSenseDriveListener) return;

                switch (checkedId) {
                    case R.id.Drive_Mid:  _tmpChoice1 = MID; break;
                    case R.id.Drive_High: _tmpChoice1 = HIGH; break;
                    default: return;
                }

                if (checkedId != -1) {
                    mbIgnoreGSenseDriveListener = true;
                    RadioGroup rgDriving01 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_GSensorSensitivity_Driving01);
                    rgDriving01.clearCheck();
                    mbIgnoreGSenseDriveListener = false;
                }
            }
        });

        // Preselection goes through the listeners, so checking Drive_Mid here also clears the
        // Off/Low group. An unknown stored value leaves all four buttons unchecked, and
        // _tmpChoice1 keeps the stored string.
        if(BBOX_Settings.GSenSens.equals(OFF))                  rgDriving01.check(R.id.Drive_Off);
        else if(BBOX_Settings.GSenSens.equals(LOW))             rgDriving01.check(R.id.Drive_Low);
        else if(BBOX_Settings.GSenSens.equals(MID))             rgDriving02.check(R.id.Drive_Mid);
        else if(BBOX_Settings.GSenSens.equals(HIGH))            rgDriving02.check(R.id.Drive_High);

        // The parking groups repeat the driving scheme with their own guard,
        // mbIgnoreGSenseParkListener, so clearing a parking group never interacts with the driving
        // guard.
        RadioGroup rgParking01 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_GSensorSensitivity_Parking01);
        rgParking01.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mbIgnoreGSenseParkListener) return;

                switch (checkedId) {
                    case R.id.Park_Off:  _tmpChoice2 = OFF; break;
                    case R.id.Park_Low:  _tmpChoice2 = LOW; break;
                    default: return;
                }

                if (checkedId != -1) {
                    mbIgnoreGSenseParkListener = true;
                    RadioGroup rgParking02 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_GSensorSensitivity_Parking02);
                    rgParking02.clearCheck();
                    mbIgnoreGSenseParkListener = false;
                }
            }
        });

        RadioGroup rgParking02 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_GSensorSensitivity_Parking02);
        rgParking02.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mbIgnoreGSenseParkListener) return;

                switch (checkedId) {
                    case R.id.Park_Mid:  _tmpChoice2 = MID; break;
                    case R.id.Park_High: _tmpChoice2 = HIGH; break;
                    default: return;
                }

                if (checkedId != -1) {
                    mbIgnoreGSenseParkListener = true;
                    RadioGroup rgParking01 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_GSensorSensitivity_Parking01);
                    rgParking01.clearCheck();
                    mbIgnoreGSenseParkListener = false;
                }
            }
        });

        if(BBOX_Settings.ParkGSenSens.equals(OFF))              rgParking01.check(R.id.Park_Off);
        else if(BBOX_Settings.ParkGSenSens.equals(LOW))         rgParking01.check(R.id.Park_Low);
        else if(BBOX_Settings.ParkGSenSens.equals(MID))         rgParking02.check(R.id.Park_Mid);
        else if(BBOX_Settings.ParkGSenSens.equals(HIGH))        rgParking02.check(R.id.Park_High);

        Button btnApply = mDlgSettingInfo.findViewById(R.id.Apply);
        btnApply.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BBOX_Settings.GSenSens.equals(_tmpChoice1)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.GSenSens = _tmpChoice1;
                }

                if (!BBOX_Settings.ParkGSenSens.equals(_tmpChoice2)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.ParkGSenSens = _tmpChoice2;
                }

                // The values come from the code constants or the stored setting and are
                // concatenated without escaping, unlike the free-text vehicle ID and Wi-Fi fields.
                if(mainActivity.mConfView.mbChangedSetting) {
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrDrivingGSenSens', '"+ BBOX_Settings.GSenSens +"')");
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrCfg_ParkMode_ImpactSensi', '"+ BBOX_Settings.ParkGSenSens +"')");
                    BBOX_Settings.SetValueItem(BBOX_Settings.GSEN_SENS, BBOX_Settings.GSenSens);
                    BBOX_Settings.SetValueItem(BBOX_Settings.PARK_GSEN_SENS, BBOX_Settings.ParkGSenSens);
                    mainActivity.mConfView.ReloadListView();
                }
                mDlgSettingInfo.dismiss();
            }
        });

        Button btnClose = mDlgSettingInfo.findViewById(R.id.Close);
        btnClose.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgSettingInfo.dismiss();
            }
        });
        mDlgSettingInfo.show();
    }

    /**
     * Parking record mode with three radio buttons mapped onto the LOW/MID/HIGH codes: Always is
     * "1", Motion "2" and Impact "3".
     */
    public void showParkingREC(Context context) {
        mContext = context;

        if (mDlgSettingInfo != null)
            mDlgSettingInfo.dismiss();

        mDlgSettingInfo = new Dialog(mContext);
        mDlgSettingInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDlgSettingInfo.setCanceledOnTouchOutside(false);
        mDlgSettingInfo.setContentView(R.layout.setting_parkrecording);

        _tmpChoice1 = BBOX_Settings.ParkRecord;

        RadioGroup rgRecord = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_ParkRecording);
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.Always: _tmpChoice1 = LOW; break;
                    case R.id.Motion: _tmpChoice1 = MID; break;
                    case R.id.Impact: _tmpChoice1 = HIGH; break;
                }
            }
        });

        if(BBOX_Settings.ParkRecord.equals(LOW))     rgRecord.check(R.id.Always);
        else if(BBOX_Settings.ParkRecord.equals(MID))     rgRecord.check(R.id.Motion);
        else if(BBOX_Settings.ParkRecord.equals(HIGH))    rgRecord.check(R.id.Impact);

        Button btnApply = mDlgSettingInfo.findViewById(R.id.Apply);
        btnApply.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This popup sends, stores and reloads only when its own value changed, so it does
                // not depend on the state of mbChangedSetting.
                if (!BBOX_Settings.ParkRecord.equals(_tmpChoice1)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.ParkRecord = _tmpChoice1;
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrCfg_ParkMode_EvtDetect', '" + BBOX_Settings.ParkRecord + "')");
                    BBOX_Settings.SetValueItem(BBOX_Settings.PARK_RECORD, BBOX_Settings.ParkRecord);
                    mainActivity.mConfView.ReloadListView();
                }
                mDlgSettingInfo.dismiss();
            }
        });

        Button btnClose = mDlgSettingInfo.findViewById(R.id.Close);
        btnClose.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgSettingInfo.dismiss();
            }
        });
        mDlgSettingInfo.show();
    }

    /**
     * Driving and parking frame rates. Drive_FPS10/20/30 map to LOW/MID/HIGH, i.e. "1"/"2"/"3",
     * and the parking group uses the same mapping.
     */
    public void showRecording_FPS(Context context) {
        mContext = context;

        if (mDlgSettingInfo != null)
            mDlgSettingInfo.dismiss();

        mDlgSettingInfo = new Dialog(mContext);
        mDlgSettingInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDlgSettingInfo.setCanceledOnTouchOutside(false);
        mDlgSettingInfo.setContentView(R.layout.setting_recordingfps);

        _tmpChoice1 = BBOX_Settings.RecordFps;

        RadioGroup rgDriving = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_RecordingFPS);
        rgDriving.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.Drive_FPS10:  _tmpChoice1 = LOW; break;
                    case R.id.Drive_FPS20:  _tmpChoice1 = MID; break;
                    case R.id.Drive_FPS30:  _tmpChoice1 = HIGH; break;
                }
            }
        });

        if(BBOX_Settings.RecordFps.equals(LOW))       rgDriving.check(R.id.Drive_FPS10);
        else if(BBOX_Settings.RecordFps.equals(MID))  rgDriving.check(R.id.Drive_FPS20);
        else if(BBOX_Settings.RecordFps.equals(HIGH)) rgDriving.check(R.id.Drive_FPS30);

        // Seeded just before its group, so the parking listener that check() runs below starts
        // from the stored value.
        _tmpChoice2 = BBOX_Settings.ParkRecordFps;

        RadioGroup rgParking = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_ParkRecordingFPS);
        rgParking.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.Park_FPS10: _tmpChoice2 = LOW; break;
                    case R.id.Park_FPS20: _tmpChoice2 = MID; break;
                    case R.id.Park_FPS30: _tmpChoice2 = HIGH; break;
                }
            }
        });

        if(BBOX_Settings.ParkRecordFps.equals(LOW))         rgParking.check(R.id.Park_FPS10);
        else if(BBOX_Settings.ParkRecordFps.equals(MID))    rgParking.check(R.id.Park_FPS20);
        else if(BBOX_Settings.ParkRecordFps.equals(HIGH))   rgParking.check(R.id.Park_FPS30);

        Button btnApply = mDlgSettingInfo.findViewById(R.id.Apply);
        btnApply.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each rate is checked, sent, stored and followed by a list reload on its own, so
                // changing both sends two setValue calls and reloads the list twice.
                if (!BBOX_Settings.RecordFps.equals(_tmpChoice1)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.RecordFps = _tmpChoice1;
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrRecordFps', '" + BBOX_Settings.RecordFps + "')");
                    BBOX_Settings.SetValueItem(BBOX_Settings.RECORD_FPS, BBOX_Settings.RecordFps);
                    mainActivity.mConfView.ReloadListView();
                }

                if (!BBOX_Settings.ParkRecordFps.equals(_tmpChoice2)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.ParkRecordFps = _tmpChoice2;
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrParkRecordFps', '" + BBOX_Settings.ParkRecordFps + "')");
                    BBOX_Settings.SetValueItem(BBOX_Settings.PARK_RECORD_FPS, BBOX_Settings.ParkRecordFps);
                    mainActivity.mConfView.ReloadListView();
                }
                mDlgSettingInfo.dismiss();
            }
        });

        Button btnClose = mDlgSettingInfo.findViewById(R.id.Close);
        btnClose.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgSettingInfo.dismiss();
            }
        });
        mDlgSettingInfo.show();
    }

    /**
     * Microphone volume from a slider and buzzer on/off from a radio group; Apply sends and stores
     * both whenever mbChangedSetting is set.
     */
    public void showVolume(Context context) {
        mContext = context;

        if (mDlgSettingInfo != null)
            mDlgSettingInfo.dismiss();

        // The choices are seeded before the dialog is built. The slider listener is attached only
        // after setProgress, so the initial thumb position does not rewrite _tmpChoice1.
        _tmpChoice1 = BBOX_Settings.MicVolume;
        _tmpChoice2 = BBOX_Settings.Buzzer;

        mDlgSettingInfo = new Dialog(mContext);
        mDlgSettingInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDlgSettingInfo.setCanceledOnTouchOutside(false);
        mDlgSettingInfo.setContentView(R.layout.setting_volumnconfig);

        final SeekBar sbMic = mDlgSettingInfo.findViewById(R.id.sbMic);
        // The slider covers 0 to 5, and its progress is the stored volume itself, e.g. a stored
        // "3" puts the thumb at 3 and the label shows 3.
        sbMic.setMax(5);
        // An empty stored volume skips setProgress, leaves the label empty and keeps _tmpChoice1
        // empty until the user moves the slider.
        if(!BBOX_Settings.MicVolume.isEmpty())
            sbMic.setProgress(Integer.valueOf(BBOX_Settings.MicVolume));

        final TextView tvMic = mDlgSettingInfo.findViewById(R.id.tvMic);
        tvMic.setText(BBOX_Settings.MicVolume);

        sbMic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Every change, whether from touch or from code, turns the progress straight into the
            // string form, e.g. 4 becomes "4", for both the label and the choice.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView tvMic = mDlgSettingInfo.findViewById(R.id.tvMic);
                _tmpChoice1 = String.valueOf(progress);
                tvMic.setText(_tmpChoice1);
            }

            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        RadioGroup rgBuzzer = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_VolumnConfig);
        rgBuzzer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // The buzzer codes are written as "1"/"0" rather than through the LOW/OFF
                    // constants, though the strings are the same.
                    case R.id.On:   _tmpChoice2 = "1"; break;
                    case R.id.Off:  _tmpChoice2 = "0";  break;
                }
            }
        });

        if(BBOX_Settings.Buzzer.equals("1"))        rgBuzzer.check(R.id.On);
        else if(BBOX_Settings.Buzzer.equals("0"))   rgBuzzer.check(R.id.Off);

        Button btnApply = mDlgSettingInfo.findViewById(R.id.Apply);
        btnApply.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BBOX_Settings.MicVolume.equals(_tmpChoice1)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.MicVolume = _tmpChoice1;
                }
                if (!BBOX_Settings.Buzzer.equals(_tmpChoice2)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.Buzzer = _tmpChoice2;
                }
                if(mainActivity.mConfView.mbChangedSetting) {
                    // The buzzer is sent before the mic volume.
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrBuzzer', '"+ BBOX_Settings.Buzzer +"')");
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrMicVolume', '"+ BBOX_Settings.MicVolume +"')");
                    BBOX_Settings.SetValueItem(BBOX_Settings.MIC_VOLUME, BBOX_Settings.MicVolume);
                    BBOX_Settings.SetValueItem(BBOX_Settings.BUZZER, BBOX_Settings.Buzzer);
                    mainActivity.mConfView.ReloadListView();
                }
                mDlgSettingInfo.dismiss();
            }
        });

        Button btnClose = mDlgSettingInfo.findViewById(R.id.Close);
        btnClose.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgSettingInfo.dismiss();
            }
        });

        mDlgSettingInfo.show();
    }

    private static String escapeJsString(String s) {
        if (s == null) return "";
        // Sized with 16 spare characters because escaping only lengthens the text; the builder
        // still grows if more are needed.
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"':  sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    // 0x2028 and 0x2029 end a line inside script source, so they are encoded along
                    // with control characters below 0x20; < and > are encoded so no literal angle
                    // bracket reaches the script text.
                    if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>')
                        sb.append(String.format("\\u%04x", (int) c));
                    else
                        sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Formats a time zone value as "0x" followed by exactly eight lowercase hex digits.
     * Integer.toHexString of the low 32 bits gives one to eight digits, and a prefix taken from a
     * ten-character template pads the result to ten characters. Example: 540 gives "21c", three
     * digits, so substring(0, 7) adds "0x00000", giving "0x0000021c".
     */
    public String DecToHexString(long lDec){

        boolean b_negative = false;
        String sHex = "";

        // Masks off the low 31 bits; a remainder greater than zero selects the 0x80000000 template
        // below.
        if (((~0x7fffffffL) & lDec)>0) b_negative = true;

        sHex = Integer.toHexString((int)lDec);

        // With eight digits the prefix from either template is just "0x", e.g. the time popup's -5
        // sets bit 31, toHexString gives "80000005", and the result is "0x80000005". The template
        // only adds more characters when fewer digits come back.
        if (b_negative)
            sHex = "0x80000000".substring(0, 10-sHex.length()) + sHex;
        else
            sHex = "0x00000000".substring(0, 10-sHex.length()) + sHex;

        return sHex;
    }

    /**
     * Reverses the format. An optional "0x" prefix, in either case, is dropped and the rest is
     * parsed as base 16 into a long, so "0x0000021c" gives 540 and "0x80000005" gives 2147483653
     * rather than a negative number. Non-hex text makes parseLong throw NumberFormatException.
     */
    public static long HexStringToDec(String sHex) {
        if ( sHex.regionMatches(true, 0, "0x", 0, 2) )
            sHex = sHex.substring(2);

        return Long.parseLong(sHex, 16);
    }

    /**
     * Time zone and daylight-saving popup with a Sync button. While it is open, a background loop
     * posts a message with what=1 to mainActivity.mRoot.mHandler every second.
     */
    public void showTimeZone(Context context) {
        mContext = context;

        if (mDlgSettingInfo != null)
            mDlgSettingInfo.dismiss();

        mDlgSettingInfo = new Dialog(mContext);
        mDlgSettingInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDlgSettingInfo.setCanceledOnTouchOutside(false);
        mDlgSettingInfo.setContentView(R.layout.setting_timesetting);

        Spinner spTimeZone = mDlgSettingInfo.findViewById(R.id.spTimeZone);
        // The spinner shows TimeZoneUTC.mTimeZoneTbl directly through AdapterTime, so spinner
        // positions are indexes into that table.
        AdapterTime adapter = new AdapterTime(TimeZoneUTC.mTimeZoneTbl);
        spTimeZone.setAdapter(adapter);

        if(!BBOX_Settings.TimeZone.isEmpty()) {
            // The stored value has the form hex,city as built by Apply, e.g. "0x0000021c,City".
            // The second comma-separated field, trimmed, is the city used to find the row.
            String sCity = BBOX_Settings.TimeZone.split(",")[1].trim();
            // A city not found in the table (-1) selects row 0; an empty stored value skips this
            // block and leaves the spinner on its default first row.
            int nSelect = mTimeZoneUTC.GetIndexByCity(sCity);
            if(nSelect==-1)
                spTimeZone.setSelection(0);
            else
                spTimeZone.setSelection(nSelect);
        }

        CheckBox cbDaylight = mDlgSettingInfo.findViewById(R.id.cbDalightSaving);
        if (BBOX_Settings.DaylightSave.equals("1"))
            cbDaylight.setChecked(true);
        else
            cbDaylight.setChecked(false);

        // Raised before the thread starts so its first loop test passes; Apply, Close and the
        // dismiss listener clear it.
        mbCurTimeThread = true;
        Runnable timeRunnable = new Runnable() {
            public void run() {
                while (mbCurTimeThread) {
                    try {
                        // The message is posted before the sleep, so the first one goes out as
                        // soon as the thread starts. An interrupt only cuts one sleep short, and
                        // the loop continues while the flag stays set.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = 0;
                        mainActivity.mRoot.mHandler.sendMessage(msg);
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) { }
                }
            }
        };

        thdTime = new Thread(timeRunnable);
        thdTime.start();
        // Back, or another popup in its place, dismisses the dialog without Close.
        mDlgSettingInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mbCurTimeThread = false;
            }
        });

        // Sync sends the current time from apexp1_Util.getDateTimeForDSN() at once and leaves the
        // dialog open; it changes no BBOX_Settings field and does not set mbChangedSetting.
        Button btnSync = mDlgSettingInfo.findViewById(R.id.Sync);
        btnSync.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sCurTime = apexp1_Util.getDateTimeForDSN();
                mainActivity.mMainView.callSettingBackJS("setValue('/setDvrTime', '" + sCurTime + "')");
            }
        } );

        Button btnApply = mDlgSettingInfo.findViewById(R.id.Apply);
        btnApply.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the join so the loop can end. The join blocks the UI
                // thread until the thread wakes from its current sleep, up to about a second.
                mbCurTimeThread = false;
                try { thdTime.join(); } catch(InterruptedException e) { }

                Spinner spTimeZone = mDlgSettingInfo.findViewById(R.id.spTimeZone);
                TimeZoneObject obj = (TimeZoneObject) spTimeZone.getSelectedItem();
                int nTime = obj.getTime();
                // A negative value is sent as its magnitude with bit 31 set rather than in two's
                // complement, e.g. -5 becomes 5 | 0x80000000 and is formatted as "0x80000005". A
                // non-negative value passes through unchanged.
                long lDec = (nTime<0 ? ((long) nTime*(-1) | 0x80000000) : nTime);

                String sHex = DecToHexString(lDec);
                // The stored form joins hex and city, so picking another city with the same offset
                // still counts as a change.
                String sTimeZone = sHex + "," + obj.getCity();

                if (!BBOX_Settings.TimeZone.equals(sTimeZone)){
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.TimeZone = sTimeZone;
                }

                CheckBox cbDaylight = mDlgSettingInfo.findViewById(R.id.cbDalightSaving);
                String sDaylight = cbDaylight.isChecked() ? "1" : "0";
                if (!BBOX_Settings.DaylightSave.equals(sDaylight)){
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.DaylightSave = sDaylight;
                }
                // Sending and storing are two separate tests of the same flag; both run whenever
                // either field, or an earlier popup, set it.
                if(mainActivity.mConfView.mbChangedSetting) {
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrTimeZone', '" + BBOX_Settings.TimeZone + "')");
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrDayLightSave', '" + BBOX_Settings.DaylightSave + "')");
                }
                if(mainActivity.mConfView.mbChangedSetting) {
                    BBOX_Settings.SetValueItem(BBOX_Settings.TIME_ZONE, BBOX_Settings.TimeZone);
                    BBOX_Settings.SetValueItem(BBOX_Settings.DAYLIGHT_SAVE, BBOX_Settings.DaylightSave);
                    mainActivity.mConfView.ReloadListView();
                }
                mDlgSettingInfo.dismiss();
            }
        });

        Button btnClose = mDlgSettingInfo.findViewById(R.id.Close);
        btnClose.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close clears the flag but does not join, so the loop may post one more message
                // before it sees the flag.
                mbCurTimeThread = false;
                mDlgSettingInfo.dismiss();
            }
        });
        mDlgSettingInfo.show();
    }

    /**
     * Auto power-off popup: a cut-off voltage slider and a timeout choice spread over four radio
     * groups that act as one. A background loop posts what=3 while the dialog is open.
     */
    public void showVoltageCut(Context context) {
        mContext = context;
        if (mDlgSettingInfo != null)	mDlgSettingInfo.dismiss();
        _tmpChoice1 = BBOX_Settings.PwrOffVolt;
        _tmpChoice2 = BBOX_Settings.PwrOffTime;

        mDlgSettingInfo = new Dialog(mContext);
        mDlgSettingInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDlgSettingInfo.setCanceledOnTouchOutside(false);
        mDlgSettingInfo.setContentView(R.layout.setting_poweroff);

        // The loop posts what=3 every 3000 ms. The thread is not kept, so only mbCurVolThread,
        // cleared by Apply, Close or any dismissal, stops it.
        mbCurVolThread = true;
        Runnable curVolRunnable = new Runnable() {
            public void run() {
                while(mbCurVolThread) {
                    try {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = 0;
                        mainActivity.mRoot.mHandler.sendMessage(msg);
                        Thread.sleep(3000);
                    } catch (InterruptedException e) { }
                }
            }
        };
        new Thread(curVolRunnable).start();
        mDlgSettingInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mbCurVolThread = false;
            }
        });

        // The slider runs 0 to 10 and stands for progress + 1, so saved values range from "1" to
        // "11"; e.g. a stored "4" puts the thumb at 3. The listener is attached afterwards, so
        // this preset leaves _tmpChoice1 as seeded.
        final SeekBar sbCutOffVol = mDlgSettingInfo.findViewById(R.id.sbTrigerVol);
        sbCutOffVol.setMax(10);
        if(!BBOX_Settings.PwrOffVolt.isEmpty())
            sbCutOffVol.setProgress(Integer.valueOf(BBOX_Settings.PwrOffVolt) - 1);

        final TextView tvCutOffVol = mDlgSettingInfo.findViewById(R.id.tvCutOffVol);
        // GetVolString turns the level number into the label text. The listener makes the same
        // call with progress + 1, so the label always matches the level that would be saved.
        if(!BBOX_Settings.PwrOffVolt.isEmpty())
            tvCutOffVol.setText(BBOX_Settings.GetVolString(Integer.valueOf(BBOX_Settings.PwrOffVolt)));

        sbCutOffVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView tvCutOffVol = mDlgSettingInfo.findViewById(R.id.tvCutOffVol);
                // A thumb at 7 shows the label for level 8 and sets _tmpChoice1 to "8".
                tvCutOffVol.setText(BBOX_Settings.GetVolString(progress + 1));
                _tmpChoice1 = String.valueOf(progress + 1);
            }

            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // The seven timeout codes "0" to "6" are split over four groups: Disable/30M, 1H/6H,
        // 12H/24H and NO_TOUT. A pick in one group clears the other three under
        // mbIgnoreCutOffTimeListener.
        RadioGroup rgOffTime01 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff01);
        rgOffTime01.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mbIgnoreCutOffTimeListener) return;

                switch (checkedId) {
                    case R.id.Disable : _tmpChoice2 = "0"; break;
                    case R.id._30M: _tmpChoice2 = "1"; break;
                    default: return;
                }

                // Clearing three groups fires each of their listeners with -1; the raised flag
                // makes them return before they can clear groups in turn.
                if (checkedId != -1) {
                    mbIgnoreCutOffTimeListener = true;
                    RadioGroup rgOffTime02 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff02);
                    rgOffTime02.clearCheck();
                    RadioGroup rgOffTime03 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff03);
                    rgOffTime03.clearCheck();
                    RadioGroup rgOffTime04 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff04);
                    rgOffTime04.clearCheck();
                    mbIgnoreCutOffTimeListener = false;
                }
            }
        });

        RadioGroup rgOffTime02 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff02);
        rgOffTime02.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mbIgnoreCutOffTimeListener) return;

                switch (checkedId) {
                    case R.id._1H: _tmpChoice2 = "2"; break;
                    case R.id._6H: _tmpChoice2 = "3"; break;
                    default: return;
                }

                if (checkedId != -1) {
                    mbIgnoreCutOffTimeListener = true;
                    RadioGroup rgOffTime01 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff01);
                    rgOffTime01.clearCheck();
                    RadioGroup rgOffTime03 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff03);
                    rgOffTime03.clearCheck();
                    RadioGroup rgOffTime04 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff04);
                    rgOffTime04.clearCheck();
                    mbIgnoreCutOffTimeListener = false;
                }
            }
        });

        RadioGroup rgOffTime03 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff03);
        rgOffTime03.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (mbIgnoreCutOffTimeListener) return;

                switch (checkedId) {
                    case R.id._12H: _tmpChoice2 = "4";break;
                    case R.id._24H: _tmpChoice2 = "5";break;
                    default: return;
                }

                if (checkedId != -1) {
                    mbIgnoreCutOffTimeListener = true;
                    RadioGroup rgOffTime01 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff01);
                    rgOffTime01.clearCheck();
                    RadioGroup rgOffTime02 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff02);
                    rgOffTime02.clearCheck();
                    RadioGroup rgOffTime04 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff04);
                    rgOffTime04.clearCheck();
                    mbIgnoreCutOffTimeListener = false;
                }
            }
        });

        RadioGroup rgOffTime04 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff04);
        rgOffTime04.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mbIgnoreCutOffTimeListener) return;

                switch (checkedId) {
                    case R.id._NO_TOUT: _tmpChoice2 = "6";break;
                    default: return;
                }

                if (checkedId != -1) {
                    mbIgnoreCutOffTimeListener = true;
                    RadioGroup rgOffTime01 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff01);
                    rgOffTime01.clearCheck();
                    RadioGroup rgOffTime02 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff02);
                    rgOffTime02.clearCheck();
                    RadioGroup rgOffTime03 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_PowerOff03);
                    rgOffTime03.clearCheck();
                    mbIgnoreCutOffTimeListener = false;
                }
            }
        });

        // An unrecognised stored code checks nothing, and _tmpChoice2 keeps that code, so Apply
        // sees no timeout change.
        if(BBOX_Settings.PwrOffTime.equals("0"))        rgOffTime01.check(R.id.Disable);
        else if(BBOX_Settings.PwrOffTime.equals("1"))   rgOffTime01.check(R.id._30M);
        else if(BBOX_Settings.PwrOffTime.equals("2"))   rgOffTime02.check(R.id._1H);
        else if(BBOX_Settings.PwrOffTime.equals("3"))   rgOffTime02.check(R.id._6H);
        else if(BBOX_Settings.PwrOffTime.equals("4"))   rgOffTime03.check(R.id._12H);
        else if(BBOX_Settings.PwrOffTime.equals("5"))   rgOffTime03.check(R.id._24H);
        else if(BBOX_Settings.PwrOffTime.equals("6"))   rgOffTime04.check(R.id._NO_TOUT);

        Button btnApply = mDlgSettingInfo.findViewById(R.id.Apply);
        btnApply.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voltage loop is stopped on Apply before any setting is compared; the dismiss
                // below would also clear the flag.
                mbCurVolThread = false;

                if (!BBOX_Settings.PwrOffVolt.equals(_tmpChoice1)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.PwrOffVolt = _tmpChoice1;
                }
                if (!BBOX_Settings.PwrOffTime.equals(_tmpChoice2)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.PwrOffTime = _tmpChoice2;
                }
                if(mainActivity.mConfView.mbChangedSetting) {
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrPwrOffVolt', '"+ BBOX_Settings.PwrOffVolt +"')");
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrPwrOffTime', '"+ BBOX_Settings.PwrOffTime +"')");
                    BBOX_Settings.SetValueItem(BBOX_Settings.PWR_OFF_VOLT, BBOX_Settings.PwrOffVolt);
                    BBOX_Settings.SetValueItem(BBOX_Settings.PWR_OFF_TIME, BBOX_Settings.PwrOffTime);
                    mainActivity.mConfView.ReloadListView();
                }
                mDlgSettingInfo.dismiss();
            }
        });

        Button btnClose = mDlgSettingInfo.findViewById(R.id.Close);
        btnClose.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mbCurVolThread = false;
                mDlgSettingInfo.dismiss();
            }
        });
        mDlgSettingInfo.show();
    }

    /**
     * Starts an instant format from Apply and then polls through the handler until
     * mbFormatStatusThread turns false.
     */
    public void showInstantFormat(Context context) {
        mContext = context;
        if (mDlgSettingInfo != null) mDlgSettingInfo.dismiss();

        mDlgSettingInfo = new Dialog(mContext);
        mDlgSettingInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDlgSettingInfo.setCanceledOnTouchOutside(false);
        // setCancelable(false) also blocks Back, unlike the other popups, so before Apply the
        // dialog can only be closed with Close. After Apply both buttons are disabled, and nothing
        // in this popup dismisses it.
        mDlgSettingInfo.setCancelable(false);
        mDlgSettingInfo.setContentView(R.layout.setting_instantformat);

        // Set when the dialog opens, before Apply starts the loop that reads it; the loop keeps
        // running for as long as the flag stays true.
        mbFormatStatusThread = true;

        Button btnApply = mDlgSettingInfo.findViewById(R.id.Apply);
        btnApply.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button btApply = mDlgSettingInfo.findViewById(R.id.Apply);
                btApply.setEnabled(false);
                Button btClose = mDlgSettingInfo.findViewById(R.id.Close);
                btClose.setEnabled(false);

                // The card check is taken once, before the loop starts, and decides the timeout
                // used below.
                mbSDMMC = mainActivity.CheckSDMMC();

                // Message what=16 is posted once when formatting starts; the loop then posts
                // what=17 every two seconds.
                Message msg = new Message();
                msg.what = 16;
                msg.obj = 0;
                mainActivity.mRoot.mHandler.sendMessage(msg);

                Runnable syncRunnable = new Runnable() {
                    // The timeout is 60000 ms, doubled to 120000 ms when mbSDMMC is true. Each
                    // pass adds 2000, so what=18 with obj "1" is first posted on pass 30, or on
                    // pass 60 with a card, and then on every later pass while the flag stays set.
                    int waitTimeFormat = 30000 * 2;
                    int nCurTime = 0;

                    public void run() {
                        if(mbSDMMC) waitTimeFormat *= 2;

                        while(mbFormatStatusThread) {
                            try {
                                Message msg = new Message();
                                msg.what = 17;
                                msg.obj = 0;
                                mainActivity.mRoot.mHandler.sendMessage(msg);
                                Thread.sleep(2000);
                                nCurTime += 2000;
                                if(nCurTime >= waitTimeFormat) {
                                    Message msg2 = new Message();
                                    msg2.what = 18;
                                    msg2.obj = "1";
                                    mainActivity.mRoot.mHandler.sendMessage(msg2);
                                }
                            } catch (InterruptedException ie) { }
                        }
                    }
                };
                new Thread(syncRunnable).start();
            }
        });

        Button btnClose = mDlgSettingInfo.findViewById(R.id.Close);
        btnClose.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgSettingInfo.dismiss();
            }
        });

        mDlgSettingInfo.show();
    }

    /**
     * Wi-Fi name and password. Apply is enabled only while the password has at least 8 characters;
     * the name has no length check.
     */
    public void showWIFISetting(Context context) {
        mContext = context;
        if (mDlgSettingInfo != null) mDlgSettingInfo.dismiss();

        mDlgSettingInfo = new Dialog(mContext);
        mDlgSettingInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDlgSettingInfo.setCanceledOnTouchOutside(false);
        mDlgSettingInfo.setContentView(R.layout.setting_wifisetting);

        final EditText evSSID = mDlgSettingInfo.findViewById(R.id.evSSID);
        evSSID.setText(BBOX_Settings.mWifiName);

        final EditText evPasssword = mDlgSettingInfo.findViewById(R.id.evPasssword);
        evPasssword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void afterTextChanged(Editable edit) {
                Button btnApply = mDlgSettingInfo.findViewById(R.id.Apply);
                if (edit.length() < 8)
                    btnApply.setEnabled(false);
                else
                    btnApply.setEnabled(true);
            }
        });
        // The password is set after the watcher is attached, so a stored password shorter than 8
        // characters opens the dialog with Apply disabled.
        evPasssword.setText(BBOX_Settings.mWifiPassword);
        Button btnApply = mDlgSettingInfo.findViewById(R.id.Apply);
        btnApply.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText edSSID = mDlgSettingInfo.findViewById(R.id.evSSID);
                final EditText edPassword = mDlgSettingInfo.findViewById(R.id.evPasssword);

                // Changes are tracked on mbChangedWifi, not mbChangedSetting, and are sent escaped
                // but not stored with SetValueItem.
                if(!BBOX_Settings.mWifiName.equals(edSSID.getText().toString())) {
                    mainActivity.mConfView.mbChangedWifi = true;
                    BBOX_Settings.mWifiName = edSSID.getText().toString();
                }

                if(!BBOX_Settings.mWifiPassword.equals(edPassword.getText().toString())) {
                    mainActivity.mConfView.mbChangedWifi = true;
                    BBOX_Settings.mWifiPassword = edPassword.getText().toString();
                }

                if(mainActivity.mConfView.mbChangedWifi) {
                    mainActivity.mMainView.callSettingBackJS("setValue('/setWIFI_Ssid', '"+ escapeJsString(BBOX_Settings.mWifiName)+"')");
                    mainActivity.mMainView.callSettingBackJS("setValue('/setWIFI_Ssid_Pw', '"+  escapeJsString(BBOX_Settings.mWifiPassword) +"')");
                    mainActivity.mConfView.ReloadListView();
                }
                mDlgSettingInfo.dismiss();
            }
        });

        Button btnClose = mDlgSettingInfo.findViewById(R.id.Close);
        btnClose.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgSettingInfo.dismiss();
            }
        });
        mDlgSettingInfo.show();
    }

    /**
     * Normal recording length from a slider and event recording length from two radio groups that
     * act as one; Apply sends both as one "normal,event" pair.
     */
    public void showRecordingDuration(Context context) {
        mContext = context;
        if (mDlgSettingInfo != null)
            mDlgSettingInfo.dismiss();

        _tmpChoice1 = BBOX_Settings.InfRecDuration;
        _tmpChoice2 = BBOX_Settings.EvtRecDuration;

        mDlgSettingInfo = new Dialog(mContext);
        mDlgSettingInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDlgSettingInfo.setCanceledOnTouchOutside(false);
        mDlgSettingInfo.setContentView(R.layout.setting_recduration);

        final SeekBar sbInfRec = mDlgSettingInfo.findViewById(R.id.sbInfRec);
        sbInfRec.setMax(3);
        // Stored seconds map to slider steps by seconds/60 - 2, e.g. "180" gives step 1, and steps
        // 0 to 3 cover 120 to 300 seconds, one minute apart. The listener is attached afterwards,
        // so this leaves _tmpChoice1 as seeded.
        if(!BBOX_Settings.InfRecDuration.isEmpty())
            sbInfRec.setProgress(Integer.valueOf(BBOX_Settings.InfRecDuration)/60 - 2);

        final TextView tvInfRec = mDlgSettingInfo.findViewById(R.id.tvInfRec);
        if(!BBOX_Settings.InfRecDuration.isEmpty())
            tvInfRec.setText(String.valueOf(Integer.valueOf(BBOX_Settings.InfRecDuration) / 60) + mainActivity.mRoot.getString(R.string.setting_minute));

        sbInfRec.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                TextView tvInfRec = mDlgSettingInfo.findViewById(R.id.tvInfRec);
                // Only steps 0 to 3 exist because of setMax(3). Each step sets both the label
                // string and the seconds value, e.g. step 2 gives "240".
                switch (progress) {
                    case 0:
                        tvInfRec.setText(mainActivity.mRoot.getString(R.string.setting_2Min));
                        _tmpChoice1 = String.valueOf(120);
                        break;
                    case 1:
                        tvInfRec.setText(mainActivity.mRoot.getString(R.string.setting_3Min));
                        _tmpChoice1 = String.valueOf(180);
                        break;
                    case 2:
                        tvInfRec.setText(mainActivity.mRoot.getString(R.string.setting_4Min));
                        _tmpChoice1 = String.valueOf(240);
                        break;
                    case 3:
                        tvInfRec.setText(mainActivity.mRoot.getString(R.string.setting_5Min));
                        _tmpChoice1 = String.valueOf(300);
                        break;
                }
            }
            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // The event choices 10, 20 and 30 seconds sit in one group and 60 seconds in another; a
        // pick in either group clears the other under mbIgnoreRecDurListener.
        RadioGroup rgRecDur1 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_RecordDuration1);
        rgRecDur1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mbIgnoreRecDurListener) return;

                switch (checkedId) {
                    case R.id.rd_10Sec : _tmpChoice2 = "10"; break;
                    case R.id.rd_20Sec: _tmpChoice2 = "20"; break;
                    case R.id.rd_30Sec: _tmpChoice2 = "30"; break;
                    default: return;
                }

                if (checkedId != -1) {
                    mbIgnoreRecDurListener = true;
                    RadioGroup rgRecDur = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_RecordDuration2);
                    rgRecDur.clearCheck();
                    mbIgnoreRecDurListener = false;
                }
            }
        });

        RadioGroup rgRecDur2 = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_RecordDuration2);
        rgRecDur2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mbIgnoreRecDurListener) return;

                switch (checkedId) {
                    case R.id.rd_60Sec:  _tmpChoice2 = "60"; break;
                    default: return;
                }

                if (checkedId != -1) {
                    mbIgnoreRecDurListener = true;
                    RadioGroup rgRecDur = mDlgSettingInfo.findViewById(R.id.rg_SettingInfo_RecordDuration1);
                    rgRecDur.clearCheck();
                    mbIgnoreRecDurListener = false;
                }
            }
        });

        // An event value other than 10, 20, 30 or 60 leaves both groups unchecked, and _tmpChoice2
        // keeps that value.
        if(BBOX_Settings.EvtRecDuration.equals("10"))         rgRecDur1.check(R.id.rd_10Sec);
        else if(BBOX_Settings.EvtRecDuration.equals("20"))    rgRecDur1.check(R.id.rd_20Sec);
        else if(BBOX_Settings.EvtRecDuration.equals("30"))    rgRecDur1.check(R.id.rd_30Sec);
        else if(BBOX_Settings.EvtRecDuration.equals("60"))    rgRecDur2.check(R.id.rd_60Sec);

        Button btnApply = mDlgSettingInfo.findViewById(R.id.Apply);
        btnApply.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BBOX_Settings.InfRecDuration.equals(_tmpChoice1)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.InfRecDuration = _tmpChoice1;
                }

                if (!BBOX_Settings.EvtRecDuration.equals(_tmpChoice2)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.EvtRecDuration = _tmpChoice2;
                }

                if (mainActivity.mConfView.mbChangedSetting) {
                    // Both halves are sent together as one string, e.g. "180,20", built from the
                    // scratch fields, which at this point equal the settings just assigned.
                    BBOX_Settings.RecordDur = _tmpChoice1 + "," + _tmpChoice2;
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrRecordingTime', '" + BBOX_Settings.RecordDur + "')");
                    BBOX_Settings.SetValueItem(BBOX_Settings.RECORD_DUR, BBOX_Settings.RecordDur);
                    mainActivity.mConfView.ReloadListView();
                }
                mDlgSettingInfo.dismiss();
            }
        });

        Button btnClose = mDlgSettingInfo.findViewById(R.id.Close);
        btnClose.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgSettingInfo.dismiss();
            }
        });

        mDlgSettingInfo.show();
    }

    /**
     * Shows or hides the speed limit title, label and slider. Showing also loads the stored limit
     * and attaches the slider listener. Hiding uses INVISIBLE, which keeps their layout space, and
     * leaves _tmpChoice2 at its last value.
     */
    private void showSpeedLimit(boolean b_show){
        if (b_show){
            TextView tvSpeedLimitTitle = mDlgSettingInfo.findViewById(R.id.tvSpeedLimitTitle);
            tvSpeedLimitTitle.setVisibility(View.VISIBLE);

            final SeekBar sbSpeedLimit = mDlgSettingInfo.findViewById(R.id.sbSpeedLimit);
            // Steps 0 to 28 stand for (step + 2) * 5, i.e. 10 to 150 in steps of 5; a stored "80"
            // maps to step 80/5 - 2 = 14.
            sbSpeedLimit.setMax(28);
            sbSpeedLimit.setVisibility(View.VISIBLE);
            if(!BBOX_Settings.SpEventLimit.isEmpty())
                sbSpeedLimit.setProgress(Integer.valueOf(BBOX_Settings.SpEventLimit)/5 - 2);

            final TextView tvSpeedLimit = mDlgSettingInfo.findViewById(R.id.tvSpeedLimit);
            tvSpeedLimit.setVisibility(View.VISIBLE);
            if(!BBOX_Settings.SpEventLimit.isEmpty())
                tvSpeedLimit.setText(BBOX_Settings.SpEventLimit + mainActivity.mRoot.getString(R.string.setting_speed_km));

            // On later calls, the listener from an earlier call is still attached when setProgress
            // runs. If the thumb moves back to the stored limit, that also resets _tmpChoice2 to
            // it; the listener set here then replaces the old one.
            sbSpeedLimit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    TextView tvSpeedLimit = mDlgSettingInfo.findViewById(R.id.tvSpeedLimit);
                    // Step 14 shows 80 followed by the speed unit string and sets _tmpChoice2 to
                    // "80".
                    tvSpeedLimit.setText(String.valueOf((progress + 2) * 5) + mainActivity.mRoot.getString(R.string.setting_speed_km));
                    _tmpChoice2 = String.valueOf((progress + 2) * 5);
                }
                public void onStartTrackingTouch(SeekBar seekBar) { }
                public void onStopTrackingTouch(SeekBar seekBar) { }
            });
        }else{
            TextView tvSpeedLimitTitle = mDlgSettingInfo.findViewById(R.id.tvSpeedLimitTitle);
            tvSpeedLimitTitle.setVisibility(View.INVISIBLE);
            TextView tvSpeedLimit = mDlgSettingInfo.findViewById(R.id.tvSpeedLimit);
            tvSpeedLimit.setVisibility(View.INVISIBLE);
            SeekBar sbSpeedLimit = mDlgSettingInfo.findViewById(R.id.sbSpeedLimit);
            sbSpeedLimit.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Speed event popup: a toggle turns the event on or off and, when on, reveals the speed limit
     * slider. Apply sends the flag and the limit together.
     */
    public void showSpeedEvent(Context context) {
        mContext = context;
        if (mDlgSettingInfo != null)
            mDlgSettingInfo.dismiss();

        _tmpChoice1 = BBOX_Settings.SpEventFlag;
        _tmpChoice2 = BBOX_Settings.SpEventLimit;

        mDlgSettingInfo = new Dialog(mContext);
        mDlgSettingInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDlgSettingInfo.setCanceledOnTouchOutside(false);
        mDlgSettingInfo.setContentView(R.layout.setting_speedevent);

        ToggleButton tgEventTrg = mDlgSettingInfo.findViewById(R.id.tgSpeedEventTrigger);
        // The toggle is set before its listener is attached, so this preset does not change
        // _tmpChoice1; showSpeedLimit is called directly to match the toggle.
        if (BBOX_Settings.SpEventFlag.equals("1")) {
            tgEventTrg.setChecked(true);
            showSpeedLimit(true);
        } else {
            tgEventTrg.setChecked(false);
            showSpeedLimit(false);
        }

        tgEventTrg.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    showSpeedLimit(true);
                    // Turning the event off keeps whatever limit was last chosen, and Apply still
                    // sends that limit after the flag.
                    _tmpChoice1 = String.valueOf(1);
                } else {
                    showSpeedLimit(false);
                    _tmpChoice1 = String.valueOf(0);
                }
            }
        });

        Button btnApply = mDlgSettingInfo.findViewById(R.id.Apply);
        btnApply.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BBOX_Settings.SpEventFlag.equals(_tmpChoice1)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.SpEventFlag = _tmpChoice1;
                }
                if (!BBOX_Settings.SpEventLimit.equals(_tmpChoice2)) {
                    mainActivity.mConfView.mbChangedSetting = true;
                    BBOX_Settings.SpEventLimit = _tmpChoice2;
                }
                if (mainActivity.mConfView.mbChangedSetting) {
                    // Flag and limit are joined, e.g. "1,80", or "0,80" with the toggle off, so a
                    // limit is sent even when the event is off.
                    BBOX_Settings.SpeedLimit = _tmpChoice1 + "," + _tmpChoice2;
                    mainActivity.mMainView.callSettingBackJS("setValue('/setDvrSpeedLimit', '" + BBOX_Settings.SpeedLimit + "')");
                    BBOX_Settings.SetValueItem(BBOX_Settings.SPEED_LIMIT, BBOX_Settings.SpeedLimit);
                    mainActivity.mConfView.ReloadListView();
                }
                mDlgSettingInfo.dismiss();
            }
        });

        Button btnClose = mDlgSettingInfo.findViewById(R.id.Close);
        btnClose.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlgSettingInfo.dismiss();
            }
        });
        mDlgSettingInfo.show();
    }

    /**
     * Spinner adapter over the time zone table; each row shows a TimeZoneObject's UTC text as the
     * title and its city as the content. The list is kept by reference, not copied.
     */
    private class AdapterTime extends BaseAdapter {
        private ArrayList<TimeZoneObject> mList;
        private LayoutInflater inflater;

        /**
         * The inflater comes from mainActivity.mRoot rather than from the dialog's Context.
         */
        public AdapterTime(ArrayList<TimeZoneObject> mTimeZoneTbl){
            mList = mTimeZoneTbl;
            inflater = (LayoutInflater)mainActivity.mRoot.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions; the time popup reads the choice through getSelectedItem,
            // not by id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no reusable view is passed in. Title and content are
            // reset on every call, so a reused row never shows the previous zone.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.spinner_1line_ellipsize, null);

            TextView tvTitle = convertView.findViewById(R.id.spinner_item_title);
            TextView tvContent = convertView.findViewById(R.id.spinner_item_content);

            TimeZoneObject myObj = mList.get(position);

            tvTitle.setText(myObj.getUTC());
            tvContent.setText(myObj.getCity());
            tvContent.setSelected(true);

            return convertView;
        }
    }
}
