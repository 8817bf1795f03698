package com.jd.health.laputa.platform.bean;

import com.jd.health.laputa.dataparser.concrete.Card;
import com.jd.health.laputa.structure.BaseCell;

/**
 * A card or a cell, in the order they came.
 */
public class CardCellData {
    public Card card;
    public BaseCell cell;

    public CardCellData(Card card) {
        this.card = card;
    }

    public CardCellData(BaseCell cell) {
        this.cell = cell;
    }
}
