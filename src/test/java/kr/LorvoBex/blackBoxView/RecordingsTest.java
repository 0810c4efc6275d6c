/*
 * Checks the recordings list. The File button stops recording with setDvrStop and shows
 * MainConfig.vfVodView at /mnt/, listed from mRecorder's answers to ls -1p. Tapping a folder row
 * appends its name to MainConfig.BBOX_VOD_PATH and lists the folder again. Back walks up through
 * GoBack and, from /mnt/, returns to the main view, which starts recording again. Rows are drawn
 * by calling the adapter directly, so view recycling and each row's icon and check box can be
 * tested.
 */
package kr.LorvoBex.blackBoxView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.LorvoBex.config.MainConfig;
import kr.SDBXDVV.R;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest extends RecorderTestBase
{
	@Test
	public void fileStopsRecordingAndShowsTheCard() throws Exception
	{
		startConnected(true);
		button(R.id.File).performClick();
		assertSame(MainConfig.vfVodView, ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0));
		assertAsked("setResult", "getValueSync('/setDvrStop')");
		// The card's top holds a single folder, "sd/", drawn with the folder icon and with its
		// check box hidden.
		assertEquals(1, list().getAdapter().getCount());
		View row = row(0, null);
		assertEquals("sd/", ((TextView) row.findViewById(R.id.vod_list_name)).getText().toString());
		assertEquals(R.drawable.list_icon_dir, background(row.findViewById(R.id.vod_list_screen_image)));
		assertEquals(View.INVISIBLE, row.findViewById(R.id.vod_list_check).getVisibility());
	}

	@Test
	public void foldersOpenWithIconsByTypeChecksStayAndBackGoesUpThenHome() throws Exception
	{
		startConnected(true);
		button(R.id.File).performClick();
		// The tap appends the row's name to the path: "/mnt/" + "sd/" gives "/mnt/sd/".
		tap(0);
		assertEquals("/mnt/sd/", MainConfig.BBOX_VOD_PATH);
		// The second folder under /mnt/sd/ holds three files, and each file's icon follows its
		// type.
		tap(1);
		ListAdapter adapter = list().getAdapter();
		assertEquals(3, adapter.getCount());
		int[] naIcons = { R.drawable.list_icon_avi, R.drawable.list_icon_event, R.drawable.list_icon_motion };
		for (int i = 0; i < 3; i++)
			assertEquals(naIcons[i], background(row(i, null).findViewById(R.id.vod_list_screen_image)));

		View first = row(0, null);
		// A check belongs to the row, not to the view. Row 1 drawn into row 0's view stays
		// checked, and row 0 drawn into row 1's view stays unchecked.
		View second = row(1, null);
		((CheckBox) second.findViewById(R.id.vod_list_check)).setChecked(true);
		// redrawn into each other's recycled views
		assertTrue(((CheckBox) row(1, first).findViewById(R.id.vod_list_check)).isChecked());
		assertFalse(((CheckBox) row(0, second).findViewById(R.id.vod_list_check)).isChecked());
		assertTrue(((CheckBox) row(1, null).findViewById(R.id.vod_list_check)).isChecked());

		// GoBack trims "/mnt/sd/normal/" to "/mnt/sd/normal", then cuts after its last "/", giving
		// "/mnt/sd/". Row 1 is the folder just left.
		mActivity.onBackPressed();
		assertEquals("/mnt/sd/", MainConfig.BBOX_VOD_PATH);
		assertEquals("normal/", ((TextView) row(1, null).findViewById(R.id.vod_list_name)).getText().toString());
		tap(0);
		assertEquals(R.drawable.list_icon_manual, background(row(1, null).findViewById(R.id.vod_list_screen_image)));
		// Two Backs from the first folder reach /mnt/, and one more leaves the list. Leaving view
		// 1 makes changeContain restart recording.
		mActivity.onBackPressed();
		mActivity.onBackPressed();
		assertEquals("/mnt/", MainConfig.BBOX_VOD_PATH);
		mActivity.onBackPressed();
		assertSame(mainActivity.mMainView, ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0));
		assertAsked("setResult", "getValueSync('/setDvrStart')");
	}

	private static ListView list()
	{
		return MainConfig.vfVodView.mListView;
	}

	/**
	 * Passes a chosen convertView to getView, as the list does when it recycles a row.
	 */
	private static View row(int nRow, View convertView)
	{
		return list().getAdapter().getView(nRow, convertView, list());
	}

	/**
	 * performItemClick runs the list's item listener with nRow as both position and id.
	 */
	private static void tap(int nRow)
	{
		list().performItemClick(null, nRow, nRow);
	}
}
