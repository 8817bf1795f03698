/*
 * Turns a header floor's JSON into typed objects. parse() reads the top-level texts and flags,
 * then hands each nested object to its nested class's parse method, which returns null when that
 * object is absent. Shared static helpers do the leaf work: sizes() and size() go through
 * Style.parseSize, color() through Style.parseColor, and jump() rebuilds link info through
 * LaputaJsonUtils. Location, ViewStyle and HeadStyle keep raw strings, while SearchStyle,
 * SizeStyle, BadgeStyle and the option, sub title and scan classes keep parsed ints.
 * OptionListData, SubTitleData and ScanData have public parse methods that parse() itself does not
 * call.
 */
package com.jd.health.laputa.platform.bean;

import com.jd.health.laputa.dataparser.concrete.Style;
import com.jd.health.laputa.platform.utils.LaputaJsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of a page header (headNav floor): title, back, message, function and text buttons,
 * search bar, city, options and animation. Sizes are read as rp, colours as #hex.
 */
public class FixHeadNavData {
    /**
     * Private fields are written only by parse(); there are no setters, so after parsing only the
     * public fields can change.
     */
    private String pageName;
    private String titleImgUrl;
    private String backBtnImgUrl;
    public String darkBackBtnImgUrl;
    private String navigationType;
    private String animateType;
    private boolean textButton;
    private boolean showSubTitle;
    private boolean showMoreButton;
    private boolean showFunctionIcon;
    private boolean showBackButton;
    /**
     * These two are boxed Booleans with three states: null means the key was absent, unlike the
     * primitive flags above, which read false when absent.
     */
    public Boolean showLeftBackButton;
    private Boolean messageEnterShow;
    public Location location;
    private IconInfo messageIcon;
    private IconInfo functionIcon;
    private IconInfo textIcon;
    private BackInfo backInfo;
    private SearchInfoBean searchInfo;
    private HeadStyle style;

    /**
     * Always returns a new array of exactly four ints. Entries past the fourth are ignored,
     * missing ones stay 0, and a null object or absent key yields all zeros. Each entry goes
     * through Style.parseSize with 0 passed as the default. Example: a three-entry array fills
     * slots 0 to 2 and leaves slot 3 at 0.
     */
    static int[] sizes(JSONObject json, String key) {
        JSONArray array = json != null ? json.optJSONArray(key) : null;
        int[] result = new int[4];
        for (int i = 0; array != null && i < 4 && i < array.length(); i++) {
            result[i] = Style.parseSize(array.optString(i), 0);
        }
        return result;
    }

    /**
     * Unlike sizes(), keeps every entry as text, whatever the count, and returns an empty list,
     * never null, when the object or key is missing.
     */
    static List<String> strings(JSONObject json, String key) {
        JSONArray array = json != null ? json.optJSONArray(key) : null;
        List<String> result = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            result.add(array.optString(i));
        }
        return result;
    }

    /**
     * Returns 0 for a null object; otherwise passes the key's optString text to Style.parseSize
     * with 0 as the default.
     */
    static int size(JSONObject json, String key) {
        return json != null ? Style.parseSize(json.optString(key), 0) : 0;
    }

    /**
     * Same pattern as size() but through Style.parseColor; a null object gives 0.
     */
    static int color(JSONObject json, String key) {
        return json != null ? Style.parseColor(json.optString(key), 0) : 0;
    }

    /**
     * Rebuilds the nested jumpLinkInfo object as a JumpLinkInfo by turning it back into text and
     * parsing it with LaputaJsonUtils; returns null when the object or the key is missing, so
     * callers must null-check links.
     */
    static JumpLinkInfo jump(JSONObject json) {
        JSONObject jump = json != null ? json.optJSONObject("jumpLinkInfo") : null;
        return jump != null ? LaputaJsonUtils.parseObject(jump.toString(), JumpLinkInfo.class) : null;
    }

    /**
     * Returns null for null input, otherwise a new instance. Missing string keys read as empty via
     * optString and missing primitive flags as false via optBoolean. Each nested object is parsed
     * by its own parse method and stays null when its key is absent or not an object.
     */
    public static FixHeadNavData parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        FixHeadNavData data = new FixHeadNavData();
        data.pageName = json.optString("pageName");
        data.titleImgUrl = json.optString("titleImgUrl");
        data.backBtnImgUrl = json.optString("backBtnImgUrl");
        data.darkBackBtnImgUrl = json.optString("darkBackBtnImgUrl");
        data.navigationType = json.optString("navigationType");
        data.animateType = json.optString("animateType");
        data.textButton = json.optBoolean("textButton");
        data.showSubTitle = json.optBoolean("showSubTitle");
        data.showMoreButton = json.optBoolean("showMoreButton");
        data.showFunctionIcon = json.optBoolean("showFunctionIcon");
        data.showBackButton = json.optBoolean("showBackButton");
        // has() is checked first because optBoolean alone would turn an absent key into false;
        // here absent means null. A present key holding a non-boolean value still becomes false.
        data.showLeftBackButton = json.has("showLeftBackButton") ? json.optBoolean("showLeftBackButton") : null;
        data.messageEnterShow = json.has("messageEnterShow") ? json.optBoolean("messageEnterShow") : null;
        data.location = Location.parse(json.optJSONObject("location"));
        data.messageIcon = IconInfo.parse(json.optJSONObject("messageIcon"));
        data.functionIcon = IconInfo.parse(json.optJSONObject("functionIcon"));
        data.textIcon = IconInfo.parse(json.optJSONObject("textIcon"));
        // BackInfo is created only when backInfo exists, yet its style can still be null if the
        // nested style object is missing.
        JSONObject back = json.optJSONObject("backInfo");
        if (back != null) {
            data.backInfo = new BackInfo();
            data.backInfo.style = ViewStyle.parse(back.optJSONObject("style"));
        }
        data.searchInfo = SearchInfoBean.parse(json.optJSONObject("searchInfo"));
        // HeadStyle exists only when a style object is present, and only titleImgWidth is read
        // from it.
        JSONObject style = json.optJSONObject("style");
        if (style != null) {
            data.style = new HeadStyle();
            data.style.titleImgWidth = style.optString("titleImgWidth");
        }
        return data;
    }

    public String getPageName() {
        return pageName;
    }

    public String getTitleImgUrl() {
        return titleImgUrl;
    }

    public String getBackBtnImgUrl() {
        return backBtnImgUrl;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public String getAnimateType() {
        return animateType;
    }

    public boolean isTextButton() {
        return textButton;
    }

    public boolean isShowSubTitle() {
        return showSubTitle;
    }

    public boolean getShowMoreButton() {
        return showMoreButton;
    }

    public boolean getShowFunctionIcon() {
        return showFunctionIcon;
    }

    public boolean getShowBackButton() {
        return showBackButton;
    }

    /**
     * Can return null, meaning the JSON had no messageEnterShow key; unboxing it straight to
     * boolean would throw.
     */
    public Boolean getMessageEnterShow() {
        return messageEnterShow;
    }

    public IconInfo getMessageIcon() {
        return messageIcon;
    }

    public IconInfo getFunctionIcon() {
        return functionIcon;
    }

    public IconInfo getTextIcon() {
        return textIcon;
    }

    public BackInfo getBackInfo() {
        return backInfo;
    }

    public SearchInfoBean getSearchInfo() {
        return searchInfo;
    }

    public HeadStyle getStyle() {
        return style;
    }

    public static class HeadStyle {
        public String titleImgWidth;
    }

    /**
     * Colour, font size and weight are kept as raw text; parse() does not convert them.
     */
    public static class Location {
        public String locationColor;
        public String locationFontSize;
        public String locationFontWeight;

        static Location parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            Location location = new Location();
            location.locationColor = json.optString("locationColor");
            location.locationFontSize = json.optString("locationFontSize");
            location.locationFontWeight = json.optString("locationFontWeight");
            return location;
        }
    }

    /**
     * A header button: image (light and dark), text, its link and style.
     */
    public static class IconInfo {
        private String messageImgUrl;
        public String darkMessageImgUrl;
        private String functionImgUrl;
        public String darkFunctionImgUrl;
        private String text;
        private boolean needLogin;
        private String floorBuryPoint;
        private JumpLinkInfo jumpLinkInfo;
        public SizeStyle style;

        /**
         * Reads both the message and the function image fields whatever button this is, so one
         * class serves messageIcon, functionIcon and textIcon; keys not present read as empty
         * strings.
         */
        static IconInfo parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            IconInfo info = new IconInfo();
            info.messageImgUrl = json.optString("messageImgUrl");
            info.darkMessageImgUrl = json.optString("darkMessageImgUrl");
            info.functionImgUrl = json.optString("functionImgUrl");
            info.darkFunctionImgUrl = json.optString("darkFunctionImgUrl");
            info.text = json.optString("text");
            info.needLogin = json.optBoolean("needLogin");
            info.floorBuryPoint = json.optString("floorBuryPoint");
            info.jumpLinkInfo = jump(json);
            // The style goes through SizeStyle, so sizes become ints; it is null when the style
            // object is absent.
            info.style = SizeStyle.parse(json.optJSONObject("style"));
            return info;
        }

        public String getMessageImgUrl() {
            return messageImgUrl;
        }

        public String getFunctionImgUrl() {
            return functionImgUrl;
        }

        public String getText() {
            return text;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public String getFloorBuryPoint() {
            return floorBuryPoint;
        }

        public JumpLinkInfo getJumpLinkInfo() {
            return jumpLinkInfo;
        }
    }

    /**
     * The back button's style.
     */
    public static class BackInfo {
        public ViewStyle style;
    }

    /**
     * A view's size and margins: rp texts, and the same in px.
     */
    public static class ViewStyle {
        public String width;
        public String height;
        public List<String> margin;

        /**
         * Width, height and margin stay as text; margin comes from strings(), so it is an empty
         * list, not null, when absent.
         */
        static ViewStyle parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            ViewStyle style = new ViewStyle();
            style.width = json.optString("width");
            style.height = json.optString("height");
            style.margin = strings(json, "margin");
            return style;
        }
    }

    public static class SearchInfoBean {
        private String searchText;
        private String searchImgUrl;
        public String darkSearchImgUrl;
        private String floorBuryPoint;
        private JumpLinkInfo jumpLinkInfo;
        public SearchStyle style;

        /**
         * Returns null for a missing object; the link goes through jump() and the style through
         * SearchStyle.parse, either of which may be null.
         */
        static SearchInfoBean parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            SearchInfoBean info = new SearchInfoBean();
            info.searchText = json.optString("searchText");
            info.searchImgUrl = json.optString("searchImgUrl");
            info.darkSearchImgUrl = json.optString("darkSearchImgUrl");
            info.floorBuryPoint = json.optString("floorBuryPoint");
            info.jumpLinkInfo = jump(json);
            info.style = SearchStyle.parse(json.optJSONObject("style"));
            return info;
        }

        public String getSearchText() {
            return searchText;
        }

        public String getSearchImgUrl() {
            return searchImgUrl;
        }

        public String getFloorBuryPoint() {
            return floorBuryPoint;
        }

        public JumpLinkInfo getJumpLinkInfo() {
            return jumpLinkInfo;
        }

        public static class SearchStyle {
            public int bgColor;
            public int[] cornerRadius;
            public int height;
            public int[] margin;
            public int[] padding;
            public SizeStyle icon;
            public TextViewData text;

            /**
             * Converts sizes and colours to ints at parse time: cornerRadius, margin and padding
             * are always four-entry arrays from sizes(), and absent scalars are 0. The text part
             * uses the shared textViewData helper.
             */
            static SearchStyle parse(JSONObject json) {
                if (json == null) {
                    return null;
                }
                SearchStyle style = new SearchStyle();
                style.bgColor = color(json, "bgColor");
                style.cornerRadius = sizes(json, "cornerRadius");
                style.height = size(json, "height");
                style.margin = sizes(json, "margin");
                style.padding = sizes(json, "padding");
                style.icon = SizeStyle.parse(json.optJSONObject("icon"));
                style.text = textViewData(json.optJSONObject("text"));
                return style;
            }
        }
    }

    /**
     * A view's size and margins in px.
     */
    public static class SizeStyle {
        public int width;
        public int height;
        public int[] margin;

        /**
         * Width and height are 0 when absent, and margin is always a four-entry array from
         * sizes(), never null.
         */
        static SizeStyle parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            SizeStyle style = new SizeStyle();
            style.width = size(json, "width");
            style.height = size(json, "height");
            style.margin = sizes(json, "margin");
            return style;
        }
    }

    /**
     * Builds the search bar's TextViewData: colour and size become ints, font weight and family
     * stay text, margin and padding are four-entry arrays; null in gives null out.
     */
    static TextViewData textViewData(JSONObject json) {
        if (json == null) {
            return null;
        }
        TextViewData data = new TextViewData();
        data.text = json.optString("text");
        data.fontColor = color(json, "fontColor");
        data.fontSize = size(json, "fontSize");
        data.fontWeight = json.optString("fontWeight");
        data.fontFamily = json.optString("fontFamily");
        data.margin = sizes(json, "margin");
        data.padding = sizes(json, "padding");
        return data;
    }

    /**
     * A header option (image or text button) on the right.
     */
    public static class OptionListData {
        public String type;
        public String title;
        public String picture;
        public String darkPicture;
        public String animatedEndPictureUrl;
        public String darkAnimatedEndPictureUrl;
        public int messageNum;
        public boolean needLogin;
        public boolean showRedDotWithoutNum;
        public String tag;
        public String floorBuryPoint;
        public JumpLinkInfo jumpLinkInfo;
        public DataLoopBean dataLoop;
        public OptionListStyleData style;

        /**
         * Unlike the other parse methods this has no null check, so a null argument throws
         * NullPointerException and callers must pass an existing object. messageNum is 0 when
         * absent.
         */
        public static OptionListData parse(JSONObject json) {
            OptionListData data = new OptionListData();
            data.type = json.optString("type");
            data.title = json.optString("title");
            data.picture = json.optString("picture");
            data.darkPicture = json.optString("darkPicture");
            data.animatedEndPictureUrl = json.optString("animatedEndPictureUrl");
            data.darkAnimatedEndPictureUrl = json.optString("darkAnimatedEndPictureUrl");
            data.messageNum = json.optInt("messageNum");
            data.needLogin = json.optBoolean("needLogin");
            data.showRedDotWithoutNum = json.optBoolean("showRedDotWithoutNum");
            data.tag = json.optString("tag");
            data.floorBuryPoint = json.optString("floorBuryPoint");
            data.jumpLinkInfo = jump(json);
            // dataLoop is rebuilt through LaputaJsonUtils the same way jump() does for links, and
            // stays null when absent.
            JSONObject loop = json.optJSONObject("dataLoop");
            data.dataLoop = loop != null ? LaputaJsonUtils.parseObject(loop.toString(), DataLoopBean.class) : null;
            data.style = OptionListStyleData.parse(json.optJSONObject("style"));
            return data;
        }
    }

    public static class OptionListStyleData {
        public int titleFontColor;
        public int animatedEndTitleFontColor;
        public String titleFontWeight;
        public int titleFontSize;
        public int[] margin;
        public SizeStyle picture;
        public BadgeStyle badge;
        public List<PopupWindowData> popupWindow;

        /**
         * Both colours and titleFontSize become ints and margin is always four entries, while
         * popupWindow stays null when its array is absent.
         */
        static OptionListStyleData parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            OptionListStyleData style = new OptionListStyleData();
            style.titleFontColor = color(json, "titleFontColor");
            style.animatedEndTitleFontColor = color(json, "animatedEndTitleFontColor");
            style.titleFontWeight = json.optString("titleFontWeight");
            style.titleFontSize = size(json, "titleFontSize");
            style.margin = sizes(json, "margin");
            style.picture = SizeStyle.parse(json.optJSONObject("picture"));
            style.badge = BadgeStyle.parse(json.optJSONObject("badge"));
            // The popup array is turned back into text and parsed as a list of PopupWindowData by
            // LaputaJsonUtils.
            JSONArray popups = json.optJSONArray("popupWindow");
            if (popups != null) {
                style.popupWindow = LaputaJsonUtils.parseArray(popups.toString(), PopupWindowData.class);
            }
            return style;
        }

        public static class PopupWindowData {
            public String icon;
            public String iconTxt;
            public JumpLinkInfo jumpLinkInfo;
        }
    }

    public static class BadgeStyle {
        public int[] padding;
        public int messageFontSize;
        public String messageFontWeight;
        public int messageFontColor;
        public int borderWidth;
        public int borderColor;
        public int bgColor;
        public int[] cornerRadius;
        public int dotBulgeRight;
        public int dotBulgeTop;

        /**
         * Every size and colour becomes an int; padding and cornerRadius are four-entry arrays,
         * and absent scalars are 0.
         */
        static BadgeStyle parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            BadgeStyle style = new BadgeStyle();
            style.padding = sizes(json, "padding");
            style.messageFontSize = size(json, "messageFontSize");
            style.messageFontWeight = json.optString("messageFontWeight");
            style.messageFontColor = color(json, "messageFontColor");
            style.borderWidth = size(json, "borderWidth");
            style.borderColor = color(json, "borderColor");
            style.bgColor = color(json, "bgColor");
            style.cornerRadius = sizes(json, "cornerRadius");
            style.dotBulgeRight = size(json, "dotBulgeRight");
            style.dotBulgeTop = size(json, "dotBulgeTop");
            return style;
        }
    }

    /**
     * The sub title beside the title.
     */
    public static class SubTitleData {
        public String text;
        public String align;
        public String bgImgUrl;
        public int bgImgWidth;
        public int bgImgHeight;
        public int[] bgImgMargin;
        public int[] bgImgPadding;
        public int textFontSize;
        public int textFontColor;
        public String textFontWeight;

        /**
         * Returns null for null input; background image sizes and text style become ints, while
         * text and align stay as given.
         */
        public static SubTitleData parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            SubTitleData data = new SubTitleData();
            data.text = json.optString("text");
            data.align = json.optString("align");
            data.bgImgUrl = json.optString("bgImgUrl");
            data.bgImgWidth = size(json, "bgImgWidth");
            data.bgImgHeight = size(json, "bgImgHeight");
            data.bgImgMargin = sizes(json, "bgImgMargin");
            data.bgImgPadding = sizes(json, "bgImgPadding");
            data.textFontSize = size(json, "textFontSize");
            data.textFontColor = color(json, "textFontColor");
            data.textFontWeight = json.optString("textFontWeight");
            return data;
        }
    }

    /**
     * The scan button of the search bar.
     */
    public static class ScanData {
        public String scanImgUrl;
        public int scanIconWidth;
        public int scanIconHeight;
        public JumpLinkInfo jumpLinkInfo;

        /**
         * Returns null for null input; icon width and height are ints, 0 when absent, and the link
         * from jump() may be null.
         */
        public static ScanData parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            ScanData data = new ScanData();
            data.scanImgUrl = json.optString("scanImgUrl");
            data.scanIconWidth = size(json, "scanIconWidth");
            data.scanIconHeight = size(json, "scanIconHeight");
            data.jumpLinkInfo = jump(json);
            return data;
        }
    }
}
