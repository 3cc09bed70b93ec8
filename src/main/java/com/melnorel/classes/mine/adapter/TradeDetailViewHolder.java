/*
 * Holds the four text views of one trade row and the adapter that created it, so
 * TradeDetailAdapter can bind without repeated lookups.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.TextView;

public final class TradeDetailViewHolder {

    public TextView payTypeView;
    public TextView amountView;
    public TextView descriptionView;
    public TextView timeView;
    final TradeDetailAdapter owner;

    public TradeDetailViewHolder(TradeDetailAdapter owner) {
        this.owner = owner;
    }
}
