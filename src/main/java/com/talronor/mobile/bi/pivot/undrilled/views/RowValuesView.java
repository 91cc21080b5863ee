/*
 * Horizontal row in the pivot grid that shows one group's values, with a background shade chosen
 * by the group's level. Its tag must be a RowValuesViewTag. A tap reads the GroupInfo stored on
 * the tag's text view and expands that group in the shared view data, or toasts its readable path
 * when the group is at the deepest level. A long press toasts the group's value, and touches swap
 * to a pressed background and back.
 */
package com.talronor.mobile.bi.pivot.undrilled.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talronor.mobile.bi.pivot.PivotGridViewInfoData;
import com.talronor.mobile.bi.pivot.PivotToastManager;
import com.talronor.mobile.bi.pivot.R;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.util.StringHelper;
import com.talronor.mobile.bi.pivot.util.ThemeUtils;

public class RowValuesView extends LinearLayout {

    private GestureDetector detector;

    private PivotGridViewInfoData data;

    public RowValuesView(Context context, final PivotGridViewInfoData data) {
        super(context);
        detector = new GestureDetector(new MyOnGestureListner());
        this.data = data;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(ThemeUtils.getResId(context, R.attr.row_text_view_background));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RowValuesViewTag tag = (RowValuesViewTag) v.getTag();
                GroupInfo info = (GroupInfo) tag.tv.getTag();
                // A missing GroupInfo on the text view makes the tap do nothing.
                if (info != null) {
                    if (data.isMaxLevel(info)) {
                        PivotToastManager.getInst().showLongToast(getContext(),
                                StringHelper.getReadablePath(getContext(), info));
                    } else {
                        // The position change, filtered-list refresh and notification run in this
                        // order so the list is rebuilt before listeners are told.
                        data.onClickPosition(info);
                        data.updateFilteredListOnClick();
                        data.notifyDataSetChanged();
                    }
                }
            }

        });

        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RowValuesViewTag tag = (RowValuesViewTag) v.getTag();
                GroupInfo info = (GroupInfo) tag.tv.getTag();
                PivotToastManager.getInst().showLongToast(v.getContext(), StringHelper.getStringValue(v.getContext(), info));
                return true;
            }
        });

    }

    class MyOnGestureListner extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the gesture detector, whose result is ignored; normal click and
        // long-click handling still runs in the superclass.
        detector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setBackgroundResource(ThemeUtils.getResId(getContext(), R.attr.row_text_view_background_sel));
        } else {
            // On any action other than DOWN, the level background returns using the tag's info,
            // which must be set.
            RowValuesViewTag tag = (RowValuesViewTag) getTag();
            GroupInfo tmp = tag.info;
            setBackgroundResource(getBackgroundOnLevel(getContext(), tmp.getLevel()));
        }
        return super.onTouchEvent(event);
    }

    /**
     * Maps a group level to a shade: 0 and -1 give background_5, 1 gives _4, and so on down to 4
     * giving _1; any other level, such as 5 or -2, gives _0. So level 2 maps to _3.
     */
    public static int getBackgroundOnLevel(Context context, int level){
        int bg;
        if (level == 0 || level == -1) {
            bg = ThemeUtils.getResId(context, R.attr.row_text_view_background_5);
        } else if (level == 1) {
            bg = ThemeUtils.getResId(context, R.attr.row_text_view_background_4);
        } else if (level == 2) {
            bg = ThemeUtils.getResId(context, R.attr.row_text_view_background_3);
        } else if (level == 3) {
            bg = ThemeUtils.getResId(context, R.attr.row_text_view_background_2);
        } else if (level == 4) {
            bg = ThemeUtils.getResId(context, R.attr.row_text_view_background_1);
        } else {
            bg = ThemeUtils.getResId(context, R.attr.row_text_view_background_0);
        }
        return bg;
    }

}
