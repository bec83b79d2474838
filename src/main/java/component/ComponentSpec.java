package component;

import core.AddPointAction;

/**
 * 组件规范接口。
 */
public interface ComponentSpec {

    /**
     * 获取目标类。
     *
     * @return 目标类
     */
    Class<?> getTargetClass();

    /**
     * 获取父级组件规范。
     *
     * @return 父级规范
     */
    ComponentSpec getParent();

    /**
     * 获取钩子列表。
     *
     * @return 钩子数组
     */
    AddPointAction[] getHooks();
}
