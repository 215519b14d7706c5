/*
 * Holds the exit dialog's size as fractions of the screen: 0.5 width by 0.6 height in landscape,
 * and 0.8 by 0.4 in portrait.
 */
package com.talnora.gameexit.consts;

/**
 * 游戏退出弹窗常量配置类
 */
public class EfunGameExitConsts {

    public static final float GAME_EXIT_WIDTH_RATE_LANDSCAPE = 0.5f;   // 横屏弹窗长度占屏幕比例
    public static final float GAME_EXIT_HEIGHT_RATE_LANDSCAPE = 0.6f;   // 横屏弹窗高度占屏幕比例
    public static final float GAME_EXIT_WIDTH_RATE_PORTRAIT = 0.8f;    // 竖屏弹窗长度占屏幕比例
    public static final float GAME_EXIT_HEIGHT_RATE_PORTRAIT = 0.4f;   // 竖屏弹窗高度占屏幕比例

}
