/*
 * Names which editing panel is open; NONE means all are hidden.
 */
package com.zalbenor.mediacreator;

/**
 * 展示类型枚举
 */
enum ShowType {
    NONE,
    EFFECT,
    TRANSFER,
    AUDIO
}
