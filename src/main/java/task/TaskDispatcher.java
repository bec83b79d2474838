/*
 * Starts update work: startTask runs the builder's request handler with a TaskListenerProxy, and
 * startDownload runs its download handler with a DownloadTaskListener that carries the request.
 * Each handler class is built through its no-argument constructor, configured, and then handed to
 * the engine's executor.
 */
package task;

import update.BaseRequestHandler;
import update.TaskHandler;

import download.DownloadBuilder;

import model.UpdateInfo;

public final class TaskDispatcher {
    public static TaskDispatcher instance;

    public static TaskDispatcher getInstance(){
        // The shared instance is created on the first call and reused after that.
        if (instance == null){
            instance = new TaskDispatcher();
        }
        return instance;
    }
    /**
     * 开始任务
     * @param task 下载任务
     */
    public void startTask(DownloadBuilder task){
        TaskListenerProxy listener = new TaskListenerProxy();
        listener.bindTask(task);
        //创建请求处理器
        BaseRequestHandler handler;
        try {
            // Any failure to build the handler, such as no usable no-argument constructor or a
            // class that is not a BaseRequestHandler, becomes a RuntimeException naming the class.
            handler = (BaseRequestHandler) task.getHandlerClass().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(String.format("Could not create instance for %s", task.getHandlerClass().getCanonicalName()), e);
        }
        handler.setBuilder(task);
        handler.setListener(listener);
        // Builder and listener are set before execute, so the handler has both when the executor
        // runs it.
        task.getEngine().getExecutor().execute(handler);
    }

    /**
     * 开始下载
     * @param request 请求
     * @param task 任务
     */
    public void startDownload(UpdateInfo request, DownloadBuilder task){
        DownloadTaskListener listener = new DownloadTaskListener();
        listener.setTask(task);
        listener.setRequest(request);
        //创建下载任务处理器
        TaskHandler handler;
        try {
            handler = (TaskHandler) task.getTaskHandlerClass().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(String.format("Could not create instance for %s", task.getTaskHandlerClass().getCanonicalName()), e);
        }
        handler.setRequest(request);
        handler.setBuilder(task);
        handler.setListener(listener);
        task.getEngine().getExecutor().execute(handler);
    }
}
