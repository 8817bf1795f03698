package com.jd.dh.app.floor.cell;

/**
 * Cell of no patient messages: the notice.
 */
public class JdhdPatientNoMessageCell extends JdhdFloorCell {
}
