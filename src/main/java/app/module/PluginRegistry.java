/*
 * Registers an HtmlDocument and reports which document classes it handles.
 */
package app.module;

import java.util.Set;

import app.document.HtmlDocument;

public interface PluginRegistry {

    void register(HtmlDocument doc );

    Set<Class<? extends HtmlDocument>> getPluginTypes();

}
