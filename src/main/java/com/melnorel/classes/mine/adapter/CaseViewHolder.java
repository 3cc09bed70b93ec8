/*
 * Caches the eleven child views of one case row so that CaseAdapter can bind data without repeated
 * lookups; each holder is created with its adapter and stored as the row view's tag.
 */
package com.melnorel.classes.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CaseViewHolder {

    final CaseAdapter owner;

    CaseViewHolder(CaseAdapter owner) {
        this.owner = owner;
    }

    public ImageView avatarView;

    public TextView nicknameView;

    public TextView courseNameView;

    public TextView priceRangeView;

    public TextView teachingTypeView;

    public TextView priceTotalView;

    public TextView distanceView;

    public ImageView likedIconView;

    public TextView createdTimeView;

    public TextView participantsView;

    public TextView expireDaysView;
}
