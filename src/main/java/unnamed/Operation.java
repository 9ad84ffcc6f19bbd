package unnamed;

public abstract class Operation extends Task {

    public int priority;

    public long startTime;

    public abstract void execute();

    /**
     * A visitor that visits an operation.
     */
    public interface Visitor<S extends Operation> {
        void visit(S s);
    }
}
