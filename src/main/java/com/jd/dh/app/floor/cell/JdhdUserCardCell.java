package com.jd.dh.app.floor.cell;

/**
 * Cell of the doctor's user card: the doctor's name and title, hospital and department.
 */
public class JdhdUserCardCell extends JdhdFloorCell {
}
