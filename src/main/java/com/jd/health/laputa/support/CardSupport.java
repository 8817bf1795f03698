package com.jd.health.laputa.support;

import android.view.View;

import com.jd.health.laputa.dataparser.concrete.Card;

/**
 * Draws a card's background (the view behind its cells).
 */
public abstract class CardSupport {
    public abstract void onBindBackgroundView(View view, Card card);
}
