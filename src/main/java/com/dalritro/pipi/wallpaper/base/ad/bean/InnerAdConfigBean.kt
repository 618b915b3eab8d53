/*
 * Mutable holder for ad and display tuning values, each with a default used when no other value is
 * assigned. Intervals and counts are plain Ints, and the probability fields are whole numbers from
 * 0 to 100, as their comments state.
 */
package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

/**
 * description : 控制广告配置
 * <p>
 * 1、锁屏墙纸资源切换间隔：默认7
 * 2、插屏广告展示间隔：默认3
 *
 */
@Keep
class InnerAdConfigBean {

//    精选主题id 默认0
    var assortedThemeId = 0

//    精选视频id 默认0
    var assortedVideoId = 0

    /**
     * An Int switch defaulting to 0, stored as a number rather than a Boolean.
     */
    var customerSwitch = 0

//    新用户礼包弹窗的关闭倒计时时间
    var newUserGiftCloseViewTime = 0

//    新用户礼包展示广告的时间
    var newUserGiftShowAdTime = 0


    /**
     * Defaults to 0, like the other Int switches in this class.
     */
    var showGenderDialog = 0

    var showNewUserGift = 0

    /**锁屏墙纸资源切换间隔*/
    var slideInterval = 7

    /**插屏广告展示间隔*/
    var showInterval = 3

    /**首页banner广告位位置*/
    var bannerAdFixedPos = 3

    /**首页第n个TN2.1索引*/
    var bannerAdN21Pos = 4

    /**壁纸广告轮播时间*/
    var wallpaperDetailSlideInterval = 3

    /**返回时触发广告的概率(0-100)*/
    var goBackProbability = 30

    /**打开app弹出全屏广告的间隔时间*/
    var mainActivtyAdInterval = 30

    /**打开app弹窗全屏广告的用户活跃最小时长*/
    var userActiveDuration = 30

    /**启动锁屏拉起app展示视频锁屏插屏的概率0-100整数*/
    var queryIndexShowProbability = 50

    /**用户关闭锁屏插屏广告后，再次弹出视频锁屏插屏的概率0-100整数*/
    var closedInsetScreensProbability = 30

    /**首页插入专题的规则（默认8）*/
    var homeInsertSubjectRule = 8


    /** 启动app锁屏弹窗引导策略的基础值 */
    var guideNum = 20

    /**新用户购买会员窗口出现的次数*/
    var newUserVipPopCount = 3

//    老用户购买会员窗口出现的次数
    var oldUserVipPopCount = 1

    /**广告解锁会员内容的次数*/
    var adUnlockVipContent = 3

    /** 支付宝剩余时间*/
    var alipayRemainTime = 3

    /**专属配置：打开app弹出全屏的间隔时间*/
    var specialMainActivtyAdInterval = 30

    /**专属配置：使用app达此时间时允许弹出全屏广告*/
    var specialUserActiveDuration = 30




    /**
     * Alternates decoded label pieces with seven fields, then closes with ")": slideInterval,
     * showInterval, wallpaperDetailSlideInterval, goBackProbability, queryIndexShowProbability,
     * closedInsetScreensProbability and homeInsertSubjectRule. The VIP counts and special
     * intervals are not printed.
     */
    override fun toString(): String =
        StringDecoder.decode("") + slideInterval +
                StringDecoder.decode("") + showInterval +
                StringDecoder.decode("") +
                wallpaperDetailSlideInterval + StringDecoder.decode("") +
                goBackProbability + StringDecoder.decode("") +
                queryIndexShowProbability +
                StringDecoder.decode("") +
                closedInsetScreensProbability + StringDecoder.decode("") +
                homeInsertSubjectRule + ")"
}
