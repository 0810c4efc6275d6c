package kr.LorvoBex.blackBoxView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.LorvoBex.config.MainConfig;
import kr.SDBXDVV.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends RecorderTestBase
{
	@Test
	public void startShowsMainScreenAndLoadsPreview() throws Exception
	{
		start(false, true);
		assertSame(mainActivity.mMainView, ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0));
		String[] saWords = { "Front", "Rear", "File", "Settings", "Event", "Wi-Fi" };
		int[] naIds = { R.id.Front, R.id.Rear, R.id.File, R.id.Settings, R.id.Event, R.id.Wifi };
		for (int i = 0; i < naIds.length; i++)
			assertEquals(saWords[i], button(naIds[i]).getText().toString());
		assertFalse(button(R.id.File).isEnabled());
		assertEquals(MainConfig.mUrl, lastUrl());
	}
}
