/*
 * Single-method interface for anything that can hand back its text on request.
 */
package editor.span;

/**
 * 提供文本的接口.
 */
public interface TextProvider {

    String getText();
}
