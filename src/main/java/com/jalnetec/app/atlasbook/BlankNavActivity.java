/*
 * Forwards an incoming intent to the app as a broadcast limited to this package, then finishes.
 * When the scheme starts with google.navigation, http or geo, the data URL is sent as the context
 * extra. Any other intent has all its extras copied except one_touch. The broadcast action depends
 * on DebugFlags.isInternalBuild().
 */
package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.util.DisplayUtil;
import com.vznavigator.DROIDBIONIC.R;

import java.net.URLDecoder;

public class BlankNavActivity extends Activity
{

	private void forwardToApp()
	{
		String action = DebugFlags.isInternalBuild() ? "com.nim.internal.app2app" : "com.nim.VZNavigator.app2app";

		Intent nextIntent = new Intent(action);
		nextIntent.putExtras(getIntent());

		nextIntent.removeExtra("one_touch");
		nextIntent.setPackage(getPackageName());
		sendBroadcast(nextIntent);
		finish();
	}

  /**
   * A URL carrying the redirect prefix has the rest URL-decoded, so the prefix followed by
   * geo%3A1%2C2 becomes geo:1,2. Any other URL passes through unchanged.
   */
  private void forwardUrl(String url)
  {
    String location;
    if (url.startsWith(redirectPrefix))
    	location = URLDecoder.decode(url.substring(redirectPrefix.length()));
    else
    	location = url;

    String action = DebugFlags.isInternalBuild() ? "com.nim.internal.app2app" : "com.nim.VZNavigator.app2app";

    Intent nextIntent = new Intent(action);
    nextIntent.putExtra("context", location);
    nextIntent.setPackage(getPackageName());

    sendBroadcast(nextIntent);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // A master clear in progress stops all forwarding, and the activity only shows a toast and
    // finishes.
    if (AppCore.getInstance(getApplicationContext()).getStateManager().isMasterClearInProgress())
    {
    	DisplayUtil.showToast(getApplicationContext(), getString(R.string.IDS_MASTER_CLEAR_IN_PROGRESS_PLEASE_WAIT));
    	finish();
    } else if (getIntent().getScheme() != null && (getIntent().getScheme().startsWith("google.navigation") || getIntent().getScheme().startsWith("http") || getIntent().getScheme().startsWith("geo")))
    	forwardUrl(getIntent().getDataString());
    else
    	forwardToApp();
  }

private final String redirectPrefix = "http://m.facebook.com/l.php?u=";
}
