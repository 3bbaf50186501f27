/*
 * A list view that keeps the scroll state and the visible position range in static fields, and
 * keeps a stack of scroll positions. A caller can save the position before moving into a folder
 * and restore it on the way back out. setAdapter casts the adapter, so it must be a
 * CustomListAdapter, and every scroll-state change calls notifyDataSetChanged on it. Each saved
 * entry pairs the first visible position with that row's top offset.
 */
package com.sellatro.filemanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.EmptyStackException;
import java.util.Stack;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {


    /**
     * These fields are static, so every instance writes to them and the last scroll event wins.
     */
    private static int scrollState;

    private static int firstVisiblePosition;

    private static int lastVisiblePosition;


    CustomListAdapter adapter;


    Stack<Integer[]> lastCursorPosition = new Stack<>();

    public CustomListView(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        this.adapter = (CustomListAdapter) adapter;

    }


    public void saveCursorPosition() {


        // get the first visible position
        int first = getFirstVisiblePosition();

        // This is the same as child #0
        View v = getChildAt(0);

        // Get the top of the first visible element
        // relative to the parent
        int top = (v == null) ? 0 : v.getTop() - getPaddingTop();

        // Entries are restored in reverse order: saving at A and then at B means two loads return
        // to B and then to A.
        lastCursorPosition.push(new Integer[]{first, top});
    }

    public void loadLastCursorPosition() {

        try {
            // Popping an empty stack throws EmptyStackException, which is caught, so loading with
            // nothing saved leaves the scroll position as it is.
            Integer[] pos = lastCursorPosition.pop();


            // Restoring the pixel offset brings back a half-scrolled row exactly where it was, not
            // just at the top.
            setSelectionFromTop(pos[0], pos[1]);

        } catch (EmptyStackException ignored) {
        }

    }

    public static int getScrollState() {
        return scrollState;
    }


    public CustomListAdapter getListAdapter() {
        return adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        CustomListView.scrollState = scrollState;
        this.getListAdapter().notifyDataSetChanged();

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {


        firstVisiblePosition = firstVisibleItem;

        // Exclusive end of the visible range: with first 10 and 5 visible rows it is 15.
        lastVisiblePosition = firstVisibleItem + visibleItemCount;

    }

    public static int getFirstVisiblePositionOfImage() {

        return firstVisiblePosition;
    }

    public static int getPreviousFirstSavedVisiblePositionOfImage() {
        // Guards against going below zero: a first position of 0 stays 0, and 7 gives 6.
        if (firstVisiblePosition == 0) {
            return 0;
        }

        return firstVisiblePosition - 1;
    }

    public static int getLastVisiblePositionOfImage() {

        return lastVisiblePosition;
    }


    public static int getLastSavedVisiblePositionOfImage() {

        // Adds one more to the exclusive end, so 15 gives 16.
        return lastVisiblePosition + 1;
    }

}
