/*
 * Feeds a RecyclerView of date cells from a list of maps, each cell sized to one seventh of the
 * screen width. onBindViewHolder copies a map's "tvDate" text and "alpha" value into the cell's
 * TextView and stores the position as that view's tag. The click handler set up in
 * onCreateViewHolder reads the tag back and passes it to the registered OnItemClickListener.
 */
package com.lanratra.ibraceletplus.tecnoband.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratra.ibraceletplus.tecnoband.R;
import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DateRecycleAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Each map needs a "tvDate" entry, shown through toString, and an "alpha" entry that must be a
     * Float; getData hands out this same list, so edits to it change what the adapter shows.
     */
    private ArrayList<HashMap<String, Object>> alDate = new ArrayList<>();
    private LayoutInflater layoutInflater;//用于将XML转化为 View
    private OnItemClickListener mItemClickListener;//单击点的监听

    public DateRecycleAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public ArrayList<HashMap<String, Object>> getData() {
        return alDate;
    }

    /**
     * Only swaps the reference; the adapter is not notified, so the caller must trigger a notify
     * call for the RecyclerView to redraw with the new list.
     */
    public void setData(ArrayList<HashMap<String, Object>> alDate) {
        this.alDate = alDate;
    }

    //创建Item View 即点条目的布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.item_recycleview_date, parent, false);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Integer division of the screen width, so seven cells span it: a 1080 px screen gives 154
        // px per cell.
        params.width = ViewUtil.getScreen(context).widthPixels / 7;
        layout.setLayoutParams(params);
        layout.findViewById(R.id.tvDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the position set in onBindViewHolder; a listener must be registered
                // before the first tap reaches this line.
                mItemClickListener.OnItemClick((int) v.getTag());
            }
        });
        return new DateViewHolder(layout);
    }

    //绑定Holder 用于给条目加入数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DateViewHolder) holder).textView.setText(alDate.get(position).get("tvDate").toString());
        ((DateViewHolder) holder).textView.setAlpha((Float) alDate.get(position).get("alpha"));
        ((DateViewHolder) holder).textView.setTag(position);
    }

    //Item的个数
    @Override
    public int getItemCount() {
        return alDate.size();
    }

    //自定义ViewHolder
    private class DateViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        private DateViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tvDate);
        }
    }

    //定义Item的单击事件
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

}
