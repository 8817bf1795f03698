package com.jd.dh.app.floor.cell;

/**
 * Cell of the nearest appointments: its name and the next appointment.
 */
public class JdhdNearlyAppointmentCell extends JdhdFloorCell {
}
