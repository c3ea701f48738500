package com.mj.learnnumper;

/**
 * 游戏状态管理类
 * 用于存储全局数据，包括正确和错误计数
 */
public class GameStats {
    // 正确计数静态变量
    public static int correctCount = 0;

    // 错误计数静态变量
    public static int wrongCount = 0;
}
//存储用户答对和答错的数量的通用类
