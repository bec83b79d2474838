/*
 * Tree node holding a depth value; accept routes it to the visitor's layout-node callback, in
 * double-dispatch style.
 */
package app.tree.node;

public class LayoutNode extends AbstractNode {
    private int depth;

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitLayoutNode(this);
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }
}
