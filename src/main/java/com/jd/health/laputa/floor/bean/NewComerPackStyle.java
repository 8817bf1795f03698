/*
 * Describes the look of the newcomer gift pack as beans filled from JSON. There is one tree for
 * the floor after the pack is received, one for before, and one for its dialog. The bgImg of the
 * received floor or of the unreceived floor gives the height that JdhNewGiftBagCell sets on the
 * floor. The dialog part is what DialogNewComerPackData reads from the modal key. Shared pieces
 * (the gift list content, price texts, links and buttons) are nested here and reused by several
 * parts.
 */
package com.jd.health.laputa.floor.bean;

import com.jd.health.laputa.platform.bean.JumpLinkInfo;
import com.jd.health.laputa.platform.bean.TextViewData;
import com.jd.health.laputa.platform.bean.ViewData;

import java.io.Serializable;

/**
 * Look of the newcomer gift pack: the floor before and after the pack is received, and its dialog.
 */
public class NewComerPackStyle implements Serializable {
    public ReceivedFloorBean receivedFloor;
    public UnreceivedFloorBean unreceivedFloor;
    public ModalStyleBean modal;

    public static class ReceivedFloorBean extends ViewData {
        public ViewData bgImg;
        public ContentBean content;

        /**
         * The content of the received state: a tip with the price, a link and a close view. It is
         * a different type from the gift list ContentBean further down.
         */
        public static class ContentBean implements Serializable {
            public PriceTextBean tipText;
            public LinkBean link;
            public ViewData close;
        }
    }

    public static class UnreceivedFloorBean implements Serializable {
        public ViewData bgImg;
        public PoptipBean poptip;
        /**
         * The qualified name picks the outer gift list ContentBean, not
         * ReceivedFloorBean.ContentBean, which has the same simple name.
         */
        public NewComerPackStyle.ContentBean content;
        public TitleBarBean titleBar;

        public static class PoptipBean extends ViewData {
            public TextViewData tipText;
            public ViewData bgImg;
            public ViewData close;
        }

        public static class TitleBarBean implements Serializable {
            public TextViewData title;
            public PriceTextBean subTitle;
            public ButtonBean btn;
        }
    }

    /**
     * The gift list: its edge masks, its "view all" tile and the equity header of the dialog.
     */
    public static class ContentBean implements Serializable {
        public MaskBean mask;
        public ViewData viewAll;
        public EquityBean equity;

        public static class MaskBean extends ViewData {
            public String leftImgUrl;
            public String rightImgUrl;
        }

        public static class EquityBean implements Serializable {
            public ViewData bgImg;
            public ViewData avatar;
            public TextViewData name;
            public TextViewData x;
            public TextViewData number;
            public TextViewData desc;
        }
    }

    /**
     * The gift pack dialog.
     */
    public static class ModalStyleBean implements Serializable {
        public ViewData mask;
        public ButtonBean receiveBtn;
        public ViewData bgImg;
        public ViewData close;
        public SubTitleBean subTitle;
        /**
         * The same gift list ContentBean type as the unreceived floor uses, but filled from the
         * dialog's own JSON, so its masks and equity header can differ.
         */
        public ContentBean content;

        /**
         * Adds a background image to a price text, so the subtitle keeps the text-with-price
         * layout.
         */
        public static class SubTitleBean extends PriceTextBean {
            public ViewData bgImg;
        }
    }

    /**
     * A text with a price placed at its "%.0f".
     */
    public static class PriceTextBean extends TextViewData {
        public TextViewData price;
    }

    public static class LinkBean extends TextViewData {
        public ViewData arrow;
        public JumpLinkInfo jumpLinkInfo;
    }

    public static class ButtonBean extends TextViewData {
        public ViewData bgImg;
        public ViewData shadow;
        public ViewData arrow;
        public JumpLinkInfo jumpLinkInfo;
    }
}
