package unnamed;

import org.jbox2d.common.Vec2;

public interface PhysicsWorld {
    int getBodyCount();

    int getHeight();

    Body getBody(int index);

    int indexOf(Body body, Object value);

    Object getUserData(int index);

    int getJointCount();

    float getTimeStep();

    boolean containsPoint(int index, Body body, Vec2 vec2);

    void createJoint(JointDef jd, Joint result);

    void addContact(Contact ac, Body b1);

    void setCapacity(int value);

    void setContactFilter(ContactFilter contactFilter);
}
