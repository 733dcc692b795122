/*
 * Base for sub-factories that turn one content entry and its index into draw items.
 */
package com.meldetro.precepts.ui.widget.bookpage.factory;

import com.meldetro.precepts.ui.widget.bookpage.bean.DrawInfo;

import java.util.List;

/**
 * 绘制信息生产工厂基类
 */
public abstract class DrawInfoFactory {

    public abstract List<DrawInfo> produce(int index, String content);
}
