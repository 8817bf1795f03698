package com.jd.dh.app.floor.cell;

/**
 * Cell of contact service: its name and the service hours.
 */
public class JdhdContactServiceCell extends JdhdFloorCell {
}
