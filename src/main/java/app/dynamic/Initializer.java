package app.dynamic;

/**
 * 动态模块初始化器
 */
public interface Initializer {
}
