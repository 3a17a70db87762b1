/*
 * Hosts the binding page: it inflates a single-container layout, gives TVNewBindFragment the
 * boolean argument "extra0" set to true, and shows it in fragment_layout. When the fragment
 * reports it is hidden the activity finishes, so leaving the binding page also closes this screen.
 */
package com.branelia.ui.study;

import android.os.Bundle;

import com.branelia.fragment.TVNewBindFragment;
import com.branelia.testglstudenthd.R;
import com.cyrerex.lib.ui.TvBaseFragment;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.inject.Injector;

/**
 * 绑定页面
 */
public class BindActivity extends TvBaseFragmentActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fragment);

		Injector.inject(this);

		TvBaseFragment fragment = new TVNewBindFragment();

		Bundle args = new Bundle();
		args.putBoolean("extra0", true);
		fragment.setArguments(args);

		fragment.setOnFragmenHideListener(new TvBaseFragment.OnFragmenHideListener() {
			@Override
			public void onHide(TvBaseFragment fragment) {
				finish();
			}
		});

		showInfoFragment(fragment, R.id.fragment_layout, true, -1, -1);
	}
}
