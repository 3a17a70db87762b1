/*
 * Shows a server time in a text view. SystemTime fetches it asynchronously, and the done callback
 * writes the received long value into the layout's action_bar_title view. The options menu is
 * inflated from the main menu resource.
 */
package com.example.timetest1;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;

import com.branelia.testglstudenthd.R;
import com.jalroria.aios.SSO.SystemTime;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_action_bar_title_item);
		final TextView textView = (TextView)findViewById(R.id.action_bar_title);
		SystemTime systemTime = new SystemTime(this);
		systemTime.getServerTime(new SystemTime.AsynTaskListener(){

			@Override
			public void done(long date) {
				Log.e("TEST", date+"1111");
				textView.setText(""+date);
			}
			
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
