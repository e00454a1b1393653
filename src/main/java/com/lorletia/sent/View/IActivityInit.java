/*
 * Adds an init callback that presenters use to hand data maps to the screen.
 */
package com.lorletia.sent.View;

import java.util.Map;

public interface IActivityInit extends IActivity {
    void init(Map<String, Map<String, String>> result);
}
