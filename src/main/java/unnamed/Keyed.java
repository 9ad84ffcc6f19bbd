package unnamed;

public interface Keyed {
    Object getUid();

    TreeNode getTree();
}
