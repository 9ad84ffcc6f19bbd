/*
 * Handles one collision step. Each collide call registers this solver's reused buffer with the
 * first fixture's shape, then hands the manifold, buffer and both transforms to the narrow-phase
 * collider.
 */
package unnamed;

import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Transform;

/**
 * 碰撞接触
 */
public class ContactSolver extends ContactSolverBase {

    private final ContactBuffer buffer;

    public ContactSolver(ContactWorld w) {
        super(w);
        buffer = new ContactBuffer();
    }

    @Override
    public void collide(final Manifold m,
                        final Transform xform1,
                        final Transform xform2) {
        // 碰撞发生时会产生碰撞流形，这个类中会计算生成该碰撞流形所需要的参数
        // 设置缓存
        final ContactContext context = (ContactContext)
            fixtureA.getShape();
        context.addBuffer(buffer, solver);
        narrowPhase.getCollider().collideShapes(m, buffer, xform1,
            (SolverState) fixtureB.getShape(), xform2);
    }

    @Override
    public void initFixtures(Fixture f1, int c1, Fixture f2, int c2) {
        super.initFixtures(f1, c1, f2, c2);
    }
}
