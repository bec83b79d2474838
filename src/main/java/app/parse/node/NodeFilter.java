/*
 * Declares a predicate over parse nodes, with validity and emptiness queries.
 */
package app.parse.node;

import app.parse.tree.ParseNode;

public interface NodeFilter {

    boolean isValid();
    boolean isEmpty();
    boolean accepts(ParseNode node);
}
