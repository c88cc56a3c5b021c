/*
 * Stand-in for the platform API's service registry (com.ec.api), which can't be had.
 * Registered as the Spring bean "CommonServices": a map from a field name to its ServiceDef.
 */
package com.ec.api;

import java.util.HashMap;
import java.util.Map;

public class ServiceHelper {

	private Map services = new HashMap();

	public Map getServices() {
		return services;
	}

	public void setServices(Map services) {
		this.services = services;
	}
}
