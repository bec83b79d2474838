package touch.dispatch;

import touch.event.TouchEvent;

/**
 * Фабрика для установки подходящего класса {@link TouchEvent} для обрабатываемого сообщения.
 */
public interface TouchEventFactory {
    TouchEvent create(String rawMessage);
}
