/*
 * Lists the lessons of a scene in a TV list view and draws each row as unlocked or completed,
 * depending on whether the lesson has a finish time. setData replaces the held copy of the lessons
 * but does not refresh the view.
 */
package com.branelia.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.testglstudenthd.R;
import com.branelia.widget.TVListView;
import com.cyrerex.lib.ui.TvBaseFragmentActivity;
import com.cyrerex.lib.utils.LayoutInflaterUtils;

import java.util.ArrayList;

public class SceneLessonListAdapter extends TVListView.TVListAdapter {
	private TvBaseFragmentActivity context;
	private ArrayList<HDLessonInfoModel> items = new ArrayList<HDLessonInfoModel>();
	
	public SceneLessonListAdapter(TvBaseFragmentActivity context, TVListView listView) {
		super(listView);
		this.context = context;
	}
	
	public void setData(ArrayList<HDLessonInfoModel> items) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A recycled row is reused as is; since no holder is kept, its views are looked up by id
		// on every call.
		if(convertView==null)
		{
			convertView = LayoutInflaterUtils.inflate(context, R.layout.item_scene_lesson);
		}
		HDLessonInfoModel item = items.get(position);
		View bgView = convertView.findViewById(R.id.item_scene_lesson_bg);
		TextView lesNameTextView = (TextView) convertView
				.findViewById(R.id.item_scene_lesson_name);
		TextView scoreTextView = (TextView) convertView
				.findViewById(R.id.item_scene_lesson_score);

		lesNameTextView.setText(items.get(position).title);
		// An empty or null finish time marks the lesson as unlocked but not done, and the score
		// stays hidden; otherwise the row gets the complete background and shows the score with
		// the 分 suffix, e.g. 95 becomes "95分".
		if(TextUtils.isEmpty(item.finishTime)){//解锁
			bgView.setBackgroundResource(R.drawable.scene_detail_lesson_unlocked_bg);
			scoreTextView.setVisibility(View.GONE);
		}else{//完成
			bgView.setBackgroundResource(R.drawable.scene_detail_lesson_complete_bg);
			scoreTextView.setVisibility(View.VISIBLE);
			scoreTextView.setText(item.score +"分");
		}
		return convertView;
	}

}
