/*
 * Declares what a card source supplies: count, base elevation, and card views by position.
 */
package com.welviria.share.adapter;

import androidx.cardview.widget.CardView;

public interface CardAdapter {
    int MAX_ELEVATION_FACTOR = 8;
    int getCount();
    float getBaseElevation();
    CardView getCardViewAt(int position);
}
