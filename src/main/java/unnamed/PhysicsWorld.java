/*
 * Declares what a physics world exposes over JBox2D bodies, joints and contacts: body and joint
 * counts, lookups by index, joint creation, contact registration, a capacity setter and a contact
 * filter.
 */
package unnamed;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.joints.JointDef;
import org.jbox2d.dynamics.joints.Joint;
import org.jbox2d.dynamics.contacts.Contact;
import org.jbox2d.callbacks.ContactFilter;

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
