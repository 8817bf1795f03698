package com.jd.dh.app.floor.cell;

/**
 * Cell of the certification state: its name and the state.
 */
public class JdhdCertificationCell extends JdhdFloorCell {
}
