package com.borland.silktest.recorder.project;

import com.borland.util.Pattern;

import java.io.Serializable;
import java.util.Objects;

/**
 * How the base state starts the application under test: executable, arguments, working directory
 * and the locator of the main window. A plain instance is a Windows base state. Serializable, as it
 * goes to the agent with its application configuration.
 */
public class RecorderBaseStateInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances that were serialized earlier readable as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Logical name and class name are fixed at construction. The other four fields can be changed
	 * through setters.
	 */
	private final String logicalName;
	private final String className;
	private String executable;
	private String commandLineArguments;
	private String workingDirectory;
	private String locator;

	/**
	 * The patterns are those of the application configuration, which keeps them; they are not held
	 * here.
	 */
	public RecorderBaseStateInfo(String logicalName, String className, String executable, Pattern executablePattern,
			String commandLineArguments, Pattern commandLineArgumentsPattern, String workingDirectory, String locator) {
		this.logicalName = logicalName;
		this.className = className;
		this.executable = executable;
		this.commandLineArguments = commandLineArguments;
		this.workingDirectory = workingDirectory;
		this.locator = locator;
	}

	/**
	 * Logical name and class name stay empty.
	 */
	public RecorderBaseStateInfo(String executable, Pattern executablePattern, String commandLineArguments,
			Pattern commandLineArgumentsPattern, String workingDirectory, String locator) {
		this("", "", executable, executablePattern, commandLineArguments, commandLineArgumentsPattern, workingDirectory, locator);
	}

	/**
	 * Subclasses override this, and toString starts with the type it returns.
	 */
	public RecorderBaseStateType getType() {
		return RecorderBaseStateType.Windows;
	}

	public String getLogicalName() {
		return logicalName;
	}

	public String getClassName() {
		return className;
	}

	public String getExecutable() {
		return executable;
	}

	public void setExecutable(String executable) {
		this.executable = executable;
	}

	public String getCommandLineArguments() {
		return commandLineArguments;
	}

	public void setCommandLineArguments(String commandLineArguments) {
		this.commandLineArguments = commandLineArguments;
	}

	public String getWorkingDirectory() {
		return workingDirectory;
	}

	public void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory = workingDirectory;
	}

	public String getLocator() {
		return locator;
	}

	public void setLocator(String locator) {
		this.locator = locator;
	}

	@Override
	public String toString() {
		// Logical name and class name are left out here, even though equals and hashCode use them.
		return getType() + " executable: " + executable + ", commandLineArguments: " + commandLineArguments
				+ ", workingDirectory: " + workingDirectory + ", locator: " + locator;
	}

	@Override
	public int hashCode() {
		// This uses the same six fields as equals. The setters change the hash, so an instance
		// held in a hash set or map must not be changed.
		return Objects.hash(logicalName, className, executable, commandLineArguments, workingDirectory, locator);
	}

	/**
	 * Equal only to an instance of the same class with equal fields.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// This compares classes with getClass rather than instanceof. A plain base state therefore
		// never equals a browser or mobile one, even with equal fields.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		RecorderBaseStateInfo other = (RecorderBaseStateInfo) obj;
		return Objects.equals(logicalName, other.logicalName)
				&& Objects.equals(className, other.className)
				&& Objects.equals(executable, other.executable)
				&& Objects.equals(commandLineArguments, other.commandLineArguments)
				&& Objects.equals(workingDirectory, other.workingDirectory)
				&& Objects.equals(locator, other.locator);
	}
}
