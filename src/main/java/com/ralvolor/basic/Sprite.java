package com.ralvolor.basic;

import com.ralvolor.opengl2d.view.Canvas;

/**
 * 每个元素实现两个方法：
 * 更新自身状态{@link #update()}和在屏幕上绘图{@link #draw(Canvas)}
 */
public interface Sprite {

    /**
     * Advances this element's own state. Rendering belongs in draw.
     */
    public abstract void update();

    /**
     * 在屏幕上绘图。<br>
     * 本方法调用频繁，因此：1.不得使用同步；2.尽量使用局部变量。
     * 3.必要时对坐标取整。
     * 
     */
    public abstract void draw(Canvas canvas);

}
