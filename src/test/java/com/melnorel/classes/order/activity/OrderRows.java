package com.melnorel.classes.order.activity;

import static com.melnorel.classes.Backend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnorel.classes.R;
import com.melnorel.classes.order.activity.parents.MyOrdersActivity;

import java.time.Duration;

/** The rows of my orders as a person sees them: the shown row of a course, clicked, opens its detail. */
public final class OrderRows {

    private OrderRows() {
    }

    /** Clicks the row of this course on the page the pager shows; returns the detail screen's intent. */
    public static Intent open(MyOrdersActivity orders, String course) throws Exception {
        ViewPager pager = orders.findViewById(R.id.my_orders_swipe);
        View[] row = new View[1];
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                    row[0] = shown(pager.getChildAt(i), course);
                }
            }
            return row[0] != null;
        });
        View layout = row[0];
        while (layout.getId() != R.id.item_my_orders_info_layout) {
            layout = (View) layout.getParent();
        }
        layout.performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
