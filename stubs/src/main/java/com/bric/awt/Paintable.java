/* Stand-in for bric's Paintable (not served by Maven Central): marks an object that paints itself. */
package com.bric.awt;

public interface Paintable {
}
