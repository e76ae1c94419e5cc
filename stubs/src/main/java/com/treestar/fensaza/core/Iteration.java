/* Stand-in for the FensaZa host, not the application: an iteration value a figure is bound to. */
package com.treestar.fensaza.core;

public class Iteration {
}
