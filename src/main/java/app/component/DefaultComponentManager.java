/*
 * Keeps an ordered list of components that all report to the one event sender given at
 * construction. attach gives a component that sender, records it and starts it. detach and destroy
 * undo this, stopping each component before its sender is cleared.
 */
package app.component;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DefaultComponentManager implements ComponentManager {

    public List<BaseComponent> components;
    public IntEventSender listener;

    public DefaultComponentManager(IntEventSender listener) {
        this.listener = listener;
        components = new CopyOnWriteArrayList<>();
    }

    @Override
    public void attach(BaseComponent component) {
        // A component already in the list is ignored, so it is never started twice while held.
        // Membership uses the component's equals.
        if (!components.contains(component)) {
            component.setHost(listener);
            components.add(component);
            component.start();
        }
    }

    @Override
    public boolean detach(BaseComponent component) {
        // Stop and sender clearing happen even when the component was not in the list; only the
        // returned flag reports whether it was.
        boolean result = components.remove(component);
        if (component != null) {
            component.stop();
            component.setHost(null);
        }
        return result;
    }

    @Override
    public void destroy() {
        for (BaseComponent component : components) {
            component.stop();
            component.destroy();
            component.setHost(null);
        }
        components.clear();
    }
}
