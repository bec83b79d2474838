package net.evretro.hsj.paint.manager;

import java.lang.ref.WeakReference;

import net.evretro.hsj.paint.PaintView;

/**
 * 视图事件任务
 * 在画布视图仍存在时，把事件处理提交到其事件队列
 */
class ViewEventTask implements Runnable {
    /**
     * 绑定的画笔管理器实例
     */
    final PaintManager manager;
    /**
     * 弱引用持有的画笔视图实例，避免内存泄漏
     */
    final WeakReference viewRef;
    /**
     * 传给 applyEvent 的第一个参数
     */
    final boolean refresh;
    /**
     * 传给 applyEvent 的第二个参数
     */
    final boolean reset;

    /**
     * 构造函数
     *
     * @param mgr     画笔管理器实例
     * @param ref     画笔视图的弱引用
     * @param refresh 传给 applyEvent 的第一个参数
     * @param reset   传给 applyEvent 的第二个参数
     */
    ViewEventTask(PaintManager mgr,
                  WeakReference ref,
                  boolean refresh,
                  boolean reset) {
        this.manager = mgr;
        this.viewRef = ref;
        this.refresh = refresh;
        this.reset = reset;
    }

    /**
     * 任务执行入口
     * 将具体的事件处理逻辑作为队列事件提交到画笔视图
     */
    @Override
    public void run() {
        // 判断画笔视图引用是否存活，不存活则直接返回
        if (viewRef.get() == null) {
            return;
        }

        // 将队列事件任务提交到画笔视图，传入当前任务实例
        ((PaintView) viewRef.get()).queueEvent(new QueueEventTask(this));
    }
}
