package component;

/**
 * 组件工厂接口，负责创建组件规范。
 */
public interface ComponentFactory {

    /**
     * 创建组件规范。
     *
     * @param targetClass 目标类
     * @return 组件规范
     */
    ComponentSpec createSpec(Class<?> targetClass);
}
