/*
 * Load states that MiningView uses to choose its status overlay.
 */
package com.ellania.widget.mining;

enum LoadStatus {
    loading, // 加载中
    success, // 加载成功
    error, // 加载错误
    maintain // 维护中
}
