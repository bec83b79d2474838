package touch.dispatch;

import touch.event.TouchEvent;

/**
 * Приёмщик сообщений.
 */
public interface TouchConsumer {

    /**
     * Закончена ли работа с сообщением.
     */
    boolean isFinished();

    /**
     * Активен ли сейчас {@link TouchConsumer}.
     */
    boolean isActive();

    /**
     * Обработка сообщения.
     * @return {@code true}, если сообщение было обработано.
     */
    boolean consume(TouchEvent event);
}
