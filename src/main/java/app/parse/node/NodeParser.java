/*
 * Declares conversion of input text into one ParseNode; implementations may throw any Exception.
 */
package app.parse.node;

import app.parse.tree.ParseNode;

public interface NodeParser {

    ParseNode parse(String input) throws Exception;
}
