/*
 * Drives a four-option slider inside AFinalDialog from touch events. A press records where the
 * finger went down. Each move scrolls ll_move by the finger's horizontal step, as long as the
 * marker tv_move would stay between the first and last option positions. On lift, one option is
 * picked, either by snapping to the nearest option or, for a short tap, by the option under the
 * press point. Picking an option sets a 1/0 tag across tv_31, tv_51, tv_101 and tv_201, enlarges
 * the matching label, reports its number through updateNum and passes the marker's current and
 * target X to ll_move.Start.
 */
package com.melnorel.classes.widget;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.melnorel.classes.util.DensityUtil;

/**
 * Reads and writes the dialog's package-visible views and fields directly, so it has to stay in
 * the same package as AFinalDialog.
 */
class AFinalDialogClosure7 implements View.OnTouchListener
{
    /**
     * Raw pointer position seen at the previous DOWN or MOVE. Each MOVE measures its delta from
     * here and then overwrites it, so dx is the step since the last event, not since the press.
     */
    int lastX, lastY;
    /**
     * Fixed at construction; its finalx, longss, views and updateNum are all used below.
     */
    final AFinalDialog dialog;

    AFinalDialogClosure7(AFinalDialog dialog) {
        this.dialog = dialog;
    }

    // 在触摸事件中，为了明确此触摸动作是哪种类型的，通过Event对象的getAction()获取。
    // 此方法的返回值为一个整形变量，有常数值定义，通过判断这个值，得触摸事件的类型。
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:// 点下
                lastX = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                lastY = (int) event.getRawY();
                // Kept apart from lastX because lastX changes on every MOVE while finalx stays at
                // the press point, which the tap test on lift compares against.
                dialog.finalx = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger going from raw X 400 to 430 between two events gives dx 30.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                // only scroll while the marker stays between the first and the last option
                if (dialog.GetLocationOnScreenX(dialog.tv_move)+dx>=dialog.GetLocationOnScreenX(dialog.tv_311) && dialog.GetLocationOnScreenX(dialog.tv_move)+dx<=dialog.GetLocationOnScreenX(dialog.tv_2011)) {
                    // scrollBy with -dx shifts the content by +dx, so the marker follows the
                    // finger. With the marker at 200, dx 30 and bounds 100 and 700, 230 is inside
                    // and the scroll happens. A step that would land at 701 is dropped whole
                    // rather than clamped.
                    dialog.ll_move.scrollBy(-dx, 0);
                }
                // Updated even when the scroll was refused, so a blocked step is discarded instead
                // of being added to the next move.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // snap the marker to the nearest option
                if (dialog.GetLocationOnScreenX(dialog.tv_move)>=dialog.GetLocationOnScreenX(dialog.tv_311) && dialog.GetLocationOnScreenX(dialog.tv_move)<=(dialog.GetLocationOnScreenX(dialog.tv_511)+dialog.GetLocationOnScreenX(dialog.tv_311))/2) {
                    // Zones are split at integer midpoints between neighbouring options. With
                    // option X values of 100, 300, 500 and 700, the marker picks the first option
                    // in 100..200, the second in 201..400, the third in 401..600 and the fourth in
                    // 601..700. Outside 100..700 no branch runs and nothing changes.
                    dialog.tv_31.setTag(1);
                    dialog.tv_51.setTag(0);
                    dialog.tv_101.setTag(0);
                    dialog.tv_201.setTag(0);
                    dialog.tv_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    dialog.tv_5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    dialog.tv_10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    dialog.tv_20.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    // Integer.parseInt throws NumberFormatException out of onTouch if the label
                    // text is not a plain integer.
                    dialog.updateNum(Integer.parseInt(dialog.tv_3.getText().toString()));
                    // Each selection builds a new Scroller from the dialog's context and passes
                    // the marker's X now and the chosen option's X as the target.
                    dialog.ll_move.Start(new Scroller(dialog.context),dialog.ll_move,dialog.GetLocationOnScreenX(dialog.tv_move),dialog.GetLocationOnScreenX(dialog.tv_311));
                }else if(dialog.GetLocationOnScreenX(dialog.tv_move)>(dialog.GetLocationOnScreenX(dialog.tv_511)+dialog.GetLocationOnScreenX(dialog.tv_311))/2 && dialog.GetLocationOnScreenX(dialog.tv_move)<=(dialog.GetLocationOnScreenX(dialog.tv_511)+dialog.GetLocationOnScreenX(dialog.tv_1011))/2){
                    dialog.tv_31.setTag(0);
                    dialog.tv_51.setTag(1);
                    dialog.tv_101.setTag(0);
                    dialog.tv_201.setTag(0);
                    dialog.tv_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    dialog.tv_5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    dialog.tv_10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    dialog.tv_20.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    dialog.updateNum(Integer.parseInt(dialog.tv_5.getText().toString()));
                    dialog.ll_move.Start(new Scroller(dialog.context),dialog.ll_move,dialog.GetLocationOnScreenX(dialog.tv_move),dialog.GetLocationOnScreenX(dialog.tv_511));
                }else if(dialog.GetLocationOnScreenX(dialog.tv_move)>(dialog.GetLocationOnScreenX(dialog.tv_511)+dialog.GetLocationOnScreenX(dialog.tv_1011))/2 && dialog.GetLocationOnScreenX(dialog.tv_move)<=(dialog.GetLocationOnScreenX(dialog.tv_2011)+dialog.GetLocationOnScreenX(dialog.tv_1011))/2){
                    dialog.tv_31.setTag(0);
                    dialog.tv_51.setTag(0);
                    dialog.tv_101.setTag(1);
                    dialog.tv_201.setTag(0);
                    dialog.tv_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    dialog.tv_5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    dialog.tv_10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    dialog.tv_20.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    dialog.updateNum(Integer.parseInt(dialog.tv_10.getText().toString()));
                    dialog.ll_move.Start(new Scroller(dialog.context),dialog.ll_move,dialog.GetLocationOnScreenX(dialog.tv_move),dialog.GetLocationOnScreenX(dialog.tv_1011));
                }else if(dialog.GetLocationOnScreenX(dialog.tv_move)>(dialog.GetLocationOnScreenX(dialog.tv_2011)+dialog.GetLocationOnScreenX(dialog.tv_1011))/2 && dialog.GetLocationOnScreenX(dialog.tv_move)<=dialog.GetLocationOnScreenX(dialog.tv_2011)){
                    // The last zone ends exactly at the last option's X, the same bound the MOVE
                    // case keeps.
                    dialog.tv_31.setTag(0);
                    dialog.tv_51.setTag(0);
                    dialog.tv_101.setTag(0);
                    dialog.tv_201.setTag(1);
                    dialog.tv_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    dialog.tv_5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    dialog.tv_10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    dialog.tv_20.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    dialog.updateNum(Integer.parseInt(dialog.tv_20.getText().toString()));
                    dialog.ll_move.Start(new Scroller(dialog.context),dialog.ll_move,dialog.GetLocationOnScreenX(dialog.tv_move),dialog.GetLocationOnScreenX(dialog.tv_2011));
                }
                
                // a short tap selects the option under the touch point
                if (Math.abs(dialog.finalx - (int) event.getRawX())<dialog.longss) {
                    // A tap is a lift less than longss pixels from the press X, for example
                    // pressed at 310 and lifted at 315 with longss 10. This runs after the snap
                    // above, so when both match, the tap's selection and Start call come last.
                    if (dialog.finalx>dialog.GetLocationOnScreenX(dialog.tv_311) && dialog.finalx<dialog.GetLocationOnScreenX(dialog.tv_311)+dialog.tv_311.getWidth()+DensityUtil.dp2px(dialog.context, 10)) {
                        // Each hit area spans from the option's X to X plus its width, widened by
                        // 10 dp on the sides that face a neighbour. The first option gets the
                        // extra only on the right and the last only on the left, and the press
                        // must fall strictly inside. A press outside every area leaves the snap
                        // result in place.
                        dialog.tv_31.setTag(1);
                        dialog.tv_51.setTag(0);
                        dialog.tv_101.setTag(0);
                        dialog.tv_201.setTag(0);
                        dialog.tv_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        dialog.tv_5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        dialog.tv_10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        dialog.tv_20.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        dialog.updateNum(Integer.parseInt(dialog.tv_3.getText().toString()));
                        dialog.ll_move.Start(new Scroller(dialog.context),dialog.ll_move,dialog.GetLocationOnScreenX(dialog.tv_move),dialog.GetLocationOnScreenX(dialog.tv_311));
                    }else if (dialog.finalx>dialog.GetLocationOnScreenX(dialog.tv_511)-DensityUtil.dp2px(dialog.context, 10) && dialog.finalx<dialog.GetLocationOnScreenX(dialog.tv_511)+dialog.tv_511.getWidth()+DensityUtil.dp2px(dialog.context, 10)) {
                        dialog.tv_31.setTag(0);
                        dialog.tv_51.setTag(1);
                        dialog.tv_101.setTag(0);
                        dialog.tv_201.setTag(0);
                        dialog.tv_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        dialog.tv_5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        dialog.tv_10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        dialog.tv_20.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        dialog.updateNum(Integer.parseInt(dialog.tv_5.getText().toString()));
                        dialog.ll_move.Start(new Scroller(dialog.context),dialog.ll_move,dialog.GetLocationOnScreenX(dialog.tv_move),dialog.GetLocationOnScreenX(dialog.tv_511));
                    }else if (dialog.finalx>dialog.GetLocationOnScreenX(dialog.tv_1011)-DensityUtil.dp2px(dialog.context, 10) && dialog.finalx<dialog.GetLocationOnScreenX(dialog.tv_1011)+dialog.tv_1011.getWidth()+DensityUtil.dp2px(dialog.context, 10)) {
                        dialog.tv_31.setTag(0);
                        dialog.tv_51.setTag(0);
                        dialog.tv_101.setTag(1);
                        dialog.tv_201.setTag(0);
                        dialog.tv_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        dialog.tv_5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        dialog.tv_10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        dialog.tv_20.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        dialog.updateNum(Integer.parseInt(dialog.tv_10.getText().toString()));
                        dialog.ll_move.Start(new Scroller(dialog.context),dialog.ll_move,dialog.GetLocationOnScreenX(dialog.tv_move),dialog.GetLocationOnScreenX(dialog.tv_1011));
                    }else if (dialog.finalx>dialog.GetLocationOnScreenX(dialog.tv_2011)-DensityUtil.dp2px(dialog.context, 10) && dialog.finalx<dialog.GetLocationOnScreenX(dialog.tv_2011)+dialog.tv_2011.getWidth()) {
                        dialog.tv_31.setTag(0);
                        dialog.tv_51.setTag(0);
                        dialog.tv_101.setTag(0);
                        dialog.tv_201.setTag(1);
                        dialog.tv_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        dialog.tv_5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        dialog.tv_10.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        dialog.tv_20.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        dialog.updateNum(Integer.parseInt(dialog.tv_20.getText().toString()));
                        dialog.ll_move.Start(new Scroller(dialog.context),dialog.ll_move,dialog.GetLocationOnScreenX(dialog.tv_move),dialog.GetLocationOnScreenX(dialog.tv_2011));
                    }
                    
                }
                break;
            default:
                break;
        }

        // Returning true consumes ACTION_DOWN, which Android needs before the MOVE and UP events
        // of the same gesture reach this listener. It also means the view's own touch handling
        // does not run.
        return true;
    }
}
