/*
 * Supplies key views for the verification keypad grid from a list of KeyItem. The resend key is
 * always drawn by one view supplied through setResendView. Every other key uses an inflated grid
 * item that shows either an icon or text, depending on whether it is the delete key.
 */
package galritix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class KeyboardAdapter extends BaseAdapter {
	private Context context = null;

	private LayoutInflater inflater;

	/**
	 * Shared view returned for the resend key; it must be set before that key is displayed.
	 */
	private View resendView = null;

	/**
	 * Assigned directly by callers; null means an empty grid.
	 */
	public List<KeyItem> items;

	public KeyboardAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setResendView(View view) {
		this.resendView = view;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null instead of throwing.
		if (items == null || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeyItem item = (KeyItem) getItem(position);
		View view;
		// Each item's label must be non-null, since equals is called on it.
		if (item.label.equals("resend_sms")){
			view = this.resendView;
		}else{
			// A recycled view that is the shared resend view is never reused for a normal key,
			// which keeps the resend view's content intact.
			if (convertView == null || convertView == this.resendView) {
				convertView = inflater.inflate(
						ResourceUtils.getLayoutId(this.context, "ali_de_bd_ime_grid_item"), null);
			}

			view = convertView;

			TextView textView = (TextView) view
					.findViewById(ResourceUtils.getViewId(context, "ali_de_bd_ime_text_num"));
			ImageView imageView = (ImageView) view
					.findViewById(ResourceUtils.getViewId(context, "ali_de_bd_ime_icon"));

			textView.setText(item.label);

			// The delete key shows only its icon; every other key shows only its text.
			if (item.label.equals(
					context.getResources().getString(ResourceUtils.getStringId(context, "delete")))) {
				imageView.setImageResource(item.iconRes);

				textView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);

			} else {
				imageView.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
			}
		}

		return view;
	}
}
