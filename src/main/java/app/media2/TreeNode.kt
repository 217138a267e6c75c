/*
 * A value-holding tree node with a parent link; getRoot climbs parent links recursively and
 * returns the last non-null node.
 */
package app.media2

interface TreeNode<T> : Iterable<TreeNode<T>> {

    val parent: TreeNode<T>?

    val value: T

    object TreeNodeUtils {
        fun <T> getRoot(node: TreeNode<T>): TreeNode<T> {
            fun <T> findRoot(lastNode: TreeNode<T>, current: TreeNode<T>?): TreeNode<T> {
                return current?.let { findRoot(current, current.parent) } ?: lastNode
            }

            return findRoot(node, node)
        }
    }
}
