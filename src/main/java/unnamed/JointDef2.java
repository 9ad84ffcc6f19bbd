/*
 * Holds the settings for creating a joint: its type, optional user data, the two bodies it links
 * and whether those bodies may collide.
 */
package unnamed;

import org.jbox2d.dynamics.joints.JointType;

/**
 * 关节定义
 */
public class JointDef2 {
    public JointType jointType;// 关节类型
    public Object userData;// 用户数据
    public Body2 bodyA;// 关联对象 A
    public Body2 bodyB;// 关联对象 B
    public boolean collideConnected;

    /**
     * 关节定义
     */
    public JointDef2(final JointType type) {
        jointType = type;
        userData = null;
        bodyA = null;
        bodyB = null;
        collideConnected = false;
    }
}
