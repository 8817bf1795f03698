package com.jd.dh.app.floor.cell;

/**
 * Cell of the chronic-disease AI office entrance: its name and what it offers.
 */
public class JdhdChronicAIOfficeCell extends JdhdFloorCell {
}
