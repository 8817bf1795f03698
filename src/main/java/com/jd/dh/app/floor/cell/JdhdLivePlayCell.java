package com.jd.dh.app.floor.cell;

/**
 * Cell of the live-play entrance: its name and the next live show.
 */
public class JdhdLivePlayCell extends JdhdFloorCell {
}
