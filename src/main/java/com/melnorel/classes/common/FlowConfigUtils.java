/*
 * Holds one shared, mutable static int, flow_config_order, which starts at 0.
 */
package com.melnorel.classes.common;

public class FlowConfigUtils
{

	public static int flow_config_order = 0;
}
