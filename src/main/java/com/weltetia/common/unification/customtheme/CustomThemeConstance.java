/*
 * Holds the shared string constants for the custom theme feature: login and logout action names, a
 * picture directory, database and table names, function ids for reading and saving theme info,
 * keys for the theme-in-use flag and current theme id, module names, image path keys, and column
 * names. There is no logic here, and other code reads these values by name. MOUDLE_NAV_BG and
 * NAV_BG hold the same string, so they stand for one key.
 */
package com.weltetia.common.unification.customtheme;

public class CustomThemeConstance {
	/**
	 * The login and logout action strings differ only in their last segment, in versus out, so any
	 * code that compares them must match the full string.
	 */
	public static final String ACTION_LOGIN = "com.weltetia.action.user.login.in";
	public static final String ACTION_EXIT = "com.weltetia.action.user.login.out";
	public static final String SAVE_DIR = "/custom_theme_pics";
	public static final String dbName = "custom_theme.db";
	public static final String TABLE_NAME = "theme";
	/**
	 * These two ids form a pair: one is for reading the theme list and the other is for sending
	 * theme info.
	 */
	public static final String GET_THEME_INFO_FUNCTION_ID = "readCustomSurfaceList";
	public static final String SEND_THEME_INFO_FUNCTION_ID = "saveCustomSurfaceInfo";
	
	/**自定义主题使用状态标识
	 */
	public static final String USE_CUSTOM_THEME = "use_custom_theme";
	/**当前使用的主题的id
	 */
	public static final String CUR_THEME_ID = "cur_theme_id";
	/**当前默认主题的id
	 */
	public static final String DEFALUT_THEME_ID = "0";
	public static final String LIGHT = "LIGHT";
	/**
	 * 保存标题URL图片
	 */
	public static final String TITLE_IMAGE_URL = "imageUrl";
	/**
	 * 模块名称：我的京东主题
	 */
	public static final String MOUDLE_MY_JD_BANNER = "myjdbanner";
	/**
	 * 模块名称：标题
	 */
	public static final String MOUDLE_TITLE = "title";
	/**
	 * 模块名称：导航
	 */
	public static final String MOUDLE_NAV = "navigation";
	/**
	 * 模块名称：导航背景
	 */
	public static final String MOUDLE_NAV_BG = "bgImage";
	/**
	 * 当模块为我的京东主题的时候，顶部图片的路径
	 */
	public static final String MYJD_BANNER_TOP_IMAGE_PATH = "topImage";
	/**
	 * 当模块为我的京东主题的时候，底部图片的路径
	 */
	public static final String MYJD_BANNER_BOTTOM_IMAGE_PATH = "bottomImage";
	/**
	 * 当模块为导航的时候，未选中状态下图片的存储路径
	 */
	public static final String NAV_UNSELECT = "lableImage";
	/**
	 * 当模块为导航的时候，选中状态下图片的存储路径
	 */
	public static final String NAV_SELECT_PATH = "optlableImage";
	/**
	 * 当模块为导航的时候，背景图片的存储路径
	 */
	public static final String NAV_BG = "bgImage";
	/**
	 * id
	 */
	public static String ID = "id";
	/**
	 * lable_name
	 */
	public static String LABLE_NAME = "lable_name";
	/**
	 * display_type
	 */
	public static String DISPLAY_TYPE = "display_type";
	/**
	 * color_type
	 */
	public static String COLOR_TYPE = "color_type";
	/**
	 * sort
	 */
	public static String SORT = "sort";
	/**
	 * image_id
	 */
	public static String IMAGE_ID = "image_id";
	/**
	 * image_url
	 */
	public static String IMAGE_URL = "image_url";
	/**
	 * local_path
	 */
	public static String LOCAL_PATH = "local_path";
	/**
	 * is_effected
	 */
	public static String IS_EFFECTED = "is_effected";
}
