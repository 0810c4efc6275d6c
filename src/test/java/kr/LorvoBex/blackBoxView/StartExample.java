package kr.LorvoBex.blackBoxView;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.SDBXDVV.R;

/**
 * Starts the app as a user would, under Robolectric (its host here), against the recorder's
 * stand-in on loopback, and prints what the main screen shows once the recorder is found.
 * Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends RecorderTestBase
{
	@Test
	public void showMainScreen() throws Exception
	{
		startConnected(true);
		BBOX_mainView view = mainActivity.mMainView;
		System.out.println("== Main screen ==");
		System.out.println("Status: " + ((TextView) view.findViewById(R.id.Status)).getText());
		for (int nId : new int[] { R.id.Front, R.id.Rear, R.id.File, R.id.Settings, R.id.Event, R.id.Wifi })
		{
			Button btn = button(nId);
			System.out.println("[" + btn.getText() + "] " + (btn.isEnabled() ? "enabled" : "disabled"));
		}
		System.out.println("Live view: " + lastUrl());
	}
}
