package com.jd.dh.app.floor.cell;

/**
 * Cell of a message type: its name and what it holds.
 */
public class JdhdMessageTypeCell extends JdhdFloorCell {
}
