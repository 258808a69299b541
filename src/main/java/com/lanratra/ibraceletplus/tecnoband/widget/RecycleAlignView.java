/*
 * A RecyclerView for a horizontal list laid out seven items per screen width. When scrolling stops
 * it snaps to whole items and records which index is in the middle. The snapping lives in a
 * wrapper added around each listener passed to addOnScrollListener, so nothing snaps until a
 * listener is registered. clickPosition scrolls a tapped item toward the middle. The layout
 * manager must be a LinearLayoutManager for the cast on idle to work.
 */
package com.lanratra.ibraceletplus.tecnoband.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.lanratra.ibraceletplus.tecnoband.util.ViewUtil;

public class RecycleAlignView extends RecyclerView {
    /**
     * Index of the item treated as centred, updated after each snap and each click.
     */
    public int middle = 0;
    /**
     * Kept at least seven positions beyond the last visible item. It grows here but is never
     * reduced.
     */
    public int size = 0;
    /**
     * Set false when a snap starts, and set true again when the stop position was already aligned.
     */
    public boolean bScrolled = true;

    public RecycleAlignView(Context context) {
        super(context);
    }

    public RecycleAlignView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleAlignView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addOnScrollListener(OnScrollListener listener) {
        // The given listener is wrapped, so snapping runs before the caller's own idle callback
        // and every registration adds another snapper; scrolls are handed on as they come.
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == SCROLL_STATE_IDLE) {
                    bScrolled = false;
                    //当前页面滑动结束，进行偏移量的获取
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                    int lasts = layoutManager.findLastVisibleItemPosition();

                    // For example, with size 20 and last visible position 15, 20 - 16 = 4 is below
                    // 7, so size grows by 3 to 23.
                    if (size - (lasts + 1) < 7) {
                        size += 7 - (size - (lasts + 1));
                    }

                    //计算偏移量的代码，首先获取到当前显示的最后一个View的下标，然后获取View，并且获取View的left值，当然这个left值就包含了偏移量
                    View lastView = layoutManager.findViewByPosition(lasts);
                    int offset = lastView.getLeft() * -1;

                    //因为一个ICON宽度等于1/7的屏幕宽度，所以获取当前屏幕宽度，得到偏移量
                    int iconWidth = ViewUtil.getScreen(getContext()).widthPixels / 7;
                    int last = layoutManager.findLastVisibleItemPosition();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    // Less than half an item scrolls toward the last visible position. Otherwise
                    // the list scrolls to seven positions earlier.
                    if (offset < iconWidth / 2) {
                        //滚动距离小于1/2的图标宽度
                        //进行右滚动
                        smoothScrollToPosition(last);
                        // With first 10 and last 17, (17 - 10) / 2 = 3, so middle becomes 14 here
                        // and 13 in the other branch.
                        middle = (last - first) / 2 + first + 1;
                    } else {
                        //进行左滚动
                        smoothScrollToPosition(last - 7);
                        middle = (last - first) / 2 + first;
                    }
                    // An offset of 0, or one within 7 px of a full item, counts as already
                    // aligned.
                    if (offset == 0 || iconWidth - offset < 7) {
                        bScrolled = true;
                    }
                }
                // The caller's listener is notified only after any snap scroll has been requested.
                listener.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void clickPosition(int position) {
        // Aims three items past the tap in the scroll direction. Since smoothScrollToPosition
        // stops once its target is visible, the tapped item ends near the middle of the seven.
        // Tapping the current middle item does not scroll.
        int offset = 3;
        if (position > middle) {
            smoothScrollToPosition(position + offset);
        } else if (position < middle) {
            smoothScrollToPosition(position - offset);
        }
        middle = position;
    }

}
