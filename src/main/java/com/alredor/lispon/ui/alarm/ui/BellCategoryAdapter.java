/*
 * Supplies bell categories to an AdapterView as text rows, giving the row at selectedIndex a
 * drawable background and every other row a white background. Calling setSelected stores a new
 * index and triggers a redraw through notifyDataSetChanged.
 */
package com.alredor.lispon.ui.alarm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.model.alarm.BellCategory;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class BellCategoryAdapter extends BaseAdapter {
    private Context context;
    private int selectedIndex;
    private List<BellCategory> categories = new ArrayList<>();


    public BellCategoryAdapter(Context context,List<BellCategory> categories,int selectedIndex) {
        this.context=context;
        this.selectedIndex=selectedIndex;
        // The caller's list is copied element by element, so later changes to that list do not
        // reach this adapter.
        this.categories.clear();
        this.categories.addAll(categories);
    }
    public void setSelected(int position){
        selectedIndex = position;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return categories.size();
    }
    public BellCategory getCategory(int position){
        return categories.get(position);
    }
    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is the category's bellType, not its position.
        return getCategory(position).bellType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so rows are never
        // reused and no style is carried over between positions.
        View view = LayoutInflater.from(context).inflate(R.layout.item_alarm_category_textview,null);
        TextView tv = view.findViewById(R.id.category_tv);
        tv.setText(getCategory(position).bellTypeName);
        // An index outside 0..count-1, such as -1, leaves every row unhighlighted.
        boolean checked = selectedIndex == position;
        applyCategoryStyle(tv,checked);
        return view;
    }

    private void applyCategoryStyle(TextView tv, boolean checked) {
        if (checked){
            tv.setBackgroundResource(R.drawable.alarm_category_bg);
        }else{
            tv.setBackgroundColor(LisponApp.getInstance().getResources().getColor(R.color.white));
        }
    }
}
