package com.jd.dh.app.floor.cell;

/**
 * Cell of the inquiry entrance: its name and the patients waiting.
 */
public class JdhdInquiryEntranceCell extends JdhdFloorCell {
}
