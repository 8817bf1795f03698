package com.jd.dh.app.floor.cell;

/**
 * Cell of a message's content: its title and text.
 */
public class JdhdMessageContentCell extends JdhdFloorCell {
}
