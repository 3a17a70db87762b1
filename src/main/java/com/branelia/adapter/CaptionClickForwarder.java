/*
 * Passes each text result on as a word click to the adapter's caption item listener, dropping it
 * when no listener is set.
 */
package com.branelia.adapter;

import com.branelia.widget.TextResultListener;

class CaptionClickForwarder implements TextResultListener{
	
	final CaptionAdapter adapter;
	
	CaptionClickForwarder(CaptionAdapter handler) {
		adapter = handler;
	}
	
	@Override
	public void onTextResult(String result) {
		if(adapter.onCaptionItemClickListener != null)
			adapter.onCaptionItemClickListener.onClickWord(result);
	}
}
