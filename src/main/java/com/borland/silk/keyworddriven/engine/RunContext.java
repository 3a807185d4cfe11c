/*
 * Bundles an engine, its global variables and a parameters properties file so that a run can be
 * started without passing them again. Both run methods forward the three stored values to
 * Engine.run, and the no-argument form passes null as the debug callback.
 */
package com.borland.silk.keyworddriven.engine;

import java.io.File;

public class RunContext {

	private Engine engine;
	private GlobalVariables globalVariables;
	private File parametersProperties;

	public RunContext(Engine engine, GlobalVariables globalVariables, File parametersProperties) {
		this.engine = engine;
		this.globalVariables = globalVariables;
		this.parametersProperties = parametersProperties;
	}

	public Engine getEngine() {
		return engine;
	}

	public GlobalVariables getGlobalVariables() {
		return globalVariables;
	}

	public File getParametersProperties() {
		return parametersProperties;
	}

	public RunResult run() {
		return engine.run(null, globalVariables, parametersProperties);
	}

	public RunResult run(String debugCallback) {
		return engine.run(debugCallback, globalVariables, parametersProperties);
	}

}
