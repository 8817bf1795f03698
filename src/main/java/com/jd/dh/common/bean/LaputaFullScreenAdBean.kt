/*
 * Holds one launch full-screen ad as immutable data, with nested classes for its content, jump
 * link and layout style.
 */
package com.jd.dh.common.bean

/**
 * 获取启动广告 的数据
 */
data class LaputaFullScreenAdBean(
        val closeImgUrl: String,//关闭按钮图片链接
        val contentImgUrl: String, //图片链接
        val contentInfo: ContentInfo,
        val id: String,
        val jumpLinkInfo: JumpLinkInfo,
        val style: Style,
        val type: String
) {
    data class ContentInfo(
            val day: String,
            val showType: String // 广告展示类型
    )

    /**
     * Keeps both a web link and a router address, and nothing here picks one of them.
     */
    data class JumpLinkInfo(
            val identityId: String,
            val linkType: String,// 跳转类型
            val linkUrl: String, // 跳转地址
            val routerUrl: String // 路由跳转地址
    )

    /**
     * The package field is written in backticks because package is a Kotlin keyword.
     */
    data class Style(
            val adsImages: AdsImages, // 广告图片样式
            val bgColor: String, // 广告图片 背景色
            val closeImages: CloseImages, // 关闭按钮样式
            val `package`: Package // 广告组件样式
    ) {
        /**
         * All sizes and gaps are kept as strings and this class does no number parsing;
         * borderRadius is a list rather than one value.
         */
        data class AdsImages(
                val borderRadius: List<String>, // 广告图片圆角
                val height: String, // 广告图片高度
                val horizontalGap: String, // 广告图片水平间隔
                val verticalGap: String, // 广告图片垂直间隔
                val width: String // 广告图片宽度
        )

        data class CloseImages(
                val height: String, // 关闭按钮高度
                val horizontalGap: String, // 关闭按钮水平间隔
                val verticalGap: String, // 关闭按钮垂直间隔
                val width: String // 关闭按钮宽度
        )

        /**
         * Width and height here are also unparsed strings.
         */
        data class Package(
                val height: String, // 组件高度
                val width: String // 组件宽度
        )
    }


}
