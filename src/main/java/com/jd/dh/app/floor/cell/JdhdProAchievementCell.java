package com.jd.dh.app.floor.cell;

/**
 * Cell of the practice achievements: its name and the figures.
 */
public class JdhdProAchievementCell extends JdhdFloorCell {
}
