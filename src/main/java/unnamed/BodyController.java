/*
 * Turns input into an impulse on an agent's body and routes aim, scale, position, angle and reset
 * through one shared BodyMotor; rotateToward reads the agent's X and Y, which readPosition sets.
 */
package unnamed;

import org.jbox2d.common.Vec2;

public class BodyController {

    private BodyMotor mover = new BodyMotor();

    public void moveTarget(float mx, float my, BodyHolder agent) {
        Body2 body = agent.getBody();
        if (body == null) {
            return;
        }

        float vxPix = mx * 3f;
        float vyPix = my * 3f;

        // Upward input (my < 0) gives 3*my - 25, otherwise 1.5*my + 15; e.g. mx=2, my=-1 gives
        // impulse (31, -28), and my=4 gives a vertical part of 21.
        float targetV;
        if (my < 0) {
            targetV = vyPix - 25f;
        } else {
            targetV = my * 1.5f + 15f;
        }

        float targetH;
        if (mx < 0) {
            targetH = vxPix - 25f;
        } else {
            targetH = vxPix + 25f;
        }

        Vec2 tgtPix = new Vec2(targetH, targetV);
        Vec2 currPix = body.getPosition();
				body.applyImpulse(tgtPix, currPix, true);
    }

    public void aim(int ax, int ay) {
			mover.setAim(ax + 180, ay);
    }

    public void setScale(float scale) {
				mover.setScale(scale);
    }

    public void readPosition(BodyHolder agent) {
        Body2 body = agent.getBody();

			 float[] pos = mover.computePosition(body);
        // A null result leaves the agent's coordinates unchanged.
        if (pos != null) {
					agent.setX(mover.toScreenX(pos[0]));
					agent.setY(mover.toScreenY(pos[1]));
        }
    }

    public void rotateToward(BodyHolder agent) {
        agent.setAngle(mover.computeAngle(agent.getX(), agent.getY(), 90f));
    }

    public void reset() {
			mover.reset();
    }
}
