/*
 * Names the tutorial kinds; MAP is the only one declared.
 */
package com.allevan.android.goevent.goframework.manager;

public class GOTutorialManager {

    public enum Type {
        MAP
    }
}
