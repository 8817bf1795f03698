package com.jd.health.laputa.floor.cell;

/**
 * Cell of the newcomer pack floor (LaputaNewComerPackView); the gift bag cell's data and rules.
 */
public class LaputaNewComerPackCell extends JdhNewGiftBagCell {
}
