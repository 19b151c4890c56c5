// Stand-in for com.jmedeisis.bugstick.JoystickListener of the bugstick library (not served).
package com.jmedeisis.bugstick;

public interface JoystickListener {
    void onDown();

    /**
     * @param degrees angle of the drag from the centre, counter-clockwise from east (-180..180]
     * @param offset  distance from the centre as a fraction of the radius (0..1)
     */
    void onDrag(float degrees, float offset);

    void onUp();
}
