/*
 * Leaf tree node whose accept routes to the visitor's leaf callback.
 */
package app.tree.node;

public class LeafNode extends AbstractLeafNode {
    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitLeafNode(this);
    }
}
