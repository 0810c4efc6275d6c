package kr.LorvoBex.blackBoxView;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import kr.LorvoBex.blackBoxView.util.GlobalFn;
import kr.LorvoBex.blackBoxView.util.apexp1_PopUps;
import kr.LorvoBex.config.BBOX_Settings;
import kr.LorvoBex.config.MainConfig;
import kr.LorvoBex.config.vfMemList;
import kr.SDBXDVV.R;

/**
 * One list for two screens: the recorder's settings ("CONFVIEW") and its recordings ("VODVIEW"),
 * drawn by vfListMemAdapter.
 */
public class BBOX_ListView extends LinearLayout
{
	/**
	 * The recordings list starts here when MainConfig.BBOX_VOD_PATH is empty: the recorder's card.
	 */
	public static final String VOD_ROOT = "/mnt/";
	/**
	 * The recorder's setup file: "Key=Value" entries joined by "#".
	 */
	public static final String SETUP_FILE = "/etc/dvr_setup.cfg";
	/**
	 * Stands between a title and its value in a BBOX_Settings summary; MainConfig.STR_RETERAL
	 * stands before each title.
	 */
	private static final String STR_VALUE = "\u0432\u0402\u00a0";

	public boolean mbChangedSetting = false, mbChangedWifi = false;
	public ListView mListView;
	private String msMode;
	private ArrayList<vfMemList> mList = new ArrayList<vfMemList>();
	private vfListMemAdapter mAdapter;

	public BBOX_ListView(Context context, String sMode)
	{
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		msMode = sMode;
		mAdapter = new vfListMemAdapter(context, sMode.equals("CONFVIEW") ? R.layout.list_item_setting : R.layout.list_item_vod, mList);
		mAdapter.msMode = sMode;
		mListView = new ListView(context);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (msMode.equals("CONFVIEW"))
					apexp1_PopUps.mselectPopUp(mList.get(position).DTG_VIEW_ITEM);
				else if (mList.get(position).VOD_VIEW_ITEM_VAULE.endsWith("/"))
				{
					MainConfig.BBOX_VOD_PATH += mList.get(position).VOD_VIEW_ITEM_VAULE;
					LoadVodList();
				}
			}
		});
		addView(mListView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void InitializeValue()
	{
		BBOX_Settings.init();
		mbChangedSetting = false;
		mbChangedWifi = false;
	}

	public void LoadSetupFile()
	{
		SetListContent(BBOX_Settings.makeLoadFile(GlobalFn.SendCommandBySync("cat " + SETUP_FILE, 2000)));
	}

	public void ReloadListView()
	{
		SetListContent(BBOX_Settings.GetListContent());
	}

	/**
	 * One row per title and value pair of the summary.
	 */
	private void SetListContent(String sContent)
	{
		mList.clear();
		for (String sPair : sContent.split(MainConfig.STR_RETERAL))
		{
			int nValue = sPair.indexOf(STR_VALUE);
			if (nValue < 0)
				continue;
			vfMemList item = new vfMemList();
			item.DTG_VIEW_ITEM = sPair.substring(0, nValue);
			item.DTG_VIEW_ITEM_VAULE = sPair.substring(nValue + STR_VALUE.length());
			mList.add(item);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Lists MainConfig.BBOX_VOD_PATH on the recorder: one row per name, folders ending in "/".
	 */
	public void LoadVodList()
	{
		if (MainConfig.BBOX_VOD_PATH.isEmpty())
			MainConfig.BBOX_VOD_PATH = VOD_ROOT;
		mList.clear();
		for (String sName : GlobalFn.SendCommandBySync("ls -1p " + MainConfig.BBOX_VOD_PATH, 2000).split("\n"))
		{
			if (sName.isEmpty())
				continue;
			vfMemList item = new vfMemList();
			item.VOD_VIEW_ITEM_VAULE = sName;
			mList.add(item);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Back on the recordings: up one folder, and from the top back to the main screen.
	 */
	public void GoBack()
	{
		if (MainConfig.BBOX_VOD_PATH.equals(VOD_ROOT))
		{
			mainActivity.mRoot.changeContain(0);
			return;
		}
		String sPath = MainConfig.BBOX_VOD_PATH.substring(0, MainConfig.BBOX_VOD_PATH.length() - 1);
		MainConfig.BBOX_VOD_PATH = sPath.substring(0, sPath.lastIndexOf('/') + 1);
		LoadVodList();
	}
}
