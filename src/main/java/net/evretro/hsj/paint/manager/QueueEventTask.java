package net.evretro.hsj.paint.manager;

/**
 * 队列事件任务
 * 由 PaintView 的事件队列执行，调用 PaintManager 的 applyEvent 方法
 */
class QueueEventTask implements Runnable {
    /**
     * 外部ViewEventTask实例的引用
     */
    final ViewEventTask owner;

    /**
     * 构造函数
     *
     * @param viewTask 外部的视图事件任务实例
     */
    QueueEventTask(ViewEventTask viewTask) {
        // 保存对外部任务实例的引用
        this.owner = viewTask;
    }

    /**
     * 事件处理入口方法
     */
    @Override
    public void run() {
        // 调用PaintManager的applyEvent方法执行具体事件处理
        // 传入外部任务实例保存的refresh和reset参数
        owner.manager.applyEvent(owner.refresh, owner.reset);
    }
}
